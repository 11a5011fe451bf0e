/*
 * Launcher screen. On create it opens the log database singleton and starts the LocationLog and
 * LocationGeoCoder services. It then hands its three buttons to click listeners that each receive
 * this activity, so those listeners can reach its database and views.
 */
package com.drarodex.mylog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends Activity {

	LogDatabase database;
	Button showLocationButton, downloadButton, geoLocButton;
	TextView countView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		database = LogDatabase.getInstance(getApplicationContext());
		showLocationButton = (Button) findViewById(R.id.btnShowLocation);
        downloadButton = (Button) findViewById(R.id.downloadfile);
        geoLocButton = (Button) findViewById(R.id.GeoLoc);

		startService(new Intent(this, LocationLog.class));
		startService(new Intent(this, LocationGeoCoder.class));

		showLocationButton.setOnClickListener(new MainCountClickListener(this));
        downloadButton.setOnClickListener(new MainCountTextClickListener(this));
        geoLocButton.setOnClickListener(new MainOpenListClickListener(this));
	}
}
