/*
 * Shows a three-page image guide that the user moves through with horizontal swipes. A row of
 * indicator dots marks the current page. Touches go to a GestureDetector, whose onFling moves
 * currentIndex and calls updateProgressImg to repaint the dots and the main image. One button
 * opens the seller login and finishes this screen; the other opens DpQrCodeForWeChat and keeps
 * this screen underneath. Back goes to the home screen instead of closing the activity.
 */
package com.dravelia.seller.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;

import java.util.ArrayList;

/**
 * 类名称：DPGuidelineActivity 类描述：微批引导页面
 */
public class DPGuidelineActivity extends DPParentActivity implements GestureDetector.OnGestureListener, View.OnClickListener {

	private GestureDetector userGestureDetector; // 手势事件
	private ArrayList<Integer> drawableResourceList = new ArrayList<Integer>(); // 图片路径
	private ArrayList<ImageView> imageList = new ArrayList<ImageView>(); // ImageView
	private Button gotoLoginBtn;
	private Button loginGuideBtns;
	private ImageView showGuideImageIv; // 滚动界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_guideline);
		// The activity is its own gesture listener; onTouchEvent passes every touch to this
		// detector.
		userGestureDetector = new GestureDetector(this);
		gotoLoginBtn = (Button) findViewById(R.id.login_login_btns);
		loginGuideBtns = (Button) findViewById(R.id.login_guide_btns);
		gotoLoginBtn.setOnClickListener(this);
		loginGuideBtns.setOnClickListener(this);
		showGuideImageIv = (ImageView) findViewById(R.id.guideline_imageView);
		// 初始化
		initUI();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_login_btns: // 登录
			Intent intent = new Intent(this, DPLoginActivity.class);
			// fromWhere marks this as a seller login, and finish() removes the guide so back from
			// login does not return here.
			intent.putExtra("fromWhere", "seller");
			startActivity(intent);
			finish();
			break;
		case R.id.login_guide_btns:// 导购启动
			Intent guideIntent = new Intent(this, DpQrCodeForWeChat.class);
			startActivity(guideIntent);
			break;
		}
	}

	/** 触摸事件交给手势识别处理 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return userGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean isTurnDirect = true;
		// A fling counts only when horizontal travel exceeds 120 px; e1 at x 400 and e2 at x 250
		// gives 150, a left swipe. currentIndex stops at 2, the last of the three images, so
		// drawableResourceList.get is never called past the last index. The last page stays shown.
		if (e1.getX() - e2.getX() > 120 && currentIndex < drawableResourceList.size() - 1) { // 往左滑动，跳转下一界面
			currentIndex++;
			// 滑过最后一页时不再更新界面
			if (currentIndex != 3) {
				updateProgressImg();
			}
		} else if (e1.getX() - e2.getX() < -120 && currentIndex > 0) { // 往右滑动
			// A right swipe goes back to the previous page.
			currentIndex--;
			updateProgressImg();
		} else {
			// No page change: a travel of 120 px or less, or a swipe past the first or last page,
			// reports the fling as unhandled.
			isTurnDirect = false;
		}
		return isTurnDirect;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false; // 由于onfling已经处理，onscroll方法不需要再次处理
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Index of the shown page, from 0 to drawableResourceList.size() - 1; initUI sets it to 0
	 * before the first updateProgressImg.
	 */
	private int currentIndex; // 当前滑动的界面

	/** 添加滑动的图片 */
	private void initUI() {
		drawableResourceList.add(R.drawable.guideline_image_one); // 第一页图片
		drawableResourceList.add(R.drawable.guideline_image_two); // 第二页图片
		drawableResourceList.add(R.drawable.guideline_image_three); // 第三页图片

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.guide_progressImgs);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 10;
		params.rightMargin = 10;

		// One indicator view is made for each image, with 10 px margins on both sides, and kept in
		// imageList in the same order, so index i matches page i.
		for (int i = 0; i < drawableResourceList.size(); i++) {
			ImageView imgView = new ImageView(this);
			linearLayout.addView(imgView, params);
			imageList.add(imgView);
		}
		currentIndex = 0;

		// 初始化进度条图片 和 展示图片
		updateProgressImg();
	}

	/** 更新进度条界面 */
	private void updateProgressImg() {
		// Only the indicator at currentIndex gets the focused drawable; every other one gets the
		// unfocused drawable.
		for (int i = 0; i < imageList.size(); i++) {
			if (currentIndex == i) { // 进度条焦点界面
				imageList.get(i).setBackgroundResource(R.drawable.guideline_progress_img_f);
			} else {// 进度条非焦点界面
				imageList.get(i).setBackgroundResource(R.drawable.guideline_progress_img_uf);
			}
		}
		showGuideImageIv.setBackgroundResource(drawableResourceList.get(currentIndex));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Returning true after launching the home screen keeps the default back handling from
			// finishing this activity, so it stays in its task.
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
