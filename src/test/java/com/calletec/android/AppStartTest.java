/*
 * Robolectric tests of the app's start and its home screen. Persistence is checked by writing
 * MyGlobalApp statics, overwriting them, and running the Application's onCreate again over the
 * same SharedPreferences. MainActivity is driven through its lifecycle with ActivityController.
 * The tests then read the dialogs, started intents, location listeners and recorded analytics
 * events through Robolectric shadows. JUnit runs AppTest's @Before first, then homeDefaults, so
 * every test starts with hints enabled and no rate prompt recorded.
 */
package com.calletec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prinevia.www.myApp;

import java.time.Duration;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Application starts (myApp over MyGlobalApp, state kept across starts); MainActivity's hints, app-rate prompt, back key, location permission and analytics. */
public class AppStartTest extends AppTest {
	/**
	 * The 24L literal makes the whole product long, 86,400,000 ms. Multiples such as 8 * DAY and
	 * the subtraction from currentTimeMillis therefore stay in long arithmetic.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * MyGlobalApp's statics live as long as the JVM, so values a previous test left behind are
	 * reset here before each test.
	 */
	@Before
	public void homeDefaults() {
		MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "1";
		MyGlobalApp.SETTING_DISABLE_HINTS = false;
		MyGlobalApp.mHintOnHomePage = false;
		MyGlobalApp.mShowAppStoreRate = false;
		// Zero means no rating week has started yet. ratePromptAfterAWeekOpensTheStore asserts
		// that the first home screen replaces it with a positive start time.
		MyGlobalApp.appStoreRateTimeStamp = 0;
	}

	/** The Application starting again, as a new process does over the same SharedPreferences. */
	private static void restartApp() {
		// Calls onCreate again on the same Application object, so no static is cleared. Only what
		// onCreate itself sets or reloads from preferences changes.
		RuntimeEnvironment.getApplication().onCreate();
	}

	// ---- the Application starts

