package com.calletec.android;

import android.content.Context;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers of MainActivity: stream reading, resource and location checks, text fitting,
 * and the search server's suggestion, white-pages and geocoding calls. The server calls block,
 * so they run on background threads; they never throw (except findCityAddress, whose caller
 * catches), a failure gives the documented empty result.
 */
public final class IP_Methods {

	private static final String TAG = "IP_Methods";

	// State and province names matched as whole words by isStateNameInside (US, Canada, Australia).
	private static final List<String> STATE_NAMES = Arrays.asList(
			"alabama", "alaska", "arizona", "arkansas", "california", "colorado", "connecticut", "delaware",
			"district of columbia", "florida", "georgia", "hawaii", "idaho", "illinois", "indiana", "iowa",
			"kansas", "kentucky", "louisiana", "maine", "maryland", "massachusetts", "michigan", "minnesota",
			"mississippi", "missouri", "montana", "nebraska", "nevada", "new hampshire", "new jersey",
			"new mexico", "new york", "north carolina", "north dakota", "ohio", "oklahoma", "oregon",
			"pennsylvania", "rhode island", "south carolina", "south dakota", "tennessee", "texas", "utah",
			"vermont", "virginia", "washington", "west virginia", "wisconsin", "wyoming", "puerto rico",
			"alberta", "british columbia", "manitoba", "new brunswick", "newfoundland and labrador",
			"nova scotia", "ontario", "prince edward island", "quebec", "saskatchewan",
			"northwest territories", "nunavut", "yukon",
			"new south wales", "victoria", "queensland", "south australia", "western australia", "tasmania",
			"northern territory", "australian capital territory");

	// Their postal abbreviations; matched only when written in capitals, since many of them
	// ("in", "me", "or", "hi", "ok") are also common words.
	private static final List<String> STATE_CODES = Arrays.asList(
			"AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL", "IN", "IA",
			"KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ", "NM",
			"NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VT", "VA", "WA",
			"WV", "WI", "WY", "PR",
			"AB", "BC", "MB", "NB", "NL", "NS", "ON", "PE", "QC", "SK", "NT", "NU", "YT",
			"NSW", "VIC", "QLD", "SA", "TAS", "ACT");

	private IP_Methods() {
	}

