package com.calletec.android;

import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements ScrollViewListener, LocationListener, View.OnTouchListener {

    // views
    ImageView mAppLogoImageView;
    ImageView mSkickyLogoImageView;
    ImageView mSearchGoButton;
	ImageView mSearchGoButton2;
    ImageView mStickysearchgoIconButton1;
    ImageView mStickysearchgoIconButton2;
	RelativeLayout mHeaderLayout;
	EditText mSearchKeyworkEditText;
	EditText mSearchLocationEditText;
	LinearLayout mInputKeywordLayout;
    LinearLayout mInputOneAppLocationLayout;
	LinearLayout mInputLocationLayout;
	TextView mBusinessTextview;
	TextView mResidentialTextview;
	Button mSearchKeywordbutton;
	Button mSearchLocationbutton;
    double mDeviceDensity = 1.5;

	private Handler mAppDataHandler;
	
    int mHeaderHeight=0;
    private LocationManager mLocationManager;
    LocationListener mLocationNetworkListener;
    long locationUpdateSystemTime;
    RelativeLayout mStickyHeaderLayout;

    LinearLayout mStickyInputKeywordLayout;
    LinearLayout mStickyInputLocationLayout;
    LinearLayout mStickyInputOneAppLocationLayout;
    ScrollView mStickyTwoWayViewContainer;
    RelativeLayout containerInputLayout;
    LinearLayout inputWrapperPanelLayout;
    LinearLayout inputPanelLayout;
    LinearLayout mSubBannerVerticalView;
    boolean needToHideScrollView = false;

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
        if (new Boolean(MyGlobalApp.SETTING_STICKY_HEADER)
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
                    }
                });
                // Looper.loop blocks until the looper is quit, so the quit call after it only runs
                // once the loop has already ended.
                Looper.loop();
                Looper.myLooper().quit();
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
				boolean betterLocation = false;
				// A new fix is discarded if it lies within 20 m of the current best, or if it is
				// no more accurate and falls inside its own accuracy radius.
				if(distance < 20){
					betterLocation = true;
				}
				if(newLocation.getAccuracy() >= MyGlobalApp.mCurrentDefaultBestLocation.getAccuracy() && distance < newLocation.getAccuracy()){
					betterLocation = true;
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
				if(betterLocation){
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
							   String cityURL = null;
							   try {
						            cityURL = IP_Methods.findCityAddress(lat, lng,  getApplicationContext(), MyGlobalApp.mCountryIncluded, MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID);
						            if(cityURL!=null && cityURL.length()>0){
						               MyGlobalApp.mDefaultHomeLocationLatitudeE6 = latE6;
						               MyGlobalApp.mDefaultHomeLocationLongitudeE6 = lngE6;
						    	    	   MyGlobalApp.setCurrentHomeLocation();
                                  // The server reply may be "street~~city"; without the separator
                                  // the whole reply is the city and the street is cleared.
                                  int tildeSeparatorIndex = cityURL.indexOf("~~");
                                  if (tildeSeparatorIndex < 0) { // no tilde separator
                                      MyGlobalApp.mDefaultHomeLocationString = cityURL;
                                      MyGlobalApp.mDefaultStreetLocationString = null;
                                   }
                                  else {
                                      MyGlobalApp.mDefaultHomeLocationString = cityURL.substring(tildeSeparatorIndex+2);
                                      MyGlobalApp.mDefaultStreetLocationString = cityURL.substring(0,tildeSeparatorIndex);
                                   }
						               MyGlobalApp.setCurrentHomeLocation2();
						               // The white pages flag is refreshed only while the user has
						               // not fixed a search location, so a chosen location keeps
						               // its own flag.
						               if (!MyGlobalApp.mIsSearchLocationFixed){
						                       MyGlobalApp.mSearchCityHasWhitePages = IP_Methods.hasCityWhitePages(MyGlobalApp.mDefaultHomeLocationString, MyGlobalApp.SearchServerURL, MyGlobalApp.DomainDeviceID, MyGlobalApp.ENCODING_CHARSET);
						                 }
						            }
					           } catch (Exception e) {
					              Log.e("Location Exception:", e.toString());
					           }
						   Looper.loop();
                                   		   Looper.myLooper().quit();
					   }
				   }.start();
				  
					   
				}
			}
    	}
    }

}
