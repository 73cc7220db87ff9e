/*
 * Shows a read-only inventory breakdown for the SKU list passed in the intent extra
 * "skuColorAndSizeNum", grouping the SKUs by color and listing each color's sizes and counts
 * beneath it. onCreate reads the list and constructInventoryCheckDate builds the grouped list.
 * showSkuDate then hands that list to the adapter and fills a footer with the total piece count
 * and the number of colors and distinct sizes. The order of these steps matters: grouping and the
 * piece total read the full incoming list, while the size count removes duplicate sizes from that
 * same list in place, so it has to run last.
 */
package com.dravelia.seller.activity.goods;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPCheckHdGoodsInventoryAdapter;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPSkuColorDateModel;
import com.dravelia.seller.utils.DPLog;

import java.util.ArrayList;

public class DPCheckHdGoodsInventoryActivity extends DPParentActivity {
	
	private ListView checkInventoryLv;
	/**
	 * SKUs read from the intent; getSizeDate later shrinks this same list to one entry per size.
	 */
	private ArrayList<DPGoodsSkuModel> hdGoodsSkuList;
	private DPCheckHdGoodsInventoryAdapter goodsInventoryAdapter;
	private View footerView;
	private TextView checkInventoryColorSizeCountTv;
	private TextView checkInventoryCountTv;
	/**
	 * Per-color groups built from hdGoodsSkuList; stays null when the incoming list is null or
	 * empty, and showSkuDate then leaves both the list and the footer blank.
	 */
	private ArrayList<DPSkuColorDateModel> hdGoodsSkuLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(
					getResources().getString(
							R.string.goods_hd_goods_check_inventory));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		setContentView(R.layout.activity_check_hd_goods_inventory_layout);
		hdGoodsSkuList = getIntent().getParcelableArrayListExtra("skuColorAndSizeNum");
		DPLog.d("hdGoodsSkuList=", hdGoodsSkuList+"");
		
		initUi();
		constructInventoryCheckDate();
		showSkuDate();
	}
	
	/**
	 * 初始化UI
	 */
	private void initUi(){
		this.checkInventoryLv = (ListView) findViewById(R.id.check_inventory_lv);
		goodsInventoryAdapter = new DPCheckHdGoodsInventoryAdapter(this);
		LinearLayout linearLayout = new LinearLayout(this);
		footerView = LayoutInflater.from(this).inflate(R.layout.check_inventory_footer_view, null);
		linearLayout.addView(footerView);
		checkInventoryColorSizeCountTv = (TextView) footerView.findViewById(R.id.check_inventory_color_size_count_tv);
		checkInventoryCountTv = (TextView) footerView.findViewById(R.id.check_inventory_count_tv);
		// The footer is wrapped in a LinearLayout and added before setAdapter, which older
		// ListView versions require for footers to show.
		checkInventoryLv.addFooterView(linearLayout);
		checkInventoryLv.setAdapter(goodsInventoryAdapter);
	}
	
	/**
	 * 展示
	 */
	private void showSkuDate(){
		if(hdGoodsSkuLists!=null){
			goodsInventoryAdapter.setDataList(hdGoodsSkuLists);
			// getInventoryDate is evaluated before getSizeDate on the next line, so the total sums
			// every incoming SKU before any size duplicates are removed. Example:
			// (red,S,2),(red,M,3),(blue,S,1) gives 共 6 件 and 小计 2色 2码.
			checkInventoryCountTv.setText("共  "+getInventoryDate()+" 件");
			checkInventoryColorSizeCountTv.setText("小计    "+hdGoodsSkuLists.size()+"色  "+getSizeDate()+"码");
		}
	}
	
	/**
	 * 去掉重复尺码后返回尺码数（会修改列表本身）
	 */
	private int getSizeDate(){
		if(hdGoodsSkuList!=null){
			// Pairwise scan that keeps the first SKU of each size and removes every later one;
			// walking j down from the end means a removal never shifts an index still to be
			// checked. Example: sizes S,M,S,L become S,M,L and the method returns 3.
			for (int i = 0; i < hdGoodsSkuList.size()-1; i++) {
				for (int j = hdGoodsSkuList.size()-1; j > i; j--) {
					if (hdGoodsSkuList.get(j).getSkuSize().equals(hdGoodsSkuList.get(i).getSkuSize())) {
						hdGoodsSkuList.remove(j);
					}
				}
			}
		}
		return hdGoodsSkuList.size();
	}
	
	/**
	 * 计算数量
	 */
	private long getInventoryDate(){
		// Sums getSkuCount over every entry; a null or empty list gives 0.
		int inventoryCount = 0;
		if(hdGoodsSkuList!=null && hdGoodsSkuList.size()>0){
			for (int i = 0; i < hdGoodsSkuList.size(); i++) {
				inventoryCount += hdGoodsSkuList.get(i).getSkuCount();
			}
		}
		return inventoryCount;
	}
	
	/**
	 * 构造展示列表数据
	 */
	private void constructInventoryCheckDate(){
		if(hdGoodsSkuList!=null && hdGoodsSkuList.size()>0){
			hdGoodsSkuLists = new ArrayList<DPSkuColorDateModel>();
			// First pass makes one color entry per SKU, carrying that SKU's getSelectNum as the
			// color count.
			ArrayList<DPSkuColorDateModel> colorList = new ArrayList<DPSkuColorDateModel>();
			for (int i = 0; i < hdGoodsSkuList.size(); i++) {
				DPSkuColorDateModel colorDateModel = new DPSkuColorDateModel();
				colorDateModel.setColor(hdGoodsSkuList.get(i).getSkuColor());
				colorDateModel.setColorGoodsCount(hdGoodsSkuList.get(i).getSelectNum());
				colorList.add(colorDateModel);
			}
			// Removes later duplicates of each color, so the first SKU of a color decides both the
			// color's position and its colorGoodsCount.
			for (int mi = 0; mi < colorList.size(); mi++) {
		        for (int j = colorList.size() - 1; j > mi; j--) {
		          if (colorList.get(j).getColor().equals(colorList.get(mi).getColor())) {
		        	  colorList.remove(j);
		          }
		        }
			}
			
			for (int i = 0; i < colorList.size(); i++) {
				DPSkuColorDateModel colorDateModel = new DPSkuColorDateModel();
				colorDateModel.setColor(colorList.get(i).getColor());
				colorDateModel.setColorGoodsCount(colorList.get(i).getColorGoodsCount());
				ArrayList<DPGoodsSkuModel> tempSkuSizeLists = new ArrayList<DPGoodsSkuModel>();
				// Collects every SKU of this color as size and count pairs, in incoming order.
				for (int j = 0; j < hdGoodsSkuList.size(); j++) {
					if(colorList.get(i).getColor().equals(hdGoodsSkuList.get(j).getSkuColor())){
						DPGoodsSkuModel goodsSkuModel = new DPGoodsSkuModel();
						goodsSkuModel.setSkuSize(hdGoodsSkuList.get(j).getSkuSize());
						goodsSkuModel.setSkuCount(hdGoodsSkuList.get(j).getSkuCount());
						tempSkuSizeLists.add(goodsSkuModel);
					}
				}
				colorDateModel.setColorDateLists(tempSkuSizeLists);
				hdGoodsSkuLists.add(colorDateModel);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back and still passes the key on to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rValue = false;
		int id = item.getItemId();
		// The action-bar home arrow closes the screen the same way back does.
		if (id == android.R.id.home) {
			rValue = true;
			finish();
		} else {
			rValue = super.onOptionsItemSelected(item);
		}
		return rValue;
	}
}
