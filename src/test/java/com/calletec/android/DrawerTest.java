/*
 * Tests MainActivity's navigation drawer under Robolectric by clicking each entry and checking
 * what it leaves behind. Each test starts the home screen, finds a row by the index of its label
 * in MyGlobalApp.mDrawerItems, clicks it and runs the main looper. It then checks static
 * MyGlobalApp fields, SharedPreferences, the latest toast or dialog, or the intent the click
 * started. Entries that open a screen are followed by building MainContainerActivity from that
 * intent. The MyGlobalApp fields are static and shared by every test, so they are reset before
 * each one. After any change of signed-in user, modifyDrawermenuItems must run again, because
 * every label lookup reads the rebuilt array.
 */
package com.calletec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The drawer's entries do what they say: each entry of MainActivity's drawer, clicked by its label. */
@SuppressWarnings("deprecation")
public class DrawerTest extends AppTest {

	/**
	 * Runs before every test so that no state leaks from an earlier one. It sets a guest user and
	 * rebuilds the drawer for that guest, the grid layout (mode "1"), user layout changes allowed,
	 * no locally saved setting and no notification permission. Tests that need a signed-in user
	 * set one and rebuild the drawer themselves.
	 */
	@Before
	public void guestOnGrid() {
		MyGlobalApp.setLoginGlobalUser(null);
		MyGlobalApp.modifyDrawermenuItems();
		MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "1";
		MyGlobalApp.SETTING_ENABLE_USER_DISPLAY = true;
		MyGlobalApp.LOCAL_USER_SETTING_HAS_BEEN_SET = false;
		MyGlobalApp.mHasNotificationPermission = false;
	}

	@Test
	public void homeGoesBackToTheFirstPage() {
		MainActivity home = startHome();
		// One left swipe moves the grid's ViewFlipper from child 0 to child 1, so the Home click
		// has a page change to undo.
		home.GridViewOnSwipeLeft();
		android.widget.ViewFlipper grid = home.findViewById(R.id.gridViewFlipper);
		assertEquals(1, grid.getDisplayedChild());
		click(home, "Home");
		assertEquals(0, grid.getDisplayedChild());
	}

	@Test
	public void logInSignsInKeepsTheUserAndOffersLogOut() {
		MainActivity home = startHome();
		logIn(home, "ann", "ann123");
		// Login finishes asynchronously, so the test polls until the user id taken from the
		// server's answer becomes 7.
		waitFor(() -> MyGlobalApp.mLoginGlobalUser.getUserID() == 7);
		assertEquals("Welcome, Ann Brown", ShadowToast.getTextOfLatestToast());
		assertEquals("Log Out", shownAt(home, "Log Out"));
		assertFalse(Arrays.asList(MyGlobalApp.mDrawerItems).contains("Log In"));
		// The next start of the app restores the user from SharedPreferences.
		MyGlobalApp.mLoginGlobalUser = new LoginGlobalUser(0, 0);
		// Running the Application's onCreate again acts as a fresh start. Id 7 can only return
		// from stored preferences, because the in-memory user was just replaced by one with id 0.
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(7, MyGlobalApp.mLoginGlobalUser.getUserID());
		assertTrue(Arrays.asList(MyGlobalApp.mDrawerItems).contains("Log Out"));
	}

	@Test
	public void wrongPasswordIsRefusedAndSaysSo() {
		MainActivity home = startHome();
		logIn(home, "ann", "nope");
		// A refused login changes no user, so the toast is the only signal to wait for.
		waitFor(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, MyGlobalApp.mLoginGlobalUser.getUserID());
		assertEquals("Log In", shownAt(home, "Log In"));
	}

