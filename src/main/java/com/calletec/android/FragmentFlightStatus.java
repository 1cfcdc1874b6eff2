package com.calletec.android;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Arrivals and departures of the selected airport (APP_SELECTED_AIRPORT_CODE, else
 * SETTING_DEFAULT_AIRPORT_CODE) from the flight server. While it fetches,
 * MyGlobalApp.mFlightStatusRetrivingInProcess is set; when the fetch ends, ok or not, the flag is
 * cleared and mFlightStatusRetrivealTimeStamp stamped, which MainActivity checks before re-creating it.
 */
public class FragmentFlightStatus extends Fragment {

	/**
	 * displayMode names the slot MainActivity puts the fragment in (1 grid page, 2 wheel page,
	 * 3 home ribbon); the content is the same in every slot.
	 */
	public static FragmentFlightStatus newInstance(int displayMode) {
		// displayMode is not stored, so every instance is the same.
		return new FragmentFlightStatus();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_flight_status, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// An empty selected code falls back to both the default code and the default name, so the
		// two always come from the same source.
		boolean selected = !TextUtils.isEmpty(MyGlobalApp.APP_SELECTED_AIRPORT_CODE);
		String code = selected ? MyGlobalApp.APP_SELECTED_AIRPORT_CODE : MyGlobalApp.SETTING_DEFAULT_AIRPORT_CODE;
		String name = selected ? MyGlobalApp.APP_SELECTED_AIRPORT_NAME : MyGlobalApp.SETTING_DEFAULT_AIRPORT_NAME;
		TextView title = (TextView) view.findViewById(R.id.flightTitle);
		if (TextUtils.isEmpty(code)) {
			title.setText(R.string.screens_flight_title);
			// With no airport at all no fetch starts, but finished still stamps the time that
			// MainActivity checks before re-creating the fragment.
			finished(getString(R.string.screens_flight_no_airport));
			return;
		}
		title.setText(getString(R.string.screens_flight_title) + " - " + (TextUtils.isEmpty(name) ? code : name + " (" + code + ")"));
		try {
			String url = getString(R.string.flight_server_url) + "?airport=" + IP_Methods.enc(code, MyGlobalApp.ENCODING_CHARSET) + "&appId=" + IP_Methods.enc(MyGlobalApp.FLIGHT_APP_ID, MyGlobalApp.ENCODING_CHARSET) + "&appKey=" + IP_Methods.enc(MyGlobalApp.FLIGHT_APP_KEY, MyGlobalApp.ENCODING_CHARSET);
			// Set just before execute; finished clears it on every outcome, including a detached
			// fragment.
			MyGlobalApp.mFlightStatusRetrivingInProcess = true;
			new mGetFlightStatusTask().execute(url);
		} catch (Exception e) {
			e.printStackTrace();
			// Either encoding or starting the task failed, and finished clears the flag in both
			// cases.
			finished(getString(R.string.screens_flight_failed));
		}
	}

	/** Ends a fetch: clears the in-process flag, stamps the time and shows the message, if any. */
	private void finished(String message) {
		MyGlobalApp.mFlightStatusRetrivingInProcess = false;
		MyGlobalApp.mFlightStatusRetrivealTimeStamp = System.currentTimeMillis();
		// The flags are updated even when the view is already gone.
		if (getView() == null) return;
		TextView messageView = (TextView) getView().findViewById(R.id.flightMessage);
		messageView.setText(message);
		// A null message hides the view, as happens on a successful fetch that has flights.
		messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
	}

	/** Adds one row per flight; returns how many there were. */
	private int addFlights(JSONArray flights, int listId, int headerId) throws Exception {
		// Called only from onPostExecute, after getView() was checked to be non-null.
		LinearLayout list = (LinearLayout) getView().findViewById(listId);
		int count = flights == null ? 0 : flights.length();
		// The section header shows only when its list has rows; a missing array counts as 0.
		getView().findViewById(headerId).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < count; i++) {
			JSONObject flight = flights.getJSONObject(i);
			View row = getLayoutInflater().inflate(R.layout.list_flight_row, list, false);
			((TextView) row.findViewById(R.id.flightRowTime)).setText(flight.optString("time"));
			((TextView) row.findViewById(R.id.flightRowFlight)).setText(flight.optString("flight") + " " + flight.optString("airline"));
			((TextView) row.findViewById(R.id.flightRowCity)).setText(flight.optString("city"));
			((TextView) row.findViewById(R.id.flightRowStatus)).setText(flight.optString("status"));
			list.addView(row);
		}
		return count;
	}

	private class mGetFlightStatusTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... urls) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
				conn.setConnectTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
				conn.setReadTimeout(MyGlobalApp.SETTING_HTTP_TIME_OUT_IN_MILLISECONDS);
				conn.setRequestMethod("GET");
				// An error status still carries the {"error": ...} body
				boolean ok = conn.getResponseCode() < 400;
				return new JSONObject(IP_Methods.convertStreamToString(ok ? conn.getInputStream() : conn.getErrorStream(), MyGlobalApp.ENCODING_CHARSET));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// null covers any network or parse failure, and onPostExecute then shows the generic
			// failure message.
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// A fragment replaced meanwhile only updates the flags
			if (!isAdded() || getView() == null) {
				finished(null);
				return;
			}
			String message = null;
			if (result == null) {
				message = getString(R.string.screens_flight_failed);
			} else if (result.has("error")) {
				message = result.optString("error");
			} else {
				try {
					// Both sections are filled before the sum is checked, so the "none" message
					// appears only when there are no flights at all.
					if (addFlights(result.optJSONArray("arrivals"), R.id.flightArrivals, R.id.flightArrivalsHeader)
							+ addFlights(result.optJSONArray("departures"), R.id.flightDepartures, R.id.flightDeparturesHeader) == 0)
						message = getString(R.string.screens_flight_none);
				} catch (Exception e) {
					e.printStackTrace();
					message = getString(R.string.screens_flight_failed);
				}
			}
			finished(message);
		}
	}
}
