package com.calletec.android;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calletec.android.twoway.TwoWayView;
import com.mobileapptracker.MobileAppTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;
import org.json.JSONObject;

import ywads.YwAds;

public class MainActivity extends FragmentActivity  implements ScrollViewListener, LocationListener, View.OnTouchListener {

	private ImageView bannerImgView1;
	private ImageView bannerImgView2;
	private ImageView bannerImgView3;
	private InfoPages_ViewFlipper bannerViewFlipper;
	RelativeLayout containerInputLayout;
	LinearLayout containerInputPanelLayout;
	ObservableScrollView containerScrollview;
	LinearLayout inputPanelLayout;
	LinearLayout inputWrapperPanelLayout;
	LinearLayout inputWrapperPanelLayout2;
	long locationUpdateSystemTime;
	private Handler mAppDataHandler;
	LayoutInflater mAppInflater;
	ImageView mAppLogoImageView;
	SharedPreferences mAppPrefs;
	LinearLayout mBannerBottomPanel;
	ImageView mBottomFilledImageView;
	TextView mBusinessTextview;
	LinearLayout mCityDirectoryContainer;
	ImageView mCurrentLocationButton;
	ImageView mCurrentLocationButton2;
	RelativeLayout mDisplayControlerContainerLayout;
	public MenuDrawer mDrawer;
	private ListView mDrawerListView;
	DrawerListAdapter mDrawerListViewArrayAdapter;
	ImageView mDrawermenuToggle;
	public Drawable mEditTextDrawablRight;
	private FirebaseAnalytics mFirebaseAnalytics;
	LinearLayout mFlightItemsFragmantContainer;
	LinearLayout mFlightItemsFragmantContainer2;
	RelativeLayout mFlipGridViewLayout;
	RelativeLayout mFlipGridViewLayout2;
	RelativeLayout mFlipWheelViewLayout;
	RelativeLayout mFlipWheelViewLayout2;
	ArrayList<GeoLocation> mGeoLocationList;
	ImageView mGridHomeImage;
	InfoPages_ViewFlipper mGridViewFlipper;
	RelativeLayout mHeaderLayout;
	ImageView mHintCountryPageImageView;
	LinearLayout mHintCountryPagePanel;
	TextView mHintCountryPageTextView;
	ImageView mHintHomePageImageView;
	LinearLayout mHintHomePagePanel;
	TextView mHintHomePageTextView;
	RelativeLayout mHomeBannerBottomContainer;
	ImageView mHomeBannerCloseButton;
	ImageView mHomeBgImagView;
	ArrayList<ImprintADDeal> mImprintADBannerList;
	LinearLayout mInputKeywordLayout;
	LinearLayout mInputLocationLayout;
	LinearLayout mInputOneAppLocationLayout;
	private ListView mKeywordListView;
	private ListView mLocationListView;
	private LocationManager mLocationManager;
	LocationListener mLocationNetworkListener;
	ImageView mMapMicButton;
	ImageView mMapMicButton2;
	LinearLayout mMovieItemsFragmantContainer;
	LinearLayout mMovieItemsFragmantContainer2;
	ArrayList<MovieItem> mMovieList;
	LinearLayout mMovieRibbonFragment;
	LinearLayout mNewsItemsFragmantContainer;
	LinearLayout mNewsItemsFragmantContainer2;
	ArrayList<NewsItem> mNewsList;
	LinearLayout mNewsMainFragment;
	TextView mOneAppLocationtextView;
	private Spinner mOneApplocationSpinner;
	ProgressBar mProgressbar;
	ImageView mRefreshRibbonButton;
	TextView mResidentialTextview;
	LinearLayout mRibbonControlerLayout;
	ImageView mSearchGoButton;
	ImageView mSearchGoButton2;
	Button mSearchKeywordbutton;
	EditText mSearchKeyworkEditText;
	EditText mSearchLocationEditText;
	Button mSearchLocationbutton;
	ShortcutGridAdapter mShortcutGridAdapter;
	ImageView mSkickyLogoImageView;
	int mStatusBarHeight;
	ImageView mStickyDividorImage;
	ImageView mStickyDrawermenuToggle;
	RelativeLayout mStickyHeaderLayout;
	ImageView mStickyHeaderSearch;
	LinearLayout mStickyInputKeywordLayout;
	LinearLayout mStickyInputLocationLayout;
	LinearLayout mStickyInputOneAppLocationContainer;
	LinearLayout mStickyInputOneAppLocationLayout;
	ImageView mStickyOneAppEditImage;
	TextView mStickyOneAppLocationtextView;
	ScrollView mStickyTwoWayViewContainer;
	ImageView mStickysearchgoIconButton1;
	ImageView mStickysearchgoIconButton2;
	ImageView mStickysearchgoIconButton3;
	LinearLayout mSubBannerVerticalView;
	MyTwoWayAdapter mTwoWayAdapter;
	MyTwoWayAdapter mTwoWayAdapter2;
	TwoWayView mTwoWayView;
	TwoWayView mTwoWayView2;
	TextView mTxtReminder;
	ImageView mWheelBlogImage;
	LinearLayout mWheelDealssContainer;
	ImageView mWheelFlightImage;
	LinearLayout mWheelFunctionLayout;
	ImageView mWheelGasPriceImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// We don't need a title bar!
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mDeviceDensity = metrics.density;

		mStatusBarHeight = getStatusBarHeight();

		mAppInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mAppPrefs = getPreferences(MODE_PRIVATE);

		mAppDataHandler = new Handler();

		mNewsList = new ArrayList<NewsItem>();
		mMovieList = new ArrayList<MovieItem>();

		mLimitLogs = MyGlobalApp.mLimitBannerLogNumber;

		if ( MyGlobalApp.mSettingShortcutList == null) {
			MyGlobalApp.mSettingShortcutList = new ShortcutItemList();
		}

		if ( MyGlobalApp.mSettingRibbonShortcutList == null) {
			MyGlobalApp.mSettingRibbonShortcutList = new ShortcutItemList();
		}

