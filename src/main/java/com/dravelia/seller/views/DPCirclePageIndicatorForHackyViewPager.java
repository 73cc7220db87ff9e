/*
 * Draws page dots for a DPHackyViewPager and passes page events on. setViewPager registers the
 * indicator as the pager's page-change listener and takes its current page, and onPageSelected
 * updates mCurrentPage and redraws. Each callback is forwarded to the listener given to
 * setOnPageChangeListener. onDraw reads the page count from the pager's adapter on every draw, so
 * notifyDataSetChanged only needs to redraw.
 */
package com.dravelia.seller.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码: one circle per page of the bound pager, the current page's filled white, the others
 * grey, centred in the view.
 */
public class DPCirclePageIndicatorForHackyViewPager extends View implements DPPageIndicatorForHackyViewPager {

	private DPHackyViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DPCirclePageIndicatorForHackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewPager(DPHackyViewPager view) {
		// Detaching from the old pager stops it from updating this indicator after a rebind.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(DPHackyViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Requires setViewPager first, because mViewPager is null until then.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		// Dots have a 3dp radius, and their centres are 12dp apart.
		float radius = 3 * getResources().getDisplayMetrics().density;
		float step = radius * 4;
		// Left-most centre chosen so the row sits in the middle. For example, with width 300px,
		// density 2 and 5 pages: radius 6, step 24, x = (300 - 96) / 2 = 102.
		float x = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == mCurrentPage ? 0xffffffff : 0xff888888);
			canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
		}
	}
}
