package com.dravelia.seller.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的页面适配器: one page per view of the list.
 */
public class DPShopInstructionAdapter extends PagerAdapter {

	private List<View> views;

	public DPShopInstructionAdapter(List<View> views) {
		this.views = views;
	}

	/** Shows the pages of the new list. */
	public void updateData(List<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages whose view left the list go; the pager asks again for every position.
		return POSITION_NONE;
	}
}
