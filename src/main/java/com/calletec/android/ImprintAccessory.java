package com.calletec.android;

import android.os.Bundle;

/**
 * An accessory (option row) of a listing, here a web link: its type ("Online"), the title the
 * web view shows, an id, the icon and background drawable names and its value (the URL).
 * It travels to ImprintWebsiteViewActivity as Intent extras: toBundle() writes them and
 * fromBundle(Bundle) reads them back.
 */
public class ImprintAccessory {

	/**
	 * toBundle and fromBundle both use these names. A receiver that reads the extras with its own
	 * literal keys must change along with them.
	 */
	public static final String KEY_TYPE = "AccessoryType";
	public static final String KEY_TITLE = "AccessoryTitle";
	public static final String KEY_ID = "AccessoryID";
	public static final String KEY_ICON_NAME = "AccessoryIconName";
	public static final String KEY_BACKGROUND_NAME = "AccessoryBackgroundName";
	public static final String KEY_VALUE = "AccessoryValue";

	private final String type;
	private final String title;
	private final int id;
	private final String iconName;
	private final String backgroundName;
	private final String value;

	public ImprintAccessory(String type, String title, int id, String iconName, String backgroundName, String value) {
		this.type = type;
		this.title = title;
		this.id = id;
		this.iconName = iconName;
		this.backgroundName = backgroundName;
		this.value = value;
	}

	/** A new Bundle holding every field; the caller may add further extras to it. */
	public Bundle toBundle() {
		// A fresh Bundle is made on each call, so extras one caller adds never reach another
		// caller's Bundle.
		Bundle b = new Bundle();
		b.putString(KEY_TYPE, type);
		b.putString(KEY_TITLE, title);
		// fromBundle reads a missing id as 0, so id 0 and no id look the same.
		b.putInt(KEY_ID, id);
		b.putString(KEY_ICON_NAME, iconName);
		b.putString(KEY_BACKGROUND_NAME, backgroundName);
		b.putString(KEY_VALUE, value);
		return b;
	}

	/** Reads an accessory written by toBundle(); null when there is no Bundle or no value in it. */
	public static ImprintAccessory fromBundle(Bundle b) {
		// Only the value is required. A Bundle without type, title or drawable names still gives
		// an accessory, with those fields null.
		if (b == null || b.getString(KEY_VALUE) == null) {
			return null;
		}
		return new ImprintAccessory(b.getString(KEY_TYPE), b.getString(KEY_TITLE), b.getInt(KEY_ID, 0),
				b.getString(KEY_ICON_NAME), b.getString(KEY_BACKGROUND_NAME), b.getString(KEY_VALUE));
	}

	/** The title to show, e.g. MyGlobalApp.SETTING_MOVIE_TITLE. */
	public String getTitle() {
		return title;
	}

	/** The value, for an "Online" accessory the URL to open. */
	public String getValue() {
		return value;
	}
}
