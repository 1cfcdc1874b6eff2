/*
 * Tests the IP_Methods static helpers that MainActivity uses. Two of them fit text to a width
 * measured with an Android Paint. The others build queries to MyGlobalApp.SearchServerURL and
 * parse the answers. Each server call is also pointed at DOWN, where it must return an empty or
 * false result rather than throw.
 */
package com.calletec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The IP_Methods rules that MainActivity rests on. */
public class HelpersTest extends AppTest {
	/**
	 * A loopback address where the tests expect no server to answer.
	 */
	private static final String DOWN = "http://127.0.0.1:9/search";

	private static String callback(String base, String query) {
		// For example, callback("B", "f=WMontego") gives "B/callback?gp=" + DomainDeviceID +
		// "&f=WMontego&s=-20".
		return base + "/callback?gp=" + MyGlobalApp.DomainDeviceID + "&" + query + "&s=-20";
	}

	@Test
	public void wordsAreWrappedGreedilyIntoLinesThatFit() {
		Paint paint = new Paint();
		paint.setTextSize(20);
		String text = "Find the best  coffee in Kingston tonight";
		// The width is that of the first three words, so a greedy fill must end the first line
		// after "best".
		float max = paint.measureText("Find the best");
		List<String> lines = IP_Methods.splitWordsIntoStringsThatFit(text, max, paint);
		// Joining the lines with single spaces must restore the text with its double space
		// collapsed, so no word is lost or split.
		assertEquals("Find the best coffee in Kingston tonight", String.join(" ", lines));
		assertEquals("Find the best", lines.get(0));
		// Every line fits the width. Adding the next line's first word would make it too wide,
		// which is what makes the fill greedy.
		for (int i = 0; i < lines.size(); i++) {
			assertTrue(lines.get(i), paint.measureText(lines.get(i)) <= max);
			if (i + 1 < lines.size()) {
				String next = lines.get(i + 1).split(" ")[0];
				assertTrue(lines.get(i) + " | " + next, paint.measureText(lines.get(i) + " " + next) > max);
			}
		}
		// A word wider than the line keeps a line of its own; blank text gives no lines.
		assertEquals(Arrays.asList("a", "Supercalifragilistic", "b"),
				IP_Methods.splitWordsIntoStringsThatFit("a Supercalifragilistic b", paint.measureText("a b c"), paint));
		assertTrue(IP_Methods.splitWordsIntoStringsThatFit("   ", max, paint).isEmpty());
		assertTrue(IP_Methods.splitWordsIntoStringsThatFit(null, max, paint).isEmpty());
	}

	@Test
	public void characterFittingAlwaysAdvancesWhileTextRemains() {
		Paint paint = new Paint();
		paint.setTextSize(20);
		String text = "Montego Bay";
		int max = (int) Math.ceil(paint.measureText("Monte"));
		// The width is rounded up from the measured width of "Monte", so exactly 5 characters fit
		// from offset 0.
		assertEquals(5, IP_Methods.getCharacterNumbersWithinWidth(text, 0, max, paint));
		// A very wide limit returns every remaining character: from offset 8, that is 11 - 8 = 3.
		assertEquals(text.length() - 8, IP_Methods.getCharacterNumbersWithinWidth(text, 8, 10000, paint));
		// Even a zero width yields 1 character while text remains, and 0 only at the end. This
		// keeps callers moving forward.
		assertEquals(1, IP_Methods.getCharacterNumbersWithinWidth(text, 3, 0, paint));
		assertEquals(0, IP_Methods.getCharacterNumbersWithinWidth(text, text.length(), 0, paint));
		// A caller stepping through the text with a too narrow width still reaches its end.
		int pos = 0, steps = 0;
		// The 100-step cap turns a helper that returned 0 mid-text into a test failure instead of
		// an endless loop.
		while (pos < text.length() && steps++ < 100) {
			pos += IP_Methods.getCharacterNumbersWithinWidth(text, pos, 1, paint);
		}
		assertEquals(text.length(), pos);
	}

	@Test
	public void keywordSuggestionsAreParsedFromTheServer() {
		String base = MyGlobalApp.SearchServerURL;
		// Suggestions keep the server's order. A place with "/Residential" asks for residential
		// names.
		assertEquals(Arrays.asList("Restaurants", "Ackee Tree Restaurant"),
				IP_Methods.getResponseKeywordData(callback(base, "pa=Kingston,%20Jamaica&f=what&go=Rest"), "UTF-8"));
		assertEquals(Arrays.asList("Brown, Ann"),
				IP_Methods.getResponseKeywordData(callback(base, "pa=Kingston,%20Jamaica/Residential&f=what&go=Brown"), "UTF-8"));
		// Residential for a place without white pages: the server's sentinel entry is passed on.
		assertEquals(Arrays.asList("No white pages in this area"),
				IP_Methods.getResponseKeywordData(callback(base, "pa=Negril,%20Jamaica/Residential&f=what&go="), "UTF-8"));
		// An unreachable server gives an empty list rather than an exception.
		assertEquals(new ArrayList<String>(), IP_Methods.getResponseKeywordData(callback(DOWN, "pa=Jamaica&f=what&go=Rest"), "UTF-8"));
	}

	@Test
	public void placeSuggestionsAreParsedFromTheServer() {
		ArrayList<GeoLocation> places = IP_Methods.getResponseLocationData(callback(MyGlobalApp.SearchServerURL, "f=WMontego&z=Jamaica"), "UTF-8");
		assertEquals(1, places.size());
		assertEquals("Montego Bay, Jamaica", places.get(0).getTitle());
		assertEquals(18.4762, places.get(0).getLat(), 1e-6);
		assertEquals(-77.8939, places.get(0).getLng(), 1e-6);
		// An unknown place, and an unreachable server below, both give an empty list.
		assertTrue(IP_Methods.getResponseLocationData(callback(MyGlobalApp.SearchServerURL, "f=WAtlantis"), "UTF-8").isEmpty());
		assertTrue(IP_Methods.getResponseLocationData(callback(DOWN, "f=WMontego"), "UTF-8").isEmpty());
	}

	@Test
	public void whitePagesCheckAndReverseGeocode() throws Exception {
		String base = MyGlobalApp.SearchServerURL, id = MyGlobalApp.DomainDeviceID;
		// True only for a city the server lists with white pages. A server that cannot be reached,
		// or an empty city, gives false.
		assertTrue(IP_Methods.hasCityWhitePages("Kingston, Jamaica", base, id, "UTF-8"));
		assertFalse(IP_Methods.hasCityWhitePages("Negril, Jamaica", base, id, "UTF-8"));
		assertFalse(IP_Methods.hasCityWhitePages("Kingston, Jamaica", DOWN, id, "UTF-8"));
		assertFalse(IP_Methods.hasCityWhitePages("", base, id, "UTF-8"));

		Context ctx = RuntimeEnvironment.getApplication();
		// A match returns the street and "city, country" joined by "~~". Coordinates with no
		// address, or a city outside the named country, give "".
		assertEquals("Gloucester Avenue~~Montego Bay, Jamaica", IP_Methods.findCityAddress(18.47, -77.89, ctx, "Jamaica", base, id));
		assertEquals("", IP_Methods.findCityAddress(30.0, -40.0, ctx, "Jamaica", base, id));
		// Another country named: no Jamaican city counts.
		assertEquals("", IP_Methods.findCityAddress(18.47, -77.89, ctx, "Aruba", base, id));
	}
}
