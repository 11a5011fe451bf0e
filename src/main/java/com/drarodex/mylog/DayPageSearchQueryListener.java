/*
 * Turns a submitted search into a LocationListFavorites launch carrying the query as the
 * SEARCH_STRING extra; typing alone does nothing, and returning false keeps the default handling.
 */
package com.drarodex.mylog;

import android.content.Intent;
import android.widget.SearchView;

class DayPageSearchQueryListener implements SearchView.OnQueryTextListener {
	
	final DayPageFragment owner;
	
	DayPageSearchQueryListener(DayPageFragment owner) {
		this.owner = owner;
	}

	public boolean onQueryTextChange(String newText) {
		return false;
	}

	public boolean onQueryTextSubmit(String query) {
		Intent intent = new Intent(owner.getApplicationContext(), LocationListFavorites.class);
		intent.putExtra("SEARCH_STRING", query);
		owner.startActivity(intent);
		return false;
	}
}
