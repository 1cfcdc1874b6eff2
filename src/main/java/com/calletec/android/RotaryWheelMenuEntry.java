package com.calletec.android;

/**
 * One entry (shortcut) of the RotaryWheelView.
 */
public interface RotaryWheelMenuEntry {

	/**
	 * The wheel catches exceptions from getIcon and getWhiteIcon and then draws no built-in icon.
	 */
	String getName();

	/** Text shown under the icon. */
	String getLabel();

	/** Keyword (or built-in function name) the entry stands for. */
	String getSearchLabel();

	/** Drawable id of the normal icon. */
	int getIcon();

	/** Drawable id of the white icon, drawn in the focus slot. */
	int getWhiteIcon();

	/** Index of the entry's shortcut in MyGlobalApp.mSettingShortcutList. */
	int getIndex();

	/** 1 search, 2 built-in panel, 4 Around Me. */
	int getAction();

	void menuActiviated();
}
