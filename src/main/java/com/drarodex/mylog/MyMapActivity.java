/*
 * Map screen that draws logged locations as markers. onCreate reads the TARGET extra: "FULLDAY"
 * parses DATETIME as a yyyy-MM-dd day and loads that day's logs, and any other value places one
 * marker from the LAT, LONG, DATETIME and PLACE extras. loadLocations clears the map, reads rows
 * either for one day or since a date, adds a marker per row and centres on the last row. The seek
 * bar and date listeners call back into these methods. Ads load only while trackingEnabled is
 * false.
 */
package com.drarodex.mylog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyMapActivity extends Activity {

	LogDatabase database;
	String datetime;
	String lat;
	String lon;
	private String target;
	String place;
	GoogleMap googleMap;
	SeekBar seekBar;
	int pickedYear, pickedMonth, pickedDay;
	SimpleDateFormat dateFormat;
	Calendar calendar;
	int count = 0;
	Date pickedDate = new Date();
	int minutesBack;
	Date lastDate = new Date();
    private AdRequest adRequest = null;
    private AdView adView;
	/**
	 * Receives the date chosen in showDatePicker and passes it back to this activity.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new MapDateSetListener(this);

	private void openAbout() {
		Intent i = new Intent(getApplicationContext(), AboutActivity.class);
		startActivity(i);
	}

	/**
	 * Opens a date picker preset to the current day; the picked date reaches MapDateSetListener.
	 */
	private void showDatePicker() {
		calendar = Calendar.getInstance();
		pickedYear = calendar.get(Calendar.YEAR);
		pickedMonth = calendar.get(Calendar.MONTH);
		pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dp = new DatePickerDialog(this, dateSetListener, pickedYear, pickedMonth, pickedDay);
		dp.show();
	}

	/**
	 * Returns the row count, so callers can tell when a date had no logs.
	 */
	public int loadLocations(Date sinceDate, Boolean showAllFromDate) {

		googleMap.clear();

		Cursor cursor;
		// With showAllFromDate set, every log since sinceDate is loaded; otherwise sinceDate is
		// reduced to its yyyy-MM-dd day string and only that day's logs are read.
		if (showAllFromDate) {
			cursor = database.getLogsSince(sinceDate);
		} else {
			SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
			String today = dayFormat.format(sinceDate.getTime());
			cursor = database.getLogsByDate(today);
		}
		int count = cursor.getCount();
		// Columns are read by position: 1 is the day, 3 latitude, 4 longitude and 5 address.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToNext();
			// These fields are overwritten on every row, so after the loop they hold the last row,
			// which centerMap then uses.
			lat = cursor.getString(3);
			lon = cursor.getString(4);
			String day = cursor.getString(1);
			String addr = cursor.getString(5);
			addMarker(lat, lon, day, addr);
		}
		cursor.close();
		// A date without logs has no place to centre on, so the camera stays where it is.
		if (count > 0) {
			centerMap(lat, lon);
		}
		return count;
	}

	public void centerMap(String lat, String lon) {
		// Latitude and longitude strings are parsed to doubles here; zoom 15 is used for both the
		// single-entry and full-day views.
		CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(new Double(lat), new Double(lon)), 15);
		GoogleMapOptions options = new GoogleMapOptions();
		options.camera(camera).zoomControlsEnabled(true);
		googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera));
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(camera));
	}

	public void addMarker(String lat, String lon, String day, String address) {
		MarkerOptions marker = new MarkerOptions();
		// The day string becomes the marker title and the address its snippet.
		marker.position(new LatLng(new Double(lat), new Double(lon))).title(day).snippet(address);
		googleMap.addMarker(marker);
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = LogDatabase.getInstance(getApplicationContext());
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
		setContentView(R.layout.map_layout);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		
		// Ads load only while the flag is off; MyappBilling sets it after a successful purchase.
		if (!MyLifeLogApp.trackingEnabled) {
			adRequest = new AdRequest.Builder().build();
			adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(adRequest);
		}

		target = getIntent().getStringExtra("TARGET");

		googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		// Any TARGET other than "FULLDAY" takes the single-marker path below.
		if (target.equalsIgnoreCase("FULLDAY")) {
			datetime = getIntent().getStringExtra("DATETIME");
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// A parse failure is logged and the map stays empty.
				loadLocations(dateFormat.parse(datetime), false);
			} 
			catch (ParseException e) {
				e.printStackTrace();
				Log.e("MyLifeLog",e.getMessage(),e);
			}
		} else {
			lat = getIntent().getStringExtra("LAT");
			lon = getIntent().getStringExtra("LONG");
			datetime = getIntent().getStringExtra("DATETIME");
			place = getIntent().getStringExtra("PLACE");
			addMarker(lat, lon, datetime, place);
			centerMap(lat, lon);
		}
		// Attached after the first markers are drawn, so the listener starts from the loaded view.
		seekBar.setOnSeekBarChangeListener(new MapSeekBarListener(this));
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.map_menu, menu);
		return true;
	}
	
	/**
	 * The back key still gets its default handling through the call to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 Intent returnIntent = new Intent(getApplicationContext(),
			 LocationListActivity.class);
			 returnIntent.putExtra("DATETIME", datetime);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	

	/**
	 * Always returns true, so every menu item, matched or not, counts as handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_date:
			showDatePicker();
			break;
		case R.id.menu_export:
			MediaScannerHelper.exportMap(googleMap, this);
			break;
		case R.id.menu_About:
			openAbout();
			break;
		}
		return true;
	}

}
