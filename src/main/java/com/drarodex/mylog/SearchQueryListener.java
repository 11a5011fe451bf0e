package com.drarodex.mylog;

import android.widget.SearchView;
import android.widget.Toast;

class SearchQueryListener implements SearchView.OnQueryTextListener {

	final LocationListFavorites favorites;
	
	SearchQueryListener(LocationListFavorites favorites) {
		this.favorites=favorites;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		
			// Returning false leaves text changes to the SearchView's default handling.
			return false;

	
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		Toast.makeText(favorites.getApplicationContext(),
				"Searching for: " + query + "...", Toast.LENGTH_SHORT).show();
				// Execute search
		favorites.searchNotes(query);
				// This searches the notes. Returning false lets the SearchView also run its default
				// submit handling.
				return false;
	}

}
