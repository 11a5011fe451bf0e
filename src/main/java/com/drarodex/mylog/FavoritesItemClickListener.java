package com.drarodex.mylog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// Handle taps on location and day entries
class FavoritesItemClickListener implements AdapterView.OnItemClickListener {

	final LocationListFavorites favorites;
	
	FavoritesItemClickListener(LocationListFavorites favorites){
		this.favorites=favorites;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The toggle decides the row type: checked means the list holds LocationEntry rows,
		// otherwise favourite rows, so only a DayEntry row is searched for its day.
		if (favorites.allToggle.isChecked())
		{
			// Prepare map intent for the location and remember the selection
			LocationEntry item = (LocationEntry)
		        	favorites.listView.getItemAtPosition(position);
	        Intent intent = new Intent(favorites.getApplicationContext(),
	                MyMapActivity.class);
			intent.putExtra("LAT",item.getLatitude());
			intent.putExtra("LONG", item.getLongitude());	
			intent.putExtra("DATETIME", item.getDateTime());	
			intent.putExtra("PLACE", item.getPlace());	
			intent.putExtra("TARGET", "LOCATION");	
			// Other listeners read selectedKey later to search again for this selection.
			MyLifeLogApp.selectedKey=item.getDateTime();
		}	
		else if (favorites.listView.getItemAtPosition(position) instanceof DayEntry)
		{
			// Search for this day; a favourite row has no day and is left alone
			DayEntry entry = (DayEntry)
		        	favorites.listView.getItemAtPosition(position);
			// Remember the day so that closing a search returns to it.
			MyLifeLogApp.selectedKey=entry.getDate();
			favorites.searchAndSelect(entry.getDate());
			
		}
	}

}
