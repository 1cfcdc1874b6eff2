/*
 * Reads the mode extra, shows it as the title, and makes one of two panes visible: a scrolling
 * HTML text built from MyGlobalApp's SETTING_* texts, or a ListView filled through ListingAdapter.
 * "Favorites" comes straight from SharedPreferences through ListingAdapter.favorites, while
 * "Around Me" and "Admin" fetch from the search server. Any other mode, including a missing extra,
 * shows an empty list with the nothing-to-show text.
 */
package com.calletec.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.json.JSONArray;

/**
 * The screen named by the extra "DefaultFragmentMode": the listing lists "Around Me", "Favorites"
 * and "Admin" (the signed-in user's business), or the texts "About Us", "Contact Us" and "Legal".
 */
@SuppressWarnings("deprecation")
public class MainContainerActivity extends Activity {

	public static final String EXTRA_DEFAULT_FRAGMENT_MODE = "DefaultFragmentMode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_container);
		String mode = getIntent().getStringExtra(EXTRA_DEFAULT_FRAGMENT_MODE);
		((TextView) findViewById(R.id.containerTitle)).setText(mode);
		// Modes are matched by exact string, so callers must pass these names spelled exactly as
		// here.
		if ("About Us".equals(mode)) {
			showText(MyGlobalApp.SETTING_ABOUT_TEXT);
		} else if ("Contact Us".equals(mode)) {
			showText(MyGlobalApp.SETTING_CONTACT_TEXT);
			// The mail button is made visible only when a contact address is configured, and its
			// intent opens a mailto: address for that setting.
			if (!TextUtils.isEmpty(MyGlobalApp.SETTING_CONTACT_EMAIL)) {
				View button = findViewById(R.id.containerContactButton);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + MyGlobalApp.SETTING_CONTACT_EMAIL)));
					}
				});
			}
		} else if ("Legal".equals(mode)) {
			StringBuilder legal = new StringBuilder();
			for (String part : new String[] { MyGlobalApp.SETTING_TERMS_AND_CONDITIONS, MyGlobalApp.SETTING_PRIVACY_POLICY, MyGlobalApp.SETTING_PRIVACY_POLICY_TEXT }) {
				// Empty parts are skipped and the separator goes only between parts that are
				// present. Terms and privacy text alone give "T<br><br>X". All three empty give
				// "", which showText turns into the nothing-to-show text.
				if (!TextUtils.isEmpty(part)) legal.append(legal.length() > 0 ? "<br><br>" : "").append(part);
			}
			showText(legal.toString());
		} else {
			showListings(mode);
		}
	}

	/** Shows an HTML text (links clickable), or "Nothing to show" when it is empty. */
	private void showText(String html) {
		findViewById(R.id.containerTextScroll).setVisibility(View.VISIBLE);
		TextView text = (TextView) findViewById(R.id.containerText);
		if (TextUtils.isEmpty(html)) {
			text.setText(R.string.screens_nothing_to_show);
		} else {
			text.setText(Html.fromHtml(html));
			// LinkMovementMethod makes the anchors in the HTML clickable. The plain placeholder
			// text does not need it.
			text.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	private void showListings(String mode) {
		ListView list = (ListView) findViewById(R.id.containerList);
		list.setVisibility(View.VISIBLE);
		boolean aroundMe = "Around Me".equals(mode);
		ListingAdapter adapter = new ListingAdapter(this, list, findViewById(R.id.containerProgress), (TextView) findViewById(R.id.containerEmpty),
				aroundMe ? R.string.screens_no_results : R.string.screens_nothing_to_show);
		String request = MyGlobalApp.SearchServerURL + "/callback?gp=" + MyGlobalApp.DomainDeviceID;
		if (aroundMe) {
			// The device's last known position, else the default home location
			double lat = MyGlobalApp.mDefaultHomeLocationLatitudeE6 / 1E6, lng = MyGlobalApp.mDefaultHomeLocationLongitudeE6 / 1E6;
			if (MyGlobalApp.mCurrentDefaultBestLocation != null) {
				lat = MyGlobalApp.mCurrentDefaultBestLocation.getLatitude();
				lng = MyGlobalApp.mCurrentDefaultBestLocation.getLongitude();
			}
			// The radius comes from MyGlobalApp.aroundmesearchradius, which storeSettings persists
			// with the other server settings.
			adapter.load(request + "&f=near&lat=" + lat + "&lng=" + lng + "&r=" + MyGlobalApp.aroundmesearchradius + "&s=-20");
		} else if ("Favorites".equals(mode)) {
			adapter.setListings(ListingAdapter.favorites(this));
		} else if ("Admin".equals(mode) && MyGlobalApp.mLoginGlobalUser != null && MyGlobalApp.mLoginGlobalUser.getBusinessID() > 0) {
			adapter.load(request + "&f=listing&businessid=" + MyGlobalApp.mLoginGlobalUser.getBusinessID());
		} else {
			adapter.setListings(new JSONArray());
		}
	}
}
