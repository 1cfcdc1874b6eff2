package com.prinevia.www;

import com.calletec.android.MyGlobalApp;

/**
 * Application subclass that configures MyGlobalApp for this app: categories, drawer entries,
 * images and display settings.
 */
public class myApp extends MyGlobalApp {
	@Override
	public void onCreate()
	{
		//
		//Enter your Google Analytics property Id below.
		//
		PROPERTY_ID = "UA-00000000-0";
		//
		// Setting the Default Sort by option
		//
		mDefaultSortOptionIndex = 0;
		//
		// Set true if you wish to show notifications on home menu.
		//
		mHasNotificationPermission = false;
		//
		// Setting your Categories and their Icons.
		// Each category has a pair of icons.
		//
		mCategories = new String[] {
				"Attorneys", "Auto Repairs", "Coffee", "Gas Stations","Grocery", "Hotels", "Locksmiths", "Nightclubs",
						"Plumbers","Restaurants", "Taxi", "Towing"
		};
		
		// Holds two icons per category, in the same order as mCategories: index 2*i is the white
		// variant and 2*i+1 the normal one. Twelve categories need 24 entries, so adding a
		// category means adding its pair here.
		mCategoryImageIcons = new int[] {
				R.drawable.icon_attorneys_white, R.drawable.icon_attorneys,
				R.drawable.icon_auto_repair_white, R.drawable.icon_auto_repair,
				R.drawable.icon_coffee_white, R.drawable.icon_coffee,
				R.drawable.icon_wheel_gas_station_white, R.drawable.icon_wheel_gas_station,
				R.drawable.icon_grocery_white, R.drawable.icon_grocery,
				R.drawable.icon_wheel_hotels_white, R.drawable.icon_wheel_hotels,
				R.drawable.icon_locksmith_white, R.drawable.icon_locksmith,
				R.drawable.icon_nightclubs_white, R.drawable.icon_nightclubs,
				R.drawable.icon_wheel_plumbers_white, R.drawable.icon_wheel_plumbers,
				R.drawable.icon_wheel_restaurants_white, R.drawable.icon_wheel_restaurants,
				R.drawable.icon_taxi_white, R.drawable.icon_taxi,
				R.drawable.icon_towing_white, R.drawable.icon_towing,
		};
		//
		//	Slide Menu Texts. Header Text Format: "HEADER (Image DrawerId = 0)
		//
		mDrawerItems = new String[]{
				"Weather", "",
				"Home", "Log In", "",	
				"Favorites",
				"About Us", "Contact Us","",
				"Settings", "",
				"Exit", "",
				"Legal"
		};
		//
		//	Slide Menu Images.
		//	0 - Headers text.
		//
		mDrawerImageIcons = new Integer[]{
				0, 0,
				R.drawable.slide_menu_home, R.drawable.slide_menu_login, 0,
				R.drawable.slide_menu_favorites,
				R.drawable.slide_menu_profile, R.drawable.slide_menu_contact, 0,
				R.drawable.slide_menu_settings, 0,
				R.drawable.slide_menu_exit, 0,
				R.drawable.slide_menu_legal
		};
		//
		// Enter Progress Indicator Color
		//
		SETTING_ProgressIndicatorColor = "#ffffff"; 
		// Every field above is assigned before super.onCreate() runs, so the base class setup sees
		// these values; fields set after this call are applied only once that setup has finished.
		super.onCreate();
		//
		//	Baked-in images and their respective source urls.
		//
		GLOBAL_BAKEDIN_IMAGES.put("https://apiv2.calletec.net/sys/ad/1030/settings/27.2785.png", R.drawable.intro);
		// Maps a remote image URL to a bundled drawable, so the packaged resource can stand in for
		// that URL.
		GLOBAL_BAKEDIN_IMAGES.put("https://apiv2.calletec.net/sys/ad/1030/settings/6.4301.png", R.drawable.logo);
		//
		// Shows Home Menu button in list view.
		// 
		mShowHomeButtonInListView = false;
		//
		// Adjust your logo height.
		//
		App_Logo_Height = 46;
	}
}
