/*
 * Handles the date picked in a dialog by storing it on the list activity, formatting it as
 * year-month-day text and reloading locations for it. It then switches the list to its
 * all-locations mode and shows the count in a toast.
 */
package com.drarodex.mylog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
	final LocationListActivity activity;

	DatePickedListener(LocationListActivity ala) {
		activity = ala;
	}

	@Override
	public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
			int selectedDay) {

		activity.year = selectedYear;
		activity.month = selectedMonth;
		activity.day = selectedDay;
		activity.calendar = Calendar.getInstance();
		// The picker's month is zero-based like Calendar's, so it passes through unchanged.
		activity.calendar.set(activity.year, activity.month, activity.day);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String finishDate = formatter
				.format(activity.calendar.getTime());
		int total = activity.loadLocations(finishDate, null);
		activity.daysToggle.setChecked(false);
		activity.allToggle.setChecked(true);
		activity.locationAdapter.showAll();
		Toast.makeText(activity.getApplicationContext(),
				"Total number of locations: " + total, Toast.LENGTH_LONG)
				.show();
	}
}
