/*
 * Handles a picked date on the favourites screen. It stores the year, month and day on the
 * activity and rebuilds its calendar from them. It then searches logged locations for that day,
 * shows every result and reports the count in a toast.
 */
package com.drarodex.mylog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class FavoritesDateSetListener implements DatePickerDialog.OnDateSetListener {

	final LocationListFavorites favorites;

	FavoritesDateSetListener(LocationListFavorites favorites) {
		this.favorites = favorites;
	}

	@Override
	public void onDateSet(DatePicker dateView, int year, int monthOfYear,
			int dayOfMonth) {
		favorites.year = year;
		favorites.month = monthOfYear;
		favorites.day = dayOfMonth;
		// Now use the date
		favorites.calendar = Calendar.getInstance();
		// The picker's month is zero-based, as Calendar.set expects, so it goes in unchanged
		// before being formatted as year-month-day.
		favorites.calendar.set(favorites.year, favorites.month, favorites.day);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Search for locations
		int total = favorites.searchLocations(
				sdf.format(favorites.calendar.getTime()),
				null, "", "");
		favorites.locationAdapter.showAll();
		// Let user know how many locations were found
		Toast.makeText(favorites.getApplicationContext(),
				"Total number of locations: " + total, Toast.LENGTH_LONG)
				.show();
	}
}
