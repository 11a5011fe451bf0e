/*
 * Handles a tap on the activity's list by its current mode. With the all toggle on, the row is a
 * logged location and the map opens on it; otherwise the row is a day and the list is searched for
 * that date. Both paths record the tapped date-time on the activity.
 */
package com.drarodex.mylog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LocationClickListener implements AdapterView.OnItemClickListener {
	final LocationListActivity activity;

	LocationClickListener(LocationListActivity ala) {
		activity = ala;
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		// The row type follows this toggle, so each cast holds only while the toggle matches the
		// adapter shown.
		if (activity.allToggle.isChecked()) {
			LocationEntry selectedFromList = (LocationEntry) (activity.listView
					.getItemAtPosition(position));
			Intent myIntent = new Intent(activity.getApplicationContext(),
					MyMapActivity.class);

			myIntent.putExtra("LAT", selectedFromList.getLatitude());
			myIntent.putExtra("LONG", selectedFromList.getLongitude());
			myIntent.putExtra("DATETIME",
					selectedFromList.getDateTime());
			myIntent.putExtra("PLACE", selectedFromList.getPlace());

			myIntent.putExtra("TARGET", "LOCATION");

			activity.dateTime = selectedFromList.getDateTime();
			activity.startActivity(myIntent);
		} else {
			DayEntry selectedFromList = (DayEntry) (activity.listView
					.getItemAtPosition(position));
			activity.dateTime = selectedFromList.getDate();
			activity.searchLocations(selectedFromList.getDate());
		}
	}

}
