/*
 * An immutable pair of user and business IDs. toJSON and fromJSON let MyGlobalApp store it as a
 * JSON string. fromJSON gives 0 for a missing key, so an empty object reads back as a guest.
 */
package com.calletec.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user (userID 0 = guest); a businessID above 0 gives the drawer its "Admin" entry.
 */
public class LoginGlobalUser {
	private final int userID;
	private final int businessID;

	public LoginGlobalUser(int userID, int businessID) {
		this.userID = userID;
		this.businessID = businessID;
	}

	public int getUserID() {
		return userID;
	}

	public int getBusinessID() {
		return businessID;
	}

	public JSONObject toJSON() throws JSONException {
		return new JSONObject().put("userid", userID).put("businessid", businessID);
	}

	public static LoginGlobalUser fromJSON(JSONObject json) {
		return new LoginGlobalUser(json.optInt("userid"), json.optInt("businessid"));
	}
}
