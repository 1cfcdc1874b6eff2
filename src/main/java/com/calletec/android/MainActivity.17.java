package com.calletec.android;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements ScrollViewListener,
		LocationListener, View.OnTouchListener {

	RelativeLayout mainKeywordView;
	LinearLayout mSubBannerVerticalView;
	boolean mIsAnimating = false;
	EditText mSearchKeyworkEditText;
	ObservableScrollView containerScrollview;
	private ListView mLocationListView;
	private ListView mKeywordListView;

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
														Animation arg0) {
												}

												@Override
												public void onAnimationStart(
														Animation arg0) {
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
														Animation arg0) {
												}

												@Override
												public void onAnimationStart(
														Animation arg0) {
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

	private enum RSSXMLTag {
		TITLE, DATE, LINK, CONTENT, GUID, IMAGE, IGNORETAG
	}

}
