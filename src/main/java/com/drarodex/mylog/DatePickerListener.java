/*
 * Handles a date picked in DayPageFragment's dialog. It copies the year, month and day onto the
 * fragment, rebuilds the fragment's calendar for that date and opens LocationListFavorites with
 * the date as a yyyy-MM-dd DATETIME extra.
 */
package com.drarodex.mylog;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
	
	final DayPageFragment owner;
	
	DatePickerListener(DayPageFragment owner) {
		this.owner = owner;
	}
	
	public void onDateSet(DatePicker view, int selectedYear,
			int selectedMonth, int selectedDay) {
		
		owner.selectedYear  = selectedYear;
		owner.selectedMonth = selectedMonth;
		owner.selectedDay   = selectedDay;

		// The picker's month is zero-based and Calendar.set takes it as is, so month 2 with day 5
		// formats as -03-05. Calendar.getInstance supplies the current time of day.
		owner.calendar = Calendar.getInstance();
		owner.calendar.set(owner.selectedYear, owner.selectedMonth, owner.selectedDay);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Intent intent = new Intent(owner.getApplicationContext(), LocationListFavorites.class);
		intent.putExtra("DATETIME", dateFormat.format(owner.calendar.getTime()));
		owner.startActivity(intent);
	}	
}
