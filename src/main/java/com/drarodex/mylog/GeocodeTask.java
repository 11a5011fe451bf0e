package com.drarodex.mylog;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Timer task that, when the network is up and new logs wait for a place, backfills place names for
 * stored logs, then saves the location client's last fix or restarts services if the client is not
 * connected.
 */
public class GeocodeTask extends TimerTask {

	private static final String LOG_TAG = "MyLifeLog";

	Context context;
	LogDatabase database;
	DateFormatHolder dateFormatter = new DateFormatHolder();
	Location location;
	LocationLogService locationService = null;
	/**
	 * Assigned in the constructor and fetched again on every run.
	 */
	com.google.android.gms.location.LocationClient locationClient = null;
	Location lastLocation = null;


	public GeocodeTask(Context context) {
		super();
		this.context = context;
		locationService = new LocationLogService();
		if (locationService != null) {
			locationClient = locationService.getLocationClient();
		}
	}

	// Returns the formatted address, or the message of the last error that occurred.
	private String reverseGeocode(Location location) {
		InputStream stream = null;
		BufferedReader reader = null;
		StringBuilder builder = null;
		String url = null;
		String result = "";
		JSONObject json = null;
		String address = null;

		try {
			// Permits network access on the calling thread so the blocking HTTP call below is not
			// rejected by the thread policy.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
    		
    		// The API's address is a setting, so that runs and tests can point it at this machine.
    		url = PreferenceManager.getDefaultSharedPreferences(context)
    				.getString("geocode_url", "https://maps.googleapis.com/maps/api/geocode/json") + "?latlng="
						+ location.getLatitude() + "," + location.getLongitude()
						+ "&sensor=false";
			
			// Instantiate an HttpClient
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			// Execute the GET call and obtain the response
			HttpResponse getResponse = httpclient.execute(httpGet);
			HttpEntity getResponseEntity = getResponse.getEntity();
			stream = getResponseEntity.getContent();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			address = null;
			Log.e(LOG_TAG, e.getMessage(), e);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			address = null;
			Log.e(LOG_TAG, e.getMessage(), e);
		} catch (IOException e) {
			e.printStackTrace();
			address = null;
			Log.e(LOG_TAG, e.getMessage(), e);
		} catch (Exception e) {
			e.printStackTrace();
			address = null;
			Log.e(LOG_TAG, e.getMessage(), e);
		}

		// If the request failed, stream is null and this block throws too; the address stays null.
		try {
			reader = new BufferedReader(new InputStreamReader(stream,
					"iso-8859-1"), 8);
			builder = new StringBuilder();

			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				builder.append(line + "\n");
			}
			stream.close();
			result = builder.toString();
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
			address = null;
			Log.e(LOG_TAG, e.getMessage(), e);
		}

		// On an empty result, parsing fails, json stays null, and the next block catches the
		// resulting exception.
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
			address = null;
			Log.e(LOG_TAG, e.getMessage(), e);
		}
		
		try {
			JSONArray results = json.getJSONArray("results");
			// With zero results, or after any failure, the address stays null.
			if (0 < results.length()) {
				JSONObject firstaddress = results.getJSONObject(0);
				address = firstaddress.getString("formatted_address");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			address = null;
			Log.e(LOG_TAG, e.getMessage(), e);
		} catch (Exception e) {
			e.printStackTrace();
			address = null;
			Log.e(LOG_TAG, e.getMessage(), e);
		}
		// An address, or null when none was found or the lookup failed, so the log stays without
		// a place and is tried again.
		return address;
	}

	private void geocodeStoredLocations() {
		String place = null;
		database = LogDatabase.getInstance(context);
		// Fetch all locations from database without place
		Cursor locationsWithoutPlace = database.getLogsWithoutPlace();
		// Moves the cursor once per counted row, so each row is read exactly once starting from
		// the first.
		for (int i = 0; i < locationsWithoutPlace.getCount(); i++) {
			locationsWithoutPlace.moveToNext();
			location = new Location("gps");
			// Columns 0, 3 and 4 are read as id, latitude and longitude; non-numeric text throws
			// NumberFormatException, which escapes to run().
			Double latitude = new Double(locationsWithoutPlace.getString(3));
			location.setLatitude(latitude);
			Double longitude = new Double(locationsWithoutPlace.getString(4));
			location.setLongitude(longitude);
			place = reverseGeocode(location);
			database.updatePlace(locationsWithoutPlace.getString(0), place);
		}
		locationsWithoutPlace.close();
		// Clears the flag so later runs skip the backfill until it is set again.
		MyLifeLogApp.geocodingPending = false;
	}

	@Override
	public void run() {

		try {
			if (AppUtils.isNetworkAvailable(context)) {
				if (MyLifeLogApp.geocodingPending) {
					geocodeStoredLocations();
				}
			}
			// Refetched each run, so a client created after this task was built is still picked
			// up.
			locationClient = locationService.getLocationClient();
			if (locationClient != null) {
				if (locationClient.isConnected()) {
					lastLocation = locationClient.getLastLocation();

					// The database is set here only if the backfill has not already set it.
					if (database == null) {
						database = LogDatabase.getInstance(context);
					}
					if (lastLocation != null) {
						AppUtils.saveLocation(context, lastLocation, database);
					}
				} else {
					AppUtils.restartServices(context);
					Log.e(LOG_TAG, "ConnectionRestart from Geocoder");
				}
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "ConnectionRestart failed from Geocoder");
		}
	}

}
