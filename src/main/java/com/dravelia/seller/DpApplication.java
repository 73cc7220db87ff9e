/*
 * App-wide singleton that starts JPush, a fixed three-thread pool and the image loader in
 * onCreate, then publishes itself through instance. It keeps the list of opened activities that
 * exit finishes before killing the process. It also holds goods-picker lists that screens share
 * through getters and setters. The handler sets the JPush alias on request, either to a given
 * value or to an empty one, and two flags record which one is wanted. On timeout, each alias
 * callback retries after 60 s, but only if its flag still holds, so a later opposite request drops
 * a pending retry.
 */
package com.dravelia.seller;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dravelia.seller.activity.login.DPLoginActivity;
import com.dravelia.seller.datamodel.DPSelectGoodsSizesModel;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsBrandModel;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsSeasonModel;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsSupplierModel;
import com.dravelia.seller.datamodel.goods_pop.PopGoodsYearModel;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DpApplication extends Application {
	/**
	 * Null until onCreate runs, so getInstance cannot be relied on before the application is
	 * created.
	 */
	public static DpApplication instance = null; // application静态实例 单例模式
	public List<Activity> mList = new LinkedList<Activity>();
	public String TAG = DpApplication.class.getSimpleName();

	public static DpApplication getInstance() {
		return instance;
	}

	// 关闭所有已打开的activity 退出应用
	public void exit() {
		// System.exit sits in finally, so the process ends even if finishing an activity throws.
		try {
			for (Activity activity : mList) {
				// Null entries and DPLoginActivity instances are skipped rather than finished.
				if (activity != null && !(activity instanceof DPLoginActivity)) {
					activity.finish();
				}
			}
			mList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 退出App，会杀掉整个应用程序。
			System.exit(0);
		}
	}

	// 添加activity到列表里面 开启新activity之后调用
	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	// 进货单数据
	private ArrayList<DPSelectGoodsSizesModel> sizesModels = null;

	/**
	 * The lists below start null and hold whatever a caller last set; each getter returns that
	 * same list object, not a copy.
	 */
	public ArrayList<DPSelectGoodsSizesModel> getSizesModels() {
		return sizesModels;
	}

	public void setSizesModels(
			ArrayList<DPSelectGoodsSizesModel> sizesModels) {
		this.sizesModels = sizesModels;
	}

	// 年代信息
	private ArrayList<PopGoodsYearModel.GoodsYear> years = null;

	public ArrayList<PopGoodsYearModel.GoodsYear> getYears() {
		return years;
	}

	public void setYears(ArrayList<PopGoodsYearModel.GoodsYear> years) {
		this.years = years;
	}

	// 季节信息
	private ArrayList<PopGoodsSeasonModel.GoodsSeason> seasons = null;

	public ArrayList<PopGoodsSeasonModel.GoodsSeason> getSeasons() {
		return seasons;
	}

	public void setSeasons(ArrayList<PopGoodsSeasonModel.GoodsSeason> seasons) {
		this.seasons = seasons;
	}

	// 供应商信息
	private ArrayList<PopGoodsSupplierModel.GoodsSupplier> suppliers = null;

	public ArrayList<PopGoodsSupplierModel.GoodsSupplier> getSuppliers() {
		return suppliers;
	}

	public void setSuppliers(
			ArrayList<PopGoodsSupplierModel.GoodsSupplier> suppliers) {
		this.suppliers = suppliers;
	}

	// 品牌信息
	private ArrayList<PopGoodsBrandModel.GoodsBrand> brands = null;

	public ArrayList<PopGoodsBrandModel.GoodsBrand> getBrands() {
		return brands;
	}

	public void setBrands(ArrayList<PopGoodsBrandModel.GoodsBrand> brands) {
		this.brands = brands;
	}

	/**
	 * Null until onCreate, where a fixed pool of three threads is created.
	 */
	public ExecutorService executorService = null; // 线程池

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush
		executorService = Executors.newFixedThreadPool(3); //创建线程池
		JPushInterface.setLatestNotificationNumber(this, 3);// 设置通知栏推送，维护最新条数
		Runtime rt = Runtime.getRuntime();
		long maxMemory = rt.maxMemory();
		// maxMemory is in bytes and is divided with integer math, so 200,000,000 bytes logs as
		// "190M".
		DPLog.d("largeHeap","maxMemory:" + maxMemory / (1024 * 1024) + "M");
		// application静态实例
		instance = this;
		// 网络图片加载工具初始化
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(1500000) 
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.enableLogging().build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	// 待设置的需要jpush 别名
	public boolean needSetNotNullAlias = true;

	// 待设置的为空的需要jpush 别名
	public boolean needSetNullAlias = true;

	// 需要设置的jpush的非空别名
	public String noNullAlias = "";
	/**
	 * SET_NOT_NULL_ALIAS expects msg.obj to be the alias String, and a non-String fails the cast.
	 * SET_NULL_ALIAS clears the alias by sending an empty string. Each case sets the two flags
	 * first, so pending retries of the other kind stop.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DPConstants.SET_NOT_NULL_ALIAS:
				// requestCode：11001 设置jpush的别名 “不为空”
				needSetNullAlias = false;
				needSetNotNullAlias = true;
				if (needSetNotNullAlias) {
					// The alias is kept in a field, so a timed-out retry sends the most recently
					// requested alias rather than the one that failed.
					noNullAlias = ((String) msg.obj);
					JPushInterface.setAliasAndTags(getApplicationContext(),
							noNullAlias, null, mAliasCallbackForNotNullAlias);
				}
				break;

			case DPConstants.SET_NULL_ALIAS:
				// requestCode：11002 设置jpush的别名 为空
				needSetNullAlias = true;
				needSetNotNullAlias = false;
				if (needSetNullAlias) {
					JPushInterface.setAliasAndTags(getApplicationContext(), "",
							null, mAliasCallbackNullAlias);
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * 设置别名或标签的结果回调;设置别名为非空
	 * 
	 */
	private final TagAliasCallback mAliasCallbackForNotNullAlias = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// Code 0 is success and is only logged; 6002 is a timeout that triggers a delayed
			// retry; any other code is logged as an error with no retry.
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s. and fail alias is:"
						+ alias;
				Log.i(TAG, logs);
				//判断是否开启了网络连接，是 则一分钟后开启线程，重新发送数据
				if (DPHttpUtils.isNet(getApplicationContext())) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// An interrupted sleep is logged, and the retry still goes ahead.
								Thread.sleep(1000 * 60);
							} catch (InterruptedException e) {
								Log.i(TAG, e.toString());
							}
							// The flag is checked after the wait, so a SET_NULL_ALIAS handled
							// meanwhile cancels this retry. Passing the same callback means
							// repeated timeouts keep retrying every 60 s.
							if (needSetNotNullAlias) {
								JPushInterface.setAliasAndTags(getApplicationContext(),
										noNullAlias, null,
										mAliasCallbackForNotNullAlias);
							}	
						}
					}).start();
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};

	/**
	 * 设置别名或标签的结果回调；清空别名和标签
	 * 
	 */
	private final TagAliasCallback mAliasCallbackNullAlias = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// Handled the same way as the non-null callback, except that retries send the empty
			// alias and depend on needSetNullAlias.
			switch (code) {
			case 0:
				logs = "Set tag and alias success and alias is:" + alias;
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// 判断是否开启了网络连接,如果开启，一分钟后开启线程，重新发送数据
				if (DPHttpUtils.isNet(getApplicationContext())) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000 * 60);
							} catch (InterruptedException e) {
								Log.i(TAG, e.toString());
							}	
							// The flag is checked after the wait, so a SET_NOT_NULL_ALIAS handled
							// in between drops this retry.
							if (needSetNullAlias) {
								JPushInterface.setAliasAndTags(getApplicationContext(),
										"", null, mAliasCallbackNullAlias);
							}
						}
					}).start();
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};
}
