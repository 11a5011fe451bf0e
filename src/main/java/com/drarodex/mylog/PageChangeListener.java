package com.drarodex.mylog;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	
	final DayPageFragment owner;
	
	PageChangeListener(DayPageFragment owner) {
		this.owner = owner;
	}
	
	public void onPageSelected(int currPage) {

		owner.viewPager.setCurrentItem(currPage, true);
		MyLifeLogApp.selectedPosition = currPage;
	}
	
	public void onPageScrollStateChanged(int arg0) {
	}
	
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		MyLifeLogApp.selectedPosition = arg0;
	}
}
