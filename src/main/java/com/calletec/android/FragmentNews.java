/*
 * Builds the home screen's news section and fills it once MainActivity has fetched the news.
 * onCreateView sets the section title from SETTING_NEWS_TITLE, or the default string when that is
 * empty. onViewCreated starts load, but only when the host is MainActivity. load either hides the
 * section at once or starts one of three MainActivity news tasks, each with its onPostExecute
 * extended to call show after the task's own handling. show reads the activity's shared mNewsList,
 * then fills the item container and shows or hides the section.
 */
package com.calletec.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.net.URLEncoder;
import java.util.ArrayList;
import org.json.JSONArray;

/**
 * The news section of the home screen. It fetches the current country's news with MainActivity's
 * own news tasks, then lists what they put in MainActivity.mNewsList and shows or hides its
 * container through ShowNewsfragment() / HideNewsfragment().
 */
public class FragmentNews extends Fragment {

	public static FragmentNews newInstance() {
		return new FragmentNews();
	}

	/** The country as the news and movie feed paths name it ("Cayman Islands" -> "Cayman"). */
	static String feedCountry() {
		// Keeps only ASCII letters and digits before the two special names are checked, so "St
		// Kitts" is returned as "StKitts".
		String country = MyGlobalApp.START_SEARCH_LOCATION.replaceAll("[^a-zA-Z0-9]", "");
		if (country.equalsIgnoreCase("BritishVirginIslands")) return "BVI";
		if (country.equalsIgnoreCase("CaymanIslands")) return "Cayman";
		return country;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news, container, false);
		((TextView) view.findViewById(R.id.newsSectionTitle)).setText(TextUtils.isEmpty(MyGlobalApp.SETTING_NEWS_TITLE) ? getString(R.string.screens_news_title) : MyGlobalApp.SETTING_NEWS_TITLE);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (getActivity() instanceof MainActivity) load((MainActivity) getActivity());
	}

	/** Same source choice as MainActivity's news tiles; no task at all means no news. */
	private void load(final MainActivity main) {
		String location = MyGlobalApp.START_SEARCH_LOCATION;
		String country = feedCountry();
		String jsonUrl = String.format("http://apis.listings-hub.example/App/News/%s/", country);
		// Hides the section without fetching when news is off, for three named locations, or,
		// outside ONE_APP_SETTING, for PUB_ID 1015 unless the country is Aruba or Belize.
		if (!MyGlobalApp.SETTING_ENABLE_NEWS || location.equalsIgnoreCase("St Kitts") || location.equalsIgnoreCase("Turks Caicos") || location.equalsIgnoreCase("Tobago")
				|| (!MyGlobalApp.ONE_APP_SETTING && MyGlobalApp.PUB_ID == 1015 && !country.equalsIgnoreCase("Aruba") && !country.equalsIgnoreCase("Belize"))) {
			main.HideNewsfragment();
			return;
		}
		try {
			// Takes the JSON feed whenever ONE_APP_SETTING is on or PUB_ID is 1015; every other
			// setup reads an RSS feed.
			if (MyGlobalApp.ONE_APP_SETTING || MyGlobalApp.PUB_ID == 1015) {
				main.new mGetNewsTask() {
					@Override
					protected void onPostExecute(JSONArray result) {
						super.onPostExecute(result);
						show(main);
					}
				}.execute(jsonUrl);
			} else if (country.equalsIgnoreCase("GuamFoodie")) {
				main.new mGetGuamFoodieNewsTask() {
					@Override
					protected void onPostExecute(ArrayList<NewsItem> result) {
						super.onPostExecute(result);
						show(main);
					}
				}.execute("https://feeds.feedblitz.com/guam/lifestyle/guam-foodie");
			} else {
				// "Mason" has its own feed; any other country queries by the home location string,
				// URL-encoded with spaces as %20.
				String rssUrl = country.equalsIgnoreCase("Mason") ? "https://www.vnews.com/SpecialPages/RSSHeadlines"
						: String.format("https://news.google.com/news?geo=%s&output=rss", URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"));
				main.new mGetGoogleNewsTask() {
					@Override
					protected void onPostExecute(ArrayList<NewsItem> result) {
						super.onPostExecute(result);
						show(main);
					}
				}.execute(rssUrl);
			}
		} catch (Exception e) {
			// A failure while building the feed URL or starting a task hides the section.
			e.printStackTrace();
			main.HideNewsfragment();
		}
	}

	/** Runs after the task's own onPostExecute has replaced main.mNewsList. */
	private void show(MainActivity main) {
		// The task finishes asynchronously, so by then the fragment may be detached or have no
		// view; nothing is touched in that case.
		if (!isAdded() || getView() == null) return;
		ArrayList<NewsItem> news = main.mNewsList;
		if (news != null && news.size() > 0) {
			FeedAdapter.forNews(main, news, R.layout.list_feed_row).fill((LinearLayout) getView().findViewById(R.id.newsSectionItems));
			main.ShowNewsfragment();
		} else {
			main.HideNewsfragment();
		}
	}
}
