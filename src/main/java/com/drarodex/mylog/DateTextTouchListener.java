/*
 * Touch handler for DayPageFragment's date text. A near-stationary tap opens LocationListFavorites
 * for the date of the summary at MyLifeLogApp.selectedPosition. The down position is stored and
 * compared on release, and returning false lets the view's own touch handling continue.
 */
package com.drarodex.mylog;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class DateTextTouchListener implements View.OnTouchListener {
	
	private float downX, downY;
	private int tolerance;
	final DayPageFragment owner;
	
	DateTextTouchListener(DayPageFragment owner) {
		this.owner = owner;
		// Half-width in pixels of the square a tap must end inside; e.g. a down at x=100 accepts
		// an up x strictly between 50 and 150.
		tolerance = 50;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		boolean checkX, checkY;
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;

		case MotionEvent.ACTION_UP:
				checkX = (downX + tolerance > event.getX()) && (downX - tolerance < event.getX());
				checkY = (downY + tolerance > event.getY()) && (downY - tolerance < event.getY());
				
				// treat the gesture as a tap only if the finger stayed near the down point
				if (checkX && checkY) {
					 Intent i = new Intent(owner.getApplicationContext(), LocationListFavorites.class);
					 i.putExtra("DATETIME",		
						DaySummaryFragment.summaries.get(MyLifeLogApp.selectedPosition).getDate());
					 owner.startActivity(i);
				}
			break;
		}

		return false;
	}
}
