package com.calletec.android;

import java.io.Serializable;

/**
 * One advertisement or deal of the ads service (a home-page banner). The fields are the ad's
 * JSON values as mGetHomePageBannersTask reads them.
 */
public class ImprintADDeal implements Serializable {

	/**
	 * This value is fixed so that a serialized deal stays readable while the fields stay as they
	 * are.
	 */
	private static final long serialVersionUID = 1L;

	private final String subject;		// "name"
	private final String category;		// "heading"
	private final String phone;
	private final String address;
	private final String city;			// "city state"
	/**
	 * This is kept as the service gives it, apart from latitude and longitude, which are not
	 * derived from it here.
	 */
	private final String location;		// "lat,lng" of a located ad, else null
	private final int couponID;			// "adid"
	private final int adTypeID;
	private final String headline;
	private final String copyText;
	private final String startDate;
	private final String endDate;
	private final int imageWidth;
	private final int imageHeight;
	private final String couponURL;		// "imagehref", the absolute banner image URL
	private final String couponType;	// "adtype"
	private final boolean hasQR;
	private final String book;			// "searchcities" or "book"
	private final String lastModified;
	private final boolean sponsored;
	private final double distance;
	private final int homeBannerLevel;
	private final boolean loginRequired;
	private final int csLevel;
	private final int csID;				// "id"
	private final int categoryID;		// "headingid"
	private final int bookID;			// "bookid"
	private final double latitude;
	private final double longitude;
	private final int imageIndex;
	private final String action;		// what a tap on the banner does
	private final String url;			// the address a tap opens

	/**
	 * There are thirty-two positional parameters, many of the same type. The arguments must follow
	 * this order exactly, because a swapped pair of Strings, ints or doubles still compiles.
	 */
	public ImprintADDeal(String subject, String category, String phone, String address, String city, String location,
			int couponID, int adTypeID, String headline, String copyText, String startDate, String endDate,
			int imageWidth, int imageHeight, String couponURL, String couponType, boolean hasQR, String book,
			String lastModified, boolean sponsored, double distance, int homeBannerLevel,
			boolean loginRequired, int csLevel, int csID, int categoryID, int bookID,
			double latitude, double longitude, int imageIndex, String action, String url) {
		this.subject = subject;
		this.category = category;
		this.phone = phone;
		this.address = address;
		this.city = city;
		this.location = location;
		this.couponID = couponID;
		this.adTypeID = adTypeID;
		this.headline = headline;
		this.copyText = copyText;
		this.startDate = startDate;
		this.endDate = endDate;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.couponURL = couponURL;
		this.couponType = couponType;
		this.hasQR = hasQR;
		this.book = book;
		this.lastModified = lastModified;
		this.sponsored = sponsored;
		this.distance = distance;
		this.homeBannerLevel = homeBannerLevel;
		this.loginRequired = loginRequired;
		this.csLevel = csLevel;
		this.csID = csID;
		this.categoryID = categoryID;
		this.bookID = bookID;
		this.latitude = latitude;
		this.longitude = longitude;
		this.imageIndex = imageIndex;
		this.action = action;
		this.url = url;
	}

	/** The ad id ("adid"), as logged for views and clicks. */
	public int getCouponID() {
		return couponID;
	}

	/** The banner image URL ("imagehref"). */
	public String getCouponURL() {
		return couponURL;
	}

	public String getSubject() {
		return subject;
	}

	public String getUrl() {
		return url;
	}
}
