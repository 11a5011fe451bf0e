/*
 * Runs the same reload as the search menu collapse, a search for MyLifeLogApp's selected key with
 * empty filters, and allows both expansion and collapse.
 */
package com.drarodex.mylog;

import android.view.MenuItem;

class SearchMenuCollapseRefreshListener implements MenuItem.OnActionExpandListener {

	final LocationListFavorites favorites;
	
	SearchMenuCollapseRefreshListener(LocationListFavorites favorites) {
		this.favorites=favorites;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		favorites.searchLocations(MyLifeLogApp.selectedKey,null,"","");
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}

}
