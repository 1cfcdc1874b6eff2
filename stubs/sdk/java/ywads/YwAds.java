// Stand-in for the YwAds pop-up ad SDK (package ywads), not the real library, which no public
// registry serves. It shows one ad (an object of the ads API's "ads" array: name, headline, copytext,
// imagehref, url, ...) in the bottom panel that MainActivity registers, and hides the panel when
// closed.
package ywads;

import org.json.JSONObject;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class YwAds {

	private static Activity sActivity = null;
	private static ImageView sImage = null;
	private static View sPanel = null;
	private static TextView sCopyText = null;
	private static TextView sHeadline = null;

	// The ad waiting to be shown, or showing; null once the user closed it.
	private static JSONObject sAd = null;

	public static void setMainActivity(Activity activity) {
		sActivity = activity;
	}

	public static void setMainImageButton(ImageView image) {
		sImage = image;
	}

	public static void setMainBannerBottom(View panel) {
		sPanel = panel;
	}

	public static void setMainCopyText(TextView copyText) {
		sCopyText = copyText;
	}

	public static void setMainHeadlineText(TextView headline) {
		sHeadline = headline;
	}

	/**
	 * The home screen is showing: an ad that arrived and was not closed is shown there.
	 */
	public static void setIsOnHomeScreen() {
		if (sAd != null) {
			display();
		}
	}

	/**
	 * Shows an ad in the registered panel; may be called from any thread.
	 */
	public static void showAd(Context context, JSONObject ad) {
		if (ad == null) {
			return;
		}
		sAd = ad;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				display();
			}
		});
	}

	/**
	 * Slides the panel out and forgets the ad.
	 */
	public static void hideBannerAnimation(Context context, final View panel) {
		sAd = null;
		if (panel == null || panel.getVisibility() != View.VISIBLE) {
			return;
		}
		panel.animate().translationY(panel.getHeight()).setDuration(300).withEndAction(new Runnable() {

			@Override
			public void run() {
				panel.setVisibility(View.GONE);
				panel.setTranslationY(0);
			}
		});
	}

	private static void display() {
		final JSONObject ad = sAd;
		if (ad == null || sPanel == null || sActivity == null || sActivity.isFinishing()) {
			return;
		}
		String headline = ad.optString("headline", "").trim();
		if (headline.length() == 0) {
			headline = ad.optString("name", "").trim();
		}
		if (sHeadline != null) {
			sHeadline.setText(headline);
		}
		if (sCopyText != null) {
			sCopyText.setText(ad.optString("copytext", "").trim());
		}
		if (sImage != null) {
			String image = ad.optString("imagehref", "");
			if (image.length() > 0) {
				try {
					Glide.with(sActivity).load(image).into(sImage);
				}
				catch (IllegalArgumentException e) {
					// The activity is being destroyed.
				}
			}
			final String url = ad.optString("url", "");
			sImage.setOnClickListener(url.startsWith("http") ? new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
						view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					catch (ActivityNotFoundException e) {
					}
				}
			} : null);
		}
		if (sPanel.getVisibility() != View.VISIBLE) {
			sPanel.animate().cancel();
			sPanel.setTranslationY(0);
			sPanel.setAlpha(0);
			sPanel.setVisibility(View.VISIBLE);
			sPanel.animate().alpha(1).setDuration(300);
		}
	}
}
