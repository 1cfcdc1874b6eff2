/*
 * Keeps the JSONArray a ListView shows and a favorites array read from the default
 * SharedPreferences. Rows arrive either through load, which fetches a JSON array on an AsyncTask
 * and passes it to setListings on the main thread, or through setListings directly. setListings
 * hides the progress view and shows the empty text only for an empty array. A long press toggles
 * the pressed listing in mFavorites, matched by its "id", writes the whole array back and redraws,
 * so each row's favorite marker follows.
 */
package com.calletec.android;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listing rows (name, heading, address, phone, distance) of the search results and of
 * MainContainerActivity's lists. A long press marks or unmarks a listing as a favorite; the
 * favorites are kept in the default SharedPreferences under "favorites" as a JSON array of the
 * listing objects.
 */
@SuppressWarnings("deprecation")
class ListingAdapter extends BaseAdapter implements AdapterView.OnItemLongClickListener {

	private static final String FAVORITES_KEY = "favorites";

	private final Activity mActivity;
	private final View mProgress;
	private final TextView mEmptyView;
	private final int mEmptyText;
	private JSONArray mListings = new JSONArray();
	/**
	 * Read once in the constructor. Favorites changed through another adapter instance appear here
	 * only when a new adapter is built.
	 */
	private JSONArray mFavorites;

	/** Serves list; progress shows while loading and emptyView says emptyText when there is nothing. */
	ListingAdapter(Activity activity, ListView list, View progress, TextView emptyView, int emptyText) {
		mActivity = activity;
		mProgress = progress;
		mEmptyView = emptyView;
		mEmptyText = emptyText;
		mFavorites = favorites(activity);
		list.setAdapter(this);
		list.setOnItemLongClickListener(this);
	}

	void setListings(JSONArray listings) {
		mListings = listings;
		mProgress.setVisibility(View.GONE);
		// The text is reset on every call, so a load-failure message left by an earlier failed
		// load does not stay after the next result.
		mEmptyView.setText(mEmptyText);
		mEmptyView.setVisibility(listings.length() == 0 ? View.VISIBLE : View.GONE);
		notifyDataSetChanged();
	}

	/** GETs url (a search-server request answering a listing array) and shows the listings. */
	void load(String url) {
		mProgress.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		new AsyncTask<String, Void, JSONArray>() {
			@Override
			protected JSONArray doInBackground(String... urls) {
				try {
					return new JSONArray(IP_Methods.httpGet(urls[0], MyGlobalApp.ENCODING_CHARSET));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONArray result) {
				// A fetch or parse failure arrives as null. The list is emptied, and the failure
				// text is set after setListings so that it replaces the usual empty text.
				if (result != null) {
					setListings(result);
				} else {
					setListings(new JSONArray());
					mEmptyView.setText(R.string.screens_load_failed);
				}
			}
		}.execute(url);
	}

	static JSONArray favorites(Context context) {
		try {
			// A missing key reads as "[]". A stored value that is not a JSON array also gives an
			// empty array rather than an error.
			return new JSONArray(PreferenceManager.getDefaultSharedPreferences(context).getString(FAVORITES_KEY, "[]"));
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	private static int indexOf(JSONArray listings, JSONObject listing) {
		for (int i = 0; i < listings.length(); i++) {
			// Listings match when their "id" ints are equal. optInt gives 0 for a missing id, so
			// two listings without an id match each other.
			if (listings.optJSONObject(i).optInt("id") == listing.optInt("id")) return i;
		}
		return -1;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject listing = mListings.optJSONObject(position);
		// Example: with favorites [{id:5}], a long press on id 5 finds index 0 and removes it; a
		// press on id 9 finds -1 and appends that listing.
		int index = indexOf(mFavorites, listing);
		if (index >= 0) mFavorites.remove(index);
		else mFavorites.put(listing);
		// The whole array is rewritten under the one key; apply writes it asynchronously.
		PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putString(FAVORITES_KEY, mFavorites.toString()).apply();
		Toast.makeText(mActivity, index >= 0 ? R.string.screens_favorite_removed : R.string.screens_favorite_added, Toast.LENGTH_SHORT).show();
		notifyDataSetChanged();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	@Override
	public int getCount() {
		return mListings.length();
	}

	@Override
	public Object getItem(int position) {
		return mListings.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; every field is set again below, so nothing from its
		// previous listing remains.
		View row = convertView != null ? convertView : LayoutInflater.from(mActivity).inflate(R.layout.list_listing_row, parent, false);
		JSONObject listing = mListings.optJSONObject(position);
		((TextView) row.findViewById(R.id.listingRowName)).setText(listing.optString("name"));
		row.findViewById(R.id.listingRowFavorite).setVisibility(indexOf(mFavorites, listing) >= 0 ? View.VISIBLE : View.GONE);
		setText(row, R.id.listingRowHeading, listing.optString("heading"));
		String address = listing.optString("address");
		String city = listing.optString("city");
		// Address and city join with a comma only when both are present: "1 Main St" and
		// "Springfield" give "1 Main St, Springfield". When one is empty, the other is shown
		// alone.
		setText(row, R.id.listingRowAddress, address.length() > 0 && city.length() > 0 ? address + ", " + city : address + city);
		setText(row, R.id.listingRowPhone, listing.optString("phone"));
		String distance = "";
		if (listing.has("distance")) {
			double km = listing.optDouble("distance");
			// The distance is in kilometres. For miles it is divided by mLengthFactor, e.g.
			// 16.09344 / 1.609344 gives "10.0 mi". Locale.US keeps "." as the decimal mark on
			// every device.
			distance = MyGlobalApp.mShowDistanceMile ? String.format(Locale.US, "%.1f mi", km / MyGlobalApp.mLengthFactor) : String.format(Locale.US, "%.1f km", km);
		}
		setText(row, R.id.listingRowDistance, distance);
		return row;
	}

	private static void setText(View row, int id, String text) {
		TextView view = (TextView) row.findViewById(id);
		view.setText(text);
		// Empty values hide their view, so a row without a heading or phone leaves no blank line.
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
}
