/*
 * Applies a picked date on the map screen. It stores the date parts on the activity, rebuilds its
 * calendar and resets its date format. It then loads that day's locations and toasts how many were
 * found.
 */
package com.drarodex.mylog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class MapDateSetListener implements DatePickerDialog.OnDateSetListener {

	final MyMapActivity mapActivity;
	
	MapDateSetListener(MyMapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onDateSet(DatePicker dateView, int year, int monthOfYear,
			int dayOfMonth) {
		mapActivity.pickedYear = year;
		mapActivity.pickedMonth = monthOfYear;
		mapActivity.pickedDay = dayOfMonth;
		// Now use the date
		mapActivity.calendar = Calendar.getInstance();
		// Calendar.getInstance starts at the current moment, so only the date changes and the time
		// of day stays as now; the month is zero-based, as the picker gives it.
		mapActivity.calendar.set(mapActivity.pickedYear, mapActivity.pickedMonth, mapActivity.pickedDay);
		mapActivity.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Load locations
		int total = mapActivity.loadLocations(mapActivity.calendar.getTime(), false);
		// Let user know how many location records were found
		Toast.makeText(mapActivity.getApplicationContext(),
				"Total number of locations: " + total, Toast.LENGTH_LONG).show();
	}
}
