/*
 * Stacks a ListView that fills the frame under a SideBar pinned to the right edge. When the
 * touched letter changes, the listener asks the adapter last passed to setAdapter for the row of
 * that letter's header and jumps there with setSelection. Before setAdapter is called, or when the
 * adapter returns -1 for the letter, a touch does nothing.
 */
package com.dravelia.seller.views.wechatindex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dravelia.seller.views.SideBar;

/**
 * 带字母索引的列表: the rows of a DPLetterBaseListAdapter, with a SideBar at the right edge; touching
 * a letter there scrolls that letter's group to the top.
 */
public class DPLetterListView extends FrameLayout {

	private ListView listView;
	private DPLetterBaseListAdapter<?> adapter;

	public DPLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		SideBar sideBar = new SideBar(context, null);
		// The 24 here is in dp and is turned into pixels by the screen density, so at density 2.0
		// the bar is 48 px wide.
		addView(sideBar, new LayoutParams((int) (24 * getResources().getDisplayMetrics().density),
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				int position = adapter == null ? -1 : adapter.getPositionForLetter(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
	}

	public void setAdapter(DPLetterBaseListAdapter<?> adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}
}
