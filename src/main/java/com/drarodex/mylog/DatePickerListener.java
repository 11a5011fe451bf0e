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
		
		owner.year  = selectedYear;
		owner.month = selectedMonth;
		owner.day   = selectedDay;

		owner.calendar = Calendar.getInstance();
		owner.calendar.set(owner.year, owner.month, owner.day);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Intent intent = new Intent(owner.getApplicationContext(), LocationListFavorites.class);
		intent.putExtra("DATETIME", dateFormat.format(owner.calendar.getTime()));
		owner.startActivity(intent);
	}	
}
