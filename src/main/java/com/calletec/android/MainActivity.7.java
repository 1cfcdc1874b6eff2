package com.calletec.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements ScrollViewListener, LocationListener, View.OnTouchListener {

	RelativeLayout containerInputLayout;
	ObservableScrollView containerScrollview;
	private Handler mAppDataHandler;
	ImageView mAppLogoImageView;
	TextView mBusinessTextview;
	ImageView mGridHomeImage;
	InfoPages_ViewFlipper mGridViewFlipper;
	RelativeLayout mHeaderLayout;
	ArrayList<ImprintADDeal> mImprintADBannerList;
	private ListView mLocationListView;
	TextView mOneAppLocationtextView;
	TextView mResidentialTextview;
	LinearLayout mRibbonControlerLayout;
	ImageView mSearchGoButton2;
	Button mSearchKeywordbutton;
	EditText mSearchKeyworkEditText;
	EditText mSearchLocationEditText;
	Button mSearchLocationbutton;
	ImageView mSkickyLogoImageView;
	ImageView mStickyDividorImage;
	RelativeLayout mStickyHeaderLayout;
	LinearLayout mStickyInputKeywordLayout;
	LinearLayout mStickyInputLocationLayout;
	LinearLayout mStickyInputOneAppLocationLayout;
	TextView mStickyOneAppLocationtextView;
	ScrollView mStickyTwoWayViewContainer;
	ImageView mStickysearchgoIconButton1;
	ImageView mStickysearchgoIconButton2;
	LinearLayout mSubBannerVerticalView;
	LinearLayout mWheelFunctionLayout;
	ImageView mWheelHomeImage;
	InfoPages_ViewFlipper mWheelViewFlipper;
	RelativeLayout mainKeywordView;

	boolean needToHideScrollView = false;
    boolean isBlockedScrollView = false;

	// Swipe Gesture
	public GestureDetector mWheelGestureDetector = null;
	public GestureDetector mGridGestureDetector = null;
	
	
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
			
			String mCity = MyGlobalApp.INIT_START_CITY;

			if(MyGlobalApp.mDefaultHomeLocationString != null && MyGlobalApp.mDefaultHomeLocationString.length() > 0){
				mCity = MyGlobalApp.mDefaultHomeLocationString;
			}

			if(mCity != null && mCity.length() >0){
				// The city is placed inside double quotes with no escaping, so a quote in the city
				// name changes the query.
				String query = String.format("select * from weather.forecast where woeid in (select woeid from geo.places(1) where text=\"%s\")", mCity);
				// From API 11, execute() runs tasks one after another; the thread-pool executor
				// lets the weather task run alongside other AsyncTasks.
				if (Build.VERSION.SDK_INT >= 11) {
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

					Bitmap cropTestCroped = BitmapFactory.decodeResource(this.getResources(), MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.get(MyGlobalApp.SETTING_COMPANY_IMAGE));

					// Keeps the logo's aspect ratio at a fixed height: for a 300x100 image,
					// App_Logo_Height 40 and density 2.0, height is 80 px and width is
					// 300*40*2.0/100 = 240 px. Dividing by getHeight() needs a non-zero image
					// height, and decodeResource must return a bitmap, otherwise the catch below
					// ends the whole method.
					headerLayoutParams.width = (int) (cropTestCroped.getWidth() * MyGlobalApp.App_Logo_Height * metrics.density / cropTestCroped.getHeight());
					headerLayoutParams2.width = (int) (cropTestCroped.getWidth() * MyGlobalApp.App_Logo_Height * metrics.density / cropTestCroped.getHeight());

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
				Bitmap cropTestCroped = BitmapFactory.decodeResource(this.getResources(), MyGlobalApp.GLOBAL_DEFAULT_HEADERL_LOGOS.get(MyGlobalApp.START_SEARCH_LOCATION));

				headerLayoutParams.width = (int) (cropTestCroped.getWidth() * MyGlobalApp.App_Logo_Height * metrics.density / cropTestCroped.getHeight());
				headerLayoutParams2.width = (int) (cropTestCroped.getWidth() * MyGlobalApp.App_Logo_Height * metrics.density / cropTestCroped.getHeight());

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
}
