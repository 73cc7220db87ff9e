/*
 * Shows a list screen whose action-bar middle tab opens a full-screen popup offering four period
 * options. Picking an option dismisses the popup and passes the matching string resource to the
 * inherited showPopWindowMiddle. The tab's arrow image turns up when the popup opens and back down
 * when it closes, using two rotations built once in onCreate. The popup's text, row and marker
 * views are inflated again on every open and stored in fields, so changeTabTextColor must run
 * after showPopupWindow. List rows come from an adapter that showConentForListview creates once
 * and then refreshes with appended records.
 */
package com.dravelia.seller.activity.workbench;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPTurnoverWithdrawRecordAdapter;
import com.dravelia.seller.datamodel.DPOrderListModel;
import com.dravelia.seller.views.DPXListView;

import java.util.ArrayList;

/**
 * 提现记录
 */
public class DPTurnoverWithdrawRecordActivity extends DPParentActivity {

	/**
	 * Found in onCreate from the item layout; showConentForListview attaches mAdapter to it.
	 */
	private DPXListView dpturnover_get_money_record_listview;

	/**
	 * Labels of the four popup options. They are reassigned every time showPopupWindow inflates a
	 * new popup and stay null until the first open.
	 */
	private TextView fragment_work_bench_myshop_turnover_statistics_today_tv;
	private TextView fragment_work_bench_myshop_turnover_statistics_yesterday_tv;
	private TextView fragment_work_bench_myshop_turnover_statistics_week_tv;
	private TextView fragment_work_bench_myshop_turnover_statistics_mounth_tv;
	/**
	 * Clickable option rows; onClick tells them apart by id.
	 */
	private LinearLayout fragment_work_bench_myshop_turnover_statistics_today_ll;
	private LinearLayout fragment_work_bench_myshop_turnover_statistics_yesterday_ll;
	private LinearLayout fragment_work_bench_myshop_turnover_statistics_week_ll;
	private LinearLayout fragment_work_bench_myshop_turnover_statistics_mounth_ll;

	/**
	 * Marker images beside each option; changeTabTextColor makes only the selected one visible.
	 */
	private ImageView fragment_work_bench_myshop_turnover_statistics_today_iv;
	private ImageView fragment_work_bench_myshop_turnover_statistics_yesterday_iv;
	private ImageView fragment_work_bench_myshop_turnover_statistics_week_iv;
	private ImageView fragment_work_bench_myshop_turnover_statistics_mounth_iv;

	/**
	 * Latest popup, replaced on each open; option clicks and background taps dismiss it.
	 */
	private PopupWindow pop;// popwindow

	/**
	 * Both rotate the tab arrow about its centre for 180 ms and keep the end angle, so the arrow
	 * stays flipped until the opposite rotation runs.
	 */
	private RotateAnimation mRotateUpAnim;// 图片向上旋转动画
	private RotateAnimation mRotateDownAnim;// 图片向下旋转动画

	/**
	 * Loaded in onCreate: the selected option gets blue and the other three get gray.
	 */
	private ColorStateList blue;// 蓝色
	private ColorStateList gray;// 灰色


	private DPTurnoverWithdrawRecordAdapter mAdapter;// adapter

