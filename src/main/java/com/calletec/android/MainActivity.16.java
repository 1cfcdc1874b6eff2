package com.calletec.android;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity 
        implements ScrollViewListener, LocationListener, View.OnTouchListener {

	private Handler mAppDataHandler;
    private ListView mLocationListView;
    EditText mSearchLocationEditText;
    Button mSearchLocationbutton;
	ObservableScrollView containerScrollview;
    LinearLayout mSubBannerVerticalView;
    TextView mBusinessTextview;
    TextView mResidentialTextview;
    ProgressBar mProgressbar;

	boolean isCityLocationNeedToWait = false;
	boolean needToHideScrollView=false;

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
			       			mGetCityDirectoryTask mGetCityDirectoryTmp=  new mGetCityDirectoryTask();
			       			// URLEncoder turns spaces into "+", so they are rewritten as "%20" to
			       			// give percent-encoded query text.
			       			String param = String.format("a=%s", URLEncoder.encode(MyGlobalApp.mSearchHomeLocationString, MyGlobalApp.ENCODING_CHARSET).replaceAll("\\+", "%20"));
			       			mGetCityDirectoryTmp.execute(param);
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
                }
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
                        styledText.setSpan(new ForegroundColorSpan(0xFF000000),start,start+city_info.length(),0);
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
                        final boolean final_needToSwapDirectory =(position > 0 || !MyGlobalApp.mSearchHomeLocationString.replaceAll(" ", "").toLowerCase().equalsIgnoreCase(cDirectoryItem.getNeartestCity().replaceAll(" ", "").replaceAll("\\.", "").toLowerCase()));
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
									if (final_needToSwapDirectory) {
										// The tapped directory is moved to index 0 so it becomes
										// the main directory, which getView styles and fills
										// differently at position 0.
										CityDirectory tmpDirectory = MyGlobalApp.mSearchCityDirectoryList.remove(position);
										MyGlobalApp.mSearchCityDirectoryList.add(0, tmpDirectory);	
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
						// Assumes the second line contains a comma; with none, lastIndexOf returns
						// -1 and substring(0, -1) throws.
						int comma_index = second_str.lastIndexOf(",");
						String partial_string = String.format("%s, more...", second_str.substring(0, comma_index));
						List<String> partial_lines = IP_Methods.splitWordsIntoStringsThatFit(partial_string, (metrics.widthPixels - 12 * metrics.density), holder.directoryTownsTextView.getPaint());
						// Drop towns from the second line until the shortened text fits on one line
						while (partial_lines.size() > 1) {
							// Each pass searches backwards from just before the previous comma, so
							// one more trailing town is dropped per iteration; if no comma is
							// left, comma_index becomes -1 and the substring call throws.
							comma_index = second_str.lastIndexOf(",", comma_index - 1);
							partial_string = String.format("%s, more...", second_str.substring(0, comma_index));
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
}
