/*
 * Holds app-wide state as static fields shared across screens, such as the selected key that the
 * search listeners reload with and the last known location.
 */
package com.drarodex.mylog;

import android.app.Application;
import android.location.Location;

public class MyLifeLogApp extends Application {

	public static LocationData[] cachedLocations;
	public static boolean refreshCache=false;
	public static String selectedKey;
	public static int selectedPosition;
	public static Location lastLocation;
	public static boolean geocodingPending=true;
	public static boolean trackingEnabled=false;
	
}
