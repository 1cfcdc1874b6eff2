package com.calletec.android;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends FragmentActivity implements ScrollViewListener, LocationListener, View.OnTouchListener {

	private Handler                                   mAppDataHandler;
	ImageView                                         mAppLogoImageView;
	DrawerListAdapter                                 mDrawerListViewArrayAdapter;
	LinearLayout                                      mMovieItemsFragmantContainer;
	LinearLayout                                      mMovieItemsFragmantContainer2;
	ArrayList<MovieItem>                              mMovieList;
	LinearLayout                                      mMovieRibbonFragment;
	ProgressBar                                       mProgressbar;
	ShortcutGridAdapter                               mShortcutGridAdapter;
	ImageView                                         mSkickyLogoImageView;
	MyTwoWayAdapter                                   mTwoWayAdapter;
	MyTwoWayAdapter                                   mTwoWayAdapter2;
	ImageView                                         mWheelMovieImage;
	RotaryWheelView                                   mWheelView;
	InfoPages_ViewFlipper                             mWheelViewFlipper;
	private boolean         isRebrandAppOrRefreshing = false;
	public boolean mIsViewSwipeRight = false;
	final         Runnable mHideProgressTask              = new Runnable() {
		@Override
		public void run() {
			mProgressbar.setVisibility(View.INVISIBLE);
		}
	};

	private final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
			try {
				float diff = e2.getY() - e1.getY();
				float diff2 = e2.getX() - e1.getX();

				// only mostly horizontal, long and fast enough flings count as swipes
				if ( Math.abs( diff2 ) > Math.abs( diff ) && Math.abs( diff2 ) > 120.0F && Math.abs( velocityX ) > 100.0F ) {
					// Past the first flipper child only a right swipe acts; on the first child
					// only a left swipe acts, so each swipe moves one step.
					if ( mWheelViewFlipper.getDisplayedChild() > 0 ) {
						// Right swipe
						if ( diff2 > 0.0F ) {
							mIsViewSwipeRight = true;
							WheelViewOnSwipeRight();
							return true;
						}
					} else if ( diff2 < 0.0F ) { // Left swipe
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
				float diff = e2.getY() - e1.getY();
				float diff2 = e2.getX() - e1.getX();

				// Right swipe
				if ( Math.abs( diff2 ) > Math.abs( diff ) && Math.abs( diff2 ) > 120.0F && Math.abs( velocityX ) > 100.0F && diff2 > 0.0F ) {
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

	private class PrefetchSettingData extends AsyncTask< Void, Void, Void > {
		@Override
		protected Void doInBackground( Void... params ) {
			return null;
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
			DisplayMetrics final_dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics( final_dm );
			SimpleDateFormat currentSDF = new SimpleDateFormat( "MM/dd/yyyy hh:mm:ss" );

			layoutParams_mAppLogoImageView = (RelativeLayout.LayoutParams) mAppLogoImageView.getLayoutParams();
			layoutParams_mSkickyLogoImageView = (RelativeLayout.LayoutParams) mSkickyLogoImageView.getLayoutParams();
			// Logo height is in density-independent units scaled to pixels; at density 2.0 a
			// configured height of 40 gives 80 px for both the app and sticky logo.
			layoutParams_mAppLogoImageView.height = (int) ( MyGlobalApp.App_Logo_Height * final_dm.density );
			layoutParams_mSkickyLogoImageView.height = (int) ( MyGlobalApp.App_Logo_Height * final_dm.density );

			if ( MyGlobalApp.SETTING_COMPANY_IMAGE != null && MyGlobalApp.SETTING_COMPANY_IMAGE.length() > 0 ) {
				if ( MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.containsKey( MyGlobalApp.SETTING_COMPANY_IMAGE ) ) {
					Bitmap mIconBitmap = BitmapFactory.decodeResource(
							getResources(),
							MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.get( MyGlobalApp.SETTING_COMPANY_IMAGE ) );

					// keep the logo's aspect ratio at the configured height
					layoutParams_mAppLogoImageView.width = (int) ( mIconBitmap.getWidth() * MyGlobalApp.App_Logo_Height * final_dm.density / mIconBitmap.getHeight() );
					// The sticky logo uses the same width as the app logo, so both stay identical
					// in size.
					layoutParams_mSkickyLogoImageView.width = (int) ( mIconBitmap.getWidth() * MyGlobalApp.App_Logo_Height * final_dm.density / mIconBitmap.getHeight() );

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
									layoutParams_mAppLogoImageView.width = (int) ( resource.getWidth() * MyGlobalApp.App_Logo_Height * final_dm.density / resource.getHeight() );
									layoutParams_mAppLogoImageView.height = (int) ( MyGlobalApp.App_Logo_Height * final_dm.density );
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
									layoutParams_mSkickyLogoImageView.width = (int) ( resource.getWidth() * MyGlobalApp.App_Logo_Height * final_dm.density / resource.getHeight() );
									layoutParams_mSkickyLogoImageView.height = (int) ( MyGlobalApp.App_Logo_Height * final_dm.density );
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
				MyGlobalApp.currentCachedImageNames.contains( MyGlobalApp.SETTING_GRID_BACKGROUND_IMAGE );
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
				ShortcutItem mShortcutItem = MyGlobalApp.mSettingShortcutList.get( i );
				if ( mShortcutItem.getBackground() != null && mShortcutItem.getBackground().length() > 0 ) {
					MyGlobalApp.currentCachedImageNames.contains( mShortcutItem.getBackground() );
					MyGlobalApp.currentCachedImageNames.add( mShortcutItem.getBackground() );
					Glide.with( MainActivity.this )
							.asBitmap()
							.load( mShortcutItem.getBackground() )
							.into( new SimpleTarget< Bitmap >() {
								@Override
								public void onResourceReady( Bitmap resource, Transition< ? super Bitmap > transition ) {
								}
							} );
				}
				if ( mShortcutItem.getImageUrl() != null && mShortcutItem.getImageUrl().length() > 0 ) {
					if ( !MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.containsKey( mShortcutItem.getImageUrl() ) ) {
						MyGlobalApp.currentCachedImageNames.contains( mShortcutItem.getImageUrl() );
						MyGlobalApp.currentCachedImageNames.add( mShortcutItem.getImageUrl() );
						Glide.with( MainActivity.this )
								.asBitmap()
								.load( mShortcutItem.getImageUrl() )
								.into( new SimpleTarget< Bitmap >() {
									@Override
									public void onResourceReady( Bitmap resource, Transition< ? super Bitmap > transition ) {
									}
								} );
					}
				}
				if ( mShortcutItem.getFocusImageUrl() != null && mShortcutItem.getFocusImageUrl().length() > 0 ) {
					if ( !MyGlobalApp.GLOBAL_BAKEDIN_IMAGES.containsKey( mShortcutItem.getFocusImageUrl() ) ) {
						MyGlobalApp.currentCachedImageNames.contains( mShortcutItem.getFocusImageUrl() );
						MyGlobalApp.currentCachedImageNames.add( mShortcutItem.getFocusImageUrl() );
						Glide.with( MainActivity.this )
								.asBitmap()
								.load( mShortcutItem.getFocusImageUrl() )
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
			ArrayList< RotaryWheelMenuEntry > mMenuEntries = new ArrayList< RotaryWheelMenuEntry >();
			for ( int i = 0; i < MyGlobalApp.mSettingShortcutList.size(); i++ ) {
				ShortcutItem shortcutItem = MyGlobalApp.mSettingShortcutList.get( i );
				mMenuEntries.add( new MenuEntry(
						shortcutItem.getLabel(),
						shortcutItem.getAlias(),
						shortcutItem.getActionCategory(),
						i ) );
			}
			mWheelView.addMenuEntries( mMenuEntries );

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
	}

	private class mGetMovieListTask extends AsyncTask< String, Void, JSONArray > {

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
				JSONArray jsoObj = new JSONArray( result );
				return jsoObj;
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
}
