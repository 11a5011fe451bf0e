/*
 * Keeps MyLifeLogApp.selectedPosition in step with DayPageFragment's pager; the summary click
 * listeners read that position to pick the day's summary.
 */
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
	
	public void onPageScrollStateChanged(int state) {
	}
	
	/**
	 * While scrolling, position is the leftmost visible page, so the value can differ from the
	 * page finally settled on until onPageSelected runs.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		MyLifeLogApp.selectedPosition = position;
	}
}
