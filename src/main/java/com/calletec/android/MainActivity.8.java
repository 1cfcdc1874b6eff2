package com.calletec.android;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements
                ScrollViewListener, LocationListener, View.OnTouchListener{
    LayoutInflater mAppInflater;
    LinearLayout mSubBannerVerticalView;
    LinearLayout mNewsMainFragment;
	LinearLayout mMovieRibbonFragment;
    LinearLayout mCityDirectoryContainer;

	EditText mSearchLocationEditText;
	Button mSearchLocationbutton;

    TextView mBusinessTextview;
    TextView mResidentialTextview;

    private ListView mLocationListView;

	boolean needToHideScrollView = false;
    ObservableScrollView containerScrollview;

	ProgressBar mProgressbar;
    private boolean isRebrandAppOrRefreshing = false;
    private Handler mAppDataHandler;

    private LocationManager mLocationManager;
    LocationListener mLocationNetworkListener;

    boolean isCityLocationNeedToWait = false;

    String homebannerLogIDs = "";

	/**
	 * Finds the largest text size at which txt fits in max_width using at most max_line lines,
	 * stepping down 1sp at a time. It returns [size in px, line count, widest line in px], or an
	 * empty list once the size drops to zero or below. The paint's text size is left at the last
	 * size tried.
	 */
	public ArrayList<Float> getAdjustTextSize(String txt, int max_width, int max_line, float base_text_size, float scaledDensity, TextPaint paint)
	{
		// The starting size is base_text_size*scaledDensity read as sp, so the density factor is
		// applied in the multiplication and again by applyDimension.
		float cur_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, base_text_size*scaledDensity, getResources().getDisplayMetrics());

        float stepDown = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());

        // In word-wrap mode this is the offset of the last space in the line, relative to
        // cur_txt_pos.
        int wordRewind = 0;

        ArrayList<Float> result = new ArrayList<Float>();

        while (true)
        {
            if (!(cur_size>0))
                return new ArrayList<Float>();

            paint.setTextSize(cur_size);

            wordRewind = 0;
            float max_line_width = 0;
            int cur_txt_pos = 0;
            String cur_line_test;
            int line_count = 0;
            int txt_len = txt.length();
            float size = 0;

            while (cur_txt_pos<txt_len)
            {
                int max_character_cur_line = IP_Methods.getCharacterNumbersWithinWidth(txt, cur_txt_pos, max_width, paint);

                // Mode 0 breaks at spaces, except on the final piece, which fits as a whole. Any
                // other mode cuts at exactly the number of characters that fit.
                if (MyGlobalApp.SETTING_TEXT_WRAP_MODE == 0 &&
                        (cur_txt_pos+max_character_cur_line) < txt_len)
                {
                    // lastIndexOf searches backwards from the first character that does not fit. A
                    // space sitting exactly at the break still counts, and that space stays on the
                    // line being measured.
                    wordRewind = txt.lastIndexOf(" ", cur_txt_pos+max_character_cur_line) - cur_txt_pos;

                    // A word with no space before the break cannot be wrapped at this size.
                    // Setting -1 makes this size fail so the next, smaller one is tried.
                    if (wordRewind<0)
                    {
                        line_count = -1;
                        break;
                    }

                    cur_line_test = txt.substring(cur_txt_pos, cur_txt_pos+wordRewind+1);
                    cur_txt_pos += wordRewind+1;

                    //skip any following extra spaces
                    while (cur_txt_pos<txt_len && ' ' == txt.charAt(cur_txt_pos))
                        cur_txt_pos++;
                }
                else
                {
                    cur_line_test = txt.substring(cur_txt_pos, cur_txt_pos + max_character_cur_line);
                    cur_txt_pos += max_character_cur_line;
                }

                line_count++;
                size = paint.measureText(cur_line_test);

                if (size > max_line_width)
                    max_line_width = size;
            }

            // An empty txt gives line_count 0. That size never passes, so the loop shrinks until
            // the size reaches zero and the empty list is returned.
            if (line_count>0 && line_count<=max_line)
            {
                result.add(cur_size);
                result.add((float) line_count);
                result.add((float) max_line_width);
                break;
            }
            else
            {
                // Example: with 1sp equal to 2px, sizes 28, 26, 24 … px are tried until the text
                // fits.
                cur_size -= stepDown;
            }
        }
        return result;
	}

	/**
	 * Sends the user to the home screen without finishing this activity.
	 */
	public void minimizeApp()
	{
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}

	
	public void HideNewsfragment() {

        mNewsMainFragment.setVisibility(View.GONE);

        // The progress bar is left alone while a rebrand or refresh is in progress.
        if (!isRebrandAppOrRefreshing)
            mProgressbar.setVisibility(View.INVISIBLE);
    }

	public void ShowNewsfragment() {
		mNewsMainFragment.setVisibility(View.VISIBLE);
        if (!isRebrandAppOrRefreshing)
            mProgressbar.setVisibility(View.INVISIBLE);
	}

    public void HideMoviefragment() {
        mMovieRibbonFragment.setVisibility(View.GONE);
    }

    public void ShowMoviefragment() {
        mMovieRibbonFragment.setVisibility(View.VISIBLE);
    }

	/**
	 * Each slot is filled unless the display mode names it: mode "3" skips the flight status slot,
	 * "2" the first items slot, and "1" the second. commitAllowingStateLoss lets this run after
	 * the activity state has been saved without throwing.
	 */
	public void refreshRibbonFlightFragments() {
        if (MyGlobalApp.SETTING_ENABLE_FLIGHT) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            if (!MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("3"))
                fragmentTransaction.replace(R.id.flightStatusMainFragment, FragmentFlightStatus.newInstance(3));
            if (!MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("2"))
                fragmentTransaction.replace(R.id.iFlightItemsFragmantContainer, FragmentFlightStatus.newInstance(2));
            if (!MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("1"))
                fragmentTransaction.replace(R.id.iFlightItemsFragmantContainer2, FragmentFlightStatus.newInstance(1));
            fragmentTransaction.commitAllowingStateLoss();
        }

	}

	/**
	 * Children are visited before removeAllViews, since they can no longer be reached afterwards.
	 * Background callbacks are cleared on every view in the tree.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	
	/* start the given activity; returns false if nothing can handle the intent */
	private boolean MyStartGooglePlayActivity(Intent intent) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * A tap is a press shorter than 200 ms that moved at most 5 px on each axis.
	 */
	private boolean isAClick(long startMillis, float startX, float endX, float startY, float endY) {
		long diff = System.currentTimeMillis() - startMillis;
		float differenceX = Math.abs(startX - endX);
		float differenceY = Math.abs(startY - endY);
		return !((diff > 200) || (differenceX > 5) || (differenceY > 5));
	}

	public SpannableString getTownSpanString(int directory_index, String townListString, ArrayList<String> townlist, String townlistString_whole, String townlistString_twoline)
	{
		SpannableString townListspannableString = new SpannableString(townListString);
		
		// Town names are taken as separated by a comma and one whitespace character. Span offsets
		// below rely on that two-character gap.
		String currTownList[] = townListString.split(",\\s");
		if (currTownList!=null)
		{//has 1 town at least
			int currentPosition = 0;
	        for(int i=0; i < currTownList.length ; i++)
	        {
	        	
	        	// Example: "Ames, Boone" gives spans 0–4 and 6–11, because the position moves past
	        	// each name and then 2 more.
	        	int NextPosition = currentPosition + currTownList[i].length();
	        	
	        	// Empty pieces, such as those from a doubled separator, get no span but still move
	        	// the position.
	        	if (currentPosition<NextPosition)
	        	{
	        		String clickedtown = "more...";
	        		// Entry i is looked up in townlist by the same index. The visible string's
	        		// order must match townlist for the first names, except for the trailing
	        		// "more..." or "less..." link.
	        		if (!currTownList[i].equalsIgnoreCase(clickedtown))
	        		{
		        		if (currTownList[i].equalsIgnoreCase("less..."))
		        			clickedtown = "less...";
		        		else
		        			clickedtown = townlist.get(i);
	        		}
	        		
	        		townListspannableString.setSpan(new TownClickableSpan(directory_index, clickedtown, 0xFF3399ff, 0xFF0000ff, townlist, townlistString_whole, townlistString_twoline), currentPosition, NextPosition, 0);
	        	}
				currentPosition = NextPosition+2;
	        }
		}
        return townListspannableString;
	}
	
	/**
	 * Colours a town name in the list and reacts to taps. "more..." and "less..." swap between the
	 * whole list and the two-line list. Any other name makes that town the search location.
	 */
	class TownClickableSpan extends ClickableSpan {

        private int mNormalTextColor;
        private int mPressedTextColor;
        private boolean mIsPressed;
        int mDirectoryIndex;
        String clicked;
        String townlistString_whole;
        String townlistString_twoline;
        ArrayList<String> townlist;

        public TownClickableSpan(int directory_index, String townTappedString, int normalTextColor, int pressedTextColor, ArrayList<String> list_townlist, String list_whole, String list_twoline)
        {
            super();
            mDirectoryIndex = directory_index;
            clicked = townTappedString;
            mNormalTextColor = normalTextColor;
            mPressedTextColor = pressedTextColor;
            townlist = list_townlist;
            townlistString_whole = list_whole;
            townlistString_twoline = list_twoline;
        }

        public void setPressed(boolean isSelected) { mIsPressed = isSelected; }

        public void onClick(View widget) {

            TextView tv = (TextView) widget;

        	// Both toggles rebuild the spans from the stored strings and reinstall the touch
        	// handler, because setText replaces the old spannable.
        	if (clicked.equalsIgnoreCase("more..."))
        	{
    			SpannableString fullTownListspannableString = getTownSpanString(mDirectoryIndex, townlistString_whole, townlist, townlistString_whole, townlistString_twoline);
        		tv.invalidate();
        		tv.requestLayout();
        		
	   	     	tv.setText(fullTownListspannableString, TextView.BufferType.SPANNABLE);
	       		tv.setMovementMethod(new LinkTouchMovementMethod());
	       		
	       		return;
        	}
			else if (clicked.equalsIgnoreCase("less..."))
			{
        		SpannableString fullTownListspannableString = getTownSpanString(mDirectoryIndex, townlistString_twoline, townlist, townlistString_whole, townlistString_twoline);
        		tv.invalidate();
        		tv.requestLayout();
        		
	   	     	tv.setText(fullTownListspannableString, TextView.BufferType.SPANNABLE);
	       		tv.setMovementMethod(new LinkTouchMovementMethod());
	       		
	       		return;
			}

            String current_searched_no_spaceString = MyGlobalApp.mSearchHomeLocationString.replaceAll(" ", "").toLowerCase();
            String clickedtown_no_spaceString = clicked.replaceAll(" ", "").replaceAll("\\.", "").toLowerCase();
            // The directory list is reordered when the tapped entry is not already first, or when
            // the town differs from the current search. Spaces and dots are ignored in that
            // comparison.
            boolean need_to_switch_directory = mDirectoryIndex>0 || current_searched_no_spaceString.equalsIgnoreCase(clickedtown_no_spaceString)==false;

            MyGlobalApp.Is_Search_City_In_Network = true;
		 	MyGlobalApp.mNeedToAssignGeoSearchLocationHome = true;

            // Dots are stripped so a label such as "St. Paul" is stored and shown without them.
            MyGlobalApp.mSearchHomeLocationString = clicked.replaceAll("\\.", "");
	     	mSearchLocationEditText.setText(MyGlobalApp.mSearchHomeLocationString);
            mSearchLocationbutton.setText(MyGlobalApp.mSearchHomeLocationString);

	     	mSearchLocationEditText.clearFocus();
	     	mLocationListView.setVisibility(View.GONE);

            hideKeyboard();

	    	needToHideScrollView = false;
	    	containerScrollview.setVisibility(View.VISIBLE);
	    	containerScrollview.scrollTo(0, 0);

            final boolean final_needToSwapDirectory = need_to_switch_directory;

            // The white-pages check runs off the main thread. Saving the location and changing
            // views wait for onPostExecute, which runs back on the UI thread.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    MyGlobalApp.mSearchCityHasWhitePages = IP_Methods.hasCityWhitePages(MyGlobalApp.mSearchHomeLocationString,
                                            MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, MyGlobalApp.ENCODING_CHARSET);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                    MyGlobalApp.saveSearchLocation();

                    if (MyGlobalApp.mSearchCityHasWhitePages)
                        mSubBannerVerticalView.setVisibility(View.VISIBLE);
                    else
                    {
                        mSubBannerVerticalView.setVisibility(View.GONE);
                        MyGlobalApp.mPageSearchOptionType = 0;
                        MyGlobalApp.saveSearchOptionType();

                        // A malformed colour string from settings makes parseColor throw. The
                        // colours are then left as they were.
                        try
                        {
                            String strBoothColor3 = "#333333";
                            if (MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER!=null && MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER.length()>0)
                                strBoothColor3 = MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER;

                            String strBoothColor1 = "#666666";
                            if (MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY!=null && MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY.length()>0)
                                strBoothColor1 = MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY;

                            mBusinessTextview.setTextColor(Color.parseColor(strBoothColor3));
                            mResidentialTextview.setTextColor(Color.parseColor(strBoothColor1));
                        }
                        catch (Exception ex)
                        {

                        }
                    }

                    if (MyGlobalApp.mShowCoveredDirectoryFeature)
                    {
                        // Setting this makes refreshDirectoryStructure post mSearchImprintTask
                        // once it has rebuilt the list, so the search runs after the reorder.
                        isCityLocationNeedToWait = true;

                        if (final_needToSwapDirectory)
                        {
                            // move the tapped directory to the top of the list
                            CityDirectory tapped_directory = MyGlobalApp.mSearchCityDirectoryList.remove(mDirectoryIndex);
                            // Removing the entry and then inserting it at index 0 moves it to the
                            // top. The other entries keep their relative order.
                            MyGlobalApp.mSearchCityDirectoryList.add(0, tapped_directory);

                            refreshDirectoryStructure();
                        }
                        else
                            mAppDataHandler.post(mSearchImprintTask);
                    }
                    else
                        mAppDataHandler.post(mSearchImprintTask);
                }
            }.execute();
        }

        public void updateDrawState(TextPaint ds) {
            ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Forwards the release to LinkMovementMethod, which fires onClick, only when the touch stayed
     * on one TownClickableSpan and counts as a tap. A drag off the span or a long press therefore
     * does not switch towns.
     */
    class LinkTouchMovementMethod extends LinkMovementMethod {
        private TownClickableSpan mPressedSpan;

        private float startX;
        private float startY;
        private long lastTouchDown;

        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPressedSpan = getPressedSpan(widget, buffer, event);
                if (mPressedSpan != null) {

                    startX = event.getX();
                    startY = event.getY();

                    lastTouchDown = System.currentTimeMillis();
                    mPressedSpan.setPressed(true);
                    Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan),
                            buffer.getSpanEnd(mPressedSpan));
                }

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                TownClickableSpan touchedSpan = getPressedSpan(widget, buffer, event);
                // Sliding onto different text, or off every span, cancels the press.
                if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                    mPressedSpan.setPressed(false);
                    mPressedSpan = null;
                    Selection.removeSelection(buffer);
                }

            } else {
                if (mPressedSpan != null) {
                    mPressedSpan.setPressed(false);

                    if (isAClick(lastTouchDown, startX, event.getX(), startY, event.getY()))
                        super.onTouchEvent(widget, buffer, event);
                }
                mPressedSpan = null;
                Selection.removeSelection(buffer);
            }
            // Every event is consumed, so the TextView never scrolls or selects text through this
            // method.
            return true;
        }

        /**
         * Converts the touch point into a character offset in the layout, allowing for padding and
         * scroll. It returns the first TownClickableSpan covering that offset, or null.
         */
        private TownClickableSpan getPressedSpan(TextView widget, Spannable buffer,
                MotionEvent event) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            TownClickableSpan[] link = buffer.getSpans(off, off, TownClickableSpan.class);
            TownClickableSpan touchedSpan = null;
            if (link.length > 0) {
                touchedSpan = link[0];
            }
            return touchedSpan;
        }
    }

	public void LogViewBanners(String bannerIDList)
	{
        // Null or empty ID lists send no request. homebannerLogIDs is cleared only when a request
        // is attempted.
        if (bannerIDList==null || bannerIDList.length()==0)
            return;
        
    	try
    	{
    	 	String android_id = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            String userID_device2 = "";

            if (MyGlobalApp.mLoginGlobalUser.getUserID()>0)
                userID_device2 = String.format("&userid=%d", MyGlobalApp.mLoginGlobalUser.getUserID());

    	    String Data_string = String.format("%s?action=log-views&pubid=%d&appid=%d%s&adid=%s&deviceid=%s&devicetype=%d&view=%d&key=%s",
    	    		"https://api.directory.example/api/ads/index.php", MyGlobalApp.PUB_ID, MyGlobalApp.SEARCH_APP_ID, userID_device2, bannerIDList
    	    		, android_id, 21, 1, MyGlobalApp.mDealSearchKey);
    	    
    	    // From Honeycomb on, AsyncTask.execute runs tasks one after another. The thread pool
    	    // lets this logging run alongside other tasks.
    	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    	    	new mBannerLoggingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Data_string);
    		else
    			new mBannerLoggingTask().execute(Data_string);
    	}
    	catch (Exception ee)
    	{
            ee.printStackTrace();
    	}
    	
    	// The pending IDs are cleared even when building or starting the request threw.
    	this.homebannerLogIDs = "";
	}

    public void refreshDirectoryStructure()
    {
        // When the list is already loaded, it is drawn directly. When it is null or empty, it is
        // fetched, and the fetch task presumably calls back here.
        if (MyGlobalApp.mShowCoveredDirectoryFeature)
        {
            mCityDirectoryContainer.setVisibility(View.VISIBLE);

            try
            {
                if (MyGlobalApp.mSearchCityDirectoryList!=null && MyGlobalApp.mSearchCityDirectoryList.size()!=0)
                {
                    mCityDirectoryContainer.removeAllViews();

                    if (!MyGlobalApp.Is_Search_City_In_Network)
                    {
                        // warn that the searched city is outside the covered area
                        LinearLayout warningLayout = (LinearLayout) mAppInflater.inflate(R.layout.directory_not_covered_warning, null);
                        TextView warningTitle = (TextView) warningLayout.findViewById(R.id.warning_indicator_title);
                        warningTitle.setTypeface(MyGlobalApp.mOpenSanstf);

                        String warningString = String.format("%s is outside the CityGuide network. For better results, try your search in the nearest CityGuide directory area.",
                                MyGlobalApp.mSearchHomeLocationString);
                        SpannableString warningSpannableString = new SpannableString(warningString);
                        // The bold span covers the location name, which is the first part of the
                        // message.
                        warningSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, MyGlobalApp.mSearchHomeLocationString.length(), 0);

                        warningTitle.setMovementMethod(LinkMovementMethod.getInstance());
                        warningTitle.setText(warningSpannableString, TextView.BufferType.SPANNABLE);
                        warningTitle.setSelected(true);
                        warningTitle.setFocusable(false);
                        warningTitle.setFocusableInTouchMode(false);

                        mCityDirectoryContainer.addView(warningLayout);
                    }

                    CityDirectoryListAdapter directoryAdapter = new CityDirectoryListAdapter(MyGlobalApp.mSearchCityDirectoryList);
                    // Each directory view is built from the adapter and added directly, because
                    // the container is a LinearLayout inside the scroll view rather than a
                    // ListView.
                    for (int i = 0; i < directoryAdapter.getCount(); i++)
                        mCityDirectoryContainer.addView(directoryAdapter.getView(i, null, mCityDirectoryContainer));

                    if (isCityLocationNeedToWait)
                        mAppDataHandler.post(mSearchImprintTask);
                }
                else
                {
                    // URLEncoder writes spaces as '+'. They are rewritten as %20 for the query.
                    new mGetCityDirectoryTask().execute(String.format("a=%s",
                            URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
            mCityDirectoryContainer.setVisibility(View.GONE);
    }
	
    private class mBannerLoggingTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... urls) {

           try
           {
               URL url = new URL(urls[0]);
               URLConnection conn = url.openConnection();
               
               conn.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
               conn.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
               
               String reponse_string = IP_Methods.convertStreamToString(conn.getInputStream(), MyGlobalApp.ENCODING_CHARSET);
               
                JSONObject jObject = new JSONObject(reponse_string);           
                return jObject;
           }
           catch (Exception ee)
           {
           }

            return null;
        }

        /**
         * A null result from a failed request throws inside the try and is ignored.
         */
        protected void onPostExecute(JSONObject returnedJObject) {


            try
            {
                returnedJObject.getString("status");
                returnedJObject.getJSONArray("errors");
            }
            catch (Exception ex)
            {

            }

        }
    }

    private class PrefetchSettingData extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // 44 is the request code for the location permission. Listeners are removed before
            // being re-registered so each provider keeps a single registration. A minimum time and
            // distance of 0 asks for every update.
            case 44: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    try {
                        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            mLocationManager.removeUpdates(this);
                            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                        }

                        if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            mLocationManager.removeUpdates(mLocationNetworkListener);
                            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationNetworkListener);
                        }
                    }
                    catch (Exception ex)
                    {

                    }

                } else
                {

                    // No dialog is shown while finishing, since a dialog cannot attach to a window
                    // that is closing.
                    if (!isFinishing()) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

                        builder.setMessage("You are not allowed to access to location services. Would you like to enable them?")
                                .setCancelable(false)
                                .setPositiveButton("YES",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface G_dialog, int id) {
                                                G_dialog.dismiss();
                                                Intent callGPSSettingIntent = new Intent(
                                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                startActivity(callGPSSettingIntent);


                                            }
                                        });
                        builder.setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface G_dialog, int id) {
                                        G_dialog.cancel();

                                    }
                                });
                        AlertDialog myalert = builder.create();
                        myalert.show();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

}
