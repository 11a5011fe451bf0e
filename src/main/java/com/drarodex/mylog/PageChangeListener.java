package com.drarodex.mylog;

class PageChangeListener implements android.support.v4.view.bc {
	
	final DayPageFragment owner;
	
	PageChangeListener(DayPageFragment owner) {
		this.owner = owner;
	}
	
	public void a(int currPage) {

		owner.pager.a(currPage, true);
		MyLifeLogApp.selectedPosition = currPage;
		
		return; 
	}
	
	public void b(int arg0) {
	}
	
	public void a(int arg0, float arg1, int arg2) {
		MyLifeLogApp.selectedPosition = arg0;
	}
}
