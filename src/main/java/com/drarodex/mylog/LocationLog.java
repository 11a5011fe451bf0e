/*
 * Background service that, once started, asks the LocationManager for GPS and network fixes and
 * writes each fix to the LogDatabase with an empty address. onStartCommand must run first, because
 * it sets the location manager and database that startLocationUpdates and onLocationChanged use.
 * START_STICKY asks the system to recreate the service after it is killed, and onDestroy removes
 * the updates.
 */
package com.drarodex.mylog;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class LocationLog extends Service implements LocationListener {
	 
    private Context context;
 
    // flag for GPS status
    boolean gpsEnabled = false;
 
    // flag for network status
    boolean networkEnabled = false;
    boolean started = false;
     
    double latitude;
    double longitude;
    String address;
 
     protected LocationManager locationManager;
     
     Criteria criteria = new Criteria();
     
     LogDatabase database;

     Geocoder geocoder;
 
    public void startLocationUpdates() {
    	
        try {
        	
            Log.d("getLocation: ", "Reading location..");
        	// getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
 
            // getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            
            // A phone without GPS refuses the first request; the network is still asked.
            try {
                // 60000 ms and 50 m are the minimum time and distance between updates.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        60000L, 50.0F, this);
            }
            catch (Exception e) {
                Log.e("MyLifeLog", e.getMessage(), e);
            }
            // The network request is made even when the GPS request failed; both deliver fixes to
            // this listener.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    60000L, 50.0F, this);
        } 
        catch (Exception e) {
            e.printStackTrace();
            Log.e("MyLifeLog", e.getMessage(), e);
        }
    }
 
    
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }
    
    @Override
    public void onLocationChanged(Location location) {
    
    	latitude = location.getLatitude();
	    longitude = location.getLongitude();

	    // Coordinates are stored as Double.toString text, so 51.5 becomes "51.5", together with
	    // the provider name, an empty address and an empty last field.
	    address = "";

		// log the current location and create a record in the DB
		database.insertLog(new Double(latitude).toString(), new Double(longitude).toString(), address, location.getProvider(), "");
	
    }

    @Override
    public void onProviderDisabled(final String provider) {
       
    }

    @Override
    public void onProviderEnabled(final String provider) {

    	// Requesting again with the same listener replaces its earlier request for that provider
    	// instead of adding a second one.
    	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                 60000L, 50.0F, this);
    	locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                60000L, 50.0F, this);
      
	}

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
         
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

    	Log.d("onStartCommand: ", "Reading all contacts..");
        this.context = getApplicationContext(); 
        locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        
        database = LogDatabase.getInstance(getApplicationContext());

        geocoder = new Geocoder(this.context);
        
        startLocationUpdates();
        
   		// START_STICKY asks the system to restart the service with a null intent if its process is
   		// killed.
   		return Service.START_STICKY;
        
    }

    /**
     * The fixes stop with the service.
     */
    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

}
