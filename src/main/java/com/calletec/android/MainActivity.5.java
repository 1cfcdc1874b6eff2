package com.calletec.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobileapptracker.MobileAppTracker;
import com.woopra.tracking.android.Woopra;
import com.woopra.tracking.android.WoopraEvent;
import com.woopra.tracking.android.WoopraTracker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import net.simonvt.menudrawer.MenuDrawer;

import ywads.YwAds;

public class MainActivity extends FragmentActivity implements ScrollViewListener, LocationListener, View.OnTouchListener {
	private boolean mEnableGoogleAnalytics = false;
    private Tracker mTracker = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Handler mAppDataHandler;

	ProgressBar mProgressbar;

    RelativeLayout mainKeywordView, mStickyHeaderLayout, mDisplayControlerContainerLayout;
    public MenuDrawer mDrawer;
    DrawerListAdapter mDrawerListViewArrayAdapter;
    private ListView mLocationListView;

	LinearLayout mInputLocationLayout, mInputOneAppLocationLayout;
	EditText mSearchKeyworkEditText, mSearchLocationEditText;
	Button mSearchKeywordbutton;
	
	LinearLayout mStickyInputKeywordLayout;
	
	ObservableScrollView containerScrollview;
	
	public MobileAppTracker mobileAppTracker = null;

	int mStatusBarHeight;

	LinearLayout mMovieRibbonFragment;
	LinearLayout mNewsMainFragment;
	//Grid View shortcuts
	ExpandableHeightGridView shortcutGridView;
	ImageView mBottomFilledImageView;
	//Wheel Fragments
	InfoPages_ViewFlipper mWheelViewFlipper, mGridViewFlipper;		
	ImageView mWheelNewsImage, mWheelMovieImage, mWheelWeatherImage, mWheelFlightImage;
	
	ArrayList<NewsItem> mNewsList;
	ArrayList<MovieItem> mMovieList;
	ArrayList<ImprintADDeal> mImprintADBannerList;
	
	int hasShownHomeBannerNumber = 0;
	String homebannerLogIDs = "";
	int mAvailableContentHeight = -1;
	int mImageMinPadding = -1;
	boolean needToHideScrollView = false;
	
	@Override
	protected void onStart() {
		super.onStart();
		if (mEnableGoogleAnalytics) {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mEnableGoogleAnalytics) {
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}	
	}

