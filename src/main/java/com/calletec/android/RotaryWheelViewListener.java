package com.calletec.android;

/**
 * Told which entry is in the wheel's focus slot: with btnUp false while the wheel turns, with btnUp
 * true once the user let go and the wheel has settled.
 */
public interface RotaryWheelViewListener {

	/**
	 * btnUp true also follows a tap on an entry and a cancelled drag.
	 */
	void onMenuEntryChanged(RotaryWheelMenuEntry entry, boolean btnUp);
}
