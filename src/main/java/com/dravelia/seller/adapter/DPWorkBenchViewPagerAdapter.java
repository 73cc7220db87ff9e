/*
 * Hands the pager fragments straight from the caller's list by position, with the list's size as
 * the page count. The list must therefore be non-null and hold each page's fragment at that page's
 * index.
 */
package com.dravelia.seller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 工作台图表页的适配器: one page per fragment of the list.
 */
public class DPWorkBenchViewPagerAdapter extends FragmentPagerAdapter {

	private List<? extends Fragment> fragments;

	public DPWorkBenchViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
