package com.dravelia.seller.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pages: a pinch on a DPPhotoViewForHackyViewPager can hand the pager a
 * pointer index it no longer knows, and ViewPager then throws. Such an event is not intercepted.
 */
public class DPHackyViewPager extends ViewPager {

	public DPHackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
