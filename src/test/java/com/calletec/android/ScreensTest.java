/*
 * Tests the screens MainActivity reaches: news and movie feeds, flight status, keyword results,
 * Around Me and banner targets. Before each test, homeState sets the static MyGlobalApp fields to
 * a known home screen. Most screens load asynchronously, so tests poll with waitFor, then read row
 * views built by the list adapters. When a screen opens in another activity, the test captures the
 * started intent and builds that activity from it.
 */
package com.calletec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The screens MainActivity opens: news and movie lists, flight status, search results, Around Me, web pages, banner targets. */
public class ScreensTest extends AppTest {

	@Before
	public void homeState() {
		// A non-empty shortcut list (else onCreate resets the feature switches); first tile is Around Me
		MyGlobalApp.mSettingShortcutList = new ShortcutItemList();
		MyGlobalApp.mSettingShortcutList.add(new ShortcutItem("Around Me", "Around Me", null, null, null, 4, false, true, 0f, 0f, R.drawable.icon_taxi, R.drawable.icon_taxi_white));
		MyGlobalApp.mSettingShortcutList.add(new ShortcutItem("Coffee", "Coffee", null, null, null, 1, false, true, 0f, 0f, R.drawable.icon_coffee, R.drawable.icon_coffee_white));
		// Grid mode with only the news feed on. Three home banners are shown at the bottom.
		MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "1";
		MyGlobalApp.SETTING_ENABLE_NEWS = true;
		MyGlobalApp.SETTING_ENABLE_MOVIE = false;
		MyGlobalApp.SETTING_ENABLE_FLIGHT = false;
		MyGlobalApp.SETTING_ENABLE_WEATHER = false;
		MyGlobalApp.OPEN_MOVIE_IN_EXTERNAL_BROWSER = false;
		MyGlobalApp.mShowCoveredDirectoryFeature = false;
		MyGlobalApp.mShowBannerOnHomepageBottom = true;
		MyGlobalApp.mHomeBannerNumber = 3;
		// The home place, with coordinates in millionths of a degree, for example 17997100 meaning
		// 17.9971. Distances are in kilometres.
		MyGlobalApp.mSearchHomeLocationString = "Kingston, Jamaica";
		MyGlobalApp.mSearchHomeLocationLatitudeE6 = 17997100;
		MyGlobalApp.mSearchHomeLocationLongitudeE6 = -76793600;
		MyGlobalApp.mPageSearchOptionType = 0;
		MyGlobalApp.APP_SEARCH_SECTION = "";
		MyGlobalApp.mShowDistanceMile = false;
		MyGlobalApp.mCurrentDefaultBestLocation = null;
	}

	@Test
	public void newsRowOpensItsPageInApp() {
		MyGlobalApp.SETTING_NEWS_TITLE = "Jamaica News";
		MainActivity home = startHome();
		// Waits until the news fragment's list has exactly the 3 feed items.
		ListView list = feedList(home, R.id.iNewsItemsFragmantContainer, 3);
		assertEquals(List.of("Harbour upgrade opens to cruise ships", "Blue Mountain coffee harvest up", "Montego Bay beach clean-up draws hundreds"), titles(list));
		// Row 1 must open ImprintWebsiteViewActivity. Its title comes from SETTING_NEWS_TITLE, and
		// its WebView loads that row's link.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ImprintWebsiteViewActivity.class.getName(), intent.getComponent().getClassName());
		ImprintWebsiteViewActivity page = Robolectric.buildActivity(ImprintWebsiteViewActivity.class, intent).setup().get();
		assertEquals("Jamaica News", text(page.getWindow().getDecorView(), R.id.websiteTitle));
		assertEquals("http://kingstoncourier.example/news/coffee-harvest", shadowOf((WebView) page.findViewById(R.id.websiteWebView)).getLastLoadedUrl());
	}

	@Test
	public void newsTileWithoutANewsSourceForThePlaceHidesTheSpinner() {
		MyGlobalApp.mSettingShortcutList.add(new ShortcutItem("News", "news", null, null, null, 2, false, true, 0f, 0f, R.drawable.icon_coffee, R.drawable.icon_coffee_white));
		MyGlobalApp.ONE_APP_SETTING = false;
		MyGlobalApp.PUB_ID = 1015; // news only for Aruba and Belize
		MainActivity home = startHome();
		View spinner = home.findViewById(R.id.progressbar_large);
		// The test waits for the startup spinner to hide first, so the later check covers only the
		// tap on the news tile.
		waitFor(() -> spinner.getVisibility() != View.VISIBLE);
		((GridView) home.findViewById(R.id.shortcutgridview)).performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(View.VISIBLE, spinner.getVisibility());
	}

