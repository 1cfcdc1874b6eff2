package com.calletec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import ywads.YwAds;

/** What the home screen fetches for itself: weather, the city directory, home banners and the pop-up ad. */
public class ContentTest extends AppTest {

	@Before
	public void homeState() {
		// A non-empty shortcut list (else onCreate resets the feature switches)
		MyGlobalApp.mSettingShortcutList = new ShortcutItemList();
		MyGlobalApp.mSettingShortcutList.add(new ShortcutItem("Coffee", "Coffee", null, null, null, 1, false, true, 0f, 0f, R.drawable.icon_coffee, R.drawable.icon_coffee_white));
		MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "1";
		// Weather is off unless a test turns it on, and the item is null so that waitFor only sees
		// a freshly loaded one.
		MyGlobalApp.SETTING_ENABLE_WEATHER = false;
		MyGlobalApp.HOME_WEATHER_ITEM = null;
		MyGlobalApp.mDefaultHomeLocationString = "";
		MyGlobalApp.mDefaultHomeLocationLatitudeE6 = 0;
		MyGlobalApp.mDefaultHomeLocationLongitudeE6 = 0;
		MyGlobalApp.mShowCoveredDirectoryFeature = false;
		// A null directory list makes the home screen load the directories for the current search
		// location.
		MyGlobalApp.mSearchCityDirectoryList = null;
		MyGlobalApp.Is_Search_City_In_Network = true;
		MyGlobalApp.mSearchHomeLocationString = "Kingston, Jamaica";
		MyGlobalApp.mShowBannerOnHomepageBottom = true;
		MyGlobalApp.mShowPopupBannerOnHomepage = true;
		MyGlobalApp.mHomeBannerNumber = 3;
		MyGlobalApp.mHomeBannerPosition = 0;
		MyGlobalApp.mHomeBannerAnimationOption = 0;
		MyGlobalApp.mHomebannerLoopContinuous = true;
		MyGlobalApp.mHideBannerCloseButton = false;
		MyGlobalApp.mLimitBannerLogNumber = 0;
		YwAds.hideBannerAnimation(null, null); // forget a pop-up ad of an earlier test
	}

	@Test
	public void weatherFromYqlInTheDrawer() {
		MyGlobalApp.SETTING_ENABLE_WEATHER = true;
		MainActivity home = startHome();
		waitFor(() -> MyGlobalApp.HOME_WEATHER_ITEM != null);
		// The row is the texts of the visible TextViews joined together: city and state code, a
		// line break, then temperature, degree sign, unit and condition.
		assertEquals("Kingston, JM\n86\u00B0F  Partly Cloudy", weatherRow(home));
	}

	@Test
	public void weatherFallsBackToOpenWeatherMapForACityYqlDoesNotKnow() {
		MyGlobalApp.SETTING_ENABLE_WEATHER = true;
		MyGlobalApp.mDefaultHomeLocationString = "Half Way Tree, Jamaica";
		// The coordinates are stored times 1,000,000, so 18012600 and -76799300 are 18.0126 and
		// -76.7993.
		MyGlobalApp.mDefaultHomeLocationLatitudeE6 = 18012600;
		MyGlobalApp.mDefaultHomeLocationLongitudeE6 = -76799300;
		MainActivity home = startHome();
		waitFor(() -> MyGlobalApp.HOME_WEATHER_ITEM != null);
		// This fallback gives the city without a state code and the condition in lower case.
		assertEquals("Kingston\n86\u00B0F  partly cloudy", weatherRow(home));
		assertEquals("http://openweathermap.org/img/w/02d.png", MyGlobalApp.HOME_WEATHER_ITEM.getIconURL());
	}

