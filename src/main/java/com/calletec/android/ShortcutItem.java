package com.calletec.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One home-screen shortcut of the grid, wheel and ribbon. Image values are URLs (null when the
 * settings had no such key, "" when the key was empty); resourceID and whiteResourceID are the
 * built-in icon drawables used when there is no image URL (0 for server shortcuts).
 * actionCategory: 4 = Around Me, 2 = built-in tile, anything else = keyword search with the alias.
 * Scales <= 0 mean unset.
 */
public class ShortcutItem {

	/**
	 * All fields are final; a changed shortcut has to be built anew.
	 */
	private final String label;
	private final String alias;
	private final String imageUrl;
	private final String focusImageUrl;
	private final String background;
	private final int actionCategory;
	private final boolean hideBackground;
	private final boolean showTitleLabel;
	private final float iconScale;
	private final float bgScale;
	private final int resourceID;
	private final int whiteResourceID;

	public ShortcutItem(String label, String alias, String imageUrl, String focusImageUrl, String background,
			int actionCategory, boolean hideBackground, boolean showTitleLabel,
			float iconScale, float bgScale, int resourceID, int whiteResourceID) {
		this.label = label;
		this.alias = alias;
		this.imageUrl = imageUrl;
		this.focusImageUrl = focusImageUrl;
		this.background = background;
		this.actionCategory = actionCategory;
		this.hideBackground = hideBackground;
		this.showTitleLabel = showTitleLabel;
		this.iconScale = iconScale;
		this.bgScale = bgScale;
		this.resourceID = resourceID;
		this.whiteResourceID = whiteResourceID;
	}

	public String getLabel() {
		return label;
	}

	public String getAlias() {
		return alias;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getFocusImageUrl() {
		return focusImageUrl;
	}

	public String getBackground() {
		return background;
	}

	public int getActionCategory() {
		return actionCategory;
	}

	public boolean isHideBackground() {
		return hideBackground;
	}

	public boolean isShowTitleLabel() {
		return showTitleLabel;
	}

	public float getIconScale() {
		return iconScale;
	}

	public float getBgScale() {
		return bgScale;
	}

	/** The normal icon drawable id (sic: the name keeps the callers' spelling). */
	public int getRourceID() {
		return resourceID;
	}

	/** All fields as a JSON object; a null string is left out, so it reads back as null. */
	public JSONObject toJSON() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("label", label);
		o.put("alias", alias);
		o.put("imageUrl", imageUrl);
		o.put("focusImageUrl", focusImageUrl);
		o.put("background", background);
		o.put("actionCategory", actionCategory);
		o.put("hideBackground", hideBackground);
		o.put("showTitleLabel", showTitleLabel);
		// Widening float to double is exact, so fromJSON's cast back gives the same float. A NaN
		// or infinite scale makes put throw JSONException.
		o.put("iconScale", (double) iconScale);
		o.put("bgScale", (double) bgScale);
		o.put("resourceID", resourceID);
		o.put("whiteResourceID", whiteResourceID);
		return o;
	}

	/** The item toJSON() wrote. */
	public static ShortcutItem fromJSON(JSONObject o) {
		// Missing keys give: actionCategory 1 (keyword search), background shown, title shown,
		// scales 0 (unset) and no built-in icons.
		return new ShortcutItem(optText(o, "label"), optText(o, "alias"), optText(o, "imageUrl"),
				optText(o, "focusImageUrl"), optText(o, "background"), o.optInt("actionCategory", 1),
				o.optBoolean("hideBackground", false), o.optBoolean("showTitleLabel", true),
				(float) o.optDouble("iconScale", 0), (float) o.optDouble("bgScale", 0),
				o.optInt("resourceID", 0), o.optInt("whiteResourceID", 0));
	}

	// optString would turn an absent key into "", but null and "" mean different things here.
	private static String optText(JSONObject o, String key) {
		// isNull is true both for a missing key and for JSON null; any other value, a number too,
		// comes back as its text.
		return o.isNull(key) ? null : o.optString(key);
	}
}
