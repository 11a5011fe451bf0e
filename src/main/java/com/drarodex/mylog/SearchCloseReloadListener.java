/*
 * On closing the search view, reloads the list by searching the shared selected key; returning
 * false lets the view clear and close as usual.
 */
package com.drarodex.mylog;

import android.widget.SearchView;

class SearchCloseReloadListener implements SearchView.OnCloseListener {

	final LocationListFavorites favorites;
	
	SearchCloseReloadListener(LocationListFavorites favorites) {
		this.favorites=favorites;
	}

	@Override
	public boolean onClose() {
		favorites.searchLocations(MyLifeLogApp.selectedKey,null,"","");
		return false;
	}

}