	/**
	 * Records gathered across calls to showConentForListview and shared with the adapter.
	 */
	private ArrayList<DPOrderListModel> mOrderList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is configured only when the theme provides one. The initial tab label is
		// set to the "today" resource inside this block, so without an action bar no initial label
		// is set here.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle("");
			showPopWindowMiddle(R.string.fragment_work_bench_myshop_turnover_withdraw_record_today);
		}
		setContentView(R.layout.visitor_statistics_viewpager_item);
		// Colors are loaded before any popup can open, so changeTabTextColor has them ready.
		blue = getResources().getColorStateList(R.color.login_forget_hint_blue);
		gray = getResources().getColorStateList(R.color.fragment_work_bench_seller_name_color);

		// Built before any click handler can start them.
		initAnim();

		dpturnover_get_money_record_listview = (DPXListView) findViewById(R.id.listview_for_viewpager_item);

	}

	/**
	 * 定制显示内容
	 * 
	 * @param tempList
	 */
	private void showConentForListview(final ArrayList<DPOrderListModel> tempList) {
		// On the first batch the field takes the passed list object itself, and later batches are
		// appended to that same object. For example, a first call with 5 records and a second with
		// 3 leave 8 records.
		if (mOrderList == null) {
			mOrderList = new ArrayList<DPOrderListModel>();
			mOrderList = tempList;
		} else {
			mOrderList.addAll(tempList);
		}

		// The adapter is created once. Later calls hand it the grown list and notify it so the
		// rows redraw.
		if (mAdapter == null) {
			mAdapter = new DPTurnoverWithdrawRecordAdapter(this, mOrderList);
		} else {
			mAdapter.setmOrderList(mOrderList);
			mAdapter.notifyDataSetChanged();
		}
		dpturnover_get_money_record_listview.setAdapter(mAdapter);

	}

	/**
	 * 改变tab颜色
	 */
	private void changeTabTextColor(int id) {
		if (id == R.id.fragment_work_bench_myshop_turnover_statistics_today_tv) {
			fragment_work_bench_myshop_turnover_statistics_today_tv.setTextColor(blue);
			fragment_work_bench_myshop_turnover_statistics_yesterday_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_week_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_mounth_tv.setTextColor(gray);

			fragment_work_bench_myshop_turnover_statistics_today_iv.setVisibility(View.VISIBLE);
			fragment_work_bench_myshop_turnover_statistics_yesterday_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_week_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_mounth_iv.setVisibility(View.GONE);

		} else if (id == R.id.fragment_work_bench_myshop_turnover_statistics_yesterday_tv) {
			fragment_work_bench_myshop_turnover_statistics_today_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_yesterday_tv.setTextColor(blue);
			fragment_work_bench_myshop_turnover_statistics_week_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_mounth_tv.setTextColor(gray);

			fragment_work_bench_myshop_turnover_statistics_today_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_yesterday_iv.setVisibility(View.VISIBLE);
			fragment_work_bench_myshop_turnover_statistics_week_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_mounth_iv.setVisibility(View.GONE);
		} else if (id == R.id.fragment_work_bench_myshop_turnover_statistics_week_tv) {
			fragment_work_bench_myshop_turnover_statistics_today_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_yesterday_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_week_tv.setTextColor(blue);
			fragment_work_bench_myshop_turnover_statistics_mounth_tv.setTextColor(gray);

			fragment_work_bench_myshop_turnover_statistics_today_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_yesterday_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_week_iv.setVisibility(View.VISIBLE);
			fragment_work_bench_myshop_turnover_statistics_mounth_iv.setVisibility(View.GONE);
		} else if (id == R.id.fragment_work_bench_myshop_turnover_statistics_mounth_tv) {
			fragment_work_bench_myshop_turnover_statistics_today_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_yesterday_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_week_tv.setTextColor(gray);
			fragment_work_bench_myshop_turnover_statistics_mounth_tv.setTextColor(blue);

			fragment_work_bench_myshop_turnover_statistics_today_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_yesterday_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_week_iv.setVisibility(View.GONE);
			fragment_work_bench_myshop_turnover_statistics_mounth_iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 中间tab点击事件
	 */
	@Override
	public void onSelectBtnClick(View view) {
		super.onSelectBtnClick(view);
		// Only a click on the middle tab text opens the popup.
		if (view.getId() == R.id.app_actionbar_middle_tab_text) {
			// The popup must be built first, because changeTabTextColor writes to the views this
			// call has just assigned.
			showPopupWindow();
			// The trimmed tab text is compared with four fixed literals to pick the option to
			// highlight. Text that matches none leaves every option as the layout defines it.
			if (tabTextView.getText().toString().trim()
					.equals("\u4eca\u65e5\u63d0\u73b0\u8bb0\u5f55")) {
				changeTabTextColor(R.id.fragment_work_bench_myshop_turnover_statistics_today_tv);
			} else if (tabTextView.getText().toString().trim()
					.equals("\u6628\u65e5\u63d0\u73b0\u8bb0\u5f55")) {
				changeTabTextColor(R.id.fragment_work_bench_myshop_turnover_statistics_yesterday_tv);
			} else if (tabTextView.getText().toString().trim()
					.equals("7\u65e5\u63d0\u73b0\u8bb0\u5f55")) {
				changeTabTextColor(R.id.fragment_work_bench_myshop_turnover_statistics_week_tv);
			} else if (tabTextView.getText().toString().trim()
					.equals("30\u65e5\u63d0\u73b0\u8bb0\u5f55")) {
				changeTabTextColor(R.id.fragment_work_bench_myshop_turnover_statistics_mounth_tv);
			}
			// Clearing first stops any running rotation, so the up-turn starts cleanly from 0°.
			tabImageView.clearAnimation();
			tabImageView.startAnimation(mRotateUpAnim);
		}
	}

	/**
	 * ll onclick popwindow各选项被点击
	 */
	@Override
	public void onClick(View v) {
		// Each option row dismisses the popup, passes its matching string resource to
		// showPopWindowMiddle and turns the arrow down. Calling dismiss also runs the dismiss
		// listener, which starts the same down rotation before these lines start it again.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.fragment_work_bench_myshop_turnover_statistics_today_ll:

			pop.dismiss();
			showPopWindowMiddle(R.string.fragment_work_bench_myshop_turnover_withdraw_record_today);
			tabImageView.clearAnimation();
			tabImageView.startAnimation(mRotateDownAnim);

			break;

		case R.id.fragment_work_bench_myshop_turnover_statistics_yesterday_ll:

			pop.dismiss();
			showPopWindowMiddle(R.string.fragment_work_bench_myshop_turnover_withdraw_record_yesterday);
			tabImageView.clearAnimation();
			tabImageView.startAnimation(mRotateDownAnim);

			break;

		case R.id.fragment_work_bench_myshop_turnover_statistics_week_ll:
			pop.dismiss();
			showPopWindowMiddle(R.string.fragment_work_bench_myshop_turnover_withdraw_record_week);
			tabImageView.clearAnimation();
			tabImageView.startAnimation(mRotateDownAnim);

			break;
		case R.id.fragment_work_bench_myshop_turnover_statistics_mounth_ll:
			pop.dismiss();
			showPopWindowMiddle(R.string.fragment_work_bench_myshop_turnover_withdraw_record_mounth);
			tabImageView.clearAnimation();
			tabImageView.startAnimation(mRotateDownAnim);
			break;
		// Other views get only the parent's handling.
		default:
			break;
		}
	}

	/**
	 * 初始化动画
	 */
	private void initAnim() {
		// Rotates from 0° to -180°. The pivot is at half the view's width and height, which is its
		// centre.
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setDuration(180);
		mRotateUpAnim.setFillAfter(true);
		// The reverse turn, from -180° back to 0°, with the same pivot and duration.
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(180);
		mRotateDownAnim.setFillAfter(true);
	}

	/**
	 * 显示popwindow
	 */
	private void showPopupWindow() {
		// Each open builds a new popup and overwrites the previous reference.
		pop = new PopupWindow(this);
		// The listener covers every way the popup closes, including option picks, background taps
		// and the back key, so the arrow is always turned back down.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				tabImageView.clearAnimation();
				tabImageView.startAnimation(mRotateDownAnim);
			}
		});
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the popup's own width and height settings below size the
		// content.
		View conentView = inflater.inflate(R.layout.weipi_visitor_statistics_for_pop_layout, null);
		fragment_work_bench_myshop_turnover_statistics_today_tv = (TextView) conentView
				.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_today_tv);
		fragment_work_bench_myshop_turnover_statistics_yesterday_tv = (TextView) conentView
				.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_yesterday_tv);
		fragment_work_bench_myshop_turnover_statistics_week_tv = (TextView) conentView
				.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_week_tv);
		fragment_work_bench_myshop_turnover_statistics_mounth_tv = (TextView) conentView
				.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_mounth_tv);

		fragment_work_bench_myshop_turnover_statistics_today_ll = (LinearLayout) conentView
				.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_today_ll);
		fragment_work_bench_myshop_turnover_statistics_yesterday_ll = (LinearLayout) conentView
				.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_yesterday_ll);
		fragment_work_bench_myshop_turnover_statistics_week_ll = (LinearLayout) conentView
				.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_week_ll);
		fragment_work_bench_myshop_turnover_statistics_mounth_ll = (LinearLayout) conentView
				.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_mounth_ll);

		// Clicks on the rows reach this activity's onClick, which matches them by id.
		fragment_work_bench_myshop_turnover_statistics_today_ll.setOnClickListener(this);
		fragment_work_bench_myshop_turnover_statistics_yesterday_ll.setOnClickListener(this);
		fragment_work_bench_myshop_turnover_statistics_week_ll.setOnClickListener(this);
		fragment_work_bench_myshop_turnover_statistics_mounth_ll.setOnClickListener(this);

		fragment_work_bench_myshop_turnover_statistics_today_iv = (ImageView) conentView
				.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_today_iv);
		fragment_work_bench_myshop_turnover_statistics_yesterday_iv = (ImageView) conentView
				.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_yesterday_iv);
		fragment_work_bench_myshop_turnover_statistics_week_iv = (ImageView) conentView
				.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_week_iv);
		fragment_work_bench_myshop_turnover_statistics_mounth_iv = (ImageView) conentView
				.findViewById(R.id.fragment_work_bench_myshop_turnover_statistics_mounth_iv);

		// The labels use the same four resources that onClick passes to showPopWindowMiddle, so
		// each option reads like the tab label it produces.
		fragment_work_bench_myshop_turnover_statistics_today_tv
				.setText(R.string.fragment_work_bench_myshop_turnover_withdraw_record_today);
		fragment_work_bench_myshop_turnover_statistics_yesterday_tv
				.setText(R.string.fragment_work_bench_myshop_turnover_withdraw_record_yesterday);
		fragment_work_bench_myshop_turnover_statistics_week_tv
				.setText(R.string.fragment_work_bench_myshop_turnover_withdraw_record_week);
		fragment_work_bench_myshop_turnover_statistics_mounth_tv
				.setText(R.string.fragment_work_bench_myshop_turnover_withdraw_record_mounth);

		pop.setContentView(conentView);
		// The popup fills the screen. The background is ColorDrawable(0), which is a fully
		// transparent color.
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		// Focusable, so the popup receives key events such as back while it is showing.
		pop.setFocusable(true);
		pop.setOutsideTouchable(false);
		pop.update();
		ColorDrawable dw = new ColorDrawable(0);
		pop.setBackgroundDrawable(dw);
		pop.setAnimationStyle(R.style.AnimationForPop);
		// Anchored below the inherited title group and shifted 30 pixels down.
		pop.showAsDropDown(titleGroupViewForPop, 0, 30);// 显示在最底部
		// A tap on the content root dismisses the popup. The option rows have their own listeners,
		// so only taps outside them reach this handler.
		conentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * toolbar事件
	 */
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		// The home arrow closes the screen, and the event still goes to the parent.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 返回按钮按下
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back closes the activity, and the parent still receives the key event.
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
