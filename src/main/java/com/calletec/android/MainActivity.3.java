package com.calletec.android;

import android.annotation.SuppressLint;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;
import java.net.URLEncoder;
import java.util.Locale;

public class MainActivity extends FragmentActivity implements
        ScrollViewListener, LocationListener, View.OnTouchListener {

    //Search Keywords and auto complete
    EditText mSearchKeyworkEditText, mSearchLocationEditText;

    boolean isRetrievingData = false;
    boolean needToHideScrollView = false;

    RelativeLayout mainKeywordView;
    RelativeLayout containerInputLayout;
    InfoPages_ViewFlipper mWheelViewFlipper;

    private ListView mKeywordListView, mLocationListView;

    private Runnable mKeywordThreadRetrieveUpdateTask = new Runnable() {
        @SuppressLint("DefaultLocale")
        public void run() {
            // While data is being retrieved, a new request is skipped rather than queued. Skipped
            // keystrokes are not replayed later.
            if (isRetrievingData)
                return;
            // The input container is shown again before the visibility check, so it reappears even
            // when no search is sent.
            if (needToHideScrollView)
                containerInputLayout.setVisibility(View.VISIBLE);

            // A search runs only while the keyword panel is visible. Otherwise the run ends before
            // the list is disabled.
            if (android.view.View.VISIBLE != mainKeywordView.getVisibility())
                return;
            if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("2")) {
                mWheelViewFlipper.setVisibility(View.GONE);
            }
            // The list stays disabled from here on. If the URL build throws, the exception is only
            // printed and nothing in this method re-enables the list.
            mKeywordListView.setEnabled(false);
            try {
                String keywords = mSearchKeyworkEditText.getText().toString();

                String SearchBookCh = "";
                // The section suffix is chosen in priority order: option type 1, then option type
                // 2, then APP_SEARCH_SECTION. It stays empty if none apply, and it is appended
                // directly after the location or book value.
                if (MyGlobalApp.mPageSearchOptionType == 1) {
                    // For option type 1, these publishers and the yellow/white option use
                    // "/White-Pages" instead of "/Residential".
                    if (16 == MyGlobalApp.PUB_ID || MyGlobalApp.PUB_ID == 1041 || MyGlobalApp.mShowYellowWhiteOption == 1)
                        SearchBookCh = "/White-Pages";
                    else
                        SearchBookCh = "/Residential";
                } else if (MyGlobalApp.mPageSearchOptionType == 2) {
                    SearchBookCh = "/Government";
                } else if (MyGlobalApp.APP_SEARCH_SECTION != null && MyGlobalApp.APP_SEARCH_SECTION.length() > 0) {
                    SearchBookCh = "/" + MyGlobalApp.APP_SEARCH_SECTION;
                }
                // ONE_APP_SETTING or PUB_ID 1015 search by START_SEARCH_LOCATION. If that is null
                // or empty, they fall back to a fixed gp and pa pair instead of DomainDeviceID.
                if (MyGlobalApp.ONE_APP_SETTING || MyGlobalApp.PUB_ID == 1015) {
                    if (MyGlobalApp.START_SEARCH_LOCATION != null && MyGlobalApp.START_SEARCH_LOCATION.length() != 0) {
                        // On SDK 11 and above, executeOnExecutor with THREAD_POOL_EXECUTOR lets
                        // this task run in parallel with other AsyncTasks. Plain execute() may
                        // serialise it behind them on those versions.
                        if (Build.VERSION.SDK_INT >= 11) {
                            // URLEncoder turns spaces into '+', so replaceAll rewrites them as %20
                            // for the path-style query. Example: "car rental" becomes
                            // "car%20rental". Spaces in START_SEARCH_LOCATION become hyphens
                            // instead, and that value is not URL-encoded.
                            new mKeywordSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.format("%s/callback?gp=%s&pa=%s%s&f=what&go=%s&s=-20", MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, MyGlobalApp.START_SEARCH_LOCATION.replace(" ", "-"), SearchBookCh, URLEncoder.encode(keywords, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                        } else {
                            new mKeywordSearchTask().execute(String.format("%s/callback?gp=%s&pa=%s%s&f=what&go=%s&s=-20", MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, MyGlobalApp.START_SEARCH_LOCATION.replace(" ", "-"), SearchBookCh, URLEncoder.encode(keywords, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                        }
                    } else if (Build.VERSION.SDK_INT >= 11) {
                        new mKeywordSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.format("%s/callback?gp=1015.1&pa=Jamaica%s&f=what&go=%s&s=-20", MyGlobalApp.SearchServerURL, SearchBookCh, URLEncoder.encode(keywords, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                    } else {
                        new mKeywordSearchTask().execute(String.format("%s/callback?gp=1015.1&pa=Jamaica%s&f=what&go=%s&s=-20", MyGlobalApp.SearchServerURL, SearchBookCh, URLEncoder.encode(keywords, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                    }
                } else {
                    // When a book ID is set, the search goes by book (b=) in place of the home
                    // location (pa=).
                    if (MyGlobalApp.mSearchBookID != null && MyGlobalApp.mSearchBookID.length() > 0) {
                        if (Build.VERSION.SDK_INT >= 11) {
                            new mKeywordSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.format(Locale.getDefault(), "%s/callback?gp=%s&b=%s%s&f=what&go=%s&s=-20", MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, MyGlobalApp.mSearchBookID, SearchBookCh, URLEncoder.encode(keywords, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                        } else {
                            new mKeywordSearchTask().execute(String.format(Locale.getDefault(), "%s/callback?gp=%s&b=%s%s&f=what&go=%s&s=-20", MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, MyGlobalApp.mSearchBookID, SearchBookCh, URLEncoder.encode(keywords, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= 11) {
                            new mKeywordSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.format(Locale.getDefault(), "%s/callback?gp=%s&pa=%s%s&f=what&go=%s&s=-20", MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"), SearchBookCh, URLEncoder.encode(keywords, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                        } else {
                            new mKeywordSearchTask().execute(String.format(Locale.getDefault(), "%s/callback?gp=%s&pa=%s%s&f=what&go=%s&s=-20", MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"), SearchBookCh, URLEncoder.encode(keywords, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    };

    private Runnable mLocationThreadRetrieveUpdateTask = new Runnable() {
        @SuppressLint("DefaultLocale")
        public void run() {
            if (isRetrievingData)
                return;
            if (needToHideScrollView)
                containerInputLayout.setVisibility(View.VISIBLE);
            // This gate checks the location list's own visibility, whereas the keyword task checks
            // its parent panel.
            if (android.view.View.VISIBLE != mLocationListView.getVisibility())
                return;

            if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("2")) {
                mWheelViewFlipper.setVisibility(View.GONE);
            }
            mLocationListView.setEnabled(false);
            try {

                String zoom_uri = "";
                String encodedLocaton;
                // With a city list the task is started with an empty string instead of a search
                // URL, so typed location text is ignored on this path.
                if (MyGlobalApp.mHasSearchCityList)
                    new mLocationSearchTask().execute("");
                else {
                    encodedLocaton = mSearchLocationEditText.getText().toString();
                    int zoomLv = 5;

                    // The checks run in order and the first match wins. A listed PUB_ID therefore
                    // overrides mCountryIncluded, and PUB_ID 22 pins the level at 5 whatever the
                    // country.
                    if (1001 == MyGlobalApp.PUB_ID && 2 == MyGlobalApp.APP_ID) {
                        zoomLv = 2;
                    } else if (68 == MyGlobalApp.PUB_ID) {
                        zoomLv = -68;
                    } else if (1003 == MyGlobalApp.PUB_ID) {
                        zoomLv = -1003;
                    } else if (1007 == MyGlobalApp.PUB_ID) {
                        zoomLv = -1007;
                    } else if (1010 == MyGlobalApp.PUB_ID) {
                        zoomLv = -1010;
                    } else if (1041 == MyGlobalApp.PUB_ID) {
                        zoomLv = -1041;
                    } else if (22 == MyGlobalApp.PUB_ID) {
                        zoomLv = 5;
                    } else if (MyGlobalApp.mCountryIncluded != null) {
                        if (MyGlobalApp.mCountryIncluded.equalsIgnoreCase("canada") || MyGlobalApp.mCountryIncluded.equalsIgnoreCase("CA"))
                            zoomLv = 2;
                        else if (MyGlobalApp.mCountryIncluded.equalsIgnoreCase("AU"))
                            zoomLv = 4;
                        else if (MyGlobalApp.mCountryIncluded.equalsIgnoreCase("chile") || MyGlobalApp.mCountryIncluded.equalsIgnoreCase("CL"))
                            zoomLv = 5;
                        else
                            zoomLv = 1;
                    } else
                        zoomLv = 1;

                    // A zoom level of 1 adds no parameter at all, so the server receives no z
                    // value. Every other value, including the negative publisher codes, is sent as
                    // "&z=<n>". Example: PUB_ID 68 gives "&z=-68".
                    if (zoomLv != 1)
                        zoom_uri = String.format(Locale.getDefault(), "&z=%d", zoomLv);

                    new mLocationSearchTask().execute(String.format(Locale.getDefault(), "%s/callback?gp=%s&f=W%s%s&s=-20", MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, URLEncoder.encode(encodedLocaton, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"), zoom_uri));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    };
}
