// Stand-in for the Google Analytics v4 SDK's Tracker (com.google.android.gms.analytics), not the real
// library. Hits are recorded in GoogleAnalytics.RECORDED and in the log, never sent.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final String mTrackingId;
	private String mScreenName = null;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		if (mScreenName != null) {
			hit.put("&cd", mScreenName);
		}
		GoogleAnalytics.record("hit " + mTrackingId + " " + hit);
	}
}
