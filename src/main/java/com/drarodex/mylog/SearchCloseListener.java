/*
 * When the search view closes, reruns the search for the selected key held in MyLifeLogApp, with
 * the other filters empty.
 */
package com.drarodex.mylog;

import android.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {

	final LocationListFavorites favorites;
	
	SearchCloseListener(LocationListFavorites favorites) {
		this.favorites=favorites;
	}

	@Override
	public boolean onClose() {
		favorites.searchLocations(MyLifeLogApp.selectedKey,null,"","");
		return false;
	}

}
