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
		LocationEntry selectedFromList = (LocationEntry) (activity.listView
				.getItemAtPosition(position));
		// Assumes the list holds LocationEntry items; in the per-day view the cast would fail.
		activity.showNoteDialog(selectedFromList.getName().toString(),
				selectedFromList.getNotes(),
				selectedFromList.getDateTime(), selectedFromList.getMediaPath());
		return true;
	}
}
