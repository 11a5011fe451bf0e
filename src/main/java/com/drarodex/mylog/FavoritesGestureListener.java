/*
 * Turns gestures on the favourites list into actions. A rightward fling opens the options for the
 * row where the fling started, and a single tap opens the map for the tapped row.
 */
package com.drarodex.mylog;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

// Handle user swipe/fling events
class FavoritesGestureListener extends GestureDetector.SimpleOnGestureListener {

	private LocationListFavorites favorites;
	private ListView listView;

	public FavoritesGestureListener(LocationListFavorites favorites,
			ListView listView) {
		this.favorites = favorites;
		this.listView = listView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Needs over 100 pixels of rightward travel and a horizontal speed above 170 either way; a
		// 150-pixel rightward fling at 200 qualifies, a leftward one never does.
		if ((e2.getX() - e1.getX()) > 100 && Math.abs(velocityX) > 170) {
			// Get the item number user swiped on
			int position = this.listView.pointToPosition(
					Math.round(e1.getX()), Math.round(e1.getY()));
			favorites.showItemOptions(position);
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e1) {
		int position = this.listView.pointToPosition(
				Math.round(e1.getX()), Math.round(e1.getY()));
		// Show Map screen
		favorites.openMap(position);
		return false; // for other listeners
	}
}
