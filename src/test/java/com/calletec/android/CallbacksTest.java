/*
 * Tests MainActivity's callbacks by calling them directly: onLocationChanged, onActivityResult,
 * the hint timers and a settings refresh. Each test then waits for the threads or AsyncTasks those
 * callbacks start. The @Before clears the fixed search location and the default home coordinates,
 * so each test starts with no location known. Tests whose callbacks start MainActivity's own
 * threads join them before returning.
 */
package com.calletec.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** MainActivity's callbacks: country hint, GPS fix, spoken place, place lookup in flight and new settings. */
public class CallbacksTest extends AppTest {
	@Before
	public void home() {
		MyGlobalApp.SETTING_DISABLE_HINTS = false;
		MyGlobalApp.mIsSearchLocationFixed = false;
		MyGlobalApp.mCurrentDefaultBestLocation = null;
		MyGlobalApp.mDefaultHomeLocationLatitudeE6 = 0;
		MyGlobalApp.mDefaultHomeLocationLongitudeE6 = 0;
	}

	@Test
	public void countryHintFollowsTheHomeHintUnlessThatIsDismissed() {
		MyGlobalApp.mHintOnHomePage = false;
		MyGlobalApp.mHintOnSelectCountryPage = false;
		MainActivity home = startHome();
		View countryHint = home.findViewById(R.id.hint_country_page_panel);
		assertEquals(View.GONE, countryHint.getVisibility());
		// Moves the main looper clock six seconds, by which time the country hint must be shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(View.VISIBLE, countryHint.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.hint_home_page_panel).getVisibility());

		MyGlobalApp.mHintOnHomePage = false;
		MyGlobalApp.mHintOnSelectCountryPage = false;
		// On a second start, dismissing the home hint before the delay keeps the country hint
		// hidden.
		home = startHome();
		home.findViewById(R.id.hint_home_page_panel).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(View.GONE, home.findViewById(R.id.hint_country_page_panel).getVisibility());
	}

	@Test
	public void gpsFixFillsTheWhereBox() {
		MainActivity home = startHome();
		Location fix = new Location("gps");
		fix.setLatitude(18.47);
		fix.setLongitude(-77.92);
		fix.setAccuracy(30);
		// The time is set to now so the fix is current when the activity receives it.
		fix.setTime(System.currentTimeMillis());
		home.onLocationChanged(fix);
		Button where = home.findViewById(R.id.searchLocationbutton);
		// The place name comes from work off the main thread, so the test waits until the where
		// button shows it.
		waitFor(() -> "Montego Bay, Jamaica".equals(where.getText().toString()));
		assertEquals("Montego Bay, Jamaica", MyGlobalApp.mSearchHomeLocationString);
		// The latitude is stored times 1,000,000: 18.47 × 1,000,000 = 18,470,000.
		assertEquals(18470000, MyGlobalApp.mSearchHomeLocationLatitudeE6);
		workerThreadsEnd();
	}

	@Test
	public void spokenPlaceBecomesTheSearchLocation() {
		MainActivity home = startHome();
		ArrayList<String> words = new ArrayList<String>();
		// The spoken phrase is split into the keyword "restaurants" and the place "montego bay",
		// even with the double space.
		words.add("restaurants in  montego bay");
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, words);
		// 1234 is the request code that MainActivity's onActivityResult answers with a spoken
		// search.
		home.onActivityResult(1234, Activity.RESULT_OK, result);
		waitFor(() -> {
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return started != null && started.getComponent() != null && started.getComponent().getClassName().equals(ListMapActivity.class.getName());
		});
		assertEquals("restaurants", MyGlobalApp.mSearchKeyword);
		assertEquals("Montego Bay, Jamaica", MyGlobalApp.mSearchHomeLocationString);
		workerThreadsEnd();
	}

	/** MainActivity's own threads (reverse geocode, spoken search) end once their work is posted. */
	private static void workerThreadsEnd() {
		// Joins each thread whose class is nested in MainActivity for up to 5 s. Each must have
		// ended, so none carries over into the next test.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getEnclosingClass() != MainActivity.class) continue;
			try { t.join(5000); } catch (InterruptedException e) { throw new RuntimeException(e); }
			assertFalse(t.isAlive());
		}
	}

	@Test
	public void placeLookupInFlightHoldsBackKeywordRequests() {
		MainActivity home = startHome();
		ArrayList<Runnable> pending = new ArrayList<Runnable>();
		// AsyncTasks started from now on are queued in pending instead of running, so a place
		// lookup stays in flight.
		ShadowPausedAsyncTask.overrideExecutor(pending::add);
		try {
			home.findViewById(R.id.search_location_textfield).requestFocus();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(home.isRetrievingData);
			// Focusing the location field starts exactly one lookup and sets isRetrievingData.
			assertEquals(1, pending.size());
			home.findViewById(R.id.search_keyword_textfield).requestFocus();
			shadowOf(Looper.getMainLooper()).idle();
			// While that lookup is in flight, focusing the keyword field queues no further task,
			// yet the keyword list stays enabled.
			assertEquals(1, pending.size());
			assertTrue(home.findViewById(R.id.keyword_listView).isEnabled());
			// Running the queued lookup lets it finish and clear isRetrievingData.
			pending.remove(0).run();
			waitFor(() -> !home.isRetrievingData);
		}
		finally {
			// Restores Robolectric's normal executor even when an assertion fails, so later tests
			// do not have their tasks queued.
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
	}

	@Test
	public void newSettingsLayTheHomeScreenOutAnew() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity before = controller.get();
		MyGlobalApp.storeSettings();
		// Resuming after storeSettings must clear the refresh flag and recreate the activity, so
		// controller.get() returns a new instance.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MyGlobalApp.CMS_SETTING_ALL_Variables_Refresh);
		assertNotSame(before, controller.get());
	}
}