	@Test
	public void logOutMakesTheBusinessUserAGuest() {
		// The business user is set and the drawer rebuilt before the activity is built, so setup()
		// shows "Log Out" rather than "Log In".
		MyGlobalApp.setLoginGlobalUser(new LoginGlobalUser(8, 5001));
		MyGlobalApp.modifyDrawermenuItems();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		click(home, "Log Out");
		assertEquals(0, MyGlobalApp.mLoginGlobalUser.getUserID());
		assertEquals("Log In", shownAt(home, "Log In"));
		// Pausing and resuming runs onResume again, which can add "Admin". For a guest it must
		// not.
		controller.pause().resume();
		assertFalse(Arrays.asList(MyGlobalApp.mDrawerItems).contains("Admin"));
		// The business user is put back in memory only. If logging out had left it in preferences,
		// the restart would restore it. Id 0 proves the stored user was cleared too.
		MyGlobalApp.mLoginGlobalUser = new LoginGlobalUser(8, 5001);
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(0, MyGlobalApp.mLoginGlobalUser.getUserID());
	}

	@Test
	public void adminShowsTheSignedInBusinessListing() {
		// A business user signed in before the start: MainActivity.onResume adds "Admin".
		MyGlobalApp.setLoginGlobalUser(new LoginGlobalUser(8, 5001));
		MyGlobalApp.modifyDrawermenuItems();
		MainActivity home = startHome();
		assertEquals("Admin", shownAt(home, "Admin"));
		// open() also checks that the started intent carries "Admin" as its DefaultFragmentMode
		// extra.
		Activity admin = open(home, "Admin");
		ListView list = admin.findViewById(R.id.containerList);
		// The listing loads asynchronously. The test waits for any row, then requires exactly one,
		// the signed-in business.
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Blue Ridge Coffee House", ((JSONObject) list.getAdapter().getItem(0)).optString("name"));
	}

	@Test
	public void favoritesListsTheLongPressedResultUntilPressedAgain() {
		// The search state that ListMapActivity reads during setup: keyword, place text, zero
		// coordinates, option type 0 and no section.
		MyGlobalApp.mSearchKeyword = "Coffee";
		MyGlobalApp.mSearchHomeLocationString = "Kingston, Jamaica";
		MyGlobalApp.mSearchHomeLocationLatitudeE6 = 0;
		MyGlobalApp.mSearchHomeLocationLongitudeE6 = 0;
		MyGlobalApp.mPageSearchOptionType = 0;
		MyGlobalApp.APP_SEARCH_SECTION = "";
		Activity results = Robolectric.buildActivity(ListMapActivity.class).setup().get();
		ListView list = results.findViewById(R.id.listMapList);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// pos stays -1 if the listing is absent, which the assertion below catches. If the name
		// matched more than once, the last match would win.
		int pos = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("Blue Ridge Coffee House".equals(((JSONObject) list.getAdapter().getItem(i)).optString("name"))) pos = i;
		assertTrue(pos >= 0);
		// A long press toggles the favorite. The list is stored as a JSON array under "favorites"
		// in the default SharedPreferences, and this listing's id there is 3.
		list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
		assertEquals(1, favorites().length());
		assertEquals(3, favorites().optJSONObject(0).optInt("id"));

		// A new home activity opens Favorites, so the screen's single row must come from the
		// stored list.
		ListView favorites = open(startHome(), "Favorites").findViewById(R.id.containerList);
		assertEquals(1, favorites.getAdapter().getCount());
		assertEquals("Blue Ridge Coffee House", ((JSONObject) favorites.getAdapter().getItem(0)).optString("name"));

		// The second long press on the same row removes the entry, leaving an empty array.
		list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
		assertEquals(0, favorites().length());
	}

	@Test
	public void contactUsShowsTheTextAndMailsTheContactAddress() {
		MyGlobalApp.SETTING_CONTACT_TEXT = "Write to us.";
		MyGlobalApp.SETTING_CONTACT_EMAIL = "info@directory.example";
		Activity contact = open(startHome(), "Contact Us");
		assertEquals("Write to us.", text(contact));
		// The button must start an ACTION_SENDTO intent whose data is "mailto:" followed by
		// SETTING_CONTACT_EMAIL.
		contact.findViewById(R.id.containerContactButton).performClick();
		Intent mail = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:info@directory.example", mail.getDataString());
	}

