package com.calletec.android;

import android.util.Log;

/** Logs a click on an ad banner with the ads service ("action=log-click"). */
public final class BannerEvent {

	private static final String TAG = "BannerEvent";
	private static final String ADS_API_URL = "https://api.directory.example/api/ads/index.php";

	private BannerEvent() {
	}

	/**
	 * Records one click on ad adId of type adTypeId (7 = home banner) for publisher pubId and app
	 * appId, by device deviceId and user userId (0 = guest), with the ads key searchKey. Sent on a
	 * background thread; failures are only logged.
	 */
	public static void logClick(String searchKey, int pubId, int adId, int adTypeId,
			String deviceId, int userId, int appId) {
		try {
			String charsetName = MyGlobalApp.ENCODING_CHARSET;
			// Only searchKey and deviceId are URL-encoded; the numeric ids are sent as plain
			// decimal digits.
			String url = ADS_API_URL + "?action=log-click&key=" + IP_Methods.enc(searchKey, charsetName)
					+ "&pubid=" + pubId + "&adid=" + adId + "&adtypeid=" + adTypeId
					+ "&deviceid=" + IP_Methods.enc(deviceId, charsetName)
					+ "&userid=" + userId + "&appid=" + appId;
			IP_Methods.getInBackground(url, TAG);
		} catch (Exception e) {
			// A failure to build or start the request is only logged, so the caller never sees it
			// and the click is lost.
			Log.e(TAG, "not logged: " + e);
		}
	}
}