	/** Reads the whole stream as text in charsetName (UTF-8 when null) and closes it. */
	public static String convertStreamToString(InputStream is, String charsetName) throws IOException {
		if (is == null) {
			return null;
		}
		try {
			// charset() turns null or "" into UTF-8. An unknown name throws
			// UnsupportedEncodingException, which is an IOException, and the finally block still
			// closes the stream.
			Reader reader = new InputStreamReader(is, charset(charsetName));
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, count);
			}
			return sb.toString();
		} finally {
			is.close();
		}
	}

	/** The id of the app's resource resourceType/resourceName, 0 when there is none. */
	public static int getResId(Context context, String resourceType, String resourceName) {
		try {
			// getIdentifier gives 0 for an unknown name by itself. The catch maps any other
			// failure, a null context included, to the same 0.
			return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Whether the device's location services are on. */
	public static boolean isLocationEnabled(Context context) {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (lm == null) {
				return false;
			}
			// From API 28 one switch covers all location. Before that, either the GPS or the
			// network provider being on counts, and the passive provider never does.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				return lm.isLocationEnabled();
			}
			return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
					|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Place suggestions (request "f=W<text>" of the search server, url complete): the places in
	 * the server's order, best match first. Never null; empty on any failure.
	 */
	public static ArrayList<GeoLocation> getResponseLocationData(String url, String charsetName) {
		try {
			return readPlaces(url, charsetName);
		} catch (Exception e) {
			Log.e(TAG, "place suggestions: " + e);
			return new ArrayList<GeoLocation>();
		}
	}

	/**
	 * Keyword suggestions (request "f=what" of the search server, url complete), in the server's
	 * order. The server's single entry "No white pages in this area" is passed on as it is.
	 * Empty on any failure.
	 */
	public static ArrayList<String> getResponseKeywordData(String url, String charsetName) {
		ArrayList<String> keywords = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(httpGet(url, charsetName));
			for (int i = 0; i < array.length(); i++) {
				// Null and blank entries are dropped and the rest are trimmed, so ["  Bars ",
				// null, ""] gives ["Bars"].
				String keyword = array.isNull(i) ? "" : array.getString(i).trim();
				if (keyword.length() > 0) {
					keywords.add(keyword);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "keyword suggestions: " + e);
			// An error after some entries were added would leave a partial list. Clearing it keeps
			// a failure always empty.
			keywords.clear();
		}
		return keywords;
	}

	/** Whether the search server has white pages (residential listings) for location; false on any failure. */
	public static boolean hasCityWhitePages(String location, String searchServerUrl, String domainDeviceId, String charsetName) {
		// A blank location or no server URL gives false without a request. A null domainDeviceId
		// is sent as an empty gp.
		if (location == null || location.trim().length() == 0 || searchServerUrl == null) {
			return false;
		}
		try {
			String url = searchServerUrl + "/callback?gp=" + enc(domainDeviceId, charsetName)
					+ "&f=whitepages&pa=" + enc(location, charsetName);
			// A missing or non-numeric "whitepages" value counts as 0, so only a positive number
			// means white pages.
			return new JSONObject(httpGet(url, charsetName)).optInt("whitepages", 0) > 0;
		} catch (Exception e) {
			Log.e(TAG, "white pages check: " + e);
			return false;
		}
	}

	/**
	 * The city a spoken or typed phrase ("kingston", "montego bay jamaica") names, from the
	 * search server's place suggestions, limited to countryIncluded when given. A place counts
	 * only when its title starts with the phrase's first word and holds all its words, so a
	 * phrase that is no city gives null. context is not needed by the server lookup.
	 */
	public static GeoLocation findCityGeoLocation(String placeText, Context context, String countryIncluded) {
		// The phrase becomes lower-case words with punctuation dropped, so "Montego Bay, Jamaica"
		// gives [montego, bay, jamaica]. A null or wordless phrase returns null without a request.
		List<String> words = words(placeText);
		if (words.isEmpty()) {
			return null;
		}
		try {
			GeoLocation place = findPlaceWithWords(TextUtils.join(" ", words), words, countryIncluded);
			// The suggestions match the start of a title, which a trailing region written without
			// the comma ("kingston jamaica") does not; the first word alone finds such a place.
			if (place == null && words.size() > 1) {
				place = findPlaceWithWords(words.get(0), words, countryIncluded);
			}
			return place;
		} catch (Exception e) {
			Log.e(TAG, "place lookup: " + e);
			return null;
		}
	}

	/**
	 * The search server's nearest place to lat/lng (degrees), as "street~~City, Region", or ""
	 * when there is none near. context is not needed by the server lookup.
	 */
	public static String findCityAddress(double lat, double lng, Context context, String countryIncluded,
			String searchServerUrl, String domainDeviceId) throws IOException {
		String charsetName = MyGlobalApp.ENCODING_CHARSET;
		StringBuilder url = new StringBuilder(searchServerUrl).append("/callback?gp=")
				.append(enc(domainDeviceId, charsetName)).append("&f=geo")
				.append(String.format(Locale.US, "&lat=%.6f&lng=%.6f", lat, lng));
		if (countryIncluded != null && countryIncluded.length() > 0) {
			url.append("&z=").append(enc(countryIncluded, charsetName));
		}
		// trim() drops the surrounding whitespace, so a reply of blank lines gives "".
		return httpGet(url.toString(), charsetName).trim();
	}

	/**
	 * Whether text names a state or province (US, Canada, Australia) or one of the app's
	 * countries as whole words, any case, or holds a state's postal abbreviation in capitals.
	 */
	public static boolean isStateNameInside(String text) {
		if (text == null) {
			return false;
		}
		// Padding with spaces makes contains() match whole words only: " new york " is not found
		// in " new yorker ", nor " kansas " in " arkansas ".
		String padded = " " + TextUtils.join(" ", words(text)) + " ";
		// This is a copy because the Arrays.asList list is fixed-size and addAll on it would
		// throw.
		ArrayList<String> names = new ArrayList<String>(STATE_NAMES);
		if (MyGlobalApp.GLOBAL_APP_IDS != null) {
			names.addAll(MyGlobalApp.GLOBAL_APP_IDS.keySet());
		}
		if (MyGlobalApp.START_SEARCH_LOCATION != null) {
			names.add(MyGlobalApp.START_SEARCH_LOCATION);
		}
		for (String name : names) {
			// Each name is reduced the same way as text, so "St. Kitts" matches "st kitts"
			// whatever the case or punctuation.
			String nameWords = TextUtils.join(" ", words(name));
			if (nameWords.length() > 0 && padded.contains(" " + nameWords + " ")) {
				return true;
			}
		}
		// This splits the original text with its case kept, so "Austin TX" matches but "austin tx"
		// does not.
		for (String word : text.split("[^\\p{L}]+")) {
			if (STATE_CODES.contains(word)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * How many characters of text, from start on, fit in maxWidth pixels with paint; at least 1
	 * while characters remain, so a caller stepping through the text always advances.
	 */
	public static int getCharacterNumbersWithinWidth(String text, int start, int maxWidth, Paint paint) {
		if (text == null || start >= text.length()) {
			return 0;
		}
		// The widest prefix that fits, by binary search over its length.
		int low = 1;
		int high = text.length() - start;
		int fit = 0;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			// The search assumes the width never shrinks as mid grows.
			if (paint.measureText(text, start, start + mid) <= maxWidth) {
				fit = mid;
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		// Even a first character wider than maxWidth counts as fitting, so a maxWidth of 0 still
		// gives 1.
		return Math.max(fit, 1);
	}

	/**
	 * Greedy word wrap: the words of text packed into lines no wider than maxWidth pixels with
	 * paint, words joined by single spaces. A word wider than maxWidth gets a line of its own.
	 * Empty for null or blank text.
	 */
	public static List<String> splitWordsIntoStringsThatFit(String text, float maxWidth, Paint paint) {
		ArrayList<String> lines = new ArrayList<String>();
		if (text == null) {
			return lines;
		}
		StringBuilder line = new StringBuilder();
		// trim() runs first so that leading whitespace yields no empty first token. Blank text
		// still splits to [""], which the length check skips.
		for (String word : text.trim().split("\\s+")) {
			if (word.length() == 0) {
				continue;
			}
			if (line.length() == 0) {
				line.append(word);
			} else if (paint.measureText(line + " " + word) <= maxWidth) {
				line.append(' ').append(word);
			} else {
				lines.add(line.toString());
				line.setLength(0);
				line.append(word);
			}
		}
		if (line.length() > 0) {
			lines.add(line.toString());
		}
		return lines;
	}

	// The first place suggested for query whose title starts with words' first word and holds all words.
	private static GeoLocation findPlaceWithWords(String query, List<String> words, String countryIncluded)
			throws IOException, JSONException {
		String charsetName = MyGlobalApp.ENCODING_CHARSET;
		String url = MyGlobalApp.SearchServerURL + "/callback?gp=" + enc(MyGlobalApp.DomainDeviceID, charsetName)
				+ "&f=W" + enc(query, charsetName);
		if (countryIncluded != null && countryIncluded.length() > 0) {
			url += "&z=" + enc(countryIncluded, charsetName);
		}
		url += "&s=-20";
		for (GeoLocation place : readPlaces(url, charsetName)) {
			List<String> titleWords = words(place.getTitle());
			// The first word must be equal and the rest may come in any order: [kingston, jamaica]
			// accepts "Kingston, Jamaica" but not "New Kingston". A repeated word needs to appear
			// only once.
			if (titleWords.size() > 0 && titleWords.get(0).equals(words.get(0)) && titleWords.containsAll(words)) {
				return place;
			}
		}
		return null;
	}

	// Parses the reply [{"title":..,"lat":..,"lng":..}, ...], skipping entries without a title or coordinates.
	private static ArrayList<GeoLocation> readPlaces(String url, String charsetName) throws IOException, JSONException {
		JSONArray array = new JSONArray(httpGet(url, charsetName));
		ArrayList<GeoLocation> places = new ArrayList<GeoLocation>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null) {
				continue;
			}
			String title = o.optString("title", "").trim();
			// NaN, not 0, marks a missing or non-numeric coordinate, since 0 is a real latitude
			// and longitude.
			double lat = o.optDouble("lat", Double.NaN);
			double lng = o.optDouble("lng", Double.NaN);
			if (title.length() > 0 && !Double.isNaN(lat) && !Double.isNaN(lng)) {
				places.add(new GeoLocation(title, lat, lng));
			}
		}
		return places;
	}

	// The lower-case words (letters and digits) of text.
	private static List<String> words(String text) {
		ArrayList<String> words = new ArrayList<String>();
		if (text != null) {
			// Locale.ROOT keeps lower-casing independent of the device locale; a Turkish locale
			// would turn "I" into a dotless i.
			for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
				if (word.length() > 0) {
					words.add(word);
				}
			}
		}
		return words;
	}

	// GET url with the configured timeouts; the body as text, an IOException unless HTTP 200.
	static String httpGet(String url, String charsetName) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// The timeouts must be set before getResponseCode(), which makes the connection. A
			// value of 0 means no timeout.
			conn.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
			conn.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			return convertStreamToString(conn.getInputStream(), charsetName);
		} finally {
			conn.disconnect();
		}
	}

	// Sends a GET to url on a new thread and logs a reply whose "status" is not "ok"; for event
	// logging that must not hold up the caller.
	static void getInBackground(final String url, final String tag) {
		// Nothing waits on this thread or sees its result. Failures are only logged under tag,
		// which is also the thread's name.
		new Thread(new Runnable() {
			public void run() {
				try {
					JSONObject reply = new JSONObject(httpGet(url, MyGlobalApp.ENCODING_CHARSET));
					if (!"ok".equals(reply.optString("status"))) {
						Log.w(tag, "not logged: " + reply);
					}
				} catch (Exception e) {
					Log.e(tag, "not logged: " + e);
				}
			}
		}, tag).start();
	}

	// URL-encodes a parameter value (null as ""), spaces as %20.
	static String enc(String value, String charsetName) throws UnsupportedEncodingException {
		// URLEncoder writes a space as "+", which the replace turns into %20; a literal "+" was
		// already encoded as %2B and is unaffected. "Montego Bay" gives "Montego%20Bay".
		return URLEncoder.encode(value == null ? "" : value, charset(charsetName)).replaceAll("\\+", "%20");
	}

	private static String charset(String charsetName) {
		return charsetName == null || charsetName.length() == 0 ? "UTF-8" : charsetName;
	}
}
