/*
 * Pager adapter with a fixed count of ten pages, each a DaySummaryFragment built from its position
 * and the stored context. destroyItem is left empty, so the base adapter's removal of pages is
 * skipped.
 */
package com.drarodex.mylog;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

class DayPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter
{
	final DayPageFragment fragment;
	Context context;

	public DayPagerAdapter(DayPageFragment fragment, android.support.v4.app.FragmentManager fm, Context context)
	{
		super(fm);
		this.fragment = fragment;
		this.context = context;
	}
	
	@Override
	public int getCount()
	{
		return 10;
	}
	
	@Override
	public Fragment getItem(int p)
	{
		return DaySummaryFragment.newInstance(p, context);
	}
	 
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) { } 
}
