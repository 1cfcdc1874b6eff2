package com.calletec.android;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements ScrollViewListener, 
	LocationListener, View.OnTouchListener {

	private Handler mAppDataHandler;
	LayoutInflater mAppInflater;

	LinearLayout mCityDirectoryContainer;
	boolean isCityLocationNeedToWait = false;
	int mAvailableContentHeight = -1;
	int mGridMaxLines = 1;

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
					JSONObject jsonSearchResult = new JSONObject(searchResult);
					return jsonSearchResult;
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
	    public long getItemId(int position) {
	        return position;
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
	            new View(mContext);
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
					int fullText = (int)((displaymetrics.widthPixels - (MyGlobalApp.SETTING_GRID_COLUMS+1)*5*displaymetrics.density) / MyGlobalApp.SETTING_GRID_COLUMS);
					
					ArrayList<Float> autoFitList = getAdjustTextSize(theString,fullText,textLines,fontSize,textFontratio, holder.gridItemLabel.getPaint());
					float theFitSize = autoFitList.get(0);
					float theLines = autoFitList.get(1);
					autoFitList.get(2).floatValue();
					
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
						if ((Build.VERSION.SDK_INT < 16) &&(2 != textLines)) 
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
					
					holder.gridItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,(float)(14*textFontratio)); 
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
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    }
	        
	}
}
