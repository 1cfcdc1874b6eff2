// Stand-in for the MobileAppTracker (MAT / TUNE) SDK (com.mobileapptracker), not the real library,
// which no public registry serves. It measures nothing: calls are written to the log.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {

	private static MobileAppTracker sInstance = null;

	private MobileAppTracker() {
	}

	public static synchronized void init(Context context, String advertiserId, String conversionKey) {
		if (sInstance == null) {
			sInstance = new MobileAppTracker();
		}
		record("init " + advertiserId);
	}

	public static synchronized MobileAppTracker getInstance() {
		return sInstance;
	}

	public void setReferralSources(Activity activity) {
		record("setReferralSources " + activity.getClass().getSimpleName());
	}

	public void setAndroidId(String androidId) {
		record("setAndroidId " + androidId);
	}

	public void setDeviceId(String deviceId) {
		record("setDeviceId " + deviceId);
	}

	public void setMacAddress(String macAddress) {
		record("setMacAddress " + macAddress);
	}

	public void measureSession() {
		record("measureSession");
	}

	private static void record(String call) {
		Log.d("MobileAppTracker", call);
	}
}
