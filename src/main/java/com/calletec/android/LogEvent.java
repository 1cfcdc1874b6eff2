package com.calletec.android;

import android.util.Log;

/**
 * Logs an app event to the search server ("f=log" of its /callback endpoint). MainActivity
 * uses it when no logger API is set, e.g. event 7 with data2 "16" when a movie web page opens.
 */
public final class LogEvent {

	private static final String TAG = "LogEvent";

	private LogEvent() {
	}

	/** Sends the event on a background thread; failures are only logged. */
	public static void log(String searchServerUrl, String domainDeviceId, int sectionId, int eventType,
			String data2, String data1, String data3) {
		try {
			String charsetName = MyGlobalApp.ENCODING_CHARSET;
			// Text values are URL-encoded in the app charset, and the two ints go in as digits.
			// The parameters arrive as data2, data1, data3, but the URL names each one correctly.
			String url = searchServerUrl + "/callback?gp=" + IP_Methods.enc(domainDeviceId, charsetName)
					+ "&f=log&sectionID=" + sectionId + "&eventType=" + eventType
					+ "&data1=" + IP_Methods.enc(data1, charsetName)
					+ "&data2=" + IP_Methods.enc(data2, charsetName)
					+ "&data3=" + IP_Methods.enc(data3, charsetName);
			IP_Methods.getInBackground(url, TAG);
		} catch (Exception e) {
			// Catches encoding errors, and the event is then dropped.
			Log.e(TAG, "not logged: " + e);
		}
	}
}
