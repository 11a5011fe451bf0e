/*
 * Background service that writes each location fix to the log database. onStartCommand opens the
 * database singleton and calls setupLocationClient. That method reads the priority and interval
 * from preferences, replaces any earlier client and connects a new one. onConnected then
 * subscribes to updates, and onLocationChanged stores latitude, longitude and provider with an
 * empty address. A disconnect rebuilds the client, and START_STICKY asks the system to restart the
 * service if it is killed.
 */
package com.drarodex.mylog;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

public class LocationLogService extends Service implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

    String address;
    double latitude;
    double longitude;

    // Holds the location client
    LocationClient locationClient;
    LogDatabase database;
    LocationRequest locationRequest;
    boolean connected = false;
    boolean stopped = false;
    boolean connecting = false;
    boolean requestUpdates = true;
    Criteria criteria = new Criteria();
    /**
     * Passed as the smallest displacement, so fixes less than 50 m from the last one are not
     * delivered.
     */
    private static long minDistance = 50; // meters
    /**
     * Starting value only; setupLocationClient overwrites it from the preference, which is given
     * in seconds.
     */
    private static long readInterval = 60 * 1000; // milliseconds
    private static int requestMode = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;

    private Context appContext;

    @Override
    public void onLocationChanged(Location location) {
        // appContext is set in onStartCommand before the client connects, so it is already
        // available when fixes arrive.
        database = LogDatabase.getInstance(appContext);

        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Update global variable lastLocation
        MyLifeLogApp.lastLocation = location;
        // This service never resolves an address, so every row it writes has a blank place.
        address = "";
        database.insertLog(new Double(latitude).toString(), new Double(longitude).toString(), address, location.getProvider(), "");
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Nothing in this class clears requestUpdates, so every connection subscribes to updates.
        if (requestUpdates) {
            locationClient.requestLocationUpdates(locationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onDisconnected() {
        Log.e("MyLifeLog", "Client got disconnected!!!");
        // Builds a fresh client; setupLocationClient first disconnects the old one.
        setupLocationClient();
    }

    /**
     * Builds the location request from the preferences and connects a new location client
     */
    public void setupLocationClient() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        locationRequest = LocationRequest.create();
        // Both preferences are stored as strings and parsed here, so a non-numeric value throws
        // NumberFormatException.
        requestMode = Integer.parseInt(prefs.getString("pref_gps_request_mode", "102"));
        locationRequest.setPriority(requestMode);
        readInterval = Integer.parseInt(prefs.getString("pref_gps_read_interval", "60"));
        // Worked example: the default "60" becomes 60000 ms between requested fixes, while the
        // 5000 ms fastest interval still accepts fixes arriving as often as every 5 s.
        readInterval = readInterval * 1000; // to milliseconds
        locationRequest.setInterval(readInterval);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setSmallestDisplacement(minDistance);

        // A client from an earlier start stops its updates and disconnects, so each fix is logged
        // once.
        if (locationClient != null) {
            if (locationClient.isConnected()) {
                locationClient.removeLocationUpdates(this);
            }
            locationClient.disconnect();
        }
        locationClient = new LocationClient(this, this, this);
        locationClient.connect();
    }

    /**
     * Returns the location client
     *
     * @return location client
     */
    public LocationClient getLocationClient() {
        return locationClient;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Updates are removed only while connected; disconnect is called either way.
        if (locationClient.isConnected()) {
            locationClient.removeLocationUpdates(this);
        }
        locationClient.disconnect();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("onStartCommand: ", "Reading all contacts..");
        appContext = getApplicationContext();
        LogDatabase.getInstance(getApplicationContext());

        setupLocationClient();

        // START_STICKY makes the system recreate the service after it is killed, which runs setup
        // again.
        return START_STICKY;
    }

}
