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
			// Get record
			LocationEntry entry = (LocationEntry)
		        	favorites.listView.getItemAtPosition(position);
			// Assumes the rows are LocationEntry. getMediaPath gives "" rather than null when no
			// recording exists.
			favorites.showNoteDialog(entry.getName().toString(),entry.getNotes(),entry.getDateTime(),
					entry.getMediaPath(),entry.getLatitude(),entry.getLongitude(),entry.getPlace());
										
		// Returning true consumes the long press so no ordinary click follows.
		return true;
	}

}
