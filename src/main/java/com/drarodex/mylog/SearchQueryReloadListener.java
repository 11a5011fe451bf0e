/*
 * Filters the favourites list by the submitted query after a short toast naming it; typed changes
 * are ignored until the query is submitted.
 */
package com.drarodex.mylog;

import android.widget.SearchView;
import android.widget.Toast;

class SearchQueryReloadListener implements SearchView.OnQueryTextListener {

	final LocationListFavorites favorites;
	
	SearchQueryReloadListener(LocationListFavorites favorites) {
		this.favorites=favorites;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		
			return false;

	
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		Toast.makeText(favorites.getApplicationContext(),
				"Searching for: " + query + "...", Toast.LENGTH_SHORT).show();
				// Execute search
		favorites.filterList(query);
				// Returning false leaves the search view's default submit handling in place.
				return false;
	}

}
