package com.calletec.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the tests: the device id that a phone always has, waiting for the app's background work, and the helpers they share.
 * MyGlobalApp's statics outlive a test, so a settings refresh and the sticky
 * bars that one test's downloaded settings set are not left to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void deviceId() {
		MyGlobalApp.CMS_SETTING_ALL_Variables_Refresh = false;
		MyGlobalApp.SETTING_STICKY_WHAT = false;
		MyGlobalApp.SETTING_STICKY_WHERE = false;
		MyGlobalApp.SETTING_STICKY_RIBBON_BAR = false;
		MyGlobalApp.SETTING_HIDE_WHERE_BOX = false;
		// A fixed id, so anything derived from it is the same in every test.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-1");
	}

	/** Runs the main looper until the condition holds (the app's tasks run on real threads). */
	static void waitFor(BooleanSupplier condition) {
		// A 20 s cap. The looper is idled before each check so results posted from worker threads
		// get delivered. The 50 ms sleep gives those threads time to run.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Runs the main looper with the clock moved on (debounces, animations). */
	static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The value the stand-in server's /counts shows for a dotted key (0 when absent). */
	static int count(String key) {
		// Read fresh on every call, so compare against a value taken before the action.
		try (InputStream in = new URL("http://127.0.0.1/counts").openStream()) {
			JSONObject o = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			String[] parts = key.split("\\.");
			// "adViews.byAd.105" walks adViews, then byAd, then reads 105. The first missing
			// object makes the result 0.
			for (int i = 0; i < parts.length - 1 && o != null; i++) o = o.optJSONObject(parts[i]);
			return o == null ? 0 : o.optInt(parts[parts.length - 1]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyGlobalApp", Context.MODE_PRIVATE);
	}

	/** The text of the TextView with this id under root. */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static MainActivity startHome() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// setup() already resumed the activity. The extra idle runs the work it posted.
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}
}
