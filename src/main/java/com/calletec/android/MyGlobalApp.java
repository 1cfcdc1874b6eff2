/*
 * At start-up onCreate fills fields from resources, then overwrites any of them with values from
 * its preferences file. Only afterwards does it derive APP_ID, DomainDeviceID and the drawer's
 * log-in label, so these reflect the restored state. The save helpers and storeSettings write
 * chosen fields by name through reflection, and the restore converts each stored value back to the
 * field's declared type. Screens read and assign the public static fields directly, so the fields
 * act as process-wide state. The network helpers run on plain threads and post UI work or list
 * changes to the main looper.
 */
package com.calletec.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import ywads.YwAds;

/**
 * Global state of the app: configuration, the settings downloaded from the server and the user's
 * search state, persisted in SharedPreferences (one key per field name) and restored in onCreate.
 * The subclass (myApp) assigns its configuration before super.onCreate(), so those fields get their
 * defaults from static initialisers and onCreate leaves them alone.
 */
public class MyGlobalApp extends Application {

	public enum TrackerName { APP_TRACKER }

	/**
	 * getTracker reads this only when it first creates a tracker, so a later change does not reach
	 * a tracker that is already cached.
	 */
	public static String PROPERTY_ID = "UA-00000000-0";
	public static int mDefaultSortOptionIndex;
	public static boolean mHasNotificationPermission;
	public static String[] mCategories = new String[0];
	public static int[] mCategoryImageIcons = new int[0];
	public static String[] mDrawerItems = new String[0];
	public static Integer[] mDrawerImageIcons = new Integer[0];
	public static String SETTING_ProgressIndicatorColor = "#ffffff";
	public static HashMap<String, Integer> GLOBAL_BAKEDIN_IMAGES = new HashMap<String, Integer>();
	public static boolean mShowHomeButtonInListView;
	public static int App_Logo_Height = 40;
	/**
	 * Comes from resources in onCreate. Together with SEARCH_APP_ID it forms DomainDeviceID, and
	 * ListMapActivity compares it against two values to choose the White-Pages section.
	 */
	public static int PUB_ID;
	public static int API_PUB_ID = 1015;
	public static int SEARCH_APP_ID;
	public static int APP_ID;
	public static HashMap<String, Integer> GLOBAL_APP_IDS = new HashMap<String, Integer>();
	/**
	 * Stored through save's Map branch as a JSON object and rebuilt by onCreate's Hashtable
	 * branch.
	 */
	public static Hashtable<String, Integer> USER_SELECT_APP_IDS = new Hashtable<String, Integer>();
	public static boolean ONE_APP_SETTING;
	public static String START_SEARCH_LOCATION = "";
	public static String INIT_START_CITY;
	/**
	 * When non-empty and no page option applies, ListMapActivity appends it to the location as "/"
	 * plus the value.
	 */
	public static String APP_SEARCH_SECTION = "";
	/**
	 * Sent as the "gp" parameter of every search-server request. It is rebuilt in onCreate and in
	 * setGlobalAPPParameters, and never saved itself.
	 */
	public static String DomainDeviceID;
	public static String APP_PACKAGE_NAME_IN_STORE;
	public static String mDealSearchKey;
	public static String mWoopraTrackDomain;
	/**
	 * Starts as a guest (0, 0). setLoginGlobalUser replaces null with a guest, so getUserID and
	 * getBusinessID can be called on it without a check.
	 */
	public static LoginGlobalUser mLoginGlobalUser = new LoginGlobalUser(0, 0);
	/**
	 * Used for URL parameter encoding, request bodies and response decoding throughout these
	 * classes.
	 */
	public static String ENCODING_CHARSET = "UTF-8";
	/**
	 * Applied to both the connect and the read timeout in httpPost, so one POST can wait up to
	 * about twice this value.
	 */
	public static int SETTING_HTTP_TIME_OUT_IN_MILLISECONDS = 30000;
	public static boolean APPLICATION_FORCE_CLOSE;
	/**
	 * Set to true by storeSettings after the settings are queued for writing. It is not among the
	 * saved names, so it starts false in every process.
	 */
	public static boolean CMS_SETTING_ALL_Variables_Refresh;
	public static boolean LOCAL_USER_SETTING_HAS_BEEN_SET;
	public static long SETTING_LAST_TIME_STAMP;
	/**
	 * Set from resources in onCreate. Requests append "/callback?gp=" and DomainDeviceID to it.
	 */
	public static String SearchServerURL;
	/**
	 * An empty or missing value makes logDailyViewEvents return without sending anything.
	 */
	public static String LOGGER_API_URL;
	public static String OPENWEATHERMAP_API_URL;
	public static String SurfYellowDirectoryURL;
	public static String SurfYellowDirectoryCoverURL;
	public static String SETTING_IMAGE_PATH = "";
	public static JSONArray Log_Event_List = new JSONArray();
	public static int mLimitBannerLogNumber;
	public static String mSearchKeyword = "";
	/**
	 * ListMapActivity uses 1 for the White-Pages or Residential section and 2 for Government. Any
	 * other value falls back to APP_SEARCH_SECTION.
	 */
	public static int mPageSearchOptionType;
	public static String mSearchBookID = "";
	/**
	 * A one-shot request. searchImprintBanner sets it, and ListMapActivity.onResume clears it when
	 * it starts the search.
	 */
	public static boolean mRefreshSearch;
	public static boolean SETTING_CLEAR_SERACH;
	/**
	 * A value of 1 makes ListMapActivity use "/White-Pages" instead of "/Residential" for option
	 * type 1.
	 */
	public static int mShowYellowWhiteOption;
	public static int MY_PAGE_SIZE = 15;
	/**
	 * Starts as INIT_START_CITY in onCreate and is replaced by a saved value, or by
	 * START_SEARCH_LOCATION in setGlobalAPPParameters.
	 */
	public static String mSearchHomeLocationString = "";
	/**
	 * Degrees times 1,000,000, e.g. 47.123456 is stored as 47123456. Both coordinates zero means
	 * no coordinates are known.
	 */
	public static int mSearchHomeLocationLatitudeE6;
	public static int mSearchHomeLocationLongitudeE6;
	public static boolean mSearchCityHasWhitePages;
	public static boolean mIsSearchLocationFixed;
	public static boolean mHasSearchCityList;
	public static int SEARCH_CITY_INDEX;
	public static ArrayList<String> SEARCH_LOCATION_DISPLAY = new ArrayList<String>();
	public static ArrayList<GeoLocation> SEARCH_GEOLOCATION_LIST = new ArrayList<GeoLocation>();
	public static String mCountryIncluded;
	public static boolean mNeedToAssignGeoSearchLocationHome;
	public static boolean mHasEverGotSearchHomeLocationSince;
	public static boolean mShowCoveredDirectoryFeature;
	public static CityDirectoryList mSearchCityDirectoryList;
	public static boolean Is_Search_City_In_Network = true;
	public static String mDefaultHomeLocationString = "";
	public static String mDefaultStreetLocationString;
	/**
	 * Also an E6 value. MainContainerActivity's "Around Me" divides it by 1E6 when no current
	 * location is set.
	 */
	public static int mDefaultHomeLocationLatitudeE6;
	public static int mDefaultHomeLocationLongitudeE6;
	/**
	 * When non-null, "Around Me" uses its latitude and longitude instead of the default home
	 * coordinates.
	 */
	public static Location mCurrentDefaultBestLocation;
	public static float locationMaxCoarseAccuracy = 1000f;
	public static boolean mHasShownNoLocationAlert;
	public static double gpsdistance = 100;
	public static long gpspollingfrequency = 60000L;
	public static long gpspollingfrequencylocation = 180000L;
	public static long locationsearchmaxduration = 30000L;
	public static long locationagingduration = 180000L;
	public static int SETTING_LOCATION_SERVICE_TIME_OUT_IN_MILLISECONDS = 5000;
	public static double SETTING_CENTERCOORDINATE_LATITUDE;
	public static double SETTING_CENTERCOORDINATE_LONGITUDE;
	/**
	 * Sent as the "r" parameter of the "Around Me" request.
	 */
	public static double aroundmesearchradius = 10;
	public static double mapviewzoomdistance = 10;
	public static boolean mShowDistanceMile;
	/**
	 * ListingAdapter divides kilometres by this to show miles: 8.04672 km gives 5.0 mi.
	 */
	public static double mLengthFactor = 1.609344;
	public static boolean SETTING_ENABLE_NEARBY_CITIES;
	public static boolean SETTING_DISABLE_AROUNDME;
	public static double dealsdistanceminthreshold = 0.5;
	public static double dealssearchradius = 5;
	public static double dealsspeedmaxthreshold = 10;
	public static int dealspollingmindelay = 10;
	public static int dealspollingmaxdelay = 30;
	public static int dealrefreshfrequency = 60;
	public static String timeofdaydealrefresh;
	public static boolean SETTING_DISABLE_DEAL;
	public static boolean mShowBannerOnHomepageBottom = true;
	public static boolean mShowPopupBannerOnHomepage = true;
	public static boolean mBannerImageScaleToFit;
	public static int mHomeBannerNumber = 3;
	public static int mHomeBannerPosition;
	public static int mHomeBannerAnimationOption;
	public static int mHomeBannerLoopAnimationOption;
	public static boolean mHomebannerLoopContinuous;
	public static boolean mHideBannerCloseButton;
	public static boolean mStickyHeadbanners;
	public static int mShowBannerPosition;
	public static int mShowBannerAnimationOption;
	public static boolean mShowTopBannerHorizontalOrVertical;
	public static int SETTING_BANNER_LISTVIEW_POSITION;
	public static int SETTING_BANNER_LISTVIEW_TYPE;
	public static int SETTING_BANNER_MAPVIEW_POSITION;
	/**
	 * SETTING_* fields need no listing in STORED_SETTINGS. storeSettings finds every public one by
	 * its prefix.
	 */
	public static int SETTING_BANNER_MAPVIEW_TYPE;
	public static int SETTING_BANNER_NEWS_POSITION;
	public static int SETTING_BANNER_NEWS_TYPE;
	public static int SETTING_BANNER_MOVIE_POSITION;
	public static int SETTING_BANNER_MOVIE_TYPE;
	public static int SETTING_BANNER_FLIGHT_POSITION;
	public static int SETTING_BANNER_FLIGHT_TYPE;
	public static int SETTING_BANNER_NUMBERS_WITH_SEARCH = 1;
	public static boolean SETTING_BANNER_SHOWN_OPTION_WITH_SEARCH_FROM_CMS;
	public static int SETTING_BANNER_DISPLAY_TIME_LIMIT = 10;
	public static String SETTING_SHORTCUT_DISPLAY_MODE;
	public static boolean SETTING_ENABLE_USER_DISPLAY = true;
	public static boolean SETTING_ENABLE_USER_GRID;
	public static boolean SETTING_ENABLE_USER_WHEEL;
	public static boolean SETTING_ENABLE_USER_RIBBON;
	public static boolean SETTING_ENABLE_NAVIGATION_BUTTON = true;
	public static ShortcutItemList mSettingShortcutList;
	public static ShortcutItemList mSettingRibbonShortcutList;
	public static boolean SETTING_STICKY_HEADER = true;
	public static boolean SETTING_STICKY_WHAT;
	public static boolean SETTING_STICKY_WHERE;
	public static boolean SETTING_STICKY_RIBBON_BAR;
	public static int SETTING_STICKY_SEARCH_POSITION;
	public static boolean SETTING_HIDE_WHERE_BOX;
	public static int SETTING_GRID_COLUMS = 3;
	public static double SETTING_GRID_ICON_DISPLAY_RATIO = 1.0;
	public static float SETTING_GRID_TEXT_FONT_RATIO = 1f;
	public static int SETTING_GRID_TEXT_OVERFLOW = 2;
	public static int SETTING_GRID_TEXT_LINES = 2;
	public static String SETTING_GRID_BACKGROUND_IMAGE;
	public static boolean SETTING_GRID_LOAD_BG = true;
	public static double SETTING_WHEEL_ICON_DISPLAY_RATIO = 1.0;
	public static float SETTING_WHEEL_TEXT_FONT_RATIO = 1f;
	public static int SETTING_WHEEL_TEXT_OVERFLOW = 2;
	public static int SETTING_WHEEL_TEXT_LINES = 2;
	public static String SETTING_WHEEL_TEXT_COLOR;
	public static String SETTING_WHEEL_TEXT_FOCUS_COLOR;
	public static String SETTING_WHEEL_BACKGROUND_IMAGE;
	public static String SETTING_WHEEL_WHOLE_BACKGROUND_IMAGE;
	public static boolean SETTING_WHEEL_AUTO_SEARCH_ON_SELECT = true;
	public static double SETTING_RIBBON_ICON_DISPLAY_RATIO = 1.0;
	public static float SETTING_RIBBON_TEXT_FONT_RATIO = 1f;
	public static int SETTING_RIBBON_TEXT_OVERFLOW = 2;
	public static int SETTING_RIBBON_TEXT_LINES = 2;
	public static double SETTING_RIBBON_CELL_MARGIN = 1.0;
	public static String SETTING_RIBBON_BACKGROUND_IMAGE;
	public static int SETTING_TEXT_WRAP_MODE;
	public static int MY_DEFAULT_IMAGE_SIZE = 48;
	public static int MY_MAXIMUM_CELL_SIZE = 80;
	public static int MY_DEFAULT_CELL_PADDING = 4;
	public static boolean needToRestoreHomeScreen;
	public static String SETTING_HEADER_BG_COLOR;
	public static String SETTING_HEADER_BG_IMAGE;
	public static String SETTING_HOME_BG_IMAGE;
	public static String SETTING_BACKGROUND_COLOR;
	public static String SETTING_TEXT_COLOR;
	public static String SETTING_POPUP_BG = "#F3F3F3";
	public static String SETTING_BOOTTRAP_COLOR_BRAND_PRIMARY;
	public static String SETTING_BOOTTRAP_COLOR_BRAND_SUCCESS;
	public static String SETTING_BOOTTRAP_COLOR_BRAND_INFO;
	public static String SETTING_BOOTTRAP_COLOR_BRAND_WARNING;
	public static String SETTING_BOOTTRAP_COLOR_BRAND_DANGER;
	public static String SETTING_BOOTTRAP_COLOR_GLOBAL_LINK;
	public static String SETTING_BOOTTRAP_COLOR_GRAY;
	public static String SETTING_BOOTTRAP_COLOR_GRAY_DARK;
	public static String SETTING_BOOTTRAP_COLOR_GRAY_DARKER;
	public static String SETTING_BOOTTRAP_COLOR_GRAY_LIGHT;
	public static String SETTING_BOOTTRAP_COLOR_GRAY_LIGHTER;
	public static String SETTING_COMPANY_IMAGE;
	public static HashMap<String, Integer> GLOBAL_DEFAULT_HEADERL_LOGOS = new HashMap<String, Integer>();
	public static ArrayList<String> currentCachedImageNames = new ArrayList<String>();
	public static Typeface mOpenSanstf;
	public static Typeface mOpenSansBoldtf;
	public static String SETTING_TAGLINE;
	public static String SETTING_TAGLINE_TITLE;
	public static String SETTING_TAGLINE_TITLE_COLOR;
	public static String SETTING_WHAT_PLACE_HOLDER_TEXT = "What";
	public static String SETTING_WHERE_PLACE_HOLDER_TEXT = "Where";
	public static boolean SETTING_DISABLE_HINTS;
	public static boolean mHintOnHomePage;
	public static boolean mHintOnSelectCountryPage;
	public static boolean SETTING_DISABLE_VOICE;
	public static boolean SETTING_REPLACE_LOGO_WITH_IMAGE_THUM;
	public static double SETTING_VerticalStartupOffset;
	public static boolean SETTING_HIDE_START_MESSAGE;
	public static int SETTING_SPLASH_BRAND_TIME = 3000;
	public static long SPLASH_DELAY_SPAN_MILLS = 5000L;
	public static String SETTING_SPLASH_SCREEN_COLOR;
	public static String SETTING_SPLASHING_PORTRAIT_IMAGE;
	public static String SETTING_SPLASHING_LANDSCAPE_IMAGE;
	public static String SETTING_SPLASH_ABOUT_TEXT;
	public static String SETTING_SPLASH_ClOSE_IMAGE_URL;
	public static boolean SETTING_IS_EXIT_APP = true;
	public static boolean SETTING_ALLOW_SKIP;
	public static String SETTING_APP_ITUNES_LINK;
	public static boolean SETTING_ENABLE_NEWS = true;
	public static boolean SETTING_ENABLE_MOVIE;
	public static boolean SETTING_ENABLE_FLIGHT;
	public static boolean SETTING_ENABLE_WEATHER;
	public static String SETTING_NEWS_TITLE = "Local News";
	public static String SETTING_MOVIE_TITLE = "Movie Times";
	public static int SETTING_RSS_FEED_LIMIT;
	public static boolean OPEN_MOVIE_IN_EXTERNAL_BROWSER;
	public static WeatherItem HOME_WEATHER_ITEM;
	public static String FLIGHT_APP_ID = "";
	public static String FLIGHT_APP_KEY = "";
	public static int FLIGHT_AIRPORT_RADIUS_MILES = 50;
	public static int AIRPORT_SEARCH_RADIUS_MILES = 50;
	public static String SETTING_DEFAULT_AIRPORT_CODE;
	public static String SETTING_DEFAULT_AIRPORT_NAME;
	public static String APP_SELECTED_AIRPORT_CODE = "";
	public static String APP_SELECTED_AIRPORT_NAME = "";
	public static long mFlightStatusRetrivealTimeStamp;
	public static boolean mFlightStatusRetrivingInProcess;
	public static String SETTING_ABOUT_TEXT;
	public static String SETTING_CONTACT_TEXT;
	public static String SETTING_CONTACT_EMAIL;
	public static String SETTING_TERMS_AND_CONDITIONS;
	public static String SETTING_PRIVACY_POLICY;
	public static String SETTING_PRIVACY_POLICY_TEXT;
	public static String SETTING_GDPR_PRIVACY_ALERT;
	public static boolean SETTING_DISPLAY_DISCLOSURE = true;
	public static int SETTING_LOGIN_OPTION;
	public static int SETTING_LOGIN_INTERVAL;
	public static boolean SETTING_SOCIAL_LOGIN = true;
	public static boolean mShowNotificationView = true;
	public static boolean mShowRateReviews = true;
	public static boolean mAllowAnonymousReview;
	public static boolean SETTING_CALL_ENABLE_INTERNATIONAL;
	public static boolean SETTING_LOCAL_CALL_REMOVE_COUTRY_CODE;
	public static String SETTING_CALL_COUNTRY_CODE;
	public static String SETTING_CALL_INTERNATIONAL_PREFIX;
	public static boolean mShowAppStoreRate;
	public static long appStoreRateTimeStamp;