	@Test
	public void directoryRowsForTheCurrentCity() {
		MyGlobalApp.mShowCoveredDirectoryFeature = true;
		MyGlobalApp.mSearchHomeLocationString = "Ocho Rios, Jamaica"; // covered by two directories
		LinearLayout dirs = directories(startHome());
		assertEquals(2, dirs.getChildCount());
		View main = dirs.getChildAt(0), other = dirs.getChildAt(1);
		// The sentence ends with "the " because the directory title follows it in a separate view.
		assertEquals("You are searching in Ocho Rios, Jamaica in the ", text(main, R.id.network_directory_info_textview));
		assertEquals("Kingston and St Andrew Directory", text(main, R.id.directory_title_textview));
		assertEquals("Kingston, Half Way Tree, Spanish Town, Portmore, Ocho Rios", text(main, R.id.directory_covered_town_textview));
		assertEquals("Papine, Constant Spring", text(main, R.id.directory_included_town_textview));
		assertEquals("Island Telecom", text(main, R.id.directory_provider_textview));
		assertEquals("Western Jamaica Directory", text(other, R.id.directory_title_textview));
		// The second directory's row shows the additional-area layout.
		assertEquals(View.VISIBLE, other.findViewById(R.id.additional_area_layout).getVisibility());
		assertEquals("Montego Bay, Negril, Ocho Rios", text(other, R.id.directory_covered_town_textview));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
	public void longTownListIsCutToTwoLinesWithMore() {
		MyGlobalApp.mShowCoveredDirectoryFeature = true;
		MyGlobalApp.mSearchHomeLocationString = "Port Antonio, Jamaica"; // one town name wider than a line
		String towns = text(directories(startHome()).getChildAt(0), R.id.directory_covered_town_textview);
		// With native graphics the real text width is measured, so the town list is cut to two
		// lines ending in ", more...".
		assertTrue(towns, towns.startsWith("Port Antonio, Buff Bay") && towns.endsWith(", more..."));
	}

	@Test
	public void directoryWarnsForAPlaceOutsideTheNetwork() {
		MyGlobalApp.mShowCoveredDirectoryFeature = true;
		MyGlobalApp.mSearchHomeLocationString = "Road Town, British Virgin Islands";
		// The controller is kept to resume the activity later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		LinearLayout dirs = directories(controller.get());
		// A place outside the network gets a warning row first, followed by the nearest directory.
		String warning = "Road Town, British Virgin Islands is outside the SurfYellow network. For better results, try your search in the nearest SurfYellow directory area.";
		assertEquals(warning, text(dirs.getChildAt(0), R.id.warning_indicator_title));
		assertEquals("The nearest Surfyellow directory is ", text(dirs.getChildAt(1), R.id.network_directory_info_textview));
		assertEquals("Aruba Directory", text(dirs.getChildAt(1), R.id.directory_title_textview));
		// Back on the home screen the rows are rebuilt from the loaded list, the warning first
		controller.pause().resume();
		assertTrue(text(dirs.getChildAt(0), R.id.warning_indicator_title).startsWith("Road Town, British Virgin Islands is outside the"));
		assertEquals("Aruba Directory", text(dirs.getChildAt(1), R.id.directory_title_textview));
	}

	@Test
	public void tappingATownMakesItTheSearchLocationAndSearches() {
		MyGlobalApp.mShowCoveredDirectoryFeature = true;
		MainActivity home = startHome();
		TextView towns = directories(home).getChildAt(0).findViewById(R.id.directory_covered_town_textview);
		((EditText) home.findViewById(R.id.search_keyword_textfield)).setText("coffee");
		shadowOf(home).clearNextStartedActivities(); // the location permission request of onCreate
		Spanned text = (Spanned) towns.getText();
		// Finds the clickable span that covers exactly "Spanish Town" and clicks it, as a tap on
		// that town would.
		for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class))
			if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals("Spanish Town")) span.onClick(towns);
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(ListMapActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The tapped town becomes the search location in the static, on the where button and in
		// the stored preferences.
		assertEquals("Spanish Town, Jamaica", MyGlobalApp.mSearchHomeLocationString);
		assertEquals("Spanish Town, Jamaica", text(home.getWindow().getDecorView(), R.id.searchLocationbutton));
		assertEquals("Spanish Town, Jamaica", prefs().getString("mSearchHomeLocationString", null));
		assertEquals("coffee", MyGlobalApp.mSearchKeyword);
	}

	@Test
	public void homeBannersOfTheAppRotateAndLogTheirViewsAfterAPass() {
		MyGlobalApp.SEARCH_APP_ID = 2; // Cayman: banners 105 and 106
		MainActivity home = startHome();
		waitFor(() -> home.mImprintADBannerList != null && !home.mImprintADBannerList.isEmpty());
		List<Integer> ids = new ArrayList<>();
		for (ImprintADDeal deal : home.mImprintADBannerList) ids.add(deal.getCouponID());
		assertEquals(List.of(105, 106), ids);
		// The flipper is the parent of the first banner image; its displayed child shows which
		// banner is on screen.
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.bannerImageView1).getParent();
		// One second passes before the container appears with the first banner.
		later(1000);
		assertEquals(View.VISIBLE, home.findViewById(R.id.homeBannerBottomContainer).getVisibility());
		assertEquals(0, flipper.getDisplayedChild());
		// Counts are read before the pass, so only the views this pass logs are compared.
		int views105 = count("adViews.byAd.105"), views106 = count("adViews.byAd.106");
		// Each banner is shown for 4500 ms; after two steps the flipper is back at child 0, one
		// full pass.
		later(4500);
		assertEquals(1, flipper.getDisplayedChild());
		later(4500);
		assertEquals(0, flipper.getDisplayedChild());
		// After the full pass, each banner's view count has gone up by exactly one.
		waitFor(() -> count("adViews.byAd.105") == views105 + 1 && count("adViews.byAd.106") == views106 + 1);
	}

	@Test
	public void closingTheHomeBannerHidesItAndLogsTheViews() {
		MyGlobalApp.SEARCH_APP_ID = 2;
		MainActivity home = startHome();
		waitFor(() -> home.mImprintADBannerList != null && !home.mImprintADBannerList.isEmpty());
		later(1000 + 4500); // banner 105 has been shown
		int views105 = count("adViews.byAd.105");
		home.findViewById(R.id.home_banner_bottom_close_button).performClick();
		later(1000);
		// Closing leaves the container INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.homeBannerBottomContainer).getVisibility());
		// The view of the banner already shown is logged on close, without waiting for a full
		// pass.
		waitFor(() -> count("adViews.byAd.105") == views105 + 1);
	}

	@Test
	public void aSingleHomeBannerIsHiddenAfterItsTimeUnlessLooping() {
		MyGlobalApp.SEARCH_APP_ID = 3; // Aruba: banner 107 only
		MyGlobalApp.mHomebannerLoopContinuous = false;
		MainActivity home = startHome();
		waitFor(() -> home.mImprintADBannerList != null && !home.mImprintADBannerList.isEmpty());
		later(1000);
		assertEquals(View.VISIBLE, home.findViewById(R.id.homeBannerBottomContainer).getVisibility());
		// Without looping, the single banner is hidden 4500 ms after it appears, plus one second
		// more.
		later(4500 + 1000);
		assertEquals(View.INVISIBLE, home.findViewById(R.id.homeBannerBottomContainer).getVisibility());
	}

	@Test
	public void popupBannerShowsTheServedAdAndCloses() {
		MainActivity home = startHome();
		View panel = home.findViewById(R.id.banner_bottom_panel);
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		// The panel shows the headline and copy text of the ad the server returns.
		assertEquals("Blue Ridge Coffee House", text(panel, R.id.banner_bottom_headlinetext));
		assertEquals("Free refill with any pastry", text(panel, R.id.banner_bottom_copytext));
		home.findViewById(R.id.banner_bottom_close_button).performClick();
		later(1000);
		assertEquals(View.GONE, panel.getVisibility());
	}

	/** The drawer's first row, "Weather", as the drawer list shows it. */
	private static String weatherRow(MainActivity home) {
		ListView drawer = home.findViewById(R.id.drawer_listView);
		// Asks the adapter for row 0 directly, so the row is built without the list having been
		// laid out.
		return texts(drawer.getAdapter().getView(0, null, drawer));
	}

	private static LinearLayout directories(MainActivity home) {
		LinearLayout dirs = home.findViewById(R.id.cityDirectoryContainer);
		// Directory rows arrive from background work, so this waits until the container has at
		// least one child.
		waitFor(() -> dirs.getChildCount() > 0);
		return dirs;
	}

	/** Texts of the visible TextViews under v. */
	private static String texts(View v) {
		// A hidden or gone view adds nothing, and neither do its children.
		if (v.getVisibility() != View.VISIBLE) return "";
		// Any TextView, including a Button or EditText, returns its own text without looking
		// further down.
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		// Children are appended in order with no separator, so a line break in an expected string
		// must come from a TextView's own text.
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

}
