/*
 * Started, unbound service that runs a GeocodeTask on a timer, first at once and then every five
 * minutes. START_STICKY asks the system to recreate it after it is killed, and cancelTimers is
 * shared by start and destroy.
 */
package com.drarodex.mylog;

import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class LocationGeoCoder extends Service
{
    protected LocationManager locationManager;
    Timer scheduleTimer;
    Timer geoTimer;
    TimerTask locationTask;
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand (Intent intent, int flags, int startId)
    {
        // The timers of an earlier start are cancelled, so one geocoding task runs at a time.
        cancelTimers();
        scheduleTimer = new Timer();
        geoTimer = new Timer();
        locationManager = (LocationManager)getApplicationContext().getSystemService(LOCATION_SERVICE);
        locationTask = new GeocodeTask(getApplicationContext());
        
        // runs the geocoding task every five minutes
        scheduleTimer.scheduleAtFixedRate(locationTask, 0, 5*60*1000);
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        cancelTimers();
        super.onDestroy();
    }

    private void cancelTimers()
    {
        // Both timers are created together in onStartCommand, so checking one is enough.
        if (scheduleTimer != null)
        {
            scheduleTimer.cancel();
            geoTimer.cancel();
        }
    }
}
