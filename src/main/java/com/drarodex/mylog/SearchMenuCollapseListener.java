/*
 * Reloads the list for the shared selected key when the search action view collapses; returning
 * true from both callbacks lets expanding and collapsing proceed.
 */
package com.drarodex.mylog;

import android.view.MenuItem;

class SearchMenuCollapseListener implements MenuItem.OnActionExpandListener {

	final LocationListFavorites favorites;
	
	SearchMenuCollapseListener(LocationListFavorites favorites) {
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
