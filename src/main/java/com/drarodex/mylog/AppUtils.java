/*
 * Static helpers shared across the app. They format dates with the device's date format, lock an
 * activity to its current orientation, and start, stop or restart the LocationLogService and
 * LocationGeoCoder services. They also write a location fix or a backup row to the database and
 * check for an active network. The connectivity manager is fetched once and cached in a static
 * field, so later calls reuse it whichever Context they pass.
 */
package com.drarodex.mylog;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Date;

public class AppUtils {
	
	/**
	 * Holds the result of the latest isNetworkAvailable call and is overwritten by each call.
	 */
	static NetworkInfo networkInfo;
	/**
	 * Filled lazily by the first isNetworkAvailable call and reused afterwards.
	 */
	static ConnectivityManager connectivityManager;

	/**
	 * Uses the user's system date format, so the same Date can come out day-first or month-first
	 * depending on device settings.
	 */
	public static String formatDate(Context context, Date date){
		return android.text.format.DateFormat.getDateFormat(context).format(date);
	}


	/**
	 * Maps the current configuration orientation to the matching fixed screen orientation, so a
	 * later rotation keeps the activity as it is. Any other orientation value leaves the requested
	 * orientation untouched.
	 */
	public static void forceCurrentOrientation(Activity activity) {

		switch (activity.getResources().getConfiguration().orientation)
		{
			case Configuration.ORIENTATION_PORTRAIT:
				activity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				activity.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Each service is stopped before it is started, so a running instance is torn down and created
	 * fresh instead of only receiving another start command.
	 */
	public static void restartServices(Context context){
		Intent logServiceIntent = new Intent(context, LocationLogService.class);
		context.stopService(logServiceIntent); //stop first
		context.startService(logServiceIntent); //start again
		Intent geoCoderIntent = new Intent(context, LocationGeoCoder.class);
		context.stopService(geoCoderIntent); //stop first
		context.startService(geoCoderIntent); //start again
	}
	
	/**
	 * Uses the LogDatabase singleton in place of the db argument. Records the fix as
	 * MyLifeLogApp.lastLocation, then inserts latitude and longitude as decimal strings, empty
	 * third and fifth fields and the provider name; e.g. 12.5, 77.25 from "gps" gives "12.5",
	 * "77.25", "", "gps", "".
	 */
	public static void saveLocation(Context context, Location loc, LogDatabase db){
		db = LogDatabase.getInstance(context.getApplicationContext());
		MyLifeLogApp.lastLocation = loc;
		double lat = loc.getLatitude();
		double lng = loc.getLongitude(); 
		db.insertLog(new Double(lat).toString(), new Double(lng).toString(), "", loc.getProvider(), "");
	}
	
	/**
	 * Writes one row into LogMain_Backup on the caller's open database, each argument going into
	 * the column named beside it.
	 */
	public static void insertLogRecord(SQLiteDatabase db, Context context, String logid, String datetime, String deviceId, String lat, String lng, String place, String speed, String notes, String mediaPath)
	{
		final ContentValues values = new ContentValues();
		values.put("LogID", logid);
		values.put("colDateTime", datetime);
		values.put("colDeviceID", deviceId);
		values.put("Lat", lat);
		values.put("Long", lng);
		values.put("Place", place);
		values.put("Speed", speed);
		values.put("Notes", notes);
		values.put("MediaPath", mediaPath);
		db.insert("LogMain_Backup", "LogID", values);
	}
	
	public static void stopServices(Context context)
	{
		Intent logServiceIntent = new Intent(context, LocationLogService.class);
		context.stopService(logServiceIntent);
		
		Intent geoCoderIntent = new Intent(context, LocationGeoCoder.class);
		context.stopService(geoCoderIntent);
	}
	
	/**
	 * Returns true whenever an active network exists, without testing whether it is connected. The
	 * cached manager comes from whichever context was passed on the first call.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if(connectivityManager == null)
			connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    
		networkInfo = connectivityManager.getActiveNetworkInfo();
	    return networkInfo != null;
	}

	/**
	 * Starting a service that is already running only delivers another start command to it, unlike
	 * restartServices, which stops it first.
	 */
	public static void startServices(Context context) {
		context.startService(new Intent(context, LocationLogService.class));
		context.startService(new Intent(context, LocationGeoCoder.class));
	}
}