	@Test
	public void rssItemWithoutATitleLeavesTheRestOfTheFeed() {
		MyGlobalApp.ONE_APP_SETTING = false;
		MyGlobalApp.mSearchHomeLocationString = "Negril, Jamaica"; // Google News: Jamaica's story and an untitled one
		// The row counts include the untitled item. The feed keeps all its items, and the titled
		// stories are still listed.
		assertTrue(titles(feedList(startHome(), R.id.iNewsItemsFragmantContainer, 2)).contains("Tourist arrivals rise in Jamaica"));
		MyGlobalApp.START_SEARCH_LOCATION = "Guam Foodie"; // six posts and an untitled one
		// A second home screen is started so that START_SEARCH_LOCATION is read afresh.
		assertTrue(titles(feedList(startHome(), R.id.iNewsItemsFragmantContainer, 7)).contains("Fiesta plate guide"));
	}

	@Test
	public void movieListForJamaicaAndItsLinkInTheBrowser() {
		MyGlobalApp.PUB_ID = 1015; // movie listings are fetched for this publisher only
		MyGlobalApp.SETTING_ENABLE_MOVIE = true;
		MainActivity home = startHome();
		ListView list = feedList(home, R.id.iMovieItemsFragmantContainer, 3);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.iMovieItemsFragmantContainer) instanceof FragmentMovieList);
		assertEquals(List.of("Island Summer", "The Reef Detectives", "Harbour Lights"), titles(list));
		// The flag is changed after the list has loaded, so it must be read when the row is
		// clicked.
		MyGlobalApp.OPEN_MOVIE_IN_EXTERNAL_BROWSER = true;
		// Row 2 must open its link as an ACTION_VIEW intent rather than in the app.
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://caribscreens.example/movies/harbour-lights", intent.getDataString());
	}

	@Test
	public void flightStatusListsTheAirportsFlightsAndResetsItsFlags() {
		View flights = flightStatus("KIN");
		assertEquals("Flight Status - Norman Manley International (KIN)", text(flights, R.id.flightTitle));
		// Each flight shows four texts in order: time, flight, city and status. Each text is
		// followed by "|".
		assertEquals("14:05|CA 101 Caribbean Air|Miami|On time|16:40|BS 220 Blue Sky Airways|New York|Delayed|", texts(flights.findViewById(R.id.flightArrivals)));
		assertEquals("15:30|CA 102 Caribbean Air|Miami|Boarding|17:10|IH 31 Island Hopper|Montego Bay|On time|", texts(flights.findViewById(R.id.flightDepartures)));
		// On success the message view stays hidden.
		assertEquals(View.GONE, flights.findViewById(R.id.flightMessage).getVisibility());
	}

	@Test
	public void flightStatusOfAnUnknownAirportShowsTheServersError() {
		View flights = flightStatus("XYZ");
		assertEquals("Unknown airport 'XYZ'", text(flights, R.id.flightMessage));
		assertEquals(View.VISIBLE, flights.findViewById(R.id.flightMessage).getVisibility());
		// On an error the server's message is shown and no flight rows are added.
		assertEquals(0, ((ViewGroup) flights.findViewById(R.id.flightArrivals)).getChildCount());
	}

	@Test
	public void keywordSearchListsServedMatches() {
		ListView list = search("restaurants").findViewById(R.id.listMapList);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Ackee Tree Restaurant", text(row, R.id.listingRowName));
		assertEquals("Restaurants", text(row, R.id.listingRowHeading));
		assertEquals("5 Holborn Road, Kingston, Jamaica", text(row, R.id.listingRowAddress));
		assertEquals("876-968-1010", text(row, R.id.listingRowPhone));
		// The distance is shown in kilometres because mShowDistanceMile is false.
		assertEquals("1.2 km", text(row, R.id.listingRowDistance));
		assertEquals("Rum Bar and Grill", text(list.getAdapter().getView(1, null, list), R.id.listingRowName));
	}

	@Test
	public void keywordSearchWithoutMatchesSaysNoResults() {
		ListMapActivity results = search("snowboards");
		assertEquals(0, ((ListView) results.findViewById(R.id.listMapList)).getCount());
		// With no matches, the empty view is shown with the text "No results".
		assertEquals(View.VISIBLE, results.findViewById(R.id.listMapEmpty).getVisibility());
		assertEquals("No results", text(results.getWindow().getDecorView(), R.id.listMapEmpty));
	}

	@Test
	public void aroundMeListsNearbyPlacesNearestFirst() {
		// Location is turned on, the no-location alert flag is cleared and the radius is set to 2.
		// The default home is the same point as the search home.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
		MyGlobalApp.mHasShownNoLocationAlert = false;
		MyGlobalApp.aroundmesearchradius = 2;
		MyGlobalApp.mDefaultHomeLocationLatitudeE6 = 17997100;
		MyGlobalApp.mDefaultHomeLocationLongitudeE6 = -76793600;
		MainActivity home = startHome();
		GridView grid = home.findViewById(R.id.shortcutgridview);
		// Tile 0 is Around Me, as homeState sets it.
		grid.performItemClick(null, 0, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MainContainerActivity.class.getName(), intent.getComponent().getClassName());
		MainContainerActivity around = Robolectric.buildActivity(MainContainerActivity.class, intent).setup().get();
		waitFor(() -> around.findViewById(R.id.containerProgress).getVisibility() == View.GONE);
		assertEquals("Around Me", text(around.getWindow().getDecorView(), R.id.containerTitle));
		ListView list = around.findViewById(R.id.containerList);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.listingRowName) + " " + text(row, R.id.listingRowDistance));
		}
		// Rows are sorted by distance, nearest first. The two at 1.2 km keep their relative order.
		assertEquals(List.of("Crossroads Auto Repairs 0.8 km", "Ackee Tree Restaurant 1.2 km", "Knutsford Court Hotel 1.2 km",
				"Rhythm Room Nightclub 1.6 km", "City Cabs Kingston 1.7 km", "Devon Coffee Corner 1.9 km"), rows);
	}

	@Test
	public void bannerTapLogsTheClickAndOpensTheAdsPage() {
		MyGlobalApp.SEARCH_APP_ID = 2; // Cayman's banners: 105 links a web page, 106 runs a search
		MainActivity home = startHome();
		// The banners load asynchronously. The wait ends when the list holds exactly the two
		// banners of SEARCH_APP_ID 2.
		waitFor(() -> home.mImprintADBannerList != null && home.mImprintADBannerList.size() == 2);
		// The click counter is read before the tap, so the check below tests an increase of
		// exactly one.
		int clicks = count("adClicks.byAd.105");
		home.findViewById(R.id.bannerImageView1).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(ImprintWebsiteViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://harbourfront.example", ImprintAccessory.fromBundle(web.getExtras()).getValue());
		// The click is logged asynchronously, so the test polls for it.
		waitFor(() -> count("adClicks.byAd.105") == clicks + 1);
		home.findViewById(R.id.bannerImageView2).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(ListMapActivity.class.getName(), search.getComponent().getClassName());
		// Banner 106 sets the search keyword and the refresh flag, then opens the results screen.
		assertEquals("Seven Mile Suites", MyGlobalApp.mSearchKeyword);
		assertTrue(MyGlobalApp.mRefreshSearch);
	}

	/** The ribbon's flight status for the airport once its fetch has ended (in-process flag cleared, time stamped). */
	private static View flightStatus(String airport) {
		// The flight fragment is part of the ribbon layout, so mode "3" is used. The selected
		// airport is cleared so the default airport is used.
		MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "3";
		MyGlobalApp.SETTING_ENABLE_FLIGHT = true;
		MyGlobalApp.FLIGHT_APP_ID = "standin-flights";
		MyGlobalApp.FLIGHT_APP_KEY = "standin-flight-key";
		MyGlobalApp.APP_SELECTED_AIRPORT_CODE = "";
		MyGlobalApp.SETTING_DEFAULT_AIRPORT_CODE = airport;
		MyGlobalApp.SETTING_DEFAULT_AIRPORT_NAME = "Norman Manley International";
		// The start time is taken before launch. A time stamp at or after it shows the fetch ended
		// during this run.
		long start = System.currentTimeMillis();
		MainActivity home = startHome();
		waitFor(() -> MyGlobalApp.mFlightStatusRetrivealTimeStamp >= start);
		// Once the fetch has ended, the in-process flag must be cleared.
		assertFalse(MyGlobalApp.mFlightStatusRetrivingInProcess);
		return home.getSupportFragmentManager().findFragmentById(R.id.flightStatusMainFragment).getView();
	}

	/** Types the keyword on the home screen, presses Enter and runs the results screen it starts. */
	private static ListMapActivity search(String keyword) {
		MainActivity home = startHome();
		EditText what = home.findViewById(R.id.search_keyword_textfield);
		what.setText(keyword);
		shadowOf(home).clearNextStartedActivities(); // the location permission request of onCreate
		what.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The results screen may start after Enter is handled, so the test waits until an intent
		// is queued.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ListMapActivity.class.getName(), intent.getComponent().getClassName());
		ListMapActivity results = Robolectric.buildActivity(ListMapActivity.class, intent).setup().get();
		waitFor(() -> results.findViewById(R.id.listMapProgress).getVisibility() == View.GONE);
		// The title is the keyword, " - ", then the home place.
		assertEquals(keyword + " - Kingston, Jamaica", text(results.getWindow().getDecorView(), R.id.listMapTitle));
		return results;
	}

	/** The list of the feed fragment in the container once it has the given number of rows. */
	private static ListView feedList(MainActivity home, int container, int rows) {
		// The fragment may not exist yet, or may not have its list. The wait ends only when the
		// list has exactly the given row count.
		waitFor(() -> {
			Fragment f = home.getSupportFragmentManager().findFragmentById(container);
			return f != null && f.getView() instanceof ListView && ((ListView) f.getView()).getCount() == rows;
		});
		return (ListView) home.getSupportFragmentManager().findFragmentById(container).getView();
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) titles.add(text(list.getAdapter().getView(i, null, list), R.id.feedRowTitle));
		return titles;
	}

	/** Texts of all TextViews under v in layout order, each followed by "|". */
	private static String texts(View v) {
		// A TextView yields its text and "|". Any other view that is not a group yields "".
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

}
