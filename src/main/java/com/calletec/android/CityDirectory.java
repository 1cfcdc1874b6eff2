package com.calletec.android;

import java.util.ArrayList;

/**
 * One phone directory ("book") as the directory service describes it: its name, cover image,
 * section, the city it is nearest to, the telco that publishes it, the towns it covers
 * ("towns") and the exchange areas it includes ("eas").
 */
public class CityDirectory {

	/**
	 * All fields are final, so the object never changes after construction, but the lists it holds
	 * can.
	 */
	private final String name;
	private final String coverImageURL;
	private final String sectionNo;
	private final String nearestCity;
	private final String telcoName;
	private final String telcoUrl;
	private final ArrayList<String> coverTownList;
	private final ArrayList<String> includeTownList;

	/**
	 * The lists are stored as given, not copied, and the getters return these same list objects,
	 * so either side can change them.
	 */
	public CityDirectory(String name, String coverImageURL, String sectionNo, String nearestCity,
			String telcoName, String telcoUrl, ArrayList<String> coverTownList, ArrayList<String> includeTownList) {
		this.name = name;
		this.coverImageURL = coverImageURL;
		this.sectionNo = sectionNo;
		this.nearestCity = nearestCity;
		this.telcoName = telcoName;
		this.telcoUrl = telcoUrl;
		this.coverTownList = coverTownList;
		this.includeTownList = includeTownList;
	}

	public String getName() {
		return name;
	}

	public String getCoverImageURL() {
		return coverImageURL;
	}

	/** The nearest city, "" when the service gave none (the caller uses it unchecked). */
	public String getNeartestCity() {
		return nearestCity == null ? "" : nearestCity;
	}

	public String getTelcoName() {
		return telcoName;
	}

	/** Towns the directory covers, or null when there are none. */
	public ArrayList<String> getCoverTownList() {
		return coverTownList;
	}

	/** Exchange areas the directory includes, or null when there are none. */
	public ArrayList<String> getIncludeTownList() {
		return includeTownList;
	}
}
