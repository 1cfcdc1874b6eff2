// Stand-in for the Google Analytics v4 SDK's HitBuilders (com.google.android.gms.analytics), not the
// real library: it only builds the parameter map that the stand-in Tracker records.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class ScreenViewBuilder {

		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "screenview");
			return hit;
		}
	}
}
