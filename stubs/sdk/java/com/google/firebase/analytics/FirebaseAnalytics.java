// Stand-in for the Firebase Analytics SDK (com.google.firebase.analytics), not the real library,
// which no registry on this build's classpath serves. It sends nothing: events are recorded in
// RECORDED and in the log.
package com.google.firebase.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

	public static class Event {
		public static final String VIEW_ITEM = "view_item";
	}

	public static class Param {
		public static final String ITEM_CATEGORY = "item_category";
		public static final String ITEM_NAME = "item_name";
	}

	/** Every logged event as "name {key=value, ...}", in order. */
	public static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

	private static FirebaseAnalytics sInstance = null;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FirebaseAnalytics();
		}
		return sInstance;
	}

	public void logEvent(String name, Bundle params) {
		StringBuilder event = new StringBuilder(name).append(" {");
		if (params != null) {
			String separator = "";
			for (String key : params.keySet()) {
				event.append(separator).append(key).append('=').append(params.get(key));
				separator = ", ";
			}
		}
		event.append('}');
		RECORDED.add(event.toString());
		Log.d("FirebaseAnalytics", event.toString());
	}
}
