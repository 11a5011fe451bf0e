package com.drarodex.mylog;

import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

class ListToggleListener implements View.OnClickListener {

	final LocationListActivity activity;

	ListToggleListener(LocationListActivity ala) {
		activity = ala;
	}

	@Override
	public void onClick(View view) {
		ToggleButton tb = (ToggleButton) view;
		// Acts like a radio button: it unchecks days, and clicking it while it is on turns it
		// back on instead of off.
		if (tb.isChecked()) {
			activity.daysToggle.setChecked(false);
			activity.listView = (ListView) activity.findViewById(R.id.listView2);
			// A fresh adapter is bound before loading, so the loaded locations appear in the new
			// list.
			activity.locationAdapter = new LocationAdapter(
					activity.getApplicationContext(), activity.locations);
			activity.listView.setAdapter(activity.locationAdapter);

			activity.loadLocations(null, null);
		}

		else
			tb.setChecked(true);
	}
}