	@Test
	public void legalShowsTermsAndPrivacyPolicy() {
		MyGlobalApp.SETTING_TERMS_AND_CONDITIONS = "Listings are provided as they are.";
		// The empty policy setting alongside a non-empty policy text: the Legal screen is expected
		// to show the text, after the terms.
		MyGlobalApp.SETTING_PRIVACY_POLICY = "";
		MyGlobalApp.SETTING_PRIVACY_POLICY_TEXT = "We keep your searches on this device.";
		String legal = text(open(startHome(), "Legal"));
		assertTrue(legal, legal.contains("Listings are provided as they are."));
		assertTrue(legal, legal.contains("We keep your searches on this device."));
	}

	@Test
	public void anEmptyTextSaysThereIsNothingToShow() {
		MyGlobalApp.SETTING_ABOUT_TEXT = "";
		Activity about = open(startHome(), "About Us");
		// With an empty about text, the screen shows the resource string screens_nothing_to_show
		// in place of blank text.
		assertEquals(about.getString(R.string.screens_nothing_to_show), text(about));
	}

	@Test
	public void settingsWheelLaysTheHomeScreenOutAsAWheelAndKeepsIt() {
		MainActivity home = startHome();
		assertEquals(View.VISIBLE, home.findViewById(R.id.gridViewFlipper).getVisibility());
		click(home, "Settings");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		// Item 1 of the Settings dialog selects mode "2", the wheel. Idling the looper runs the
		// work the click posts before the checks.
		shadowOf(dialog).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE);
		assertTrue(MyGlobalApp.LOCAL_USER_SETTING_HAS_BEEN_SET);
		// The choice must be saved both in memory and in preferences, together with the flag that
		// marks a user-made setting.
		SharedPreferences prefs = prefs();
		assertEquals("2", prefs.getString("SETTING_SHORTCUT_DISPLAY_MODE", null));
		assertTrue(prefs.getBoolean("LOCAL_USER_SETTING_HAS_BEEN_SET", false));
		assertEquals(View.VISIBLE, home.findViewById(R.id.wheelViewFlipper).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.gridViewFlipper).getVisibility());
	}

	@Test
	public void settingsCantChangeTheLayoutWhenTheAppForbidsIt() {
		MyGlobalApp.SETTING_ENABLE_USER_DISPLAY = false;
		MainActivity home = startHome();
		// The latest dialog is captured before the click. assertSame then proves the click opened
		// no new dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(home, "Settings");
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("The home page layout can't be changed in this app", ShadowToast.getTextOfLatestToast());
		assertEquals("1", MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.gridViewFlipper).getVisibility());
	}

	@Test
	public void exitDoesWhatTheBackKeyExitDoes() {
		MainActivity home = startHome();
		MyGlobalApp.APP_SELECTED_AIRPORT_CODE = "KIN";
		MyGlobalApp.APP_SELECTED_AIRPORT_NAME = "Kingston";
		MyGlobalApp.setSelectedAirport();
		MyGlobalApp.mFlightStatusRetrivealTimeStamp = 12345L;
		// System.exit is caught by a temporary SecurityManager whose checkExit throws ExitCalled.
		// Its checkPermission overrides allow everything else, so the rest of the test keeps
		// running.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled();
			}
		});
		try {
			click(home, "Exit");
			// Reaching this line means the Exit entry returned without calling System.exit.
			fail("System.exit was not called");
		}
		catch (ExitCalled expected) {
		}
		finally {
			// The previous manager is restored in finally, whether or not exit was called, so the
			// stub cannot outlive this test.
			System.setSecurityManager(old);
		}
		// Exit must clear the selected airport in memory and in preferences, zero the
		// flight-status time stamp and kill the process, which ShadowProcess records.
		assertEquals("", MyGlobalApp.APP_SELECTED_AIRPORT_CODE);
		assertEquals(0L, MyGlobalApp.mFlightStatusRetrivealTimeStamp);
		assertEquals("", prefs().getString("APP_SELECTED_AIRPORT_CODE", null));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void weatherAndDividerRowsAreNotClickable() {
		MainActivity home = startHome();
		ListView list = drawer(home);
		for (String header : new String[] { "Weather", "" }) {
			// The "Weather" header and the "" divider are looked up by label like any entry.
			// isEnabled false means the list ignores clicks on them.
			int pos = Arrays.asList(MyGlobalApp.mDrawerItems).indexOf(header);
			assertFalse(header, list.getAdapter().isEnabled(pos));
		}
	}

	/**
	 * Thrown out of System.exit by the stub's checkExit. Its own subtype lets the test catch only
	 * this exit and let any other SecurityException fail the test.
	 */
	private static class ExitCalled extends SecurityException {
	}

	/**
	 * Also asserts that the adapter is a DrawerListAdapter, so every helper reads rows through
	 * that adapter.
	 */
	private static ListView drawer(MainActivity home) {
		ListView list = home.findViewById(R.id.drawer_listView);
		assertTrue(list.getAdapter() instanceof DrawerListAdapter);
		return list;
	}

	/** Clicks the drawer row with this label. */
	private static void click(MainActivity home, String label) {
		ListView list = drawer(home);
		// The position in mDrawerItems is used as the list position. This relies on the adapter
		// keeping the array's order.
		int pos = Arrays.asList(MyGlobalApp.mDrawerItems).indexOf(label);
		assertTrue(label, pos >= 0);
		// The row view built by the adapter is passed in as the clicked view, with the position
		// also used as the id. Idling then runs anything the click posted to the main thread.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text the drawer's row for this label shows. */
	private static String shownAt(MainActivity home, String label) {
		ListView list = drawer(home);
		int pos = Arrays.asList(MyGlobalApp.mDrawerItems).indexOf(label);
		assertTrue(label, pos >= 0);
		View row = list.getAdapter().getView(pos, null, list);
		// Reads the second child of the row's LinearLayout, the TextView that holds the label.
		return ((TextView) ((LinearLayout) row).getChildAt(1)).getText().toString();
	}

	/** Clicks the entry and runs the MainContainerActivity it starts. */
	private static Activity open(MainActivity home, String label) {
		click(home, label);
		Intent intent = started(home, MainContainerActivity.class);
		assertNotNull(label, intent);
		// The label doubles as the DefaultFragmentMode extra that tells the container which screen
		// to show.
		assertEquals(label, intent.getStringExtra("DefaultFragmentMode"));
		return Robolectric.buildActivity(MainContainerActivity.class, intent).setup().get();
	}

	/** The next activity of this class that a started (the app also asks for permissions). */
	private static Intent started(Activity a, Class<?> c) {
		// Drains the queue of started activities and returns the first intent naming class c.
		// Intents without a component, such as permission requests, and intents for other classes
		// are consumed and lost. It returns null once the queue is empty.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return i;
		}
		return null;
	}

	private static String text(Activity container) {
		return ((TextView) container.findViewById(R.id.containerText)).getText().toString();
	}

	private static JSONArray favorites() {
		try {
			// A missing key reads as "[]", an empty array. A parse failure fails the test as an
			// AssertionError.
			return new JSONArray(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("favorites", "[]"));
		}
		catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void logIn(MainActivity home, String user, String password) {
		click(home, "Log In");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<EditText> fields = new ArrayList<>();
		// The dialog's EditTexts are collected in view-tree order. There must be exactly two: the
		// first takes the user name, the second the password.
		collect(dialog.getWindow().getDecorView(), fields);
		assertEquals(2, fields.size());
		fields.get(0).setText(user);
		fields.get(1).setText(password);
		// The positive button sends the login. The outcome arrives later, so callers wait for it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static void collect(View v, List<EditText> out) {
		// Walks the tree depth-first, adding a view before its children, so fields come out in
		// layout order.
		if (v instanceof EditText) out.add((EditText) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
