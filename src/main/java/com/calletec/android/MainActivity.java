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

/**
 * Main screen activity. Among other things it runs the home banner rotation
 * and its show/hide animations.
 */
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
	    			   ImprintADDeal deal = (ImprintADDeal)mImprintADBannerList.get(mBannerIndex);
		    		   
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
}
