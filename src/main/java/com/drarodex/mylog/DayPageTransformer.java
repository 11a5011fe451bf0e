package com.drarodex.mylog;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades the day pages as they slide: a page is opaque in the middle and clear one page away.
 */
class DayPageTransformer implements ViewPager.PageTransformer {

	final DayPageFragment owner;

	DayPageTransformer(DayPageFragment owner) {
		this.owner = owner;
	}

	@Override
	public void transformPage(View page, float position) {
		page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
	}
}
