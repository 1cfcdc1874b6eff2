/*
 * Builds one search request from MyGlobalApp's keyword, location text, option type and home
 * coordinates, and hands it to a ListingAdapter, which fetches the listings and shows progress,
 * rows or the empty text. onCreate only wires the adapter to the views. onResume decides whether
 * to search, so another screen can ask for a new search by setting the flag before starting this
 * activity, as MyGlobalApp.searchImprintBanner does.
 */
package com.calletec.android;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The search results: the listings for MyGlobalApp's keyword, search location and section, as a
 * list. The search runs when the screen opens and again whenever MyGlobalApp.mRefreshSearch is set.
 */
public class ListMapActivity extends Activity {

	private ListingAdapter mAdapter;
	private boolean mHasSearched = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_map);
		mAdapter = new ListingAdapter(this, (ListView) findViewById(R.id.listMapList), findViewById(R.id.listMapProgress), (TextView) findViewById(R.id.listMapEmpty), R.string.screens_no_results);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before searching, so one request gives exactly one search.
		// mHasSearched makes the first resume search even when the flag is false, and later
		// resumes reuse the rows already shown.
		if (MyGlobalApp.mRefreshSearch || !mHasSearched) {
			MyGlobalApp.mRefreshSearch = false;
			mHasSearched = true;
			search();
		}
	}

	private void search() {
		// Null keyword or location become empty strings, so neither the title nor the encoded
		// parameters contain "null". With a location the title reads "Pizza - Springfield"; with
		// an empty one it is just "Pizza".
		String keyword = MyGlobalApp.mSearchKeyword == null ? "" : MyGlobalApp.mSearchKeyword;
		String location = MyGlobalApp.mSearchHomeLocationString == null ? "" : MyGlobalApp.mSearchHomeLocationString;
		((TextView) findViewById(R.id.listMapTitle)).setText(location.length() > 0 ? keyword + " - " + location : keyword);
		// The section suffix of the place, chosen as MainActivity does for the keyword suggestions
		String section = "";
		if (MyGlobalApp.mPageSearchOptionType == 1)
			section = (16 == MyGlobalApp.PUB_ID || MyGlobalApp.PUB_ID == 1041 || MyGlobalApp.mShowYellowWhiteOption == 1) ? "/White-Pages" : "/Residential";
		else if (MyGlobalApp.mPageSearchOptionType == 2)
			section = "/Government";
		else if (!TextUtils.isEmpty(MyGlobalApp.APP_SEARCH_SECTION))
			section = "/" + MyGlobalApp.APP_SEARCH_SECTION;
		try {
			String url = MyGlobalApp.SearchServerURL + "/callback?gp=" + MyGlobalApp.DomainDeviceID + "&pa=" + IP_Methods.enc(location + section, MyGlobalApp.ENCODING_CHARSET) + "&f=search&go=" + IP_Methods.enc(keyword, MyGlobalApp.ENCODING_CHARSET);
			// Coordinates are sent only when at least one is non-zero; the E6 integers are divided
			// into degrees, e.g. 47123456 becomes 47.123456. Both zero, as setGlobalAPPParameters
			// leaves them, means the search goes by place name alone.
			if (MyGlobalApp.mSearchHomeLocationLatitudeE6 != 0 || MyGlobalApp.mSearchHomeLocationLongitudeE6 != 0)
				url += "&lat=" + MyGlobalApp.mSearchHomeLocationLatitudeE6 / 1E6 + "&lng=" + MyGlobalApp.mSearchHomeLocationLongitudeE6 / 1E6;
			mAdapter.load(url + "&s=-20");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
