package com.calletec.android;

import android.util.Log;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The shortcuts of the home screen, in display order. toJSON() and fromJSON(String) let
 * MyGlobalApp keep a list in its preferences.
 */
public class ShortcutItemList extends ArrayList<ShortcutItem> {

	private static final long serialVersionUID = 1L;

	/** The list as a JSON array text. */
	public String toJSON() {
		JSONArray array = new JSONArray();
		try {
			for (ShortcutItem item : this) {
				array.put(item.toJSON());
			}
		} catch (JSONException e) {
			// Only a NaN or infinite scale can fail; such a list is stored empty.
			Log.e("ShortcutItemList", "toJSON: " + e);
			return "[]";
		}
		return array.toString();
	}

	/** The list a toJSON() text holds; an empty list for null or unreadable text. */
	public static ShortcutItemList fromJSON(String json) {
		ShortcutItemList list = new ShortcutItemList();
		if (json == null || json.length() == 0) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// Entries that are not JSON objects are skipped one by one, so a stray number or
				// null does not cost the other shortcuts.
				if (array.optJSONObject(i) != null) {
					list.add(ShortcutItem.fromJSON(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			Log.e("ShortcutItemList", "fromJSON: " + e);
			// All or nothing: items read before a failing entry are dropped too, so callers get
			// the whole list or an empty one.
			list.clear();
		}
		return list;
	}
}
