package com.calletec.android;

import java.io.Serializable;

/**
 * A place: its display and search title ("City, Region", e.g. "Kingston, Jamaica") and its
 * WGS-84 coordinates in degrees.
 */
public class GeoLocation implements Serializable {

	/**
	 * This value is fixed so that serialized places stay readable. It must change with any
	 * incompatible change to the fields.
	 */
	private static final long serialVersionUID = 1L;

	private final String title;
	private final double lat;
	private final double lng;

	/**
	 * There is no range check: lat and lng are kept as given, NaN included.
	 */
	public GeoLocation(String title, double lat, double lng) {
		this.title = title;
		this.lat = lat;
		this.lng = lng;
	}

	public String getTitle() {
		return title;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
