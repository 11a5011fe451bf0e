package com.drarodex.mylog;

import android.view.View;
import android.widget.AdapterView;

// Display notes for long click
class FavoritesItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final LocationListFavorites favorites;
	
	FavoritesItemLongClickListener(LocationListFavorites favorites) {
		this.favorites=favorites;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
			// Only a logged location has a note; a favourite row is left alone.
			if (!(favorites.listView.getItemAtPosition(position) instanceof LocationEntry)) {
				return true;
			}
			// Get record
			LocationEntry entry = (LocationEntry)
		        	favorites.listView.getItemAtPosition(position);
			// getMediaPath gives "" rather than null when no recording exists.
			favorites.showNoteDialog(entry.getName().toString(),entry.getNotes(),entry.getDateTime(),
					entry.getMediaPath(),entry.getLatitude(),entry.getLongitude(),entry.getPlace());
										
		// Returning true consumes the long press so no ordinary click follows.
		return true;
	}

}
