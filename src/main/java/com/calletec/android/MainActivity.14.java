package com.calletec.android;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.net.URLEncoder;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements ScrollViewListener, LocationListener,
        View.OnTouchListener {
    ProgressBar mProgressbar;
    Button mSearchKeywordbutton;
    EditText mSearchKeyworkEditText;
    private Handler mAppDataHandler;
    private FirebaseAnalytics mFirebaseAnalytics;
    private int mGridItemSelectIndex = 0;
    boolean isBlockedScrollView = false;
    ObservableScrollView containerScrollview;
    LinearLayout mNewsItemsFragmantContainer2, mMovieItemsFragmantContainer2, mFlightItemsFragmantContainer2;
    /**
     * Grid adapter whose click handler routes a shortcut by its action category: 4 opens Around
     * Me, 2 handles the built-in news, movie, flight and Around Me tiles in place, and any other
     * category runs a keyword search.
     */
    class ShortcutGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
    {
        @Override
        public long getItemId(int position)
        {
            // The row id is the position itself, so the id passed to onItemClick always equals
            // position.
            return position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
            // Recorded before any branch runs, so the selection is kept even when the click ends
            // in an alert or an early return.
            mGridItemSelectIndex = position;

            final ShortcutItem listItem = (ShortcutItem) getItem(position);
            String searchString = listItem.getAlias();
            if (4==listItem.getActionCategory())
            {// Around me
                // The flag is only ever set here, never cleared, so once location is found
                // disabled the alert keeps showing on later taps, even after location is turned
                // back on, until other code resets it.
                if (!IP_Methods.isLocationEnabled(MainActivity.this)) {
                    MyGlobalApp.mHasShownNoLocationAlert = true;
                }

                if (MyGlobalApp.mHasShownNoLocationAlert)
                {
                    // Showing a dialog while the activity is finishing would fail because its
                    // window is going away, so the alert is skipped in that state.
                    if (!isFinishing()) {
                        AlertDialog mAlertDialog = new AlertDialog.Builder(MainActivity.this).create();
                        mAlertDialog.setMessage("Your location was not found. All distance-based features have been turned off. Please turn Location Services on!");
                        mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mAlertDialog.show();
                    }
                }
                else
                {
                    HideBannerCircularPost();
                    Intent intent = new Intent(MainActivity.this, MainContainerActivity.class);
                    intent.putExtra("DefaultFragmentMode", "Around Me");
                    startActivity(intent);
                }
            }
            else if (2 == listItem.getActionCategory())
            {
                if(searchString.equalsIgnoreCase("news")) {
                    // These three locations always get the alert, even when news is enabled in
                    // settings.
                    if(!MyGlobalApp.SETTING_ENABLE_NEWS || MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("St Kitts") || MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Turks Caicos") || MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Tobago")) {
                        if(!isFinishing()) {
                            AlertDialog mAlertDialog = new AlertDialog.Builder(MainActivity.this).create();
                            mAlertDialog.setTitle("No news available");
                            mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            mAlertDialog.show();
                        }
                        return;
                    }
                    // The scroll view goes back to the top and is flagged as blocked before the
                    // request starts, and the spinner is shown until the result arrives.
                    containerScrollview.scrollTo(0,0);
                    isBlockedScrollView = true;
                    mProgressbar.setVisibility(View.VISIBLE);

                    // The news and movie containers are made INVISIBLE so they keep their space in
                    // the layout, while the flight container is GONE and collapses.
                    mNewsItemsFragmantContainer2.setVisibility(View.INVISIBLE);
                    mMovieItemsFragmantContainer2.setVisibility(View.INVISIBLE);
                    mFlightItemsFragmantContainer2.setVisibility(View.GONE);

                    // Location name reduced to the region key used by the news service
                    String newsRequest = MyGlobalApp.START_SEARCH_LOCATION.replaceAll("[^a-zA-Z0-9]",  "");;

                    // The names arrive already stripped of spaces and punctuation, so "British
                    // Virgin Islands" becomes "BritishVirginIslands" and then the short key "BVI".
                    if(newsRequest.equalsIgnoreCase("BritishVirginIslands")) {
                        newsRequest = "BVI";
                    }

                    else if(newsRequest.equalsIgnoreCase("CaymanIslands")) {
                        newsRequest = "Cayman";
                        }
                    if (!MyGlobalApp.ONE_APP_SETTING) {
                        // With this publisher id, only Aruba and Belize start a news request. For
                        // any other location nothing is fetched, yet the spinner stays visible and
                        // scrolling stays blocked.
                        if (1015 == MyGlobalApp.PUB_ID) {
                            if (newsRequest.equalsIgnoreCase("Aruba") || newsRequest.equalsIgnoreCase("Belize"))
                            {
                                String url = String.format("http://apis.directory-publisher.example/App/News/%s/", newsRequest);
                                new mGetNewsTask().execute(new String[]{url});
                            }
                        } else {
                            try {
                                if(newsRequest.equalsIgnoreCase("GuamFoodie")){
                                    String url = "https://feeds.feedblitz.com/guam/lifestyle/guam-foodie";
                                    new mGetGuamFoodieNewsTask().execute(new String[]{url});
                                }
                                else if(newsRequest.equalsIgnoreCase("Mason")){
                                    String url = "https://www.vnews.com/SpecialPages/RSSHeadlines";
                                    new mGetGoogleNewsTask().execute(new String[]{url});
                                }
                                else {
                                    String base = "https://news.google.com/news?geo=%s&output=rss";
                                    // The Google News geo query is built from the home location
                                    // string, not from the region key. URLEncoder turns spaces
                                    // into "+", so they are changed to "%20". For example, "Grand
                                    // Cayman" becomes "Grand%20Cayman".
                                    String url = String.format(base, URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"));
                                    new mGetGoogleNewsTask().execute(new String[]{url});
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        String url = String.format("http://apis.directory-publisher.example/App/News/%s/", newsRequest);
                        new mGetNewsTask().execute(new String[]{url});
                    }
                }
                else if(searchString.equalsIgnoreCase("Movie Times")) {
                    // The click is logged to analytics before the enable check, so it is counted
                    // even when no movies are shown.
                    Bundle bundle = new Bundle();
                    bundle.putString ("movie_time_click", "1");
                    bundle.putString ("country", MyGlobalApp.START_SEARCH_LOCATION);
                    mFirebaseAnalytics.logEvent ("movie_time_click", bundle);

                    // Only Jamaica with movies enabled falls through to the in-app movie list.
                    // Cayman Islands and Aruba open a fixed external page, and every other case
                    // shows an alert.
                    if(!MyGlobalApp.SETTING_ENABLE_MOVIE || !MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Jamaica")) {
                        if(MyGlobalApp.SETTING_ENABLE_MOVIE && MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Cayman Islands")) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString ("business_name", "Cayman Movie Times");
                            bundle1.putString ("url", "http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240");
                            mFirebaseAnalytics.logEvent ("web_clicks", bundle1);
                            // One setting chooses between the device browser and the in-app web
                            // view for the same URL.
                            if(MyGlobalApp.OPEN_MOVIE_IN_EXTERNAL_BROWSER) {
                                String url = "http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240";
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            } else {
                                HideBannerCircularPost();
                                ImprintAccessory mImprintAccessory = new ImprintAccessory("Online",MyGlobalApp.SETTING_MOVIE_TITLE,0,"profile_web","profile_option_bg","http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240");
                                Intent mIntent = new Intent(MainActivity.this, ImprintWebsiteViewActivity.class);
                                Bundle mBundle = mImprintAccessory.toBundle();
                                // A null list is put under this key on purpose, so the web view
                                // gets the key with no file URLs.
                                mBundle.putStringArrayList("WebFileURLList", null);
                                mIntent.putExtras(mBundle);
                                startActivity(mIntent);
                            }
                            // The view event is logged after navigation has started, and any
                            // failure is swallowed, so a logging error never blocks opening the
                            // page.
                            try{
                                String mSearchDeviceId = Settings.Secure.getString(MainActivity.this.getContentResolver(), "android_id");
                                if (MyGlobalApp.LOGGER_API_URL != null && MyGlobalApp.LOGGER_API_URL.length() > 0) {
                                    // When a logger endpoint is configured, the event is appended
                                    // to the shared list and the list is passed on for daily
                                    // logging. Otherwise the single event goes to the search
                                    // server.
                                    JSONObject mParams = new JSONObject();
                                    mParams.put("eventType", 7);
                                    // The timestamp is in whole seconds. For example,
                                    // 1700000000123 ms becomes 1700000000.
                                    mParams.put("eventTime", ((System.currentTimeMillis()) / 1000));
                                    // This field carries the android_id value, not an IP address.
                                    mParams.put("ipAddress", mSearchDeviceId);
                                    mParams.put("sectionID", 0);
                                    mParams.put("data1", 0);
                                    mParams.put("data2", 16);
                                    mParams.put("data3", "http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240");
                                    mParams.put("status", 0);
                                    mParams.put("view", 21);
                                    mParams.put("appid", MyGlobalApp.APP_ID);
                                    mParams.put("pubid", MyGlobalApp.PUB_ID);
                                    MyGlobalApp.Log_Event_List.put(mParams);
                                    MyGlobalApp.logDailyViewEvents(MyGlobalApp.Log_Event_List,MainActivity.this);
                                } else {
                                    LogEvent.log(MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, 0, 7, "16", "0", "http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240");
                                }
                            }catch (Exception e){

                            }
                        } else if(MyGlobalApp.SETTING_ENABLE_MOVIE && MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Aruba")) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString ("business_name", "Aruba Movie Times");
                            bundle1.putString ("url", "http://mobile.thecinemas.aw");
                            mFirebaseAnalytics.logEvent ("web_clicks", bundle1);
                            if(MyGlobalApp.OPEN_MOVIE_IN_EXTERNAL_BROWSER) {
                                String url = "http://mobile.thecinemas.aw";
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            } else {
                                HideBannerCircularPost();
                                ImprintAccessory mImprintAccessory = new ImprintAccessory("Online",MyGlobalApp.SETTING_MOVIE_TITLE,0,"profile_web","profile_option_bg","http://mobile.thecinemas.aw");
                                Intent mIntent = new Intent(MainActivity.this, ImprintWebsiteViewActivity.class);
                                Bundle mBundle = mImprintAccessory.toBundle();
                                mBundle.putStringArrayList("WebFileURLList", null);
                                mIntent.putExtras(mBundle);
                                startActivity(mIntent);
                            }
                            try{
                                String mSearchDeviceId = Settings.Secure.getString(MainActivity.this.getContentResolver(), "android_id");
                                if (MyGlobalApp.LOGGER_API_URL != null && MyGlobalApp.LOGGER_API_URL.length() > 0) {
                                    JSONObject mParams = new JSONObject();
                                    mParams.put("eventType", 7);
                                    mParams.put("eventTime", ((System.currentTimeMillis()) / 1000));
                                    mParams.put("ipAddress", mSearchDeviceId);
                                    mParams.put("sectionID", 0);
                                    mParams.put("data1", 0);
                                    mParams.put("data2", 16);
                                    mParams.put("data3", "http://mobile.thecinemas.aw");
                                    mParams.put("status", 0);
                                    mParams.put("view", 21);
                                    mParams.put("appid", MyGlobalApp.APP_ID);
                                    mParams.put("pubid", MyGlobalApp.PUB_ID);
                                    MyGlobalApp.Log_Event_List.put(mParams);
                                    MyGlobalApp.logDailyViewEvents(MyGlobalApp.Log_Event_List,MainActivity.this);
                                } else {
                                    LogEvent.log(MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, 0, 7, "16", "0", "http://mobile.thecinemas.aw");
                                }
                            }catch (Exception e){

                            }
                        } else {
                            if(!isFinishing()) {
                                AlertDialog mAlertDialog = new AlertDialog.Builder(MainActivity.this).create();
                                mAlertDialog.setTitle("No movies available");
                                mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                mAlertDialog.show();
                            }
                        }
                        return;
                    }
                    containerScrollview.scrollTo(0,0);
                    isBlockedScrollView = true;
                    mProgressbar.setVisibility(View.VISIBLE);

                    mNewsItemsFragmantContainer2.setVisibility(View.INVISIBLE);
                    mMovieItemsFragmantContainer2.setVisibility(View.INVISIBLE);
                    mFlightItemsFragmantContainer2.setVisibility(View.GONE);

                    // The same region-key mapping as for news, so the news and movie endpoints use
                    // the same location names.
                    String movieRequest = MyGlobalApp.START_SEARCH_LOCATION.replaceAll("[^a-zA-Z0-9]",  "");;

                    if(movieRequest.equalsIgnoreCase("BritishVirginIslands")) {
                        movieRequest = "BVI";
                    }

                    else if(movieRequest.equalsIgnoreCase("CaymanIslands")) {
                        movieRequest = "Cayman";
                    }

                    String url = String.format("http://apis.directory-publisher.example/App/Movies/%s/", movieRequest);
                    new mGetMovieListTask().execute(new String[]{url});
                }
                else if(searchString.equalsIgnoreCase("Flight Times") || searchString.equalsIgnoreCase("Airline Flight Status")) {
                    Bundle bundle = new Bundle();
                    bundle.putString ("flight_times_click", "1");
                    bundle.putString ("country", MyGlobalApp.START_SEARCH_LOCATION);
                    mFirebaseAnalytics.logEvent ("flight_times_click", bundle);
                    // When flights are disabled the click is still logged but nothing else
                    // happens.
                    if(!MyGlobalApp.SETTING_ENABLE_FLIGHT) {
                        return;
                    }
                    containerScrollview.scrollTo(0,0);
                    isBlockedScrollView = true;
                    // Reload flight status only when the last retrieval is older than ten minutes
                    if(((System.currentTimeMillis() - MyGlobalApp.mFlightStatusRetrivealTimeStamp) > 10 * 60 * 1000) && !MyGlobalApp.mFlightStatusRetrivingInProcess) {
                        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                        FragmentFlightStatus mFragmentFlightStatus = FragmentFlightStatus.newInstance(1);
                        trans.replace(R.id.iFlightItemsFragmantContainer2,mFragmentFlightStatus);
                        // A state-loss-tolerant commit, so a click that arrives after the state
                        // has been saved does not throw.
                        trans.commitAllowingStateLoss();
                    }

                    mNewsItemsFragmantContainer2.setVisibility(View.INVISIBLE);
                    mMovieItemsFragmantContainer2.setVisibility(View.INVISIBLE);
                    mFlightItemsFragmantContainer2.setVisibility(View.VISIBLE);
                }
                else if(searchString.equalsIgnoreCase("Around Me")) {
                    // Same location check as category 4, using the same lasting flag.
                    if (!IP_Methods.isLocationEnabled(MainActivity.this)) {
                        MyGlobalApp.mHasShownNoLocationAlert = true;
                    }

                    if (MyGlobalApp.mHasShownNoLocationAlert)
                    {
                        if (!isFinishing()) {
                            AlertDialog mAlertDialog = new AlertDialog.Builder(MainActivity.this).create();
                            mAlertDialog.setMessage("Your location was not found. All distance-based features have been turned off. Please turn Location Services on!");
                            mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            mAlertDialog.show();
                        }
                    }
                    else
                    {
                        HideBannerCircularPost();
                        Intent intent = new Intent(MainActivity.this, MainContainerActivity.class);
                        intent.putExtra("DefaultFragmentMode", "Around Me");
                        startActivity(intent);
                    }
                    // Returns so that the swipe below runs only for tiles that stay on this
                    // screen.
                    return;
                }
                // Reached after the news, movie and flight tiles, and after unmatched category-2
                // aliases. The early returns skip it.
                GridViewOnSwipeLeft();
            }
            else{
                // A plain keyword search: the option type and keyword are saved before the search
                // task is posted, so the task reads the new values.
                MyGlobalApp.mPageSearchOptionType = 0;
                MyGlobalApp.saveSearchOptionType();
                MyGlobalApp.mSearchKeyword = searchString;
                mSearchKeyworkEditText.setText(searchString);
                MyGlobalApp.saveSearchKeyword();
                mSearchKeywordbutton.setText(searchString);
                // Focus is cleared after the text is set, so the on-screen keyboard does not stay
                // open over the results.
                mSearchKeyworkEditText.clearFocus();
                mAppDataHandler.post(mSearchImprintTask);
            }
        }
    }
}