	@Test
	public void myAppConfigurationReachesMyGlobalApp() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric creates the Application class the manifest names, so the start path under
		// test is myApp's.
		assertTrue(app instanceof myApp);
		// MyGlobalApp's own start: server settings and the first city of a fresh install.
		assertEquals("http://127.0.0.1/search", MyGlobalApp.SearchServerURL);
		assertEquals("Kingston, Jamaica", MyGlobalApp.mSearchHomeLocationString);
		// The device id is derived as "1030." followed by the current SEARCH_APP_ID, so it follows
		// whatever app id is set.
		assertEquals("1030." + MyGlobalApp.SEARCH_APP_ID, MyGlobalApp.DomainDeviceID);
		assertNotNull(MyGlobalApp.mOpenSansBoldtf);
		// Stored server settings must not replace myApp's configuration on the next start.
		MyGlobalApp.SETTING_ProgressIndicatorColor = "#000000";
		MyGlobalApp.storeSettings();
		restartApp();
		assertEquals("#ffffff", MyGlobalApp.SETTING_ProgressIndicatorColor);
		assertEquals(12, MyGlobalApp.mCategories.length);
	}

	@Test
	public void storedSettingsComeBackOnNextStart() {
		MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "2";
		MyGlobalApp.SETTING_GRID_COLUMS = 4;
		MyGlobalApp.SETTING_GRID_TEXT_FONT_RATIO = 0.8f;
		MyGlobalApp.SETTING_TAGLINE = "Find it here";
		MyGlobalApp.gpsdistance = 250.5;
		MyGlobalApp.USER_SELECT_APP_IDS = new Hashtable<String, Integer>();
		MyGlobalApp.USER_SELECT_APP_IDS.put("Aruba", 1033);
		MyGlobalApp.mSettingShortcutList = new ShortcutItemList();
		MyGlobalApp.mSettingShortcutList.add(new ShortcutItem("Jerk", "Jerk Centre", "http://127.0.0.1/img/jerk.png", "", null, 1, false, true, 1.5f, 0f, 0, 0));
		MyGlobalApp.storeSettings();
		MyGlobalApp.mSearchKeyword = "Coffee";
		// The keyword has its own save method; storeSettings alone is not relied on to keep it.
		MyGlobalApp.saveSearchKeyword();

		// Every field is set to a value different from the stored one, and the shortcut list to
		// null. The assertions after the restart can then pass only if onCreate reloads each field
		// from preferences and rebuilds the list from its JSON text.
		MyGlobalApp.mSearchKeyword = "";
		MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "3";
		MyGlobalApp.SETTING_GRID_COLUMS = 3;
		MyGlobalApp.SETTING_GRID_TEXT_FONT_RATIO = 1f;
		MyGlobalApp.SETTING_TAGLINE = null;
		MyGlobalApp.gpsdistance = 100;
		MyGlobalApp.USER_SELECT_APP_IDS = new Hashtable<String, Integer>();
		MyGlobalApp.mSettingShortcutList = null;
		restartApp();

		assertEquals("Coffee", MyGlobalApp.mSearchKeyword);
		assertEquals("2", MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE);
		assertEquals(4, MyGlobalApp.SETTING_GRID_COLUMS);
		assertEquals(0.8f, MyGlobalApp.SETTING_GRID_TEXT_FONT_RATIO, 0f);
		assertEquals("Find it here", MyGlobalApp.SETTING_TAGLINE);
		assertEquals(250.5, MyGlobalApp.gpsdistance, 0);
		assertEquals(Integer.valueOf(1033), MyGlobalApp.USER_SELECT_APP_IDS.get("Aruba"));
		assertEquals(1, MyGlobalApp.mSettingShortcutList.size());
		ShortcutItem item = MyGlobalApp.mSettingShortcutList.get(0);
		assertEquals("Jerk", item.getLabel());
		assertEquals("Jerk Centre", item.getAlias());
		assertEquals("http://127.0.0.1/img/jerk.png", item.getImageUrl());
		// The background was given as null and stays null after the JSON round trip.
		assertNull(item.getBackground());
		assertEquals(1.5f, item.getIconScale(), 0f);
	}

	// ---- hints

	@Test
	public void homeHintShownOnceThenRemembered() {
		MainActivity home = startHome();
		View hint = home.findViewById(R.id.hint_home_page_panel);
		assertEquals(View.VISIBLE, hint.getVisibility());
		// The hint text must point the user to the settings menu.
		assertTrue(((TextView) home.findViewById(R.id.hint_home_page_textview)).getText().toString().contains("Menu-> Settings"));
		hint.performClick();
		// The panel is hidden after the click by posted work. Each pass moves the main looper
		// clock by 100 ms until the panel is GONE.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return hint.getVisibility() == View.GONE;
		});
		// Dismissing the hint writes true under the key mHintOnHomePage.
		assertTrue(prefs().getBoolean("mHintOnHomePage", false));

		// Clearing the static before the restart proves the stored flag, not the leftover static,
		// keeps the hint hidden.
		MyGlobalApp.mHintOnHomePage = false;
		restartApp();
		assertEquals(View.GONE, startHome().findViewById(R.id.hint_home_page_panel).getVisibility());
	}

	// ---- app-rate prompt

	@Test
	public void ratePromptAfterAWeekOpensTheStore() {
		// The controller is kept so that the same activity can later be paused and resumed.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(MyGlobalApp.appStoreRateTimeStamp > 0);
		// Clears intents started during setup, so that getNextStartedActivity below returns the
		// store intent.
		shadowOf(c.get()).clearNextStartedActivities();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Moves the rating start eight days back, past the week. The resume that follows then
		// shows the rating prompt.
		MyGlobalApp.appStoreRateTimeStamp = System.currentTimeMillis() - 8 * DAY;
		c.pause().resume();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("rate it"));
		// No store app: market:// fails, so the web store opens.
		Application app = RuntimeEnvironment.getApplication();
		// With checkActivities(true), starting an intent that no activity resolves throws, so the
		// market intent fails. Only the web intent, registered below with a browser ResolveInfo,
		// can start.
		shadowOf(app).checkActivities(true);
		String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
		Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(web));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(webIntent, browser);
		click(dialog, DialogInterface.BUTTON_POSITIVE);

		Intent started = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(web, started.getDataString());
		// Accepting the prompt stores true under the key mShowAppStoreRate.
		assertTrue(prefs().getBoolean("mShowAppStoreRate", false));
	}

	@Test
	public void ratePromptCancelStartsTheWeekAgain() {
		// The timestamp is set before the activity starts, so the prompt appears on the first
		// resume.
		MyGlobalApp.appStoreRateTimeStamp = System.currentTimeMillis() - 8 * DAY;
		MainActivity home = startHome();
		shadowOf(home).clearNextStartedActivities();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(MyGlobalApp.mShowAppStoreRate);
		// Cancelling stores a fresh timestamp less than a day old, so the week is counted again
		// from now.
		assertTrue(System.currentTimeMillis() - prefs().getLong("appStoreRateTimeStamp", 0) < DAY);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	// ---- back key

	@Test
	public void backClosesKeywordPanelThenMinimises() {
		MainActivity home = startHome();
		shadowOf(home).clearNextStartedActivities();
		View panel = home.findViewById(R.id.keywordView);
		// Focusing the keyword field opens the keyword panel. Idling the looper runs the work this
		// focus change posts.
		home.findViewById(R.id.search_keyword_textfield).requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, panel.getVisibility());

		// The first back press only closes the panel and starts no activity.
		pressBack(home);
		assertEquals(View.GONE, panel.getVisibility());
		assertNull(shadowOf(home).getNextStartedActivity());

		// The second back press is tested with this flag true; the assertions below cover that
		// case only.
		MyGlobalApp.mHasNotificationPermission = true;
		pressBack(home);
		Intent started = shadowOf(home).getNextStartedActivity();
		// Back on the bare home screen starts the launcher's HOME intent and does not finish the
		// activity, so it is sent to the background, not closed.
		assertEquals(Intent.ACTION_MAIN, started.getAction());
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(home.isFinishing());
	}

	/**
	 * Idles the main looper after the click so that work the click handler posts has run before
	 * the caller asserts.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends both the down and the up event, as a real key press does, then idles so posted work
	 * has run.
	 */
	private static void pressBack(MainActivity home) {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- location permission

	@Test
	public void locationDeniedOffersLocationSettings() {
		MainActivity home = startHome();
		// onCreate has already asked for fine location. The request code and permission are reused
		// to answer that exact request.
		ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
		// The shadow is also set to denied, so any permission check the activity makes agrees with
		// the denied result passed to it.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(home).clearNextStartedActivities();
		home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("not allowed to access to location"));
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// The dialog's positive button opens the system location settings screen.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void locationGrantedStartsUpdatesUntilTheScreenCloses() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		// No location updates are registered before the permission is granted.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		// Both providers are enabled, so the grant can register listeners for each of them.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });

		// The activity itself listens to GPS updates.
		assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(home));
		assertFalse(shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Tearing down the activity must remove every location listener it registered.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	// ---- analytics

	@Test
	@Config(qualifiers = "mcc998") // a build with a MobileAppTracker advertiser id and key
	public void mobileAppTrackerStartsWithoutThePhoneStatePermission() {
		Context app = RuntimeEnvironment.getApplication();
		// The phone-state permission is withheld, so the tracker must still be created without it.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(home.mobileAppTracker);
	}

	@Test
	@Config(qualifiers = "mcc999") // a build whose ga_trackingId is a real id
	public void resumeReportsHomeScreen() {
		// RECORDED lists are static and collect across tests, so they are cleared before this
		// activity starts.
		FirebaseAnalytics.RECORDED.clear();
		GoogleAnalytics.RECORDED.clear();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// The list is passed as the assertion message, so a failure shows every recorded event.
		assertTrue(FirebaseAnalytics.RECORDED.toString(), FirebaseAnalytics.RECORDED.stream()
				.anyMatch(e -> e.startsWith("view_item ") && e.contains("item_name=MainActivity") && e.contains("item_category=screen")));
		assertTrue(GoogleAnalytics.RECORDED.toString(), GoogleAnalytics.RECORDED.contains("start MainActivity"));
		// Expects a screenview hit for the screen named Home, sent with the tracking id from the
		// mcc999 resources.
		assertTrue(GoogleAnalytics.RECORDED.toString(), GoogleAnalytics.RECORDED.stream()
				.anyMatch(e -> e.startsWith("hit UA-00000000-0 ") && e.contains("&cd=Home") && e.contains("&t=screenview")));
	}
}
