/*
 * Drives the home screen on Robolectric and checks what each way of searching leads to: keyword
 * suggestions, the residential tab, place suggestions, the country spinner, a spoken phrase, grid,
 * wheel and ribbon shortcuts, and Around Me. Tests share state through the MyGlobalApp statics and
 * the preferences read by prefs(), so each one sets what it needs before or after startHome,
 * depending on whether start-up or only a later handler should see it. assertSearch consumes the
 * next started activity, so one test can check one search.
 */
package com.calletec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The searches of the home screen: what/where boxes, business/residential, country switch, voice, shortcuts, Around Me. */
public class SearchTest extends AppTest {

	/**
	 * Each test calls startHome itself, so these values are what MainActivity reads when it is
	 * created.
	 */
	@Before
	public void searchState() {
		// Empty shortcut lists: the home screen starts as on a first run (grid of myApp's categories).
		MyGlobalApp.mSettingShortcutList = null;
		MyGlobalApp.mSettingRibbonShortcutList = null;
		// With no keyword, picking a place only sets the location; the Enter test depends on that.
		MyGlobalApp.mSearchKeyword = "";
		// 0 is the business tab and 1 the residential one, as the residential tests assert.
		MyGlobalApp.mPageSearchOptionType = 0;
		MyGlobalApp.mSearchCityHasWhitePages = false;
		MyGlobalApp.mShowCoveredDirectoryFeature = false;
		MyGlobalApp.mHasShownNoLocationAlert = false;
		MyGlobalApp.mHasSearchCityList = false;
		MyGlobalApp.mRefreshSearch = false;
		MyGlobalApp.SETTING_WHEEL_AUTO_SEARCH_ON_SELECT = true;
		MyGlobalApp.SETTING_GRID_COLUMS = 3;
		// Location is on and fine location is granted here; the Around Me test switches location
		// off only after the screen has started.
		locationEnabled(true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	// ---------------------------------------------------------------- keyword search

	@Test
	public void typedKeywordShowsServerSuggestionsAndTappingOneSearchesIt() {
		MainActivity a = startHome();
		// Opens the what box; the text set next is what the suggestion request is sent for.
		a.findViewById(R.id.searchKeywordbutton).performClick();
		((EditText) a.findViewById(R.id.search_keyword_textfield)).setText("rest");
		ListView list = suggestions(a, R.id.keyword_listView);
		assertEquals("Restaurants", row(list, 0, R.id.keywordSearchText));

		list.performItemClick(null, 0, 0);
		// Gives the click's posted work time to run and start the results screen.
		later(100);
		assertSearch(a, "Restaurants");
		assertEquals("Restaurants", prefs().getString("mSearchKeyword", null));
	}

	// ---------------------------------------------------------------- business / residential

	@Test
	public void residentialTabAsksTheWhitePagesForSuggestions() {
		// Set before startHome so that the residential tab is offered, which the assertion after
		// the wait checks.
		MyGlobalApp.mSearchCityHasWhitePages = true;
		MainActivity a = startHome();
		a.findViewById(R.id.searchKeywordbutton).performClick();
		((EditText) a.findViewById(R.id.search_keyword_textfield)).setText("br");
		ListView list = suggestions(a, R.id.keyword_listView);
		assertTrue(a.findViewById(R.id.residential_textview).isShown());

		a.findViewById(R.id.residential_textview).performClick();
		// The list must also be enabled and its first row must change, because the business rows
		// from typing stay in the adapter until the residential answer replaces them.
		waitFor(() -> list.isEnabled() && list.getAdapter().getCount() > 0 && "Brown, Ann".equals(row(list, 0, R.id.keywordSearchText)));
		assertEquals(1, MyGlobalApp.mPageSearchOptionType);
		assertEquals(1, prefs().getInt("mPageSearchOptionType", -1));
	}

	@Test
	public void residentialWhereThereAreNoWhitePagesSaysSo() {
		MyGlobalApp.mSearchCityHasWhitePages = true;
		MainActivity a = startHome();
		// Set after startHome, so start-up uses the default country and only the residential
		// request sees this value.
		MyGlobalApp.START_SEARCH_LOCATION = "Aruba"; // the one-app suggestions are asked for the country
		a.findViewById(R.id.searchKeywordbutton).performClick();
		assertTrue(a.findViewById(R.id.residential_textview).isShown());
		a.findViewById(R.id.residential_textview).performClick();
		// The dialog comes from an asynchronous answer, so the test polls for it instead of
		// asserting at once.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("No white pages in this area", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The list is left empty rather than keeping the business rows.
		assertEquals(0, ((ListView) a.findViewById(R.id.keyword_listView)).getAdapter().getCount());
	}

	// ---------------------------------------------------------------- location search

	@Test
	public void pickedPlaceBecomesTheSearchLocationAndSearches() {
		// A keyword set before start makes the place pick go on to start a search.
		MyGlobalApp.mSearchKeyword = "Hotels";
		MainActivity a = startHome();
		a.findViewById(R.id.searchLocationbutton).performClick();
		((EditText) a.findViewById(R.id.search_location_textfield)).setText("mont");
		ListView list = suggestions(a, R.id.location_listView);
		assertEquals("Montego Bay, Jamaica", row(list, 0, R.id.locationSecondEntryText));

		list.performItemClick(null, 0, 0);
		// The pick resolves asynchronously, so the test waits for the results screen to be queued.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertSearch(a, "Hotels");
		assertEquals("Montego Bay, Jamaica", MyGlobalApp.mSearchHomeLocationString);
		// The int arguments widen to doubles, so this is compared within a delta of 1.
		assertEquals(18476200, MyGlobalApp.mSearchHomeLocationLatitudeE6, 1);
		assertEquals(-77893900, MyGlobalApp.mSearchHomeLocationLongitudeE6, 1);
		assertEquals("Montego Bay, Jamaica", prefs().getString("mSearchHomeLocationString", null));
		assertEquals(MyGlobalApp.mSearchHomeLocationLatitudeE6, prefs().getInt("mSearchHomeLocationLatitudeE6", 0));
		assertEquals("Montego Bay, Jamaica", ((TextView) a.findViewById(R.id.searchLocationbutton)).getText().toString());
		// This place keeps the business/residential row visible, while the Ocho Rios case below
		// hides it.
		assertEquals(View.VISIBLE, a.findViewById(R.id.refine_page_type_layout).getVisibility());
	}

	@Test
	public void enterInTheWhereBoxTakesTheFirstPlaceAndItsWhitePagesDecideTheResidentialTab() {
		MyGlobalApp.mSearchCityHasWhitePages = true;
		// Starting on the residential tab lets the test show that the place's answer sets it back
		// to 0.
		MyGlobalApp.mPageSearchOptionType = 1;
		MainActivity a = startHome();
		a.findViewById(R.id.searchLocationbutton).performClick();
		EditText where = a.findViewById(R.id.search_location_textfield);
		where.setText("ocho");
		// Waits for the suggestions, so that Enter has a first entry to take.
		suggestions(a, R.id.location_listView);
		where.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// No activity starts here, so the saved location string is the signal that the pick is
		// done.
		waitFor(() -> prefs().contains("mSearchHomeLocationString"));
		assertEquals("Ocho Rios, Jamaica", MyGlobalApp.mSearchHomeLocationString);
		assertEquals(18407400, MyGlobalApp.mSearchHomeLocationLatitudeE6, 1);
		assertEquals(View.GONE, a.findViewById(R.id.refine_page_type_layout).getVisibility());
		assertEquals(0, MyGlobalApp.mPageSearchOptionType);
		assertEquals(0, prefs().getInt("mPageSearchOptionType", -1));
		// Lets any posted search run before the test asserts that none started.
		later(100);
		assertNull(shadowOf(a).getNextStartedActivity()); // no keyword: no search
	}

	// ---------------------------------------------------------------- one-app country switch

	@Test
	public void choosingAnotherCountryDownloadsAndStoresItsSettings() {
		MainActivity a = startHome();
		Spinner countries = a.findViewById(R.id.llocationSpinner);
		// Index 1 is the second country in the spinner; the selection listener starts the
		// download.
		countries.setSelection(1);
		later(100);
		AdapterView<?> grid = a.findViewById(R.id.shortcutgridview);
		// Done once the progress bar is hidden and the grid holds the new country's six shortcuts.
		waitFor(() -> !a.findViewById(R.id.progressbar_large).isShown() && grid.getAdapter().getCount() == 6);
		assertEquals(2, MyGlobalApp.SEARCH_APP_ID);
		assertEquals("Cayman Islands", MyGlobalApp.START_SEARCH_LOCATION);
		assertEquals("Cayman Islands", ((TextView) a.findViewById(R.id.oneapp_location_textview)).getText().toString());
		assertEquals("Everything in the Cayman Islands", MyGlobalApp.SETTING_TAGLINE);
		assertEquals("#0d47a1", MyGlobalApp.SETTING_HEADER_BG_COLOR);
		assertEquals("Everything in the Cayman Islands", prefs().getString("SETTING_TAGLINE", null));
		// Index 5, the last of the six cells, is the Around Me shortcut.
		assertEquals("Around Me", MyGlobalApp.mSettingShortcutList.get(5).getLabel());
		assertEquals(5, ((AdapterView<?>) a.findViewById(R.id.mTwoWayView)).getAdapter().getCount()); // the ribbon leaves out the news panel
		assertTrue(prefs().getString("mSettingShortcutList", "").contains("Around Me"));
	}

	// ---------------------------------------------------------------- voice search

	@Test
	public void spokenPhraseIsSearched() {
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "speech";
		recognizer.activityInfo.name = "speech.Recognizer";
		// Without a registered recognizer activity, the package manager would not resolve the
		// speech intent that the mic button sends.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		MainActivity a = startHome();
		a.findViewById(R.id.mapmicbutton).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

		ArrayList<String> heard = new ArrayList<String>();
		heard.add("coffee   shops");
		// Delivers the recognizer's answer to the activity, as a finished recognizer would.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		waitFor(() -> MyGlobalApp.mRefreshSearch);
		// The three spaces heard in "coffee   shops" are collapsed to one before the search.
		assertSearch(a, "coffee shops");
	}

	// ---------------------------------------------------------------- shortcuts

	@Test
	public void gridShortcutSearchesItsCategory() {
		MainActivity a = startHome();
		// Set after start so that only the click handler sees it; the last assertion shows that a
		// shortcut resets it to business.
		MyGlobalApp.mPageSearchOptionType = 1;
		AdapterView<?> grid = a.findViewById(R.id.shortcutgridview);
		// On a first run, cell 5 of the default grid is Hotels.
		grid.performItemClick(grid.getChildAt(5), 5, 5);
		later(100);
		assertSearch(a, "Hotels");
		assertEquals(0, MyGlobalApp.mPageSearchOptionType);
	}

	@Test
	public void wheelEntryTappedAndReleasedSearchesIt() {
		startHome(); // the first run builds the shortcuts
		// Mode "2" puts the shortcuts on the wheel for the second start, which reuses the
		// shortcuts built by the first.
		MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "2";
		MainActivity a = startHome();
		tapWheelAtThreeOClock(a);
		assertSearch(a, "Gas Stations");
	}

	@Test
	public void wheelWithoutAutoSearchOnlyFillsTheWhatBox() {
		startHome();
		MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "2";
		// With auto search off, the tapped entry only fills the what box and starts no activity.
		MyGlobalApp.SETTING_WHEEL_AUTO_SEARCH_ON_SELECT = false;
		MainActivity a = startHome();
		tapWheelAtThreeOClock(a);
		assertEquals("Gas Stations", ((TextView) a.findViewById(R.id.searchKeywordbutton)).getText().toString());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void ribbonCellSearchesItsCategory() {
		startHome();
		// Mode "3" shows the ribbon; its cell 2 is Coffee.
		MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "3";
		MainActivity a = startHome();
		MyGlobalApp.mPageSearchOptionType = 1;
		AdapterView<?> ribbon = a.findViewById(R.id.mTwoWayView);
		ribbon.performItemClick(ribbon.getChildAt(2), 2, 2);
		assertSearch(a, "Coffee");
		assertEquals(0, MyGlobalApp.mPageSearchOptionType);
	}

	// ---------------------------------------------------------------- Around Me

	@Test
	public void aroundMeShortcutSaysTheLocationIsOff() {
		MyGlobalApp.mSettingShortcutList = new ShortcutItemList();
		// A single Around Me shortcut replaces the default grid, so it sits at position 0.
		MyGlobalApp.mSettingShortcutList.add(new ShortcutItem("Around Me", "Around Me", null, null, null, 4, false, true, 0f, 0f, 0, 0));
		MainActivity a = startHome();
		AdapterView<?> grid = a.findViewById(R.id.shortcutgridview);
		// Switched off after start, so only the click finds location disabled.
		locationEnabled(false);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("Your location was not found."));
	}

	// ---------------------------------------------------------------- helpers

	/** The suggestion list once the stand-in server's answer (after the typing debounce) is in. */
	private static ListView suggestions(MainActivity a, int id) {
		// Waits 200 ms first, then polls until the list is enabled and filled.
		later(200);
		ListView list = a.findViewById(id);
		waitFor(() -> list.isEnabled() && list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertTrue(list.isShown());
		return list;
	}

	private static String row(ListView list, int position, int textId) {
		// Builds a fresh row view from the adapter rather than reading the list's children, so
		// this works whether or not the list has laid out its rows.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
	}

	/** Taps entry 3 of 12 (at 3 o'clock on the ring, 0.68 of the radius): the wheel turns it to the top and releases it. */
	private static void tapWheelAtThreeOClock(MainActivity a) {
		View wheel = a.findViewById(R.id.wheelView);
		// For a 600×600 wheel, x = 300 + 0.68 × 300 = 504 and y = 300, a point right of the
		// centre.
		float x = wheel.getWidth() / 2f + 0.68f * Math.min(wheel.getWidth(), wheel.getHeight()) / 2f, y = wheel.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// DOWN and UP 50 ms apart at the same point make a tap, not a drag.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Gives the wheel two seconds to turn the entry to the top and act on it.
		later(2000);
	}

	/** The results screen was started for the keyword, which is saved for it. */
	private static void assertSearch(MainActivity a, String keyword) {
		// Consuming the intent means that a later call in the same test sees only activities
		// started after this one.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertNotNull("no search started", started);
		assertEquals(ListMapActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(keyword, MyGlobalApp.mSearchKeyword);
		assertEquals(keyword, prefs().getString("mSearchKeyword", null));
		assertTrue(MyGlobalApp.mRefreshSearch);
	}

	private static void locationEnabled(boolean on) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Robolectric's LocationManager shadow reports this state to the app.
		shadowOf(lm).setLocationEnabled(on);
	}
}