		// An empty shortcut list is taken as a first run. Display defaults are written before the
		// list is filled from the built-in categories below.
		if ( MyGlobalApp.mSettingShortcutList.size() == 0) {
			MyGlobalApp.SETTING_STICKY_HEADER = true;
			MyGlobalApp.SETTING_GRID_TEXT_OVERFLOW = 2;
			MyGlobalApp.SETTING_GRID_TEXT_LINES = 2;
			MyGlobalApp.SETTING_WHEEL_TEXT_OVERFLOW = 2;
			MyGlobalApp.SETTING_WHEEL_TEXT_LINES = 2;
			MyGlobalApp.SETTING_RIBBON_TEXT_OVERFLOW = 2;
			MyGlobalApp.SETTING_RIBBON_TEXT_LINES = 2;
			MyGlobalApp.SETTING_RIBBON_CELL_MARGIN = 1.0;
			MyGlobalApp.SETTING_RIBBON_ICON_DISPLAY_RATIO = 1.0;
			MyGlobalApp.SETTING_ENABLE_MOVIE = false;
			MyGlobalApp.SETTING_ENABLE_NEWS = true;
			MyGlobalApp.SETTING_ENABLE_FLIGHT = false;
			MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "1"; //Grid

			if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE != null) {
				if ("1".equals(MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE)) {
					MyGlobalApp.SETTING_ENABLE_USER_GRID = true;
				}
				else if ("2".equals(MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE)) {
					MyGlobalApp.SETTING_ENABLE_USER_WHEEL = true;
				}
				else if ("3".equals(MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE)) {
					MyGlobalApp.SETTING_ENABLE_USER_RIBBON = true;
				}
			}
		}
		if ( MyGlobalApp.mSettingShortcutList.size() == 0) {
			// mCategoryImageIcons holds two entries per category, at i*2 and i*2+1. It must be at
			// least twice as long as mCategories.
			for (int i=0; i < MyGlobalApp.mCategories.length; i++) {
				ShortcutItem shortcutItem = new ShortcutItem(MyGlobalApp.mCategories[i], MyGlobalApp.mCategories[i], null, null,
						null, 1, false, true, 0f, 0f, MyGlobalApp.mCategoryImageIcons[i*2+1],
						MyGlobalApp.mCategoryImageIcons[i*2]);
				MyGlobalApp.mSettingShortcutList.add(shortcutItem);
			}
		}

		if (MyGlobalApp.mSettingRibbonShortcutList.size() == 0) {
			for (int i=0; i < MyGlobalApp.mCategories.length; i++) {
				ShortcutItem shortcutItem = new ShortcutItem(MyGlobalApp.mCategories[i], MyGlobalApp.mCategories[i], null, null,
						null, 1, false, true, 0f, 0f, MyGlobalApp.mCategoryImageIcons[i*2+1],
						MyGlobalApp.mCategoryImageIcons[i*2]);
				MyGlobalApp.mSettingRibbonShortcutList.add(shortcutItem);
			}
		}

		mWheelGestureDetector = new GestureDetector(this, new WheelGestureListener());
		mGridGestureDetector = new GestureDetector(this, new GridGestureListener());

		//location manager section
		locationUpdateSystemTime = 0L;

		mLocationNetworkListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				// update network location
				onLocationAction(location, LocationManager.NETWORK_PROVIDER);
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

		};

		// Any failure in the location setup is swallowed, so the activity still starts without
		// location.
		try {
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			// Location updates are only requested once fine location is granted. GPS goes to this
			// activity and network fixes go to mLocationNetworkListener, so onLocationAction can
			// tell the providers apart.
			if ( ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION) ==
				PackageManager.PERMISSION_GRANTED) {
				if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
				}

				if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationNetworkListener);
				}
			}
			else if ( !ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				ActivityCompat.requestPermissions( this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 44);
			}
			else {
				ActivityCompat.requestPermissions( this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 44);
			}
		}
		catch (Exception e) {
		}

		int analytics_id = IP_Methods.getResId(this, "string", "ga_trackingId");
		if ( analytics_id > 0 ) {
			String google_track_Id = getApplication().getResources().getString(analytics_id);
			// A blank id, or the placeholder id, leaves analytics off and mTracker unset.
			if (( google_track_Id != null) &&  (google_track_Id.length() > 0) && !google_track_Id.equalsIgnoreCase("UA-00000000-0")) {
				mEnableGoogleAnalytics = true;
				mTracker = ((MyGlobalApp) getApplication()).getTracker(MyGlobalApp.TrackerName.APP_TRACKER);
			}
		}

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// initialize MobileAppTracker with your MAT Advertiser ID and MAT Conversion Key
		mobileAppTracker = null;
		int mat_Id = IP_Methods.getResId(this, "string", "mat_advertiser_ID");
		int mat_key = IP_Methods.getResId(this, "string", "mat_conversion_key");
		// Both resource names must exist, giving a non-zero id, and both strings must be
		// non-empty. Otherwise mobileAppTracker stays null and every later use must check for
		// that.
		if (( mat_Id > 0 ) && ( mat_key > 0)) {
			String mat_advertiser_ID;
			String mat_conversion_key;
			mat_advertiser_ID = getApplication().getResources().getString(mat_Id);
			mat_conversion_key = getApplication().getResources().getString(mat_key);

			if (( mat_advertiser_ID != null) && (mat_advertiser_ID.length() > 0) && (mat_conversion_key != null) && ( mat_conversion_key.length() > 0)) {
				MobileAppTracker.init(getApplicationContext(), mat_advertiser_ID, mat_conversion_key);
				mobileAppTracker = MobileAppTracker.getInstance();
				mobileAppTracker.setReferralSources(this);

				String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				mobileAppTracker.setAndroidId(android_id);
				TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = telephonyManager.getDeviceId();
				mobileAppTracker.setDeviceId(deviceId);

				// A missing WifiManager or connection info throws NullPointerException. That is
				// ignored, so only the MAC address is left unset.
				try {
					WifiManager manager =  (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					String address = manager.getConnectionInfo().getMacAddress();
					mobileAppTracker.setMacAddress(address);
				}
				catch (java.lang.NullPointerException e ) {
				}
			}
		}

		mEditTextDrawablRight = ContextCompat.getDrawable(this, R.drawable.cross_x);
		mEditTextDrawablRight.setBounds( 0, 0, mEditTextDrawablRight.getIntrinsicWidth(), mEditTextDrawablRight.getIntrinsicHeight());

		mDrawer = MenuDrawer.attach(this, Position.RIGHT);
		mDrawer.setDropShadowEnabled(false);
		mDrawer.setContentView(R.layout.activity_main);
		mDrawer.setMenuView(R.layout.menu_drawer);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// This permits all operations, network included, on the main thread. Calls such as
		// LogEvent.log run from click handlers.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		mProgressbar = (ProgressBar) findViewById(R.id.progressbar_large);
		// A colour of 0 with SRC_ATOP tints the spinner fully transparent.
		mProgressbar.getIndeterminateDrawable().setColorFilter(0, PorterDuff.Mode.SRC_ATOP);

		RelativeLayout.LayoutParams mProgressbarLayoutParams =  (RelativeLayout.LayoutParams) mProgressbar.getLayoutParams();
		// In addRule, -1 turns a rule on and 0 turns it off. Here the bar is centred and the
		// bottom rule is cleared.
		mProgressbarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		mProgressbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		mProgressbarLayoutParams.bottomMargin = 0;
		mProgressbar.setLayoutParams(mProgressbarLayoutParams);
		mProgressbar.setVisibility(View.VISIBLE);

		mBannerBottomPanel = (LinearLayout)findViewById(R.id.banner_bottom_panel);

		mHintHomePagePanel = (LinearLayout) findViewById(R.id.hint_home_page_panel);
		mHintHomePageTextView = (TextView) findViewById(R.id.hint_home_page_textview);
		mHintHomePageImageView = (ImageView) findViewById(R.id.hint_home_page_close_button);

		mHintCountryPagePanel = (LinearLayout) findViewById(R.id.hint_country_page_panel);
		mHintCountryPageTextView = (TextView) findViewById(R.id.hint_country_page_textview);
		mHintCountryPageImageView =  (ImageView) findViewById(R.id.hint_country_page_close_button);
		mHintCountryPagePanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAppDataHandler.post(mHideHintOnCountryPageTask);
			}
		});

		mHintHomePageTextView.setTypeface(MyGlobalApp.mOpenSansBoldtf);
		mHintHomePageTextView.setText("You can change your Home Page layout to be a Wheel or Grid or Ribbon by going to Menu-> Settings.");

		// Hints are never shown for this package, whatever the settings say.
		boolean isSchBoxApp = getPackageName().equalsIgnoreCase("com.surfyellow.www") ? true : false;
		if (MyGlobalApp.SETTING_DISABLE_HINTS || isSchBoxApp) {
			mHintHomePagePanel.setVisibility(View.GONE);
		}
		else {
			if ( !MyGlobalApp.mHintOnHomePage) {
				mHintHomePagePanel.setVisibility(View.VISIBLE);
				mHintHomePagePanel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Dismissing the home hint also cancels the pending country hint, so they
						// do not show in sequence.
						mAppDataHandler.removeCallbacks(mShowHintOnCountryPageTask);
						mAppDataHandler.post(mHideHintOnHomePageTask);
					}

				});
			}
			else {
				mHintHomePagePanel.setVisibility(View.GONE);
			}
		}

		mHintCountryPageTextView.setTypeface(MyGlobalApp.mOpenSansBoldtf);
		mHintCountryPageTextView.setText("You can change the country by clicking on the edit button beside the country name.");
		mHintCountryPagePanel.setVisibility(View.GONE);

		mHeaderLayout = (RelativeLayout) findViewById(R.id.headerLayout);
		mHomeBgImagView = (ImageView) findViewById(R.id.imageViewBa);
		if (( MyGlobalApp.SETTING_HEADER_BG_COLOR != null) && ( MyGlobalApp.SETTING_HEADER_BG_COLOR.length() > 0 )) {
			try {
				mHeaderLayout.setBackgroundColor(Color.parseColor(MyGlobalApp.SETTING_HEADER_BG_COLOR));
			}
			catch (Exception e) {
				// ignore the exception
			}
		}

		if (( MyGlobalApp.SETTING_HOME_BG_IMAGE != null) && ( MyGlobalApp.SETTING_HOME_BG_IMAGE.length() > 0)) {
			Glide.with(this).load(MyGlobalApp.SETTING_HOME_BG_IMAGE).into(mHomeBgImagView);
		}

		mAppLogoImageView = (ImageView) findViewById(R.id.imageViewLogo);

		containerInputLayout = (RelativeLayout) findViewById(R.id.inputContainerPanel);

		isBlockedScrollView = false;
		containerScrollview = (ObservableScrollView) findViewById(R.id.scrollContainerLayout);
		containerScrollview.setScrollViewListener(this);
		containerScrollview.setOnTouchListener(new View.OnTouchListener() {
			// Returning true consumes the touch, which freezes scrolling while isBlockedScrollView
			// is set.
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// consume touches while scrolling is blocked
				return isBlockedScrollView;
			}
		});

		containerInputPanelLayout = (LinearLayout) findViewById(R.id.linearlayout_input_outer_panel);

		inputPanelLayout = (LinearLayout) findViewById(R.id.linearlayout_input_panel);
		if (( MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARK != null) && ( MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARK.length() > 0)) {
			try {
				inputPanelLayout.setBackgroundColor(Color.parseColor(MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARK));
			}
			catch (Exception e) {
				//ignore the exception
			}
		}
		setAllMargin(inputPanelLayout, 20);
		// Half alpha, 128 of 255. This needs a background, which the layout or the colour above
		// must supply.
		inputPanelLayout.getBackground().setAlpha(128);

		inputWrapperPanelLayout = (LinearLayout) findViewById(R.id.linearlayout_input_wrapper_panel);
		setLeftRightMargin(inputWrapperPanelLayout, 10);

		inputWrapperPanelLayout2 = (LinearLayout) findViewById(R.id.linearlayout_input_panel2);
		if (( MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARK != null) && ( MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARK.length() > 0)) {
			try {
				inputWrapperPanelLayout2.setBackgroundColor(Color.parseColor(MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARK));
			}
			catch (Exception e) {
				//ignore the exception
			}
		}

		mDrawerListView = (ListView) findViewById(R.id.drawer_listView);
		mDrawerListViewArrayAdapter = new DrawerListAdapter(this, mDrawer);
		mDrawerListView.setOnItemClickListener(mDrawerListViewArrayAdapter);
		mDrawerListView.setAdapter(mDrawerListViewArrayAdapter);
		mDrawerListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		mInputKeywordLayout = (LinearLayout)findViewById(R.id.InputKeywordLayout);
		mInputLocationLayout = (LinearLayout)findViewById(R.id.InputLocationLayout);

		mInputOneAppLocationLayout = (LinearLayout) findViewById(R.id.InputOneAppLocationLayout);
		mOneAppLocationtextView = (TextView)findViewById(R.id.oneapp_location_textview);
		mOneApplocationSpinner = (Spinner)findViewById(R.id.llocationSpinner);
		mOneApplocationSpinner.setVisibility(View.INVISIBLE);
		ArrayAdapter<CharSequence> spinneradapter = ArrayAdapter.createFromResource(MainActivity.this, R.array.location_arrays, R.layout.custom_spinner_text_view_layout);
		spinneradapter.setDropDownViewResource(R.layout.custom_spinner_text_view_layout);
		mOneApplocationSpinner.setAdapter(spinneradapter);
		// The stored location is matched without regard to case against the spinner entries. With
		// no match, the spinner keeps its first entry.
		if  (( MyGlobalApp.START_SEARCH_LOCATION != null) && ( MyGlobalApp.START_SEARCH_LOCATION.length() > 0)) {
			Resources res = getApplicationContext().getResources();
			String[] locationArray = res.getStringArray(R.array.location_arrays);
			for (int i=0; i<locationArray.length; i++) {
				if ( locationArray[i].equalsIgnoreCase(MyGlobalApp.START_SEARCH_LOCATION)) {
					mOneApplocationSpinner.setSelection(i);
					break;
				}
			}
		}
		mOneAppLocationtextView.setTypeface(MyGlobalApp.mOpenSansBoldtf);
		if (( MyGlobalApp.SETTING_HEADER_BG_COLOR != null) && ( MyGlobalApp.SETTING_HEADER_BG_COLOR.length() > 0)) {
			try {
				mOneAppLocationtextView.setTextColor(Color.parseColor(MyGlobalApp.SETTING_HEADER_BG_COLOR));
			}
			catch (Exception e) {
				//ignore the exception
			}
		}

		mInputOneAppLocationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mOneApplocationSpinner.performClick();
			}
		});

		mStickyInputOneAppLocationLayout = (LinearLayout) findViewById(R.id.StickyInputOneAppLocationLayout);
		mStickyInputOneAppLocationContainer = (LinearLayout) findViewById(R.id.StickyInputOneAppLocationContainer);
		mStickyInputOneAppLocationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mOneApplocationSpinner.performClick();
			}
		});
		mStickyOneAppLocationtextView = (TextView)findViewById(R.id.StickyOneapp_location_textview);
		mStickyOneAppLocationtextView.setTypeface(MyGlobalApp.mOpenSansBoldtf);
		if (( MyGlobalApp.SETTING_HEADER_BG_COLOR != null) && ( MyGlobalApp.SETTING_HEADER_BG_COLOR.length() > 0)) {
			try {
				mStickyOneAppLocationtextView.setTextColor(Color.parseColor(MyGlobalApp.SETTING_HEADER_BG_COLOR));
			}
			catch (Exception e) {
				//ignore the exception
			}
		}

		mStickyOneAppEditImage = (ImageView) findViewById(R.id.StickyOneapp_editview);

		mStickysearchgoIconButton3 = (ImageView) findViewById(R.id.btnStickysearchgoIcon3);

		mStickysearchgoIconButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAppDataHandler.post(mSearchImprintTask);
			}
		});

		mOneApplocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// the first callback comes from the initial binding, not from the user
				if ( !isFirstBound) {

					mProgressbar.setVisibility(View.VISIBLE);

					// This marks a country switch in progress for the rebrand and refresh code.
					// The progress bar is shown until that code finishes.
					isRebrandAppOrRefreshing = true;
					String country = (String) mOneApplocationSpinner.getSelectedItem();

					// SEARCH_APP_ID changes only when the chosen country has an entry. Otherwise
					// the previous app id stays in force.
					if (MyGlobalApp.GLOBAL_APP_IDS.containsKey(country)) {
						MyGlobalApp.SEARCH_APP_ID = MyGlobalApp.GLOBAL_APP_IDS.get(country);
					}

					MyGlobalApp.START_SEARCH_LOCATION = country;

					MyGlobalApp.setGlobalAPPParameters();

					// Any chosen airport belongs to the old country, so it is cleared before
					// setSelectedAirport runs.
					MyGlobalApp.APP_SELECTED_AIRPORT_CODE = "";
					MyGlobalApp.APP_SELECTED_AIRPORT_NAME = "";
					MyGlobalApp.setSelectedAirport();

					// A zero timestamp makes the next flight check treat the data as stale. The
					// in-process flag blocks a new fetch until the current one completes.
					MyGlobalApp.mFlightStatusRetrivealTimeStamp = 0L;
					MyGlobalApp.mFlightStatusRetrivingInProcess = true;

					// reset the flippers back to their first page
					if ( MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("2")) {
						if ( mWheelViewFlipper.getDisplayedChild() > 0) {
							mWheelFunctionLayout.setVisibility(View.VISIBLE);
							mWheelViewFlipper.setDisplayedChild(0);
						}
					}
					else if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("1")) {
						if ( mGridViewFlipper.getDisplayedChild() > 0) {
							mGridViewFlipper.setDisplayedChild(0);
						}
					}

					mOneAppLocationtextView.setText(country);
					mStickyOneAppLocationtextView.setText(country);

					rebrandAppLogo();
					mAppDataHandler.post(mRebrandUpdateTask);
				}
				// This is cleared after every callback, including the first, so every later
				// selection is treated as a user choice.
				isFirstBound = false;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		//Set the keyword and Location geo edit box
		isFirstBound = true;
		isRebrandAppOrRefreshing = false;
		// Fallback greys are used when the theme colours are unset. The darker one marks the
		// selected tab.
		final String customDarkerTextClor = (( MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER != null) && ( MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER.length() > 0))
				? MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER : "#333333";
		final String customTextClor = (( MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY != null) && ( MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY.length() > 0))
				? MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY : "#666666";

		mStickyHeaderLayout = (RelativeLayout) findViewById(R.id.StickyheaderLayout);
		if (( MyGlobalApp.SETTING_HEADER_BG_COLOR != null) && ( MyGlobalApp.SETTING_HEADER_BG_COLOR.length() > 0)) {
			try {
				mStickyHeaderLayout.setBackgroundColor(Color.parseColor(MyGlobalApp.SETTING_HEADER_BG_COLOR));
			}
			catch (Exception e) {
				// ignore the exception
			}
		}

		if ( getPackageName().equalsIgnoreCase("com.essentialgay.www")) {
			try {
				mHeaderLayout.setBackgroundResource(0);
				mStickyHeaderLayout.setBackgroundResource(0);
			}
			catch (Exception e) {
				// ignore the exception
			}
		}

		mStickyHeaderSearch = (ImageView) findViewById(R.id.StickyimageViewSearch);
		mSkickyLogoImageView = (ImageView) findViewById(R.id.StickyimageViewLogo);

		// Sticky Input fields
		mStickyInputKeywordLayout = (LinearLayout)findViewById(R.id.StickyInputKeywordLayout);
		mStickyInputLocationLayout = (LinearLayout)findViewById(R.id.StickyInputLocationLayout);
		mainKeywordView = (RelativeLayout) findViewById(R.id.keywordView);
		mSubBannerVerticalView = (LinearLayout) findViewById(R.id.refine_page_type_layout);
		mainKeywordView.setVisibility(View.GONE);
		mIsAnimating = false;

		MyGlobalApp.mHasEverGotSearchHomeLocationSince = true;

		//used for yellow and white page options
		mBusinessTextview = (TextView)findViewById(R.id.business_textview);
		mResidentialTextview = (TextView)findViewById(R.id.residential_textview);
		if( MyGlobalApp.mShowYellowWhiteOption == 1 ) {
			if ( ((1015 == MyGlobalApp.PUB_ID) && (19 == MyGlobalApp.APP_ID)) || MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Guernsey")) {
				mBusinessTextview.setText("Business");
			}
			else {
				mBusinessTextview.setText("Yellow Pages");
			}
			mResidentialTextview.setText("White Pages");
		}
		else {
			mBusinessTextview.setText("Business");
			mResidentialTextview.setText("Residential");
		}

		mBusinessTextview.setTypeface(MyGlobalApp.mOpenSansBoldtf);
		mResidentialTextview.setTypeface(MyGlobalApp.mOpenSansBoldtf);

		mBusinessTextview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MyGlobalApp.mPageSearchOptionType = 0;
				MyGlobalApp.saveSearchOptionType();
				try {
					mBusinessTextview.setTextColor(Color.parseColor(customDarkerTextClor));
					mResidentialTextview.setTextColor(Color.parseColor(customTextClor));
				}
				catch (Exception e) {
					//ignore the exception
				}

				// A pending lookup is cancelled and run again at once, but only while the keyword
				// panel is open, so results follow the new option type.
				mAppDataHandler.removeCallbacks(mKeywordThreadRetrieveUpdateTask);
				if (mainKeywordView.getVisibility() == View.VISIBLE) {
					mAppDataHandler.post(mKeywordThreadRetrieveUpdateTask);
				}
			}
		});

		mResidentialTextview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MyGlobalApp.mPageSearchOptionType = 1;
				MyGlobalApp.saveSearchOptionType();
				try {
					mBusinessTextview.setTextColor(Color.parseColor(customTextClor));
					mResidentialTextview.setTextColor(Color.parseColor(customDarkerTextClor));
				}
				catch (Exception e) {
					//ignore the exception
				}

				mAppDataHandler.removeCallbacks(mKeywordThreadRetrieveUpdateTask);
				if (mainKeywordView.getVisibility() == View.VISIBLE) {
					mAppDataHandler.post(mKeywordThreadRetrieveUpdateTask);
				}
			}
		});

		mKeywordListView = (ListView) findViewById(R.id.keyword_listView);
		mLocationListView = (ListView) findViewById(R.id.location_listView);
		mGeoLocationList = new ArrayList<GeoLocation>();
		mLocationListView.setVisibility(View.GONE);
		needToHideScrollView = false;

		mSearchKeywordbutton = (Button)findViewById(R.id.searchKeywordbutton);
		mSearchLocationbutton = (Button)findViewById(R.id.searchLocationbutton);

		mSearchKeywordbutton.setTypeface(MyGlobalApp.mOpenSanstf);
		mSearchLocationbutton.setTypeface(MyGlobalApp.mOpenSanstf);

		mSearchKeywordbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mSearchKeyworkEditText.clearFocus();
				mStickyDividorImage.setVisibility(View.VISIBLE);
				mStickyHeaderLayout.setBackgroundResource(R.drawable.header_bg);
				mHeaderLayout.setBackgroundResource(R.drawable.header_bg);
				int posY;
				if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("1")) {
					// For this package the header is not added to the scroll offset, unlike every
					// other branch.
					if (getPackageName().equalsIgnoreCase("com.essentialgay.www")) {
						posY = inputWrapperPanelLayout.getTop();
					}
					else {
						posY = mHeaderLayout.getHeight() + inputWrapperPanelLayout.getTop();
					}
					// The grid fits without scrolling when there are no more than four rows, for
					// example 12 items with 3 columns. In that case there is nothing to scroll up
					// to, so the sticky header is swapped in directly and the method returns.
					if ( (MyGlobalApp.mSettingShortcutList.size()) <= (MyGlobalApp.SETTING_GRID_COLUMS * 4)) {
						needToHideScrollView = true;
						containerScrollview.setVisibility(View.INVISIBLE);
						containerInputLayout.setVisibility(View.VISIBLE);
						mStickyHeaderLayout.setVisibility(View.VISIBLE);
						mSkickyLogoImageView.setVisibility(View.VISIBLE);
						mStickyInputKeywordLayout.setVisibility(View.VISIBLE);
						if ( MyGlobalApp.ONE_APP_SETTING) {
							mStickyInputLocationLayout.setVisibility(View.GONE);
							mStickysearchgoIconButton1.setVisibility(View.VISIBLE);
							mStickysearchgoIconButton2.setVisibility(View.GONE);
							mSearchGoButton2.setVisibility(View.GONE);
						}
						else {
							if ( MyGlobalApp.SETTING_HIDE_WHERE_BOX) {
								mStickyInputLocationLayout.setVisibility(View.GONE);
								mStickysearchgoIconButton1.setVisibility(View.VISIBLE);
								mStickysearchgoIconButton2.setVisibility(View.GONE);
							}
							else {
								mStickyInputLocationLayout.setVisibility(View.VISIBLE);
								mStickysearchgoIconButton1.setVisibility(View.GONE);
								mStickysearchgoIconButton2.setVisibility(View.VISIBLE);
							}
							mSearchGoButton2.setVisibility(View.GONE);
						}

						mStickyTwoWayViewContainer.setVisibility(View.GONE);
						mGridViewFlipper.setVisibility(View.GONE);
						mWheelViewFlipper.setVisibility(View.GONE);
						mRibbonControlerLayout.setVisibility(View.GONE);

						mSearchKeyworkEditText.requestFocus();
						((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mSearchKeyworkEditText, InputMethodManager.SHOW_FORCED);
						return;
					}
				}
				else if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("3")) {
					posY = mHeaderLayout.getHeight() + inputWrapperPanelLayout.getTop();
					// In ribbon mode, the same shortcut applies when the ribbon is shorter than
					// the available content height.
					if (mRibbonControlerLayout.getHeight() < mAvailableContentHeight) {
						needToHideScrollView = true;
						containerScrollview.setVisibility(View.INVISIBLE);
						containerInputLayout.setVisibility(View.VISIBLE);
						mStickyHeaderLayout.setVisibility(View.VISIBLE);
						mSkickyLogoImageView.setVisibility(View.VISIBLE);
						mStickyInputKeywordLayout.setVisibility(View.VISIBLE);
						if ( MyGlobalApp.ONE_APP_SETTING) {
							mStickyInputLocationLayout.setVisibility(View.GONE);
							mStickysearchgoIconButton1.setVisibility(View.VISIBLE);
							mStickysearchgoIconButton2.setVisibility(View.GONE);
							mSearchGoButton2.setVisibility(View.GONE);
						}
						else {
							if ( MyGlobalApp.SETTING_HIDE_WHERE_BOX) {
								mStickyInputLocationLayout.setVisibility(View.GONE);
								mStickysearchgoIconButton1.setVisibility(View.VISIBLE);
								mStickysearchgoIconButton2.setVisibility(View.GONE);
							}
							else {
								mStickyInputLocationLayout.setVisibility(View.VISIBLE);
								mStickysearchgoIconButton1.setVisibility(View.GONE);
								mStickysearchgoIconButton2.setVisibility(View.VISIBLE);
							}
							mSearchGoButton2.setVisibility(View.GONE);
						}

						mStickyTwoWayViewContainer.setVisibility(View.GONE);
						mGridViewFlipper.setVisibility(View.GONE);
						mWheelViewFlipper.setVisibility(View.GONE);
						mRibbonControlerLayout.setVisibility(View.GONE);

						mSearchKeyworkEditText.requestFocus();
						((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mSearchKeyworkEditText, InputMethodManager.SHOW_FORCED);
						return;
					}
				}
				else {
					posY = mHeaderLayout.getHeight() + inputWrapperPanelLayout.getTop();
				}

				final int scrollPosY = posY;
				// ObjectAnimator exists from API 11. Older devices jump straight to the target
				// instead.
				if(Build.VERSION.SDK_INT >= 11) {
					ObjectAnimator anim2;
					// The animation stops 2 px short of the target. The final scrollTo in
					// onAnimationEnd lands exactly on posY and raises needToHideScrollView only
					// after the motion is over.
					anim2 = ObjectAnimator.ofInt(containerScrollview, "scrollY", 0, scrollPosY-2 ).setDuration(300);

					anim2.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationCancel(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
							needToHideScrollView = true;
							containerScrollview.scrollTo(0, scrollPosY);
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationStart(Animator arg0) {
						}
					});
					anim2.start();
				}
				else {
					needToHideScrollView = true;
					containerScrollview.scrollTo(0, scrollPosY);
				}

				mSearchKeyworkEditText.requestFocus();
				((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mSearchKeyworkEditText, InputMethodManager.SHOW_FORCED);
			}
		});

		mSearchLocationbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mSearchLocationEditText.clearFocus();
				mStickyDividorImage.setVisibility(View.VISIBLE);
				mStickyHeaderLayout.setBackgroundResource(R.drawable.header_bg);
				mHeaderLayout.setBackgroundResource(R.drawable.header_bg);
				if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("1")) {
					// This mirrors the keyword button, but always shows the where box and both
					// go-icon states for location entry.
					if ( (MyGlobalApp.mSettingShortcutList.size()) <= (MyGlobalApp.SETTING_GRID_COLUMS * 4)) {
						needToHideScrollView = true;
						containerScrollview.setVisibility(View.INVISIBLE);
						containerInputLayout.setVisibility(View.VISIBLE);
						mStickyHeaderLayout.setVisibility(View.VISIBLE);
						mSkickyLogoImageView.setVisibility(View.VISIBLE);
						mStickyInputKeywordLayout.setVisibility(View.VISIBLE);

						mStickyInputLocationLayout.setVisibility(View.VISIBLE);
						mStickysearchgoIconButton1.setVisibility(View.GONE);
						mStickysearchgoIconButton2.setVisibility(View.VISIBLE);
						mSearchGoButton2.setVisibility(View.GONE);

						mStickyTwoWayViewContainer.setVisibility(View.GONE);
						mGridViewFlipper.setVisibility(View.GONE);
						mWheelViewFlipper.setVisibility(View.GONE);
						mRibbonControlerLayout.setVisibility(View.GONE);

						mSearchLocationEditText.requestFocus();

						// With a city list the keyboard stays hidden, because the user picks a
						// city rather than typing one.
						if (MyGlobalApp.mHasSearchCityList) {
							hideKeyboard();
						}
						else {
							((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mSearchLocationEditText, InputMethodManager.SHOW_FORCED);
						}
						return;
					}
				}
				else if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("3")) {
					if (mRibbonControlerLayout.getHeight() < mAvailableContentHeight) {
						needToHideScrollView = true;
						containerScrollview.setVisibility(View.INVISIBLE);
						containerInputLayout.setVisibility(View.VISIBLE);
						mStickyHeaderLayout.setVisibility(View.VISIBLE);
						mSkickyLogoImageView.setVisibility(View.VISIBLE);
						mStickyInputKeywordLayout.setVisibility(View.VISIBLE);

						mStickyInputLocationLayout.setVisibility(View.VISIBLE);
						mStickysearchgoIconButton1.setVisibility(View.GONE);
						mStickysearchgoIconButton2.setVisibility(View.VISIBLE);
						mSearchGoButton2.setVisibility(View.GONE);

						mStickyTwoWayViewContainer.setVisibility(View.GONE);
						mGridViewFlipper.setVisibility(View.GONE);
						mWheelViewFlipper.setVisibility(View.GONE);
						mRibbonControlerLayout.setVisibility(View.GONE);

						mSearchLocationEditText.requestFocus();

						if (MyGlobalApp.mHasSearchCityList) {
							hideKeyboard();
						}
						else {
							((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mSearchLocationEditText, InputMethodManager.SHOW_FORCED);
						}
						return;
					}
				}

				final int posY = mHeaderLayout.getHeight() + inputWrapperPanelLayout.getTop();
				if(Build.VERSION.SDK_INT >= 11) {
					ObjectAnimator anim2;
					anim2 = ObjectAnimator.ofInt(containerScrollview, "scrollY", 0, posY -2 ).setDuration(300);

					anim2.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationCancel(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
							needToHideScrollView = true;
							containerScrollview.scrollTo(0, posY);
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationStart(Animator arg0) {
						}
					});
					anim2.start();
				}
				else {
					needToHideScrollView = true;
					containerScrollview.scrollTo(0, posY);
				}

				mSearchLocationEditText.requestFocus();

				if (MyGlobalApp.mHasSearchCityList) {
					hideKeyboard();
				}
				else {
					((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mSearchLocationEditText, InputMethodManager.SHOW_FORCED);
				}
			}
		});

		mSearchKeyworkEditText = (EditText)findViewById(R.id.search_keyword_textfield);
		mSearchKeyworkEditText.setTypeface(MyGlobalApp.mOpenSanstf);
		mSearchKeyworkEditText.setHint(MyGlobalApp.SETTING_WHAT_PLACE_HOLDER_TEXT);

		mSearchKeyworkEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if ( hasFocus) {
					mSearchKeyworkEditText.selectAll();

					mainKeywordView.setVisibility(View.VISIBLE);
					mLocationListView.setVisibility(View.GONE);
					mAppDataHandler.post(mKeywordThreadRetrieveUpdateTask);
					showSoftKeyboard(mSearchKeyworkEditText);
				}
			}
		});
		mSearchKeyworkEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Each keystroke cancels the pending lookup and reschedules it 150 ms later. Only
				// a pause in typing triggers a keyword query.
				mAppDataHandler.removeCallbacks(mKeywordThreadRetrieveUpdateTask);
				mAppDataHandler.postDelayed(mKeywordThreadRetrieveUpdateTask, 150);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

		});

		mSearchKeyworkEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
					(keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Perform action on key press
					MyGlobalApp.mSearchKeyword = mSearchKeyworkEditText.getText().toString();
					MyGlobalApp.saveSearchKeyword();

					mSearchKeyworkEditText.clearFocus();
					mainKeywordView.setVisibility(View.GONE);

					hideKeyboard();
					// Clearing this flag and showing the scroll view again undoes the hiding done
					// when the keyword button was pressed.
					needToHideScrollView = false;
					containerScrollview.setVisibility(View.VISIBLE);
					mAppDataHandler.post(mSearchImprintTask);

					return true;
				}
				return false;
			}
		});
		mSearchLocationEditText = (EditText)findViewById(R.id.search_location_textfield);
		mSearchLocationEditText.setTypeface(MyGlobalApp.mOpenSanstf);
		mSearchLocationEditText.setHint(MyGlobalApp.SETTING_WHERE_PLACE_HOLDER_TEXT);

		mSearchLocationEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if ( hasFocus) {
					mSearchLocationEditText.selectAll();

					mainKeywordView.setVisibility(View.GONE);
					mLocationListView.setVisibility(View.VISIBLE);

					mAppDataHandler.post(mLocationThreadRetrieveUpdateTask);

					// With a city list, focus moves to the list and the keyboard is hidden, since
					// the user picks rather than types.
					if (MyGlobalApp.mHasSearchCityList ) {
						mSearchLocationEditText.clearFocus();
						mLocationListView.requestFocus();
						hideKeyboard();
						return;
					}
					//Keyboard Activated.
					showSoftKeyboard(mSearchLocationEditText);
				}
			}
		});

		mSearchLocationEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// With a fixed city list, typing does not query locations. The list comes from
				// settings instead.
				if ( MyGlobalApp.mHasSearchCityList) {
					return;
				}

				// This uses the same 150 ms debounce as the keyword box.
				mAppDataHandler.removeCallbacks(mLocationThreadRetrieveUpdateTask);
				mAppDataHandler.postDelayed(mLocationThreadRetrieveUpdateTask, 150);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

		});
		mSearchLocationEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {

				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
					(keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Perform action on key press
					GeoLocation loc = null;
					// Enter in the location box takes the first geocoded match. With an empty
					// list, nothing is stored, but the key is still consumed.
					if ((mGeoLocationList != null) && (mGeoLocationList.size() != 0))
					{
						loc = mGeoLocationList.get(0);

						// Coordinates are stored as integer microdegrees, so 18.0179 latitude
						// becomes 18017900. The cast truncates toward zero, and anything past
						// about ±2147 degrees would overflow, which real coordinates never reach.
						MyGlobalApp.mSearchHomeLocationLatitudeE6 = (int) (loc.getLat() * 1E6);
						MyGlobalApp.mSearchHomeLocationLongitudeE6 =  (int) (loc.getLng() * 1E6);
						MyGlobalApp.mSearchHomeLocationString = loc.getTitle();

						String ret;

						// With a city list, the box shows the display entry at SEARCH_CITY_INDEX
						// rather than the geocoded title. An index past the end of the list shows
						// an empty box instead of throwing.
						if ( MyGlobalApp.mHasSearchCityList) {
							if ( MyGlobalApp.SEARCH_CITY_INDEX < MyGlobalApp.SEARCH_LOCATION_DISPLAY.size()) {
								ret = MyGlobalApp.SEARCH_LOCATION_DISPLAY.get(MyGlobalApp.SEARCH_CITY_INDEX);
							}
							else {
								ret = "";
							}
						}
						else {
							ret = MyGlobalApp.mSearchHomeLocationString;
						}

						mSearchLocationEditText.setText(ret);

						mSearchLocationEditText.clearFocus();

						mLocationListView.setVisibility(View.GONE);
						hideKeyboard();
						needToHideScrollView = false;
						containerScrollview.setVisibility(View.VISIBLE);

						// The white-pages check is a network call, so it runs in doInBackground.
						// The view changes and the follow-up search wait for onPostExecute on the
						// main thread.
						AsyncTask<Void, Void, Void> myTask =  new AsyncTask<Void, Void, Void>() {

							@Override
							protected  Void doInBackground(Void... params) {

								MyGlobalApp.mSearchCityHasWhitePages  = IP_Methods.hasCityWhitePages(
										MyGlobalApp.mSearchHomeLocationString,
										MyGlobalApp.SearchServerURL,
										MyGlobalApp.DomainDeviceID,
										MyGlobalApp.ENCODING_CHARSET);
								return null;
							}
							@Override
							protected void onPostExecute(Void  result) {

								MyGlobalApp.saveSearchLocation();

								if (MyGlobalApp.mSearchCityHasWhitePages) {
									mSubBannerVerticalView.setVisibility(View.VISIBLE);
								}
								else {
									mSubBannerVerticalView.setVisibility(View.GONE);
									MyGlobalApp.mPageSearchOptionType = 0;
									MyGlobalApp.saveSearchOptionType();
									try {
										mBusinessTextview.setTextColor(Color.parseColor(customDarkerTextClor));
										mResidentialTextview.setTextColor(Color.parseColor(customTextClor));
									}
									catch (Exception e) {
										//ignore the exception
									}
								}

								if (MyGlobalApp.mShowCoveredDirectoryFeature) {
									try {

										// This flag is raised before the directory task starts. If
										// building the query throws, it is lowered again so
										// nothing is left waiting on a task that never ran.
										isCityLocationNeedToWait = true;

										// URLEncoder encodes spaces as '+'. They are rewritten as
										// %20, so "George Town" is sent as a=George%20Town.
										new mGetCityDirectoryTask().execute(String.format("a=%s", URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));

									} catch (Exception e) {
										e.printStackTrace();
										isCityLocationNeedToWait = false;
									}
								}
								else {
									// Without the directory feature, the search is posted straight
									// away. With it, the search is left to whatever handles the
									// directory result.
									mAppDataHandler.post(mSearchImprintTask);
								}
							}

						};
						myTask.execute();
					}

					return true;
				}
				return false;
			}
		});

		mMapMicButton = (ImageView) findViewById(R.id.mapmicbutton);
		mMapMicButton2 = (ImageView) findViewById(R.id.mapmicbutton2);
		mCurrentLocationButton  = (ImageView) findViewById(R.id.maplocationbutton);
		mCurrentLocationButton2  = (ImageView) findViewById(R.id.maplocationbutton2);

		mSearchGoButton  = (ImageView) findViewById(R.id.btnsearchgo);
		mSearchGoButton2  = (ImageView) findViewById(R.id.btnsearchgo2);

		mStickysearchgoIconButton1  = (ImageView) findViewById(R.id.btnStickysearchgoIcon1);
		mStickysearchgoIconButton2  = (ImageView) findViewById(R.id.btnStickysearchgoIcon2);

		mStickyDividorImage  = (ImageView) findViewById(R.id.stickyDividorImage);
		mStickyHeaderSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mAppDataHandler.post(mSearchImprintTask);
			}
		});

		mSearchGoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAppDataHandler.post(mSearchImprintTask);
			}
		});

		//Basic layout
		mSearchGoButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAppDataHandler.post(mSearchImprintTask);
			}
		});

		mStickysearchgoIconButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAppDataHandler.post(mSearchImprintTask);
			}
		});

		mStickysearchgoIconButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAppDataHandler.post(mSearchImprintTask);
			}
		});

		mCurrentLocationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Updates are removed before they are re-requested, so repeated taps do not
					// stack duplicate listener registrations. Zero interval and distance ask for
					// every fix.
					if ( ContextCompat.checkSelfPermission( MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
							mLocationManager.removeUpdates(MainActivity.this);
							mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, MainActivity.this);
						}

						if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
							mLocationManager.removeUpdates(mLocationNetworkListener);
							mLocationManager.requestLocationUpdates(
									LocationManager.NETWORK_PROVIDER, 0, 0,
									mLocationNetworkListener);
						}
					}
					else if ( !ActivityCompat.shouldShowRequestPermissionRationale( MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
						// Both branches make the same request. 44 is the request code handed back
						// with the permission result.
						ActivityCompat.requestPermissions( MainActivity.this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION}, 44);
					}
					else {
						ActivityCompat.requestPermissions( MainActivity.this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION}, 44);
					}
				}
				catch (Exception e) {
				}

				// The search location is reset to the stored default at once, without waiting for
				// a fix. A later fix arrives through onLocationAction.
				MyGlobalApp.mSearchHomeLocationString = MyGlobalApp.mDefaultHomeLocationString;
				MyGlobalApp.mSearchHomeLocationLatitudeE6 = MyGlobalApp.mDefaultHomeLocationLatitudeE6;
				MyGlobalApp.mSearchHomeLocationLongitudeE6 = MyGlobalApp.mDefaultHomeLocationLongitudeE6;

				String ret;

				if ( MyGlobalApp.mHasSearchCityList) {
					if ( MyGlobalApp.SEARCH_CITY_INDEX < MyGlobalApp.SEARCH_LOCATION_DISPLAY.size()) {
						ret = MyGlobalApp.SEARCH_LOCATION_DISPLAY.get(MyGlobalApp.SEARCH_CITY_INDEX);
					}
					else {
						ret = "";
					}
				}
				else {
					ret = MyGlobalApp.mSearchHomeLocationString;
				}

				mSearchLocationEditText.setText(ret);
				// An empty or null location shows the where-box placeholder on the button instead
				// of a blank label.
				if ( (ret == null) || (ret.length() == 0)) {
					mSearchLocationbutton.setText(MyGlobalApp.SETTING_WHERE_PLACE_HOLDER_TEXT);
				}
				else {
					mSearchLocationbutton.setText(ret);
				}

				mSearchKeyworkEditText.setText(MyGlobalApp.mSearchKeyword);

				mSearchKeyworkEditText.clearFocus();
				mSearchLocationEditText.clearFocus();

				mSearchKeywordbutton.setText(MyGlobalApp.mSearchKeyword);

				AsyncTask<Void, Void, Void> myTask =  new AsyncTask<Void, Void, Void>() {

					@Override
					protected  Void doInBackground(Void... params) {

						MyGlobalApp.mSearchCityHasWhitePages  = IP_Methods.hasCityWhitePages(
								MyGlobalApp.mSearchHomeLocationString,
								MyGlobalApp.SearchServerURL,
								MyGlobalApp.DomainDeviceID,
								MyGlobalApp.ENCODING_CHARSET);
						return null;
					}
					@Override
					protected void onPostExecute(Void  result) {

						MyGlobalApp.saveSearchLocation();

						if (MyGlobalApp.mSearchCityHasWhitePages) {
							mSubBannerVerticalView.setVisibility(View.VISIBLE);
						}
						else {
							mSubBannerVerticalView.setVisibility(View.GONE);
							MyGlobalApp.mPageSearchOptionType = 0;
							MyGlobalApp.saveSearchOptionType();
							try {
								mBusinessTextview.setTextColor(Color.parseColor(customDarkerTextClor));
								mResidentialTextview.setTextColor(Color.parseColor(customTextClor));
							}
							catch (Exception e) {
								//ignore the exception
							}
						}

						if (MyGlobalApp.mShowCoveredDirectoryFeature) {
							try {
								isCityLocationNeedToWait = true;
								new mGetCityDirectoryTask().execute(String.format("a=%s", URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));

							} catch (Exception e) {
								e.printStackTrace();
								isCityLocationNeedToWait = false;
							}
						}
						else {
							mAppDataHandler.post(mSearchImprintTask);
						}
					}

				};
				myTask.execute();
			}
		});

		mCurrentLocationButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if ( ContextCompat.checkSelfPermission( MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
							mLocationManager.removeUpdates(MainActivity.this);
							mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, MainActivity.this);
						}

						if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
							mLocationManager.removeUpdates(mLocationNetworkListener);
							mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationNetworkListener);
						}
					}
					else if ( !ActivityCompat.shouldShowRequestPermissionRationale( MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
						ActivityCompat.requestPermissions( MainActivity.this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION}, 44);
					}
					else {
						ActivityCompat.requestPermissions( MainActivity.this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION}, 44);
					}
				} catch (Exception e) {
				}

				MyGlobalApp.mSearchHomeLocationString = MyGlobalApp.mDefaultHomeLocationString;
				MyGlobalApp.mSearchHomeLocationLatitudeE6 = MyGlobalApp.mDefaultHomeLocationLatitudeE6;
				MyGlobalApp.mSearchHomeLocationLongitudeE6 = MyGlobalApp.mDefaultHomeLocationLongitudeE6;

				String ret;

				if ( MyGlobalApp.mHasSearchCityList) {
					if ( MyGlobalApp.SEARCH_CITY_INDEX < MyGlobalApp.SEARCH_LOCATION_DISPLAY.size()) {
						ret = MyGlobalApp.SEARCH_LOCATION_DISPLAY.get(MyGlobalApp.SEARCH_CITY_INDEX);
					}
					else {
						ret = "";
					}
				}
				else {
					ret = MyGlobalApp.mSearchHomeLocationString;
				}

				mSearchLocationEditText.setText( ret);
				if ( (ret == null) || (ret.length() == 0)) {
					mSearchLocationbutton.setText(MyGlobalApp.SETTING_WHERE_PLACE_HOLDER_TEXT);
				}
				else {
					mSearchLocationbutton.setText(ret);
				}

				mSearchKeyworkEditText.setText(MyGlobalApp.mSearchKeyword);

				mSearchKeyworkEditText.clearFocus();
				mSearchLocationEditText.clearFocus();

				mSearchKeywordbutton.setText(MyGlobalApp.mSearchKeyword);

				AsyncTask<Void, Void, Void> myTask =  new AsyncTask<Void, Void, Void>() {

					@Override
					protected  Void doInBackground(Void... params) {

						MyGlobalApp.mSearchCityHasWhitePages  = IP_Methods.hasCityWhitePages(
								MyGlobalApp.mSearchHomeLocationString,
								MyGlobalApp.SearchServerURL,
								MyGlobalApp.DomainDeviceID,
								MyGlobalApp.ENCODING_CHARSET);
						return null;
					}
					@Override
					protected void onPostExecute(Void  result) {

						MyGlobalApp.saveSearchLocation();

						if (MyGlobalApp.mSearchCityHasWhitePages) {
							mSubBannerVerticalView.setVisibility(View.VISIBLE);
						}
						else {
							mSubBannerVerticalView.setVisibility(View.GONE);
							MyGlobalApp.mPageSearchOptionType = 0;
							MyGlobalApp.saveSearchOptionType();
							try {
								mBusinessTextview.setTextColor(Color.parseColor(customDarkerTextClor));
								mResidentialTextview.setTextColor(Color.parseColor(customTextClor));
							}
							catch (Exception e) {
								//ignore the exception
							}
						}

						if (MyGlobalApp.mShowCoveredDirectoryFeature) {
							try {
								isCityLocationNeedToWait = true;
								new mGetCityDirectoryTask().execute(String.format("a=%s", URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));

							} catch (Exception e) {
								e.printStackTrace();
								isCityLocationNeedToWait = false;
							}
						}
						else {
							mAppDataHandler.post(mSearchImprintTask);
						}
					}

				};
				myTask.execute();
			}
		});

		try {
			PackageManager pm = getPackageManager();
			if ((pm != null) && (pm.queryIntentActivities(new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() > 0)) {
				mMapMicButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mProgressbar.setVisibility(View.VISIBLE);

						new Thread() {
							@Override
							public void run() {
								mAppDataHandler.post(mVoiceRecognitionTask);
							}
						}.start();
					}
				});

				mMapMicButton2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mProgressbar.setVisibility(View.VISIBLE);

						new Thread() {
							@Override
							public void run() {
								mAppDataHandler.post(mVoiceRecognitionTask);
							}
						}.start();
					}
				});
			}
			else {
				mMapMicButton.setEnabled(false); mMapMicButton2.setEnabled(false);
			}
		}
		catch (Exception e) {
		}

		mTxtReminder = (TextView)findViewById(R.id.what_reminder_textview);

		//This is main drawer menu toggle
		mDrawermenuToggle = (ImageView) findViewById(R.id.imageViewMenu);
		mDrawermenuToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				hideKeyboard();
				mDrawer.openMenu();
			}
		});

		mStickyDrawermenuToggle = (ImageView) findViewById(R.id.StickyimageViewMenu);
		mStickyDrawermenuToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				hideKeyboard();
				mDrawer.openMenu();
			}
		});

		if (( MyGlobalApp.SETTING_TAGLINE != null) && (MyGlobalApp.SETTING_TAGLINE.length() > 0)) {
			String specialTitle = MyGlobalApp.SETTING_TAGLINE_TITLE;
			// Spans are applied only if the tagline contains the title and a title colour is set.
			// Otherwise the tagline is rendered as HTML.
			if (( specialTitle != null) && (specialTitle.length() > 0) && MyGlobalApp.SETTING_TAGLINE.toLowerCase().contains(specialTitle.toLowerCase())
					&& ( MyGlobalApp.SETTING_TAGLINE_TITLE_COLOR != null) && (MyGlobalApp.SETTING_TAGLINE_TITLE_COLOR.length() > 0)) {
				String sourceText = MyGlobalApp.SETTING_TAGLINE;
				SpannableString howToSpannable= new SpannableString(sourceText);

				// The title is found without regard to case, but the span keeps the original text.
				// With the title at the very start, start is 0 and the first span is empty.
				int start = sourceText.toLowerCase().indexOf(specialTitle.toLowerCase());
				int end =  start + specialTitle.length();

				// title in its own color, the rest of the tagline in white
				howToSpannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, start, 0);
				howToSpannable.setSpan(new ForegroundColorSpan (Color.parseColor(MyGlobalApp.SETTING_TAGLINE_TITLE_COLOR) ), start,  end, 0);
				howToSpannable.setSpan(new ForegroundColorSpan(Color.WHITE), end, sourceText.length(),0);

				mTxtReminder.setTypeface(MyGlobalApp.mOpenSansBoldtf);
				mTxtReminder.setTextColor(Color.WHITE);
				mTxtReminder.setMovementMethod(LinkMovementMethod.getInstance());
				//Keeping the clickable text
				mTxtReminder.setText(howToSpannable, TextView.BufferType.SPANNABLE);
				mTxtReminder.setSelected(true);
			}
			else {
				mTxtReminder.setTypeface(MyGlobalApp.mOpenSansBoldtf);
				mTxtReminder.setTextColor(Color.WHITE);
				mTxtReminder.setText(Html.fromHtml(MyGlobalApp.SETTING_TAGLINE));
			}
		}

		mDisplayControlerContainerLayout = (RelativeLayout) findViewById(R.id.displayControlerContainerLayout);
		mRibbonControlerLayout = (LinearLayout) findViewById(R.id.ribbonControlerLayout);

		//Flip Wheel View
		mFlipWheelViewLayout = (RelativeLayout) findViewById(R.id.flipWheelViewLayout);
		mFlipWheelViewLayout2 = (RelativeLayout) findViewById(R.id.flipWheelViewLayout2);

		mFlipWheelViewLayout.setOnTouchListener(new OnSwipeTouchListener(this) {
			@Override
			public void onSwipeLeft() {
				WheelViewOnSwipeLeft();
			}
			@Override
			public void onSwipeRight() {
			}
		});

		mFlipWheelViewLayout2.setOnTouchListener(this);

		mWheelView = (RotaryWheelView) findViewById(R.id.wheelView);
		ArrayList<RotaryWheelMenuEntry> items = new ArrayList<RotaryWheelMenuEntry>();

		for (int k=0; k<MyGlobalApp.mSettingShortcutList.size(); k++) {
			ShortcutItem item = MyGlobalApp.mSettingShortcutList.get(k);
			items.add(new MenuEntry(item.getLabel(), item.getAlias(), item.getActionCategory(), k));
		}

		mWheelView.addMenuEntries(items);
		mWheelView.setRotaryWheelViewListener(new RotaryWheelViewListener() {

			@Override
			public void onMenuEntryChanged(RotaryWheelMenuEntry _entry, boolean btn_up) {
				String label = _entry.getSearchLabel();

				if ( btn_up) {
					// Action 4 opens Around Me directly, unless location is off. Once the alert
					// flag is set here, it is never cleared in this method.
					if ( _entry.getAction() == 4) {
						if (!IP_Methods.isLocationEnabled(MainActivity.this)) {
							MyGlobalApp.mHasShownNoLocationAlert = true;
						}
						if (MyGlobalApp.mHasShownNoLocationAlert) {
							if ( !MainActivity.this.isFinishing()) {
								AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
								alertDialog.setMessage("Your location was not found. All distance-based features have been turned off. Please turn Location Services on!");
								alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								alertDialog.show();
							}
							return;
						}
						HideBannerCircularPost();
						Intent intent = new Intent(MainActivity.this, MainContainerActivity.class);
						intent.putExtra("DefaultFragmentMode", "Around Me");
						startActivity(intent);
						return;
					}
					// Action 2 entries open a panel on the wheel's second page instead of
					// searching.
					if ( _entry.getAction() == 2) {
						if (label.equalsIgnoreCase("news")) {
							Bundle bundle = new Bundle();
							bundle.putString("news_clicks", "1");
							bundle.putString("country", MyGlobalApp.START_SEARCH_LOCATION);
							mFirebaseAnalytics.logEvent("news_clicks", bundle);
							if (!MyGlobalApp.SETTING_ENABLE_NEWS
									|| MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("St Kitts")
									|| MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Turks Caicos")
									|| MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Tobago")) {
								if ( !MainActivity.this.isFinishing()) {
									AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
									alertDialog.setTitle("No news available");
									alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									alertDialog.show();
								}
								return;
							}
							mNewsItemsFragmantContainer.setVisibility(View.INVISIBLE);
							mMovieItemsFragmantContainer.setVisibility(View.INVISIBLE);
							mFlightItemsFragmantContainer.setVisibility(View.GONE);
							mProgressbar.setVisibility(View.VISIBLE);

							// Non-alphanumerics are stripped to build the feed path, so "Cayman
							// Islands" becomes CaymanIslands and then Cayman.
							String country = MyGlobalApp.START_SEARCH_LOCATION.replaceAll("[^a-zA-Z0-9]","");
							if (country.equalsIgnoreCase("BritishVirginIslands")) {
								country = "BVI";
							}
							else if (country.equalsIgnoreCase("CaymanIslands")) {
								country = "Cayman";
							}

							if (!MyGlobalApp.ONE_APP_SETTING) {
								// For this publisher, only these two countries get a news request.
								// Any other country leaves the progress bar shown and the panel
								// hidden.
								if ( 1015 == MyGlobalApp.PUB_ID ) {
									if ( country.equalsIgnoreCase("Aruba") || country.equalsIgnoreCase("Belize")) {
										new mGetNewsTask().execute(String.format("http://apis.listings-hub.example/App/News/%s/", country));
									}
								}
								else {
									try {
										if ( country.equalsIgnoreCase("GuamFoodie") ) {
											new mGetGuamFoodieNewsTask().execute("https://feeds.feedblitz.com/guam/lifestyle/guam-foodie");
										}
										else if ( country.equalsIgnoreCase("Mason") ) {
											new mGetGoogleNewsTask().execute("https://www.vnews.com/SpecialPages/RSSHeadlines");
										}
										else {
											String GoogleNewsFeedUrl = String.format("https://news.google.com/news?geo=%s&output=rss", URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"));
											new mGetGoogleNewsTask().execute(GoogleNewsFeedUrl);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							else {
								new mGetNewsTask().execute(String.format("http://apis.listings-hub.example/App/News/%s/", country));
							}
						}
						else if (label.equalsIgnoreCase("Movie Times")) {
							Bundle bundle = new Bundle();
							bundle.putString("movie_time_click", "1");
							bundle.putString("country", MyGlobalApp.START_SEARCH_LOCATION);
							mFirebaseAnalytics.logEvent("movie_time_click", bundle);
							if (MyGlobalApp.SETTING_ENABLE_MOVIE && MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Jamaica")) {
								mProgressbar.setVisibility(View.VISIBLE);
								mNewsItemsFragmantContainer.setVisibility(View.INVISIBLE);
								mMovieItemsFragmantContainer.setVisibility(View.INVISIBLE);
								mFlightItemsFragmantContainer.setVisibility(View.GONE);

								String country = MyGlobalApp.START_SEARCH_LOCATION.replaceAll("[^a-zA-Z0-9]","");
								if (country.equalsIgnoreCase("BritishVirginIslands")) {
									country = "BVI";
								}
								else if (country.equalsIgnoreCase("CaymanIslands")) {
									country = "Cayman";
								}
								new mGetMovieListTask().execute(String.format("http://apis.listings-hub.example/App/Movies/%s/", country));
							}
							else if (MyGlobalApp.SETTING_ENABLE_MOVIE && MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Cayman Islands")) {
								Bundle webBundle = new Bundle();
								webBundle.putString("business_name", "Cayman Movie Times");
								webBundle.putString("url", "http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240");
								mFirebaseAnalytics.logEvent("web_clicks", webBundle);

								if (MyGlobalApp.OPEN_MOVIE_IN_EXTERNAL_BROWSER) {
									Intent viewIntent = new  Intent("android.intent.action.VIEW", Uri.parse("http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240"));
									startActivity(viewIntent);
								}
								else {
									HideBannerCircularPost();
									ImprintAccessory imprint_item = new ImprintAccessory("Online", MyGlobalApp.SETTING_MOVIE_TITLE, 0, "profile_web", "profile_option_bg", "http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240");
									Intent intentWebsite = new Intent(MainActivity.this, ImprintWebsiteViewActivity.class);
									Bundle itemBundle = imprint_item.toBundle();
									itemBundle.putStringArrayList("WebFileURLList", null);
									intentWebsite.putExtras(itemBundle);
									startActivity(intentWebsite);
								}

								try {
									String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
									if ((MyGlobalApp.LOGGER_API_URL == null) || (MyGlobalApp.LOGGER_API_URL.length() <= 0)) {
										LogEvent.log(MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, 0, 7, "16", "0", "http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240");
									}
									else {
										JSONObject item = new JSONObject();
										item.put("eventType", 7);
										// eventTime is in seconds, not milliseconds.
										item.put("eventTime", System.currentTimeMillis()/1000);
										item.put("ipAddress", android_id);
										item.put("sectionID", 0);
										item.put("data1", 0);
										item.put("data2", 16);
										item.put("data3", "http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240");
										item.put("status", 0);
										item.put("view", 21);
										item.put("appid", MyGlobalApp.APP_ID);
										item.put("pubid", MyGlobalApp.PUB_ID);

										// Events build up in the global list before
										// logDailyViewEvents. Exceptions are ignored, so logging
										// never blocks the click.
										MyGlobalApp.Log_Event_List.put(item);
										MyGlobalApp.logDailyViewEvents(MyGlobalApp.Log_Event_List, MainActivity.this);
									}
								}
								catch (Exception e) {
								}
								return;
							}
							else if (MyGlobalApp.SETTING_ENABLE_MOVIE && MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Aruba")) {
								Bundle webBundle = new Bundle();
								webBundle.putString("business_name", "Aruba Movie Times");
								webBundle.putString("url", "http://mobile.thecinemas.aw");
								mFirebaseAnalytics.logEvent("web_clicks", webBundle);

								if (MyGlobalApp.OPEN_MOVIE_IN_EXTERNAL_BROWSER) {
									Intent viewIntent = new  Intent("android.intent.action.VIEW", Uri.parse("http://mobile.thecinemas.aw"));
									startActivity(viewIntent);
								}
								else {
									HideBannerCircularPost();
									ImprintAccessory imprint_item = new ImprintAccessory("Online", MyGlobalApp.SETTING_MOVIE_TITLE, 0, "profile_web", "profile_option_bg", "http://mobile.thecinemas.aw");
									Intent intentWebsite = new Intent(MainActivity.this, ImprintWebsiteViewActivity.class);
									Bundle itemBundle = imprint_item.toBundle();
									itemBundle.putStringArrayList("WebFileURLList", null);
									intentWebsite.putExtras(itemBundle);
									startActivity(intentWebsite);
								}

								try {
									String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
									if ((MyGlobalApp.LOGGER_API_URL == null) || (MyGlobalApp.LOGGER_API_URL.length() <= 0)) {
										LogEvent.log(MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, 0, 7, "16", "0", "http://mobile.thecinemas.aw");
									}
									else {
										JSONObject item = new JSONObject();
										item.put("eventType", 7);
										item.put("eventTime", System.currentTimeMillis()/1000);
										item.put("ipAddress", android_id);
										item.put("sectionID", 0);
										item.put("data1", 0);
										item.put("data2", 16);
										item.put("data3", "http://mobile.thecinemas.aw");
										item.put("status", 0);
										item.put("view", 21);
										item.put("appid", MyGlobalApp.APP_ID);
										item.put("pubid", MyGlobalApp.PUB_ID);

										MyGlobalApp.Log_Event_List.put(item);
										MyGlobalApp.logDailyViewEvents(MyGlobalApp.Log_Event_List, MainActivity.this);
									}
								}
								catch (Exception e) {
								}
								return;
							}
							else {
								if (!MainActivity.this.isFinishing()){
									AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
									alertDialog.setTitle("No movies available");
									alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									alertDialog.show();
								}
								return;
							}
						}
						else if (!label.equalsIgnoreCase("Flight Times") && !label.equalsIgnoreCase("Airline Flight Status")) {
							if (label.equalsIgnoreCase("Around Me")) {
								if (!IP_Methods.isLocationEnabled(MainActivity.this)) {
									MyGlobalApp.mHasShownNoLocationAlert = true;
								}
								if (MyGlobalApp.mHasShownNoLocationAlert) {
									if ( !MainActivity.this.isFinishing()) {
										AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
										alertDialog.setMessage("Your location was not found. All distance-based features have been turned off. Please turn Location Services on!");
										alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										alertDialog.show();
									}
									return;
								}
								HideBannerCircularPost();
								Intent intent = new Intent(MainActivity.this, MainContainerActivity.class);
								intent.putExtra("DefaultFragmentMode", "Around Me");
								startActivity(intent);
								return;
							}
						}
						else {
							Bundle bundle = new Bundle();
							bundle.putString("flight_times_click", "1");
							bundle.putString("country", MyGlobalApp.START_SEARCH_LOCATION);
							mFirebaseAnalytics.logEvent("flight_times_click", bundle);
							if (!MyGlobalApp.SETTING_ENABLE_FLIGHT) {
								return;
							}
							// Flight status is refetched only when more than 10 minutes (600000
							// ms) have passed and no fetch is running.
							if ((System.currentTimeMillis() - MyGlobalApp.mFlightStatusRetrivealTimeStamp > 600000L ) && !MyGlobalApp.mFlightStatusRetrivingInProcess) {
								FragmentTransaction ftWheelFlight = MainActivity.this.getSupportFragmentManager().beginTransaction();
								ftWheelFlight.replace(R.id.iFlightItemsFragmantContainer, FragmentFlightStatus.newInstance(2));
								ftWheelFlight.commitAllowingStateLoss();
							}
							mNewsItemsFragmantContainer.setVisibility(View.INVISIBLE);
							mMovieItemsFragmantContainer.setVisibility(View.INVISIBLE);
							mFlightItemsFragmantContainer.setVisibility(View.VISIBLE);
						}
						WheelViewOnSwipeLeft();
						return;
					}
				}

				// Entries other than action 2 copy their label into the keyword and force the
				// business option. Action 2 entries clear the keyword.
				if (_entry.getAction() != 2) {
					MyGlobalApp.mPageSearchOptionType = 0;
					MyGlobalApp.saveSearchOptionType();
					mSearchKeyworkEditText.setText(label);
					mSearchKeywordbutton.setText(label);
				}
				else {
					mSearchKeyworkEditText.setText("");
					mSearchKeywordbutton.setText("");
				}

				if (btn_up) {
					// The search is debounced by 200 ms, so fast wheel moves post only one search.
					if (MyGlobalApp.SETTING_WHEEL_AUTO_SEARCH_ON_SELECT) {
						mAppDataHandler.removeCallbacks(mPostFromWheelUpdateTask);
						mAppDataHandler.postDelayed(mPostFromWheelUpdateTask, 200);
					}
					else {
						mProgressbar.setVisibility(View.INVISIBLE);
					}
				}
				else {
					mProgressbar.setVisibility(View.INVISIBLE);
				}
			}
		});

		ViewStub stub = (ViewStub) findViewById(R.id.vsMainBannerViewFlipperBottom);
		mHomeBannerBottomContainer = (RelativeLayout) findViewById(R.id.homeBannerBottomContainer);
		mHomeBannerCloseButton = (ImageView) findViewById(R.id.home_banner_bottom_close_button);
		mHomeBannerBottomContainer.setVisibility(View.INVISIBLE);
		if (MyGlobalApp.mHideBannerCloseButton) {
			mHomeBannerCloseButton.setVisibility(View.GONE);
		}
		else {
			mHomeBannerCloseButton.setVisibility(View.VISIBLE);
		}

		RelativeLayout.LayoutParams homeBannerLayoutParams = (RelativeLayout.LayoutParams) mHomeBannerBottomContainer.getLayoutParams();
		// Position 0 is bottom, 1 is centre, and anything else is top. Each branch clears the
		// other two rules.
		if (MyGlobalApp.mHomeBannerPosition == 0) {
			homeBannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			homeBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			homeBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		}
		else if (MyGlobalApp.mHomeBannerPosition == 1) {
			homeBannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			homeBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			homeBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		}
		else {
			homeBannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			homeBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			homeBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		}
		mHomeBannerBottomContainer.setLayoutParams(homeBannerLayoutParams);

		mHomeBannerCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LogViewBanners(homebannerLogIDs);
				mAppDataHandler.post(mHideHomeBannerUpdateResults);
			}
		});

		// The stub can be inflated only once, so onCreate must not run this twice on the same
		// views.
		bannerViewFlipper = (InfoPages_ViewFlipper) stub.inflate();
		bannerViewFlipper.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		bannerImgView1 = (ImageView) bannerViewFlipper.findViewById(R.id.bannerImageView1);
		bannerImgView2 = (ImageView) bannerViewFlipper.findViewById(R.id.bannerImageView2);
		bannerImgView3 = (ImageView) bannerViewFlipper.findViewById(R.id.bannerImageView3);

		// banner tags are "b<index>", pointing into mImprintADBannerList
		bannerImgView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each banner falls back to its slot index, 0, 1 or 2, when its tag is not "b"
				// followed by a number. A missing tag throws NullPointerException, which is not
				// caught here.
				int index = 0;
				try {
					String tag = bannerImgView1.getTag(R.id.tag_banner_touch).toString();
					if (tag.startsWith("b")) {
						index = Integer.parseInt(tag.substring(1));
					}
				} catch (NumberFormatException e) {
				}
				// The index must be inside mImprintADBannerList, which the home banner task fills.
				// When banners are off, the list is empty.
				ImprintADDeal deal = mImprintADBannerList.get(index);
				try {
					String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
					BannerEvent.logClick(MyGlobalApp.mDealSearchKey, MyGlobalApp.PUB_ID, deal.getCouponID(), 7, android_id,
							MyGlobalApp.mLoginGlobalUser.getUserID(), MyGlobalApp.SEARCH_APP_ID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				HideBannerCircularPost();
				MyGlobalApp.searchImprintBanner(deal, MainActivity.this);
			}
		});
		bannerImgView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int index = 1;
				try {
					String tag = bannerImgView2.getTag(R.id.tag_banner_touch).toString();
					if (tag.startsWith("b")) {
						index = Integer.parseInt(tag.substring(1));
					}
				} catch (NumberFormatException e) {
				}
				ImprintADDeal deal = mImprintADBannerList.get(index);
				try {
					String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
					BannerEvent.logClick(MyGlobalApp.mDealSearchKey, MyGlobalApp.PUB_ID, deal.getCouponID(), 7, android_id,
							MyGlobalApp.mLoginGlobalUser.getUserID(), MyGlobalApp.SEARCH_APP_ID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				HideBannerCircularPost();
				MyGlobalApp.searchImprintBanner(deal, MainActivity.this);
			}
		});
		bannerImgView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int index = 2;
				try {
					String tag = bannerImgView3.getTag(R.id.tag_banner_touch).toString();
					if (tag.startsWith("b")) {
						index = Integer.parseInt(tag.substring(1));
					}
				} catch (NumberFormatException e) {
				}
				ImprintADDeal deal = mImprintADBannerList.get(index);
				try {
					String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
					BannerEvent.logClick(MyGlobalApp.mDealSearchKey, MyGlobalApp.PUB_ID, deal.getCouponID(), 7, android_id,
							MyGlobalApp.mLoginGlobalUser.getUserID(), MyGlobalApp.SEARCH_APP_ID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				HideBannerCircularPost();
				MyGlobalApp.searchImprintBanner(deal, MainActivity.this);
			}
		});

		isCityLocationNeedToWait = false;
		mCityDirectoryContainer = (LinearLayout) findViewById(R.id.cityDirectoryContainer);

		mGridViewFlipper = (InfoPages_ViewFlipper) findViewById(R.id.gridViewFlipper);
		mGridViewFlipper.setVisibility(View.VISIBLE);
		mGridViewFlipper.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);

		mFlipGridViewLayout = (RelativeLayout) findViewById(R.id.flipGridViewLayout);
		mFlipGridViewLayout2 = (RelativeLayout) findViewById(R.id.flipGridViewLayout2);

		mFlipGridViewLayout2.setOnTouchListener(this);

		mNewsItemsFragmantContainer2 =(LinearLayout) findViewById(R.id.iNewsItemsFragmantContainer2);
		mMovieItemsFragmantContainer2 =(LinearLayout) findViewById(R.id.iMovieItemsFragmantContainer2);
		mFlightItemsFragmantContainer2 =(LinearLayout) findViewById(R.id.iFlightItemsFragmantContainer2);

		mNewsMainFragment = (LinearLayout) findViewById(R.id.newsMainFragment);
		mMovieRibbonFragment = (LinearLayout) findViewById(R.id.moviesMainFragment);

		mRefreshRibbonButton = (ImageView) findViewById(R.id.refreshbutton);
		mGridHomeImage = (ImageView) findViewById(R.id.iGridPageHome);

		mWheelViewFlipper = (InfoPages_ViewFlipper) findViewById(R.id.wheelViewFlipper);
		mWheelViewFlipper.setVisibility(View.VISIBLE);
		mWheelViewFlipper.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);

		mWheelFunctionLayout=(LinearLayout) findViewById(R.id.iWheelFunctionLayout);
		mNewsItemsFragmantContainer =(LinearLayout) findViewById(R.id.iNewsItemsFragmantContainer);
		mMovieItemsFragmantContainer =(LinearLayout) findViewById(R.id.iMovieItemsFragmantContainer);
		mFlightItemsFragmantContainer =(LinearLayout) findViewById(R.id.iFlightItemsFragmantContainer);

		mWheelBlogImage = (ImageView) findViewById(R.id.iWheelBlog);
		mWheelNewsImage = (ImageView) findViewById(R.id.iWheelNews);
		mWheelWeatherImage = (ImageView) findViewById(R.id.iWheelWeather);
		mWheelMovieImage = (ImageView) findViewById(R.id.iWheelMovie);
		mWheelGasPriceImage = (ImageView) findViewById(R.id.iWheelGasPrices);
		mWheelFlightImage = (ImageView) findViewById(R.id.iWheelFlightStatus);
		mWheelHomeImage = (ImageView) findViewById(R.id.iWheelPageHome);
		mWheelDealssContainer = (LinearLayout) findViewById(R.id.iWheelDealsContainer);

		mWheelBlogImage.setVisibility(View.GONE);
		mWheelBlogImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		mWheelFlightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if ((System.currentTimeMillis() - MyGlobalApp.mFlightStatusRetrivealTimeStamp > 600000L ) && !MyGlobalApp.mFlightStatusRetrivingInProcess) {
					FragmentTransaction ftRibbonFlight = MainActivity.this.getSupportFragmentManager().beginTransaction();
					ftRibbonFlight.replace(R.id.iFlightItemsFragmantContainer, FragmentFlightStatus.newInstance(2));
					ftRibbonFlight.commitAllowingStateLoss();
				}

				mNewsItemsFragmantContainer.setVisibility(View.INVISIBLE);
				mMovieItemsFragmantContainer.setVisibility(View.INVISIBLE);
				mFlightItemsFragmantContainer.setVisibility(View.VISIBLE);
				WheelViewOnSwipeLeft();
			}
		});
		mWheelNewsImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (MyGlobalApp.SETTING_ENABLE_NEWS && !MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("St Kitts") && !MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Turks Caicos") && !MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Tobago") ) {
					mProgressbar.setVisibility(View.VISIBLE);

					mNewsItemsFragmantContainer.setVisibility(View.INVISIBLE);
					mMovieItemsFragmantContainer.setVisibility(View.INVISIBLE);
					mFlightItemsFragmantContainer.setVisibility(View.GONE);

					String country = MyGlobalApp.START_SEARCH_LOCATION.replaceAll("[^a-zA-Z0-9]","");
					if (country.equalsIgnoreCase("BritishVirginIslands")) {
						country = "BVI";
					}
					else if (country.equalsIgnoreCase("CaymanIslands")) {
						country = "Cayman";
					}

					if (!MyGlobalApp.ONE_APP_SETTING)
					{
						if ( 1015 == MyGlobalApp.PUB_ID ) {
							if ( country.equalsIgnoreCase("Aruba") || country.equalsIgnoreCase("Belize")) {
								new mGetNewsTask().execute(String.format("http://apis.listings-hub.example/App/News/%s/", country));
							}
						}
						else {
							try {
								if ( country.equalsIgnoreCase("GuamFoodie") ) {
									new mGetGuamFoodieNewsTask().execute("https://feeds.feedblitz.com/guam/lifestyle/guam-foodie");
								}
								else if ( country.equalsIgnoreCase("Mason") ) {
									new mGetGoogleNewsTask().execute("https://www.vnews.com/SpecialPages/RSSHeadlines");
								}
								else {
									String GoogleNewsFeedUrl = String.format("https://news.google.com/news?geo=%s&output=rss", URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"));
									new mGetGoogleNewsTask().execute(GoogleNewsFeedUrl);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					else {
						new mGetNewsTask().execute(String.format("http://apis.listings-hub.example/App/News/%s/", country));
					}
					WheelViewOnSwipeLeft();
					return;
				}

				if ( !MainActivity.this.isFinishing()) {
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(MainActivity.this).create();
					alertDialog.setTitle("No news available");

					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				}
			}
		});

		mWheelWeatherImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});

		mWheelMovieImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (MyGlobalApp.SETTING_ENABLE_MOVIE && MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Jamaica")) {

					mProgressbar.setVisibility(View.VISIBLE);

					mNewsItemsFragmantContainer.setVisibility(View.INVISIBLE);
					mMovieItemsFragmantContainer.setVisibility(View.INVISIBLE);
					mFlightItemsFragmantContainer.setVisibility(View.GONE);

					String country = MyGlobalApp.START_SEARCH_LOCATION.replaceAll("[^a-zA-Z0-9]","");
					if (country.equalsIgnoreCase("BritishVirginIslands")) {
						country = "BVI";
					}
					else if (country.equalsIgnoreCase("CaymanIslands")) {
						country = "Cayman";
					}

					new mGetMovieListTask().execute(String.format("http://apis.listings-hub.example/App/Movies/%s/", country));
					WheelViewOnSwipeLeft();
				}
				else if (MyGlobalApp.SETTING_ENABLE_MOVIE && MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Cayman Islands")) {
					Bundle bundle = new Bundle();
					bundle.putString("business_name", "Cayman Movie Times");
					bundle.putString("url", "http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240");
					mFirebaseAnalytics.logEvent("web_clicks", bundle);

					if (MyGlobalApp.OPEN_MOVIE_IN_EXTERNAL_BROWSER) {
						Intent viewIntent = new  Intent("android.intent.action.VIEW", Uri.parse("http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240"));
						startActivity(viewIntent);
					}
					else {
						HideBannerCircularPost();
						ImprintAccessory imprint_item = new ImprintAccessory("Online", MyGlobalApp.SETTING_MOVIE_TITLE, 0, "profile_web", "profile_option_bg", "http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240");
						Intent intentWebsite = new Intent(MainActivity.this, ImprintWebsiteViewActivity.class);
						bundle = imprint_item.toBundle();
						bundle.putStringArrayList("WebFileURLList", null);
						intentWebsite.putExtras(bundle);
						startActivity(intentWebsite);
					}

					try {
						String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
						if ((MyGlobalApp.LOGGER_API_URL == null) || (MyGlobalApp.LOGGER_API_URL.length() <= 0)) {
							LogEvent.log(MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, 0, 7, "16", "0", "http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240");
						}
						else {
							JSONObject item = new JSONObject();
							item.put("eventType", 7);
							item.put("eventTime", System.currentTimeMillis()/1000);
							item.put("ipAddress", android_id);
							item.put("sectionID", 0);
							item.put("data1", 0);
							item.put("data2", 16);
							item.put("data3", "http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240");
							item.put("status", 0);
							item.put("view", 21);
							item.put("appid", MyGlobalApp.APP_ID);
							item.put("pubid", MyGlobalApp.PUB_ID);

							MyGlobalApp.Log_Event_List.put(item);
							MyGlobalApp.logDailyViewEvents(MyGlobalApp.Log_Event_List, MainActivity.this);
						}
					}
					catch (Exception e) {
					}

					return;
				}

				else if (MyGlobalApp.SETTING_ENABLE_MOVIE && MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("Aruba")) {
					Bundle bundle = new Bundle();
					bundle.putString("business_name", "Aruba Movie Times");
					bundle.putString("url", "http://mobile.thecinemas.aw");
					mFirebaseAnalytics.logEvent("web_clicks", bundle);

					if (MyGlobalApp.OPEN_MOVIE_IN_EXTERNAL_BROWSER) {
						Intent viewIntent = new  Intent("android.intent.action.VIEW", Uri.parse("http://mobile.thecinemas.aw"));
						startActivity(viewIntent);
					}
					else {
						HideBannerCircularPost();
						ImprintAccessory imprint_item = new ImprintAccessory("Online", MyGlobalApp.SETTING_MOVIE_TITLE, 0, "profile_web", "profile_option_bg", "http://mobile.thecinemas.aw");
						Intent intentWebsite = new Intent(MainActivity.this, ImprintWebsiteViewActivity.class);
						bundle = imprint_item.toBundle();
						bundle.putStringArrayList("WebFileURLList", null);
						intentWebsite.putExtras(bundle);
						startActivity(intentWebsite);
					}

					try {
						String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
						if ((MyGlobalApp.LOGGER_API_URL == null) || (MyGlobalApp.LOGGER_API_URL.length() <= 0)) {
							LogEvent.log(MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, 0, 7, "16", "0", "http://mobile.thecinemas.aw");
						}
						else {
							JSONObject item = new JSONObject();
							item.put("eventType", 7);
							item.put("eventTime", System.currentTimeMillis()/1000);
							item.put("ipAddress", android_id);
							item.put("sectionID", 0);
							item.put("data1", 0);
							item.put("data2", 16);
							item.put("data3", "http://mobile.thecinemas.aw");
							item.put("status", 0);
							item.put("view", 21);
							item.put("appid", MyGlobalApp.APP_ID);
							item.put("pubid", MyGlobalApp.PUB_ID);

							MyGlobalApp.Log_Event_List.put(item);
							MyGlobalApp.logDailyViewEvents(MyGlobalApp.Log_Event_List, MainActivity.this);
						}
					}
					catch (Exception e) {
					}
					return;
				}

				else {
					if (!MainActivity.this.isFinishing()){
						AlertDialog alertDialog;

						alertDialog = new AlertDialog.Builder(MainActivity.this).create();
						alertDialog.setTitle("No movies available");

						alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

						alertDialog.show();
					}
				}
			}

		});

		mWheelGasPriceImage.setVisibility(View.GONE);
		mWheelGasPriceImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});

		mWheelHomeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				WheelViewOnSwipeRight();
			}
		});

		mRefreshRibbonButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDrawer.closeMenu();
				mProgressbar.setVisibility(View.VISIBLE);

				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

				if (MyGlobalApp.SETTING_ENABLE_MOVIE) {
					ft.replace(R.id.moviesMainFragment, FragmentRibbonMovies.newInstance());
				}
				if (MyGlobalApp.SETTING_ENABLE_FLIGHT)  {
					ft.replace(R.id.flightStatusMainFragment, FragmentFlightStatus.newInstance(3));
				}
				if (MyGlobalApp.SETTING_ENABLE_NEWS)  {
					ft.replace(R.id.newsMainFragment, FragmentNews.newInstance());
				}

				ft.commitAllowingStateLoss();
				restoreViewStates();
			}
		});

		mGridHomeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				GridViewOnSwipeRight();
			}
		});

		mBottomFilledImageView = (ImageView) findViewById(R.id.bottomFilledImageView);
		shortcutGridView = (ExpandableHeightGridView) findViewById(R.id.shortcutgridview);
		shortcutGridView.setExpanded(true);

		shortcutGridView.setNumColumns(MyGlobalApp.SETTING_GRID_COLUMS);
		mShortcutGridAdapter = new ShortcutGridAdapter(this);
		shortcutGridView.setAdapter(mShortcutGridAdapter);

		shortcutGridView.setOnItemClickListener(mShortcutGridAdapter);
		mShortcutGridAdapter.notifyDataSetChanged();
		shortcutGridView.setSelection(mGridItemSelectIndex);

		mTwoWayView = (TwoWayView) findViewById(R.id.mTwoWayView);
		mTwoWayView.setOnScrollListener(new TwoWayView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(TwoWayView view, int scrollState) {
			}

			@Override
			public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// keep the sticky ribbon in step with this one
				try {
					// With no children, getChildAt(0) is null. The exception is swallowed and
					// nothing is synced.
					int left = view.getChildAt(0).getLeft();
					// The two ribbons copy each other's scroll only in one direction at a time,
					// chosen by whether the input layout is hidden. This stops them feeding back
					// into each other.
					if (containerInputLayout.getVisibility() == View.INVISIBLE) {
						mTwoWayView2.setSelectionFromOffset(firstVisibleItem, left);
					}
				}
				catch (Exception e) {
				}
			}

		});

		mTwoWayAdapter = new MyTwoWayAdapter();
		mTwoWayView.setAdapter(mTwoWayAdapter);
		mTwoWayView.setOnItemClickListener(mTwoWayAdapter);

		mStickyTwoWayViewContainer = (ScrollView) findViewById(R.id.stickyTwoWayViewContainer);

		mTwoWayView2 = (TwoWayView) findViewById(R.id.mTwoWayView2);
		mTwoWayView2.setOnScrollListener(new TwoWayView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(TwoWayView view, int scrollState) {
			}

			@Override
			public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				try {
					int left = view.getChildAt(0).getLeft();
					if (containerInputLayout.getVisibility() != View.INVISIBLE) {
						mTwoWayView.setSelectionFromOffset(firstVisibleItem, left);
					}
				}
				catch (Exception e) {
				}
			}
		});

		mTwoWayAdapter2 = new MyTwoWayAdapter();
		mTwoWayView2.setAdapter(mTwoWayAdapter2);
		mTwoWayView2.setOnItemClickListener(mTwoWayAdapter2);

		mHeaderLayout.setVisibility(View.VISIBLE);
		mAppLogoImageView.setVisibility(View.VISIBLE);

		mStickyHeaderLayout.setVisibility(View.GONE);
		mSkickyLogoImageView.setVisibility(View.GONE);

		String country = MyGlobalApp.START_SEARCH_LOCATION.replaceAll("[^a-zA-Z0-9]","");

		if (country.equalsIgnoreCase("BritishVirginIslands")) {
			country = "BVI";
		}
		else if (country.equalsIgnoreCase("CaymanIslands")) {
			country = "Cayman";
		}

		if ( MyGlobalApp.SETTING_ENABLE_NEWS) {

			if (!MyGlobalApp.ONE_APP_SETTING)
			{
				if ( 1015 == MyGlobalApp.PUB_ID ) {
					if ( country.equalsIgnoreCase("Aruba") || country.equalsIgnoreCase("Belize")) {
						new mGetNewsTask().execute(String.format("http://apis.listings-hub.example/App/News/%s/", country));
					}
				}
				else {
					try {
						if ( country.equalsIgnoreCase("GuamFoodie") ) {
							new mGetGuamFoodieNewsTask().execute("https://feeds.feedblitz.com/guam/lifestyle/guam-foodie");
						}
						else if ( country.equalsIgnoreCase("Mason") ) {
							new mGetGoogleNewsTask().execute("https://www.vnews.com/SpecialPages/RSSHeadlines");
						}
						else {
							String GoogleNewsFeedUrl = String.format("https://news.google.com/news?geo=%s&output=rss", URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"));

							new mGetGoogleNewsTask().execute(GoogleNewsFeedUrl);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			else {
				new mGetNewsTask().execute(String.format("http://apis.listings-hub.example/App/News/%s/", country));
			}
		}

		if (MyGlobalApp.SETTING_ENABLE_MOVIE) {
			new mGetMovieListTask().execute(String.format("http://apis.listings-hub.example/App/Movies/%s/", country));
		}
		//Start flight processing at app launch
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		MyGlobalApp.mFlightStatusRetrivealTimeStamp = 0L;

		// A null display mode falls back to ribbon ("3") before it picks the flight container.
		// Earlier code in onCreate would already have thrown on null.
		if ( MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE == null) {
			MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE = "3";
		}
		// Mode 2 puts flights in the wheel container, mode 1 in the grid container, and any other
		// mode in the ribbon fragment.
		if (MyGlobalApp.SETTING_ENABLE_FLIGHT) {
			if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("2")) {
				ft.replace(R.id.iFlightItemsFragmantContainer, FragmentFlightStatus.newInstance(2));
			}
			else if ( MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("1")) {
				ft.replace(R.id.iFlightItemsFragmantContainer2, FragmentFlightStatus.newInstance(1));
			}
			else {
				ft.replace(R.id.flightStatusMainFragment, FragmentFlightStatus.newInstance(3));
			}
		}
		if (MyGlobalApp.SETTING_ENABLE_MOVIE) {
			ft.replace(R.id.moviesMainFragment, FragmentRibbonMovies.newInstance());
		}
		if (MyGlobalApp.SETTING_ENABLE_NEWS) {
			ft.replace(R.id.newsMainFragment, FragmentNews.newInstance());
		}
		// Unlike the click handlers, this uses plain commit, which is safe because onCreate runs
		// before state is saved.
		ft.commit();

		updateCityWeather();

		if (MyGlobalApp.mShowBannerOnHomepageBottom) {

			try {
				String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				String limitNumber = "";
				// The limitlog parameter is added only for a positive limit. For example, 5 adds
				// "&limitlog=5".
				if ( MyGlobalApp.mLimitBannerLogNumber > 0) {
					limitNumber = String.format("&limitlog=%d", MyGlobalApp.mLimitBannerLogNumber);
				}
				// From API 11 the task runs on the thread pool, so it does not queue behind the
				// other AsyncTasks started above.
				if (Build.VERSION.SDK_INT >= 11) {
					new mGetHomePageBannersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , String.format("%s?action=get&adtypeid=7&pubid=%d&appid=%d&deviceid=%s&devicetype=21&key=%s&n=%d%s", "https://api.directory-ads.example/api/ads/index.php",
							MyGlobalApp.PUB_ID, MyGlobalApp.SEARCH_APP_ID,
							URLEncoder.encode(android_id, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"),
							MyGlobalApp.mDealSearchKey,
							MyGlobalApp.mHomeBannerNumber, limitNumber));
				}
				else
				{
					new mGetHomePageBannersTask().execute(
							String.format("%s?action=get&adtypeid=7&pubid=%d&appid=%d&deviceid=%s&devicetype=21&key=%s&n=%d%s", "https://api.directory-ads.example/api/ads/index.php",
									MyGlobalApp.PUB_ID, MyGlobalApp.SEARCH_APP_ID,
									URLEncoder.encode(android_id, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"),
									MyGlobalApp.mDealSearchKey,
									MyGlobalApp.mHomeBannerNumber, limitNumber));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		else {
			// This guarantees a non-null list when home banners are off.
			mImprintADBannerList = new ArrayList<ImprintADDeal>();
		}

		mbannerBottomCloseButton = (ImageButton)findViewById(R.id.banner_bottom_close_button);
		mbannerBottomCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				YwAds.hideBannerAnimation(MainActivity.this, mBannerBottomPanel);
			}
		});

		// The popup banner views are registered with YwAds before retrievePopupAds runs, so the
		// ads have views to fill.
		if (MyGlobalApp.mShowPopupBannerOnHomepage) {
			YwAds.setMainActivity(this);

			YwAds.setMainImageButton((ImageButton)findViewById(R.id.banner_bottom_image));
			YwAds.setMainBannerBottom(mBannerBottomPanel);
			YwAds.setMainCopyText((TextView)findViewById(R.id.banner_bottom_copytext));
			YwAds.setMainHeadlineText((TextView)findViewById(R.id.banner_bottom_headlinetext));

			YwAds.setIsOnHomeScreen();

			MyGlobalApp.retrievePopupAds();
		}
	}

}
