/*
 * Tests that MainActivity builds its home screen in each shortcut display mode, pins a sticky
 * header on scroll and opens the drawer. Before each test, the shortcut lists are nulled so the
 * home screen is rebuilt from MyGlobalApp.mCategories. Every check compares shown labels with that
 * category order. Visible texts are collected by walking view trees, and the wheel's entries are
 * read from a private field by reflection.
 */
package com.calletec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** MainActivity opens its home screen: the shortcuts in each display mode, the sticky header, the drawer. (Searches: SearchTest.) */
public class HomeScreenTest extends AppTest {

	@Before
	public void firstRun() {
		// Empty shortcut lists: the home screen starts as on a first run, from myApp's categories.
		MyGlobalApp.mSettingShortcutList = null;
		MyGlobalApp.mSettingRibbonShortcutList = null;
		// Three grid columns and a guest user, so the drawer has "Log In" and no "Admin".
		MyGlobalApp.SETTING_GRID_COLUMS = 3;
		MyGlobalApp.setLoginGlobalUser(null); // a guest: the drawer has "Log In" and no "Admin"
		MyGlobalApp.modifyDrawermenuItems();
	}

	// ---------------------------------------------------------------- the home screen

	@Test
	public void homeScreenShowsMyAppsCategoriesInEachDisplayMode() throws Exception {
		// In every mode, the expected labels are mCategories in their own order.
		List<String> categories = Arrays.asList(MyGlobalApp.mCategories);
		MainActivity grid = startHome();
		assertEquals("1", MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE);
		assertEquals(categories, shownTexts(grid.findViewById(R.id.shortcutgridview)));
		assertOnly(grid, R.id.gridViewFlipper);

		// The mode is a static string read during setup, so each change needs a new activity: "2"
		// is the wheel and "3" the ribbon.
		MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "2";
		MainActivity wheel = startHome();
		List<String> entries = new ArrayList<String>();
		// The wheel's labels are read from the entries it holds, taken from RotaryWheelView's
		// private mEntries field.
		for (RotaryWheelMenuEntry e : wheelEntries(wheel)) entries.add(e.getLabel());
		assertEquals(categories, entries);
		assertTrue(wheel.findViewById(R.id.wheelView).isShown());
		assertOnly(wheel, R.id.wheelViewFlipper);

		MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "3";
		MainActivity ribbon = startHome();
		AdapterView<?> twoWay = ribbon.findViewById(R.id.mTwoWayView);
		assertEquals(categories.size(), twoWay.getAdapter().getCount());
		// The ribbon's adapter holds every category, but only the laid-out cells are visible.
		// Those must be a leading slice of the categories, with at least one shown.
		List<String> cells = shownTexts(twoWay);
		assertTrue(cells.size() > 0);
		assertEquals(categories.subList(0, cells.size()), cells);
		assertOnly(ribbon, R.id.ribbonControlerLayout);
	}

	@Test
	public void scrollingTheHomeScreenPinsTheStickyHeaderAndSearchBar() {
		MainActivity a = startHome();
		View sticky = a.findViewById(R.id.StickyheaderLayout), header = a.findViewById(R.id.headerLayout);
		View stickyBar = a.findViewById(R.id.inputContainerPanel);
		ObservableScrollView scroll = a.findViewById(R.id.scrollContainerLayout);
		assertEquals(View.GONE, stickyBar.getVisibility());

		// With the sticky header off, even a small scroll leaves the normal header and no sticky
		// search bar.
		MyGlobalApp.SETTING_STICKY_HEADER = false;
		scroll.scrollTo(0, 5);
		assertEquals(View.GONE, sticky.getVisibility());
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(View.GONE, stickyBar.getVisibility());

		MyGlobalApp.SETTING_STICKY_HEADER = true;
		// A scroll far past the end is clamped, so the test only requires that it moved at all.
		scroll.scrollTo(0, 10000);
		assertTrue(scroll.getScrollY() > 0);
		assertEquals(View.VISIBLE, sticky.getVisibility());
		assertEquals(View.GONE, header.getVisibility());
		assertEquals(View.VISIBLE, stickyBar.getVisibility());
	}

	@Test
	public void menuIconOpensTheDrawerWithMyAppsEntries() {
		MainActivity a = startHome();
		a.findViewById(R.id.imageViewMenu).performClick();
		// later(2000) lets the drawer finish opening before its visibility is checked.
		later(2000);
		assertTrue(a.mDrawer.isMenuVisible());
		ListView rows = a.findViewById(R.id.drawer_listView);
		assertEquals(MyGlobalApp.mDrawerItems.length, rows.getAdapter().getCount());
		List<String> labels = new ArrayList<String>();
		// Rows with icon 0 are headers and dividers, so only rows with an icon count as entries.
		for (int i = 0; i < MyGlobalApp.mDrawerItems.length; i++)
			if (MyGlobalApp.mDrawerImageIcons[i] != 0) labels.add(MyGlobalApp.mDrawerItems[i]);
		assertEquals(Arrays.asList("Home", "Log In", "Favorites", "About Us", "Contact Us", "Settings", "Exit", "Legal"), labels);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) shown.addAll(shownTexts(rows.getAdapter().getView(i, null, rows)));
		// Each entry's label must appear among the visible texts of the drawer's rows.
		assertTrue(shown.containsAll(labels));
	}

	// ---------------------------------------------------------------- helpers

	/** Only the container of the current display mode is shown. */
	private static void assertOnly(Activity a, int shown) {
		// isShown must be true for the current mode's container and false for both others.
		for (int id : new int[] { R.id.gridViewFlipper, R.id.wheelViewFlipper, R.id.ribbonControlerLayout })
			assertEquals(id == shown, a.findViewById(id).isShown());
	}

	private static List<String> shownTexts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE is skipped with its whole subtree. TextViews with empty text
		// are left out.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	@SuppressWarnings("unchecked")
	private static List<RotaryWheelMenuEntry> wheelEntries(MainActivity a) throws Exception {
		// Reflection on the private field. Renaming mEntries in RotaryWheelView breaks this
		// helper.
		Field f = RotaryWheelView.class.getDeclaredField("mEntries");
		f.setAccessible(true);
		return (List<RotaryWheelMenuEntry>) f.get(a.findViewById(R.id.wheelView));
	}
}
