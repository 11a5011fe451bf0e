/*
 * Handles clicks on the favorites toggle of a LocationListFavorites screen: checking it unchecks
 * the "all" toggle, puts a new FavoritesAdapter on the list view and reloads favorites for the
 * selected location.
 */
package com.drarodex.mylog;

import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

class FavoritesToggleClickListener implements View.OnClickListener {

	final LocationListFavorites favorites;
	
	FavoritesToggleClickListener(LocationListFavorites favorites) {
		this.favorites=favorites;
	}

	@Override
	public void onClick(View view) {
		ToggleButton button=(ToggleButton)view;
		if (button.isChecked())
		{
		
			favorites.allToggle.setChecked(false);
			
			favorites.listView =  (ListView) favorites.findViewById(R.id.listView2);
			favorites.favoriteAdapter = new FavoritesAdapter(favorites.getApplicationContext(), favorites.favorites);
			// Assign adapter to ListView
			favorites.listView.setAdapter(favorites.favoriteAdapter);
			favorites.loadFavoritesFor(null,null,LocationListFavorites.selectedLocation);
		}
		else
		{
			// Unchecking is undone, so a second click leaves the toggle on.
			button.setChecked(true);

		}

	}

}
