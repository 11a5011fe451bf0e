/*
 * Restores the full favourites list when the menu's action view collapses; both callbacks return
 * true, so expanding and collapsing always go ahead.
 */
package com.drarodex.mylog;

import android.view.MenuItem;

class FavoritesMenuCollapseListener implements MenuItem.OnActionExpandListener {

	final LocationListFavorites favorites;
	
	FavoritesMenuCollapseListener(LocationListFavorites favorites) {
		this.favorites=favorites;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		favorites.locationAdapter.showAll();
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}

}
