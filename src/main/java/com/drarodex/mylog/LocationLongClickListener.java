package com.drarodex.mylog;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press opens the note dialog for that location; returning true consumes the event so a
 * normal click does not fire as well.
 */
class LocationLongClickListener implements AdapterView.OnItemLongClickListener {
	final LocationListActivity activity;

	LocationLongClickListener(LocationListActivity ala) {
		activity = ala;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> a, View v, int position,
			long id) {
		// Only a logged location has a note; a day row of the per-day view is left alone.
		if (!(activity.listView.getItemAtPosition(position) instanceof LocationEntry)) {
			return true;
		}
		LocationEntry selectedFromList = (LocationEntry) (activity.listView
				.getItemAtPosition(position));
		activity.showNoteDialog(selectedFromList.getName().toString(),
				selectedFromList.getNotes(),
				selectedFromList.getDateTime(), selectedFromList.getMediaPath());
		return true;
	}
}
