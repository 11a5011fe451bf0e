package com.drarodex.mylog;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

class DayPagerAdapter extends android.support.v4.app.t
{
	final DayPageFragment fragment;
	Context context;

	public DayPagerAdapter(DayPageFragment fragment, android.support.v4.app.n fm, Context context)
	{
		super(fm);
		this.fragment = fragment;
		this.context = context;
	}
	
	@Override
	public int b()
	{
		return 10;
	}
	
	@Override
	public Fragment a(int p)
	{
		return DaySummaryFragment.newInstance(p, context);
	}
	 
	@Override
	public void b(ViewGroup container, int position, Object object) { } 
}
