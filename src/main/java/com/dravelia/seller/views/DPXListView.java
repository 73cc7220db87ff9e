/*
 * The header's visible height is the height of an inner container, changed by onTouchEvent while
 * pulling and animated back by resetHeaderHeight through mScroller and computeScroll.
 * mPullRefreshing and mPullLoading mark a running refresh or load; onRefresh and onLoadMore only
 * start work, and the caller must end it with stopRefresh or stopLoadMore before another can
 * start. Upward pull at the last row is summed in mPulledUp and checked on release.
 */
package com.dravelia.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.dravelia.seller.R;

/**
 * 下拉刷新、上拉加载更多的列表。
 * Pulling the first row down opens the header; released past its height it calls onRefresh and
 * stays open until stopRefresh. Pulling up at the last row, or tapping the footer, calls
 * onLoadMore until stopLoadMore. Header and footer are built in code.
 */
public class DPXListView extends ListView {

	/** Header and footer states: 0 normal, 1 ready to release, 2 refreshing / loading. */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	public interface IDPXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public Header mHeaderView;
	/** The header's texts and progress; invisible while pull refresh is off. */
	public LinearLayout mHeaderViewContent;
	public boolean mEnablePullRefresh = true;
	/**
	 * True from a release past full height until stopRefresh; while true no new refresh starts and
	 * resetHeaderHeight keeps the header open.
	 */
	public boolean mPullRefreshing = false;
	public Footer mFooterView;

	private IDPXListViewListener mListViewListener;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Full content height (60 dp): pulling past it arms a refresh, and the header returns to it
	 * while refreshing.
	 */
	private int mHeaderViewHeight;
	/**
	 * Upward pull (50 dp) at the last row that arms a load on release.
	 */
	private int mPullLoadDelta;
	/**
	 * -1 means no gesture is tracked; the next event sets a start point.
	 */
	private float mLastY = -1;
	private float mPulledUp;
	private Scroller mScroller;