	@Override 
	protected void onResume() {
		super.onResume();
        // The kill request is checked before any other resume work, so nothing below runs in a
        // process that is about to end. The flag is cleared first so it does not carry over.
        if (MyGlobalApp.APPLICATION_FORCE_CLOSE){
        	MyGlobalApp.APPLICATION_FORCE_CLOSE = false;
			int pid = android.os.Process.myPid(); 
        	android.os.Process.killProcess(pid);
        	System.exit(0);
        	return;
        }

    	if (MyGlobalApp.mShowPopupBannerOnHomepage)
        {
        	YwAds.setIsOnHomeScreen();
        }

		try {
	  		if (mobileAppTracker != null) {
	  			mobileAppTracker.measureSession();
	  		}  		
		}
		catch (Exception e) {
		}

		//Woopra Analytics for app
		if (MyGlobalApp.mWoopraTrackDomain != null && MyGlobalApp.mWoopraTrackDomain.length() > 0) {
			WoopraTracker woopraTracker = Woopra.getInstance(this).getTracker(MyGlobalApp.mWoopraTrackDomain);
			WoopraEvent event = new WoopraEvent("appview");
			event.setEventProperty("view", "MainActivity");
			event.setEventProperty("title", "Home Page Activity");
			event.setEventProperty("domain", "directory.example");
			event.setEventProperty("version", "android"); 
			woopraTracker.trackEvent(event);
		}

		rebrandAppLogo();
		refreshDirectoryStructure();

		if (MyGlobalApp.mShowAppStoreRate == false) {
	        long currentTimeStamp = System.currentTimeMillis();
	        // The first resume only starts the clock, so the rate prompt can appear no sooner than
	        // one week later.
	        if (MyGlobalApp.appStoreRateTimeStamp == 0) {
	        	MyGlobalApp.appStoreRateTimeStamp = System.currentTimeMillis();
	        }
	        
	        // 604800000 ms is 7 * 24 * 60 * 60 * 1000, one week.
	        long past7daysInMilli = 604800000;// Every week pop out a rate this app dialog
	        	        
	        // isFinishing() prevents showing a dialog on an activity that is closing.
	        if ((currentTimeStamp - MyGlobalApp.appStoreRateTimeStamp >= past7daysInMilli) && !isFinishing())
	        {
	        	AlertDialog showAlertDialog = new AlertDialog.Builder(this).create();
	        	showAlertDialog.setMessage("We hope you enjoy our app. would you mind taking a moment to rate it ? it won't take more than a minute. Thanks for your support!");
	        	showAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

	        		@Override
	        		public void onClick(DialogInterface dialog, int which) {
	        			// Cancel restarts the weekly wait but leaves the prompt enabled.
	        			MyGlobalApp.appStoreRateTimeStamp = System.currentTimeMillis();
	        			MyGlobalApp.setAppStoreRate();
	        			dialog.dismiss();
	        		}
	        	});
	        	showAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Rate", new DialogInterface.OnClickListener() {

	        		@Override
	        		public void onClick(DialogInterface dialog, int which) {
	        			MyGlobalApp.appStoreRateTimeStamp = System.currentTimeMillis();
	        			// Rating turns the prompt off for good, because the outer check requires
	        			// mShowAppStoreRate to be false.
	        			MyGlobalApp.mShowAppStoreRate = true;
	        			MyGlobalApp.setAppStoreRate();	        			
	        			dialog.dismiss();

	        			Intent rateIntent = new Intent(Intent.ACTION_VIEW);
	        			rateIntent.setData(Uri.parse(String.format("market://details?id=%s", MyGlobalApp.APP_PACKAGE_NAME_IN_STORE)));
	        			// The Play Store app link is tried first, then the web page; the toast
	        			// appears only when neither can be opened.
	        			if (!MyStartGooglePlayActivity(rateIntent)) {
	        				rateIntent.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", MyGlobalApp.APP_PACKAGE_NAME_IN_STORE)));
	        				if (!MyStartGooglePlayActivity(rateIntent))
	        				{
	        					Toast.makeText(MainActivity.this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
	        				}
	        			}
	        		}
	        	});
	        	showAlertDialog.show();
	        }
		}

		mProgressbar.setVisibility(View.VISIBLE); 
		
		// An empty or null display mode falls back to the wheel ("2") for the one-app setting and
		// to "3" otherwise. The equals() calls below depend on this value being non-null.
		if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE == null || MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.length() == 0)
		{
			if (MyGlobalApp.ONE_APP_SETTING)
			{
				MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "2";
			}
			else {
				MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "3";
			}
		}

    	mDrawer.closeMenu();//close drawer menu
		
		boolean hideProgressBar = true;
		
		if (MyGlobalApp.SETTING_ENABLE_NEWS && mNewsList.size() > 0) {
			mWheelNewsImage.setVisibility(View.VISIBLE);

			mNewsMainFragment.setVisibility(View.VISIBLE);
		}
		else {
			mWheelNewsImage.setVisibility(View.GONE);
			
			mNewsMainFragment.setVisibility(View.GONE);
		}

		if (MyGlobalApp.SETTING_ENABLE_MOVIE && mMovieList.size() > 0) {
			mWheelMovieImage.setVisibility(View.VISIBLE);

			mMovieRibbonFragment.setVisibility(View.VISIBLE);
		}
		else {
			mWheelMovieImage.setVisibility(View.GONE);
			
			mMovieRibbonFragment.setVisibility(View.GONE);
		}

		if (MyGlobalApp.SETTING_ENABLE_WEATHER) {
			mWheelWeatherImage.setVisibility(View.GONE);//Weather stays hidden
		}
		else {
			mWheelWeatherImage.setVisibility(View.GONE);
		}

		if (MyGlobalApp.SETTING_ENABLE_FLIGHT) {
			mWheelFlightImage.setVisibility(View.VISIBLE);
		}
		else {
			mWheelFlightImage.setVisibility(View.GONE);
		}

		if (MyGlobalApp.needToRestoreHomeScreen) {
			// Wheel and grid modes restore by swiping back to the first page. Any other mode
			// rebuilds its fragments and keeps the progress bar showing, since those fragments
			// fill in later.
			if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("2"))// Animated Wheel
			{
				WheelViewOnSwipeRight();
				hideProgressBar = true;
			}
			else if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("1"))// Grid
			{
				GridViewOnSwipeRight();
				hideProgressBar = true;
			}
			else {
				
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				if (MyGlobalApp.SETTING_ENABLE_MOVIE) { 
					FragmentRibbonMovies fragmentRibbonMovies = FragmentRibbonMovies.newInstance();
		            ft.replace(R.id.moviesMainFragment, fragmentRibbonMovies);
				}
				if (MyGlobalApp.SETTING_ENABLE_FLIGHT) { 
					FragmentFlightStatus fragmentFlightStatus = FragmentFlightStatus.newInstance(3);
					ft.replace(R.id.flightStatusMainFragment, fragmentFlightStatus);
				}
				if (MyGlobalApp.SETTING_ENABLE_NEWS) { 
					FragmentNews fragmentNewsMain = FragmentNews.newInstance();
					ft.replace(R.id.newsMainFragment, fragmentNewsMain);
				}

				// State loss is allowed because this commit runs in onResume, where the saved
				// state may already have been written.
				ft.commitAllowingStateLoss();			
				hideProgressBar = false;
			}

			MyGlobalApp.needToRestoreHomeScreen = false;
		}
		else {
			hideProgressBar = true;
		}
		
		try {
			ArrayList<Integer> imageIconArray = new ArrayList<> ( Arrays.asList(MyGlobalApp.mDrawerImageIcons) );
			ArrayList<String> mDrawerItemsList = new ArrayList<> ( Arrays.asList(MyGlobalApp.mDrawerItems) );
			// The Admin entry and its divider are appended as a pair at the end of the list. The
			// removal branch takes off the last two items in reverse order, so Admin must stay the
			// final entry and the icon array must stay index-aligned with the items.
			if (MyGlobalApp.mLoginGlobalUser.getBusinessID() > 0) {
				if (!mDrawerItemsList.contains("Admin")) {					
					// An empty title with icon 0 shows as a divider header.
					mDrawerItemsList.add("");// Add a divider header
					imageIconArray.add(0);
					
					mDrawerItemsList.add("Admin");
					imageIconArray.add(R.drawable.slide_menu_admin);
                                        
					// The edited lists are written back to the global arrays only when they
					// change, so running this on every resume adds Admin at most once.
					MyGlobalApp.mDrawerItems = mDrawerItemsList.toArray(new String[mDrawerItemsList.size()]); 
					MyGlobalApp.mDrawerImageIcons = imageIconArray.toArray(new Integer[imageIconArray.size()]); 
				}
			}
			else {
				if (mDrawerItemsList.contains("Admin")) {					
					mDrawerItemsList.remove(mDrawerItemsList.size() - 1);
					imageIconArray.remove(imageIconArray.size() - 1);
					
					mDrawerItemsList.remove(mDrawerItemsList.size() - 1);// Remove the divider header
					imageIconArray.remove(imageIconArray.size() - 1);
                
					MyGlobalApp.mDrawerItems = mDrawerItemsList.toArray(new String[mDrawerItemsList.size()]); 
					MyGlobalApp.mDrawerImageIcons = imageIconArray.toArray(new Integer[imageIconArray.size()]); 
				} 
			}
		
        //Firebase 
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "MainActivity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        
		// Sending screen view to Analytics
		if (mEnableGoogleAnalytics) {
	        mTracker.setScreenName("Home");
	        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		mDrawerListViewArrayAdapter.notifyDataSetChanged();
		
        restoreViewStates();

		
		if (MyGlobalApp.ONE_APP_SETTING)
		{
			mInputLocationLayout.setVisibility(View.GONE);
			mInputOneAppLocationLayout.setVisibility(View.VISIBLE);
		}
		else {
			//Show or Hide Location
			if (MyGlobalApp.SETTING_HIDE_WHERE_BOX || 1015 == MyGlobalApp.PUB_ID)
			{
				mInputLocationLayout.setVisibility(View.GONE);
			}
			else {
				mInputLocationLayout.setVisibility(View.VISIBLE);
			}
			
			mInputOneAppLocationLayout.setVisibility(View.GONE);
		}
		
		//Show home page banner advertisements
		if (mImprintADBannerList != null && mImprintADBannerList.size() > 0)
		{
			// The banner count and logged IDs start over on each resume before the banner runnable
			// is posted.
			hasShownHomeBannerNumber = 0;
			homebannerLogIDs = "";
			mAppDataHandler.post(mShowHomeBannerUpdateResults);			
		}
		
		boolean doRefreshHomeScreen = MyGlobalApp.CMS_SETTING_ALL_Variables_Refresh;
		
		if (hideProgressBar)
		{
			mProgressbar.setVisibility(View.INVISIBLE);
		}
}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
				
		if (hasFocus)
		{
			if (mAvailableContentHeight < 0)
			{
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

				// Computed once, on the first focus gain after layout, because the view tops and
				// heights read here are zero before layout; the -1 start value marks it as not yet
				// measured.
				mAvailableContentHeight = displayMetrics.heightPixels - mStickyHeaderLayout.getTop() - mStickyHeaderLayout.getHeight() -  mDisplayControlerContainerLayout.getTop() - mStatusBarHeight;
							
				// Gap left above the bottom image, measured in the same pass as the content
				// height.
				mImageMinPadding = mDisplayControlerContainerLayout.getTop() - mStickyInputKeywordLayout.getTop() - mStickyInputKeywordLayout.getBottom();
	
				//Reset shortcutGridView padding to center four rows of shortcuts
				if (MyGlobalApp.mSettingShortcutList.size() > MyGlobalApp.SETTING_GRID_COLUMS * 3 && MyGlobalApp.mSettingShortcutList.size() <= MyGlobalApp.SETTING_GRID_COLUMS * 4)
				{
					// Each row height is the free height less 25dp, split four ways and cut to
					// whole pixels. At density 2 with 1000px free: (1000 - 50) / 4 = 237.5, which
					// becomes 237.
					double gridItemHeight = mAvailableContentHeight - 25 * displayMetrics.density;
					gridItemHeight = gridItemHeight/4;					
					gridItemHeight = (int) gridItemHeight;
					
					float gridPadding = 15 * displayMetrics.density;
					
					int totalGridRowHeight = (int) (gridItemHeight * 4);
					
					float totalGridHeight = mAvailableContentHeight - gridPadding;
					
					// The rows take 4 * 237 = 948px and the grid area is 1000 - 30 = 970px, so
					// 22px are left over and 11px go above the rows.
					int topPadding = (int) (totalGridHeight - totalGridRowHeight)/2;
					
					int leftPadding = (int) (5 * displayMetrics.density + 0.5); 
					// Left and right padding together come to 10dp: at density 2, left is 10px and
					// right is 20 - 10 = 10px.
					int rightPadding = (int)(10 * displayMetrics.density) - leftPadding;
					
					int bottomPadding = topPadding;
					
					if (mImprintADBannerList != null && mImprintADBannerList.size() > 0 && MyGlobalApp.mShowBannerOnHomepageBottom && MyGlobalApp.mHomeBannerPosition == 0 && MyGlobalApp.mHideBannerCloseButton && MyGlobalApp.mHomebannerLoopContinuous)
                                    // Leave 60dp more space at the bottom of the grid for the banner
					{
						// Extra room is kept only for a bottom banner that has no close button and
						// loops, because that is the case where it stays over the grid.
						bottomPadding += (int)(60 * displayMetrics.density);
					}
					
					shortcutGridView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
				}
			}
			
			// Grid mode ("1") puts the bottom image flush at the top, and every other mode pushes
			// it down by the gap measured above.
			if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("1"))
			{
				mBottomFilledImageView.setPadding(0, 0, 0, 0);
			}
			else {
				mBottomFilledImageView.setPadding(0, mImageMinPadding, 0, 0);
			}
			
			if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("1"))//Grid		
			{
				mDisplayControlerContainerLayout.setPadding(0, 0, 0, 0);
			}
			else
			{
				if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("3"))
				{					
				}
			}
		} 		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Any configuration change forces the screen back to portrait.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	  super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		System.gc();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//Speech recognition result
		if (requestCode == 1234 && resultCode == RESULT_OK) {

		        //store the returned word list as an ArrayList
		        ArrayList<String> suggestedWords = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

		        //set the retrieved string as the Edit Text contents
		        String selectedWord = suggestedWords.get(0);
		        
		        //Trim multiple white spaces into one white space
		        selectedWord = selectedWord.replaceAll(" +", " ");
		        
		        selectedWord.toLowerCase(Locale.getDefault());
		        
	        	// The keyword is stored globally and saved before the search is posted, so the
	        	// search reads the new value.
	        	MyGlobalApp.mSearchKeyword = selectedWord;
			      
			    mSearchKeyworkEditText.setText(selectedWord);
			    
			    MyGlobalApp.saveSearchKeyword();
			      
			    mSearchKeywordbutton.setText(selectedWord);
			    
			    mSearchKeyworkEditText.clearFocus();
	        	mainKeywordView.setVisibility(View.GONE);
	        	needToHideScrollView = false;
	        	containerScrollview.setVisibility(View.VISIBLE);
				
				mAppDataHandler.post(mSearchImprintTask);
		    }
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

    	//Back Key used
    	if(keyCode == android.view.KeyEvent.KEYCODE_BACK){
        	// The back key closes overlays first: the keyword panel, then the location list, then
        	// a hidden scroll view (outside wheel mode). After that it pages the wheel or grid
        	// back to its first child. Only when none of these apply does it leave the app.
        	if (mainKeywordView.getVisibility() == View.VISIBLE)
        	{        		
        		mSearchKeyworkEditText.clearFocus();
				mainKeywordView.setVisibility(View.GONE);
				
				restoreViewStates();								
				
				return true;
        	}
        	else if (mLocationListView.getVisibility() == View.VISIBLE)
        	{
        		mSearchLocationEditText.clearFocus();
				mLocationListView.setVisibility(View.GONE);
				
				restoreViewStates();								
				
				return true;
        	}
        	else if (!MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("2") && containerScrollview.getVisibility() == View.INVISIBLE)
        	{
				restoreViewStates();								
				
				return true;
        	}
    			
    		if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("2"))//Wheel
    		{
    			if (mWheelViewFlipper.getDisplayedChild() > 0)
    			{
    				WheelViewOnSwipeRight();
    				
					restoreViewStates();								
					
    				return true;
    			}
    		}
    		else if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("1"))//Grid
    		{
    			if (mGridViewFlipper.getDisplayedChild() > 0)
    			{
    				GridViewOnSwipeRight();
    				
					restoreViewStates();								
					
    				return true;
    			}
    		}

    		// With notification permission the app is only minimized, so the process keeps
    		// running.
    		if (MyGlobalApp.mHasNotificationPermission)
    		{
    			minimizeApp();
				
				return true;
    		}

    		// The selected airport and the flight fetch time are reset and saved before the
    		// process is killed, so the next launch starts without them.
    		MyGlobalApp.APP_SELECTED_AIRPORT_CODE = "";
    		MyGlobalApp.APP_SELECTED_AIRPORT_NAME = "";
			MyGlobalApp.setSelectedAirport();
    		MyGlobalApp.mFlightStatusRetrivealTimeStamp = 0;
    		int pid = android.os.Process.myPid(); 
			android.os.Process.killProcess(pid);
			System.exit(0);
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
        	mAppDataHandler.post(mSearchImprintTask);
            return true;
        }
    	
        return super.onKeyDown(keyCode, event);

    }

	public void showSoftKeyboard(final View view) {
	    if (view.requestFocus())
	    {
	    	// The keyboard is shown on a later message-loop pass, after focus has moved. Focus is
	    	// asked for again in case showing the keyboard took it away.
	    	mAppDataHandler.post(new Runnable() {
	    		@Override
	    		public void run() {
					InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
					view.requestFocus();
	    		}
	    	});
	    }
	}
	
	private void hideKeyboard() {
		mSearchKeyworkEditText.clearFocus();
		mSearchLocationEditText.clearFocus();

		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Each field's window token is passed so the keyboard is hidden whichever of the two
		// fields opened it.
		inputManager.hideSoftInputFromWindow(mSearchKeyworkEditText.getWindowToken(), 0);
		inputManager.hideSoftInputFromWindow(mSearchLocationEditText.getWindowToken(), 0);
	}
	
	  private void setAllMargin(View v, int marginValue) {
	    int margin = dipsToPixels(marginValue);

	    // The cast requires the view's layout params to support margins; other params throw
	    // ClassCastException.
	    ViewGroup.MarginLayoutParams params =(ViewGroup.MarginLayoutParams)v.getLayoutParams();
	    params.leftMargin = margin;
	    params.rightMargin = margin;
	    params.topMargin = margin;
	    params.bottomMargin = margin;
	    v.requestLayout();
	  }
	  
	  private void setLeftRightMargin(View v, int marginValue) {
		    int margin = dipsToPixels(marginValue);

		    ViewGroup.MarginLayoutParams params =(ViewGroup.MarginLayoutParams)v.getLayoutParams();
		    params.leftMargin = margin;
		    params.rightMargin = margin;
		    v.requestLayout();
		  }

	  private void setBottomMargin(View v, int marginValue) {
		    int margin = dipsToPixels(marginValue);
		    
		    ViewGroup.MarginLayoutParams params =(ViewGroup.MarginLayoutParams)v.getLayoutParams();
		    params.bottomMargin = margin;
		    v.requestLayout();
		  }

	  private int dipsToPixels(int dipValue) {
	    float scale = getResources().getDisplayMetrics().density;
	    // Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 1.5 is 7.5 +
	    // 0.5 = 8px, where plain truncation would give 7.
	    return (int) (dipValue * scale + .5f);
	  }
	  
	public int getStatusBarHeight() {

		// The system status bar height is looked up by name. If the lookup returns 0 (not found),
		// a 25dp dimension from the app is used instead.
		int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");

		if (resourceId > 0) {
		    return this .getResources().getDimensionPixelSize(resourceId);

		} else 
		{
			return this .getResources().getDimensionPixelSize(R.dimen.twenty_five_dp);
		}
	}

}
