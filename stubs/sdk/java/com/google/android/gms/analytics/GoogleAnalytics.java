// Stand-in for the Google Analytics v4 SDK (com.google.android.gms.analytics), not the real library,
// which no public registry serves. It sends nothing: calls are recorded in RECORDED and in the log.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

	/** Every call, in order, e.g. "start MainActivity", "hit UA-1 {&t=screenview, &cd=Home}". */
	public static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

	private static GoogleAnalytics sInstance = null;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public void reportActivityStart(Activity activity) {
		record("start " + activity.getClass().getSimpleName());
	}

	public void reportActivityStop(Activity activity) {
		record("stop " + activity.getClass().getSimpleName());
	}

	static void record(String call) {
		RECORDED.add(call);
		Log.d("GoogleAnalytics", call);
	}
}
