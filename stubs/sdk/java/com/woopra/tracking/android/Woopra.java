// Stand-in for the Woopra Android SDK (com.woopra.tracking.android), not the real library, which no
// public registry serves. It sends nothing: tracked events are written to the log.
package com.woopra.tracking.android;

import java.util.HashMap;

import android.content.Context;

public class Woopra {

	private static Woopra sInstance = null;

	private final HashMap<String, WoopraTracker> mTrackers = new HashMap<String, WoopraTracker>();

	private Woopra() {
	}

	public static synchronized Woopra getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new Woopra();
		}
		return sInstance;
	}

	public synchronized WoopraTracker getTracker(String domain) {
		WoopraTracker tracker = mTrackers.get(domain);
		if (tracker == null) {
			tracker = new WoopraTracker(domain);
			mTrackers.put(domain, tracker);
		}
		return tracker;
	}
}
