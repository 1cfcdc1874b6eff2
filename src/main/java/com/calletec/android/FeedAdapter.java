/*
 * Turns NewsItem or MovieItem lists into one row model, Entry, so a single set of row code serves
 * both; the static factories copy the fields once, and later changes to the source list are not
 * seen. Rows reach the screen either through the ListView that listView builds, with the adapter
 * also as its click listener, or through fill, which inflates every row into a plain LinearLayout
 * with its own click handler. Both paths end in open, which starts the browser or the in-app web
 * view.
 */
package com.calletec.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of news articles or movie entries, shared by the news and movie fragments. A tap opens the
 * entry's link in ImprintWebsiteViewActivity, or in the browser when
 * MyGlobalApp.OPEN_MOVIE_IN_EXTERNAL_BROWSER is set.
 */
@SuppressWarnings("deprecation")
class FeedAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	/** One row: the fields both NewsItem and MovieItem have. */
	private static class Entry {
		String title, date, description, imageURL, link;
	}

	private final Activity mActivity;
	private final String mPageTitle;
	/**
	 * The row layout must contain feedRowTitle, feedRowDate, feedRowDescription and feedRowImage,
	 * since getView looks them up unchecked.
	 */
	private final int mRowLayout;
	private final ArrayList<Entry> mEntries = new ArrayList<Entry>();

	private FeedAdapter(Activity activity, String pageTitle, int rowLayout) {
		mActivity = activity;
		mPageTitle = pageTitle;
		mRowLayout = rowLayout;
	}

	static FeedAdapter forNews(Activity activity, List<NewsItem> items, int rowLayout) {
		// The page title becomes the web view's title when an entry is opened in the app.
		FeedAdapter adapter = new FeedAdapter(activity, MyGlobalApp.SETTING_NEWS_TITLE, rowLayout);
		if (items != null) {
			for (NewsItem item : items)
				adapter.add(item.getTitle(), item.getPubDate(), item.getSource(), item.getDescription(), item.getImageURL(), item.getTitleLink());
		}
		return adapter;
	}

	static FeedAdapter forMovies(Activity activity, List<MovieItem> items, int rowLayout) {
		FeedAdapter adapter = new FeedAdapter(activity, MyGlobalApp.SETTING_MOVIE_TITLE, rowLayout);
		if (items != null) {
			for (MovieItem item : items)
				adapter.add(item.getTitle(), item.getPubDate(), item.getSource(), item.getDescription(), item.getImageURL(), item.getTitleLink());
		}
		return adapter;
	}

	private void add(String title, Date pubDate, String source, String description, String imageURL, String link) {
		Entry e = new Entry();
		e.title = title;
		// The date line shows the date and the source, whichever of them are known
		String date = pubDate == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(pubDate);
		if (!TextUtils.isEmpty(source))
			date = date.length() > 0 ? date + " - " + source : source;
		e.date = date;
		e.description = description;
		e.imageURL = imageURL;
		e.link = link;
		mEntries.add(e);
	}

	/** Bundle for the list fragments' factories. */
	static Bundle listArguments(ArrayList<?> items, boolean fixedHeight, int heightPx) {
		// The keys must match what listView reads back: "fixedHeight" and "heightPx".
		Bundle args = new Bundle();
		args.putSerializable("items", items);
		args.putBoolean("fixedHeight", fixedHeight);
		args.putInt("heightPx", heightPx);
		return args;
	}

	/**
	 * The list view of FragmentNewsList / FragmentMovieList. With fixedHeight and a positive height
	 * the list gets exactly that height and scrolls inside it; otherwise it fills the page.
	 */
	static View listView(LayoutInflater inflater, ViewGroup container, Bundle args, FeedAdapter adapter) {
		ListView list = (ListView) inflater.inflate(R.layout.fragment_feed_list, container, false);
		int height = args.getInt("heightPx");
		// A height of 0 or less falls back to filling the page even with fixedHeight set.
		if (args.getBoolean("fixedHeight") && height > 0)
			list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		list.setAdapter(adapter);
		list.setOnItemClickListener(adapter);
		return list;
	}

	/** Adds every row to a plain layout (for sections inside the home scroll view). */
	void fill(LinearLayout layout) {
		// Clearing first makes a second fill replace the rows instead of adding to them.
		layout.removeAllViews();
		for (int i = 0; i < mEntries.size(); i++) {
			final int position = i;
			// A null convertView inflates a new row each time, since every row stays in the
			// layout.
			View row = getView(i, null, layout);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open(position);
				}
			});
			layout.addView(row);
		}
	}

	@Override
	public int getCount() {
		return mEntries.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(mActivity).inflate(mRowLayout, parent, false);
		Entry e = mEntries.get(position);
		((TextView) row.findViewById(R.id.feedRowTitle)).setText(e.title);
		setText((TextView) row.findViewById(R.id.feedRowDate), e.date);
		// The description is read as HTML; an empty one passes null, so setText hides the view.
		setText((TextView) row.findViewById(R.id.feedRowDescription), TextUtils.isEmpty(e.description) ? null : Html.fromHtml(e.description));
		ImageView image = (ImageView) row.findViewById(R.id.feedRowImage);
		// Visibility is set both ways because a recycled row may have hidden the image.
		if (!TextUtils.isEmpty(e.imageURL)) {
			image.setVisibility(View.VISIBLE);
			Glide.with(mActivity).load(e.imageURL).into(image);
		} else {
			image.setVisibility(View.GONE);
		}
		return row;
	}

	private static void setText(TextView view, CharSequence text) {
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(position);
	}

	private void open(int position) {
		String link = mEntries.get(position).link;
		// Taps on entries without a link are ignored.
		if (TextUtils.isEmpty(link)) return;
		if (MyGlobalApp.OPEN_MOVIE_IN_EXTERNAL_BROWSER) {
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		} else {
			ImprintAccessory accessory = new ImprintAccessory("Online", mPageTitle, 0, "profile_web", "profile_option_bg", link);
			Intent intent = new Intent(mActivity, ImprintWebsiteViewActivity.class);
			Bundle extras = accessory.toBundle();
			extras.putStringArrayList("WebFileURLList", null);
			intent.putExtras(extras);
			mActivity.startActivity(intent);
		}
	}
}