	/**
	 * The file used by save and by onCreate's restore. ListingAdapter keeps favorites in the
	 * default preferences, not here.
	 */
	private static final String PREFS_NAME = "MyGlobalApp";
	private static final String ADS_API_URL = "https://api.directory-ads.example/api/ads/index.php";
	// Server settings stored by storeSettings besides the SETTING_* fields.
	private static final String[] STORED_SETTINGS = {
		"ONE_APP_SETTING", "MY_PAGE_SIZE", "mIsSearchLocationFixed", "mSearchKeyword", "USER_SELECT_APP_IDS",
		"LOCAL_USER_SETTING_HAS_BEEN_SET", "SPLASH_DELAY_SPAN_MILLS", "FLIGHT_APP_ID", "FLIGHT_APP_KEY",
		"FLIGHT_AIRPORT_RADIUS_MILES", "AIRPORT_SEARCH_RADIUS_MILES", "gpsdistance", "gpspollingfrequency",
		"gpspollingfrequencylocation", "locationsearchmaxduration", "locationagingduration", "aroundmesearchradius",
		"mapviewzoomdistance", "mShowDistanceMile", "mLengthFactor", "dealsdistanceminthreshold", "dealssearchradius",
		"dealsspeedmaxthreshold", "dealspollingmindelay", "dealspollingmaxdelay", "dealrefreshfrequency",
		"timeofdaydealrefresh", "mHomeBannerNumber", "mHomeBannerPosition", "mHomeBannerAnimationOption",
		"mHomeBannerLoopAnimationOption", "mHomebannerLoopContinuous", "mHideBannerCloseButton", "mStickyHeadbanners",
		"mShowBannerPosition", "mShowBannerAnimationOption", "mShowTopBannerHorizontalOrVertical",
		"mShowNotificationView", "mShowRateReviews", "mAllowAnonymousReview", "mSettingShortcutList",
		"mSettingRibbonShortcutList"
	};
	/**
	 * Assigned first thing in onCreate. Before that, save writes nothing and retrievePopupAds has
	 * no context.
	 */
	private static MyGlobalApp sApp;
	/**
	 * One tracker per TrackerName, created lazily by getTracker.
	 */
	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		sApp = this;
		Resources res = getResources();
		SearchServerURL = res.getString(R.string.search_server_url);
		LOGGER_API_URL = res.getString(R.string.logger_api_url);
		OPENWEATHERMAP_API_URL = res.getString(R.string.openweathermap_api_url);
		SurfYellowDirectoryURL = res.getString(R.string.directory_url);
		SurfYellowDirectoryCoverURL = res.getString(R.string.directory_cover_url);
		PUB_ID = res.getInteger(R.integer.pub_id);
		mDealSearchKey = res.getString(R.string.ads_api_key);
		INIT_START_CITY = res.getString(R.string.init_start_city);
		APP_PACKAGE_NAME_IN_STORE = getPackageName();
		mOpenSanstf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
		mOpenSansBoldtf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");

