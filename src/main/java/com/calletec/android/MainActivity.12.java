package com.calletec.android;

import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity
        implements ScrollViewListener, LocationListener , View.OnTouchListener

{
    private Handler mAppDataHandler;


    private ImageView bannerImgView1;
    private ImageView bannerImgView2;
    private ImageView bannerImgView3;

    private InfoPages_ViewFlipper bannerViewFlipper;

    ProgressBar mProgressbar;
    RelativeLayout mHomeBannerBottomContainer;
    ArrayList<ImprintADDeal> mImprintADBannerList;
    DrawerListAdapter mDrawerListViewArrayAdapter;
    int mBannerIndex = -1;
    int hasShownHomeBannerNumber = 0;
    String homebannerLogIDs = "";
    ExpandableHeightGridView shortcutGridView;
    int mAvailableContentHeight = -1;

    private class mPublisherIDForCityTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            // params comes from the execute() call: params[0] is the url.
            int pubid = 0;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
                urlConnection.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                String jsonString = IP_Methods.convertStreamToString(urlConnection.getInputStream(), MyGlobalApp.ENCODING_CHARSET);

                JSONObject jsonObject = new JSONObject(jsonString);
                // A key that is present but holds JSON null is skipped, so pubid stays 0 rather
                // than throwing.
                if (jsonObject.has("pubid") && !jsonObject.isNull("pubid")) {
                    pubid = jsonObject.getInt("pubid");
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Any network or parse failure leaves pubid at 0, so onPostExecute always gets a
            // number and picks the default id.
            return pubid;
        }

        // Stores the publisher id, falling back to the default one for missing or too small ids.
        @Override
        protected void onPostExecute(Integer result) {
            if (result > 0) {
                if (result < 1000){
                    // Ids under 1000 are treated like a missing id and replaced by the default
                    // 1015; for example, 42 becomes 1015 and 2040 is kept.
                    MyGlobalApp.API_PUB_ID = 1015;
                }
                else {
                    MyGlobalApp.API_PUB_ID = result;
                }
            }
            else {
                MyGlobalApp.API_PUB_ID = 1015;
            }
        }
    }

    private class mGetHomePageBannersTask extends AsyncTask<String, Void, JSONArray> {

        @Override
        protected JSONArray doInBackground(String... params) {
            // params comes from the execute() call: params[0] is the url.

            try {
                URL url = new URL(params[0]);
                Log.e("mGetHomePageBannersTask", params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
                urlConnection.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
                urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                String jsonString = IP_Methods.convertStreamToString(urlConnection.getInputStream(), "UTF-8");

                JSONObject jsonObject = new JSONObject(jsonString);
                return jsonObject.getJSONArray("ads");

            } catch (Exception e) {
                e.printStackTrace();
                // A null return tells onPostExecute that no banners could be loaded; it then
                // clears the banner views and still hides the progress bar.
                return null;
            }
        }

        // Builds the banner list and loads the first banner images into the flipper.
        @Override
        protected void onPostExecute(JSONArray ads) {
            if (mImprintADBannerList != null) {
                mImprintADBannerList.clear();
            }
            // A new list is always assigned, so a failed or empty response still leaves
            // mImprintADBannerList non-null with size 0.
            mImprintADBannerList = new ArrayList<ImprintADDeal>();
            if (ads != null && ads.length() > 0) {
                // One bad ad ends the loop here, but the ads already added stay in the list and
                // are shown.
                try {
                    // next index handed to an ad that has a location
                    int nextImageIndex = 0;
                    for (int i = 0; i < ads.length(); i++) {
                        JSONObject ad = ads.getJSONObject(i);
                        int cSId = 0;
                        int cId = 0;
                        int bId = 0;
                        if (ad.has("id")) {
                            cSId = ad.getInt("id");
                        }

                        if (ad.has("headingid")) {
                            cId = ad.getInt("headingid");
                        }
                        if (ad.has("bookid")) {
                            bId = ad.getInt("bookid");
                        }
                        String subject = ad.has("name") ?
                                ad.getString("name").replaceAll("&nbsp;","").trim()
                                : null;
                        String category = ad.has("heading") ? ad.getString("heading").replaceAll("&nbsp;","").trim() : null;
                        String phone = ad.has("phone") ? ad.getString("phone") : null;
                        String headline = ad.has("headline") ? ad.getString("headline") : null;
                        String copyText = ad.has("copytext") ? ad.getString("copytext") : null;
                        String startDate = ad.has("startdate") ? ad.getString("startdate") : null;
                        String endDate = ad.has("enddate") ? ad.getString("enddate") : null;
                        // adid, adtype and lastmodified are read without a has() check, so an ad
                        // missing any of them throws and stops parsing of the rest of the array.
                        int adid = ad.getInt("adid");
                        int adtypeid = ad.has("adtypeid") ? ad.getInt("adtypeid") : -1;
                        String couponURL = ad.getString("adtype");
                        boolean hasQR = ad.has("hasqr") ? ad.getInt("hasqr") > 0 : false;
                        boolean sponsored = ad.has("sponsored") ? ad.getInt("sponsored") > 0 : false;
                        String book = ad.has("searchcities") ? ad.getString("searchcities") : null;
                        // searchcities takes priority; book is used only when searchcities is
                        // absent or empty, and the value NONE counts as no book.
                        if ((book == null || book.length() == 0) && ad.has("book")) {
                            book = ad.getString("book");
                            if ("NONE".equalsIgnoreCase(book)) book=null;
                        }
                        String lastModified = ad.getString("lastmodified");
                        double distance = -1;
                        if (ad.has("distance")) {
                            distance = ad.getDouble("distance");
                        }
                        String address = ad.has("address") ? ad.getString("address") : null;
                        String city = ad.has("city") ? ad.getString("city") : null;
                        String state = ad.has("state") ? ad.getString("state") : null;
                        // City and state are joined with a space when both are set, for example
                        // "Springfield IL"; with no city the state alone is used, which may be
                        // null.
                        if (city != null && city.length()!=0) {
                            if (state!=null && state.length() > 0) city = String.format("%s %s", city, state);
                        }
                        else city = state;
                        double bizlatnumber = Double.NaN;
                        double biznglongnumber = Double.NaN;
                        if (ad.has("lat")) {
                            bizlatnumber = ad.getDouble("lat");
                        }
                        if (ad.has("lng")) biznglongnumber = ad.getDouble("lng");
                        String location = null;
                        int imageIndex;
                        // An ad gets a location and the next image index only when it has a
                        // non-negative distance and both coordinates. Indexes therefore count only
                        // such ads: 0, 1, 2 in order, while all other ads get -1.
                        if (distance >= 0 && !Double.isNaN(bizlatnumber) && !Double.isNaN(biznglongnumber)) {
                            // Locale.US keeps the decimal point so the "lat,lng" text splits on
                            // the comma in every locale.
                            location = String.format(Locale.US, "%f,%f", bizlatnumber, biznglongnumber);
                            imageIndex = nextImageIndex++;
                        } else {
                            imageIndex = -1;
                        }

                        boolean loginRequred = ad.has("loginrequired") ? ad.getInt("loginrequired") > 0 : false;
                        int homebannerlevel = 1;
                        // homebannerlevel and cslevel both come from "level" but fall back to
                        // different defaults, 1 and 0, when the key is absent.
                        if (ad.has("level")) homebannerlevel = ad.getInt("level");
                        int cslevel = 0;
                        if (ad.has("level")) cslevel = ad.getInt("level");
                        String couponURL_v2 = null;
                        if (ad.has("imagehref")) {
                            couponURL_v2 = ad.getString("imagehref");
                            // Relative image paths are prefixed with the API host; absolute links
                            // on the legacy host are rewritten to the API host over https.
                            if (!couponURL_v2.startsWith("https://") && !couponURL_v2.startsWith("http://"))
                                couponURL_v2 = String.format("https://api.directory.example/%s",couponURL_v2);
                            else
                                couponURL_v2 = couponURL_v2.replace("http://www.legacy-portal.example", "https://api.directory.example")
                                        .replace("https://www.legacy-portal.example", "https://api.directory.example")
                                        .replace("http://legacy-portal.example", "https://api.directory.example");
                        }
                        int imageW = -1;
                        if (ad.has("width")) imageW = ad.getInt("width");
                        int imageH = -1;
                        if (ad.has("height")) imageH = ad.getInt("height");
                        String sAction = null;
                        if (ad.has("action")) sAction = ad.getString("action");
                        String sUrl = null;
                        if (ad.has("url")) sUrl= ad.getString("url");
                        ImprintADDeal imDeal = new ImprintADDeal(subject, category, phone, address, city, location,
                                adid, adtypeid, headline, copyText, startDate, endDate,
                                imageW,
                                imageH,
                                couponURL_v2, couponURL, hasQR, book,
                                lastModified, sponsored, distance, homebannerlevel, loginRequred, cslevel, cSId, cId, bId,
                                bizlatnumber, biznglongnumber, imageIndex, sAction, sUrl);
                        // insert ImprintADDeal object
                            mImprintADBannerList.add(imDeal);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Banner rotation state is reset on every load so counting and logging start over for
            // the new list.
            mBannerIndex = 0;
            hasShownHomeBannerNumber = 0;
            homebannerLogIDs = "";

            // Old images are cleared first so that a shorter new list does not leave stale banners
            // in the unused views.
            bannerImgView1.setImageBitmap(null);
            bannerImgView2.setImageBitmap(null);
            bannerImgView3.setImageBitmap(null);

            if (mImprintADBannerList != null && mImprintADBannerList.size() > 0) {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager()
                        .getDefaultDisplay()
                        .getMetrics(displaymetrics);

                // The padding is adjusted only when the shortcut grid fills exactly four rows,
                // that is more than 3 and at most 4 times the column count.
                if (mAvailableContentHeight > 0 && MyGlobalApp.mSettingShortcutList.size() > 3 * MyGlobalApp.SETTING_GRID_COLUMS
                        && MyGlobalApp.mSettingShortcutList.size() <= 4 * MyGlobalApp.SETTING_GRID_COLUMS) {
                    // center the four shortcut rows vertically in the available height
                    int heightY = (int)(mAvailableContentHeight - 25 * displaymetrics.density);
                    heightY = heightY / 4;
                    int theLastRowGridItemHeightY = (int)(60 * displaymetrics.density);
                    int gridviewTopY = (int)(mAvailableContentHeight - 15 * displaymetrics.density - heightY * 4) / 2;
                    // leave room for a bottom banner that is always shown
                    int gridviewBottomY = MyGlobalApp.mShowBannerOnHomepageBottom && MyGlobalApp.mHomeBannerPosition == 0
                            && MyGlobalApp.mHideBannerCloseButton && MyGlobalApp.mHomebannerLoopContinuous
                            ? theLastRowGridItemHeightY + gridviewTopY : gridviewTopY;
                    int gridviewPaddingRight = (int) (10 * displaymetrics.density);
                    int gridviewPaddingLeft = (int) (5 * displaymetrics.density + 0.5f);
                    // The right padding is reduced by the left padding; at density 2 the left is
                    // 10 and the right becomes 20 - 10, which is 10.
                    gridviewPaddingRight -= gridviewPaddingLeft;
                    shortcutGridView.setPadding(gridviewPaddingLeft,gridviewTopY,gridviewPaddingRight,gridviewBottomY);

                }


                int BannerImgW = 0;
                // Banners are requested at 60 dp high. Width 0 is passed unless scale-to-fit is
                // set, in which case the full screen width is used.
                int BannerImgH = (int)(60 * displaymetrics.density);
                if (MyGlobalApp.mBannerImageScaleToFit) {
                    BannerImgW = displaymetrics.widthPixels;
                }

                // Only the first three banners are preloaded into the three flipper views; the
                // loop breaks at index 3.
                for (int i = 0; i < mImprintADBannerList.size(); i++) {
                    try {

                        if (i == 0) {
                            // The tag "b0", "b1" or "b2" marks which banner view was touched.
                            bannerImgView1.setTag(com.calletec.android.R.id.tag_banner_touch,"b0");
                            BitmapManager.INSTANCE.loadBitmap(mImprintADBannerList.get(0).getCouponURL(), bannerImgView1, BannerImgW, BannerImgH, true,null);
                        }
                        else if (i == 1) {
                            bannerImgView2.setTag(com.calletec.android.R.id.tag_banner_touch,"b1");
                            BitmapManager.INSTANCE.loadBitmap(mImprintADBannerList.get(1).getCouponURL(), bannerImgView2, BannerImgW, BannerImgH, true,null);
                        }
                        else if (i == 2) {
                            bannerImgView3.setTag(com.calletec.android.R.id.tag_banner_touch,"b2");
                            BitmapManager.INSTANCE.loadBitmap(mImprintADBannerList.get(2).getCouponURL(), bannerImgView3, BannerImgW, BannerImgH, true,null);
                        }
                        else
                            break;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    catch (OutOfMemoryError e) {
                        System.gc();
                    }
                }

                // The container stays invisible until the posted update runnable decides to show
                // it.
                mHomeBannerBottomContainer.setVisibility(View.INVISIBLE);
                mAppDataHandler.post(mShowHomeBannerUpdateResults);
                // Animations are cleared before jumping to the first child so the reset happens
                // without an animated transition.
                bannerViewFlipper.setInAnimation(null);
                bannerViewFlipper.setOutAnimation(null);
                bannerViewFlipper.setDisplayedChild(mBannerIndex);
                // set up animation
                if (2 == MyGlobalApp.mHomeBannerLoopAnimationOption) {
                    bannerViewFlipper.setInAnimation(AnimationUtils.loadAnimation(MainActivity.this, com.calletec.android.R.anim.fade_in));
                    bannerViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(MainActivity.this, com.calletec.android.R.anim.fade_out));
                } else if (1 == MyGlobalApp.mHomeBannerLoopAnimationOption) {
                    bannerViewFlipper.setInAnimation(AnimationUtils.loadAnimation(MainActivity.this, com.calletec.android.R.anim.slide_right_in));
                    bannerViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(MainActivity.this, com.calletec.android.R.anim.slide_right_out));
                } else {
                    bannerViewFlipper.setInAnimation(AnimationUtils.loadAnimation(MainActivity.this, com.calletec.android.R.anim.slide_left_in));
                    bannerViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(MainActivity.this, com.calletec.android.R.anim.slide_left_out));
                }
            }

            mProgressbar.setVisibility(View.INVISIBLE);
        }
    }

    private class mOpenWeatherForCityTask extends AsyncTask<String, Void, WeatherItem> {

        @Override
        protected WeatherItem doInBackground(String... params) {
            // params[0] holds the query parameters appended to the weather API url.
            WeatherItem wd = null;
            try {
                String urlString = String.format(Locale.getDefault(),"%s%s",MyGlobalApp.OPENWEATHERMAP_API_URL,params[0]);

                URL url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
                urlConnection.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                String jsonString = IP_Methods.convertStreamToString(urlConnection.getInputStream(), MyGlobalApp.ENCODING_CHARSET);

                JSONObject jsonObject = new JSONObject(jsonString);
                // A missing "cod" field or an empty object is treated as 404, so only an explicit
                // 200 builds a WeatherItem.
                int iCode = jsonObject.length() > 0 ? (jsonObject.has("cod") ? jsonObject.getInt("cod") : 404) : 404;
                if (jsonObject.length() > 0 && 200 == iCode) {
                    String city = jsonObject.has("name") ?
                            jsonObject.getString("name") : null;
                    int nowTemp = 0;
                    if (jsonObject.has("main")) {
                        JSONObject weatherNow = jsonObject.getJSONObject("main");
                        if (weatherNow.has("temp")) {
                            double dbTemp = weatherNow.getDouble("temp"); // in Kelvin
                            // Kelvin to Fahrenheit, rounded by adding 0.5 before truncating; for
                            // example 300 K becomes 80.33 + 0.5, which gives 80.
                            int fTemp = (int) ((dbTemp - 273.15) * 1.8 + 32 + 0.5); // to degree of F
                            nowTemp = fTemp;
                        }
                    }
                    
                    double lat = Double.NaN;
                    double lng = Double.NaN;
                    if (jsonObject.has("coord")) {
                        JSONObject centerPoint = jsonObject.getJSONObject("coord");
                        if (centerPoint.has("lat")) {
                            lat = centerPoint.getDouble("lat");
                            // The longitude is read only when lat is present; a "coord" object
                            // holding lat but no lon throws, and the whole result becomes null.
                            lng = centerPoint.getDouble("lon");
                        }
                    }
                    String iconURL = null;
                    String stText = null;
                    if (jsonObject.has("weather")) {
                        JSONArray weatherArray = jsonObject.getJSONArray("weather");
                        if (weatherArray != null && weatherArray.length() > 0) {
                            JSONObject weatherCondition = weatherArray.getJSONObject(0);
                            if (weatherCondition.has("description")) {
                                stText = weatherCondition.getString("description");
                            }
                            
                            if (weatherCondition.has("icon")) {
                                String conditionIconURL = weatherCondition.getString("icon");
                                iconURL = String.format("http://openweathermap.org/img/w/%s.png",conditionIconURL);
                            }
                        }
                    }
                    // The unit is fixed at "F" because the temperature was converted above, and -1
                    // stands in for the condition code this response doesn't give.
                    wd = new WeatherItem("F", -1, city, null, lat, lng, nowTemp, iconURL, stText);
               }

            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return wd;
        }

        @Override
        protected void onPostExecute(WeatherItem result) {
            if (result != null) {
                MyGlobalApp.HOME_WEATHER_ITEM = result;
                mDrawerListViewArrayAdapter.notifyDataSetChanged();
            }
        }
    }

    private class mWeatherForCityTask extends AsyncTask<String, Void, WeatherItem> {

        @Override
        protected WeatherItem doInBackground(String... params) {
            // params[0] holds the weather query.
            WeatherItem wd = null;
            try {
                String place = String.format(Locale.getDefault(), "https://query.yahooapis.com/v1/public/yql?format=json&q=%s" ,
                        URLEncoder.encode(params[0], MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"));
                URL url = new URL(place);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
                urlConnection.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                String jsonString = IP_Methods.convertStreamToString(urlConnection.getInputStream(), MyGlobalApp.ENCODING_CHARSET);

                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("query")) {
                    JSONObject queryObject = jsonObject.getJSONObject("query");
                    if (queryObject.has("results")) {
                        JSONObject resultsObject = queryObject.getJSONObject("results");
                        // Once "results" exists, every nested field is required; any missing one
                        // throws, and the result is null.
                        JSONObject channelObject = resultsObject.getJSONObject("channel");
                        JSONObject locationObject = channelObject.getJSONObject("location");
                        String city = locationObject.getString("city");
                        String stateCode = locationObject.getString("region");

                        JSONObject unitObject = channelObject.getJSONObject("units");
                        String unit = unitObject.getString("temperature");
                        JSONObject itemObject = channelObject.getJSONObject("item");
                        double lat = itemObject.getDouble("lat");
                        double lng = itemObject.getDouble("long");

                        int nowTemp = 0;
                        String text = null;
                        String iconURL = null;

                        int iCode = -1;
                        JSONObject conditionObject = itemObject.getJSONObject("condition");
                        iCode = conditionObject.getInt("code");
                        iconURL = String.format("http://l.yimg.com/a/i/us/we/52/%d.gif", iCode);
                        nowTemp = conditionObject.getInt("temp");
                        text = conditionObject.getString("text");

                        wd = new WeatherItem(unit, iCode, city, stateCode, lat, lng, nowTemp, iconURL, text);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return wd;
        }

        // Falls back to the coordinate-based weather lookup when this one fails.
        @Override
        protected void onPostExecute(WeatherItem result) {
            if (result != null) {
                MyGlobalApp.HOME_WEATHER_ITEM = result;
                mDrawerListViewArrayAdapter.notifyDataSetChanged();
            }
            else {
                // The fallback runs only when a default home location is set, meaning at least one
                // coordinate in E6 form is non-zero. Both are divided by 1e6, so 45123456 becomes
                // 45.123456.
                if (    MyGlobalApp.mDefaultHomeLocationLatitudeE6 != 0
                     || MyGlobalApp.mDefaultHomeLocationLongitudeE6 != 0
                ){
                    // From API level 11 on, the thread pool executor is chosen explicitly so this
                    // lookup runs in parallel rather than queued behind the other tasks.
                    if (Build.VERSION.SDK_INT >= 11) {
                        mOpenWeatherForCityTask imageTask = new mOpenWeatherForCityTask();
                        imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                String.format(Locale.US,"&lat=%f&lon=%f",
                                        (double) MyGlobalApp.mDefaultHomeLocationLatitudeE6 /1e6,
                                        (double) MyGlobalApp.mDefaultHomeLocationLongitudeE6 /1e6)
                        );
                    }
                    else {
                        mOpenWeatherForCityTask imageTask = new mOpenWeatherForCityTask();
                        imageTask.execute(String.format(Locale.US,"&lat=%f&lon=%f",
                                (double) MyGlobalApp.mDefaultHomeLocationLatitudeE6 /1e6,
                                (double) MyGlobalApp.mDefaultHomeLocationLongitudeE6 /1e6));
                    }
                }
            }

        }
    }

}
