/*
 * Shows a grid of seven help topics built from three parallel arrays, and tapping a tile opens
 * DPWebViewActivity with that topic's page address, this class's simple name and the tile position
 * as extras. The isFirst flag lets only one tap launch a page until onResume clears it on return.
 * The "flag" extra read in onCreate decides whether Up and Back open DPChiefActivity (value
 * "fromGuide") or simply finish this screen.
 */
package com.dravelia.seller.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.adapter.DPNewHelpGridViewAdapter;
import com.dravelia.seller.utils.DPLog;

/**
 * 新手帮助
 * */
public class DPNewHelpActivity extends DPParentActivity {
	
	protected static final String TAG = DPNewHelpActivity.class.getSimpleName();
	
	private GridView gridView;
	private DPNewHelpGridViewAdapter adapter;
	/**
	 * Taken from the "flag" Intent extra and null when absent; only the value "fromGuide" changes
	 * what Up and Back do.
	 */
	private String flag ;
	
	/**
	 * 定义各功能的 图标，名称，描述
	 * */
	private int[] icons = new int[]{R.drawable.new_help_icon1 , R.drawable.new_help_icon2 , R.drawable.new_help_icon3 ,
			R.drawable.new_help_icon4 , R.drawable.new_help_icon5 , R.drawable.new_help_icon6 , R.drawable.new_help_icon7};
	/**
	 * The three arrays are parallel: index i of each describes grid tile i, and that index is the
	 * position the click switch handles, so adding a topic needs an entry in all three arrays plus
	 * a new case.
	 */
	private String[] iconsName = new String[]{"新手入门" , "货品管理" , "开单" , 
			"网店管理" , "门店管理" , "客户对账" , "代客下单"};
	private String[] iconsDesc = new String[]{"专注服装批发,简单易学" , "新增货品、下架删除" , "线下门店开单准备快速",
			"线上网店卖货" , "线下门店进销存管理" , "查询欠款、收款" , "远程下单微信分享订单"};
	
	/**
	 * Set true as soon as a tile launches a page and cleared in onResume, so quick repeated taps
	 * open a single web page rather than several.
	 */
	private boolean isFirst = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The action bar can be null under some themes, so it is configured only when present.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(getResources().getString(R.string.myshops_setup_help));
		} 
		
		// The layout must be set before initUI, because findViewById only finds views once the
		// content view exists.
		setContentView(R.layout.activity_new_help_layout);
		
		flag = getIntent().getStringExtra("flag");
		
		initUI();
		// initData runs after initUI because it attaches the adapter to the gridView that initUI
		// assigns.
		initData();
	}
	
	
	/**
	 * 初始化 UI组件
	 * */
	private void initUI() {
		gridView = (GridView)findViewById(R.id.new_help_grid_view);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cases differ only in the page address; the position is also forwarded as the
				// "position" extra.
				switch (position) {
				case 0:
					// While a launched page is pending, isFirst is true and the tap is ignored.
					if (!isFirst) {
						isFirst = true;
						Intent intent = new Intent(DPNewHelpActivity.this , DPWebViewActivity.class);
						intent.putExtra("fromActivity", DPNewHelpActivity.class.getSimpleName());
						intent.putExtra("url", "http://www.seller-help.example/siteec825/wpindex/help/new/index.shtml");
						DPLog.d("新手入门:", "http://www.seller-help.example/siteec825/wpindex/help/new/index.shtml");
						intent.putExtra("position", position);
						startActivity(intent);
					}
					break;
				case 1:
					if (!isFirst) {
						isFirst = true;
						Intent intent = new Intent(DPNewHelpActivity.this , DPWebViewActivity.class);
						intent.putExtra("fromActivity", DPNewHelpActivity.class.getSimpleName());
						intent.putExtra("url", "http://www.seller-help.example/siteec825/wpindex/help/goods/index.shtml");
						intent.putExtra("position", position);
						startActivity(intent);
					}
					break;
				case 2:
					if (!isFirst) {
						isFirst = true;
						Intent intent = new Intent(DPNewHelpActivity.this , DPWebViewActivity.class);
						intent.putExtra("fromActivity", DPNewHelpActivity.class.getSimpleName());
						intent.putExtra("url", "http://www.seller-help.example/siteec825/wpindex/help/order/index.shtml");
						intent.putExtra("position", position);
						startActivity(intent);
					}
					break;
				case 3:
					if (!isFirst) {
						isFirst = true;
						Intent intent = new Intent(DPNewHelpActivity.this , DPWebViewActivity.class);
						intent.putExtra("fromActivity", DPNewHelpActivity.class.getSimpleName());
						intent.putExtra("url", "http://www.seller-help.example/siteec825/wpindex/help/shop/index.shtml");
						intent.putExtra("position", position);
						startActivity(intent);
					}
					break;
				case 4:
					if (!isFirst) {
						isFirst = true;
						Intent intent = new Intent(DPNewHelpActivity.this , DPWebViewActivity.class);
						intent.putExtra("fromActivity", DPNewHelpActivity.class.getSimpleName());
						intent.putExtra("url", "http://www.seller-help.example/siteec825/wpindex/help/store/index.shtml");
						intent.putExtra("position", position);
						startActivity(intent);
					}
					break;
				case 5:
					if (!isFirst) {
						isFirst = true;
						Intent intent = new Intent(DPNewHelpActivity.this , DPWebViewActivity.class);
						intent.putExtra("fromActivity", DPNewHelpActivity.class.getSimpleName());
						intent.putExtra("url", "http://www.seller-help.example/siteec825/wpindex/help/customer/index.shtml");
						intent.putExtra("position", position);
						startActivity(intent);
					}
					break;
				case 6:
					if (!isFirst) {
						isFirst = true;
						Intent intent = new Intent(DPNewHelpActivity.this , DPWebViewActivity.class);
						intent.putExtra("fromActivity", DPNewHelpActivity.class.getSimpleName());
						intent.putExtra("url", "http://www.seller-help.example/siteec825/wpindex/help/order2/index.shtml");
						intent.putExtra("position", position);
						startActivity(intent);
					}
					break;

				// Positions beyond 6 have no topic and do nothing.
				default:
					break;
				}
				
			}
				
		});
	}
	
	
	/**
	 * 初始化数据
	 * */
	private void initData() {
		// In this class initData is called only from onCreate, so the adapter is created there;
		// the update branch covers later calls with new arrays.
		if (adapter == null) {
			
			adapter = new DPNewHelpGridViewAdapter(this , icons , iconsName , iconsDesc );
			gridView.setAdapter(adapter);
		} else {
			adapter.updateDatas(icons, iconsName, iconsDesc);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Returning to this screen re-enables tile taps.
		isFirst = false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home :
			// Opened from the guide with "fromGuide", Up starts DPChiefActivity; any other or
			// missing flag closes this screen.
			if (flag != null && TextUtils.equals(flag, "fromGuide")) {
				Intent intent = new Intent(DPNewHelpActivity.this , DPChiefActivity.class);
				startActivity(intent);
			} else {
				finish();
			}
			break;

		default:
			break;
		}
		// The superclass result is returned for every item, including Up.
		return super.onOptionsItemSelected(item);
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same rule as the Up button, so hardware Back and Up lead to the same place.
			if (flag != null && TextUtils.equals(flag, "fromGuide")) {
				Intent intent = new Intent(DPNewHelpActivity.this , DPChiefActivity.class);
				startActivity(intent);
			} else {
				finish();
			}
			break;

		default:
			break;
		}
		// The key is passed on to the superclass for every key code, and its result is returned.
		return super.onKeyDown(keyCode, event);
	}
	
	
}
