package com.calletec.android;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calletec.android.twoway.TwoWayView;
import com.mobileapptracker.MobileAppTracker;
import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import androidx.fragment.app.FragmentTransaction;
import java.net.URLEncoder;
import java.util.Locale;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import java.io.UnsupportedEncodingException;
import net.simonvt.menudrawer.Position;
import org.json.JSONObject;
import ywads.YwAds;
import android.widget.Toast;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.woopra.tracking.android.Woopra;
import com.woopra.tracking.android.WoopraEvent;
import com.woopra.tracking.android.WoopraTracker;
import java.util.Arrays;
import android.os.Looper;
import android.graphics.Bitmap;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.content.ActivityNotFoundException;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import androidx.fragment.app.FragmentManager;
import java.net.URL;
import java.net.URLConnection;
import android.util.Patterns;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import org.json.JSONArray;
import androidx.fragment.app.Fragment;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import java.util.List;

/**
 * Main screen activity. Among other things it runs the home banner rotation
 * and its show/hide animations.
 * Home screen activity: it hosts the shortcut ribbon, the keyword suggestion list and the location
 * search list, and reacts to scroll, location and touch callbacks.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends FragmentActivity implements ScrollViewListener, LocationListener, View.OnTouchListener
{
	private boolean mEnableGoogleAnalytics=false;
	
	LayoutInflater 			mAppInflater;	
    LinearLayout 			mSubBannerVerticalView,mBannerBottomPanel,mWheelFunctionLayout;

	ImageButton mbannerBottomCloseButton;
    RelativeLayout mDisplayControlerContainerLayout, mainKeywordView,mHomeBannerBottomContainer, mStickyHeaderLayout ;
    LinearLayout mRibbonControlerLayout;
    TextView mTxtReminder;

    InfoPages_ViewFlipper mWheelViewFlipper;
    private InfoPages_ViewFlipper bannerViewFlipper;
    RotaryWheelView mWheelView;
 
    LinearLayout mWheelDealssContainer;
    ImageView mWheelHomeImage,mWheelMovieImage,mWheelFlightImage,mWheelWeatherImage,mWheelGasPriceImage,mWheelNewsImage,mWheelBlogImage;
  
    LinearLayout mMovieRibbonFragment, mFlightItemsFragmantContainer,mFlightItemsFragmantContainer2, mMovieItemsFragmantContainer,mNewsItemsFragmantContainer;
    LinearLayout mMovieItemsFragmantContainer2,mNewsItemsFragmantContainer2, mNewsMainFragment,mStickyInputLocationLayout;   
    RelativeLayout mFlipWheelViewLayout,mFlipWheelViewLayout2;
 
    RelativeLayout mHeaderLayout;
    LinearLayout mInputLocationLayout,mInputOneAppLocationLayout,mInputKeywordLayout;
    RelativeLayout mFlipGridViewLayout,mFlipGridViewLayout2;
    Button mSearchLocationbutton, mSearchKeywordbutton;
    public Drawable mEditTextDrawablRight;
    
    LinearLayout   mStickyInputOneAppLocationLayout,mStickyInputOneAppLocationContainer,mStickyInputKeywordLayout;
    ScrollView mStickyTwoWayViewContainer;
    public MenuDrawer mDrawer;
    private Handler mAppDataHandler;
 	long locationUpdateSystemTime;
 	  
    LinearLayout mHintHomePagePanel, mHintCountryPagePanel;

    InfoPages_ViewFlipper mGridViewFlipper;
    ImageView mGridHomeImage;
    ImageView mDrawermenuToggle, mBottomFilledImageView, mRefreshRibbonButton;
    ImageView mCurrentLocationButton,mCurrentLocationButton2,mMapMicButton,mMapMicButton2,mSearchGoButton,mSearchGoButton2;
    ImageView mStickyDrawermenuToggle,mStickyOneAppEditImage, mStickyHeaderSearch,mStickysearchgoIconButton1,mStickysearchgoIconButton2,mStickysearchgoIconButton3,mStickyDividorImage,  mSkickyLogoImageView;
    ShortcutGridAdapter mShortcutGridAdapter;
    ExpandableHeightGridView shortcutGridView;

    ImageView mHomeBgImagView; 
    private ImageView bannerImgView1,bannerImgView2,bannerImgView3;
    
    TwoWayView mTwoWayView, mTwoWayView2;
    ImageView mAppLogoImageView;    
    LinearLayout containerInputPanelLayout,inputWrapperPanelLayout,inputWrapperPanelLayout2, inputPanelLayout;
    RelativeLayout containerInputLayout;
    ImageView mHomeBannerCloseButton;
    MyTwoWayAdapter mTwoWayAdapter,mTwoWayAdapter2;
   
    LinearLayout mCityDirectoryContainer;
    TextView  mHintHomePageTextView,mResidentialTextview,mBusinessTextview,mHintCountryPageTextView,mOneAppLocationtextView,mStickyOneAppLocationtextView;
    
    EditText mSearchKeyworkEditText, mSearchLocationEditText;
	ObservableScrollView containerScrollview;
	
    ImageView mHintHomePageImageView, mHintCountryPageImageView;
    private Tracker 					mTracker=null;	
    private ListView               mDrawerListView,mLocationListView,mKeywordListView;
    DrawerListAdapter mDrawerListViewArrayAdapter;
    ProgressBar mProgressbar;  
    private LocationManager 		mLocationManager;  
 	LocationListener          		mLocationNetworkListener;
 	private Spinner  mOneApplocationSpinner;
 	
 	public MobileAppTracker mobileAppTracker=null;
	SharedPreferences  mAppPrefs;
	ArrayList<ImprintADDeal> mImprintADBannerList;
	Imprint myBannerImprint;
	
	
	int mBannerIndex=-1;
	int hasShownHomeBannerNumber=0;
	String homebannerLogIDs="";
	int mLimitLogs=0;
	
	
	
	String bannerSearchCity=null;

	boolean mIsAnimating=false;
	
    ArrayList<MovieItem> mMovieList;
    ArrayList<GeoLocation> mGeoLocationList;
    /**
     * Holds the ribbon position last clicked; -1 means no shortcut has been chosen yet.
     */
    private int mTwowayIndex=-1;
    
    private int mGridItemSelectIndex = 0;
    boolean isCityLocationNeedToWait = false;
    boolean  isRetrievingData=false;
    
    ArrayList<NewsItem> mNewsList;
	boolean mInputAnimationTop=false; 
	int mHeaderHeight=0;   	
	int mStatusBarHeight;
	int mAvailableContentHeight=-1;
	int mImageMinPadding=-1;
	boolean needToHideScrollView=false;
   
	private boolean isFirstBound=true;	
	private boolean isRebrandAppOrRefreshing =false;
	double mDeviceDensity=1.5;
	
    /**
     * Grows as ribbon cells are bound in fit mode 2 so every label gets the same line count as the
     * tallest one; it is reset only when a new ribbon adapter is built.
     */
	int mRibbonMaxLines=1;
	int mGridMaxLines=1;
	
	boolean isBlockedScrollView=false;
	
	public GestureDetector mWheelGestureDetector= null;
	public GestureDetector mGridGestureDetector= null;
	
	public boolean mIsViewSwipeRight=false;
	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Banner rotation tick, run on mAppDataHandler and re-posted every 4500 ms while the list
	 * holds more than one deal. With zero or one deal it does nothing and does not re-post, so the
	 * rotation stops.
	 */
	final Runnable mBannerUpdateResults = new Runnable() {
	       public void run() 
	       {
	    	   // A single banner never rotates. A null list also stops the loop here rather than
	    	   // throwing.
	    	   if(mImprintADBannerList!=null && mImprintADBannerList.size()>1)
	    	   {
	    		   // A deal's coupon ID is collected only while mLimitLogs is below 1 and before
	    		   // every banner has been shown once. After the first full pass no more IDs are
	    		   // added. mBannerIndex must already point at a valid deal here, since the list
	    		   // is read directly with it.
	    		   if(mLimitLogs<1  && (hasShownHomeBannerNumber<mImprintADBannerList.size()))
	    		   {
	    			   ImprintADDeal deal = mImprintADBannerList.get(mBannerIndex);
		    		   
	    			   // This compares references, not contents. It holds only while
	    			   // homebannerLogIDs still refers to the initial "" literal. IDs are joined
	    			   // with ';', for example "12", then "12;37".
	    			   if(homebannerLogIDs=="")
		    			   homebannerLogIDs=""+deal.getCouponID();
		    		   else
		    			   homebannerLogIDs= String.format("%s;%d", homebannerLogIDs,deal.getCouponID());
	    		   }
	    		   
	    		   // mLimitLogs counts down skipped ticks. Each tick while it is positive
	    		   // suppresses ID collection and uses up one unit.
	    		   if (mLimitLogs>0)
	    			   mLimitLogs--;
	    		   
	    		   // hasShownHomeBannerNumber keeps growing after the first pass. The equality
	    		   // check below therefore fires only once, when it first reaches the list size.
	    		   hasShownHomeBannerNumber++;
	    		   
	    		   // After exactly one full pass, the collected IDs are reported once.
	    		   if(hasShownHomeBannerNumber==mImprintADBannerList.size())	
	    		   {
	    			   LogViewBanners(homebannerLogIDs);
	    			   
	    			   // If the banner is not set to loop, the hide runnable is posted and this
	    			   // tick returns without re-posting itself. That ends the rotation.
	    			   if(!MyGlobalApp.mHomebannerLoopContinuous)	
	    			   {
	    				   //Hide.
	    				   mAppDataHandler.post(mHideHomeBannerUpdateResults); 

	    				   return;
	    			   }
	    		   }  
	    		   
	    		   int count = mImprintADBannerList.size();
	    		   // With two deals the flipper only moves between its first two children. It
	    		   // steps back to child 0 instead of advancing, so the third child is never
	    		   // reached.
	    		   if (count == 2 && mBannerIndex > 0) {
	    			   bannerViewFlipper.showPrevious();
	    			   mBannerIndex =0;
	    		   }
	    		   else {

	    		       // Preload the banner that comes up two steps ahead into the next free flipper child
	    		       if(count>3){
	    		    	   DisplayMetrics  displayMetrics = new DisplayMetrics();

		    			   getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		    			   // This assumes bannerViewFlipper holds exactly three children that map
		    			   // to bannerImgView1..3 in order.
		    			   int showChildIndex = ( bannerViewFlipper.getDisplayedChild() + 2) %3;
		    			   int showDealIndex= (mBannerIndex+2)%count;
		    			   
		    			   int width=0;
		    			   
		    			   // A width of 0 is passed when scale-to-fit is off. The height is always
		    			   // 60 dp converted to pixels, for example 90 px at density 1.5.
		    			   if(MyGlobalApp.mBannerImageScaleToFit)
		    	    			width=displayMetrics.widthPixels;
		    	    		else
		    	    			width=0;

		    	    	   int height=(int)(60*displayMetrics.density);

		    			   try
		    			   {
		    				   if(showChildIndex==0){
		    					   // The tag "b" plus the deal index lets a touch on the image
		    					   // find which deal it shows.
		    					   bannerImgView1.setTag(R.id.tag_banner_touch,"b"+showDealIndex);
		    					   BitmapManager.INSTANCE.loadBitmap(mImprintADBannerList.get(showDealIndex).getCouponURL(), bannerImgView1, width, height, true, null);
		    				   }else if(showChildIndex==1){
		    					   bannerImgView2.setTag(R.id.tag_banner_touch,"b"+showDealIndex);
		    					   BitmapManager.INSTANCE.loadBitmap(mImprintADBannerList.get(showDealIndex).getCouponURL(), bannerImgView2, width, height, true, null);
		    				   }else {
		    					   bannerImgView3.setTag(R.id.tag_banner_touch,"b"+showDealIndex);
		    					   BitmapManager.INSTANCE.loadBitmap(mImprintADBannerList.get(showDealIndex).getCouponURL(), bannerImgView3, width, height, true, null);
		    				   }
		    			   }catch(Exception e){
								   e.printStackTrace();
		    			   }catch (OutOfMemoryError e) { 

		    				   System.gc();
		    			   
		    			   } 
		    		   } 
		    		   
		    		   // The flipper and mBannerIndex advance together. The modulo keeps the index
		    		   // in the range 0..count-1.
		    		   bannerViewFlipper.showNext();
		    		   mBannerIndex++;
		    		   mBannerIndex%=count;
	    			}
	    		   
	    		   // Re-posting is what keeps the loop alive. Removing this callback from the
	    		   // handler stops the rotation.
	    		   mAppDataHandler.postDelayed(this, 4500);
	    	   }
	        }
	    };
	
	
	
	
	/**
	 * Hides the home banner container. It first calls HideBannerCircularPost, then plays an exit
	 * animation chosen by mHomeBannerAnimationOption (1 means fade). Otherwise the animation
	 * depends on mHomeBannerPosition (0, 1, or any other value) and, for position 1, on
	 * mHomeBannerLoopAnimationOption. The container becomes INVISIBLE only when the animation
	 * ends. Any exception is swallowed.
	 */
	final Runnable mHideHomeBannerUpdateResults = new Runnable() {
	       public void run() 
	       {
			   try {
				   HideBannerCircularPost();

				   if (1 == MyGlobalApp.mHomeBannerAnimationOption) {
					   Animation animLayout = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out);
					   animLayout.setAnimationListener(new Animation.AnimationListener() {

						   @Override
						   public void onAnimationEnd(Animation animation) {

							   // The animation is cleared before the visibility change so the view
							   // does not snap back to its pre-animation state.
							   mHomeBannerBottomContainer.clearAnimation();
							   mHomeBannerBottomContainer.setVisibility(View.INVISIBLE);
						   }

						   @Override
						   public void onAnimationRepeat(Animation animation) {
						   }

						   @Override
						   public void onAnimationStart(Animation animation) {
						   }

					   });
					   mHomeBannerBottomContainer.startAnimation(animLayout);
				   } else {
					   if (MyGlobalApp.mHomeBannerPosition == 0) {
						   Animation animLayout = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_bottom_banner_top_bottom);
						   animLayout.setAnimationListener(new Animation.AnimationListener() {

							   @Override
							   public void onAnimationEnd(Animation animation) {

								   mHomeBannerBottomContainer.clearAnimation();
								   mHomeBannerBottomContainer.setVisibility(View.INVISIBLE);
							   }

							   @Override
							   public void onAnimationRepeat(Animation animation) {
							   }

							   @Override
							   public void onAnimationStart(Animation animation) {
							   }

						   });
						   mHomeBannerBottomContainer.startAnimation(animLayout);
					   }
					   else if (1 == MyGlobalApp.mHomeBannerPosition) {
						   if (1 == MyGlobalApp.mHomeBannerLoopAnimationOption) {
							   Animation animLayout = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_right_fast_out);
							   animLayout.setAnimationListener(new Animation.AnimationListener() {

								   @Override
								   public void onAnimationEnd(Animation animation) {

									   mHomeBannerBottomContainer.clearAnimation();
									   mHomeBannerBottomContainer.setVisibility(View.INVISIBLE);
								   }

								   @Override
								   public void onAnimationRepeat(Animation animation) {
								   }

								   @Override
								   public void onAnimationStart(Animation animation) {
								   }

							   });
							   mHomeBannerBottomContainer.startAnimation(animLayout);

						   } else if (MyGlobalApp.mHomeBannerLoopAnimationOption == 0) {
							   Animation animLayout = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_left_fast_out);
							   animLayout.setAnimationListener(new Animation.AnimationListener() {

								   @Override
								   public void onAnimationEnd(Animation animation) {

									   mHomeBannerBottomContainer.clearAnimation();
									   mHomeBannerBottomContainer.setVisibility(View.INVISIBLE);
								   }

								   @Override
								   public void onAnimationRepeat(Animation animation) {
								   }

								   @Override
								   public void onAnimationStart(Animation animation) {
								   }

							   });
							   mHomeBannerBottomContainer.startAnimation(animLayout);
						   }
					   } else {
						   Animation animLayout = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_top_banner_bottom_top);
						   animLayout.setAnimationListener(new Animation.AnimationListener() {

							   @Override
							   public void onAnimationEnd(Animation animation) {

								   mHomeBannerBottomContainer.clearAnimation();
								   mHomeBannerBottomContainer.setVisibility(View.INVISIBLE);
							   }

							   @Override
							   public void onAnimationRepeat(Animation animation) {
							   }

							   @Override
							   public void onAnimationStart(Animation animation) {
							   }

						   });
						   mHomeBannerBottomContainer.startAnimation(animLayout); }
				   }
			   }catch (Exception e){

			   }
	       }
	    };
	    
	 /**
	  * Shows the home banner container. It first calls ShowBannerCircularPost, then plays the
	  * entry animation that mirrors the matching hide animation. Any exception is swallowed.
	  */
	 final Runnable mShowHomeBannerUpdateResults = new Runnable() {
	       public void run() 
	       {
			try {
				ShowBannerCircularPost();

				// The entry animation runs only when the container is INVISIBLE, so a repeated
				// show on a visible banner does not replay it. The ShowBannerCircularPost call
				// above still runs either way.
				if (mHomeBannerBottomContainer.getVisibility() == View.INVISIBLE) {


					if (1 == MyGlobalApp.mHomeBannerAnimationOption) {

						Animation animLayout = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_in);
						animLayout.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationEnd(Animation animation) {

								mHomeBannerBottomContainer.clearAnimation();
								mHomeBannerBottomContainer.setVisibility(View.VISIBLE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationStart(Animation animation) {
							}

						});
						mHomeBannerBottomContainer.startAnimation(animLayout);
					} else {
						if (MyGlobalApp.mHomeBannerPosition == 0) {

							Animation animLayout = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_bottom_banner_bottom_top);
							animLayout.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationEnd(Animation animation) {

									mHomeBannerBottomContainer.clearAnimation();
									mHomeBannerBottomContainer.setVisibility(View.VISIBLE);
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationStart(Animation animation) {
								}

							});
							mHomeBannerBottomContainer.startAnimation(animLayout);
						} else if (1 == MyGlobalApp.mHomeBannerPosition) {
							if (1 == MyGlobalApp.mHomeBannerLoopAnimationOption) {

								Animation animLayout = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_right_fast_in);
								animLayout.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationEnd(Animation animation) {

										mHomeBannerBottomContainer.clearAnimation();
										mHomeBannerBottomContainer.setVisibility(View.VISIBLE);
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}

									@Override
									public void onAnimationStart(Animation animation) {
									}

								});
								mHomeBannerBottomContainer.startAnimation(animLayout);

							} else {

								Animation animLayout = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_left_fast_in);
								animLayout.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationEnd(Animation animation) {

										mHomeBannerBottomContainer.clearAnimation();
										mHomeBannerBottomContainer.setVisibility(View.VISIBLE);
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}

									@Override
									public void onAnimationStart(Animation animation) {
									}

								});
								mHomeBannerBottomContainer.startAnimation(animLayout);
							}
						} else {
							// Slide in from the top
							Animation animLayout = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_top_banner_top_bottom);
							animLayout.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationEnd(Animation animation) {

									mHomeBannerBottomContainer.clearAnimation();
									mHomeBannerBottomContainer.setVisibility(View.VISIBLE);
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationStart(Animation animation) {
								}

							});
							mHomeBannerBottomContainer.startAnimation(animLayout);


						}
					}
				}
			} catch (Exception e) {

			}
	       }
	    };



	

	final Runnable mRebrandUpdateTask = new Runnable() {
		public void run() {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			
			if (MyGlobalApp.SETTING_ENABLE_NEWS == true) {

				transaction.replace(R.id.newsMainFragment, FragmentNews.newInstance());
			}
			if (MyGlobalApp.SETTING_ENABLE_MOVIE == true) {
				transaction.replace(R.id.moviesMainFragment, FragmentRibbonMovies.newInstance());
			}
			
			// State loss is allowed because this may run after the activity has saved its state,
			// where a plain commit would throw.
			transaction.commitAllowingStateLoss();
			
			// APP_ID is switched to SEARCH_APP_ID before any fetch below is started.
			MyGlobalApp.APP_ID = MyGlobalApp.SEARCH_APP_ID;

			// All non-alphanumeric characters are stripped, so "Cayman Islands" becomes
			// "CaymanIslands" before the short-name mapping and URL formatting.
			String mStartCity = MyGlobalApp.START_SEARCH_LOCATION.replaceAll("[^a-zA-Z0-9]", "");
			
			if (mStartCity.equalsIgnoreCase("BritishVirginIslands"))
			{
				mStartCity = "BVI";
			}
			else if (mStartCity.equalsIgnoreCase("CaymanIslands"))
			{
				mStartCity = "Cayman";
			}
			
			if (MyGlobalApp.SETTING_ENABLE_NEWS == true) {
				
				if (MyGlobalApp.ONE_APP_SETTING == false)
				{
					// With PUB_ID 1015, news is only fetched for Aruba and Belize; every other
					// city gets no news task.
					if (MyGlobalApp.PUB_ID == 1015)
					{
						if (mStartCity.equalsIgnoreCase("Aruba") == true || mStartCity.equalsIgnoreCase("Belize") == true)
							new mGetNewsTask().execute(String.format("http://apis.listings-hub.example/App/News/%s/", mStartCity));
					}
					else
					{
						try {
							
							if (mStartCity.equalsIgnoreCase("GuamFoodie"))
								new mGetGuamFoodieNewsTask().execute("https://feeds.feedblitz.com/guam/lifestyle/guam-foodie");
							else if (mStartCity.equalsIgnoreCase("Mason"))
								new mGetGoogleNewsTask().execute("https://www.vnews.com/SpecialPages/RSSHeadlines");
							else
							{
								// URLEncoder encodes spaces as "+", which is replaced with "%20"
								// for the query string. An unsupported charset name throws and
								// lands in the catch, so no news task starts.
								String mNewsUrl = String.format("https://news.google.com/news?geo=%s&output=rss", URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"));
								new mGetGoogleNewsTask().execute(mNewsUrl);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				else
				{	
					new mGetNewsTask().execute(String.format("http://apis.listings-hub.example/App/News/%s/", mStartCity));
				}

			}

			if (MyGlobalApp.SETTING_ENABLE_MOVIE == true) {

				new mGetMovieListTask().execute(String.format("http://apis.listings-hub.example/App/Movies/%s/", mStartCity));
			}

			// Settings prefetch runs whatever the news and movie flags are.
			new PrefetchSettingData().execute();
			
		}
	};

	final Runnable mHideHintOnHomePageTask = new Runnable() {
		public void run() {
			final Animation animationFadeout = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out);

			animationFadeout.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {

					// The GONE change is posted to the UI thread after the fade, so the panel does
					// not flash back after the animation clears.
					runOnUiThread(new Runnable() {
						public void run() {
							mHintHomePagePanel.clearAnimation();
							mHintHomePagePanel.setVisibility(View.GONE);
						}
					});

				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
					// The hint is marked as seen when the fade starts, so it stays dismissed even
					// if the animation never finishes.
					MyGlobalApp.mHintOnHomePage = true;
					MyGlobalApp.setHintOnHomePage();
				}

			});
			mHintHomePagePanel.startAnimation(animationFadeout);
		}
	};

	final Runnable mHideHintOnCountryPageTask = new Runnable() {
		public void run() {
			final Animation animationFadeout = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out);

			animationFadeout.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {

					runOnUiThread(new Runnable() {
						public void run() {
							mHintCountryPagePanel.clearAnimation();
							mHintCountryPagePanel.setVisibility(View.GONE);
						}
					});

				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
					MyGlobalApp.mHintOnSelectCountryPage = true;
					MyGlobalApp.setHintOnSelectCountryPage();
				}

			});
			mHintCountryPagePanel.startAnimation(animationFadeout);
		}
	};

	final Runnable mShowHintOnCountryPageTask = new Runnable() {
		public void run() {
			// Showing the country hint also marks the home hint as seen and hides it, so only one
			// hint panel is visible.
			MyGlobalApp.mHintOnHomePage = true;
			MyGlobalApp.setHintOnHomePage();
			mHintHomePagePanel.setVisibility(LinearLayout.GONE);
			// The country hint is shown only if it has not been dismissed before.
			if (MyGlobalApp.mHintOnSelectCountryPage == false) {
				mHintCountryPagePanel.setVisibility(LinearLayout.VISIBLE);
			}
		}
	};


	private Runnable mPostNewsUpdateTask = new Runnable() {
		public void run() {

			DisplayMetrics dm = getResources().getDisplayMetrics();
			double wheelHeight;

			// Height of the home wheel button, scaled for the screen density
			BitmapFactory.Options mOptions = new BitmapFactory.Options();
			mOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), R.drawable.wheel_page_home, mOptions);
			// Only the bounds are decoded, so outHeight is the bitmap height in pixels without
			// loading it. A 64-pixel image is divided by 1.5, any other by 3.0; at density 2.0, 64
			// gives 64 * 2.0 / 1.5 = 85 after the int cast.
			if ((mOptions.outHeight) == 64) {
				wheelHeight = (((mOptions.outHeight) * dm.density) / 1.5);
			} else {
				wheelHeight = (((mOptions.outHeight) * dm.density) / 3.0);
			}

			final int pageWheelMenyHeight = (int) wheelHeight;

			mAppDataHandler.post(new Runnable() {
				public void run() {
					// This runs later on the handler, so a finishing activity skips the fragment
					// transaction and the view changes.
					if (MainActivity.this.isFinishing() == false) {

						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						// Both containers are built from the same mNewsList; only the second gets
						// a height limit.
						transaction.replace(R.id.iNewsItemsFragmantContainer, FragmentNewsList.newInstance(mNewsList, false, 0));
						// The second list gets the space left below the wheel and a fixed
						// dimension. If mAvailableContentHeight is still -1 or small, this height
						// comes out negative.
						transaction.replace(R.id.iNewsItemsFragmantContainer2, FragmentNewsList.newInstance(mNewsList, true, mAvailableContentHeight - pageWheelMenyHeight - getResources().getDimensionPixelSize(R.dimen.fifty_eight_dp)));
						transaction.commitAllowingStateLoss();

						mNewsItemsFragmantContainer.setVisibility(View.VISIBLE);
						mNewsItemsFragmantContainer2.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	};

	private Runnable mPostMovieUpdateTask = new Runnable() {
		public void run() {

			DisplayMetrics dm = getResources().getDisplayMetrics();
			double wheelHeight;

			// Height of the home wheel button, scaled for the screen density
			BitmapFactory.Options mOptions = new BitmapFactory.Options();
			mOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), R.drawable.wheel_page_home, mOptions);
			// Same wheel height calculation as the news task, so both pairs of lists size
			// themselves alike.
			if ((mOptions.outHeight) == 64) {
				wheelHeight = (((mOptions.outHeight) * dm.density) / 1.5);
			} else {
				wheelHeight = (((mOptions.outHeight) * dm.density) / 3.0);
			}

			final int pageWheelMenyHeight = (int) wheelHeight;

			mAppDataHandler.post(new Runnable() {
				public void run() {
					if (MainActivity.this.isFinishing() == false) {

						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						transaction.replace(R.id.iMovieItemsFragmantContainer, FragmentMovieList.newInstance(mMovieList, false, 0));
						transaction.replace(R.id.iMovieItemsFragmantContainer2, FragmentMovieList.newInstance(mMovieList, true, mAvailableContentHeight - pageWheelMenyHeight - getResources().getDimensionPixelSize(R.dimen.fifty_eight_dp)));
						transaction.commitAllowingStateLoss();

						mMovieItemsFragmantContainer.setVisibility(View.VISIBLE);
						mMovieItemsFragmantContainer2.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	};

	final Runnable mHideProgressTask = new Runnable() {
		@Override
		public void run() {

			mProgressbar.setVisibility(View.INVISIBLE);

		}
	};

	private Runnable mPostFromWheelUpdateTask = new Runnable() {
		public void run() {

			// The typed keyword is saved before the search screen opens, so it is read from
			// MyGlobalApp there.
			MyGlobalApp.mSearchKeyword = mSearchKeyworkEditText.getText().toString();
			MyGlobalApp.saveSearchKeyword();
			mSearchKeyworkEditText.clearFocus();

			// View states are restored before ListMapActivity starts.
			restoreViewStates();

			MyGlobalApp.mRefreshSearch = true;

			HideBannerCircularPost();

			Bundle extras = new Bundle();
			Intent i = new Intent(MainActivity.this, ListMapActivity.class);
			i.putExtras(extras);

			startActivity(i);

		}
	};

	final Runnable mVoiceRecognitionTask = new Runnable() {
		public void run() {

			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, String.format(Locale.getDefault(), "Example: %s", "Restaurants"));
			// 1234 is the request code the recognition result comes back with in onActivityResult.
			startActivityForResult(intent, 1234);

			mProgressbar.setVisibility(View.INVISIBLE);

		}
	};

	private Runnable mLocationUpdateTask = new Runnable() {
		public void run() {

			Log.e("mLocationUpdateTask :", "LocationService: " + MyGlobalApp.mDefaultHomeLocationString);

			// only use the GPS location if the location has not been specified
			if (MyGlobalApp.mIsSearchLocationFixed == false)
			{
				MyGlobalApp.mSearchHomeLocationString = MyGlobalApp.mDefaultHomeLocationString;
				MyGlobalApp.mSearchHomeLocationLatitudeE6 = MyGlobalApp.mDefaultHomeLocationLatitudeE6;
				MyGlobalApp.mSearchHomeLocationLongitudeE6 = MyGlobalApp.mDefaultHomeLocationLongitudeE6;
				
				MyGlobalApp.saveSearchLocation();
			}

			if (MyGlobalApp.mSearchCityHasWhitePages == true) {

				mSubBannerVerticalView.setVisibility(LinearLayout.VISIBLE);
			} else {

				mSubBannerVerticalView.setVisibility(LinearLayout.GONE);

				// Without white pages, the search option is reset to 0 and saved, so a stale
				// choice does not carry over.
				MyGlobalApp.mPageSearchOptionType = 0;
				MyGlobalApp.saveSearchOptionType();

				try {

					String mDefaultColor = "#333333";
					String mDefaultColorGray = "#666666";

					// The configured colours replace the defaults only when they are non-empty. A
					// malformed colour string makes parseColor throw, and the catch leaves the
					// previous text colours.
					if (MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER != null && MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER.length() > 0) {
						mDefaultColor = MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER;
					}

					if (MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY != null && MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY.length() > 0) {
						mDefaultColorGray = MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY;
					}

					mBusinessTextview.setTextColor(Color.parseColor(mDefaultColor));
					mResidentialTextview.setTextColor(Color.parseColor(mDefaultColorGray));

				} catch (Exception ex) {

				}

			}

			mSearchKeyworkEditText.setText(MyGlobalApp.mSearchKeyword);
			mSearchKeyworkEditText.clearFocus();

			
			String mWhereDisplayString = "";
			if (MyGlobalApp.mHasSearchCityList)
			{
				// The index is range-checked against the display list; if it is out of range, the
				// field shows an empty string and the placeholder.
				if (MyGlobalApp.SEARCH_CITY_INDEX < MyGlobalApp.SEARCH_LOCATION_DISPLAY.size())
				{
					mWhereDisplayString = MyGlobalApp.SEARCH_LOCATION_DISPLAY.get(MyGlobalApp.SEARCH_CITY_INDEX);
				}
			}
			else mWhereDisplayString = MyGlobalApp.mSearchHomeLocationString;
			
			mSearchLocationEditText.setText(mWhereDisplayString);
			// An empty or null display string shows the placeholder text on the button instead.
			if (mWhereDisplayString == null || mWhereDisplayString.length() == 0){
				mSearchLocationbutton.setText(MyGlobalApp.SETTING_WHERE_PLACE_HOLDER_TEXT);
			}
			else mSearchLocationbutton.setText(mWhereDisplayString);
			
			mSearchLocationEditText.clearFocus();
			mSearchKeywordbutton.setText(MyGlobalApp.mSearchKeyword);

			updateCityWeather();

			if (MyGlobalApp.mShowCoveredDirectoryFeature)
			{
				try {
					// The flag is set before the directory task starts and cleared again if
					// building the request fails. mSearchImprintTask also clears it.
					isCityLocationNeedToWait = true;
					// The parameter is sent as "a=" plus the encoded location, with "%20" for
					// spaces.
					new mGetCityDirectoryTask().execute(String.format("a=%s", URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
				} catch (Exception e) {
					e.printStackTrace();
					isCityLocationNeedToWait = false;
				}


			}
			else
				mAppDataHandler.post(mSearchImprintTask);
		}
	};

	final Runnable mSearchImprintTask = new Runnable() {
		public void run() {
			isCityLocationNeedToWait = false;
			
			mProgressbar.setVisibility(View.INVISIBLE);

			MyGlobalApp.mSearchKeyword = mSearchKeyworkEditText.getText().toString();
			
			MyGlobalApp.saveSearchKeyword();
			
			mSearchKeywordbutton.setText(MyGlobalApp.mSearchKeyword);

			restoreViewStates();

			mSearchKeyworkEditText.clearFocus();
			
			// ListMapActivity opens only for a non-empty keyword; otherwise the home screen stays
			// with the views restored.
			if (MyGlobalApp.mSearchKeyword != null && MyGlobalApp.mSearchKeyword.length() > 0)
			{
				HideBannerCircularPost();
				MyGlobalApp.mRefreshSearch = true;
	
				Intent i = new Intent(MainActivity.this, ListMapActivity.class);
				startActivity(i);
	
			}
		}
	};


    //Search Keywords and auto complete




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
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // URLEncoder turns spaces into '+', so replaceAll rewrites them as %20
                            // for the path-style query. Example: "car rental" becomes
                            // "car%20rental". Spaces in START_SEARCH_LOCATION become hyphens
                            // instead, and that value is not URL-encoded.
                            new mKeywordSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.format("%s/callback?gp=%s&pa=%s%s&f=what&go=%s&s=-20", MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, MyGlobalApp.START_SEARCH_LOCATION.replace(" ", "-"), SearchBookCh, URLEncoder.encode(keywords, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                        } else {
                            new mKeywordSearchTask().execute(String.format("%s/callback?gp=%s&pa=%s%s&f=what&go=%s&s=-20", MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, MyGlobalApp.START_SEARCH_LOCATION.replace(" ", "-"), SearchBookCh, URLEncoder.encode(keywords, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new mKeywordSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.format("%s/callback?gp=1015.1&pa=Jamaica%s&f=what&go=%s&s=-20", MyGlobalApp.SearchServerURL, SearchBookCh, URLEncoder.encode(keywords, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                    } else {
                        new mKeywordSearchTask().execute(String.format("%s/callback?gp=1015.1&pa=Jamaica%s&f=what&go=%s&s=-20", MyGlobalApp.SearchServerURL, SearchBookCh, URLEncoder.encode(keywords, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                    }
                } else {
                    // When a book ID is set, the search goes by book (b=) in place of the home
                    // location (pa=).
                    if (MyGlobalApp.mSearchBookID != null && MyGlobalApp.mSearchBookID.length() > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new mKeywordSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.format(Locale.getDefault(), "%s/callback?gp=%s&b=%s%s&f=what&go=%s&s=-20", MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, MyGlobalApp.mSearchBookID, SearchBookCh, URLEncoder.encode(keywords, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                        } else {
                            new mKeywordSearchTask().execute(String.format(Locale.getDefault(), "%s/callback?gp=%s&b=%s%s&f=what&go=%s&s=-20", MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, MyGlobalApp.mSearchBookID, SearchBookCh, URLEncoder.encode(keywords, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20")));
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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
            isRetrievingData = true;
            try {

                String zoom_uri = "";
                String locationText;
                // With a city list the task is started with an empty string instead of a search
                // URL, so typed location text is ignored on this path.
                if (MyGlobalApp.mHasSearchCityList)
                    new mLocationSearchTask().execute("");
                else {
                    locationText = mSearchLocationEditText.getText().toString();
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

                    new mLocationSearchTask().execute(String.format(Locale.getDefault(), "%s/callback?gp=%s&f=W%s%s&s=-20", MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, URLEncoder.encode(locationText, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"), zoom_uri));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    };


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
				// Without the phone-state permission the device id is refused and left unset.
				try {
					String deviceId = telephonyManager.getDeviceId();
					mobileAppTracker.setDeviceId(deviceId);
				}
				catch (SecurityException e) {
				}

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
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		mProgressbar = (ProgressBar) findViewById(R.id.progressbar_large);
		// A colour of 0 with SRC_ATOP tints the spinner fully transparent.
		mProgressbar.getIndeterminateDrawable().setColorFilter(0, PorterDuff.Mode.SRC_ATOP);

		RelativeLayout.LayoutParams mProgressbarLayoutParams =  (RelativeLayout.LayoutParams) mProgressbar.getLayoutParams();
		// In addRule, RelativeLayout.TRUE (-1) turns a rule on and 0 turns it off. Here the bar is
		// centred and the bottom rule is cleared.
		mProgressbarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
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
			if (MyGlobalApp.ONE_APP_SETTING) {
				mAppDataHandler.postDelayed(mShowHintOnCountryPageTask, 5000);
			}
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
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ObjectAnimator scrollAnim;
					// The animation stops 2 px short of the target. The final scrollTo in
					// onAnimationEnd lands exactly on posY and raises needToHideScrollView only
					// after the motion is over.
					scrollAnim = ObjectAnimator.ofInt(containerScrollview, "scrollY", 0, scrollPosY-2 ).setDuration(300);

					scrollAnim.addListener(new Animator.AnimatorListener() {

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
					scrollAnim.start();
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
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ObjectAnimator scrollAnim;
					scrollAnim = ObjectAnimator.ofInt(containerScrollview, "scrollY", 0, posY -2 ).setDuration(300);

					scrollAnim.addListener(new Animator.AnimatorListener() {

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
					scrollAnim.start();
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
			homeBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			homeBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		}
		else if (MyGlobalApp.mHomeBannerPosition == 1) {
			homeBannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			homeBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			homeBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		}
		else {
			homeBannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			homeBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			homeBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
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
					FragmentTransaction ftWheelFlight = MainActivity.this.getSupportFragmentManager().beginTransaction();
					ftWheelFlight.replace(R.id.iFlightItemsFragmantContainer, FragmentFlightStatus.newInstance(2));
					ftWheelFlight.commitAllowingStateLoss();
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
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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




	
	
	


	//Grid View shortcuts
	//Wheel Fragments
	
	
	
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
			ArrayList<String> drawerItemsList = new ArrayList<> ( Arrays.asList(MyGlobalApp.mDrawerItems) );
			// The Admin entry and its divider are appended as a pair at the end of the list. The
			// removal branch takes off the last two items in reverse order, so Admin must stay the
			// final entry and the icon array must stay index-aligned with the items.
			if (MyGlobalApp.mLoginGlobalUser.getBusinessID() > 0) {
				if (!drawerItemsList.contains("Admin")) {					
					// An empty title with icon 0 shows as a divider header.
					drawerItemsList.add("");// Add a divider header
					imageIconArray.add(0);
					
					drawerItemsList.add("Admin");
					imageIconArray.add(R.drawable.slide_menu_admin);
                                        
					// The edited lists are written back to the global arrays only when they
					// change, so running this on every resume adds Admin at most once.
					MyGlobalApp.mDrawerItems = drawerItemsList.toArray(new String[drawerItemsList.size()]); 
					MyGlobalApp.mDrawerImageIcons = imageIconArray.toArray(new Integer[imageIconArray.size()]); 
				}
			}
			else {
				if (drawerItemsList.contains("Admin")) {					
					drawerItemsList.remove(drawerItemsList.size() - 1);
					imageIconArray.remove(imageIconArray.size() - 1);
					
					drawerItemsList.remove(drawerItemsList.size() - 1);// Remove the divider header
					imageIconArray.remove(imageIconArray.size() - 1);
                
					MyGlobalApp.mDrawerItems = drawerItemsList.toArray(new String[drawerItemsList.size()]); 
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
		if (doRefreshHomeScreen) {
			MyGlobalApp.CMS_SETTING_ALL_Variables_Refresh = false;
			recreate();
		}
		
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
		// The location updates that onCreate or a later request started end with the screen.
		mLocationManager.removeUpdates(this);
		mLocationManager.removeUpdates(mLocationNetworkListener);
		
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
				
				processVoiceContents(selectedWord, selectedWord.toLowerCase(Locale.getDefault()));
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


    // views

	


    @Override
    public void onScrollChanged(ObservableScrollView fancyScrollView, int x, int y, int oldx, int oldy) {
	    // Display mode "2" turns off all scroll-driven header and sticky panel behaviour.
	    if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("2")) return;
    	// We assume fancyScrollView is only the controlled ScrollView parent
    	fancyScrollView.scrollTo(x, y);

        int whereTopPos;
        int onScrollMargin; // when scrolling up or down.
        int leftRightMargin; // when scrolling up or down.
        int onScrollColorAlpha; // when scrolling up or down.

        int contentScrollingCompensate=0;

        // This package id gets a 10 pixel scroll threshold before the sticky header appears, and
        // its header backgrounds are recolored while scrolling.
        if (MainActivity.this.getPackageName().equalsIgnoreCase("com.essentialgay.www")) {
            contentScrollingCompensate = 10;
        }

        // The sticky header replaces the normal header and logo once y reaches the threshold;
        // mHeaderHeight then counts only the header's top edge because the header is GONE.
        if (MyGlobalApp.SETTING_STICKY_HEADER
                && y >= contentScrollingCompensate){ // sticky menu area

            mStickyHeaderLayout.setVisibility(View.VISIBLE);

            if (MainActivity.this.getPackageName().equalsIgnoreCase("com.essentialgay.www")) {
                if (MyGlobalApp.SETTING_HEADER_BG_COLOR != null && MyGlobalApp.SETTING_HEADER_BG_COLOR.length() > 0) {
                    mStickyHeaderLayout.setBackgroundColor(Color.parseColor(MyGlobalApp.SETTING_HEADER_BG_COLOR));
                }
                else {
                    mStickyHeaderLayout.setBackgroundResource(R.drawable.header_bg);
                }

            }


            mSkickyLogoImageView.setVisibility(View.VISIBLE);

            mHeaderLayout.setVisibility(View.GONE);
            mAppLogoImageView.setVisibility(View.GONE);
            mHeaderHeight = mHeaderLayout.getTop();
        }
        else{ // not sticky menu area
            mStickyHeaderLayout.setVisibility(View.GONE);
            mSkickyLogoImageView.setVisibility(View.GONE);
            mHeaderLayout.setVisibility(View.VISIBLE);
            mAppLogoImageView.setVisibility(View.VISIBLE);
            mHeaderHeight = mHeaderLayout.getTop() + mHeaderLayout.getHeight();
        }

        // whereTopPos is the scroll offset at which the search panel reaches the top of the
        // screen; every threshold below is measured from it.
        whereTopPos = mHeaderHeight + inputWrapperPanelLayout.getTop();

        // when scrolling, the alpha is near white as scroll down, default is translucent

        boolean shouldHideContainer = ((!MyGlobalApp.SETTING_STICKY_HEADER
                && !MyGlobalApp.SETTING_STICKY_WHAT
                && (
                      !MyGlobalApp.SETTING_STICKY_WHERE
                      ||
                      (MyGlobalApp.SETTING_HIDE_WHERE_BOX||MyGlobalApp.ONE_APP_SETTING)
                   )
                && !MyGlobalApp.SETTING_STICKY_RIBBON_BAR));
        // Between 0 and whereTopPos the panel fades and shrinks linearly. With whereTopPos 200 and
        // y 100: alpha 128 + 100*127/200 = 191, margin 20 - 10 = 10, side margin 10 - 5 = 5. At or
        // past whereTopPos it is fully opaque with no margins. If whereTopPos is 0, y is never
        // below it, so the division is not reached.
        if (y >= 0){
            if (y < whereTopPos){
                onScrollColorAlpha = 128 + y*127/whereTopPos;
                onScrollMargin = 20-y*20/whereTopPos;
                leftRightMargin = 10-y*10/whereTopPos;
            }
            else{
                onScrollMargin = 0;
                leftRightMargin = 0;
                onScrollColorAlpha = 255;
            }
        }
        else{
            onScrollMargin = 20; // the original margin of search box
            leftRightMargin = 10; // the original margin of search box
            onScrollColorAlpha = 128; // the translucent
        }

        if (MainActivity.this.getPackageName().equalsIgnoreCase("com.essentialgay.www")) {
            try {
                // The header gets its solid background only once the shrinking margin has fallen
                // to 10 or less, which is when y reaches the second half of the range before
                // whereTopPos.
                if (onScrollMargin <= contentScrollingCompensate) {


                    if (MyGlobalApp.SETTING_HEADER_BG_COLOR != null && MyGlobalApp.SETTING_HEADER_BG_COLOR.length() > 0) {
                        mHeaderLayout.setBackgroundColor(Color.parseColor(MyGlobalApp.SETTING_HEADER_BG_COLOR));
                        mStickyHeaderLayout.setBackgroundColor(Color.parseColor(MyGlobalApp.SETTING_HEADER_BG_COLOR));
                    }
                    else {
                        mHeaderLayout.setBackgroundResource(R.drawable.header_bg);
                        mStickyHeaderLayout.setBackgroundResource(R.drawable.header_bg);
                    }

                } else {
                    mHeaderLayout.setBackgroundResource(0);
                }
            } catch(Exception ex) {
            }
        }


        // The sticky input container is shown only after the panel has scrolled past the top, and
        // never when no sticky part is enabled.
        if (shouldHideContainer
                ||y < whereTopPos) {
            containerInputLayout.setVisibility(View.GONE);
        }
        else{
            containerInputLayout.setVisibility(View.VISIBLE);
        }
        // the input panel gets less translucent as the content scrolls down
        inputPanelLayout.getBackground().setAlpha(onScrollColorAlpha);

        this.setAllMargin(inputPanelLayout, onScrollMargin);
        this.setLeftRightMargin(inputWrapperPanelLayout, leftRightMargin);

        mStickyInputOneAppLocationLayout.setVisibility(View.GONE);

        // When needToHideScrollView is set, the sticky bar is forced fully visible whatever the
        // scroll position, and the threshold logic below is skipped.
        if (this.needToHideScrollView) {
            mStickyHeaderLayout.setVisibility(View.VISIBLE);
            mSkickyLogoImageView.setVisibility(View.VISIBLE);
            mStickyInputKeywordLayout.setVisibility(View.VISIBLE);
            if (MyGlobalApp.ONE_APP_SETTING) {
                mStickyInputLocationLayout.setVisibility(View.GONE);
                mStickysearchgoIconButton1.setVisibility(View.VISIBLE);
                mStickysearchgoIconButton2.setVisibility(View.GONE);
                mSearchGoButton2.setVisibility(View.GONE);
            }
/***** hide where mode **/
            else if (MyGlobalApp.SETTING_HIDE_WHERE_BOX) {
                mStickyInputLocationLayout.setVisibility(View.GONE);
                mStickysearchgoIconButton1.setVisibility(View.VISIBLE);
                mStickysearchgoIconButton2.setVisibility(View.GONE);
                mSearchGoButton2.setVisibility(View.GONE);
            }
            else {
                mStickyInputLocationLayout.setVisibility(View.VISIBLE);
                mStickysearchgoIconButton1.setVisibility(View.GONE);
                mStickysearchgoIconButton2.setVisibility(View.VISIBLE);
                mSearchGoButton2.setVisibility(View.GONE);
            }
            return;
        }
        // Each sticky element appears when y passes the bottom of the matching input row, so the
        // thresholds are built up cumulatively: keyword row, then location row, then search
        // button.
        int whichTopPos = whereTopPos;
        if (MyGlobalApp.SETTING_STICKY_WHAT){
            if (y >= whereTopPos) {
                mStickyInputKeywordLayout.setVisibility(View.VISIBLE);
            }
            else{
                mStickyInputKeywordLayout.setVisibility(View.GONE);
            }
        }
        else{
            mStickyInputKeywordLayout.setVisibility(View.GONE);
            whichTopPos += mInputKeywordLayout.getTop()+mInputKeywordLayout.getHeight();
        }
        int buttonTopPos;
        // A sticky location box exists only in normal mode; one-app mode and hide-where mode have
        // no location row to pin.
        if (MyGlobalApp.SETTING_STICKY_WHERE && !MyGlobalApp.ONE_APP_SETTING && !MyGlobalApp.SETTING_HIDE_WHERE_BOX) {
            if (y >= whichTopPos){
                mStickyInputLocationLayout.setVisibility(View.VISIBLE);
            }
            else{
                mStickyInputLocationLayout.setVisibility(View.GONE);
            }
            buttonTopPos = whichTopPos;
        }
        else {
            mStickyInputLocationLayout.setVisibility(View.GONE);
            if (MyGlobalApp.SETTING_STICKY_WHAT || MyGlobalApp.SETTING_HIDE_WHERE_BOX) {
                buttonTopPos = whereTopPos + mInputKeywordLayout.getTop()+mInputKeywordLayout.getHeight();
            }
            else if (MyGlobalApp.ONE_APP_SETTING) {
                buttonTopPos = whereTopPos + mInputOneAppLocationLayout.getTop()+mInputOneAppLocationLayout.getHeight();
            }
            else {
                buttonTopPos = whereTopPos + mInputLocationLayout.getTop() + mInputLocationLayout.getHeight();
            }
        }
        // Every position value other than 1 shows a sticky icon button; position 1 shows the
        // full-width mSearchGoButton2 instead.
        if (MyGlobalApp.SETTING_STICKY_SEARCH_POSITION !=1) {
            buttonTopPos += mSearchGoButton.getHeight();
            if (MyGlobalApp.SETTING_STICKY_WHERE && !MyGlobalApp.ONE_APP_SETTING && !MyGlobalApp.SETTING_HIDE_WHERE_BOX) {
                mStickysearchgoIconButton1.setVisibility(View.GONE);
                if (y >= buttonTopPos) {
                    mStickysearchgoIconButton2.setVisibility(View.VISIBLE);
                } else {
                    mStickysearchgoIconButton2.setVisibility(View.GONE);
                }
                // The extra 9 dp (scaled by mDeviceDensity) moves the ribbon bar threshold past
                // the button's spacing.
                buttonTopPos += (int) (9 * mDeviceDensity);
            } else {
                if (MyGlobalApp.SETTING_STICKY_WHAT) {
/***** hide where mode **/
                    if (MyGlobalApp.SETTING_HIDE_WHERE_BOX) {
                        // In hide-where mode the location row is absent, so its 32 dp height plus
                        // 9 dp spacing is taken off the button threshold. At density 1.5 that is
                        // 48 + 13 = 61 pixels.
                        buttonTopPos-=((int) (32 * mDeviceDensity) + ((int) (9 * mDeviceDensity)));
                    }
                    if (y >= buttonTopPos) {
                        mStickysearchgoIconButton1.setVisibility(View.VISIBLE);
                    } else {
                        mStickysearchgoIconButton1.setVisibility(View.GONE);
                    }
                    mStickysearchgoIconButton2.setVisibility(View.GONE);
                    buttonTopPos += (int) (9 * mDeviceDensity);
                } else {
                    mStickysearchgoIconButton1.setVisibility(View.GONE);
                    mStickysearchgoIconButton2.setVisibility(View.GONE);
                    buttonTopPos += (int) (16 * mDeviceDensity);
                }
            }
            mSearchGoButton2.setVisibility(View.GONE);
        }
        else {
/***** hide where mode **/
            if (MyGlobalApp.SETTING_HIDE_WHERE_BOX && MyGlobalApp.SETTING_STICKY_WHAT) {
                // This is the same correction for the full-width button, using 6 dp of spacing: at
                // density 1.5, 48 + 9 = 57 pixels.
                buttonTopPos-=((int)(32*mDeviceDensity)+((int)(6*mDeviceDensity)));
            }
            mStickysearchgoIconButton1.setVisibility(View.GONE);
            mStickysearchgoIconButton2.setVisibility(View.GONE);
            if (y >= buttonTopPos) {
                mSearchGoButton2.setVisibility(View.VISIBLE);
            } else {
                mSearchGoButton2.setVisibility(View.GONE);
            }
        }
        // The sticky ribbon bar is used only in shortcut display mode "3", and appears once the
        // search button threshold has been passed.
        if (MyGlobalApp.SETTING_STICKY_RIBBON_BAR && MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("3")) { // ribbon bar
            if (y >= buttonTopPos){
                mStickyTwoWayViewContainer.setVisibility(View.VISIBLE);
            }
            else{
                mStickyTwoWayViewContainer.setVisibility(View.GONE);
            }
        }
        else{
            mStickyTwoWayViewContainer.setVisibility(View.GONE);
        }
    }
    
    private void processVoiceContents(final String searchSentence, final String processedSentence) {
        // Geocoding and the white pages check run off the UI thread; every view update is posted
        // back through mAppDataHandler.
        new Thread() {
            public void run() {
                // The worker thread gets its own Looper, so that code it calls that needs one on
                // this thread can run.
                Looper.prepare();
                String[] locationPrepositions = { " in ", " near ", " at ", " by "};
                String searchRecordedText = "";
                GeoLocation searchGeoLocation = null;
                boolean foundVocalLocationWord = false;
                int bestPrepositionIndex = -1;
                int lastPrepositionIndex = -1;
                // find the last preposition in the list
                for (int index = 0; index < 4; index++) {
                    int currentPrepositionIndex = processedSentence.lastIndexOf(locationPrepositions[index]);
                    if (currentPrepositionIndex > lastPrepositionIndex) {
                         lastPrepositionIndex = currentPrepositionIndex;
                         bestPrepositionIndex = index;
                    }
                }
                if (lastPrepositionIndex > -1) { // a preposition is found in the recorded text
                    String foundPreposition = locationPrepositions[bestPrepositionIndex];
                    // lastPrepositionIndex comes from processedSentence but slices searchSentence;
                    // the two must line up position for position or the keyword and location will
                    // be cut in the wrong place.
                    String beforePreposition = searchSentence.substring(0, lastPrepositionIndex).trim();
                    // search phrase before preposition
                    if (beforePreposition.length() > 0) {
                        searchRecordedText = beforePreposition;
                    }
                    // the location phrase after the preposition
                    String afterPreposition = searchSentence.substring(lastPrepositionIndex + foundPreposition.length()).trim();
                    // Got search recorded text, now tries to get the city geolocation for the trailing string
                    try {
                        searchGeoLocation = IP_Methods.findCityGeoLocation(afterPreposition,  MainActivity.this.getApplicationContext(), MyGlobalApp.mCountryIncluded);
                        if (searchGeoLocation != null) { // found geolocation for the trailing string
                            foundVocalLocationWord = true;
                            // try to verify if the trailing words contain state name, if yes, the behavior is accepted, but
                            // if not, should add at the end with the default location word
                            boolean hasStateNameInside = IP_Methods.isStateNameInside(afterPreposition);
                            if (!hasStateNameInside) {
                                // use default location
                                String afterPrepositionNewEntry = afterPreposition + " " + MyGlobalApp.mDefaultHomeLocationString.substring(MyGlobalApp.mDefaultHomeLocationString.indexOf(",")+1);
                                GeoLocation defaultSearchGeoLocation = IP_Methods.findCityGeoLocation(afterPrepositionNewEntry,  MainActivity.this.getApplicationContext(), MyGlobalApp.mCountryIncluded);
                                if (defaultSearchGeoLocation != null) {
                                   searchGeoLocation = defaultSearchGeoLocation;
                                }
                            }
                        }
                        else {
                            // With a preposition but no city found for the tail, the whole
                            // sentence becomes the keyword and no location is changed.
                            searchRecordedText = searchSentence;
                        }
                    }
                    catch (Exception ex) {

                    }
                }
                else { // no preposition, look for a location phrase inside the text
                    int recordedTextWordLength = 0;

                    boolean hasStateNameInside = IP_Methods.isStateNameInside(processedSentence);
                    if (hasStateNameInside) {
                        recordedTextWordLength = 1;
                    }
                    if (recordedTextWordLength > 0) {
                         String[] strings = processedSentence.split(" ");
                         ArrayList<String> stringList = new ArrayList<String>();
                         // Candidate phrases are built longest first: for 5 words, range 4 gives 1
                         // phrase, range 3 gives 2, down to range 1 giving 4 two-word phrases.
                         // Single words are never tried because range stops at
                         // recordedTextWordLength, which is 1.
                         for (int range = strings.length-1; range >= recordedTextWordLength; range--) {
                             for (int index = 0; index < strings.length; index++) {
                                 if (index + range < strings.length) {
                                     String searchBufferText="";
                                     for (int innerIndex = index; innerIndex <= index+range; innerIndex++) {
                                        searchBufferText = searchBufferText + " " + strings[innerIndex];
                                     }
                                     searchBufferText = searchBufferText.trim();
                                     stringList.add(searchBufferText);
                                 }
                                 else {
                                     break;
                                 }
                             }
                         }
                        // The first phrase that resolves to a city wins, so the longest matching
                        // phrase is preferred over any shorter one inside it.
                        for (int index = 0; index < stringList.size(); index++) {
                            String searchBufferText = stringList.get(index);
                            searchGeoLocation = IP_Methods.findCityGeoLocation(searchBufferText,  MainActivity.this.getApplicationContext(), MyGlobalApp.mCountryIncluded);
                            if (searchGeoLocation != null) {
                                foundVocalLocationWord = true;
                                // Indexes found in processedSentence are used to cut
                                // searchSentence, so both strings must keep the same character
                                // positions for the split to land on word boundaries.
                                int lastLocationWordIndex = processedSentence.indexOf(searchBufferText);
                                String beforePrepositionNewStringEntry = searchSentence.substring(0, lastLocationWordIndex).trim();
                                String afterPrepositionNewStringEntry = searchSentence.substring(lastLocationWordIndex + searchBufferText.length());
                                if (afterPrepositionNewStringEntry.length() > 0) {
                                    beforePrepositionNewStringEntry = (beforePrepositionNewStringEntry + " " + afterPrepositionNewStringEntry.trim()).trim();
                                }
                                if (beforePrepositionNewStringEntry.length()>0) {
                                    searchRecordedText = beforePrepositionNewStringEntry;
                                }
                                break;
                            }
                        }
                    }
                    // When nothing was recognised as a place, the full spoken sentence is used as
                    // the search keyword.
                    if (!foundVocalLocationWord){
                        searchRecordedText = searchSentence;
                    }
                }
                
                if (searchGeoLocation != null) {
                	MyGlobalApp.mSearchCityHasWhitePages = IP_Methods.hasCityWhitePages(searchGeoLocation.getTitle(), MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, MyGlobalApp.ENCODING_CHARSET);
            	}
                final String finalSearchRecordedText = searchRecordedText;
                final GeoLocation finalSearchGeoLocation= searchGeoLocation;
                mAppDataHandler.post( new Runnable() {
                    public void run() {
                        MyGlobalApp.mSearchKeyword = finalSearchRecordedText;
   					 	mSearchKeyworkEditText.setText(finalSearchRecordedText);
   					 	MyGlobalApp.saveSearchKeyword();
   					 	mSearchKeywordbutton.setText(finalSearchRecordedText);
                        mSearchKeyworkEditText.clearFocus();
                        if(finalSearchGeoLocation != null){
                        	// Coordinates are stored as integer microdegrees: a latitude of
                        	// 43.651070 becomes 43651070.
                        	MyGlobalApp.mSearchHomeLocationLatitudeE6 = (int)(finalSearchGeoLocation.getLat() * 1E6);
                        	MyGlobalApp.mSearchHomeLocationLongitudeE6 = (int)(finalSearchGeoLocation.getLng() * 1E6);
                            MyGlobalApp.mSearchHomeLocationString = finalSearchGeoLocation.getTitle();	     
                            MyGlobalApp.saveSearchLocation();
                            // The residential option stays visible only when the chosen city has
                            // white pages; otherwise the search type is forced back to business
                            // and the business label is highlighted.
                            if (MyGlobalApp.mSearchCityHasWhitePages) { // need to make sure white pages exist for this location
        				           mSubBannerVerticalView.setVisibility(View.VISIBLE);
        			        }
        			        else {		
        				           mSubBannerVerticalView.setVisibility(View.GONE);
        				           MyGlobalApp.mPageSearchOptionType = 0; // business search			
        				           MyGlobalApp.saveSearchOptionType();
        						   // Color.parseColor throws on a malformed configured color; the
        						   // exception is swallowed so the location update still
        						   // completes.
        						   try {
	        						   String bootstrapColorGrayerDarker = "#333333";
	        						   String bootstrapColorGray = "#666666";
	        						   if (MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER != null && MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER.length() > 0) {
	        							   bootstrapColorGrayerDarker = MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER;
	        						   }
	        						   if (MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY != null && MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY.length() > 0) {
	        							   bootstrapColorGray = MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY;
	        						   }
					                   mBusinessTextview.setTextColor(Color.parseColor(bootstrapColorGrayerDarker));
					                   mResidentialTextview.setTextColor(Color.parseColor(bootstrapColorGray));
					               }
					               catch (Exception oex) {
					               
					               }
        			        }
                            mSearchLocationEditText.setText(MyGlobalApp.mSearchHomeLocationString);
                            mSearchLocationbutton.setText(MyGlobalApp.mSearchHomeLocationString);
                            mSearchLocationEditText.clearFocus();
                        }
                        mAppDataHandler.post(mSearchImprintTask);
                    }
                });
                // The looper is told to quit once the messages already due are handled, so
                // Looper.loop returns and the thread ends.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    
    @Override
    public void onLocationChanged(Location location) {
      onLocationAction(location, "gps");
    }
    
    private void onLocationAction(Location newLocation, String locationOrigin) {
    	if (newLocation != null) {

    		// Ignore new location if it is less accurate than the allowed maximum
    		if (newLocation.getAccuracy()> MyGlobalApp.locationMaxCoarseAccuracy){
				return;
			}
    		// Once a fix is accepted past the accuracy check, updates from its provider are
    		// stopped, so each provider delivers at most one accepted fix.
    		if(MyGlobalApp.mCurrentDefaultBestLocation != null){
				float distance = newLocation.distanceTo(MyGlobalApp.mCurrentDefaultBestLocation);
				boolean discardNewLocation = false;
				// A new fix is discarded if it lies within 20 m of the current best, or if it is
				// no more accurate and falls inside its own accuracy radius.
				if(distance < 20){
					discardNewLocation = true;
				}
				if(newLocation.getAccuracy() >= MyGlobalApp.mCurrentDefaultBestLocation.getAccuracy() && distance < newLocation.getAccuracy()){
					discardNewLocation = true;
				}
				 
				if (locationOrigin.equalsIgnoreCase("gps")) {
    			  if(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER )){
    				  mLocationManager.removeUpdates(this);
    			  }
    			}
    			else {
    				// Stop the network location updates
  				  	if(mLocationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )){
  				  		mLocationManager.removeUpdates(mLocationNetworkListener);
  				  	}				
  				}
				if(discardNewLocation){
					return;
				}
			}
    		else{

   			  if (locationOrigin.equalsIgnoreCase("gps")) {
   			    if(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER )){
   				  mLocationManager.removeUpdates(this);
   			    }
   			  }
   			  else {
   				// Stop the network location updates
   				if(mLocationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )){
   				  mLocationManager.removeUpdates(mLocationNetworkListener);
   			    }                 

   			  }
    		}
	      	    	    				  
			// Fixes are applied at most every 10 seconds, measured by fix time and not wall clock
			// time.
			if (newLocation.getTime() > locationUpdateSystemTime + 1000*10){ // 10 seconds interval
				   MyGlobalApp.mCurrentDefaultBestLocation = newLocation;
				   locationUpdateSystemTime = newLocation.getTime();
				   final double lat = newLocation.getLatitude();
				   final double lng = newLocation.getLongitude();
				   final int  latE6 = (int)(lat * 1E6);
				   final int lngE6 = (int)(lng * 1E6);
				   // The reverse geocode runs only if the microdegree coordinates differ from the
				   // stored home location.
				   if (!(MyGlobalApp.mDefaultHomeLocationLatitudeE6 == latE6 && MyGlobalApp.mDefaultHomeLocationLongitudeE6 == lngE6)) { // new location
					 new Thread() {
						   public void run() {
							   Looper.prepare();
							   String cityAddress = null;
							   try {
						            cityAddress = IP_Methods.findCityAddress(lat, lng,  getApplicationContext(), MyGlobalApp.mCountryIncluded, MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID);
						            if(cityAddress!=null && cityAddress.length()>0){
						               MyGlobalApp.mDefaultHomeLocationLatitudeE6 = latE6;
						               MyGlobalApp.mDefaultHomeLocationLongitudeE6 = lngE6;
						    	    	   MyGlobalApp.setCurrentHomeLocation();
                                  // The server reply may be "street~~city"; without the separator
                                  // the whole reply is the city and the street is cleared.
                                  int tildeSeparatorIndex = cityAddress.indexOf("~~");
                                  if (tildeSeparatorIndex < 0) { // no tilde separator
                                      MyGlobalApp.mDefaultHomeLocationString = cityAddress;
                                      MyGlobalApp.mDefaultStreetLocationString = null;
                                   }
                                  else {
                                      MyGlobalApp.mDefaultHomeLocationString = cityAddress.substring(tildeSeparatorIndex+2);
                                      MyGlobalApp.mDefaultStreetLocationString = cityAddress.substring(0,tildeSeparatorIndex);
                                   }
						               MyGlobalApp.setCurrentHomeLocation2();
						               // The white pages flag is refreshed only while the user has
						               // not fixed a search location, so a chosen location keeps
						               // its own flag.
						               if (!MyGlobalApp.mIsSearchLocationFixed){
						                       MyGlobalApp.mSearchCityHasWhitePages = IP_Methods.hasCityWhitePages(MyGlobalApp.mDefaultHomeLocationString, MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, MyGlobalApp.ENCODING_CHARSET);
						                 }
						               mAppDataHandler.post(mLocationUpdateTask);
						            }
					           } catch (Exception e) {
					              Log.e("Location Exception:", e.toString());
					           }
						   Looper.myLooper().quitSafely();
						   Looper.loop();
					   }
				   }.start();
				  
					   
				}
			}
    	}
    }




	// Swipe Gesture
	
	
	void restoreViewStates() {
		mSearchKeyworkEditText.setText(MyGlobalApp.mSearchKeyword);
		mSearchKeyworkEditText.clearFocus();

		
		String homeCity = "";
		
		if (MyGlobalApp.mHasSearchCityList) {
			// An index past the end of the city list gives an empty location, so the button shows
			// the placeholder text.
			if (MyGlobalApp.SEARCH_CITY_INDEX < MyGlobalApp.SEARCH_LOCATION_DISPLAY.size()) {
				homeCity = MyGlobalApp.SEARCH_LOCATION_DISPLAY.get(MyGlobalApp.SEARCH_CITY_INDEX);
			} else {
				homeCity = "";
			}
		} else {
			homeCity =MyGlobalApp.mSearchHomeLocationString;
		}
		

		mSearchLocationEditText.setText(homeCity);

		// homeCity can be null only through mSearchHomeLocationString; null and empty both show
		// the placeholder.
		if (homeCity == null || homeCity.length() == 0) {
			mSearchLocationbutton.setText(MyGlobalApp.SETTING_WHERE_PLACE_HOLDER_TEXT);
		} else {
			mSearchLocationbutton.setText(homeCity);
		}
		mSearchLocationEditText.clearFocus();


		if (MyGlobalApp.mSearchKeyword == null || MyGlobalApp.mSearchKeyword.length() == 0) {
			mSearchKeywordbutton.setText(MyGlobalApp.SETTING_WHAT_PLACE_HOLDER_TEXT);
		} else {
			mSearchKeywordbutton.setText(MyGlobalApp.mSearchKeyword);
		}

		mainKeywordView.setVisibility(View.GONE);
        mLocationListView.setVisibility(View.GONE);
		
		hideKeyboard();

		needToHideScrollView = false;

		isBlockedScrollView = false;
		
		
		// Three layouts chosen by SETTING_SHORTCUT_DISPLAY_MODE: "2" uses the sticky header with
		// the wheel flipper and hides the scroll view, "1" uses the grid flipper, and any other
		// value shows the ribbon. Each branch sets visibility on its own set of views, so a view a
		// branch leaves untouched keeps whatever state it had before.
		if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("2")) {

			// use sticky header with the wheel view flipper
			mStickyDividorImage.setVisibility(View.VISIBLE);

			// In wheel mode the scroll view stays INVISIBLE, not GONE, so it still takes up its
			// place in the layout. Scrolling it to the top makes it start there if another mode
			// shows it later.
			containerScrollview.setVisibility(View.INVISIBLE);
			containerScrollview.scrollTo(0,0);

			containerInputLayout.setVisibility(View.VISIBLE);
			mStickyHeaderLayout.setVisibility(View.VISIBLE);
			mHeaderLayout.setVisibility(View.GONE);

			mSkickyLogoImageView.setVisibility(View.VISIBLE);
			mAppLogoImageView.setVisibility(View.GONE);

			

			// Color.parseColor throws on a malformed color string, and this call is not inside a
			// try block.
			if(MyGlobalApp.SETTING_HEADER_BG_COLOR != null && MyGlobalApp.SETTING_HEADER_BG_COLOR.length() >0){
		    	mStickyHeaderLayout.setBackgroundColor(Color.parseColor(MyGlobalApp.SETTING_HEADER_BG_COLOR));
		    }else{
		    	mStickyHeaderLayout.setBackgroundResource(R.drawable.header_bg);
		    }
		    
		    mStickyInputKeywordLayout.setVisibility(View.VISIBLE);

			if (MyGlobalApp.ONE_APP_SETTING) {
				mStickyInputLocationLayout.setVisibility(View.GONE);

				mStickysearchgoIconButton1.setVisibility(View.GONE);
                mStickysearchgoIconButton2.setVisibility(View.GONE);
				mSearchGoButton2.setVisibility(View.GONE);
				mStickyInputOneAppLocationLayout.setVisibility(View.VISIBLE);
			}else{

				if(MyGlobalApp.SETTING_HIDE_WHERE_BOX) {
					mStickyInputLocationLayout.setVisibility(View.GONE);
					mStickysearchgoIconButton1.setVisibility(View.GONE);
					mStickysearchgoIconButton2.setVisibility(View.GONE);
				}else{
					mStickyInputLocationLayout.setVisibility(View.VISIBLE);

					mStickysearchgoIconButton1.setVisibility(View.GONE);
					mStickysearchgoIconButton2.setVisibility(View.GONE);

				}

				mSearchGoButton2.setVisibility(View.VISIBLE);
				mStickyInputOneAppLocationLayout.setVisibility(View.GONE);
			}

			mStickyTwoWayViewContainer.setVisibility(View.GONE);
			mGridViewFlipper.setVisibility(View.GONE);

			mWheelViewFlipper.setVisibility(View.VISIBLE);
			mWheelFunctionLayout.setVisibility(View.VISIBLE);
			mWheelHomeImage.setVisibility(View.VISIBLE);
			
			mRibbonControlerLayout.setVisibility(View.GONE);

		} else if (MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals("1")) {

			// use grid view flipper

			if (!MyGlobalApp.SETTING_STICKY_WHAT && (!MyGlobalApp.SETTING_STICKY_WHERE || MyGlobalApp.ONE_APP_SETTING) && 1!=MyGlobalApp.SETTING_STICKY_SEARCH_POSITION) {
				mStickyDividorImage.setVisibility(View.GONE);
            } else {
				mStickyDividorImage.setVisibility(View.VISIBLE);
			}

			containerScrollview.setVisibility(View.VISIBLE);
			containerScrollview.scrollTo(0,0);


			// For this package name the plain header and its logo are used in place of the sticky
			// header. The sticky header is still given a background color even though it is
			// hidden.
			if (getPackageName().equalsIgnoreCase("com.essentialgay.www")) {
				mStickyHeaderLayout.setVisibility(View.GONE);
				{
					if(MyGlobalApp.SETTING_HEADER_BG_COLOR != null && MyGlobalApp.SETTING_HEADER_BG_COLOR.length() >0){
				    	mStickyHeaderLayout.setBackgroundColor(Color.parseColor(MyGlobalApp.SETTING_HEADER_BG_COLOR));
				    }else{
				    	mStickyHeaderLayout.setBackgroundResource(R.drawable.header_bg);
				    }
				}


				mHeaderLayout.setBackgroundResource(0);
				mHeaderLayout.setVisibility(View.VISIBLE);

				
				mSkickyLogoImageView.setVisibility(View.GONE);
				mAppLogoImageView.setVisibility(View.VISIBLE);

			} else {
				
				mStickyHeaderLayout.setVisibility(View.VISIBLE);
				mHeaderLayout.setVisibility(View.GONE);
				
				mSkickyLogoImageView.setVisibility(View.VISIBLE);
				mAppLogoImageView.setVisibility(View.GONE);
			}


			mStickyInputOneAppLocationLayout.setVisibility(View.GONE);
			containerInputLayout.setVisibility(View.GONE);

			mGridViewFlipper.setVisibility(View.VISIBLE);
			mWheelViewFlipper.setVisibility(View.GONE);
			
			mRibbonControlerLayout.setVisibility(View.GONE);
			
			mGridHomeImage.setVisibility(View.VISIBLE);

		} else {

			// use default

			if (!MyGlobalApp.SETTING_STICKY_WHAT && (!MyGlobalApp.SETTING_STICKY_WHERE || MyGlobalApp.ONE_APP_SETTING) && 1!=MyGlobalApp.SETTING_STICKY_SEARCH_POSITION) {
				mStickyDividorImage.setVisibility(View.GONE);
			} else {
				mStickyDividorImage.setVisibility(View.VISIBLE);
			}

			containerScrollview.setVisibility(View.VISIBLE);
			containerScrollview.scrollTo(0,0);


			if (getPackageName().equalsIgnoreCase("com.essentialgay.www")) {
				mStickyHeaderLayout.setVisibility(View.GONE);
				
				
				mHeaderLayout.setVisibility(View.VISIBLE);
				
				mHeaderLayout.setBackgroundResource(0);
				mStickyHeaderLayout.setBackgroundResource(0);
				
				mSkickyLogoImageView.setVisibility(View.GONE);
				mAppLogoImageView.setVisibility(View.VISIBLE);
			} else {
				
				mStickyHeaderLayout.setVisibility(View.VISIBLE);
				mHeaderLayout.setVisibility(View.GONE);
				
				mSkickyLogoImageView.setVisibility(View.VISIBLE);
				mAppLogoImageView.setVisibility(View.GONE);
			}


			
			mStickyInputOneAppLocationLayout.setVisibility(View.GONE);
			containerInputLayout.setVisibility(View.GONE);

			mGridViewFlipper.setVisibility(View.GONE);
			mWheelViewFlipper.setVisibility(View.GONE);
			
			mRibbonControlerLayout.setVisibility(View.VISIBLE);

		}


		// Custom Business/Residential Select button style
		


		String color = "#333333";
		if(MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER != null && MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER.length() >0){
			color = MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER;
		}

		String grayColor = "#666666";
		if(MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY != null && MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY.length() >0){
			grayColor = MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY;
		}
		
		// Wraps parseColor so a malformed color setting leaves the label colors unchanged instead
		// of throwing. mPageSearchOptionType 1 shows the residential label as selected (darker);
		// any other value shows the business label as selected.
		try{
			
			if(1 == MyGlobalApp.mPageSearchOptionType){
				mBusinessTextview.setTextColor(Color.parseColor(grayColor));
				mResidentialTextview.setTextColor(Color.parseColor(color));
			}else{
				mBusinessTextview.setTextColor(Color.parseColor(color));
				mResidentialTextview.setTextColor(Color.parseColor(grayColor));
			}
			
		}catch(Exception e){
		}
		
		// update local deal banner
		 if(MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase("GuamFoodie") || !MyGlobalApp.mSearchCityHasWhitePages){
			 mSubBannerVerticalView.setVisibility(View.GONE);
		 }else{
			 mSubBannerVerticalView.setVisibility(View.VISIBLE);
		 }
		
	}

	public void updateCityWeather() {
		if(MyGlobalApp.SETTING_ENABLE_WEATHER){
			
			String city = MyGlobalApp.INIT_START_CITY;

			if(MyGlobalApp.mDefaultHomeLocationString != null && MyGlobalApp.mDefaultHomeLocationString.length() > 0){
				city = MyGlobalApp.mDefaultHomeLocationString;
			}

			if(city != null && city.length() >0){
				// The city is placed inside double quotes with no escaping, so a quote in the city
				// name changes the query.
				String query = String.format("select * from weather.forecast where woeid in (select woeid from geo.places(1) where text=\"%s\")", city);
				// From API 11, execute() runs tasks one after another; the thread-pool executor
				// lets the weather task run alongside other AsyncTasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// honeycomb
					new mWeatherForCityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
				} else {
					// pre-honeycomb	
					new mWeatherForCityTask().execute(query);

				}
				
				
			}
		}
	}

	private void ShowBannerCircularPost() {

		// With several banners, any pending rotation is removed first so only one is ever queued.
		// A single banner is never rotated; unless looping is on, it is hidden after 4.5 seconds.
		if (mImprintADBannerList != null && mImprintADBannerList.size() > 0) {
			
			if (mImprintADBannerList.size() > 1) {
				HideBannerCircularPost();
				mAppDataHandler.postDelayed(mBannerUpdateResults, 4500L);
			} else {
				if (!MyGlobalApp.mHomebannerLoopContinuous) {

					mAppDataHandler.postDelayed(mHideHomeBannerUpdateResults, 4500L);
					
				}
			}
		}

	}

	/**
	 * Cancels only the rotation callback; a hide that is already queued still runs.
	 */
	private void HideBannerCircularPost() {
		mAppDataHandler.removeCallbacks(mBannerUpdateResults);

	}

	
	public void rebrandAppLogo(){

		try{



			RelativeLayout.LayoutParams headerLayoutParams = (android.widget.RelativeLayout.LayoutParams) mAppLogoImageView.getLayoutParams();
			RelativeLayout.LayoutParams headerLayoutParams2 = (android.widget.RelativeLayout.LayoutParams) mSkickyLogoImageView.getLayoutParams();





			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);





			headerLayoutParams.height = (int) (MyGlobalApp.App_Logo_Height * metrics.density);
			headerLayoutParams2.height = (int) (MyGlobalApp.App_Logo_Height * metrics.density);

			if(MyGlobalApp.SETTING_COMPANY_IMAGE != null && MyGlobalApp.SETTING_COMPANY_IMAGE.length() >0){
				// check local bakein cache images
				if(MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.containsKey(MyGlobalApp.SETTING_COMPANY_IMAGE)){

					Bitmap logoBitmap = BitmapFactory.decodeResource(this.getResources(), MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.get(MyGlobalApp.SETTING_COMPANY_IMAGE));

					// Keeps the logo's aspect ratio at a fixed height: for a 300x100 image,
					// App_Logo_Height 40 and density 2.0, height is 80 px and width is
					// 300*40*2.0/100 = 240 px. Dividing by getHeight() needs a non-zero image
					// height, and decodeResource must return a bitmap, otherwise the catch below
					// ends the whole method.
					headerLayoutParams.width = (int) (logoBitmap.getWidth() * MyGlobalApp.App_Logo_Height * metrics.density / logoBitmap.getHeight());
					headerLayoutParams2.width = (int) (logoBitmap.getWidth() * MyGlobalApp.App_Logo_Height * metrics.density / logoBitmap.getHeight());

					mAppLogoImageView.setImageResource(MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.get(MyGlobalApp.SETTING_COMPANY_IMAGE));
					mSkickyLogoImageView.setImageResource(MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.get(MyGlobalApp.SETTING_COMPANY_IMAGE));
				}else{
					
					// update cache list
					if(!MyGlobalApp.currentCachedImageNames.contains(MyGlobalApp.SETTING_COMPANY_IMAGE)){
						MyGlobalApp.currentCachedImageNames.add(MyGlobalApp.SETTING_COMPANY_IMAGE);
					}
					
					// download bitmap
					Glide.with(this).asBitmap().load(MyGlobalApp.SETTING_COMPANY_IMAGE).into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
							mAppLogoImageView.setImageBitmap( resource );

							// Reads the params again inside the callback, since it runs after the
							// layout params set further down in this method have already been
							// applied.
							RelativeLayout.LayoutParams headerLayoutParams = (android.widget.RelativeLayout.LayoutParams) mAppLogoImageView.getLayoutParams();
							
							headerLayoutParams.width = (int) (resource.getWidth() * MyGlobalApp.App_Logo_Height * metrics.density / resource.getHeight());
							headerLayoutParams.height = (int) (MyGlobalApp.App_Logo_Height * metrics.density);
							mAppLogoImageView.setLayoutParams( headerLayoutParams);
						}
					});
					Glide.with(this).asBitmap().load(MyGlobalApp.SETTING_COMPANY_IMAGE).into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
							mSkickyLogoImageView.setImageBitmap( resource );

							RelativeLayout.LayoutParams headerLayoutParams = (android.widget.RelativeLayout.LayoutParams) mSkickyLogoImageView.getLayoutParams();
							
							headerLayoutParams.width = (int) (resource.getWidth() * MyGlobalApp.App_Logo_Height * metrics.density / resource.getHeight());
							headerLayoutParams.height = (int) (MyGlobalApp.App_Logo_Height * metrics.density);
							mSkickyLogoImageView.setLayoutParams( headerLayoutParams);
						}
					});
				}
			}else{

				// With no company image set, the logo comes from the default table keyed by
				// START_SEARCH_LOCATION; a missing key gives null, the unboxing throws, and the
				// catch leaves the views as they were.
				Bitmap logoBitmap = BitmapFactory.decodeResource(this.getResources(), MyGlobalApp.GLOBAL_DEFAULT_HEADERL_LOGOS.get(MyGlobalApp.START_SEARCH_LOCATION));

				headerLayoutParams.width = (int) (logoBitmap.getWidth() * MyGlobalApp.App_Logo_Height * metrics.density / logoBitmap.getHeight());
				headerLayoutParams2.width = (int) (logoBitmap.getWidth() * MyGlobalApp.App_Logo_Height * metrics.density / logoBitmap.getHeight());

				mAppLogoImageView.setImageResource(MyGlobalApp.GLOBAL_DEFAULT_HEADERL_LOGOS.get(MyGlobalApp.START_SEARCH_LOCATION));
				mSkickyLogoImageView.setImageResource(MyGlobalApp.GLOBAL_DEFAULT_HEADERL_LOGOS.get(MyGlobalApp.START_SEARCH_LOCATION));
			}

			// Applies the heights set above in every branch, but on the download path the widths
			// are only final once the Glide callbacks run.
			mAppLogoImageView.setLayoutParams( headerLayoutParams);
			mSkickyLogoImageView.setLayoutParams( headerLayoutParams2);

			mOneAppLocationtextView.setText(MyGlobalApp.START_SEARCH_LOCATION);
			mStickyOneAppLocationtextView.setText(MyGlobalApp.START_SEARCH_LOCATION);

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) { 


		int viewId = v.getId();

		if(R.id.iGridPageHome == viewId || R.id.flipGridViewLayout2 == viewId){
			return mGridGestureDetector.onTouchEvent(event); 
		}else{
			return mWheelGestureDetector.onTouchEvent(event); 
		}

    } 

	public void WheelViewOnSwipeRight(){
		// Swiping right always jumps back to the first child rather than going back one step; on
		// the first child nothing happens.
		if (mWheelViewFlipper.getDisplayedChild() > 0) {
            Animation anim = AnimationUtils.loadAnimation(this,R.anim.slide_right_fast_in);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                        	// The wheel function layout shows again only once the slide-in
                        	// animation has finished.
                        	mWheelFunctionLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            mWheelViewFlipper.setInAnimation(anim);
            mWheelViewFlipper.setOutAnimation(this, R.anim.slide_right_fast_out);
            mWheelViewFlipper.setDisplayedChild(0);
        }
	}
	
	/**
	 * Swiping left always moves forward with no bounds check; ViewFlipper.showNext() wraps from
	 * the last child back to the first.
	 */
	public void WheelViewOnSwipeLeft(){
		
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_left_fast_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        
        mWheelViewFlipper.setInAnimation(anim);
        mWheelViewFlipper.setOutAnimation(this, R.anim.slide_left_fast_out);
		mWheelViewFlipper.showNext();
		
	}
	
	public void GridViewOnSwipeRight(){
		// Unblocks scrolling on every right swipe, even when the grid is already on its first
		// child.
		isBlockedScrollView = false;
        
		if (mGridViewFlipper.getDisplayedChild() > 0) {
            Animation anim = AnimationUtils.loadAnimation(this,R.anim.slide_right_fast_in);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            mGridViewFlipper.setInAnimation(anim);
            mGridViewFlipper.setOutAnimation(this, R.anim.slide_right_fast_out);
            mGridViewFlipper.setDisplayedChild(0);
        }
	}

	public void GridViewOnSwipeLeft() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_left_fast_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        
		mGridViewFlipper.setInAnimation(anim);
        mGridViewFlipper.setOutAnimation(this, R.anim.slide_left_fast_out);
		mGridViewFlipper.showNext();
	}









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
                result.add(max_line_width);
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
        		SpannableString twoLineTownListspannableString = getTownSpanString(mDirectoryIndex, townlistString_twoline, townlist, townlistString_whole, townlistString_twoline);
        		tv.invalidate();
        		tv.requestLayout();
        		
	   	     	tv.setText(twoLineTownListspannableString, TextView.BufferType.SPANNABLE);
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
                            String grayDarkerColor = "#333333";
                            if (MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER!=null && MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER.length()>0)
                                grayDarkerColor = MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER;

                            String grayColor = "#666666";
                            if (MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY!=null && MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY.length()>0)
                                grayColor = MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY;

                            mBusinessTextview.setTextColor(Color.parseColor(grayDarkerColor));
                            mResidentialTextview.setTextColor(Color.parseColor(grayColor));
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

            String userIdParam = "";

            if (MyGlobalApp.mLoginGlobalUser.getUserID()>0)
                userIdParam = String.format("&userid=%d", MyGlobalApp.mLoginGlobalUser.getUserID());

    	    String logViewsUrl = String.format("%s?action=log-views&pubid=%d&appid=%d%s&adid=%s&deviceid=%s&devicetype=%d&view=%d&key=%s",
    	    		"https://api.directory.example/api/ads/index.php", MyGlobalApp.PUB_ID, MyGlobalApp.SEARCH_APP_ID, userIdParam, bannerIDList
    	    		, android_id, 21, 1, MyGlobalApp.mDealSearchKey);
    	    
    	    // From Honeycomb on, AsyncTask.execute runs tasks one after another. The thread pool
    	    // lets this logging run alongside other tasks.
    	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    	    	new mBannerLoggingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, logViewsUrl);
    		else
    			new mBannerLoggingTask().execute(logViewsUrl);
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
        // fetched, and mGetCityDirectoryTask draws it itself when the reply arrives.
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
               
                return new JSONObject(reponse_string);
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
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                Intent callGPSSettingIntent = new Intent(
                                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                startActivity(callGPSSettingIntent);


                                            }
                                        });
                        builder.setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();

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
				InputStream content = urlConnection.getInputStream();
				String settingCoreJsonString = IP_Methods.convertStreamToString(content, MyGlobalApp.ENCODING_CHARSET);
				if (settingCoreJsonString != null) {
					JSONObject jObject = new JSONObject(settingCoreJsonString);
					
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
							long splashDelay = (long) (jSettingObj.getDouble("startuptimeout") * 1000);
							if (splashDelay >= 0) {
								MyGlobalApp.SPLASH_DELAY_SPAN_MILLS = splashDelay;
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

        protected void onPreExecute() {
            super.onPreExecute();
        }

		@Override
		protected void onPostExecute( Void result ) {
			super.onPostExecute( result );
			MyGlobalApp.modifyDrawermenuItems();
			// The flag is cleared before the UI update so the movie task may hide the progress bar
			// itself from now on.
			isRebrandAppOrRefreshing = false;
			RelativeLayout.LayoutParams layoutParams_mAppLogoImageView = null;
			RelativeLayout.LayoutParams layoutParams_mSkickyLogoImageView = null;
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics( metrics );

			layoutParams_mAppLogoImageView = (RelativeLayout.LayoutParams) mAppLogoImageView.getLayoutParams();
			layoutParams_mSkickyLogoImageView = (RelativeLayout.LayoutParams) mSkickyLogoImageView.getLayoutParams();
			// Logo height is in density-independent units scaled to pixels; at density 2.0 a
			// configured height of 40 gives 80 px for both the app and sticky logo.
			layoutParams_mAppLogoImageView.height = (int) ( MyGlobalApp.App_Logo_Height * metrics.density );
			layoutParams_mSkickyLogoImageView.height = (int) ( MyGlobalApp.App_Logo_Height * metrics.density );

			if ( MyGlobalApp.SETTING_COMPANY_IMAGE != null && MyGlobalApp.SETTING_COMPANY_IMAGE.length() > 0 ) {
				if ( MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.containsKey( MyGlobalApp.SETTING_COMPANY_IMAGE ) ) {
					Bitmap logoBitmap = BitmapFactory.decodeResource(
							getResources(),
							MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.get( MyGlobalApp.SETTING_COMPANY_IMAGE ) );

					// keep the logo's aspect ratio at the configured height
					layoutParams_mAppLogoImageView.width = (int) ( logoBitmap.getWidth() * MyGlobalApp.App_Logo_Height * metrics.density / logoBitmap.getHeight() );
					// The sticky logo uses the same width as the app logo, so both stay identical
					// in size.
					layoutParams_mSkickyLogoImageView.width = (int) ( logoBitmap.getWidth() * MyGlobalApp.App_Logo_Height * metrics.density / logoBitmap.getHeight() );

					mAppLogoImageView.setImageResource( MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.get( MyGlobalApp.SETTING_COMPANY_IMAGE ) );
					mSkickyLogoImageView.setImageResource( MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.get( MyGlobalApp.SETTING_COMPANY_IMAGE ) );
				} else {
					// The name is recorded only once, so the list holds no duplicate for the
					// company logo.
					if ( !MyGlobalApp.currentCachedImageNames.contains( MyGlobalApp.SETTING_COMPANY_IMAGE ) )
						MyGlobalApp.currentCachedImageNames.add( MyGlobalApp.SETTING_COMPANY_IMAGE );
					Glide.with( MainActivity.this )
							.asBitmap()
							.load( MyGlobalApp.SETTING_COMPANY_IMAGE )
							.into( new SimpleTarget< Bitmap >() {
								@Override
								public void onResourceReady( Bitmap resource, Transition< ? super Bitmap > transition ) {
									// Glide calls this on the main thread after the bitmap loads,
									// so the view can be resized here; the width is recomputed
									// from the real bitmap because it is unknown until now.
									mAppLogoImageView.setImageBitmap( resource );
									RelativeLayout.LayoutParams layoutParams_mAppLogoImageView = (RelativeLayout.LayoutParams) mAppLogoImageView.getLayoutParams();
									// Width keeps the bitmap's aspect ratio at the scaled height:
									// a 300x100 image at height 40 and density 2.0 becomes 240 px
									// wide.
									layoutParams_mAppLogoImageView.width = (int) ( resource.getWidth() * MyGlobalApp.App_Logo_Height * metrics.density / resource.getHeight() );
									layoutParams_mAppLogoImageView.height = (int) ( MyGlobalApp.App_Logo_Height * metrics.density );
									mAppLogoImageView.setLayoutParams( layoutParams_mAppLogoImageView );
								}
							} );

					// Each logo view gets its own request and target, so each sets its own layout
					// params when its load finishes.
					Glide.with( MainActivity.this )
							.asBitmap()
							.load( MyGlobalApp.SETTING_COMPANY_IMAGE )
							.into( new SimpleTarget< Bitmap >() {
								@Override
								public void onResourceReady( Bitmap resource, Transition< ? super Bitmap > transition ) {
									mSkickyLogoImageView.setImageBitmap( resource );
									RelativeLayout.LayoutParams layoutParams_mSkickyLogoImageView = (RelativeLayout.LayoutParams) mSkickyLogoImageView.getLayoutParams();
									layoutParams_mSkickyLogoImageView.width = (int) ( resource.getWidth() * MyGlobalApp.App_Logo_Height * metrics.density / resource.getHeight() );
									layoutParams_mSkickyLogoImageView.height = (int) ( MyGlobalApp.App_Logo_Height * metrics.density );
									mSkickyLogoImageView.setLayoutParams( layoutParams_mSkickyLogoImageView );
								}
							} );
				}
				// These params apply the baked-in case at once; for a remote logo they set only
				// the height until the Glide callbacks later set the width from the loaded bitmap.
				mAppLogoImageView.setLayoutParams( layoutParams_mAppLogoImageView );
				mSkickyLogoImageView.setLayoutParams( layoutParams_mSkickyLogoImageView );
			}
			// the remaining images are only prefetched into Glide's cache
			if ( MyGlobalApp.SETTING_GRID_BACKGROUND_IMAGE != null && MyGlobalApp.SETTING_GRID_BACKGROUND_IMAGE.length() > 0 ) {
				if ( !MyGlobalApp.currentCachedImageNames.contains( MyGlobalApp.SETTING_GRID_BACKGROUND_IMAGE ) )
					MyGlobalApp.currentCachedImageNames.add( MyGlobalApp.SETTING_GRID_BACKGROUND_IMAGE );
				Glide.with( MainActivity.this )
						.asBitmap()
						.load( MyGlobalApp.SETTING_GRID_BACKGROUND_IMAGE )
						.into( new SimpleTarget< Bitmap >() {
							@Override
							public void onResourceReady( Bitmap resource, Transition< ? super Bitmap > transition ) {
							}
						} );
			}
			if ( MyGlobalApp.SETTING_WHEEL_WHOLE_BACKGROUND_IMAGE != null && MyGlobalApp.SETTING_WHEEL_WHOLE_BACKGROUND_IMAGE.length() > 0 ) {
				// Baked-in names are skipped because they are app resources and not URLs; names
				// already recorded are skipped so the same image is not requested twice.
				if ( !MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.containsKey( MyGlobalApp.SETTING_WHEEL_WHOLE_BACKGROUND_IMAGE ) && !MyGlobalApp.currentCachedImageNames.contains( MyGlobalApp.SETTING_WHEEL_WHOLE_BACKGROUND_IMAGE ) ) {
					MyGlobalApp.currentCachedImageNames.add( MyGlobalApp.SETTING_WHEEL_WHOLE_BACKGROUND_IMAGE );
					Glide.with( MainActivity.this )
							.asBitmap()
							.load( MyGlobalApp.SETTING_WHEEL_WHOLE_BACKGROUND_IMAGE )
							.into( new SimpleTarget< Bitmap >() {
								@Override
								public void onResourceReady( Bitmap resource, Transition< ? super Bitmap > transition ) {
								}
							} );
				}
			}
			// Every shortcut's background, icon and focus icon are requested so the grid and wheel
			// can show them from Glide's cache.
			for ( int i = 0; i < MyGlobalApp.mSettingShortcutList.size(); i++ ) {
				ShortcutItem shortcutItem = MyGlobalApp.mSettingShortcutList.get( i );
				if ( shortcutItem.getBackground() != null && shortcutItem.getBackground().length() > 0 ) {
					if ( !MyGlobalApp.currentCachedImageNames.contains( shortcutItem.getBackground() ) )
						MyGlobalApp.currentCachedImageNames.add( shortcutItem.getBackground() );
					Glide.with( MainActivity.this )
							.asBitmap()
							.load( shortcutItem.getBackground() )
							.into( new SimpleTarget< Bitmap >() {
								@Override
								public void onResourceReady( Bitmap resource, Transition< ? super Bitmap > transition ) {
								}
							} );
				}
				if ( shortcutItem.getImageUrl() != null && shortcutItem.getImageUrl().length() > 0 ) {
					if ( !MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.containsKey( shortcutItem.getImageUrl() ) ) {
						if ( !MyGlobalApp.currentCachedImageNames.contains( shortcutItem.getImageUrl() ) )
							MyGlobalApp.currentCachedImageNames.add( shortcutItem.getImageUrl() );
						Glide.with( MainActivity.this )
								.asBitmap()
								.load( shortcutItem.getImageUrl() )
								.into( new SimpleTarget< Bitmap >() {
									@Override
									public void onResourceReady( Bitmap resource, Transition< ? super Bitmap > transition ) {
									}
								} );
					}
				}
				if ( shortcutItem.getFocusImageUrl() != null && shortcutItem.getFocusImageUrl().length() > 0 ) {
					if ( !MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.containsKey( shortcutItem.getFocusImageUrl() ) ) {
						if ( !MyGlobalApp.currentCachedImageNames.contains( shortcutItem.getFocusImageUrl() ) )
							MyGlobalApp.currentCachedImageNames.add( shortcutItem.getFocusImageUrl() );
						Glide.with( MainActivity.this )
								.asBitmap()
								.load( shortcutItem.getFocusImageUrl() )
								.into( new SimpleTarget< Bitmap >() {
									@Override
									public void onResourceReady( Bitmap resource, Transition< ? super Bitmap > transition ) {
									}
								} );
					}
				}
			}
			// The portrait splash image is prefetched only if it is set, is not baked in, and is
			// not already recorded.
			if ( MyGlobalApp.SETTING_SPLASHING_PORTRAIT_IMAGE != null && MyGlobalApp.SETTING_SPLASHING_PORTRAIT_IMAGE.length() > 0 && !MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.containsKey( MyGlobalApp.SETTING_SPLASHING_PORTRAIT_IMAGE ) && !MyGlobalApp.currentCachedImageNames.contains( MyGlobalApp.SETTING_SPLASHING_PORTRAIT_IMAGE ) ) {
				MyGlobalApp.currentCachedImageNames.add( MyGlobalApp.SETTING_SPLASHING_PORTRAIT_IMAGE );
				Glide.with( MainActivity.this )
						.asBitmap()
						.load( MyGlobalApp.SETTING_SPLASHING_PORTRAIT_IMAGE )
						.into( new SimpleTarget< Bitmap >() {
							@Override
							public void onResourceReady( Bitmap resource, Transition< ? super Bitmap > transition ) {
							}
						} );
			}

			// Each wheel entry keeps its index in the shortcut list as its last argument, tying a
			// wheel slot to its shortcut.
			ArrayList< RotaryWheelMenuEntry > menuEntries = new ArrayList< RotaryWheelMenuEntry >();
			for ( int i = 0; i < MyGlobalApp.mSettingShortcutList.size(); i++ ) {
				ShortcutItem shortcutItem = MyGlobalApp.mSettingShortcutList.get( i );
				menuEntries.add( new MenuEntry(
						shortcutItem.getLabel(),
						shortcutItem.getAlias(),
						shortcutItem.getActionCategory(),
						i ) );
			}
			mWheelView.addMenuEntries( menuEntries );

			// All adapters are refreshed after the settings load so the grid, both ribbons and the
			// drawer show the new shortcut data.
			mShortcutGridAdapter.notifyDataSetChanged();
			mTwoWayAdapter.notifyDataSetChanged();
			mTwoWayAdapter2.notifyDataSetChanged();
			mDrawerListViewArrayAdapter.notifyDataSetChanged();
			// The fragment transaction is skipped once the activity is finishing, because the
			// activity then has nowhere to attach it.
			if ( !isFinishing() && MyGlobalApp.SETTING_ENABLE_FLIGHT ) {
				FragmentManager fragMan = MainActivity.this.getSupportFragmentManager();
				FragmentTransaction fragTransaction = fragMan.beginTransaction();

				// Display mode "2" puts flight status in the first container, "1" in the second,
				// and any other value in the main flight status fragment; the number passed to
				// newInstance matches the chosen placement.
				if ( MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals( "2" ) ) {
					Fragment flightFragment = FragmentFlightStatus.newInstance( 2 );
					fragTransaction.replace( R.id.iFlightItemsFragmantContainer, flightFragment );
				} else if ( MyGlobalApp.SETTING_SHORTCUT_DISPLAY_MODE.equals( "1" ) ) {
					Fragment flightFragment = FragmentFlightStatus.newInstance( 1 );
					fragTransaction.replace( R.id.iFlightItemsFragmantContainer2, flightFragment );
				} else {
					Fragment flightFragment = FragmentFlightStatus.newInstance( 3 );
					fragTransaction.replace( R.id.flightStatusMainFragment, flightFragment );
				}
				// Committing allowing state loss lets this run from an async callback even after
				// the activity state has been saved.
				fragTransaction.commitAllowingStateLoss();
			}
			// Hiding the progress bar is posted through the handler, so it runs after the work
			// queued above.
			mAppDataHandler.post( mHideProgressTask );
		}
	};


	private final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
			try {
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();

				// only mostly horizontal, long and fast enough flings count as swipes
				if ( Math.abs( diffX ) > Math.abs( diffY ) && Math.abs( diffX ) > 120.0F && Math.abs( velocityX ) > 100.0F ) {
					// Past the first flipper child only a right swipe acts; on the first child
					// only a left swipe acts, so each swipe moves one step.
					if ( mWheelViewFlipper.getDisplayedChild() > 0 ) {
						// Right swipe
						if ( diffX > 0.0F ) {
							mIsViewSwipeRight = true;
							WheelViewOnSwipeRight();
							return true;
						}
					} else if ( diffX < 0.0F ) { // Left swipe
						WheelViewOnSwipeLeft();
						return true;
					}
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		public boolean onDown( MotionEvent e ) {
			// Returning true from onDown is needed, or the gesture detector never reports the
			// fling.
			return true;
		}
	}

	private final class GridGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
			try {
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();

				// Right swipe
				if ( Math.abs( diffX ) > Math.abs( diffY ) && Math.abs( diffX ) > 120.0F && Math.abs( velocityX ) > 100.0F && diffX > 0.0F ) {
					mIsViewSwipeRight = true;
					GridViewOnSwipeRight();
					return true;
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		public boolean onDown( MotionEvent e ) {
			return true;
		}
	}


	class mGetMovieListTask extends AsyncTask< String, Void, JSONArray > {

		@Override
		protected JSONArray doInBackground( String... arg ) {
			// movie listings are only fetched for publisher 1015
			if ( MyGlobalApp.PUB_ID != 1015 ) { return null; }
			try {
				URL url = new URL( arg[ 0 ] );
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setConnectTimeout( MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS );
				urlConnection.setReadTimeout( MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS );
				urlConnection.setRequestMethod( "GET" );
				urlConnection.connect();

				String result = IP_Methods.convertStreamToString( urlConnection.getInputStream(), "UTF-8" );
				return new JSONArray( result );
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute( JSONArray result ) {
			mMovieList = new ArrayList< MovieItem >();
			// Cayman Islands and Aruba always get one fixed cinema entry, and any fetched result
			// is ignored for them.
			if ( MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase( "Cayman Islands" ) ) {
				MovieItem mMovieItem = new MovieItem( "Regal Camana Bay Stadium 6", "http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240", "Fandango", "http://mobile.fandango.com/linkjsp?t=AAWGB&a=12240", "", "", null );
				mMovieList.add( mMovieItem );
			} else if ( MyGlobalApp.START_SEARCH_LOCATION.equalsIgnoreCase( "Aruba" ) ) {
				MovieItem mMovieItem = new MovieItem( "", "", "Aruba Megaplex 8", "http://mobile.thecinemas.aw", "", "", null );
				mMovieList.add( mMovieItem );
			} else {
				// A null result from a failed or skipped fetch, or an empty array, leaves the list
				// empty, which hides the movie views below.
				if ( result != null && result.length() > 0 ) {
					try {
						for ( int i = 0; i < result.length(); i++ ) {
							JSONObject jsonObj = result.getJSONObject( i );
							MovieItem mMovieItem = new MovieItem(
									jsonObj.getString( "source" ),
									jsonObj.getString( "url" ),
									jsonObj.getString( "title" ),
									jsonObj.getString( "link" ),
									jsonObj.getString( "description" ),
									"",
									null );
							mMovieList.add( mMovieItem );
						}


					} catch ( Exception e ) {
						e.printStackTrace();
					}

				}
			}


			// Movie views appear only when the feature is on and at least one item exists;
			// otherwise both containers are hidden.
			if ( MyGlobalApp.SETTING_ENABLE_MOVIE && mMovieList.size() > 0 ) {
				mWheelMovieImage.setVisibility( View.VISIBLE );
				mMovieRibbonFragment.setVisibility( View.VISIBLE );
				mAppDataHandler.post( mPostMovieUpdateTask );
			} else {
				mWheelMovieImage.setVisibility( View.GONE );
				mMovieItemsFragmantContainer.setVisibility( View.INVISIBLE );
				mMovieItemsFragmantContainer2.setVisibility( View.INVISIBLE );
				mMovieRibbonFragment.setVisibility( View.GONE );
			}
			// While a rebrand or refresh is running, the settings task hides the progress bar when
			// it finishes instead of this task.
			if ( !isRebrandAppOrRefreshing ) {
				mProgressbar.setVisibility( View.INVISIBLE );
			}
		}
	}
	


			
	
	/**
	 * Tells which field element text goes to. IGNORETAG discards the text.
	 */
	private enum RSSXMLTag {		
		TITLE, DATE, LINK, CONTENT, GUID, IMAGE, IGNORETAG		
	}
	
	/**
	 * Fetches the news as a JSON array of objects. Any network or JSON error returns null, which
	 * hides the news views.
	 */
	class mGetNewsTask extends AsyncTask<String, Void, JSONArray> {
		
        @Override
        protected JSONArray doInBackground(String... urls) {
                    
                try {					
                	// connect
                    URL _url = new URL(urls[0]);
					
					HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
					
					// Both connecting and reading are bounded, so a stalled server ends in an
					// exception and a null result rather than a hang.
					conn.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
					conn.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
					conn.setRequestMethod("GET");
					
					// Starts the query
					conn.connect();
					
					// Convert stream to string
					String result= IP_Methods.convertStreamToString(conn.getInputStream(), "UTF-8") ;
					
					// Creating JSON array
					return new JSONArray(result);
					
                } catch (Exception e) {
					e.printStackTrace();
				}
                return null;
        }
              
		@Override
        protected void onPostExecute(JSONArray result) {   
        	// The list is replaced on every run, so the news views only ever see the latest
        	// result.
        	mNewsList = new ArrayList<NewsItem>();
        	
        	if (result != null && result.length() > 0) {
	        	
	        	try {        	
		        	// Array of News       	
		        	for (int i = 0; i < result.length(); ++i) {
		        		// Every object must have source, url, title, link and description. A
		        		// missing key throws and ends the loop, but the items added before it are
		        		// kept and shown.
		        		JSONObject object = result.getJSONObject(i);
		        		
		        		NewsItem item = new NewsItem(
	        				object.getString("source"),
	        				object.getString("url"),
	        				object.getString("title"),
	        				object.getString("link"),
	        				object.getString("description"),
	        				"",
	        				null
	        			);
		        		
		        		mNewsList.add(item);
		        	}
	        	} catch (Exception e) { e.printStackTrace(); }
	        	
				// Views are shown only when news is enabled and at least one item was read.
				// Otherwise both news containers are hidden as well.
				if (MyGlobalApp.SETTING_ENABLE_NEWS && mNewsList.size() > 0) {
					// show the news views and start the news update task
					mWheelNewsImage.setVisibility(View.VISIBLE);
					mNewsMainFragment.setVisibility(View.VISIBLE);
					// The update task is posted rather than run, so it executes after this
					// callback returns, on the handler's thread.
					mAppDataHandler.post(mPostNewsUpdateTask);
				} else {
					mWheelNewsImage.setVisibility(View.GONE);
					mNewsMainFragment.setVisibility(View.GONE);
					mNewsItemsFragmantContainer.setVisibility(View.GONE);
					mNewsItemsFragmantContainer2.setVisibility(View.GONE);
				}	        
	        } else {
	        	mWheelNewsImage.setVisibility(View.GONE);
	        	mNewsMainFragment.setVisibility(View.GONE);
	        	mNewsItemsFragmantContainer.setVisibility(View.GONE);
				mNewsItemsFragmantContainer2.setVisibility(View.GONE);
	        }
			// During a rebrand or refresh the progress bar stays visible for the other work to
			// hide.
			if (!isRebrandAppOrRefreshing) mProgressbar.setVisibility(View.INVISIBLE);
		}
    }

	/**
	 * Reads an RSS feed with a pull parser into news items, taking the image from an image
	 * enclosure and the link from origLink.
	 */
	class mGetGuamFoodieNewsTask extends AsyncTask<String, Void, ArrayList<NewsItem>> {

		// The last XML tag encountered, telling where element text goes
		private RSSXMLTag currentTag;
		
		@Override
		protected ArrayList<NewsItem> doInBackground(String... urls) {
            
            try {					                	
            	// connect
                URL _url = new URL(urls[0]);
				
				HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
				
				// Both connecting and reading are bounded, so a stalled server ends in an
				// exception and a null result rather than a hang.
				conn.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
				conn.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
				conn.setRequestMethod("GET");
				
				// Starts the query
				conn.connect();
				
				// Reading the response code sends the request before parsing. For an error status
				// getInputStream throws, the outer catch prints it, and the task returns null, so
				// the news views are hidden.
				conn.getResponseCode();
					
				ArrayList<NewsItem> news_list = new ArrayList<NewsItem>();

		        //Setup the parser
		        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		        parserFactory.setNamespaceAware(true);
		        XmlPullParser xpp = parserFactory.newPullParser();

		        // set the input type to null, so we let the parser 
		        // figure out the encoding
		        xpp.setInput(conn.getInputStream(), null);

		        // We will use this String to hold some data in
		        String elementText = null;

		        // The item currently being read
		        NewsItem item = null;
		        
		        // We will use this variable to hold our event type
		        int eventType = xpp.getEventType();

		        // While we've not reached the end of the document
		        while (eventType != XmlPullParser.END_DOCUMENT)
		        {

		            if(eventType == XmlPullParser.START_TAG)
		            {
		                if (xpp.getName().equals("item")) {
		                        item = new NewsItem(); // Create a new item
		                        // A new item starts with no target, so its text is ignored until a
		                        // known child tag opens.
		                        currentTag = RSSXMLTag.IGNORETAG;
		                }
		                else if (xpp.getName().equals("title"))
		                        currentTag = RSSXMLTag.TITLE;
		                else if (xpp.getName().equals("origLink") && xpp.getPrefix().equals("feedburner"))
		                        currentTag = RSSXMLTag.LINK;
		                else if (xpp.getName().equals("enclosure")) {
		                        currentTag = RSSXMLTag.IMAGE;
					        	// An enclosure that is not a JPEG, PNG or GIF sets the image URL
					        	// to null. A later enclosure in the same item overwrites an
					        	// earlier one.
					        	String mimetype = xpp.getAttributeValue(null, "type");
					        	String media_url = null;
					        	if (mimetype.equalsIgnoreCase("image/jpeg") || mimetype.equalsIgnoreCase("image/png") || mimetype.equalsIgnoreCase("image/gif"))
					        		media_url = xpp.getAttributeValue(null, "url");
				                item.setImageURL(media_url);
		                }
		                else if (xpp.getName().equals("description"))
		                        currentTag = RSSXMLTag.CONTENT;
		                else if (xpp.getName().equals("pubDate"))
                                currentTag = RSSXMLTag.DATE;
		            } else
		            	// At the end of an item, trim its description and
		            	// add it to our list
		            	if(eventType == XmlPullParser.END_TAG) {
	            			if (xpp.getName().equals("item")) {
		            			try {
		            				String contentStr = item.getDescription();
			                        if (contentStr != null && contentStr.length() > 0) {
			                        	// Only the part before the first clear:left div is kept.
			                        	// If that marker is missing, indexOf gives -1, substring
			                        	// throws, and the catch leaves the description as parsed.
			                        	String htmlContent = contentStr.substring(0, contentStr.indexOf("<div style=\"clear:left\">"));
			                        	item.setDescription(htmlContent);
			                        }
		            			} catch (Exception e1) { }
		            			// Items whose title is the feed-deprecated notice, compared
		            			// ignoring case, are not added.
		            			if (!"This RSS feed URL is deprecated".equalsIgnoreCase(item.getTitle()))
		            				news_list.add(item);
		            			
		            			// A positive limit stops parsing as soon as that many items are
		            			// kept and returns them early. Zero or less means the whole feed
		            			// is read. Dropped deprecated-notice items do not count toward the
		            			// limit.
		            			if (MyGlobalApp.SETTING_RSS_FEED_LIMIT > 0) {
		            				if (MyGlobalApp.SETTING_RSS_FEED_LIMIT <= news_list.size())
		            					return news_list;
		            			}
		            			
	            			} else { 
	                            // Any closing tag other than item resets the target. Text between
	                            // elements, such as whitespace after a title, then goes nowhere.
	                            currentTag = RSSXMLTag.IGNORETAG;
	            			}
		            } else
		            	// For element text, store it in the right
		            	// variable, according to the last
		            	// XML tag we've encountered (currentTag)
		            	if(eventType == XmlPullParser.TEXT) {	
		                    elementText = xpp.getText();
		                if (elementText != null) elementText = elementText.trim();
			                // Text outside any item, such as the channel title and description, is
			                // dropped because no item exists yet.
			                if (item != null) {
				                switch(currentTag) {
				                        case TITLE:
				                                if (elementText != null && elementText.length() != 0) {
				                                	// A field's text can arrive as several TEXT events.
				                                	// Each chunk is trimmed before joining, so spaces at
				                                	// chunk edges are lost. For example, "Foo " then "
				                                	// bar" gives "Foobar".
				                                	if(item.getTitle() != null)
				                                        item.setTitle(item.getTitle()+elementText);
				                                	else
				                                        item.setTitle(elementText);
				                                }
				                                break;
				                        case LINK:
				                                if (elementText != null && elementText.length() != 0) {
				                                	if(item.getTitleLink() != null)
				                                        item.setTitleLink(item.getTitleLink()+elementText);
				                                	else
				                                        item.setTitleLink(elementText);
				                                }
				                                break;
				                        case CONTENT:
				                                	if (elementText != null && elementText.length() != 0) {
								                        if(item.getDescription() != null) {
				                                            item.setDescription(item.getDescription()+elementText);
								                        } else {
				                                            item.setDescription(elementText);
								                        }			                                	
				                                	}
				                                break;					                                		                        
				                        case DATE:
				                                if (elementText != null && elementText.length() != 0) {			                        	
				                                	try {
								                    	// ZZZ parses a numeric offset like "+1000". Day and
								                    	// month names are read in English, as RSS writes
								                    	// them. If parsing fails, the date is left unset.
								                    	SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZ", Locale.US);
							                            Date date = dateFormat.parse(elementText);
				                                        item.setPubDate(date);
				                                	} catch (Exception e) { }
				                                }
				                                break;
				                        default:
					                        break;
				                }
			                }
		            	}

                    // Get the next event
                    eventType = xpp.next();
		        }
			    
				// When the limit is not reached, every item up to the end of the document is
				// returned.
				return news_list;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
            return null;
		}
		
		@Override
        protected void onPostExecute(ArrayList<NewsItem> result) {
			mNewsList = new ArrayList<NewsItem>();
        	
        	// A null result means the fetch or parse failed, and an empty one means no item was
        	// kept. Both hide the news views.
        	if (result != null && result.size() > 0) {
	        	
	        	try {        	
		        	// Array of News       	
		        	for (int i = 0; i < result.size(); ++i) {
		        		NewsItem item = result.get(i);
		        		
		        		mNewsList.add(item);
		        	}
	        	} catch (Exception e) { e.printStackTrace(); }
	        	
				if (MyGlobalApp.SETTING_ENABLE_NEWS && mNewsList.size() > 0) {
					// show the news views and start the news update task
					mWheelNewsImage.setVisibility(View.VISIBLE);
					mNewsMainFragment.setVisibility(View.VISIBLE);
	        		mAppDataHandler.post(mPostNewsUpdateTask);
				} else {
					mWheelNewsImage.setVisibility(View.GONE);
					mNewsMainFragment.setVisibility(View.GONE);
					mNewsItemsFragmantContainer.setVisibility(View.GONE);
					mNewsItemsFragmantContainer2.setVisibility(View.GONE);
				}	        
	        } else {
	        	mWheelNewsImage.setVisibility(View.GONE);
	        	mNewsMainFragment.setVisibility(View.GONE);
	        	mNewsItemsFragmantContainer.setVisibility(View.GONE);
				mNewsItemsFragmantContainer2.setVisibility(View.GONE);
	        }
			// During a rebrand or refresh the progress bar stays visible for the other work to
			// hide.
			if (!isRebrandAppOrRefreshing) mProgressbar.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Reads an RSS feed whose item descriptions are HTML. The image is taken from the first img
	 * tag, and the text is cut down to the lh div with links removed.
	 */
	class mGetGoogleNewsTask extends AsyncTask<String, Void, ArrayList<NewsItem>> {

		// The last XML tag encountered, telling where element text goes
		private RSSXMLTag currentTag;
		
		@Override
		protected ArrayList<NewsItem> doInBackground(String... urls) {
            
            try {					                	
            	// connect
                URL _url = new URL(urls[0]);
				
				HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
				
				// Both connecting and reading are bounded, so a stalled server ends in an
				// exception and a null result rather than a hang.
				conn.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
				conn.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
				conn.setRequestMethod("GET");
				
				// Starts the query
				conn.connect();
				
				conn.getResponseCode();
					
				ArrayList<NewsItem> news_list = new ArrayList<NewsItem>();

		        //Setup the parser
		        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		        parserFactory.setNamespaceAware(true);
		        XmlPullParser xpp = parserFactory.newPullParser();

		        // set the input type to null, so we let the parser 
		        // figure out the encoding
		        xpp.setInput(conn.getInputStream(), null);

		        // We will use this String to hold some data in
		        String elementText = null;

		        // The item currently being read
		        NewsItem item = null;
		        
		        // We will use this variable to hold our event type
		        int eventType = xpp.getEventType();

		        // While we've not reached the end of the document
		        while (eventType != XmlPullParser.END_DOCUMENT)
		        {

		            if(eventType == XmlPullParser.START_TAG)
		            {
		                if (xpp.getName().equals("item")) {
		                        item = new NewsItem(); // Create a new item
		                        // A new item starts with no target, so its text is ignored until a
		                        // known child tag opens.
		                        currentTag = RSSXMLTag.IGNORETAG;
		                }
		                else if (xpp.getName().equals("title"))
		                        currentTag = RSSXMLTag.TITLE;
		                else if (xpp.getName().equals("link"))
		                        currentTag = RSSXMLTag.LINK;
		                else if (xpp.getName().equals("description"))
		                        currentTag = RSSXMLTag.CONTENT;
		                else if (xpp.getName().equals("pubDate"))
                                currentTag = RSSXMLTag.DATE;
		            } else
		            	// At the end of an item, take its image from the
		            	// description, clean up the description and
		            	// add the item to our list
		            	if(eventType == XmlPullParser.END_TAG) {
	            			if (xpp.getName().equals("item")) {
		            			try {
		            				String contentStr = item.getDescription();
			                        if (contentStr != null && contentStr.length() > 0) {
				                    	// Only the first img tag's src is used. Single or double
				                    	// quotes are accepted, with optional spaces around the
				                    	// equals sign.
				                    	Pattern pattern = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
				                    	Matcher matcher = pattern.matcher(contentStr);

				                    	if(matcher.find()) {

				                        	String str = matcher.group(1);

				                        	if(str!= null && str.length() > 0) {
				                        		if(str.startsWith("http://") || str.startsWith("https://"))
				                                    item.setImageURL(str);
				                        		else
				                        			if(str.startsWith("//"))                    	
				                                        item.setImageURL(String.format("http:%s", str));
				                        			else
				                                        item.setImageURL(String.format("http://%s", str));
				                        			
				                        	}
				                    	}
			                        	
			                        	String htmlContent = item.getDescription();
			                        	int startIdx = htmlContent.indexOf("<div class=\"lh\">");
			                        	int endIdx = htmlContent.lastIndexOf("</div>");
			                        	// 16 is the length of "<div class=\"lh\">", so the text
			                        	// starts just after that tag and ends before the last
			                        	// closing div. If the opening marker is missing, startIdx
			                        	// is -1 and the cut starts at 15. Any exception here
			                        	// leaves the description as it was, but the image URL set
			                        	// above is kept.
			                        	htmlContent = htmlContent.substring(startIdx + 16, endIdx);
	                        	
			                        	// Links are unwrapped to their inner text. The lazy .*?
			                        	// stops at the first closing tag, and since . does not
			                        	// match a newline, an anchor spread over several lines is
			                        	// left as it is.
			                        	htmlContent = htmlContent.replaceAll("<a[^>]*>(.*?)</a>", "$1");
			                        	item.setDescription(htmlContent);
			                        }
		            			} catch (Exception e1) { }
		            			if (!"This RSS feed URL is deprecated".equalsIgnoreCase(item.getTitle()))
		            				news_list.add(item);
	            			} else { 
	                            currentTag = RSSXMLTag.IGNORETAG;
	            			}
		            } else
		            	// For element text, store it in the right
		            	// variable, according to the last
		            	// XML tag we've encountered (currentTag)
		            	if(eventType == XmlPullParser.TEXT) {	
		                    elementText = xpp.getText();
		                if (elementText != null) elementText = elementText.trim();
			                if (item != null) {
				                switch(currentTag) {
				                        case TITLE:
				                                if (elementText != null && elementText.length() != 0) {
				                                	if(item.getTitle() != null)
				                                        item.setTitle(item.getTitle()+elementText);
				                                	else
				                                        item.setTitle(elementText);
				                                }
				                                break;
				                        case LINK:
				                                if (elementText != null && elementText.length() != 0) {
				                                	if(item.getTitleLink() != null)
				                                        item.setTitleLink(item.getTitleLink()+elementText);
				                                	else
				                                        item.setTitleLink(elementText);
				                                }
				                                break;
				                        case CONTENT:
				                                	if (elementText != null && elementText.length() != 0) {
								                        if(item.getDescription() != null) {
				                                            item.setDescription(item.getDescription()+elementText);
								                        } else {
				                                            item.setDescription(elementText);
								                        }			                                	
				                                	}
				                                break;					                                		                        
				                        case DATE:
				                                if (elementText != null && elementText.length() != 0) {			                        	
				                                	try {
								                    	// zzz parses zone names like "GMT" as well as the
								                    	// forms SimpleDateFormat accepts for z. If parsing
								                    	// fails, the date is left unset.
								                    	SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
							                            Date date = dateFormat.parse(elementText);
				                                        item.setPubDate(date);
				                                	} catch (Exception e) { }
				                                }
				                                break;
				                        default:
					                        break;
				                }
			                }
		            	}

                    // Get the next event
                    eventType = xpp.next();
		        }
			    
				return news_list;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
            return null;
		}
		
		@Override
        protected void onPostExecute(ArrayList<NewsItem> result) {
			mNewsList = new ArrayList<NewsItem>();
        	
        	// A null result means the fetch or parse failed, and an empty one means no item was
        	// kept. Both hide the news views.
        	if (result != null && result.size() > 0) {
	        	
	        	try {        	
		        	// Array of News       	
		        	for (int i = 0; i < result.size(); ++i) {
		        		NewsItem item = result.get(i);
		        		
		        		mNewsList.add(item);
		        	}
	        	} catch (Exception e) { e.printStackTrace(); }
	        	
				if (MyGlobalApp.SETTING_ENABLE_NEWS && mNewsList.size() > 0) {
					// show the news views and start the news update task
					mWheelNewsImage.setVisibility(View.VISIBLE);
					mNewsMainFragment.setVisibility(View.VISIBLE);
	        		mAppDataHandler.post(mPostNewsUpdateTask);
				} else {
					mWheelNewsImage.setVisibility(View.GONE);
					mNewsMainFragment.setVisibility(View.GONE);
					mNewsItemsFragmantContainer.setVisibility(View.GONE);
					mNewsItemsFragmantContainer2.setVisibility(View.GONE);
				}	        
	        } else {
	        	mWheelNewsImage.setVisibility(View.GONE);
	        	mNewsMainFragment.setVisibility(View.GONE);
	        	mNewsItemsFragmantContainer.setVisibility(View.GONE);
				mNewsItemsFragmantContainer2.setVisibility(View.GONE);
	        }
			// During a rebrand or refresh the progress bar stays visible for the other work to
			// hide.
			if (!isRebrandAppOrRefreshing) mProgressbar.setVisibility(View.INVISIBLE);
		}
		
	}
	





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
                        String couponType = ad.getString("adtype");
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
                                couponURL_v2, couponType, hasQR, book,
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
                            nowTemp = (int) ((dbTemp - 273.15) * 1.8 + 32 + 0.5); // to degree of F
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
                String urlString = String.format(Locale.getDefault(), "https://query.yahooapis.com/v1/public/yql?format=json&q=%s" ,
                        URLEncoder.encode(params[0], MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"));
                URL url = new URL(urlString);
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
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        mOpenWeatherForCityTask weatherTask = new mOpenWeatherForCityTask();
                        weatherTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                String.format(Locale.US,"&lat=%f&lon=%f",
                                        (double) MyGlobalApp.mDefaultHomeLocationLatitudeE6 /1e6,
                                        (double) MyGlobalApp.mDefaultHomeLocationLongitudeE6 /1e6)
                        );
                    }
                    else {
                        mOpenWeatherForCityTask weatherTask = new mOpenWeatherForCityTask();
                        weatherTask.execute(String.format(Locale.US,"&lat=%f&lon=%f",
                                (double) MyGlobalApp.mDefaultHomeLocationLatitudeE6 /1e6,
                                (double) MyGlobalApp.mDefaultHomeLocationLongitudeE6 /1e6));
                    }
                }
            }

        }
    }




	private class mGetCityDirectoryTask extends AsyncTask<String, Void, JSONObject> {
			@Override
			protected JSONObject doInBackground(String... argv) {

				try {

					// argv[0] is appended unchanged as the query string, so the caller must pass
					// it already encoded.
					String directoryURLString = String.format(Locale.getDefault(), "%s?%s", MyGlobalApp.SurfYellowDirectoryURL,argv[0]);

					URL url = new URL(directoryURLString);
					HttpURLConnection theURLConnection = (HttpURLConnection) url.openConnection();
					theURLConnection.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
					theURLConnection.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
					theURLConnection.setRequestMethod("GET");
					theURLConnection.connect();

					String searchResult = IP_Methods.convertStreamToString(theURLConnection.getInputStream(),MyGlobalApp.ENCODING_CHARSET);
					return new JSONObject(searchResult);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}

			}

			@Override
			protected void onPostExecute(JSONObject oJsonSearchResult) {
				if(oJsonSearchResult!=null )
				{
					String theDirectoryName;
					String theDirectoryCover;
					String theTelcoName;
					String theTelcoUrl;

					String theDirectorySectionNo;
					String theDirectoryNearestCity;

					try {
						
						
						// The shared list is reused and cleared rather than replaced, so other
						// holders of the same instance see the new results.
						if(MyGlobalApp.mSearchCityDirectoryList==null)
						{
							MyGlobalApp.mSearchCityDirectoryList = new CityDirectoryList();
						}
						else
						{
							MyGlobalApp.mSearchCityDirectoryList.clear();
						}
						
						//get value for Network
						if(oJsonSearchResult.has("in_network"))
						{
							try
							{
								String cityInNetwork = oJsonSearchResult.getString("in_network");
								// Any in_network value greater than 0 counts as in network. A
								// non-numeric value is logged and leaves the flag unchanged.
								MyGlobalApp.Is_Search_City_In_Network =(Integer.parseInt(cityInNetwork)>0);
								
							}catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						
						if(oJsonSearchResult.has("directory"))
						{
							JSONObject jsonDirectory = oJsonSearchResult.getJSONObject("directory");
							if(jsonDirectory!=null && jsonDirectory.length()>0)
							{
								theDirectoryName = jsonDirectory.getString("name");
								theDirectorySectionNo = (jsonDirectory.has("section"))?jsonDirectory.getString("section"):null;
								// The cover file name has ".png" replaced by ".jpg" before being
								// joined to the cover base URL.
								theDirectoryCover = (jsonDirectory.has("cover"))?String.format("%s%s", MyGlobalApp.SurfYellowDirectoryCoverURL,jsonDirectory.getString("cover").replace(".png", ".jpg")):null;
								theDirectoryNearestCity = (jsonDirectory.has("nearest_city"))?jsonDirectory.getString("nearest_city"):null;

								
								JSONObject jsonTelco;
								if(jsonDirectory.has("telco"))
								{
									jsonTelco = jsonDirectory.getJSONObject("telco");
									
									theTelcoName = jsonTelco.getString("name");
									theTelcoUrl = (jsonTelco.has("url"))? jsonTelco.getString("url"):null;
								}
								else 
								{
									theTelcoName = null;
									theTelcoUrl = null;
		
								}
								
								JSONArray jsonTowns;
								ArrayList<String> theTowns = null;
								// the Towns
								if(jsonDirectory.has("towns"))
								{
									jsonTowns = jsonDirectory.getJSONArray("towns");
									if(jsonTowns!=null && jsonTowns.length()>0)
									{
										theTowns = new ArrayList<String>();
										for(int i = 0, s= jsonTowns.length(); i < s; ++i) {
											
											theTowns.add(jsonTowns.getString(i));
											
										}
									}
								}
								
								// the EAS
								ArrayList<String> theEAs = null;
								if(jsonDirectory.has("eas"))
								{
									JSONArray jsonEAs;
									jsonEAs = jsonDirectory.getJSONArray("eas");
									if(jsonEAs!=null && jsonEAs.length()>0)
									{
										theEAs = new ArrayList<String>();
										for(int i = 0, s= jsonEAs.length(); i < s; ++i) {
											
											theEAs.add(jsonEAs.getString(i));
											
										}
									}
								}	
								
								MyGlobalApp.mSearchCityDirectoryList.add(new CityDirectory(theDirectoryName, theDirectoryCover,theDirectorySectionNo,theDirectoryNearestCity,theTelcoName,theTelcoUrl, theTowns, theEAs));
							}
						}
						
						// Additional directories are appended after the main "directory" entry, so
						// the main one, when present, is always first in the list.
						if(oJsonSearchResult.has("additional"))
						{
							JSONArray jsonDirectories = oJsonSearchResult.getJSONArray("additional");
							JSONObject jsonDirectory;
							if(jsonDirectories!=null)
							{
								
								
								for(int i = 0, s= jsonDirectories.length(); i < s; ++i) {
									jsonDirectory = jsonDirectories.getJSONObject(i);
									
									theDirectoryName = jsonDirectory.getString("name");
									theDirectorySectionNo = (jsonDirectory.has("section"))?jsonDirectory.getString("section"):null;
									theDirectoryCover = (jsonDirectory.has("cover"))?String.format("%s%s", MyGlobalApp.SurfYellowDirectoryCoverURL,jsonDirectory.getString("cover").replace(".png", ".jpg")):null;
									theDirectoryNearestCity = (jsonDirectory.has("nearest_city"))?jsonDirectory.getString("nearest_city"):null;

									JSONObject jsonTelco;
									if(jsonDirectory.has("telco"))
									{
										jsonTelco = jsonDirectory.getJSONObject("telco");
										
										theTelcoName = jsonTelco.getString("name");
										theTelcoUrl = (jsonTelco.has("url"))? jsonTelco.getString("url"):null;
									}
									else 
									{
										theTelcoName = null;
										theTelcoUrl = null;
		
									}
									
									
									JSONArray jsonTowns;
									ArrayList<String> theTowns = null;
									// the Towns
									if(jsonDirectory.has("towns"))
									{
										jsonTowns = jsonDirectory.getJSONArray("towns");
										if(jsonTowns!=null && jsonTowns.length()>0)
										{
											theTowns = new ArrayList<String>();
											for(int t = 0, k= jsonTowns.length(); t < k; ++t) {
												
												theTowns.add(jsonTowns.getString(t));
												
											}
										}
									}
									
									// the EAS
									ArrayList<String> theEAs = null;
									if(jsonDirectory.has("eas"))
									{
										JSONArray jsonEAs;
										jsonEAs = jsonDirectory.getJSONArray("eas");
										if(jsonEAs!=null && jsonEAs.length()>0)
										{
											theEAs = new ArrayList<String>();
											for(int e = 0, m= jsonEAs.length(); e < m; ++e) {
												
												theEAs.add(jsonEAs.getString(e));
												
											}
										}
									}	
									
									MyGlobalApp.mSearchCityDirectoryList.add(new CityDirectory(theDirectoryName, theDirectoryCover,theDirectorySectionNo,theDirectoryNearestCity,theTelcoName,theTelcoUrl, theTowns, theEAs));
									
								}  
							}
							
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					
					// Views are rebuilt only for a non-null response. A failed request leaves the
					// old views in place.
					mCityDirectoryContainer.removeAllViews();
					
					
					LinearLayout mCityoutNetworkWarning;

					// Is_Search_City_In_Network keeps its previous value when the response has no
					// usable "in_network", so the warning can reflect an earlier search.
					if(!MyGlobalApp.Is_Search_City_In_Network)
					{
						mCityoutNetworkWarning = (LinearLayout) mAppInflater.inflate(R.layout.directory_not_covered_warning, null);
						TextView warningMessage = (TextView) mCityoutNetworkWarning.findViewById(R.id.warning_indicator_title); 
						warningMessage.setTypeface(MyGlobalApp.mOpenSanstf);
						String outofNetworkString = String.format("%s is outside the SurfYellow network. For better results, try your search in the nearest SurfYellow directory area.", MyGlobalApp.mSearchHomeLocationString);
						SpannableString spanWebLink =  new SpannableString(outofNetworkString);
						// The bold span covers only the location name, which the format string
						// places at offset 0.
						spanWebLink.setSpan(new StyleSpan(Typeface.BOLD), 0, MyGlobalApp.mSearchHomeLocationString.length(), 0);
						
						warningMessage.setMovementMethod(LinkMovementMethod.getInstance());
						warningMessage.setText(spanWebLink, TextView.BufferType.SPANNABLE);
						warningMessage.setSelected(true);
						warningMessage.setFocusable(false);
						warningMessage.setFocusableInTouchMode(false);
						
						mCityDirectoryContainer.addView(mCityoutNetworkWarning);
						
					}
					
	        	   // Every row is created with no view to recycle, so the container holds one
	        	   // fresh view per directory.
	        	   CityDirectoryListAdapter adapter =new CityDirectoryListAdapter(MyGlobalApp.mSearchCityDirectoryList);
	        	   for(int i=0;i<adapter.getCount();i++)
	       			{
						mCityDirectoryContainer.addView(adapter.getView(i,null,mCityDirectoryContainer ));
	       			}
					// The follow-up imprint task runs only after the directory views are built,
					// and only when it was set to wait on this result.
					if(isCityLocationNeedToWait)
					{
						mAppDataHandler.post(mSearchImprintTask);
					}

				}
				
			}
		}

	private static class MenuEntry implements RotaryWheelMenuEntry {
		private String mLabel;
		private String mSearchLabel;
		private int mAction;
		private int mIndex;

		public MenuEntry(String label, String searchLabel, int action, int index) {
			mLabel = label;
			mSearchLabel = searchLabel;
			mAction = action;
			mIndex = index;
		}

		@Override
		public String getLabel() {
			return mLabel;
		}

		// icons are stored in pairs: white icon first, colored icon second
		@Override
		public int getIcon() {
			return MyGlobalApp.mCategoryImageIcons[mIndex * 2 + 1];
		}

		@Override
		public int getWhiteIcon() {
			return MyGlobalApp.mCategoryImageIcons[mIndex * 2];
		}

		@Override
		public int getIndex() {
			return mIndex;
		}

		@Override
		public void menuActiviated() {
			System.out.println("Menu #1 Activated - No Children");
		}

		@Override
		public String getSearchLabel() {
			return mSearchLabel;
		}

		@Override
		public int getAction() {
			return mAction;
		}

		@Override
		public String getName() {
			return "Menu1 - No Children";
		}
	}

    /**
     * Grid adapter whose click handler routes a shortcut by its action category: 4 opens Around
     * Me, 2 handles the built-in news, movie, flight and Around Me tiles in place, and any other
     * category runs a keyword search.
     */
	class ShortcutGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	    private final Context mContext;
	    /**
	     * The inflater comes from the enclosing activity, not from mContext.
	     */
	    private final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    public ShortcutGridAdapter(Context context) {
	        mContext = context;
	        mGridMaxLines = 1;
	    }
	    
	    @Override
	    public int getCount() {
	    	return MyGlobalApp.mSettingShortcutList.size();
	    }
	
	    @Override
	    public Object getItem(int position) {
	    	return MyGlobalApp.mSettingShortcutList.get(position);
	    }
	
	
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View grid = convertView;
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			
	        IP_Classes.ShortcutGridHolder holder;
	        // A new cell is inflated and its holder stored under tag_shortcut. A recycled cell
	        // reuses the holder stored there.
	        if (convertView == null) {
	            grid = mInflater.inflate(R.layout.grid_item_auto, null);
	            holder = new IP_Classes.ShortcutGridHolder();
	            holder.gridItemLabel = (TextView) grid.findViewById(R.id.iGridItemLabel);
	            holder.gridItemImage = (ImageView) grid.findViewById(R.id.iGridItemImage);
	            holder.gridItemBackgroundImage = (ImageView) grid.findViewById(R.id.iGridItemBackgroundImage);
	            grid.setTag(R.id.tag_shortcut,holder);
	            
	        }else {
	    		holder = (IP_Classes.ShortcutGridHolder) convertView.getTag(R.id.tag_shortcut);
	        }
	        
	        // Set Typeface
	        holder.gridItemLabel.setTypeface(MyGlobalApp.mOpenSansBoldtf);
	        
	        // The bounds check protects against a position outside the current shortcut list. In
	        // that case the view is returned without any content bound.
	        if (position >= 0 && position < MyGlobalApp.mSettingShortcutList.size()) {

	        	ShortcutItem shortcutitem = MyGlobalApp.mSettingShortcutList.get(position);
	        	String theString = shortcutitem.getLabel();
	        	
	        	// config text lines and font ratio 
	        	int textLines = MyGlobalApp.SETTING_GRID_TEXT_LINES;
	        	float textFontratio = MyGlobalApp.SETTING_GRID_TEXT_FONT_RATIO;
	        	
	        	// text wrap mode
				if (MyGlobalApp.SETTING_TEXT_WRAP_MODE>0) {
					// Non-breaking spaces stop the label from wrapping between words.
					theString = theString.replace(" ", "\u00A0");
				}
				
				boolean isSetBG=false;
				float fontSize=14; //sp in xml
				// 2: auto-fit the text size to the column width
				if (MyGlobalApp.SETTING_GRID_TEXT_OVERFLOW == 2) 
				{
					// Usable label width in pixels, calculated as (screen width − (columns+1)·5dp
					// gutters) / columns. For example, a 1080px screen at density 3 with 4 columns
					// gives (1080 − 5·5·3)/4 = 251px.
					int labelWidth = (int)((displaymetrics.widthPixels - (MyGlobalApp.SETTING_GRID_COLUMS+1)*5*displaymetrics.density) / MyGlobalApp.SETTING_GRID_COLUMS);
					
					ArrayList<Float> autoFitList = getAdjustTextSize(theString,labelWidth,textLines,fontSize,textFontratio, holder.gridItemLabel.getPaint());
					float theFitSize = autoFitList.get(0);
					float theLines = autoFitList.get(1);
					
					// mGridMaxLines only ever grows while the adapter lives, so every cell takes
					// the line count of the tallest label seen so far. The constructor resets it
					// to 1.
					if (theLines>mGridMaxLines)
						mGridMaxLines = (int)theLines;
					
					holder.gridItemLabel.setLines(mGridMaxLines); 
					holder.gridItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, theFitSize); 
					holder.gridItemLabel.setEllipsize(null);
				}
				else 
				{
					if (textLines>1) 
					{
						// Below API 16, a label with more than one line (other than exactly two)
						// is truncated by hand after layout. The listener removes itself first so
						// that the setText inside it does not trigger it again.
						if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) &&(2 != textLines)) 
						{
							final TextView snippet = holder.gridItemLabel;
							ViewTreeObserver viewTreeObserver = snippet.getViewTreeObserver();
							if (viewTreeObserver.isAlive()) 
							{
								viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
									@SuppressWarnings("deprecation")
									@Override
									public void onGlobalLayout() {
										snippet.getViewTreeObserver().removeGlobalOnLayoutListener(this);
										if (snippet.getLineCount() > textLines) {
											// The cut keeps text up to the end of the last allowed
											// line, minus 3 characters to make room for the
											// ellipsis. This assumes that line ends at offset 3 or
											// more.
											int lineEndIndex = snippet.getLayout().getLineEnd(textLines - 1);
											String text = snippet.getText().subSequence(0, lineEndIndex - 3) + "...";
											snippet.setText(text);
										}
									}
								});
							}
						}
						else
						{
							holder.gridItemLabel.setLines(textLines); 
							holder.gridItemLabel.setEllipsize(TextUtils.TruncateAt.END);
						}
					}
					else {
						holder.gridItemLabel.setEllipsize(TextUtils.TruncateAt.END);
						holder.gridItemLabel.setSingleLine(true);
					}
					
					holder.gridItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,14*textFontratio); 
				}
				
				// set text color and background color
				try {
					holder.gridItemLabel.setTextColor(Color.parseColor(MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARK));
					grid.setBackgroundColor(Color.parseColor(MyGlobalApp.SETTING_BACKGROUND_COLOR));
				}catch (Exception e) {
				}
	        	
	            holder.gridItemLabel.setText(theString);
	            
	            // set label visibility
	            if (shortcutitem.isShowTitleLabel()) {
					holder.gridItemLabel.setVisibility(View.VISIBLE);
				} else {
					holder.gridItemLabel.setVisibility(View.GONE);
				}
	            
	            // Load Background and Image; a failed background load leaves the image unloaded
	            try {
	            	if(MyGlobalApp.SETTING_GRID_LOAD_BG && !shortcutitem.isHideBackground()){
	            		if(shortcutitem.getBackground()!=null && shortcutitem.getBackground().length()>0){
	            			isSetBG = true;
	            			Glide.with(MainActivity.this).load(shortcutitem.getBackground()).into(holder.gridItemBackgroundImage);
	            		}else if (MyGlobalApp.SETTING_GRID_BACKGROUND_IMAGE!=null && !MyGlobalApp.SETTING_GRID_BACKGROUND_IMAGE.isEmpty()){
	            			isSetBG = true;
	            			Glide.with(MainActivity.this).load(MyGlobalApp.SETTING_GRID_BACKGROUND_IMAGE).into(holder.gridItemBackgroundImage);
						}
					}

					if (shortcutitem.getImageUrl() != null) {
						
						Glide.with(MainActivity.this).load(shortcutitem.getImageUrl()).into(holder.gridItemImage);
					} 
					else {
						holder.gridItemImage.setImageResource(shortcutitem.getRourceID());
					}
				} catch (OutOfMemoryError e) {
					System.gc();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}

	            double defaultScale = 1.0;
	            
				// for imageview icon 
	            if (shortcutitem.getIconScale()>0.0) {
	            	defaultScale = defaultScale* shortcutitem.getIconScale();
				}
				if (MyGlobalApp.SETTING_GRID_ICON_DISPLAY_RATIO>0.0) {
					defaultScale = defaultScale* MyGlobalApp.SETTING_GRID_ICON_DISPLAY_RATIO;
				}
				
				int defaultIconSize = (int)(displaymetrics.density*MyGlobalApp.MY_DEFAULT_IMAGE_SIZE*defaultScale);
				ViewGroup.LayoutParams LayoutParams = holder.gridItemImage.getLayoutParams();
				LayoutParams.width = defaultIconSize;
				LayoutParams.height = defaultIconSize;
				holder.gridItemImage.setLayoutParams(LayoutParams);
	            
				// without a background the background image gets no size
	            defaultScale = 0.0;
				if (isSetBG) {
					
					defaultScale = 1.0;
					if (shortcutitem.getBgScale()>0.0) {
		            	defaultScale = defaultScale* shortcutitem.getBgScale();
					} 
					if (MyGlobalApp.SETTING_RIBBON_ICON_DISPLAY_RATIO>0.0) {
						defaultScale = defaultScale* MyGlobalApp.SETTING_RIBBON_ICON_DISPLAY_RATIO;
					}
						
				}
				defaultIconSize = (int)(displaymetrics.density*MyGlobalApp.MY_DEFAULT_IMAGE_SIZE*defaultScale);
				LayoutParams = holder.gridItemBackgroundImage.getLayoutParams();
				LayoutParams.width = defaultIconSize;
				LayoutParams.height = defaultIconSize;
				holder.gridItemBackgroundImage.setLayoutParams(LayoutParams);
	        
				// row height from the available content height: 4 rows, or 3/5 when too small/large
				int gridHeight = (int)((mAvailableContentHeight - displaymetrics.density*25)/4.0);
				
				if(gridHeight<displaymetrics.density*68){
					gridHeight = (int)((mAvailableContentHeight - displaymetrics.density*20)/3.0);
				}
				else if(gridHeight >displaymetrics.density*136){
					gridHeight = (int)((mAvailableContentHeight - displaymetrics.density*30)/5.0);
				}
				
				// While mAvailableContentHeight is still -1 (or too small), gridHeight is not
				// positive and the cell keeps its layout params from inflation.
				if (gridHeight>0 ) {
					grid.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, gridHeight));
				}
				
	        }
	    	
	        return grid;
	    }

	        
        @Override
        public long getItemId(int position)
        {
            // The row id is the position itself, so the id passed to onItemClick always equals
            // position.
            return position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                    String newsRequest = MyGlobalApp.START_SEARCH_LOCATION.replaceAll("[^a-zA-Z0-9]",  "");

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
                        // any other location nothing is fetched, so the spinner is hidden again.
                        if (1015 == MyGlobalApp.PUB_ID) {
                            if (newsRequest.equalsIgnoreCase("Aruba") || newsRequest.equalsIgnoreCase("Belize"))
                            {
                                String url = String.format("http://apis.directory-publisher.example/App/News/%s/", newsRequest);
                                new mGetNewsTask().execute(new String[]{url});
                            }
                            else mProgressbar.setVisibility(View.INVISIBLE);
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
                    String movieRequest = MyGlobalApp.START_SEARCH_LOCATION.replaceAll("[^a-zA-Z0-9]",  "");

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


    /**
     * Adapter for the ribbon of shortcuts. It reads MyGlobalApp.mSettingRibbonShortcutList
     * directly, so a change to that list needs notifyDataSetChanged before the ribbon sees it.
     */
    class MyTwoWayAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        LayoutInflater inflater;

        public MyTwoWayAdapter() {
            // Start the shared line count over, so a new adapter is not sized by labels bound
            // earlier.
            mRibbonMaxLines = 1;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return MyGlobalApp.mSettingRibbonShortcutList.size();
        }

        @Override
        public Object getItem(int position) {
            return MyGlobalApp.mSettingRibbonShortcutList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one shortcut cell. The cell width is the largest of the fitted text width, the
         * icon size and the background size, so the text never decides the width alone.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            IP_Classes.TwoWayGridHolder holder;
            if (convertView == null) {

                view = inflater.inflate(R.layout.grid_item, parent, false);

                holder = new IP_Classes.TwoWayGridHolder();
                holder.gridCellContainer = (LinearLayout) view
                        .findViewById(R.id.iGridCellLayout);

                holder.gridItemLabel = (TextView) view
                        .findViewById(R.id.iGridItemLabel);

                holder.gridItemImage = (ImageView) view
                        .findViewById(R.id.iGridItemImage);

                holder.gridItemBackgroundImage = (ImageView) view
                        .findViewById(R.id.iGridItemBackgroundImage);

                // Stored under a keyed tag, so it does not clash with other tags on the same view.
                view.setTag(R.id.tag_twoaway, holder);

            } else {
                holder = (IP_Classes.TwoWayGridHolder) convertView.getTag(R.id.tag_twoaway);
            }


            holder.gridItemLabel.setTypeface(MyGlobalApp.mOpenSansBoldtf);

            // Guards against positions that no longer exist if the shared list shrinks while the
            // view is being bound.
            if (position >= 0 && position < MyGlobalApp.mSettingRibbonShortcutList.size()) {

                ShortcutItem item = (ShortcutItem) getItem(position);
                DisplayMetrics metrics = new DisplayMetrics();
                MainActivity.this.getWindowManager()
                        .getDefaultDisplay().getMetrics(metrics);

                String text = item.getLabel();

                if (MyGlobalApp.SETTING_TEXT_WRAP_MODE > 0) {
                    // With wrap mode on, spaces become no-break spaces so the label only wraps
                    // where the fitting step put a break.
                    text = text.replace(" ", "\u00A0");
                }

                int textLines = MyGlobalApp.SETTING_RIBBON_TEXT_LINES;
                float textSizeRatio = MyGlobalApp.SETTING_RIBBON_TEXT_FONT_RATIO;
                int textFitmode = MyGlobalApp.SETTING_RIBBON_TEXT_OVERFLOW;

                int cellWidth = 0;

                // Mode 2 shrinks the text to fit the cell instead of cutting it off, which is why
                // ellipsizing is cleared below.
                if (textFitmode == 2) {

                    // Converts the cell size from dp to px; for example 80 dp at density 2.0 gives
                    // 160 px.
                    int maximumCellWidth = (int) (MyGlobalApp.MY_MAXIMUM_CELL_SIZE * metrics.density);

                    // The returned list holds the text size in px, the line count and the width
                    // needed, in that order.
                    ArrayList<Float> payload = getAdjustTextSize(text, maximumCellWidth, textLines, 14, textSizeRatio, holder.gridItemLabel.getPaint());

                    float newTextSize = payload.get(0);
                    float newLineCount = payload.get(1);
                    float newDesiredWidth = payload.get(2);

                    if (newDesiredWidth > 0) {
                        cellWidth = (int) Math.ceil(newDesiredWidth);
                    }

                    // Only ever raises the shared value, so cells bound earlier may show fewer
                    // lines until they are bound again.
                    if (newLineCount > mRibbonMaxLines) {
                        mRibbonMaxLines = (int) newLineCount;
                    }

                    holder.gridItemLabel.setLines(mRibbonMaxLines);
                    holder.gridItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                    holder.gridItemLabel.setEllipsize(null);

                } else {

                    if (textLines > 1) {

                        // Multi-line ellipsizing through maxLines is used on API 16 and up, and
                        // also for exactly two lines on any level.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN || 2 == textLines) {

                            holder.gridItemLabel.setMaxLines(textLines);
                            holder.gridItemLabel.setEllipsize(TextUtils.TruncateAt.END);

                        } else {

                            // ellipsize by hand after layout on older platforms
                            final TextView snippet = holder.gridItemLabel;
                            final int line = textLines;

                            ViewTreeObserver vto = snippet.getViewTreeObserver();

                            if (vto.isAlive()) {

                                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                    @Override
                                    public void onGlobalLayout() {

                                        ViewTreeObserver vto = snippet.getViewTreeObserver();
                                        // Removed at once so the manual cut runs only once for
                                        // this layout pass.
                                        vto.removeGlobalOnLayoutListener(this);

                                        if (snippet.getLineCount() > line) {

                                            // Index of the first character past the last allowed
                                            // line; the text is cut three characters before it to
                                            // make room for "...".
                                            int lastCharShown = snippet.getLayout().getLineEnd(line - 1);

                                            String rawSnippet = snippet.getText().subSequence(0, lastCharShown - 3) + "...";
                                            snippet.setText(rawSnippet);
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        holder.gridItemLabel.setEllipsize(TextUtils.TruncateAt.END);
                        holder.gridItemLabel.setSingleLine(true);
                    }

                    // Sizes outside fit mode are in sp, so a ratio of 1.5 gives 21 sp.
                    holder.gridItemLabel.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP, 14 * textSizeRatio);
                }

                try {

                    // This package name gets a fixed label colour; every other package uses the
                    // configured dark grey.
                    if(getPackageName().equalsIgnoreCase("com.surfyellow.www")) {
                        holder.gridItemLabel.setTextColor(Color.parseColor("#3297ff"));
                    }else {
                        holder.gridItemLabel.setTextColor(Color.parseColor(MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARK));
                    }
                    view.setBackgroundColor(Color.parseColor(MyGlobalApp.SETTING_BACKGROUND_COLOR));

                } catch (Exception e) {}

                holder.gridItemLabel.setText(text);

                if (item.isShowTitleLabel()) {
                    holder.gridItemLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.gridItemLabel.setVisibility(View.GONE);
                }

                // Decides whether the background size takes part in the cell width further down.
                boolean hasBackgroundImage = true;
                try {

                    if(item.isHideBackground()) {

                        hasBackgroundImage = false;

                    }else {

                        // A background set on the item wins over the ribbon-wide image.
                        if(item.getBackground() != null && item.getBackground().length() > 0) { // don't load app default image when there is background
                            Glide.with(MainActivity.this).load(item.getBackground()).into(holder.gridItemBackgroundImage);
                        }
                        else if(MyGlobalApp.SETTING_RIBBON_BACKGROUND_IMAGE != null && MyGlobalApp.SETTING_RIBBON_BACKGROUND_IMAGE.length() > 0) {
                            Glide.with(MainActivity.this).load(MyGlobalApp.SETTING_RIBBON_BACKGROUND_IMAGE).into(holder.gridItemBackgroundImage);
                        }else {
                            hasBackgroundImage = false; // no background when neither the item nor the ribbon has one
                        }
                    }

                    if(item.getImageUrl() != null && item.getImageUrl().length() > 0) {
                        Glide.with(MainActivity.this).load(item.getImageUrl()).into(holder.gridItemImage);
                    }else {
                        // Falls back to a bundled drawable when the item has no image URL.
                        holder.gridItemImage.setImageResource(item.getRourceID());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    // A failed image load leaves the cell without that image; binding goes on and
                    // sizing still uses the configured scales.
                    System.gc();
                }

                double scalerate = 1;
                double ratio = 1;
                double scalebackgroundrate = 1;
                // A scale of zero or less means unset and leaves the factor at 1.
                if (item.getIconScale() > 0) {
                    scalerate = ratio * item.getIconScale();
                }

                double imagesizeRatio = MyGlobalApp.SETTING_RIBBON_ICON_DISPLAY_RATIO;
                double backgroundimageSizeRatio = MyGlobalApp.SETTING_RIBBON_ICON_DISPLAY_RATIO;

                if (imagesizeRatio > 0) {
                    scalerate = scalerate * imagesizeRatio;
                }

                // Icon side in px: for example 48 dp at density 2.0 with scale 1.5 gives 144.
                int width = (int) (MyGlobalApp.MY_DEFAULT_IMAGE_SIZE * metrics.density * scalerate);

                if (width > cellWidth) {
                    cellWidth = width;
                }

                ViewGroup.LayoutParams params = holder.gridItemImage
                        .getLayoutParams();
                params.width = width;
                params.height = width;
                holder.gridItemImage.setLayoutParams(params);

                int desiredBackgroundwidth = 0;

                // Without a background the background view is sized to 0 by 0, so it takes no
                // space.
                if (hasBackgroundImage) {

                    if (item.getBgScale() > 0) {
                        scalebackgroundrate = ratio * item.getBgScale();
                    }

                    if (backgroundimageSizeRatio > 0) {
                        scalebackgroundrate = scalebackgroundrate * backgroundimageSizeRatio;
                    }

                    desiredBackgroundwidth = (int) (MyGlobalApp.MY_DEFAULT_IMAGE_SIZE * metrics.density * scalebackgroundrate);

                    if (desiredBackgroundwidth > cellWidth) {
                        cellWidth = desiredBackgroundwidth;
                    }
                }

                params = holder.gridItemBackgroundImage.getLayoutParams();
                params.width = desiredBackgroundwidth;
                params.height = desiredBackgroundwidth;
                holder.gridItemBackgroundImage.setLayoutParams(params);

                double ratioCombine = MyGlobalApp.SETTING_RIBBON_CELL_MARGIN;

                // The margin is rounded to the nearest pixel by adding 0.5 before the int cast.
                int margin = (int) (ratioCombine * dipsToPixels(MyGlobalApp.MY_DEFAULT_CELL_PADDING) + 0.5);
                int defaultMargin = 4;

                LinearLayout.LayoutParams Cellparams = (LinearLayout.LayoutParams) holder.gridCellContainer
                        .getLayoutParams();

                // The container width is the widest of text, icon and background, so labels line
                // up under the icons.
                Cellparams.width = cellWidth;
                Cellparams.leftMargin = margin;
                Cellparams.rightMargin = margin;
                Cellparams.topMargin = dipsToPixels(defaultMargin);
                Cellparams.bottomMargin = 0;

                holder.gridCellContainer.setLayoutParams(Cellparams);
            }

            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Remembered before branching, so the chosen position is kept whichever action runs.
            mTwowayIndex = position;
            ShortcutItem item = (ShortcutItem) getItem(position);
            String alias = item.getAlias();

            // Category 4 opens the location-based view; every other category runs a keyword search
            // with the item's alias.
            if (4 == item.getActionCategory()) {

                if (!IP_Methods.isLocationEnabled(MainActivity.this)) {
                    // Once set, this flag is never cleared here, so the alert keeps showing even
                    // after location is turned back on.
                    MyGlobalApp.mHasShownNoLocationAlert = true;
                }

                if (MyGlobalApp.mHasShownNoLocationAlert) {

                    // A dialog cannot be shown on an activity that is finishing.
                    if (!MainActivity.this.isFinishing()) {

                        AlertDialog m_alertDialog = new AlertDialog.Builder(
                                MainActivity.this).create();
                        m_alertDialog
                                .setMessage("Your location was not found. All distance-based features have been turned off. Please turn Location Services on!");
                        m_alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                        m_alertDialog.show();
                    }

                } else {

                    HideBannerCircularPost();

                    Intent aroundIntent = new Intent(MainActivity.this,
                            MainContainerActivity.class);
                    aroundIntent.putExtra("DefaultFragmentMode",
                            "Around Me");
                    startActivity(aroundIntent);
                }

            } else {

                // Switches to keyword search and saves the mode before the keyword is saved and
                // the list screen opens.
                MyGlobalApp.mPageSearchOptionType = 0;
                MyGlobalApp.saveSearchOptionType();
                MyGlobalApp.mSearchKeyword = alias;
                mSearchKeyworkEditText.setText(alias);
                MyGlobalApp.saveSearchKeyword();
                mSearchKeywordbutton.setText(alias);
                mSearchKeyworkEditText.clearFocus();
                HideBannerCircularPost();

                restoreViewStates();

                // Tells the list screen to run the search again rather than show old results.
                MyGlobalApp.mRefreshSearch = true;

                Intent intent = new Intent(MainActivity.this, ListMapActivity.class);

                Bundle bundle = new Bundle();
                intent.putExtras(bundle);

                startActivity(intent);

            }
        }

    }

    /**
     * Looks up locations for the text typed, off the main thread, and fills the location list.
     */
    private class mLocationSearchTask extends
            AsyncTask<String, Void, ArrayList<GeoLocation>> {

        @Override
        protected ArrayList<GeoLocation> doInBackground(String... params) {

            ArrayList<GeoLocation> resultLocation = null;

            // Empty or null input skips the lookup and returns null.
            if (null != params[0] && params[0].length() != 0) {
                resultLocation = IP_Methods.getResponseLocationData(params[0],
                        MyGlobalApp.ENCODING_CHARSET);
            }

            return resultLocation;
        }

        @Override
        protected void onPostExecute(ArrayList<GeoLocation> result) {

            // Cleared first, so a new search may start even if filling the list fails.
            isRetrievingData = false;

            if (mGeoLocationList != null) {
                mGeoLocationList.clear();
            }

            if (MyGlobalApp.mHasSearchCityList) {
                // A fixed city list replaces the network result when one is set.
                mGeoLocationList = new ArrayList<GeoLocation>(MyGlobalApp.SEARCH_GEOLOCATION_LIST);
            } else {
                // The copy constructor throws on null, so this branch expects a non-null result.
                mGeoLocationList = new ArrayList<GeoLocation>(result);
            }

            GeoLocationAdapter adapter = new GeoLocationAdapter(mGeoLocationList);

            mLocationListView.setOnItemClickListener(adapter);
            mLocationListView.setAdapter(adapter);

            mLocationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    // Any state other than idle means the user is scrolling, so the keyboard is
                    // hidden.
                    if (scrollState > 0) {
                        mSearchLocationEditText.clearFocus();
                        hideKeyboard();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {


                    // The scroll view is shown only when neither the keyword view nor the location
                    // list is visible.
                    if (mainKeywordView.getVisibility() != View.VISIBLE && mLocationListView.getVisibility() != View.VISIBLE) {
                        containerScrollview.setVisibility(View.VISIBLE);
                    }else {
                        containerScrollview.setVisibility(View.INVISIBLE);
                    }
                }
            });

            mLocationListView.setEnabled(true);
        }
    }

    /**
     * Lists suggested keywords; picking one makes it the saved search keyword and starts the
     * imprint search.
     */
    class KeywordListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private final LayoutInflater mInflater;
        private final ArrayList<String> mItems;

        public KeywordListAdapter(ArrayList<String> items) {
            mItems = items;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            if (mItems == null) {
                return 0;
            } else {
                return mItems.size();
            }
        }

        public Object getItem(int position) {
            // Returns the position, not the keyword; use mItems to get the text.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            String showContent = mItems.get(position);

            MyGlobalApp.mSearchKeyword = showContent;
            mSearchKeyworkEditText.setText(showContent);
            MyGlobalApp.saveSearchKeyword();
            mSearchKeywordbutton.setText(showContent);
            mSearchKeyworkEditText.clearFocus();
            mainKeywordView.setVisibility(View.GONE);


            // The keyword view is gone, so the scroll view is shown again.
            needToHideScrollView = false;
            containerScrollview.setVisibility(View.VISIBLE);

            mAppDataHandler.post(mSearchImprintTask);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View vi = convertView;

            IP_Classes.ViewKeywordHolder holder;
            if (convertView == null) {

                vi = mInflater.inflate(R.layout.keyword_list_row, null);

                holder = new IP_Classes.ViewKeywordHolder();
                holder.st = (TextView) vi
                        .findViewById(R.id.keywordSearchText);

                vi.setTag(R.id.tag_keyword, holder);

            } else {

                holder = (IP_Classes.ViewKeywordHolder) convertView
                        .getTag(R.id.tag_keyword);
            }

            if (position >= 0 && position < mItems.size()) {

                holder.st.setTypeface(MyGlobalApp.mOpenSanstf);

                String menuItem = mItems.get(position);

                if (holder.st != null) {
                    holder.st.setText(menuItem);
                }

                DisplayMetrics metrics = new DisplayMetrics();
                MainActivity.this.getWindowManager()
                        .getDefaultDisplay().getMetrics(metrics);

                int verticalMargin = 0;
                int firstkeyword = 0;

                // The first row gets a top gap of 32 dp only when the city has white pages and the
                // start location is not GuamFoodie.
                if (position == 0
                        && !MyGlobalApp.START_SEARCH_LOCATION
                        .equalsIgnoreCase("GuamFoodie")) {
                    if (MyGlobalApp.mSearchCityHasWhitePages) {
                        firstkeyword = 1;
                    }
                }

                if (firstkeyword > 0) {
                    verticalMargin = (int) (32 * metrics.density);
                }

                // Reset on every bind, so a recycled row does not keep the first row's gap.
                vi.setPadding(0, verticalMargin, 0, 0);
            }

            return vi;
        }
    }



    /**
     * Lists geocoded locations; tapping one makes it the search home location and starts the
     * follow-up lookups.
     */
    class GeoLocationAdapter extends BaseAdapter implements ListView.OnItemClickListener {
        private final List<GeoLocation> mItems;
        private final LayoutInflater mInflater;

        public GeoLocationAdapter(List<GeoLocation> items)  {
            mItems = items;
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            if (mItems == null) {
                return 0;
            }
            return mItems.size();
        }
        public long getItemId(int position) {
            return position;
        }
        /**
         * This returns the position itself, not the list element.
         */
        public Object getItem(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            IP_Classes.ViewLocationHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.location_list_row, null);
                holder = new IP_Classes.ViewLocationHolder();
                // Find the TextView with the ID from xml file and cast it to its correct type.
                holder.st = (TextView) convertView.findViewById(R.id.locationSecondEntryText);
                // Save our skeleton and render later again
                convertView.setTag(R.id.tag_location, holder);
            }
            // Reuse the saved skeleton
            else {
                holder = (IP_Classes.ViewLocationHolder) convertView.getTag(R.id.tag_location);
            }
            // Only fill if there really are entries.
            if (position >= 0 && position < mItems.size()) {
                holder.st.setTypeface(MyGlobalApp.mOpenSanstf);
                // Set the text of the current item.
                GeoLocation item = mItems.get(position);
                if (item != null && holder.st != null) {
                    String location_desc = "";
                    // In city-list mode the label comes from the display list at the same index,
                    // so that list must be at least as long as mItems.
                    if (MyGlobalApp.mHasSearchCityList) {
                        location_desc = MyGlobalApp.SEARCH_LOCATION_DISPLAY.get(position);
                    } else {
                        location_desc = item.getTitle();
                    }
                    holder.st.setText(location_desc);
                }
            }
            return convertView;
        }


    /**
     * User clicked on the list. So lets get the corresponding geo location from the list.
     */
        @Override
        public void onItemClick(final AdapterView<?> parent, View v, int position, long id) {
			mProgressbar.setVisibility(View.VISIBLE);
            /* "position" is the index of the item in the list. It
             * is used to get the geo location. */
            GeoLocation geoLoc= mItems.get(position);
            // Coordinates are stored as integer micro-degrees by truncating toward zero; for
            // example 45.5017 becomes 45501700.
            MyGlobalApp.mSearchHomeLocationLatitudeE6 = (int) (geoLoc.getLat() * 1E6);
            MyGlobalApp.mSearchHomeLocationLongitudeE6 = (int) (geoLoc.getLng() * 1E6);
            // Used to control the location name button and search string shown in the edit text

            MyGlobalApp.mSearchHomeLocationString=geoLoc.getTitle();
            String searchLocationResult = "";
            // With a city list, the display string for this position is used instead of the
            // location title; an index past the display list leaves the text empty.
            if (MyGlobalApp.mHasSearchCityList) {
            	MyGlobalApp.SEARCH_CITY_INDEX = position;
                if (MyGlobalApp.SEARCH_CITY_INDEX < MyGlobalApp.SEARCH_LOCATION_DISPLAY.size()) {
                	searchLocationResult = MyGlobalApp.SEARCH_LOCATION_DISPLAY.get(MyGlobalApp.SEARCH_CITY_INDEX);	
                }
            } else {
            	searchLocationResult = MyGlobalApp.mSearchHomeLocationString;
            }
            mSearchLocationEditText.setText(searchLocationResult);
            // An empty result falls back to the placeholder text, so the button never shows a
            // blank label.
            if (searchLocationResult == null || searchLocationResult.length() == 0) {
            	mSearchLocationbutton.setText(MyGlobalApp.SETTING_WHERE_PLACE_HOLDER_TEXT);
            } else {
            	mSearchLocationbutton.setText(searchLocationResult);
            }
            mSearchLocationEditText.clearFocus();
			mLocationListView.setVisibility(View.GONE);
            hideKeyboard();
            needToHideScrollView=false;
			containerScrollview.setVisibility(View.VISIBLE);
			// The white-pages lookup runs off the UI thread, and every view change happens in
			// onPostExecute on the UI thread.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
		    		MyGlobalApp.mSearchCityHasWhitePages=IP_Methods.hasCityWhitePages(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, MyGlobalApp.ENCODING_CHARSET);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					MyGlobalApp.saveSearchLocation();
					if (MyGlobalApp.mSearchCityHasWhitePages) {
							mSubBannerVerticalView.setVisibility(View.VISIBLE);
					} else {
							mSubBannerVerticalView.setVisibility(View.GONE);
							// A city without white pages is forced back to search option type 0,
							// and the Business label is shown as selected.
							MyGlobalApp.mPageSearchOptionType = 0;
							MyGlobalApp.saveSearchOptionType();	
							try {
								String sel_color=MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER;
								// Empty or missing theme colours fall back to fixed greys. Parse
								// failures are swallowed, which leaves the previous colours in
								// place.
								if (MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER==null || MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER.length()<=0) {
									sel_color="#333333";
								}
							    String unsel_color=MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY;
							    if (MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY==null || MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY.length()<=0) {
									unsel_color="#666666";
								}	
								mBusinessTextview.setTextColor(Color.parseColor(sel_color));								
								mResidentialTextview.setTextColor(Color.parseColor(unsel_color));	
							}  catch (Exception e) {
							}
					}
					if (MyGlobalApp.mShowCoveredDirectoryFeature) {
			       		try {
			       			// The wait flag is set before the task starts and cleared again only
			       			// if building or launching the request throws.
			       			isCityLocationNeedToWait=true;
			       			mGetCityDirectoryTask cityDirectoryTask=  new mGetCityDirectoryTask();
			       			// URLEncoder turns spaces into "+", so they are rewritten as "%20" to
			       			// give percent-encoded query text.
			       			String param = String.format("a=%s", URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"));
			       			cityDirectoryTask.execute(param);
			       		} catch (Exception e) {
			       			e.printStackTrace();
			       			isCityLocationNeedToWait=false;
			       		}	
					} else {
						// When the covered-directory feature is off, the imprint search is posted
						// right away instead of after the directory lookup.
						mAppDataHandler.post(mSearchImprintTask);	
					}				
				}				
			}.execute();
        }
    }

	/**
	 * Lists city directories, where row 0 is the main directory and is styled separately. Tapping
	 * a row's info area promotes that directory to the main one.
	 */
	class CityDirectoryListAdapter extends BaseAdapter implements ListView.OnItemClickListener {
        private final CityDirectoryList mItems;
        private final LayoutInflater mInflater;

        public CityDirectoryListAdapter(CityDirectoryList items)  {
            mItems = items;
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            if (mItems == null) {
                return 0;
            }
            return mItems.size();
        }
        public long getItemId(int position) {
            return position;
        }
        public Object getItem(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            IP_Classes.ViewCityDirectoryListHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.directory_list_row, null);
                holder = new IP_Classes.ViewCityDirectoryListHolder();
                /* Find the views with the IDs from xml file and cast them to their correct types.
                 * "convertView" is a reference to the outer linked layout which we can use to
                 * initialize and fill with our entries. */
                holder.additionalAreaContainer = (LinearLayout) convertView.findViewById(R.id.additional_area_layout);
                holder.additionalInfoTitleView = (TextView) convertView.findViewById(R.id.additional_indicator_title);
                holder.directoryInfoContainer = (LinearLayout) convertView.findViewById(R.id.directory_info_layout);
                holder.directoryNetworkInfoTextView = (TextView) convertView.findViewById(R.id.network_directory_info_textview);
                holder.directoryCoverImageView = (ImageView) convertView.findViewById(R.id.directory_cover_image_logo);
                holder.directoryTitleView = (TextView) convertView.findViewById(R.id.directory_title_textview);
                holder.directoryTitleSuffixView = (TextView) convertView.findViewById(R.id.directory_title_suffix_textview);
                holder.directoryTownsContainer = (LinearLayout) convertView.findViewById(R.id.directory_covered_town_layout);
                holder.townInfoTitleView = (TextView) convertView.findViewById(R.id.covered_town_indicator_title);
                holder.directoryTownsTextView = (TextView) convertView.findViewById(R.id.directory_covered_town_textview);
				holder.directoryMoreLessTextView = (TextView) convertView.findViewById(R.id.covered_town_more_less);
				holder.directoryIncludedContainer = (LinearLayout) convertView.findViewById(R.id.directory_included_town_layout);
				holder.includedTownInfoTitleView = (TextView) convertView.findViewById(R.id.included_town_indicator_title);
				holder.directoryIncludedTownsTextView = (TextView) convertView.findViewById(R.id.directory_included_town_textview);
                holder.directoryProviderTextView = (TextView) convertView.findViewById(R.id.directory_provider_textview);
				holder.directoryDividorImageView = (ImageView) convertView.findViewById(R.id.directory_dividor);
				// Save our skeleton and render later again
                convertView.setTag(R.id.tag_city_directory, holder);
            }
            // Reuse the saved skeleton
            else {
                holder =  (IP_Classes.ViewCityDirectoryListHolder) convertView.getTag(R.id.tag_city_directory);
            }
            // Only fill if there really are entries.
            if (position >= 0 && position < mItems.size()) {
                holder.additionalInfoTitleView.setTypeface(MyGlobalApp.mOpenSanstf);
                holder.directoryTitleView.setTypeface(MyGlobalApp.mOpenSanstf);
                holder.directoryTitleSuffixView.setTypeface(MyGlobalApp.mOpenSanstf);
                holder.directoryNetworkInfoTextView.setTypeface(MyGlobalApp.mOpenSanstf);

				holder.townInfoTitleView.setTypeface(MyGlobalApp.mOpenSansBoldtf);
				holder.directoryTownsTextView.setTypeface(MyGlobalApp.mOpenSanstf);
				holder.directoryMoreLessTextView.setTypeface(MyGlobalApp.mOpenSansBoldtf);
				holder.includedTownInfoTitleView.setTypeface(MyGlobalApp.mOpenSansBoldtf);
				holder.directoryIncludedTownsTextView.setTypeface(MyGlobalApp.mOpenSanstf);
                holder.directoryProviderTextView.setTypeface(MyGlobalApp.mOpenSanstf);
                // Set the image and texts of the current item.
                final CityDirectory cDirectoryItem = mItems.get(position);
                // Only the second row shows the additional-area header, which separates the main
                // directory from the others.
                if (position != 1) {
                    holder.additionalAreaContainer.setVisibility(View.GONE);
                } else {
                    holder.additionalAreaContainer.setVisibility(View.VISIBLE);
                }
                // Screen metrics are read for every row because the town-wrapping width below
                // depends on them.
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                final String coverImageURL = cDirectoryItem.getCoverImageURL();
                if (coverImageURL != null && coverImageURL.length() > 0) {
                    try {
						Glide.with(MainActivity.this).load(coverImageURL).into(holder.directoryCoverImageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
						System.gc();
					}
                } else Glide.with(MainActivity.this).clear(holder.directoryCoverImageView);
                String directory_info_text = "";
                // Only the first row gets the network info sentence; on every other row the text
                // stays empty and the view is hidden.
                if (position == 0) {
                    if (MyGlobalApp.Is_Search_City_In_Network) {
                        directory_info_text = String.format("You are searching in %s in the ", MyGlobalApp.mSearchHomeLocationString);
                    } else {
                        directory_info_text = "The nearest Surfyellow directory is ";
                    }
                }
                if (directory_info_text != null && directory_info_text.length() != 0) {
                	holder.directoryNetworkInfoTextView.setVisibility(View.VISIBLE);
                	final SpannableString styledText = new SpannableString(directory_info_text);
                    String city_info=MyGlobalApp.mSearchHomeLocationString;
                    // The city name is bolded and blackened only where it occurs in the sentence;
                    // the "nearest directory" wording does not contain it, so nothing is styled
                    // there.
                    int start = directory_info_text.indexOf(city_info);
                    if (start > -1) {
                        styledText.setSpan(new ForegroundColorSpan(Color.BLACK),start,start+city_info.length(),0);
                        styledText.setSpan(new StyleSpan(Typeface.BOLD), start, start + city_info.length(), 0);
                    }
                    holder.directoryNetworkInfoTextView.setText(styledText, TextView.BufferType.SPANNABLE);
                } else {
                	holder.directoryNetworkInfoTextView.setVisibility(View.GONE);
                }
                holder.directoryTitleView.setText(cDirectoryItem.getName());
                holder.directoryInfoContainer.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Swapping is needed for any row below the top one, or when the top row's
                        // nearest city differs from the current search city once spaces are
                        // removed, case is ignored and dots are stripped from the directory city.
                        final boolean needToSwapDirectory =(position > 0 || !MyGlobalApp.mSearchHomeLocationString.replaceAll(" ", "").toLowerCase().equalsIgnoreCase(cDirectoryItem.getNeartestCity().replaceAll(" ", "").replaceAll("\\.", "").toLowerCase()));
                        MyGlobalApp.Is_Search_City_In_Network=true;
                        MyGlobalApp.mNeedToAssignGeoSearchLocationHome = true;
                        // Dots are stripped so this string matches the form used in the comparison
                        // above.
                        MyGlobalApp.mSearchHomeLocationString = cDirectoryItem.getNeartestCity().replaceAll("\\.", "");
                        mSearchLocationEditText.setText(MyGlobalApp.mSearchHomeLocationString);
                        mSearchLocationbutton.setText(MyGlobalApp.mSearchHomeLocationString);
                        mSearchLocationEditText.clearFocus();
						mLocationListView.setVisibility(View.GONE);
                        hideKeyboard();
                        needToHideScrollView=false;
                        containerScrollview.setVisibility(View.VISIBLE);
						containerScrollview.scrollTo(0, 0);
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								MyGlobalApp.mSearchCityHasWhitePages=IP_Methods.hasCityWhitePages(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, MyGlobalApp.ENCODING_CHARSET);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								MyGlobalApp.saveSearchLocation();
								if (MyGlobalApp.mSearchCityHasWhitePages) {
										mSubBannerVerticalView.setVisibility(View.VISIBLE);
								} else {
										mSubBannerVerticalView.setVisibility(View.GONE);
										MyGlobalApp.mPageSearchOptionType = 0;
										MyGlobalApp.saveSearchOptionType();	
										try {
											String sel_color=MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER;
											if (MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER==null || MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY_DARKER.length()<=0) {
												sel_color="#333333";
											}
										    String unsel_color=MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY;
										    if (MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY==null || MyGlobalApp.SETTING_BOOTTRAP_COLOR_GRAY.length()<=0) {
												unsel_color="#666666";
											}	
											mBusinessTextview.setTextColor(Color.parseColor(sel_color));								
											mResidentialTextview.setTextColor(Color.parseColor(unsel_color));	
										}  catch (Exception e) {
										}
								}			
				                if (MyGlobalApp.mShowCoveredDirectoryFeature) {
				                	isCityLocationNeedToWait = true;
									// isCityLocationNeedToWait is set before either branch, so it
									// stays true even when only the imprint task is posted.
									if (needToSwapDirectory) {
										// The tapped directory is moved to index 0 so it becomes
										// the main directory, which getView styles and fills
										// differently at position 0.
										CityDirectory tappedDirectory = MyGlobalApp.mSearchCityDirectoryList.remove(position);
										MyGlobalApp.mSearchCityDirectoryList.add(0, tappedDirectory);	
										refreshDirectoryStructure();
									} else {
										mAppDataHandler.post(mSearchImprintTask);
									}
				                } else {
				                	mAppDataHandler.post(mSearchImprintTask);
				                }								
							}				
						}.execute();
                    }
                });

                ArrayList<String> townList = cDirectoryItem.getCoverTownList();
                if (townList == null || townList.size() <= 0) {
                    holder.directoryTownsContainer.setVisibility(View.GONE);
                } else {
                    holder.directoryTownsContainer.setVisibility(View.VISIBLE);
					String titleString="";
					for (int k = 0; k < townList.size(); k++) {
						String townNec = "";
						// Only the part before the first comma of each town entry is kept, and
						// empty names are skipped.
						String[] townArray = townList.get(k).split(",");
						if (townArray != null && townArray.length > 0) {
							townNec = townArray[0].trim();
						} else {
							townNec = townList.get(k).trim();
						}
						if (townNec != null && townNec.length() > 0) {
							if (titleString.length() == 0) {
								titleString = townNec;
							} else {
								titleString = String.format("%s, %s", titleString, townNec);
							}
						}
					}
					// The available width is the screen width less 12 density-independent pixels;
					// for example 1080 px at density 3.0 leaves 1080 - 36 = 1044 px per line.
					List<String> lines = IP_Methods.splitWordsIntoStringsThatFit(titleString, (metrics.widthPixels - 12 * metrics.density), holder.directoryTownsTextView.getPaint());
					SpannableString styledTownStringNec = null;
					String btn_text_str = "";
					// Two lines or fewer show the full town list. Longer lists are collapsed to
					// the first line plus a shortened second line ending in "more...", while
					// titleString keeps the full list with "less..." appended.
					if (lines == null || lines.size() <= 2) {
						holder.directoryMoreLessTextView.setVisibility(View.GONE);
					} else {
						// The more/less view stays hidden in both branches; the "more..." and
						// "less..." markers are carried in the spanned town text itself.
						holder.directoryMoreLessTextView.setVisibility(View.GONE);
						titleString = String.format("%s, less...", titleString);
						String second_str = lines.get(1);
						// The second line is cut at its last comma; with none, lastIndexOf returns
						// -1 and the whole line gives way to "more...".
						int comma_index = second_str.lastIndexOf(",");
						String partial_string = String.format("%s, more...", second_str.substring(0, Math.max(comma_index, 0)));
						List<String> partial_lines = IP_Methods.splitWordsIntoStringsThatFit(partial_string, (metrics.widthPixels - 12 * metrics.density), holder.directoryTownsTextView.getPaint());
						// Drop towns from the second line until the shortened text fits on one line
						while (partial_lines.size() > 1) {
							// Each pass searches backwards from just before the previous comma, so
							// one more trailing town is dropped per iteration; if no comma is
							// left, comma_index becomes -1 and nothing of the line is kept.
							comma_index = second_str.lastIndexOf(",", comma_index - 1);
							partial_string = String.format("%s, more...", second_str.substring(0, Math.max(comma_index, 0)));
							partial_lines = IP_Methods.splitWordsIntoStringsThatFit(partial_string, (metrics.widthPixels - 12 * metrics.density), holder.directoryTownsTextView.getPaint());
						}
						// The collapsed text is the first wrapped line followed by the trimmed
						// second line, so it wraps to two lines.
						btn_text_str = String.format("%s %s", lines.get(0), partial_string);
						styledTownStringNec = getTownSpanString(position, btn_text_str, townList, titleString, btn_text_str);
					} 
					SpannableString styledTownString = getTownSpanString(position, titleString, townList, titleString, btn_text_str);
					// The collapsed text is preferred whenever it was built; otherwise the full
					// list is shown.
					if (styledTownStringNec == null || styledTownStringNec.length() == 0) {
						holder.directoryTownsTextView.setText(styledTownString, TextView.BufferType.SPANNABLE);
					} else {
						holder.directoryTownsTextView.setText(styledTownStringNec, TextView.BufferType.SPANNABLE);	
					}
                	// A link-aware movement method is set so that spans inside the town text can
                	// receive touches.
                	holder.directoryTownsTextView.setMovementMethod(new LinkTouchMovementMethod());
                }
                if (position == 0) {
                	ArrayList<String> includedTownList  = cDirectoryItem.getIncludeTownList();
                	if (includedTownList != null && includedTownList.size() > 0) {
                		holder.directoryIncludedContainer.setVisibility(View.VISIBLE);
                		String titleString="";
                		for (int k=0; k < includedTownList.size(); k++) {
                			String townNec="";
							String[] townArray = includedTownList.get(k).split(",");
							if (townArray != null && townArray.length > 0) {
								townNec = townArray[0].trim();
							} else {
								townNec = includedTownList.get(k).trim();		
							}								
                			if (townNec != null && townNec.length() > 0) {
                				if (titleString.length() == 0) {
                					titleString = townNec;
                				} else {
                					titleString = String.format("%s, %s", titleString, townNec);
                				}
                			}
                        }
                		holder.directoryIncludedTownsTextView.setText(titleString);
                	} else {
                		holder.directoryIncludedContainer.setVisibility(View.GONE);
                	}
					String telcoName = cDirectoryItem.getTelcoName();
					// If there is no telco name, the provider text is left as it is, so a recycled
					// view can keep the previous value.
					if (telcoName != null && telcoName.length() > 0) {
						holder.directoryProviderTextView.setText(telcoName);
					}
					// The first row is the main directory: it gets its own background colour,
					// shows the included towns and hides the divider. The later rows reset all of
					// these, because the views are recycled.
					convertView.setBackgroundColor(getResources().getColor(R.color.main_directory_bg_color));
					holder.directoryDividorImageView.setVisibility(View.GONE);
				} else {
					holder.directoryIncludedContainer.setVisibility(View.GONE);
					convertView.setBackgroundColor(getResources().getColor(R.color.second_directory_bg_color));
					holder.directoryDividorImageView.setVisibility(View.VISIBLE);
				}
            }
            return convertView;
        }

        /**
         * Row clicks are handled by the info container's own listener, so this one does nothing.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        }
    }


	/**
	 * Fetches keyword suggestions for params[0] off the UI thread, then rebinds the keyword list;
	 * a null result gives an empty list.
	 */
	private class mKeywordSearchTask extends
			AsyncTask<String, Void, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(String... params) {
			return IP_Methods.getResponseKeywordData(params[0],
					MyGlobalApp.ENCODING_CHARSET);
		}

		@Override
		protected void onPostExecute(ArrayList<String> serviceNames) {
			ArrayList<String> tempArrayList = new ArrayList<String>();
			if (serviceNames != null) {
				tempArrayList = new ArrayList<String>(serviceNames);
			}
			// The service signals an empty area with this single sentinel entry; it is replaced by
			// an empty list so it never shows as a keyword.
			if (tempArrayList.size() == 1
					&& tempArrayList.get(0).equalsIgnoreCase(
							"No white pages in this area")) {
				tempArrayList = new ArrayList<String>();
				// The dialog is skipped when the activity is finishing, since showing it then
				// would fail.
				if (!isFinishing()) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							MainActivity.this).create();
					alertDialog.setTitle("No white pages in this area");
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					alertDialog.show();
				}
			}
			// The adapter also serves as the item click listener, so both must be set from the
			// same instance.
			KeywordListAdapter adapter = new KeywordListAdapter(tempArrayList);
			mKeywordListView.setOnItemClickListener(adapter);
			mKeywordListView.setAdapter(adapter);

			mKeywordListView
					.setOnScrollListener(new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
							// Any state other than idle (0) means the user is scrolling, so the
							// keyboard is dismissed.
							if (scrollState > 0) {
								mSearchKeyworkEditText.clearFocus();
								hideKeyboard();
							}
						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							// The scroll container is hidden while the keyword or location overlay
							// is showing, so it does not appear behind them.
							if (mainKeywordView.getVisibility() == View.VISIBLE
									|| mLocationListView.getVisibility() == View.VISIBLE) {
								containerScrollview
										.setVisibility(View.INVISIBLE);
							} else {
								containerScrollview.setVisibility(View.VISIBLE);
							}

							int topRowVerticalPosition = (mKeywordListView == null || mKeywordListView
									.getChildCount() == 0) ? 0
									: mKeywordListView.getChildAt(0).getTop();
							// Treat a first row scrolled mostly out of view as already passed
							int size = firstVisibleItem;
							// A first row whose top sits more than 10 px above the list top counts
							// as scrolled past, so size becomes firstVisibleItem + 1; at exactly
							// -10 it still counts as showing.
							if (topRowVerticalPosition < -10) {
								++size;
							}
							// Slide the sub banner out when scrolled down, back in at the top
							try {
								// No banner animation for the GuamFoodie start location or when
								// the searched city has no white pages.
								if (mSubBannerVerticalView == null
										|| MyGlobalApp.START_SEARCH_LOCATION
												.equalsIgnoreCase("GuamFoodie")
										|| !MyGlobalApp.mSearchCityHasWhitePages)
									return;
								if (size > 0) {
									// Skips when the banner is already hidden or a slide is
									// running, so repeated onScroll calls start at most one
									// animation.
									if (mSubBannerVerticalView.getVisibility() == View.GONE || mIsAnimating)
										return;
									// Set before starting so scroll events arriving during the
									// slide are ignored; only onAnimationEnd clears it.
									mIsAnimating = true;
									Animation animation = AnimationUtils
											.loadAnimation(
													MainActivity.this,
													R.anim.slide_bottom_top);
									animation
											.setAnimationListener(new Animation.AnimationListener() {
												@Override
												public void onAnimationEnd(
														Animation animation) {
													// The final visibility is applied only after the
													// slide ends, so the banner stays visible while it
													// slides out.
													runOnUiThread(new Runnable() {
														public void run() {
															mSubBannerVerticalView
																	.clearAnimation();
															mSubBannerVerticalView
																	.setVisibility(View.GONE);
															mIsAnimating = false;
														}
													});
												}

												@Override
												public void onAnimationRepeat(
														Animation animation) {
												}

												@Override
												public void onAnimationStart(
														Animation animation) {
												}
											});
									mSubBannerVerticalView
											.startAnimation(animation);
								} else {
									// Mirror of the hide branch: the banner slides back only when
									// it is not already visible and no slide is running.
									if (mSubBannerVerticalView.getVisibility() == View.VISIBLE || mIsAnimating)
										return;
									mIsAnimating = true;
									Animation animation = AnimationUtils
											.loadAnimation(
													MainActivity.this,
													R.anim.slide_top_bottom);
									animation
											.setAnimationListener(new Animation.AnimationListener() {
												@Override
												public void onAnimationEnd(
														Animation animation) {
													runOnUiThread(new Runnable() {
														public void run() {
															mSubBannerVerticalView
																	.clearAnimation();
															mSubBannerVerticalView
																	.setVisibility(View.VISIBLE);
															mIsAnimating = false;
														}
													});
												}

												@Override
												public void onAnimationRepeat(
														Animation animation) {
												}

												@Override
												public void onAnimationStart(
														Animation animation) {
												}
											});
									mSubBannerVerticalView
											.startAnimation(animation);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
			mKeywordListView.setEnabled(true);
		}
	}


}
