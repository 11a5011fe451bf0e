/*
 * When the search view closes, tells the location adapter its data changed so the list redraws; no
 * new search runs.
 */
package com.drarodex.mylog;

import android.widget.SearchView;

class SearchCloseRefreshListener implements SearchView.OnCloseListener {

	final LocationListFavorites favorites;
	
	SearchCloseRefreshListener(LocationListFavorites favorites) {
		this.favorites=favorites;
	}

	@Override
	public boolean onClose() {
		favorites.locationAdapter.notifyDataSetChanged();
		return false;
	}

}
