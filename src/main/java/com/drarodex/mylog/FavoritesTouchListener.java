/*
 * Feeds each touch on a view to the favourites activity's gesture detector, returning false so the
 * view's own click and scroll handling still runs.
 */
package com.drarodex.mylog;

import android.view.MotionEvent;
import android.view.View;

class FavoritesTouchListener implements View.OnTouchListener {

	
	final LocationListFavorites favorites;
	
	FavoritesTouchListener(LocationListFavorites favorites){
		this.favorites=favorites;
	}
	
	// Forward touches to the gesture detector
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		favorites.gestureDetector.onTouchEvent(event);
		return false;
	}

}
