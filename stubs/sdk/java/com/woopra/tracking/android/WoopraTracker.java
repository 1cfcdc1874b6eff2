// Stand-in for the Woopra Android SDK's tracker (com.woopra.tracking.android), not the real library.
// Events are written to the log, never sent.
package com.woopra.tracking.android;

import android.util.Log;

public class WoopraTracker {

	private final String mDomain;

	WoopraTracker(String domain) {
		mDomain = domain;
	}

	public void trackEvent(WoopraEvent event) {
		Log.d("Woopra", mDomain + " " + event);
	}
}
