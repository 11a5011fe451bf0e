/*
 * Opens directions from the last known location to the note's coordinates, read from the fragment
 * arguments; when no location is known yet, the click does nothing.
 */
package com.drarodex.mylog;

import android.view.View;

class NavigateClickListener implements View.OnClickListener {

	final PlaceNoteDialogFragment fragment;
	
	NavigateClickListener(PlaceNoteDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Destination coordinates
		String lat = fragment.getArguments().getString("LAT");
		String lng = fragment.getArguments().getString("LNG");

		if (MyLifeLogApp.lastLocation != null) {
			fragment.openDirections(
					String.valueOf(MyLifeLogApp.lastLocation.getLatitude()),
					String.valueOf(MyLifeLogApp.lastLocation.getLongitude()),
					lat, lng);
		}
	}
}
