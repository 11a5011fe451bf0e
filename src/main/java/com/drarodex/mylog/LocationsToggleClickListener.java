/*
 * Switches the favourites screen to the all-locations view. Checking the toggle unchecks the
 * favourites toggle, binds a fresh LocationAdapter over the activity's locations and reloads with
 * no date or filters.
 */
package com.drarodex.mylog;

import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

class LocationsToggleClickListener implements View.OnClickListener {

	final LocationListFavorites favorites;
	
	LocationsToggleClickListener(LocationListFavorites favorites) {
		this.favorites=favorites;
	}

	@Override
	public void onClick(View view) {
		ToggleButton button=(ToggleButton)view;
		if (button.isChecked())
		{
		
			favorites.favoritesToggle.setChecked(false);
			favorites.listView =  (ListView) favorites.findViewById(R.id.listView2);
			favorites.locationAdapter = new LocationAdapter(favorites.getApplicationContext(), favorites.locations);
			// Assign adapter to ListView
			favorites.listView.setAdapter(favorites.locationAdapter);
			favorites.searchLocations(null,null,"","");
		}
		else
		{
			// Re-checks the button, so a second press on the active toggle does not uncheck it.
			button.setChecked(true);

		}

	}

}
