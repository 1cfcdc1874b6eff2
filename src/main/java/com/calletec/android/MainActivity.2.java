package com.calletec.android;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class MainActivity extends FragmentActivity implements ScrollViewListener, LocationListener, View.OnTouchListener {

	EditText mSearchLocationEditText;
	EditText mSearchKeyworkEditText;
	Button mSearchLocationbutton;
	Button mSearchKeywordbutton;
	LinearLayout mHintHomePagePanel;
	LinearLayout mHintCountryPagePanel;
	LinearLayout mNewsItemsFragmantContainer;
	LinearLayout mNewsItemsFragmantContainer2;
	LinearLayout mMovieItemsFragmantContainer;
	LinearLayout mMovieItemsFragmantContainer2;
	LinearLayout mSubBannerVerticalView;
	TextView mBusinessTextview;
	TextView mResidentialTextview;

	ProgressBar mProgressbar;
	ArrayList<NewsItem> mNewsList;
	ArrayList<MovieItem> mMovieList;

	boolean isCityLocationNeedToWait = false;
	
	int mAvailableContentHeight = -1;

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

	private Handler mAppDataHandler;

	private Runnable mPostNewsUpdateTask = new Runnable() {
		public void run() {

			DisplayMetrics dm = getResources().getDisplayMetrics();
			double argbDimensWheelHeight;

			// Height of the home wheel button, scaled for the screen density
			BitmapFactory.Options mOptions = new BitmapFactory.Options();
			mOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), R.drawable.wheel_page_home, mOptions);
			// Only the bounds are decoded, so outHeight is the bitmap height in pixels without
			// loading it. A 64-pixel image is divided by 1.5, any other by 3.0; at density 2.0, 64
			// gives 64 * 2.0 / 1.5 = 85 after the int cast.
			if ((mOptions.outHeight) == 64) {
				argbDimensWheelHeight = (((mOptions.outHeight) * dm.density) / 1.5);
			} else {
				argbDimensWheelHeight = (((mOptions.outHeight) * dm.density) / 3.0);
			}

			final int pageWheelMenyHeight = (int) argbDimensWheelHeight;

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
			double argbDimensWheelHeight;

			// Height of the home wheel button, scaled for the screen density
			BitmapFactory.Options mOptions = new BitmapFactory.Options();
			mOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), R.drawable.wheel_page_home, mOptions);
			// Same wheel height calculation as the news task, so both pairs of lists size
			// themselves alike.
			if ((mOptions.outHeight) == 64) {
				argbDimensWheelHeight = (((mOptions.outHeight) * dm.density) / 1.5);
			} else {
				argbDimensWheelHeight = (((mOptions.outHeight) * dm.density) / 3.0);
			}

			final int pageWheelMenyHeight = (int) argbDimensWheelHeight;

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

}
