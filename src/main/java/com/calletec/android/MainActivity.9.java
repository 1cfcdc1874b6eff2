package com.calletec.android;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements ScrollViewListener, LocationListener, View.OnTouchListener {

	/**
	 * Background task that fetches the publisher settings JSON once and copies each recognised
	 * field into static MyGlobalApp settings, then persists them; any exception aborts the rest of
	 * the parse and leaves the fields already assigned in place.
	 */
	private class PrefetchSettingData extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try
			{
				SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
				String strUrl = String.format("%sindex.php?publisherid=%d&t=%d&appid=%d",
						"https://api.directory-hub.example/ywsettings/",
						MyGlobalApp.PUB_ID,
						0,
						MyGlobalApp.SEARCH_APP_ID
						);
				
				// Logs the request URL on every fetch at error level.
				Log.e("Setting MainActivity:", strUrl);
				
				URL url = new URL(strUrl);
				//Open a connection to that URL.
				HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
				
				urlConnection.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
				urlConnection.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
				urlConnection.setRequestMethod("GET");
					
				//Establish connection to the resource.
				urlConnection.connect();
				InputStream content = (InputStream) urlConnection.getInputStream();
				String settingCoreJsonString = IP_Methods.convertStreamToString(content, MyGlobalApp.ENCODING_CHARSET);
				if (settingCoreJsonString != null) {
					JSONObject jObject = new JSONObject(settingCoreJsonString);
					
					int totalJSONObject = jObject.length();
					// A missing "l" timestamp resets it to 0; a response without "a" then returns
					// before anything else changes.
					if (jObject.has("l")) {
						MyGlobalApp.SETTING_LAST_TIME_STAMP = jObject.getLong("l");
					} else {
						MyGlobalApp.SETTING_LAST_TIME_STAMP = 0;
					}
					
					if (!jObject.has("a")) {
						return null;
					}
					
					JSONObject jSettingObj = jObject.getJSONObject("a");
					
					// Image path is cleared before parsing so every image URL below falls back to
					// a bare relative name when "path" is missing or empty; it must be set before
					// any of the image fields are joined to it.
					MyGlobalApp.SETTING_IMAGE_PATH = "";
					if (jSettingObj.has("path")) {
						String headPart = jSettingObj.getString("path");
						if (headPart != null && headPart.length() > 0) {
							if (!headPart.startsWith("http://") && !headPart.startsWith("https://")) {
								headPart = String.format("http://%s", headPart);
							}
							if (!headPart.endsWith("/")) {
								headPart = String.format("%s/", headPart);
							}
							MyGlobalApp.SETTING_IMAGE_PATH = headPart;
							MyGlobalApp.SETTING_IMAGE_PATH = 
									MyGlobalApp.SETTING_IMAGE_PATH
											.replace("http://www.listing-finder.example",
													"https://apiv2.directory-hub.example")
											.replace("https://www.listing-finder.example",
													"https://apiv2.directory-hub.example")
											.replace("http://listing-finder.example",
													"https://apiv2.directory-hub.example");
									
						}
					}
					
					if (jSettingObj.has("enableoneapp")) {
						try{
							MyGlobalApp.ONE_APP_SETTING = jSettingObj.getInt("enableoneapp") > 0;
						} catch (Exception ex) {
							MyGlobalApp.ONE_APP_SETTING = false;
						}
					}
					
					// With one or no app ids the one-app mode is forced off, overriding whatever
					// the server sent.
					if (MyGlobalApp.GLOBAL_APP_IDS.size() <= 1) {
						MyGlobalApp.ONE_APP_SETTING = false;
					}
					
					// Search-clearing and units are only taken from the server while the user has
					// not set local preferences, so user choices win over server defaults.
					if (!MyGlobalApp.LOCAL_USER_SETTING_HAS_BEEN_SET) {
						if (jSettingObj.has("clearsearch")) {
							try {
								MyGlobalApp.SETTING_CLEAR_SERACH = jSettingObj.getInt("clearsearch") > 0;
							} catch(Exception ex) {
								MyGlobalApp.SETTING_CLEAR_SERACH = false;
							}
						}
						
						if (MyGlobalApp.SETTING_CLEAR_SERACH) {
							MyGlobalApp.mSearchKeyword = "";
						}
					}
					
					if (jSettingObj.has("numresults")) {
						try {
							MyGlobalApp.MY_PAGE_SIZE = jSettingObj.getInt("numresults");
						} catch( Exception ex) {
							MyGlobalApp.MY_PAGE_SIZE = 15;
						}
					}
					
					if (jSettingObj.has("globalscale")) {
						JSONObject jTempObj = jSettingObj.getJSONObject("globalscale");
						if (jTempObj.has("gridscale")) {
							try {
								MyGlobalApp.SETTING_GRID_ICON_DISPLAY_RATIO = jTempObj.getDouble("gridscale");
							} catch (Exception ex) {
								MyGlobalApp.SETTING_GRID_ICON_DISPLAY_RATIO = 1;
							}
						}
						if (jTempObj.has("piescale")) {
							try {
								MyGlobalApp.SETTING_WHEEL_ICON_DISPLAY_RATIO = jTempObj.getDouble("piescale");
							} catch (Exception ex) {
								MyGlobalApp.SETTING_WHEEL_ICON_DISPLAY_RATIO = 1;
							}
						}
						if (jTempObj.has("ribbonscale")) {
							try {
								MyGlobalApp.SETTING_RIBBON_ICON_DISPLAY_RATIO = jTempObj.getDouble("ribbonscale");
							} catch (Exception ex) {
							 MyGlobalApp.SETTING_RIBBON_ICON_DISPLAY_RATIO = 1;
							}
						}
					}
					
					// Background images for each view are reset to null first so a key removed on
					// the server also removes the image locally.
					MyGlobalApp.SETTING_GRID_BACKGROUND_IMAGE = null;
					if (jSettingObj.has("tiledview")) {
						JSONObject jTempObj = jSettingObj.getJSONObject("tiledview");
						if (jTempObj.has("numcolumns")) {
							try {
								MyGlobalApp.SETTING_GRID_COLUMS = jTempObj.getInt("numcolumns");
							} catch (Exception ex) {
								MyGlobalApp.SETTING_GRID_COLUMS = 3;
							}
						}
						
						// Column count is kept within 3..5; anything outside, including a value
						// above 5, resets to 3 rather than clamping to the nearest bound.
						if (MyGlobalApp.SETTING_GRID_COLUMS < 3) {
							MyGlobalApp.SETTING_GRID_COLUMS = 3;
						} else if (MyGlobalApp.SETTING_GRID_COLUMS > 5) {
							MyGlobalApp.SETTING_GRID_COLUMS = 3;
						}
						
						if (jTempObj.has("image")) {
							String imagePath = jTempObj.getString("image");
							if (imagePath != null && imagePath.length() > 0) {
								MyGlobalApp.SETTING_GRID_BACKGROUND_IMAGE = MyGlobalApp.SETTING_IMAGE_PATH + imagePath;
							}
						}
						
						if (jTempObj.has("loadbackgroundimage")) {
							try {
								MyGlobalApp.SETTING_GRID_LOAD_BG = jTempObj.getInt("loadbackgroundimage") > 0;
							} catch (Exception ex) {
								MyGlobalApp.SETTING_GRID_LOAD_BG = true;
							}
						} else
						{
							MyGlobalApp.SETTING_GRID_LOAD_BG = true;
						}
						
						if (jTempObj.has("enabled")) {
							try {
								MyGlobalApp.SETTING_ENABLE_USER_GRID = jTempObj.getInt("enabled") > 0;
							} catch (Exception ex) {
								MyGlobalApp.SETTING_ENABLE_USER_GRID = false;
							}
						}
						
						if (jTempObj.has("fontsize")) {
							try {
								MyGlobalApp.SETTING_GRID_TEXT_FONT_RATIO = (float) jTempObj.getDouble("fontsize");
							} catch (Exception ex) {
								MyGlobalApp.SETTING_GRID_TEXT_FONT_RATIO = 1;
							}
						}
						
						if (jTempObj.has("textoverflow")) {
							try {
								MyGlobalApp.SETTING_GRID_TEXT_OVERFLOW = jTempObj.getInt("textoverflow");
							} catch (Exception ex) {
								MyGlobalApp.SETTING_GRID_TEXT_OVERFLOW = 2;
							}
						}
						
						if (jTempObj.has("numlines")) {
							try {
								MyGlobalApp.SETTING_GRID_TEXT_LINES = jTempObj.getInt("numlines");
							} catch (Exception ex) {
								MyGlobalApp.SETTING_GRID_TEXT_LINES = 2;
							}
						}
					}
					
					MyGlobalApp.SETTING_WHEEL_BACKGROUND_IMAGE = null;
					if (jSettingObj.has("pieview")) {
						JSONObject jTempObj = jSettingObj.getJSONObject("pieview");
						if (jTempObj.has("image")) {
							String imagePath = jTempObj.getString("image");
							if (imagePath != null && imagePath.length() > 0) {
								MyGlobalApp.SETTING_WHEEL_BACKGROUND_IMAGE = MyGlobalApp.SETTING_IMAGE_PATH + imagePath;
							}
						}
						
						if (jTempObj.has("automaticsearchonselected")) {
							try {
								MyGlobalApp.SETTING_WHEEL_AUTO_SEARCH_ON_SELECT = jTempObj.getInt("automaticsearchonselected") > 0;
							} catch (Exception ex) {
								MyGlobalApp.SETTING_WHEEL_AUTO_SEARCH_ON_SELECT = true;
							}
						}
						
						if (jTempObj.has("enabled")) {
							try {
								MyGlobalApp.SETTING_ENABLE_USER_WHEEL = jTempObj.getInt("enabled") > 0;
							} catch (Exception ex) {
								MyGlobalApp.SETTING_ENABLE_USER_WHEEL = false;
							}
						}
						
						if (jTempObj.has("fontsize")) {
							try {
								MyGlobalApp.SETTING_WHEEL_TEXT_FONT_RATIO = (float) jTempObj.getDouble("fontsize");
							} catch (Exception ex) {
								MyGlobalApp.SETTING_WHEEL_TEXT_FONT_RATIO = 1;
							}
						}
						
						if (jTempObj.has("textoverflow")) {
							try {
								MyGlobalApp.SETTING_WHEEL_TEXT_OVERFLOW = jTempObj.getInt("textoverflow");
							} catch (Exception ex) {
								MyGlobalApp.SETTING_WHEEL_TEXT_OVERFLOW = 2;
							}
						}
						
						if (jTempObj.has("numlines")) {
							try {
								MyGlobalApp.SETTING_WHEEL_TEXT_LINES = jTempObj.getInt("numlines");
							} catch (Exception ex) {
								MyGlobalApp.SETTING_WHEEL_TEXT_LINES = 2;
							}
						}
						
						if (jTempObj.has("textcolor")) {
							String colorValue = jTempObj.getString("textcolor");
							if (!colorValue.startsWith("#")) {
								colorValue = String.format("#%s", colorValue);
							}
							
							// Pure black wheel text is replaced by a dark grey, so "000000" is
							// never used as given.
							MyGlobalApp.SETTING_WHEEL_TEXT_COLOR = (colorValue.equals("#000000")) ? "#6B6969" : colorValue;
						}
						
						if (jTempObj.has("highlightcolor")) {
							String colorValue = jTempObj.getString("highlightcolor");
							if (!colorValue.startsWith("#")) {
								colorValue = String.format("#%s", colorValue);
							}
							
							MyGlobalApp.SETTING_WHEEL_TEXT_FOCUS_COLOR = colorValue;
						}
						
						// The whole-wheel background is reset only when "pieview" is present;
						// without that key the previous value stays.
						MyGlobalApp.SETTING_WHEEL_WHOLE_BACKGROUND_IMAGE = null;
						if (jTempObj.has("backgroundimage")) {
							String imagePath = jTempObj.getString("backgroundimage");
							if (imagePath != null && imagePath.length() > 0) {
								MyGlobalApp.SETTING_WHEEL_WHOLE_BACKGROUND_IMAGE = MyGlobalApp.SETTING_IMAGE_PATH + imagePath;
							}
						}
					}
					
					MyGlobalApp.SETTING_RIBBON_BACKGROUND_IMAGE = null;
					if (jSettingObj.has("ribbonview")) {
						JSONObject jTempObj = jSettingObj.getJSONObject("ribbonview");
						if (jTempObj.has("image")) {
							String imagePath = jTempObj.getString("image");
							if (imagePath != null && imagePath.length() > 0) {
								MyGlobalApp.SETTING_RIBBON_BACKGROUND_IMAGE = MyGlobalApp.SETTING_IMAGE_PATH + imagePath;
							}
						}
						
						// Unlike most keys, these sticky flags are read without a has() check; a
						// missing key throws inside the try and lands on the catch default.
						try {
							MyGlobalApp.SETTING_STICKY_HEADER = jTempObj.getInt("header") > 0;
						} catch(Exception ex) {
							MyGlobalApp.SETTING_STICKY_HEADER = false;
						}
						
						try {
							MyGlobalApp.SETTING_STICKY_WHAT = (jTempObj.getInt("whatline") > 0);
						} catch(Exception ex) {
							MyGlobalApp.SETTING_STICKY_WHAT = false;
						}
						
						try {
							MyGlobalApp.SETTING_STICKY_WHERE = (jTempObj.getInt("whereline") > 0);
						} catch(Exception ex) {
							MyGlobalApp.SETTING_STICKY_WHERE = false;
						}
						
						try {
							MyGlobalApp.SETTING_STICKY_SEARCH_POSITION = jTempObj.getInt("searchbutton");
						} catch (Exception ex){
							MyGlobalApp.SETTING_STICKY_SEARCH_POSITION = 0;
						}
						
						try {
							MyGlobalApp.SETTING_STICKY_RIBBON_BAR = (jTempObj.getInt("ribbonbar") > 0);
						} catch(Exception ex) {
							MyGlobalApp.SETTING_STICKY_RIBBON_BAR = false;
						}
						
						// When none of the what line, where line or ribbon bar is sticky, the
						// header is forced sticky regardless of the "header" value.
						if (!MyGlobalApp.SETTING_STICKY_WHAT && !MyGlobalApp.SETTING_STICKY_WHERE
								&& !MyGlobalApp.SETTING_STICKY_RIBBON_BAR) {
							MyGlobalApp.SETTING_STICKY_HEADER = true;
						}
						
						if (jTempObj.has("enabled")) {
							try {
								MyGlobalApp.SETTING_ENABLE_USER_RIBBON = jTempObj.getInt("enabled") > 0;
							} catch (Exception ex) {
								MyGlobalApp.SETTING_ENABLE_USER_RIBBON = false;
							}
						}
						
						if (jTempObj.has("fontsize")) {
							try {
								MyGlobalApp.SETTING_RIBBON_TEXT_FONT_RATIO = (float) jTempObj.getDouble("fontsize");
							} catch (Exception ex) {
								MyGlobalApp.SETTING_RIBBON_TEXT_FONT_RATIO = 1;
							}
						}
						
						if (jTempObj.has("textoverflow")) {
							try {
								MyGlobalApp.SETTING_RIBBON_TEXT_OVERFLOW = jTempObj.getInt("textoverflow");
							} catch (Exception ex) {
								MyGlobalApp.SETTING_RIBBON_TEXT_OVERFLOW = 2;
							}
						}
						
						if (jTempObj.has("numlines")) {
							try {
								MyGlobalApp.SETTING_RIBBON_TEXT_LINES = jTempObj.getInt("numlines");
							} catch (Exception ex) {
								MyGlobalApp.SETTING_RIBBON_TEXT_LINES = 2;
							}
						}
						
						if (jTempObj.has("margin")) {
							try {
								MyGlobalApp.SETTING_RIBBON_CELL_MARGIN = jTempObj.getDouble("margin");
							} catch (Exception ex) {
								MyGlobalApp.SETTING_RIBBON_CELL_MARGIN = 1;
							}
						}
					}
					
					if (jSettingObj.has("about")) {
						MyGlobalApp.SETTING_ABOUT_TEXT = jSettingObj.getString("about");
					}
					
					if (jSettingObj.has("contact")) {
						MyGlobalApp.SETTING_CONTACT_TEXT = jSettingObj.getString("contact");
					}
					
					if (jSettingObj.has("contactemail")) {
						MyGlobalApp.SETTING_CONTACT_EMAIL = jSettingObj.getString("contactemail");
						// An address that fails the Android email pattern is dropped to null
						// rather than kept.
						if (!Patterns.EMAIL_ADDRESS.matcher(MyGlobalApp.SETTING_CONTACT_EMAIL).matches()) {
							MyGlobalApp.SETTING_CONTACT_EMAIL = null;
						}
					}
					
					// One try covers all three banner keys, so a bad value stops the remaining
					// keys in this group from being read and keeps their previous values.
					try {
						if (jSettingObj.has("pageserverbannerposition")) {
							MyGlobalApp.mShowBannerPosition = jSettingObj.getInt("pageserverbannerposition");
						}
						if (jSettingObj.has("pageserverbanneranimation")) {
							MyGlobalApp.mShowBannerAnimationOption = jSettingObj.getInt("pageserverbanneranimation");
						}
						if (jSettingObj.has("pageserverbannerscroll")) {
							MyGlobalApp.mShowTopBannerHorizontalOrVertical = jSettingObj.getInt("pageserverbannerscroll") > 0;
						}
						
					}catch(Exception ex) {}
					
					// Horizontal/vertical banner scrolling only applies for positions 2 and up;
					// lower positions force it off even if the server enabled it.
					if (MyGlobalApp.mShowBannerPosition < 2) {
						MyGlobalApp.mShowTopBannerHorizontalOrVertical = false;
					}
					
					try {
						if (jSettingObj.has("homebannernumber")) {
							MyGlobalApp.mHomeBannerNumber = jSettingObj.getInt("homebannernumber");
						}
						if (jSettingObj.has("homebannerposition")) {
							MyGlobalApp.mHomeBannerPosition =jSettingObj.getInt("homebannerposition");
						}
						
						if (jSettingObj.has("homebanneranimationoption")) {
							MyGlobalApp.mHomeBannerAnimationOption = jSettingObj.getInt("homebanneranimationoption");
						}
						if (jSettingObj.has("homebannerloopanimationoption")) {
							MyGlobalApp.mHomeBannerLoopAnimationOption = jSettingObj.getInt("homebannerloopanimationoption");
						}
					}
					catch(Exception ex) {}
					
					try {
						if (jSettingObj.has("hidebannerclosebutton")) {
							MyGlobalApp.mHideBannerCloseButton = jSettingObj.getInt("hidebannerclosebutton") > 0;
						}
						if (jSettingObj.has("bannerloopcontinuous")) {
							MyGlobalApp.mHomebannerLoopContinuous = jSettingObj.getInt("bannerloopcontinuous") > 0;
						}
						if (jSettingObj.has("stickyheadingbanners")) {
							MyGlobalApp.mStickyHeadbanners = jSettingObj.getInt("stickyheadingbanners") > 0;
						}
					} catch (Exception ex) {}
					
					if (jSettingObj.has("localnewstitle")) {
						String titleString = jSettingObj.getString("localnewstitle");
						if (titleString != null && titleString.length() > 0) {
							MyGlobalApp.SETTING_NEWS_TITLE = titleString;
						}
					}
					
					// Terms, privacy URL and text and the privacy prompt are reset to null so
					// missing keys clear them.
					MyGlobalApp.SETTING_TERMS_AND_CONDITIONS = null;
					if (jSettingObj.has("termsandconditions")) {
						 MyGlobalApp.SETTING_TERMS_AND_CONDITIONS = jSettingObj.getString("termsandconditions");
					}
					MyGlobalApp.SETTING_PRIVACY_POLICY = null;
					if (jSettingObj.has("privacypolicy")) {
						 MyGlobalApp.SETTING_PRIVACY_POLICY = jSettingObj.getString("privacypolicy");
					}
					
					MyGlobalApp.SETTING_PRIVACY_POLICY_TEXT = null;
					if (jSettingObj.has("privacypolicy-text")) {
						 MyGlobalApp.SETTING_PRIVACY_POLICY_TEXT = jSettingObj.getString("privacypolicy-text");
					}
					MyGlobalApp.SETTING_GDPR_PRIVACY_ALERT = null;
					if (jSettingObj.has("privacyprompt-app")) {
						MyGlobalApp.SETTING_GDPR_PRIVACY_ALERT = jSettingObj.getString("privacyprompt-app");
					}
					
					if (jSettingObj.has("movietimesfeed")) {
						JSONObject jTempObj = jSettingObj.getJSONObject("movietimesfeed");
						if (jTempObj.has("enabled")) {
							try {
								MyGlobalApp.SETTING_ENABLE_MOVIE = jTempObj.getInt("enabled") > 0;
							} catch (Exception ex) {
								MyGlobalApp.SETTING_ENABLE_MOVIE = false;
							}
						}
					}
					
					if (jSettingObj.has("weather")) {
						JSONObject jTempObj = jSettingObj.getJSONObject("weather");
						if (jTempObj.has("enabled")) {
							try {
								MyGlobalApp.SETTING_ENABLE_WEATHER = jTempObj.getInt("enabled") > 0;
							} catch (Exception ex) {
								MyGlobalApp.SETTING_ENABLE_WEATHER = false;
							}
						}
					}
					
					if (jSettingObj.has("newsfeed")) {
						JSONObject jTempObj = jSettingObj.getJSONObject("newsfeed");
						if (jTempObj.has("enabled")) {
							try {
								MyGlobalApp.SETTING_ENABLE_NEWS = jTempObj.getInt("enabled") > 0;
							} catch (Exception ex) {
								MyGlobalApp.SETTING_ENABLE_NEWS = false;
							}
						}
					}
					
					if (jSettingObj.has("airlinefeed")) {
						JSONObject jTempObj = jSettingObj.getJSONObject("airlinefeed");
						if (jTempObj.has("enabled")) {
							try {
								MyGlobalApp.SETTING_ENABLE_FLIGHT = jTempObj.getInt("enabled") > 0;
							} catch (Exception ex) {
								MyGlobalApp.SETTING_ENABLE_FLIGHT = false;
							}
						}
						
						if (jTempObj.has("radius")) {
							try {
								MyGlobalApp.FLIGHT_AIRPORT_RADIUS_MILES = jTempObj.getInt("radius");
							} catch (Exception ex) {
								MyGlobalApp.FLIGHT_AIRPORT_RADIUS_MILES = 50;
							}
						}
					}
					
					if (jSettingObj.has("airportsearchradius")) {
						try {
							MyGlobalApp.AIRPORT_SEARCH_RADIUS_MILES = jSettingObj.getInt("airportsearchradius");
						} catch (Exception ex) {
							MyGlobalApp.AIRPORT_SEARCH_RADIUS_MILES = 50;
						}
					}
					
					if (jSettingObj.has("defaultairportcode")) {
						try {
							// Expects "CODE|NAME"; a value without a "|" throws on codeParts[1]
							// after the code was already assigned, leaving the name unchanged.
							String[] codeParts = jSettingObj.getString("defaultairportcode").split("\\|");
							MyGlobalApp.SETTING_DEFAULT_AIRPORT_CODE = codeParts[0];
							MyGlobalApp.SETTING_DEFAULT_AIRPORT_NAME = codeParts[1];
							if (MyGlobalApp.APP_SELECTED_AIRPORT_CODE != null && MyGlobalApp.APP_SELECTED_AIRPORT_CODE.length() > 0) {
							}
						} catch (Exception ex) {	}
					}
					
					if (jSettingObj.has("startuptimeout")) {
						try {
							// Seconds are converted to milliseconds, e.g. 2.5 becomes 2500;
							// negative values are ignored and the old value kept.
							int iTime = (int) (jSettingObj.getDouble("startuptimeout") * 1000);
							if (iTime >= 0) {
								MyGlobalApp.SETTING_SPLASH_BRAND_TIME = iTime;
							}
						} catch (Exception ex) {
							MyGlobalApp.SETTING_SPLASH_BRAND_TIME = 3000;
						}
					}
					
					// The login option is reset to 0 before reading; the interval is left
					// unchanged when "interval" is missing or invalid.
					MyGlobalApp.SETTING_LOGIN_OPTION = 0;
					if (jSettingObj.has("logininterval")) {
						JSONObject jTempObj = jSettingObj.getJSONObject("logininterval");
						if (jTempObj.has("logininterval")) {
							try {
								MyGlobalApp.SETTING_LOGIN_OPTION = jTempObj.getInt("logininterval");
							} catch (Exception ex) {}
							// A login option of 0, or a value that failed to parse and left the
							// reset 0, turns the notification view off.
							if (MyGlobalApp.SETTING_LOGIN_OPTION == 0) {
								MyGlobalApp.mShowNotificationView = false;
							}
						}
						
						try {
							MyGlobalApp.SETTING_LOGIN_INTERVAL = jTempObj.getInt("interval");
						} catch(Exception ex) {}
					}
					
					// Each ad type's position and display type share one try, so a bad position
					// also leaves that type's display type unchanged.
					if (jSettingObj.has("adpositions")) {
						JSONObject jTempObj = jSettingObj.getJSONObject("adpositions");
						if (jTempObj.has("2_adTypeId")) {
							JSONObject jImgObj = jTempObj.getJSONObject("2_adTypeId");
							try {
								MyGlobalApp.SETTING_BANNER_LISTVIEW_POSITION = jImgObj.getInt("position");
								MyGlobalApp.SETTING_BANNER_LISTVIEW_TYPE = jImgObj.getInt("displaytype");
							}  catch (Exception ex) {}
						}
						if (jTempObj.has("3_adTypeId")) {
							JSONObject jImgObj = jTempObj.getJSONObject("3_adTypeId");
							try {
								MyGlobalApp.SETTING_BANNER_MAPVIEW_POSITION = jImgObj.getInt("position");
								MyGlobalApp.SETTING_BANNER_MAPVIEW_TYPE = jImgObj.getInt("displaytype");
							} catch (Exception ex) {}
						}
						if (jTempObj.has("10_adTypeId")) {
							JSONObject jImgObj = jTempObj.getJSONObject("10_adTypeId");
							try {
								MyGlobalApp.SETTING_BANNER_NEWS_POSITION = jImgObj.getInt("position");
								MyGlobalApp.SETTING_BANNER_NEWS_TYPE = jImgObj.getInt("displaytype");
							} catch (Exception ex) {}
						}
						if (jTempObj.has("11_adTypeId")) {
							JSONObject jImgObj = jTempObj.getJSONObject("11_adTypeId");
							try {
								MyGlobalApp.SETTING_BANNER_MOVIE_POSITION = jImgObj.getInt("position");
								MyGlobalApp.SETTING_BANNER_MOVIE_TYPE = jImgObj.getInt("displaytype");
							} catch (Exception ex) {}
						}
						if (jTempObj.has("12_adTypeId")) {
							JSONObject jImgObj = jTempObj.getJSONObject("12_adTypeId");
							try {
								MyGlobalApp.SETTING_BANNER_FLIGHT_POSITION = jImgObj.getInt("position");
								MyGlobalApp.SETTING_BANNER_FLIGHT_TYPE = jImgObj.getInt("displaytype");
							} catch (Exception ex) {}
						}
					}
					
					if (jSettingObj.has("numbanners")) {
						try {
							MyGlobalApp.SETTING_BANNER_NUMBERS_WITH_SEARCH = jSettingObj.getInt("numbanners");
						} catch (Exception ex) {
							MyGlobalApp.SETTING_BANNER_NUMBERS_WITH_SEARCH = 1;
						}
					}
					if (jSettingObj.has("rssfeedlimit")) {
						try {
							MyGlobalApp.SETTING_RSS_FEED_LIMIT = jSettingObj.getInt("rssfeedlimit");
						} catch (Exception ex) {
							MyGlobalApp.SETTING_RSS_FEED_LIMIT = 0;
						}
					}
					
					if (jSettingObj.has("mergebanners")) {
						try {
							MyGlobalApp.SETTING_BANNER_SHOWN_OPTION_WITH_SEARCH_FROM_CMS = jSettingObj.getInt("mergebanners") > 0;
						} catch (Exception ex) {}
					}
					
					
					if (jSettingObj.has("requesttimeout")) {
						try {
							// Only positive timeouts are accepted, so 0 keeps the current value;
							// this timeout is the one used for the connection set up above on the
							// next fetch.
							int iTime = (int) (jSettingObj.getDouble("requesttimeout") * 1000);
							if (iTime > 0) {
								MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS = iTime;
							}
						} catch (Exception ex) {
							MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS = 30000;
						}
					}
					
					// The same "startuptimeout" key also feeds a second field as a long, with a
					// different fallback (5000 here, 3000 above) when it cannot be parsed.
					if (jSettingObj.has("startuptimeout")) {
						try {
							long iLong = (long) (jSettingObj.getDouble("startuptimeout") * 1000);
							if (iLong >= 0) {
								MyGlobalApp.SPLASH_DELAY_SPAN_MILLS = iLong;
							}
						} catch (Exception ex) {
							MyGlobalApp.SPLASH_DELAY_SPAN_MILLS = 5000;
						}
					}
					
					if (jSettingObj.has("locationservicestimeout")) {
						try {
							int iTime = (int) (jSettingObj.getDouble("locationservicestimeout") * 1000);
							if (iTime > 0) {
								MyGlobalApp.SETTING_LOCATION_SERVICE_TIME_OUT_IN_MILLISECONDS = iTime;
							}
						} catch (Exception ex) {
							MyGlobalApp.SETTING_LOCATION_SERVICE_TIME_OUT_IN_MILLISECONDS = 5000;
						}
					}
					
					
					
					if (jSettingObj.has("disabledeals")) {
						try {
							MyGlobalApp.SETTING_DISABLE_DEAL = jSettingObj.getInt("disabledeals") > 0;
						} catch (Exception ex){
							MyGlobalApp.SETTING_DISABLE_DEAL = true;
						}
					}
					
					if (jSettingObj.has("disablearoundme")) {
						try {
							MyGlobalApp.SETTING_DISABLE_AROUNDME = jSettingObj.getInt("disablearoundme") > 0;
						} catch (Exception ex){
							MyGlobalApp.SETTING_DISABLE_AROUNDME = true;
						}
					}
					
					// Expects "lat,lon"; any malformed value resets both to 0.
					if (jSettingObj.has("centercoordinate")) {
						try {
							String[] partInfo = jSettingObj.getString("centercoordinate").split(",");
							MyGlobalApp.SETTING_CENTERCOORDINATE_LATITUDE = Double.parseDouble(partInfo[0]);
							MyGlobalApp.SETTING_CENTERCOORDINATE_LONGITUDE = Double.parseDouble(partInfo[1]);
						} catch (Exception ex) {
							MyGlobalApp.SETTING_CENTERCOORDINATE_LATITUDE = 0;
							MyGlobalApp.SETTING_CENTERCOORDINATE_LONGITUDE = 0;
						}
					}
					
					
					
					if (jSettingObj.has("allowskipbutton")) {
						try {
							MyGlobalApp.SETTING_ALLOW_SKIP = jSettingObj.getInt("allowskipbutton") > 0;
						} catch (Exception ex){
							MyGlobalApp.SETTING_ALLOW_SKIP= false;
						}
					}
					
					if (jSettingObj.has("allowsociallogins")) {
						try {
							MyGlobalApp.SETTING_SOCIAL_LOGIN = jSettingObj.getInt("allowsociallogins") > 0;
						} catch (Exception ex){
							MyGlobalApp.SETTING_SOCIAL_LOGIN= true;
						}
					}
					
					if (jSettingObj.has("showdisclosure")) {
						try {
							MyGlobalApp.SETTING_DISPLAY_DISCLOSURE = jSettingObj.getInt("showdisclosure") > 0;
						} catch (Exception ex){
							MyGlobalApp.SETTING_DISPLAY_DISCLOSURE= true;
						}
					}
					
					if (jSettingObj.has("flightstatappid")) {
						String section = jSettingObj.getString("flightstatappid");
						if (section != null && section.length() > 0) {
							MyGlobalApp.FLIGHT_APP_ID = section;
						}
					}
					
					if (jSettingObj.has("flightstatauthcode")) {
						String section = jSettingObj.getString("flightstatauthcode");
						if (section != null && section.length() > 0) {
							MyGlobalApp.FLIGHT_APP_KEY = section;
						}
					}
					
					
					
					if (jSettingObj.has("tagline")) {
						MyGlobalApp.SETTING_TAGLINE= jSettingObj.getString("tagline");
					}
					if (jSettingObj.has("taglinetitle")) {
						MyGlobalApp.SETTING_TAGLINE_TITLE = jSettingObj.getString("taglinetitle");
					}
					if (jSettingObj.has("taglinetitlecolor")) {
						String section = jSettingObj.getString("taglinetitlecolor");
						if (!section.startsWith("#")) {
							section = String.format("#%s", section);
						}
						MyGlobalApp.SETTING_TAGLINE_TITLE_COLOR = section;
					} else
					{
						MyGlobalApp.SETTING_TAGLINE_TITLE_COLOR = null;
					}
					
					
					if (jSettingObj.has("whatplaceholder")) {
						MyGlobalApp.SETTING_WHAT_PLACE_HOLDER_TEXT= jSettingObj.getString("whatplaceholder");
					}
					if (jSettingObj.has("whereplaceholder")) {
						MyGlobalApp.SETTING_WHERE_PLACE_HOLDER_TEXT= jSettingObj.getString("whereplaceholder");
					}
					
					if (jSettingObj.has("hidewherebox")) {
						try {
							MyGlobalApp.SETTING_HIDE_WHERE_BOX = jSettingObj.getInt("hidewherebox") > 0;
						} catch (Exception ex){
							MyGlobalApp.SETTING_HIDE_WHERE_BOX= false;
						}
					}
					
					// Hiding the where box and fixing the search location are tied together;
					// either one being true turns both on.
					if (MyGlobalApp.SETTING_HIDE_WHERE_BOX || MyGlobalApp.mIsSearchLocationFixed) {
						MyGlobalApp.SETTING_HIDE_WHERE_BOX = true;
						MyGlobalApp.mIsSearchLocationFixed = true;
					}
					
					if (jSettingObj.has("replacelogoswithimagethumbnails")) {
						try {
							MyGlobalApp.SETTING_REPLACE_LOGO_WITH_IMAGE_THUM = jSettingObj.getInt("replacelogoswithimagethumbnails") > 0;
						} catch (Exception ex){
							MyGlobalApp.SETTING_REPLACE_LOGO_WITH_IMAGE_THUM= false;
						}
					}
					
					if (jSettingObj.has("disablevoice")) {
						try {
							MyGlobalApp.SETTING_DISABLE_VOICE = jSettingObj.getInt("disablevoice") > 0;
						} catch (Exception ex){
							MyGlobalApp.SETTING_DISABLE_VOICE= false;
						}
					}
							
					if (jSettingObj.has("disablereviews")) {
						try {
							// The server sends a disable flag, so the value is inverted: 0 or less
							// shows reviews.
							MyGlobalApp.mShowRateReviews = jSettingObj.getInt("disablereviews") <= 0;
						} catch (Exception ex){
							MyGlobalApp.mShowRateReviews= true;
						}
					}
					
					if (jSettingObj.has("allowanonymousreviews")) {
						try {
							MyGlobalApp.mAllowAnonymousReview = jSettingObj.getInt("allowanonymousreviews") > 0;
						} catch (Exception ex){
							MyGlobalApp.mAllowAnonymousReview= false;
						}
					}
					
					if (jSettingObj.has("disablehints")) {
						try {
							MyGlobalApp.SETTING_DISABLE_HINTS = jSettingObj.getInt("disablehints") > 0;
						} catch (Exception ex){
							MyGlobalApp.SETTING_DISABLE_HINTS= false;
						}
					}
					
					// SETTING_CALL_ENABLE_INTERNATIONAL, SETTING_LOCAL_CALL_REMOVE_COUTRY_CODE, SETTING_CALL_COUNTRY_CODE,  SETTING_CALL_INTERNATIONAL_PREFIX
					
					if (jSettingObj.has("allowinternationalcalling")) {
						try {
							MyGlobalApp.SETTING_CALL_ENABLE_INTERNATIONAL = jSettingObj.getInt("allowinternationalcalling") > 0;
						} catch (Exception ex){
							MyGlobalApp.SETTING_CALL_ENABLE_INTERNATIONAL= false;
						}
					}
					
					
					if (jSettingObj.has("localcallremovecoutrycode")) {
						try {
							MyGlobalApp.SETTING_LOCAL_CALL_REMOVE_COUTRY_CODE = jSettingObj.getInt("localcallremovecoutrycode") > 0;
						} catch (Exception ex){
							MyGlobalApp.SETTING_LOCAL_CALL_REMOVE_COUTRY_CODE= false;
						}
					}
					
					if (jSettingObj.has("countrycode")) {
						MyGlobalApp.SETTING_CALL_COUNTRY_CODE = jSettingObj.getString("countrycode");
					}
					
					if (jSettingObj.has("internationalprefix")) {
						MyGlobalApp.SETTING_CALL_INTERNATIONAL_PREFIX = jSettingObj.getString("internationalprefix");
					}
					
					if (jSettingObj.has("nearbycities")) {
						try {
							MyGlobalApp.SETTING_ENABLE_NEARBY_CITIES = jSettingObj.getInt("nearbycities") > 0;
						} catch (Exception ex){
							MyGlobalApp.SETTING_ENABLE_NEARBY_CITIES= false;
						}
					}
					
					if (jSettingObj.has("dealsdistanceminthreshold")) {
						try {
							MyGlobalApp.dealsdistanceminthreshold = Double.parseDouble(jSettingObj.getString("dealsdistanceminthreshold"));
						} catch (Exception ex) {
							MyGlobalApp.dealsdistanceminthreshold = 0.5f;
						}
					}
					if (jSettingObj.has("dealssearchradius")) {
						try {
							// Miles are converted to kilometres, e.g. 5 miles gives 8.04672 km;
							// the fallback of 5 is stored without conversion.
							MyGlobalApp.dealssearchradius = Double.parseDouble(jSettingObj.getString("dealssearchradius")) *
									1.609344;
						} catch (Exception ex) {
							MyGlobalApp.dealssearchradius = 5;
						}
					}
					
					if (jSettingObj.has("dealsspeedmaxthreshold")) {
						try {
							// Miles per hour become metres per second: mph times 1.609344 gives
							// km/h, divided by 3.6 gives m/s, so 10 mph is about 4.47 m/s.
							MyGlobalApp.dealsspeedmaxthreshold = (Double.parseDouble(jSettingObj.getString("dealsspeedmaxthreshold")) *
									1.609344) / 3.6;
						} catch (Exception ex) {
							MyGlobalApp.dealsspeedmaxthreshold = 10f;
						}
					}
					
					if (jSettingObj.has("dealspollingminrate")) {
						try {
							MyGlobalApp.dealspollingmindelay = Integer.parseInt(jSettingObj.getString("dealspollingminrate"));
						} catch(Exception ex) {
							MyGlobalApp.dealspollingmindelay = 10;
						}
					}
					
					if (jSettingObj.has("dealspollingmaxrate")) {
						try {
							MyGlobalApp.dealspollingmaxdelay = Integer.parseInt(jSettingObj.getString("dealspollingmaxrate"));
						} catch (Exception ex) {
							MyGlobalApp.dealspollingmaxdelay = 30;
						}
					}
					
					if (jSettingObj.has("dealrefreshfrequency")) {
						try {
							MyGlobalApp.dealrefreshfrequency = Integer.parseInt(jSettingObj.getString("dealrefreshfrequency"));
						} catch (Exception ex) {
							MyGlobalApp.dealrefreshfrequency = 60;
						}
					}
					
					/// GPS constant
					if (jSettingObj.has("gpsdistance")) {
						try {
							MyGlobalApp.gpsdistance = Double.parseDouble(jSettingObj.getString("gpsdistance"));
						} catch (Exception ex) {
							MyGlobalApp.gpsdistance = 100;
						}
					}
					if (jSettingObj.has("gpspollingfrequency")) {
						try {
							// Seconds from the server are stored as milliseconds, e.g. "60" gives
							// 60000; the setter is called even after a parse failure so the
							// fallback is applied too.
							MyGlobalApp.gpspollingfrequency = Long.parseLong(jSettingObj.getString("gpspollingfrequency")) * 1000;
						} catch (Exception ex) {
							MyGlobalApp.gpspollingfrequency = 60 * 1000;
						}
						
						MyGlobalApp.setGPSPollingfrequency();
					}
					
					if (jSettingObj.has("timeofdaydealrefresh")) {
						MyGlobalApp.timeofdaydealrefresh = jSettingObj.getString("timeofdaydealrefresh");
					}
					
					if (jSettingObj.has("aroundmesearchradius")) {
						try {
							MyGlobalApp.aroundmesearchradius = Double.parseDouble(jSettingObj.getString("aroundmesearchradius"));
						} catch (Exception ex) {
							MyGlobalApp.aroundmesearchradius = 10;
						}
					}
					
					if (jSettingObj.has("gpspollingfrequencylocation")) {
						try {
							MyGlobalApp.gpspollingfrequencylocation = Long.parseLong(jSettingObj.getString("gpspollingfrequencylocation")) * 1000;
						} catch (Exception ex) {
							MyGlobalApp.gpspollingfrequencylocation = 3 * 60 * 1000;
						}
						MyGlobalApp.setGPSPollingLocationfrequency();
					}
					
					if (jSettingObj.has("locationsearchmaxduration")) {
						try {
							MyGlobalApp.locationsearchmaxduration = Long.parseLong(jSettingObj.getString("locationsearchmaxduration")) * 1000;
						} catch (Exception ex) {
							MyGlobalApp.locationsearchmaxduration = 30 * 1000;
						}
					}
					
					if (jSettingObj.has("locationagingduration")) {
						try {
							MyGlobalApp.locationagingduration = Long.parseLong(jSettingObj.getString("locationagingduration")) * 1000;
						} catch (Exception ex) {
							MyGlobalApp.locationagingduration = 3 * 60 * 1000;
						}
					}
					
					if (jSettingObj.has("bannerdisplaytimelimit")) {
						try {
							MyGlobalApp.SETTING_BANNER_DISPLAY_TIME_LIMIT = Integer.parseInt(jSettingObj.getString("bannerdisplaytimelimit"));
						} catch (Exception ex) {
							MyGlobalApp.SETTING_BANNER_DISPLAY_TIME_LIMIT = 10;
						}
					}
					
					if (jSettingObj.has("mapviewzoomdistance")) {
						try {
							// The distance is converted from miles to kilometres, e.g. 10 becomes
							// 16.09344, while the fallback 10 is taken as is.
							MyGlobalApp.mapviewzoomdistance = Double.parseDouble(jSettingObj.getString("mapviewzoomdistance")) * 1.609344;
						}catch ( Exception ex) {
							MyGlobalApp.mapviewzoomdistance = 10;
						}
					}
					
					if (jSettingObj.has("backgroundcolor")) {
						String newColor = jSettingObj.getString("backgroundcolor");
						if (!newColor.startsWith("#")) {
							newColor = String.format("#%s", newColor);
						}
						
						MyGlobalApp.SETTING_BACKGROUND_COLOR = newColor;
					}
					
					if (jSettingObj.has("textcolor")) {
						String newColor = jSettingObj.getString("textcolor");
						if (!newColor.startsWith("#")) {
							newColor = String.format("#%s", newColor);
						}
						
						MyGlobalApp.SETTING_TEXT_COLOR = newColor;
					} else
					{
						MyGlobalApp.SETTING_TEXT_COLOR = null;
					}
					
					if (jSettingObj.has("progressindicatorcolor")) {
						String newColor = jSettingObj.getString("progressindicatorcolor");
						if (!newColor.startsWith("#")) {
							newColor = String.format("#%s", newColor);
						}
						
						MyGlobalApp.SETTING_ProgressIndicatorColor = newColor;
					}
					
					if (jSettingObj.has("verticalstartupoffset")) {
						try {
							MyGlobalApp.SETTING_VerticalStartupOffset = jSettingObj.getDouble("verticalstartupoffset");
						} catch (Exception ex) {
							
						}
					}
					
					if (jSettingObj.has("startupmsg")) {
						try {
							MyGlobalApp.SETTING_HIDE_START_MESSAGE = jSettingObj.getInt("startupmsg") > 0;
						} catch (Exception ex) {
							MyGlobalApp.SETTING_HIDE_START_MESSAGE = true;
						}
					}
					
					// With no "units" key the default is metric, with a length factor of 1.609344;
					// only an explicit value other than "Metric" selects miles.
					if (!MyGlobalApp.LOCAL_USER_SETTING_HAS_BEEN_SET)
					{
						if (jSettingObj.has("units")) {
							String typeString = jSettingObj.getString("units");
							if (typeString != null && typeString.equalsIgnoreCase("Metric")) {
								MyGlobalApp.mShowDistanceMile = false;
								MyGlobalApp.mLengthFactor = 1.609344;
							} else {
								MyGlobalApp.mShowDistanceMile = true;
								MyGlobalApp.mLengthFactor = 1;
							}
						} else
						{
							MyGlobalApp.mShowDistanceMile = false;
							MyGlobalApp.mLengthFactor = 1.609344;
						}
					}
					
					if (jSettingObj.has("bootstrap")) {
						JSONObject jTempObj = jSettingObj.getJSONObject("bootstrap");
						
						if (jTempObj.has("brand-primary")) {
							String newColor = jTempObj.getString("brand-primary");
							if (!newColor.startsWith("#")) {
								newColor = String.format("#%s", newColor);
							}
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_BRAND_PRIMARY = newColor;
						} else
						{
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_BRAND_PRIMARY = null;
						}
						
						if (jTempObj.has("brand-success")) {
							String newColor = jTempObj.getString("brand-success");
							if (!newColor.startsWith("#")) {
								newColor = String.format("#%s", newColor);
							}
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_BRAND_SUCCESS = newColor;
						} else
						{
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_BRAND_SUCCESS = null;
						}
						
						if (jTempObj.has("brand-info")) {
							String newColor = jTempObj.getString("brand-info");
							if (!newColor.startsWith("#")) {
								newColor = String.format("#%s", newColor);
							}
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_BRAND_INFO = newColor;
						} else
						{
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_BRAND_INFO = null;
						}
						
						if (jTempObj.has("brand-warning")) {
							String newColor = jTempObj.getString("brand-warning");
							if (!newColor.startsWith("#")) {
								newColor = String.format("#%s", newColor);
							}
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_BRAND_WARNING = newColor;
						} else
						{
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_BRAND_WARNING = null;
						}
						
						if (jTempObj.has("brand-danger")) {
							String newColor = jTempObj.getString("brand-danger");
							if (!newColor.startsWith("#")) {
								newColor = String.format("#%s", newColor);
							}
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_BRAND_DANGER = newColor;
						} else
						{
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_BRAND_DANGER = null;
						}
						
						if (jTempObj.has("link-color")) {
							String newColor = jTempObj.getString("link-color");
							if (!newColor.startsWith("#")) {
								newColor = String.format("#%s", newColor);
							}
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_GLOBAL_LINK = newColor;
						} else
						{
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_GLOBAL_LINK = null;
						}
						
						if (jTempObj.has("gray")) {
							String newColor = jTempObj.getString("gray");
							if (!newColor.startsWith("#")) {
								newColor = String.format("#%s", newColor);
							}
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY = newColor;
						} else
						{
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY = null;
						}
						
						if (jTempObj.has("gray-dark")) {
							String newColor = jTempObj.getString("gray-dark");
							if (!newColor.startsWith("#")) {
								newColor = String.format("#%s", newColor);
							}
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARK = newColor;
						} else
						{
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARK = null;
						}
						
						if (jTempObj.has("gray-darker")) {
							String newColor = jTempObj.getString("gray-darker");
							if (!newColor.startsWith("#")) {
								newColor = String.format("#%s", newColor);
							}
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER = newColor;
						} else
						{
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER = null;
						}
						
						if (jTempObj.has("gray-light")) {
							String newColor = jTempObj.getString("gray-light");
							if (!newColor.startsWith("#")) {
								newColor = String.format("#%s", newColor);
							}
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_LIGHT = newColor;
						} else
						{
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_LIGHT = null;
						}
						
						if (jTempObj.has("gray-lighter")) {
							String newColor = jTempObj.getString("gray-lighter");
							if (!newColor.startsWith("#")) {
								newColor = String.format("#%s", newColor);
							}
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_LIGHTER = newColor;
						} else
						{
							MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_LIGHTER = null;
						}
					}
					
					// Display mode from the server is used only when the user has no local
					// settings and no mode is already held, so an existing mode is never replaced
					// here.
					if (!MyGlobalApp.LOCAL_USER_SETTING_HAS_BEEN_SET) {
						if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE == null || MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.length() == 0) {
							if (jSettingObj.has("displaymode")) {
								MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = jSettingObj.getString("displaymode");
							} else
							{
								MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = null;
							}
						}
					}
					
					if (jSettingObj.has("enableuserselection")) {
						try {
							MyGlobalApp.SETTING_ENABLE_USER_DISPLAY = jSettingObj.getInt("enableuserselection") > 0;
						} catch (Exception ex){
							MyGlobalApp.SETTING_ENABLE_USER_DISPLAY= true;
						}
					}
					
					if (jSettingObj.has("enablenavigation")) {
						try {
							MyGlobalApp.SETTING_ENABLE_NAVIGATION_BUTTON = jSettingObj.getInt("enablenavigation") > 0;
						} catch (Exception ex){
							MyGlobalApp.SETTING_ENABLE_NAVIGATION_BUTTON= true;
						}
					}
					
					if (jSettingObj.has("headerbgcolor")) {
						String newColor = jSettingObj.getString("headerbgcolor");
						if (!newColor.startsWith("#")) {
							newColor = String.format("#%s", newColor);
						}
						
						MyGlobalApp.SETTING_HEADER_BG_COLOR = newColor;
					}
					
					// The light grey "#c0c0c0" (any case) is treated as no header colour; a value
					// kept from an earlier run is also cleared this way.
					if (MyGlobalApp.SETTING_HEADER_BG_COLOR != null && MyGlobalApp.SETTING_HEADER_BG_COLOR.equalsIgnoreCase("#c0c0c0")) {
						MyGlobalApp.SETTING_HEADER_BG_COLOR = null;
					}
					
					// The table is rebuilt on every fetch; entries are "key|number" pairs
					// separated by commas, and a pair without "|" is skipped while a non-numeric
					// number throws and ends the parse.
					MyGlobalApp.USER_SELECT_APP_IDS = new Hashtable<String, Integer>();
					if (jSettingObj.has("userselectlist")) {
						String nValueString = jSettingObj.getString("userselectlist");
						if (nValueString != null && nValueString.length() > 0) {
							String[] pairs = nValueString.split(",");
							for (int i = 0; i < pairs.length; i++) {
								String[] pairValue = pairs[i].split("\\|");
								if (pairValue != null && pairValue.length > 1) {
									MyGlobalApp.USER_SELECT_APP_IDS.put(pairValue[0], Integer.parseInt(pairValue[1]));
								}
							}
						}
					}
					
					MyGlobalApp.SETTING_HEADER_BG_IMAGE = null;
					if (jSettingObj.has("headerbgimage")) {
						String imagePath = jSettingObj.getString("headerbgimage");
						if (imagePath != null && imagePath.length() > 0) {
							MyGlobalApp.SETTING_HEADER_BG_IMAGE = MyGlobalApp.SETTING_IMAGE_PATH + imagePath;
						}
					}
					
					
					MyGlobalApp.SETTING_HOME_BG_IMAGE = null;
					if (jSettingObj.has("homebgimage")) {
						String imagePath = jSettingObj.getString("homebgimage");
						if (imagePath != null && imagePath.length() > 0) {
							MyGlobalApp.SETTING_HOME_BG_IMAGE = MyGlobalApp.SETTING_IMAGE_PATH + imagePath;
						}
					}
					
					// splashscreencolor  
					if (jSettingObj.has("splashscreencolor")) {
						String newColor = jSettingObj.getString("splashscreencolor");
						if (!newColor.startsWith("#")) {
							newColor = String.format("#%s", newColor);
						}
						
						MyGlobalApp.SETTING_SPLASH_SCREEN_COLOR = newColor;
					}
					
					
					// companylogolandscape
					MyGlobalApp.SETTING_COMPANY_IMAGE = null;
					if (jSettingObj.has("companylogolandscape")) {
						String imagePath = jSettingObj.getString("companylogolandscape");
						if (imagePath != null && imagePath.length() > 0) {
							MyGlobalApp.SETTING_COMPANY_IMAGE = MyGlobalApp.SETTING_IMAGE_PATH + imagePath;
						}
					}
					
					// splash-p
					MyGlobalApp.SETTING_SPLASHING_PORTRAIT_IMAGE = null;
					if (jSettingObj.has("splash-p")) {
						String imagePath = jSettingObj.getString("splash-p");
						if (imagePath != null && imagePath.length() > 0) {
							MyGlobalApp.SETTING_SPLASHING_PORTRAIT_IMAGE = MyGlobalApp.SETTING_IMAGE_PATH + imagePath;
						}
					}
					
					// splash-l;
					MyGlobalApp.SETTING_SPLASHING_LANDSCAPE_IMAGE = null;
					if (jSettingObj.has("splash-l")) {
						String imagePath = jSettingObj.getString("splash-l");
						if (imagePath != null && imagePath.length() > 0) {
							MyGlobalApp.SETTING_SPLASHING_LANDSCAPE_IMAGE = MyGlobalApp.SETTING_IMAGE_PATH + imagePath;
						}
					}
					
					// splash-about;
					MyGlobalApp.SETTING_SPLASH_ABOUT_TEXT = null;
					if (jSettingObj.has("splash-about")) {
						String aboutText = jSettingObj.getString("splash-about");
						if (aboutText != null) {
							MyGlobalApp.SETTING_SPLASH_ABOUT_TEXT = aboutText.trim();
						}
					}
					
					MyGlobalApp.SETTING_APP_ITUNES_LINK = null;
					if (jSettingObj.has("istoredownloadlink")) {
						String iLinkString = jSettingObj.getString("istoredownloadlink");
						if (iLinkString != null) {
							MyGlobalApp.SETTING_APP_ITUNES_LINK = iLinkString.trim();
						}
					}
					
					
					
					// closeimage
					MyGlobalApp.SETTING_SPLASH_ClOSE_IMAGE_URL = null;
					if (jSettingObj.has("closeimage")) {
						String imagePath = jSettingObj.getString("closeimage");
						if (imagePath != null && imagePath.length() > 0) {
							// Close image accepts an absolute URL as is; only relative names are
							// joined to the image path.
							if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
								MyGlobalApp.SETTING_SPLASH_ClOSE_IMAGE_URL = imagePath;
							} else
							{
								MyGlobalApp.SETTING_SPLASH_ClOSE_IMAGE_URL = MyGlobalApp.SETTING_IMAGE_PATH + imagePath;
							}
						}
					}
					
					// The splash exit flag defaults to true each run; an invalid "splashexit"
					// value keeps that default.
					MyGlobalApp.SETTING_IS_EXIT_APP =  true;
					
					if (jSettingObj.has("splashexit")) {
						try {
							MyGlobalApp.SETTING_IS_EXIT_APP = jSettingObj.getInt("splashexit") > 0;
						} catch (Exception ex){}
					}
					
					String popColor = "#f3f3f3";
					if (jSettingObj.has("splashbgcolor")) {
						popColor = jSettingObj.getString("splashbgcolor");
						if (!popColor.startsWith("#")) {
							popColor = String.format("#%s", popColor);
						}
					}
					
					// The popup background defaults to "#f3f3f3" and is always upper-cased, e.g.
					// "abc123" becomes "#ABC123".
					MyGlobalApp.SETTING_POPUP_BG = popColor.toUpperCase();
					
					
					// Both shortcut lists are replaced on each fetch; the ribbon list holds every
					// shortcut whose action is not 2.
					MyGlobalApp.mSettingShortcutList = new ShortcutItemList();
					MyGlobalApp.mSettingRibbonShortcutList = new ShortcutItemList();
					if (jSettingObj.has("shortcuts")) {
						JSONArray jArray = jSettingObj.getJSONArray("shortcuts");
						for (int i = 0; i < jArray.length(); i++) {
							
							String iconFile = null;
							String highlightIconFile = null;
							String backgroundImage = null;
							String title, value;
							int type;
							boolean hideBackgroundEffect;
							boolean showTitleOnly;
							float shortcutScale, backgroundScale;
							
							JSONObject jTempObj = jArray.getJSONObject(i);
							
							if (jTempObj.has("icon")) {
								iconFile = jTempObj.getString("icon");
								if (iconFile != null && iconFile.length() > 0) {
									iconFile = MyGlobalApp.SETTING_IMAGE_PATH + iconFile;
								} 
							}
							
							if (jTempObj.has("highlighticon")) {
								highlightIconFile = jTempObj.getString("highlighticon");
								if (highlightIconFile != null && highlightIconFile.length() > 0) {
									highlightIconFile = MyGlobalApp.SETTING_IMAGE_PATH + highlightIconFile;
								}
							}
							
							if (jTempObj.has("shortcutbackground")) {
								backgroundImage = jTempObj.getString("shortcutbackground");
								if (backgroundImage != null && backgroundImage.length() > 0) {
									backgroundImage = MyGlobalApp.SETTING_IMAGE_PATH + backgroundImage;
								}
							}
							
							if (jTempObj.has("title")) {
								// "&amp;" is decoded to "&" before trimming so titles and values
								// show a plain ampersand.
								title = jTempObj.getString("title").replace("&amp;", "&").trim();
							} else
							{
								title = "";
							}
							
							if (jTempObj.has("value")) {
								value = jTempObj.getString("value").replace("&amp;", "&").trim();
							} else
							{
								value = "";
							}
							
							// A missing or non-integer action defaults to 1, which also puts the
							// item in the ribbon list.
							if (jTempObj.has("action")) {
								try{
									type = jTempObj.getInt("action");
								} catch (Exception ex) {
									type = 1;
								}
							} else {
								type = 1;
							}
							
							if (jTempObj.has("hidebackground")) {
								try{
									hideBackgroundEffect = jTempObj.getInt("hidebackground") > 0;
								} catch (Exception ex) {
									hideBackgroundEffect = false;
								}
							} else {
								hideBackgroundEffect = false;
							}
							
							// Title-only display defaults to true when the key is absent or
							// invalid; scales default to 0.
							if (jTempObj.has("showtitle")) {
								try{
									showTitleOnly = jTempObj.getInt("showtitle") > 0;
								} catch (Exception ex) {
									showTitleOnly= true;
								}
							} else {
								showTitleOnly = true;
							}
							
							if (jTempObj.has("shortcutscale")) {
								try{
									shortcutScale = (float) jTempObj.getDouble("shortcutscale");
								} catch (Exception ex) {
									shortcutScale = 0;
								}
							} else {
								shortcutScale = 0;
							}
							
							if (jTempObj.has("backgroundscale")) {
								try{
									backgroundScale = (float)jTempObj.getDouble("backgroundscale");
								} catch (Exception ex) {
									backgroundScale = 0;
								}
							} else {
								backgroundScale = 0;
							}
							
							ShortcutItem item = new ShortcutItem(title, value, iconFile, highlightIconFile, backgroundImage, type, hideBackgroundEffect, showTitleOnly,
									shortcutScale, backgroundScale, 0, 0);
							MyGlobalApp.mSettingShortcutList.add(item);
							if (type != 2)
							{
								MyGlobalApp.mSettingRibbonShortcutList.add(item);
							}
						}
					}
					
					// With no server shortcuts, one shortcut per built-in category is created; the
					// icon table holds two entries per category, the odd index passed before the
					// even one.
					if (MyGlobalApp.mSettingShortcutList.size() == 0) {
						for (int i = 0; i < MyGlobalApp.mCategories.length; i++) {
							String iconFile = null;
							String highlightIconFile = null;
							String backgroundImage = null;
							String title, value;
							int type;
							boolean hideBackgroundEffect;
							boolean showTitleOnly;
							float shortcutScale, backgroundScale;
							
							title = MyGlobalApp.mCategories[i];
							value = MyGlobalApp.mCategories[i];
							type = 1;
							hideBackgroundEffect = false;
							showTitleOnly = true;
							shortcutScale = 0;
							backgroundScale = 0;
							
							ShortcutItem item = new ShortcutItem(title, value, iconFile, highlightIconFile, backgroundImage, type, hideBackgroundEffect, showTitleOnly,
									shortcutScale, backgroundScale, MyGlobalApp.mCategoryImageIcons[i * 2 + 1], MyGlobalApp.mCategoryImageIcons[i * 2]);
							MyGlobalApp.mSettingShortcutList.add(item);
						}
					}
					
					// Display mode "1", "2" or "3" forces the grid, wheel or ribbon on
					// respectively, after the per-view "enabled" flags were parsed; other values
					// change nothing.
					if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE != null) {
						if ("1".equals(MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE)) {
							MyGlobalApp.SETTING_ENABLE_USER_GRID = true;
						} else if ("2".equals(MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE)) {
							MyGlobalApp.SETTING_ENABLE_USER_WHEEL = true;
						} else if ("3".equals(MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE)) {
							MyGlobalApp.SETTING_ENABLE_USER_RIBBON = true;
						}	
					}
					
					// Persisting happens only when the whole response parsed without an exception;
					// an early failure skips storeSettings even though some globals were already
					// overwritten in memory.
					MyGlobalApp.storeSettings();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}
	};
}
