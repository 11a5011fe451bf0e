/*
 * Opens the system location-source settings screen from DaySummaryFragment, started for result
 * with request code 0 so the fragment can react on return.
 */
package com.drarodex.mylog;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class LocationSettingsClickListener implements View.OnClickListener {
	
	final DaySummaryFragment owner;
	
	LocationSettingsClickListener(DaySummaryFragment owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
	}
}
