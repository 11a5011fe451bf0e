/*
 * Moves the map's cut-off time back from now. When the user lets go of the seek bar, the map is
 * cleared and the locations up to that many minutes ago are loaded.
 */
package com.drarodex.mylog;

import android.widget.SeekBar;
import android.widget.Toast;

import java.util.Calendar;

class MapSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final MyMapActivity mapActivity;
	
	MapSeekBarListener(MyMapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		seekBar.setProgress(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mapActivity.googleMap.clear();
		// Set to current date / time (today)
		Calendar calendar = Calendar.getInstance();
		
		// Progress is read as minutes; for example, 90 moves the cut-off an hour and a half before
		// the current time.
		mapActivity.minutesBack = seekBar.getProgress();
		// Subtract
		calendar.add(Calendar.MINUTE, (mapActivity.minutesBack * -1));
		
		mapActivity.pickedDate = calendar.getTime();

		Toast.makeText(mapActivity.getApplicationContext(),
				"Locations shown until: " + calendar.getTime().toString(), 5)
				.show();

		mapActivity.loadLocations(mapActivity.pickedDate, true);
	}
}
