/*
 * Launch screen that waits two seconds and then routes the user: to the guide on the first
 * routing, to login when no "token" is stored, and otherwise to the main screen. Before the main
 * screen it checks the "FirstInAppWeiPi2dian7dian2" counter. When that counter reads 0, a
 * background thread wipes cached files and all preferences, then messages the handler, which
 * restores a few keys and opens login. Every route ends in startGoToJump, which launches
 * sendIntent, finishes this activity and sets that counter to 1. Routing is a delayed runnable
 * that onPause cancels and onResume reposts.
 */
package com.dravelia.seller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.dravelia.seller.activity.login.DPGuidelineActivity;
import com.dravelia.seller.activity.login.DPLoginActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.utils.DPDataCleanManager;
import com.dravelia.seller.utils.DPLogService;
import com.dravelia.seller.utils.DPSharedPreferences;

/**
 * 启动页面
 */
public class DPLaunchActivity extends Activity {
	/**
	 * Set by each goto method right before it calls startGoToJump, which launches whatever this
	 * holds.
	 */
	Intent sendIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 日志上传服务开启
		Intent stateService = new Intent(this, DPLogService.class);
		startService(stateService);
		setContentView(R.layout.activity_dpmain);
		// 默认主界面需要更新
		DPSharedPreferences.getInstance(getApplicationContext()).putBooleanValue("isNeedUpdate", true);
		handler.postDelayed(routeRunnable, 2000); // 2秒后判断相关事项
	}

	private final Runnable routeRunnable = new Runnable() {
		@Override
		public void run() {
			gotoShowGuideImgOrLogin();
		}
	};

	/**
	 * 显示引导页 或者 登录页面
	 */
	private void gotoShowGuideImgOrLogin() {
		// print adds no newline, so successive trace messages run together on one output line.
		System.out.print("Launch_line"+"gotoShowGuideImgOrLogin");
		// The "isFirst" flag is false until the guide has been shown. The flag is set true
		// at the end of this method on every branch, so the guide is shown only on the first
		// routing.
		boolean isGuideShown = DPSharedPreferences.getInstance(this)
				.getBooleanValue("isFirst");
		if (!isGuideShown) { // 第一次进入的情况
			// 显示引导页
			gotoGuideLine();
		} else { // 判断用户是否已经登录
			// An empty stored token means no user is logged in, so the login page is required.
			if (DPSharedPreferences.getInstance(this)
					.getStringDefaultValue("token").equals("")) {
				gotoLoginPage();
			} else {
				judgeToChief();
			}
		}
		// 此次之后不会出现引导页
		DPSharedPreferences.getInstance(this).putBooleanValue("isFirst", true);
	}

	/**
	 * 进入引导页 实例化该意图
	 */
	private void gotoGuideLine() {
		System.out.print("Launch_line"+"gotoGuideLine");
		sendIntent = new Intent(this, DPGuidelineActivity.class);
		this.startGoToJump();
	}

	/**
	 * 跳转
	 * 
	 */
	private void startGoToJump() {
		System.out.print("Launch_line"+"+startGoToJump");
		this.startActivity(sendIntent);
		// Finishing removes the launch screen, so pressing Back from the target screen does not
		// return here.
		finish();
		// Marks the cleanup as done, so on later launches judgeToChief goes straight to the main
		// screen.
		DPSharedPreferences.getInstance(this).putIntValue(
				"FirstInAppWeiPi2dian7dian2", 1);
	}

	/**
	 * 进入登录页面
	 */
	private void gotoLoginPage() {
		System.out.print("Launch_line"+"gotoLoginPage");
		sendIntent = new Intent(this, DPLoginActivity.class);
		this.startGoToJump();
	}

	/**
	 * 判断 进入首页 或者先清空所有缓存数据再进入登录页面
	 */
	private void judgeToChief() {
		System.out.print("Launch_line"+"gotoChief");
		int count = DPSharedPreferences.getInstance(this).getIntValue(
				"FirstInAppWeiPi2dian7dian2");
		// The cleanup deletes files, so it runs off the main thread; the UI step is deferred to
		// the handler through message 1234, sent 100 ms after the cleanup.
		if (count == 0) { // 清空缓存数据以及sharedPreference里面的数据，直接进入登录界面
			new Thread(new Runnable() {
				@Override
				public void run() {
					DPDataCleanManager.cleanApplicationData(
							DPLaunchActivity.this,
							Environment.getExternalStorageDirectory()
									+ "/dpseller");
					DPSharedPreferences.getInstance(DPLaunchActivity.this)
							.clearSharedPreferences();
					handler.sendEmptyMessageDelayed(1234, 100);
				}
			}).start();
		} else {
			this.reallyTochief();
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so its messages
	 * run on the main thread; this lets message 1234 from the cleanup thread open login on the UI
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1234: // 清空内容成功之后的回调
				System.out.print("Launch_line"+"1234");
				// clearSharedPreferences wiped every key, so isFirst is written back here; without
				// it the next launch would show the guide again.
				DPSharedPreferences.getInstance(DPLaunchActivity.this)
						.putBooleanValue("isFirst", true);
				// The per-owner keys below join the stored "owner" value with a fixed name, e.g.
				// owner "42" gives "42indexupdatetime" and "getGoodsUpdateTime_p42".
				DPSharedPreferences
						.getInstance(DPLaunchActivity.this)
						.putIntValue("FirstInAppWeiPi2dian7dian2", 1);
				// 首页更新时间恢复到默认值
				DPSharedPreferences.getInstance(DPLaunchActivity.this)
						.putStringValue(
								DPSharedPreferences
										.getInstance(DPLaunchActivity.this)
										.getStringDefaultValue("owner")
										+ "indexupdatetime",
								"1970-01-01 00:00:00");
				// 未读消息第一次更新时间恢复到默认值
				DPSharedPreferences.getInstance(DPLaunchActivity.this)
						.putStringValue(
								DPSharedPreferences
										.getInstance(DPLaunchActivity.this)
										.getStringDefaultValue("owner")
										+ "webchat_update_time",
								"1970-01-01 00:00:00");
				// 未读客户第一次更新时间恢复到默认值
				DPSharedPreferences.getInstance(DPLaunchActivity.this)
						.putStringValue(
								DPSharedPreferences
										.getInstance(DPLaunchActivity.this)
										.getStringDefaultValue("owner")
										+ "new_client_update_time",
								"1970-01-01 00:00:00");
				// 商品管理。进货单更新时间
				DPSharedPreferences.getInstance(DPLaunchActivity.this)
						.putStringValue(
								"getGoodsUpdateTime_p"
										+ DPSharedPreferences
												.getInstance(DPLaunchActivity.this)
												.getStringDefaultValue("owner"),
								"");
				// 商品管理。搜货单更新时间恢复到默认值
				DPSharedPreferences.getInstance(DPLaunchActivity.this)
						.putStringValue(
								"goodNoUpdateTime"
										+ DPSharedPreferences
												.getInstance(DPLaunchActivity.this)
												.getStringDefaultValue("owner"),
								"");
				// gotoLoginPage goes through startGoToJump, which also sets the counter to 1
				// again.
				gotoLoginPage();
				break;
			default:
				break;
			}
		};
	};

	// 如果已经进入登陆状态，但是没有做清除缓存的操作 则进入reallyTochief函数
	private void reallyTochief() {
		System.out.print("Launch_line"+"reallyTochief");
		sendIntent = new Intent(this, DPChiefActivity.class);
		sendIntent.putExtra("JPush", "launch"); // 标记从启动页进入的主界面
		startGoToJump();
	}

	//极光统计
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate already posted routeRunnable; removing it first keeps only one routing pending,
		// and the two-second wait restarts on every resume.
		handler.removeCallbacks(routeRunnable);
		handler.postDelayed(routeRunnable, 2000);
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling while paused means that leaving the screen early never triggers navigation in
		// the background.
		handler.removeCallbacks(routeRunnable);
		JPushInterface.onPause(this);
	}
}