		// Needs at least one country, and a location_app_ids entry for every country, because
		// appIds is indexed by the country index and the first entries become the defaults.
		String[] countries = res.getStringArray(R.array.location_arrays);
		int[] appIds = res.getIntArray(R.array.location_app_ids);
		for (int i = 0; i < countries.length; i++) {
			GLOBAL_APP_IDS.put(countries[i], appIds[i]);
			// Every country gets the same default header logo.
			GLOBAL_DEFAULT_HEADERL_LOGOS.put(countries[i], R.drawable.logo);
		}
		// True when more than one country is configured. A saved value restored below takes
		// precedence, since ONE_APP_SETTING is in STORED_SETTINGS.
		ONE_APP_SETTING = GLOBAL_APP_IDS.size() > 1;
		// These are defaults only. setGlobalAPPParameters saves START_SEARCH_LOCATION and
		// SEARCH_APP_ID, so values the user chose earlier replace them in the loop below.
		START_SEARCH_LOCATION = countries[0];
		SEARCH_APP_ID = appIds[0];
		mSearchHomeLocationString = INIT_START_CITY;

		// Everything the save methods and storeSettings wrote, keyed by field name.
		for (Map.Entry<String, ?> entry : getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getAll().entrySet()) {
			try {
				// getField finds only public fields. Keys that name no such field, such as those
				// of a renamed field, throw and are skipped by the empty catch, and the loop goes
				// on with the next key.
				Field field = MyGlobalApp.class.getField(entry.getKey());
				Class<?> type = field.getType();
				Object value = entry.getValue();
				// save stores doubles as text because SharedPreferences has no double type, so
				// "10.0" becomes 10.0 here.
				if (type == double.class) {
					value = Double.valueOf((String) value);
				}
				else if (type == ShortcutItemList.class) {
					value = ShortcutItemList.fromJSON((String) value);
				}
				else if (type == LoginGlobalUser.class) {
					value = LoginGlobalUser.fromJSON(new JSONObject((String) value));
				}
				else if (type == Hashtable.class) {
					Hashtable<String, Integer> table = new Hashtable<String, Integer>();
					JSONObject json = new JSONObject((String) value);
					for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
						String key = keys.next();
						table.put(key, json.getInt(key));
					}
					value = table;
				}
				// Booleans, ints, longs, floats and strings come back already boxed in the field's
				// type, and Field.set unboxes them. If a stored type no longer fits the field, set
				// throws and the field keeps its default.
				field.set(null, value);
			} catch (Exception e) {
			}
		}

		// These are derived after the restore, so they use the restored SEARCH_APP_ID: PUB_ID 7
		// with SEARCH_APP_ID 3 gives "7.3".
		APP_ID = SEARCH_APP_ID;
		DomainDeviceID = PUB_ID + "." + SEARCH_APP_ID;
		// Runs after mLoginGlobalUser is restored, so a saved signed-in user shows "Log Out" from
		// the start.
		modifyDrawermenuItems();
	}

	/**
	 * Synchronized, so two threads asking for the same name at once still create only one tracker.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}

	/**
	 * Each save helper writes the fields' current values, so callers assign the fields first and
	 * call the helper afterwards.
	 */
	public static void saveSearchKeyword() {
		save("mSearchKeyword");
	}

	public static void saveSearchLocation() {
		// The name, coordinates, city index and flags go out in one apply, so a restore never sees
		// a new name with old coordinates.
		save("mSearchHomeLocationString", "mSearchHomeLocationLatitudeE6", "mSearchHomeLocationLongitudeE6",
				"SEARCH_CITY_INDEX", "mSearchCityHasWhitePages", "mNeedToAssignGeoSearchLocationHome");
	}

	public static void saveSearchOptionType() {
		save("mPageSearchOptionType");
	}

	public static void setHintOnHomePage() {
		save("mHintOnHomePage");
	}

	public static void setHintOnSelectCountryPage() {
		save("mHintOnSelectCountryPage");
	}

	public static void setAppStoreRate() {
		save("appStoreRateTimeStamp", "mShowAppStoreRate");
	}

	public static void setSelectedAirport() {
		save("APP_SELECTED_AIRPORT_CODE", "APP_SELECTED_AIRPORT_NAME");
	}

	public static void setCurrentHomeLocation() {
		save("mDefaultHomeLocationLatitudeE6", "mDefaultHomeLocationLongitudeE6");
	}

	public static void setCurrentHomeLocation2() {
		save("mDefaultHomeLocationString", "mDefaultStreetLocationString");
	}

	public static void setGPSPollingfrequency() {
		save("gpspollingfrequency");
	}

	public static void setGPSPollingLocationfrequency() {
		save("gpspollingfrequencylocation");
	}

	public static void setLoginGlobalUser(LoginGlobalUser user) {
		// Null becomes a guest, so signing out can pass null. The drawer labels change only when
		// modifyDrawermenuItems is called afterwards.
		mLoginGlobalUser = (user != null) ? user : new LoginGlobalUser(0, 0);
		save("mLoginGlobalUser");
	}

	// The country (and its app id) changed: the search moves to that country.
	public static void setGlobalAPPParameters() {
		// Built from the newly chosen SEARCH_APP_ID. The zeroed coordinates make ListMapActivity
		// send no lat and lng until a new location is saved.
		DomainDeviceID = PUB_ID + "." + SEARCH_APP_ID;
		mSearchHomeLocationString = START_SEARCH_LOCATION;
		mSearchHomeLocationLatitudeE6 = 0;
		mSearchHomeLocationLongitudeE6 = 0;
		// The country fields are saved first, then saveSearchLocation writes the reset location.
		save("START_SEARCH_LOCATION", "SEARCH_APP_ID");
		saveSearchLocation();
	}

	// Runs on the settings task's worker thread.
	public static void storeSettings() {
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
		// SETTING_ names are appended to it.
		ArrayList<String> names = new ArrayList<String>(Arrays.asList(STORED_SETTINGS));
		// getFields returns public fields only, so every public SETTING_* field is saved,
		// including any added later, without being named anywhere.
		for (Field field : MyGlobalApp.class.getFields()) {
			// The progress colour is myApp's configuration, which a restore must not replace.
			if (field.getName().startsWith("SETTING_") && !field.getName().equals("SETTING_ProgressIndicatorColor")) {
				names.add(field.getName());
			}
		}
		save(names.toArray(new String[names.size()]));
		// Set after save has queued its writes.
		CMS_SETTING_ALL_Variables_Refresh = true;
	}

	public static void modifyDrawermenuItems() {
		// Only entries labelled "Log In" or "Log Out" change. With userID 12, "Log In" becomes
		// "Log Out"; with userID 0 it goes back. An empty array leaves nothing to do.
		for (int i = 0; i < mDrawerItems.length; i++) {
			if ("Log In".equals(mDrawerItems[i]) || "Log Out".equals(mDrawerItems[i])) {
				mDrawerItems[i] = (mLoginGlobalUser.getUserID() > 0) ? "Log Out" : "Log In";
			}
		}
	}

	public static void retrievePopupAds() {
		// Captured before the thread starts. If onCreate has not run it is null, the worker throws
		// inside its try, and no ad is shown.
		final Context context = sApp;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					// Locale.US keeps the %d values in ASCII digits whatever the device locale.
					// The device ID and key are URL-encoded before they are inserted.
					String response = IP_Methods.httpGet(String.format(Locale.US, "%s?action=get&adtypeid=8&pubid=%d&appid=%d&deviceid=%s&devicetype=21&key=%s&n=1",
							ADS_API_URL, PUB_ID, SEARCH_APP_ID, IP_Methods.enc(android_id, ENCODING_CHARSET), IP_Methods.enc(mDealSearchKey, ENCODING_CHARSET)), ENCODING_CHARSET);
					// A response that is not JSON, or that has no "ads" array, throws and is
					// ignored. An empty array shows nothing, and only the first ad is used.
					JSONArray ads = new JSONObject(response).getJSONArray("ads");
					if (ads.length() > 0) {
						final JSONObject ad = ads.getJSONObject(0);
						// showAd is posted to the main looper because this code runs on the worker
						// thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								YwAds.showAd(context, ad);
							}
						});
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	public static void searchImprintBanner(ImprintADDeal deal, Activity activity) {
		String url = deal.getUrl();
		// A deal with a URL opens in the in-app web view. A null or empty URL turns the deal's
		// subject into a keyword search.
		if ((url != null) && (url.length() > 0)) {
			ImprintAccessory imprint_item = new ImprintAccessory("Online", deal.getSubject(), 0, "profile_web", "profile_option_bg", url);
			Intent intentWebsite = new Intent(activity, ImprintWebsiteViewActivity.class);
			Bundle itemBundle = imprint_item.toBundle();
			itemBundle.putStringArrayList("WebFileURLList", null);
			intentWebsite.putExtras(itemBundle);
			activity.startActivity(intentWebsite);
		}
		else {
			mSearchKeyword = (deal.getSubject() != null) ? deal.getSubject() : "";
			saveSearchKeyword();
			// Set so that ListMapActivity searches again even when that screen has already
			// searched once.
			mRefreshSearch = true;
			activity.startActivity(new Intent(activity, ListMapActivity.class));
		}
	}

	// The events are taken out of the list at once; if the post fails they go back for the next call.
	public static void logDailyViewEvents(final JSONArray events, Context context) {
		// With no logger URL or no events, the method returns before the list is touched, so
		// pending events stay queued.
		if ((LOGGER_API_URL == null) || (LOGGER_API_URL.length() == 0) || (events.length() == 0)) {
			return;
		}
		final JSONArray batch = new JSONArray();
		// Drained on the caller's thread before the worker starts, so a second call in the
		// meantime finds the list empty and does not send the same events twice.
		while (events.length() > 0) {
			batch.put(events.remove(0));
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					httpPost(LOGGER_API_URL, batch.toString());
				} catch (Exception e) {
					// Failed events are added back on the main thread, at the end of the list and
					// after any events logged since, so their order can change.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < batch.length(); i++) {
								events.put(batch.opt(i));
							}
						}
					});
				}
			}
		}).start();
	}

	private static void save(String... names) {
		// Before onCreate there is no app instance to give a preferences file, so the call writes
		// nothing.
		if (sApp == null) {
			return;
		}
		SharedPreferences.Editor editor = sApp.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
		for (String name : names) {
			try {
				// Reads the static value by name. An unknown name throws and is skipped, and the
				// other names are still written.
				Object value = MyGlobalApp.class.getField(name).get(null);
				// Null removes the key, so the next restore leaves the static default in place.
				if (value == null) {
					editor.remove(name);
				}
				else if (value instanceof Boolean) {
					editor.putBoolean(name, (Boolean) value);
				}
				else if (value instanceof Integer) {
					editor.putInt(name, (Integer) value);
				}
				else if (value instanceof Long) {
					editor.putLong(name, (Long) value);
				}
				else if (value instanceof Float) {
					editor.putFloat(name, (Float) value);
				}
				else if (value instanceof ShortcutItemList) {
					editor.putString(name, ((ShortcutItemList) value).toJSON());
				}
				else if (value instanceof LoginGlobalUser) {
					editor.putString(name, ((LoginGlobalUser) value).toJSON().toString());
				}
				else if (value instanceof Map) {
					// USER_SELECT_APP_IDS, a Hashtable, lands here and becomes a JSON object
					// string that onCreate's Hashtable branch reads back.
					editor.putString(name, new JSONObject((Map<?, ?>) value).toString());
				}
				else {
					// Doubles and strings are stored as text. onCreate turns the double text back
					// with Double.valueOf and uses strings as they are.
					editor.putString(name, value.toString());
				}
			} catch (Exception e) {
			}
		}
		// One apply covers all names, and it writes asynchronously.
		editor.apply();
	}

	// POST of a JSON body; returns the response text of a 200 answer.
	private static String httpPost(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
		conn.setReadTimeout(SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=" + ENCODING_CHARSET);
			OutputStream out = conn.getOutputStream();
			// The body is encoded in ENCODING_CHARSET, matching the charset named in the
			// Content-Type header.
			out.write(body.getBytes(ENCODING_CHARSET));
			out.close();
			// Any status other than 200 throws. logDailyViewEvents treats that as a failure and
			// puts the batch back in the list.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			return IP_Methods.convertStreamToString(conn.getInputStream(), ENCODING_CHARSET);
		} finally {
			// Runs on success and on failure, including after the non-200 exception.
			conn.disconnect();
		}
	}
}
