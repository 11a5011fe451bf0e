// Stand-in for Google Play services' LocationClient (a device service that can't be had here).
// It hands on fixes from the framework's LocationManager: high accuracy asks the GPS provider,
// no power the passive one, the other priorities the network provider, each with the request's
// interval and smallest displacement.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient implements android.location.LocationListener {

	private final LocationManager locationManager;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private boolean connected;
	private LocationListener listener;

	/**
	 * This stub drops the failed-connection listener, so onConnectionFailed never runs; the real
	 * client reports failures to it.
	 */
	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connected = true;
				callbacks.onConnected(null);
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connected = false;
	}

	public Location getLastLocation() {
		Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (gps == null || (network != null && network.getTime() > gps.getTime())) {
			return network;
		}
		return gps;
	}

	public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
		this.listener = listener;
		String provider = LocationManager.NETWORK_PROVIDER;
		if (request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (request.priority == LocationRequest.PRIORITY_NO_POWER) {
			provider = LocationManager.PASSIVE_PROVIDER;
		}
		locationManager.requestLocationUpdates(provider, request.interval,
				request.smallestDisplacement, this, Looper.getMainLooper());
	}

	/**
	 * This stub ignores the listener argument and removes whichever single listener is set, unlike
	 * the real client, which removes only the one given.
	 */
	public void removeLocationUpdates(LocationListener listener) {
		locationManager.removeUpdates(this);
		this.listener = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (listener != null) {
			listener.onLocationChanged(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
