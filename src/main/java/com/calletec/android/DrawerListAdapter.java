/*
 * Builds every slide-menu row in code rather than from layouts, and turns a tap into navigation, a
 * home-layout change, a log in or log out, or leaving the app. The row kind is worked out again
 * from the shared MyGlobalApp arrays on each call, so getCount, getItemViewType, isEnabled and
 * onItemClick agree on a position only while those arrays are not swapped between calls. Log in
 * runs on its own thread and hands its result back to the UI thread, where the global user is
 * stored and userChanged rebuilds the menu arrays and refreshes the list. Home, layout changes and
 * Exit with notification permission cast the activity to MainActivity, so the adapter must be
 * built with one.
 */
package com.calletec.android;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * Rows and clicks of the slide menu. The rows are MyGlobalApp.mDrawerItems / mDrawerImageIcons,
 * read on every call because those arrays are replaced while the app runs. A row with icon 0 is a
 * header: a divider when its label is empty, the current weather when its label is "Weather", a
 * section title otherwise; headers can't be clicked. A click closes the drawer and acts by the
 * row's label.
 */
public class DrawerListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	/**
	 * The three kinds match getViewTypeCount's 3; the list hands a row back as convertView only to
	 * a position of the same kind, which is why getView casts it without checking.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;
	private static final int TYPE_WEATHER = 2;

	/**
	 * Used when the reply has no "error" text and no positive "userid".
	 */
	private static final String WRONG_LOGIN = "Wrong user name or password";

	private final Activity mActivity;
	private final MenuDrawer mDrawer;

	public DrawerListAdapter(Activity activity, MenuDrawer drawer) {
		mActivity = activity;
		mDrawer = drawer;
	}

	@Override
	public int getCount() {
		// Either array may still be null before the menu is first built; the list is then empty.
		if (MyGlobalApp.mDrawerItems == null || MyGlobalApp.mDrawerImageIcons == null) {
			return 0;
		}
		// The shorter array sets the count, so a label without an icon, or an icon without a
		// label, is never shown; for example 10 labels and 9 icons give 9 rows.
		return Math.min(MyGlobalApp.mDrawerItems.length, MyGlobalApp.mDrawerImageIcons.length);
	}

	@Override
	public Object getItem(int position) {
		return MyGlobalApp.mDrawerItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (iconAt(position) != 0) {
			return TYPE_ITEM;
		}
		// Only icon-0 rows get here; the exact label "Weather" picks the weather row, and any
		// other label, empty included, a header or divider.
		return "Weather".equals(MyGlobalApp.mDrawerItems[position]) ? TYPE_WEATHER : TYPE_HEADER;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// The bounds check lets any position be passed, as onItemClick does, and keeps iconAt from
		// indexing past the shorter array.
		return position >= 0 && position < getCount() && iconAt(position) != 0;
	}

	/**
	 * A null icon counts as 0, which makes the row a header.
	 */
	private int iconAt(int position) {
		Integer icon = MyGlobalApp.mDrawerImageIcons[position];
		return icon == null ? 0 : icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String label = MyGlobalApp.mDrawerItems[position];
		switch (getItemViewType(position)) {
		case TYPE_ITEM: {
			// Plain items use a 28 dp icon and 16 sp text.
			LinearLayout row = (LinearLayout) (convertView != null ? convertView : newRow(28, 16));
			((ImageView) row.getChildAt(0)).setImageResource(iconAt(position));
			((TextView) row.getChildAt(1)).setText(label);
			return row;
		}
		case TYPE_WEATHER: {
			// The weather row has the same shape as an item row, with a larger icon and smaller
			// text.
			LinearLayout row = (LinearLayout) (convertView != null ? convertView : newRow(40, 14));
			ImageView image = (ImageView) row.getChildAt(0);
			TextView text = (TextView) row.getChildAt(1);
			WeatherItem weather = MyGlobalApp.HOME_WEATHER_ITEM;
			if (weather == null) {
				// No weather yet: the row takes no room.
				row.setPadding(0, 0, 0, 0);
				image.setVisibility(View.GONE);
				text.setVisibility(View.GONE);
				return row;
			}
			// Padding and text visibility are set again because the no-weather branch may have
			// zeroed and hidden them on this recycled row.
			int pad = dp(16);
			row.setPadding(pad, pad, pad, pad);
			text.setVisibility(View.VISIBLE);
			String place = weather.getCity() == null ? "" : weather.getCity();
			if (weather.getStateCode() != null && weather.getStateCode().length() > 0) {
				place = place + ", " + weather.getStateCode();
			}
			// For example a temperature of 72, unit "F" and condition "Sunny" give "72°F  Sunny";
			// a missing unit leaves just "72°".
			String now = weather.getTemperature() + "\u00B0" + (weather.getUnit() == null ? "" : weather.getUnit());
			if (weather.getConditionText() != null && weather.getConditionText().length() > 0) {
				now = now + "  " + weather.getConditionText();
			}
			// The place line, city plus ", " and state code when there is one, goes above the
			// temperature only when it is not empty.
			text.setText(place.length() > 0 ? place + "\n" + now : now);
			if (weather.getIconURL() != null && weather.getIconURL().length() > 0) {
				image.setVisibility(View.VISIBLE);
				try {
					// Glide is tied to the activity's lifecycle; if the call throws, the icon is
					// hidden instead of the row failing.
					Glide.with(mActivity).load(weather.getIconURL()).into(image);
				}
				catch (Exception e) {
					image.setVisibility(View.GONE);
				}
			}
			else {
				image.setVisibility(View.GONE);
			}
			return row;
		}
		default: {
			// A recycled header keeps its last text, padding, background and layout params, so
			// both branches below set every one of them.
			TextView header = (TextView) (convertView != null ? convertView : new TextView(mActivity));
			if (label == null || label.length() == 0) {
				// A divider: a thin grey line.
				header.setText("");
				header.setPadding(0, 0, 0, 0);
				header.setBackgroundColor(0xFFDDDDDD);
				// The max keeps the divider at least one pixel tall whatever the density.
				header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1))));
			}
			else {
				header.setText(label.toUpperCase());
				header.setTextColor(Color.GRAY);
				header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				header.setPadding(dp(16), dp(12), dp(16), dp(4));
				header.setBackgroundColor(Color.TRANSPARENT);
				header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			return header;
		}
		}
	}

	/**
	 * A row of an icon (iconDp square) and a text (textSp).
	 */
	private LinearLayout newRow(int iconDp, int textSp) {
		// getView reads child 0 as the image and child 1 as the text, so the order of addView
		// calls below must stay.
		LinearLayout row = new LinearLayout(mActivity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(dp(16), dp(12), dp(16), dp(12));
		row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView image = new ImageView(mActivity);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		row.addView(image, new LinearLayout.LayoutParams(dp(iconDp), dp(iconDp)));

		TextView text = new TextView(mActivity);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSp);
		text.setTextColor(Color.WHITE);
		if (MyGlobalApp.mOpenSanstf != null) {
			text.setTypeface(MyGlobalApp.mOpenSanstf);
		}
		else {
			text.setTypeface(Typeface.DEFAULT);
		}
		// Width 0 with weight 1 gives the text all the space left after the icon.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		params.leftMargin = dp(16);
		row.addView(text, params);
		return row;
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 16 dp at density 1.5 is 16 * 1.5 + 0.5 = 24.5, cast down to
		// 24.
		return (int) (value * mActivity.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Headers, dividers and the weather row do nothing and leave the drawer open.
		if (!isEnabled(position)) {
			return;
		}
		String label = MyGlobalApp.mDrawerItems[position];
		// The drawer is closed before acting, so dialogs and new screens show over the content.
		mDrawer.closeMenu();

		if ("Home".equals(label)) {
			goHome();
		}
		else if ("Log In".equals(label)) {
			showLogInDialog();
		}
		else if ("Log Out".equals(label)) {
			MyGlobalApp.setLoginGlobalUser(null);
			userChanged();
			Toast.makeText(mActivity, "You are logged out", Toast.LENGTH_SHORT).show();
		}
		else if ("Settings".equals(label)) {
			showSettingsDialog();
		}
		else if ("Exit".equals(label)) {
			exitApp();
		}
		else if ("Favorites".equals(label) || "About Us".equals(label) || "Contact Us".equals(label) || "Legal".equals(label) || "Admin".equals(label)) {
			// The label itself travels as "DefaultFragmentMode"; a label matched by none of these
			// branches only closes the drawer.
			Intent intent = new Intent(mActivity, MainContainerActivity.class);
			intent.putExtra("DefaultFragmentMode", label);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Brings the home screen back to its first page, as MainActivity.onResume does when
	 * MyGlobalApp.needToRestoreHomeScreen is set.
	 */
	private void goHome() {
		MainActivity main = (MainActivity) mActivity;
		// "2" is the wheel, "1" the grid and any other value, unset included, the ribbon, the same
		// mapping the settings dialog writes.
		if ("2".equals(MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE)) {
			main.WheelViewOnSwipeRight();
		}
		else if ("1".equals(MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE)) {
			main.GridViewOnSwipeRight();
		}
		else {
			// The ribbon's own refresh rebuilds its news, movie and flight fragments.
			main.mRefreshRibbonButton.performClick();
		}
		// Runs after the page change whatever the layout.
		main.restoreViewStates();
	}

	/**
	 * What MainActivity's back key does at the home screen: minimize when the app keeps
	 * notifications, otherwise forget the selected airport and end the process.
	 */
	private void exitApp() {
		if (MyGlobalApp.mHasNotificationPermission) {
			((MainActivity) mActivity).minimizeApp();
			return;
		}
		// With the selection cleared, the next flight fragment falls back to the default airport,
		// and a zero stamp marks the flight data as never fetched.
		MyGlobalApp.APP_SELECTED_AIRPORT_CODE = "";
		MyGlobalApp.APP_SELECTED_AIRPORT_NAME = "";
		MyGlobalApp.setSelectedAirport();
		MyGlobalApp.mFlightStatusRetrivealTimeStamp = 0;
		// System.exit after it is reached only if killProcess returns.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	private void showSettingsDialog() {
		if (!MyGlobalApp.SETTING_ENABLE_USER_DISPLAY) {
			Toast.makeText(mActivity, "The home page layout can't be changed in this app", Toast.LENGTH_LONG).show();
			return;
		}
		// modes and the labels below are parallel, so which picks "1" Grid, "2" Wheel or "3"
		// Ribbon.
		final String[] modes = { "1", "2", "3" };
		// A mode outside "1" to "3" gives -1, and the dialog opens with nothing checked.
		int checked = Arrays.asList(modes).indexOf(MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE);
		new AlertDialog.Builder(mActivity)
			.setTitle("Home Page Layout")
			.setSingleChoiceItems(new String[] { "Grid", "Wheel", "Ribbon" }, checked, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					setDisplayMode(modes[which]);
				}
			})
			.setNegativeButton("Cancel", null)
			.show();
	}

	private void setDisplayMode(String mode) {
		MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = mode;
		// Only the chosen layout's flag is set to true; the other two keep their values.
		if ("1".equals(mode)) {
			MyGlobalApp.SETTING_ENABLE_USER_GRID = true;
		}
		else if ("2".equals(mode)) {
			MyGlobalApp.SETTING_ENABLE_USER_WHEEL = true;
		}
		else {
			MyGlobalApp.SETTING_ENABLE_USER_RIBBON = true;
		}
		// The user's choice now wins over the server's display mode, also after a restart.
		MyGlobalApp.LOCAL_USER_SETTING_HAS_BEEN_SET = true;
		MyGlobalApp.storeSettings();
		// Each layout has its own flight panel container, so the next flight request fills the new one.
		MyGlobalApp.mFlightStatusRetrivealTimeStamp = 0;
		// goHome reads the mode just stored, so it must come after it.
		goHome();
	}

	private void showLogInDialog() {
		final EditText userName = new EditText(mActivity);
		userName.setHint("User name");
		userName.setSingleLine();
		userName.setInputType(InputType.TYPE_CLASS_TEXT);
		final EditText password = new EditText(mActivity);
		password.setHint("Password");
		password.setSingleLine();
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		LinearLayout form = new LinearLayout(mActivity);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setPadding(dp(20), dp(8), dp(20), 0);
		form.addView(userName);
		form.addView(password);

		new AlertDialog.Builder(mActivity)
			.setTitle("Log In")
			.setView(form)
			.setPositiveButton("Log In", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the user name is trimmed; the password is sent exactly as typed.
					String name = userName.getText().toString().trim();
					String secret = password.getText().toString();
					// With a field empty a toast explains why, and the dialog still closes, so the
					// user has to open it again.
					if (name.length() == 0 || secret.length() == 0) {
						Toast.makeText(mActivity, "Please enter your user name and password", Toast.LENGTH_LONG).show();
						return;
					}
					logIn(name, secret);
				}
			})
			.setNegativeButton("Cancel", null)
			.show();
	}

	/**
	 * Signs in on a background thread (GET <search server>/callback?f=login) and reports the
	 * outcome on the UI thread.
	 */
	private void logIn(final String name, final String password) {
		// The request can't run on the UI thread, so it gets a thread of its own; no handle to it
		// is kept.
		new Thread(new Runnable() {

			@Override
			public void run() {
				LoginGlobalUser user = null;
				String message;
				try {
					// Name and password are both URL-encoded with the app charset before going
					// into the query.
					String url = String.format("%s/callback?gp=%s&f=login&u=%s&p=%s", MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, IP_Methods.enc(name, MyGlobalApp.ENCODING_CHARSET), IP_Methods.enc(password, MyGlobalApp.ENCODING_CHARSET));
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
					connection.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
					try {
						// A status of 400 or more reads the error stream, so an error text in the
						// JSON body still reaches the user.
						InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
						JSONObject result = new JSONObject(IP_Methods.convertStreamToString(in, MyGlobalApp.ENCODING_CHARSET));
						// Success needs no "error" key and a userid above 0; businessid defaults
						// to 0 and the greeting falls back to the typed name.
						if (!result.has("error") && result.optInt("userid", 0) > 0) {
							String shownName = result.optString("name", name);
							user = new LoginGlobalUser(result.getInt("userid"), result.optInt("businessid", 0));
							message = "Welcome, " + shownName;
						}
						else {
							message = result.optString("error", WRONG_LOGIN);
						}
					}
					finally {
						connection.disconnect();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					// Any failure, such as no connection, a timeout or a body that isn't JSON,
					// gives this message and leaves user null.
					message = "Could not log in. Please check your connection and try again.";
				}

				// Copied into finals so the UI runnable can capture them.
				final LoginGlobalUser signedIn = user;
				final String text = message;
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The global user is stored on the UI thread, before the toast.
						if (signedIn != null) {
							MyGlobalApp.setLoginGlobalUser(signedIn);
							userChanged();
						}
						// The toast is skipped for a finishing activity, but a signed-in user is
						// still stored.
						if (!mActivity.isFinishing()) {
							Toast.makeText(mActivity, text, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}

	/** After a log in or out: "Log In" / "Log Out" swap; MainActivity.onResume adds or removes "Admin". */
	private void userChanged() {
		// modifyDrawermenuItems replaces the shared arrays; notifyDataSetChanged makes the list
		// read them again through getCount and getView.
		MyGlobalApp.modifyDrawermenuItems();
		notifyDataSetChanged();
	}
}
