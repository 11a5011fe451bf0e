/*
 * Handles closing the day page search view; returning false keeps the search view's default close
 * behaviour.
 */
package com.drarodex.mylog;

import android.widget.SearchView;

class DayPageSearchCloseListener implements SearchView.OnCloseListener {
	
	final DayPageFragment owner;
	
	DayPageSearchCloseListener(DayPageFragment owner) {
		this.owner = owner;
	}

	public boolean onClose() {
		return false;
	}

}
