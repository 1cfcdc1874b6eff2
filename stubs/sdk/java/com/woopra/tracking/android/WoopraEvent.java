// Stand-in for the Woopra Android SDK's event (com.woopra.tracking.android), not the real library:
// a name with properties, which the stand-in tracker logs.
package com.woopra.tracking.android;

import java.util.LinkedHashMap;

public class WoopraEvent {

	private final String mName;
	private final LinkedHashMap<String, String> mProperties = new LinkedHashMap<String, String>();

	public WoopraEvent(String name) {
		mName = name;
	}

	public void setEventProperty(String key, String value) {
		mProperties.put(key, value);
	}

	@Override
	public String toString() {
		return mName + " " + mProperties;
	}
}
