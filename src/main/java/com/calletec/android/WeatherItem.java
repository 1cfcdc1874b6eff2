package com.calletec.android;

/**
 * Current weather of the home city, as the drawer's "Weather" row shows it. conditionCode is -1
 * when the source has no condition code; stateCode, iconURL and conditionText may be null and
 * lat/lng NaN.
 */
public class WeatherItem {

	private final String unit;			// "F" or "C"
	private final int conditionCode;
	private final String city;
	private final String stateCode;
	private final double lat;
	private final double lng;
	private final int temperature;		// in unit
	private final String iconURL;
	private final String conditionText;

	/**
	 * Arguments are kept as given, with no checks. For example, temperature 86 with unit "F" is
	 * already a whole number in that unit.
	 */
	public WeatherItem(String unit, int conditionCode, String city, String stateCode,
			double lat, double lng, int temperature, String iconURL, String conditionText) {
		this.unit = unit;
		this.conditionCode = conditionCode;
		this.city = city;
		this.stateCode = stateCode;
		this.lat = lat;
		this.lng = lng;
		this.temperature = temperature;
		this.iconURL = iconURL;
		this.conditionText = conditionText;
	}

	public String getUnit() {
		return unit;
	}

	public String getCity() {
		return city;
	}

	/**
	 * May be null, per the class comment, so a caller joining city and stateCode has to check it
	 * first.
	 */
	public String getStateCode() {
		return stateCode;
	}

	public int getTemperature() {
		return temperature;
	}

	public String getIconURL() {
		return iconURL;
	}

	public String getConditionText() {
		return conditionText;
	}
}