	public DPXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mHeaderViewHeight = (int) (60 * density);
		mPullLoadDelta = (int) (50 * density);
		mScroller = new Scroller(context);
		mHeaderView = new Header(context, mHeaderViewHeight);
		mHeaderViewContent = mHeaderView.content;
		addHeaderView(mHeaderView);
		mFooterView = new Footer(context);
		addFooterView(mFooterView);
		// Loading starts off: the footer's "more" row is hidden and has no click action.
		setPullLoadEnable(false);
	}

	public void setDPXListViewListener(IDPXListViewListener listener) {
		mListViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling clears a load that was still marked running.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(STATE_NORMAL);
			// mPullRefreshing is already false, so this animates the header fully closed.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			// The footer stays in place; only its text and progress reset.
			mFooterView.setState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderView.time.setText(getContext().getString(R.string.dpxlistview_header_last_time, time));
	}

	/** Takes the footer out of the list; showFootView puts it back. */
	public void hideFootView() {
		// Unlike setPullLoadEnable(false), which hides only the "more" row, this takes the whole
		// footer out.
		removeFooterView(mFooterView);
	}

	public void showFootView() {
		// Adds the footer only when the list has no footer views at all.
		if (getFooterViewsCount() == 0) {
			addFooterView(mFooterView);
		}
	}

	/** Closes the header, or brings it back to its full height while a refresh runs. */
	public void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		// A partly open header during a refresh stays as is: full height 180 px, pulled to 150 px,
		// nothing moves.
		if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		// Example: at 250 px with full height 180, a refresh scrolls by -70 over 400 ms; without
		// one it scrolls by -250 to 0.
		mScroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current y as the header height and asks for another
		// frame until the animation ends.
		if (mScroller.computeScrollOffset()) {
			mHeaderView.setVisiableHeight(mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture whose first event is not ACTION_DOWN still gets a start point.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulledUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top the header takes the move when it is open or the finger goes down, so an
			// upward move shrinks it before the list scrolls.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// The header grows slower than the finger: a 90 px drag adds 50 px.
				mHeaderView.setVisiableHeight((int) (mHeaderView.getVisiableHeight() + deltaY / 1.8f));
				if (!mPullRefreshing) {
					mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
				}
				setSelection(0);
				// Returning before super keeps the list from scrolling while the header changes
				// height.
				return true;
			}
			if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1) {
				// An upward move has a negative delta and adds to the pull; a downward one takes
				// from it, never below 0. At density 1, two moves of -30 give 60 > 50, ready.
				mPulledUp = Math.max(0, mPulledUp - deltaY);
				mFooterView.setState(mPulledUp > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && mHeaderView.getVisiableHeight() > 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					// Only a release past full height starts a refresh; either way the header is
					// then closed or trimmed back to full height.
					mPullRefreshing = true;
					mHeaderView.setState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (mEnablePullLoad && !mPullLoading && mPulledUp > mPullLoadDelta) {
				startLoadMore();
			}
			mPulledUp = 0;
			break;
		}
		// Events the header did not take reach the ListView, so normal scrolling and item clicks
		// still work.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Footer taps and pull releases both come here; this keeps a running load from starting
		// twice.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/** 列表头：提示、更新时间和进度，可见高度随下拉变化。 */
	public static class Header extends LinearLayout {

		/**
		 * Its height is the header's visible height; bottom gravity keeps the content at its
		 * bottom, so pulling reveals it from below.
		 */
		private LinearLayout container;
		private LinearLayout content;
		private TextView hint;
		private TextView time;
		private ProgressBar progress;

		Header(Context context, int contentHeight) {
			super(context);
			container = new LinearLayout(context);
			container.setGravity(Gravity.BOTTOM);
			// Height 0: the header starts closed.
			addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
			content = new LinearLayout(context);
			content.setGravity(Gravity.CENTER);
			container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progress.setVisibility(View.GONE);
			content.addView(progress);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER);
			content.addView(texts);
			hint = new TextView(context);
			hint.setText(R.string.dpxlistview_header_hint_normal);
			texts.addView(hint);
			time = new TextView(context);
			time.setTextSize(12);
			texts.addView(time);
		}

		public void setState(int state) {
			progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
			hint.setText(state == STATE_LOADING ? R.string.dpxlistview_hint_loading
					: state == STATE_READY ? R.string.dpxlistview_header_hint_ready : R.string.dpxlistview_header_hint_normal);
		}

		public void setVisiableHeight(int height) {
			LayoutParams lp = (LayoutParams) container.getLayoutParams();
			// Clamped at 0, since negative LayoutParams heights mean MATCH_PARENT (-1) or
			// WRAP_CONTENT (-2), not sizes.
			lp.height = Math.max(0, height);
			container.setLayoutParams(lp);
		}

		int getVisiableHeight() {
			// Reads the set height, not the measured one, so it is current before the next layout.
			return container.getLayoutParams().height;
		}
	}

	/** 列表尾："查看更多"一行（mContentView）和"没有更多"一行（contentBottom，起初隐藏）。 */
	public static class Footer extends LinearLayout {

		public View mContentView;
		public View contentBottom;
		public TextView noMoreTv;
		private TextView hint;
		private ProgressBar progress;

		Footer(Context context) {
			super(context);
			setOrientation(VERTICAL);
			int padding = (int) (10 * getResources().getDisplayMetrics().density);
			LinearLayout more = new LinearLayout(context);
			more.setGravity(Gravity.CENTER);
			more.setPadding(0, padding, 0, padding);
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progress.setVisibility(View.GONE);
			more.addView(progress);
			hint = new TextView(context);
			hint.setText(R.string.dpxlistview_footer_hint_normal);
			more.addView(hint);
			mContentView = more;
			addView(more, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			noMoreTv = new TextView(context);
			noMoreTv.setGravity(Gravity.CENTER);
			noMoreTv.setPadding(0, padding, 0, padding);
			noMoreTv.setText(R.string.dpxlistview_footer_no_more);
			contentBottom = noMoreTv;
			// The "no more" row starts hidden; nothing in this class shows it, only callers via
			// contentBottom.
			contentBottom.setVisibility(View.GONE);
			addView(noMoreTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		void setState(int state) {
			progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
			hint.setText(state == STATE_LOADING ? R.string.dpxlistview_hint_loading
					: state == STATE_READY ? R.string.dpxlistview_footer_hint_ready : R.string.dpxlistview_footer_hint_normal);
		}

		public void hide() {
			mContentView.setVisibility(View.GONE);
		}

		public void show() {
			mContentView.setVisibility(View.VISIBLE);
		}
	}
}
