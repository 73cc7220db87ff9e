/*
 * Pins the header of the open group at the top of the list. Each layout pass and each scroll call
 * configureHeaderView, which finds the group of the first visible row, fills and measures the
 * header through the adapter, and places it, shifting it up as the next group's row comes near.
 * dispatchDraw then paints it over the rows, and dispatchTouchEvent sends touches on it to
 * collapsing that group. mHeaderVisible and mHeaderGroup, set during configuration, are what
 * drawing and touch handling read.
 */
package com.dravelia.seller.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组列表，组头悬停: while the rows of an open group scroll past the top, the header view set with
 * setHeaderView stays pinned there, filled by the adapter's getGroupView (so it needs the group
 * row's ids), and is pushed up by the next group's row. Tapping it closes that group.
 */
public class DPPinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * Never added as a child, so it is measured, laid out and drawn by hand here.
	 */
	private View mHeaderView;
	private boolean mHeaderVisible;
	/**
	 * Group shown in the pinned header, updated only while the header is visible; -1 until the
	 * first time.
	 */
	private int mHeaderGroup = -1;
	/**
	 * Set by an ACTION_DOWN on the header and kept for the whole gesture; while set, the list
	 * itself gets none of the events.
	 */
	private boolean mHeaderTouched;

	public DPPinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list listens to its own scrolls, so a later setOnScrollListener call would replace
		// this and the header would update only on layout.
		setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Layout follows group opening, closing and data changes, which may not scroll, so the
		// header is recomputed here too.
		configureHeaderView(getFirstVisiblePosition());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private void configureHeaderView(int firstVisible) {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		long packed = getExpandableListPosition(firstVisible);
		int group = getPackedPositionGroup(packed);
		// A row outside any group gives a negative group; the header shows only while the top
		// row's group is expanded.
		mHeaderVisible = mHeaderView != null && adapter != null && group >= 0 && isGroupExpanded(group)
				&& getChildCount() > 0;
		if (!mHeaderVisible) {
			return;
		}
		mHeaderGroup = group;
		// The returned view is ignored, so only what the adapter writes into mHeaderView shows.
		adapter.getGroupView(group, true, mHeaderView, this);
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mHeaderView.getMeasuredHeight();
		int top = 0;
		// The next group's row pushes the pinned header up as it reaches it.
		int nextGroupRow = getFlatListPosition(getPackedPositionForGroup(group + 1)) - firstVisible;
		if (group + 1 < adapter.getGroupCount() && nextGroupRow >= 0 && nextGroupRow < getChildCount()) {
			top = Math.min(0, getChildAt(nextGroupRow).getTop() - height);
		}
		mHeaderView.layout(0, top, getWidth(), top + height);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			canvas.save();
			// Translating by the header's top lets a negative top slide it partly above the list's
			// edge.
			canvas.translate(0, mHeaderView.getTop());
			mHeaderView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Decided only on ACTION_DOWN, so the whole gesture goes either to the header or to
			// the list.
			mHeaderTouched = mHeaderVisible && ev.getY() <= mHeaderView.getBottom();
		}
		if (!mHeaderTouched) {
			return super.dispatchTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			mHeaderTouched = false;
			collapseGroup(mHeaderGroup);
			// After collapsing, selecting the group brings its row back into view.
			setSelectedGroup(mHeaderGroup);
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mHeaderTouched = false;
		}
		return true;
	}
}
