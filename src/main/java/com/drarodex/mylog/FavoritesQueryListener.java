/*
 * Runs a favorites search when the search view submits a query. It shows a short toast naming the
 * query, then passes the text to the favorites screen's searchLocationsByText.
 */
package com.drarodex.mylog;

import android.widget.SearchView;
import android.widget.Toast;

class FavoritesQueryListener implements SearchView.OnQueryTextListener {
    final LocationListFavorites favoritesActivity;

    FavoritesQueryListener(LocationListFavorites locationListFavorites) {
        favoritesActivity = locationListFavorites;
    }

    /**
     * Typing alone never searches; only a submitted query does.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Toast.makeText(favoritesActivity.getApplicationContext(),
                "Searching for: " + query + "...", Toast.LENGTH_SHORT).show();
        favoritesActivity.searchLocationsByText(query);
        // Returning false lets the search view go on with its default submit handling after the
        // search has run.
        return false;
    }
}
