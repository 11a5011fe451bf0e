package com.drarodex.mylog;

import android.widget.SearchView;

class SearchCloseListener2 implements SearchView.OnCloseListener {
	
	final DayPageFragment owner;
	
	SearchCloseListener2(DayPageFragment owner) {
		this.owner = owner;
	}

	public boolean onClose() {
		return false;
	}

}
