/*
 * Shows the orders saved under the current login so one can be picked up again, and returns the
 * chosen order to the caller. It reads every DPTakeOrderModel from table "takeorder" plus
 * login_name and decodes each order's goods JSON into DPGoodsModel objects with Gson. Only orders
 * whose type matches the "junsejunma" setting are kept: type 1 when it is true, 0 otherwise.
 * Tapping a row returns that order under "takeOrder" with RESULT_OK.
 */
package com.dravelia.seller.activity.salesticket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DpTakeOrderListAdapter;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPTakeOrderModel;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DPTakeOrderActivity extends DPParentActivity {
	private ListView takeOrderListView; //取单列表
	private TextView defaultView;  //默认
	private FinalDb finalDb;
	private DpTakeOrderListAdapter dpTakeOrderListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			setTitle("取单");
		}
		setContentView(R.layout.activity_dptake_order);
		finalDb = DPDatabase.getInstance(this);
		initView();
		initData();
	}

	private void initView() {
		takeOrderListView = (ListView)findViewById(R.id.take_order_list_view);
		defaultView = (TextView)findViewById(R.id.take_order_default_view);
		// The adapter starts with an empty list, so the empty view shows until initData supplies
		// the filtered orders.
		dpTakeOrderListAdapter = new DpTakeOrderListAdapter(new ArrayList<DPTakeOrderModel>(0), this, finalDb);
		takeOrderListView.setAdapter(dpTakeOrderListAdapter);
		takeOrderListView.setEmptyView(defaultView);
	}

	private void initData() {
		final List<DPTakeOrderModel> takeOrderModels = finalDb.findAllChat(DPTakeOrderModel.class, "takeorder"+DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"));
		if (takeOrderModels.size() != 0) {
			for (DPTakeOrderModel takeOrderModel : takeOrderModels) {
				// The goods list is stored as a JSON string; the TypeToken keeps the
				// ArrayList<DPGoodsModel> element type for Gson.
				ArrayList<DPGoodsModel> goodsModels = new Gson().fromJson(takeOrderModel.getGoodsListJson(), new TypeToken<ArrayList<DPGoodsModel>>() {
				}.getType());
				takeOrderModel.setGoodsModels(goodsModels);
			}
		}
		
		// 只保留与当前"junsejunma"设置对应类型的单据
		Iterator<DPTakeOrderModel> iterator = takeOrderModels.iterator();
		if (DPSharedPreferences.getInstance(this).getBooleanValue("junsejunma")) {
			while (iterator.hasNext()) {
				if (iterator.next().getOrderType() != 1){
					iterator.remove();
				}
			}
		}else{
			while (iterator.hasNext()) {
				if (iterator.next().getOrderType() != 0){
					iterator.remove();
				}
			}
		}
		// The adapter receives the same filtered list the click listener indexes, so a row
		// position maps straight to its order.
		dpTakeOrderListAdapter.updataDataList(takeOrderModels);
		takeOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(DPTakeOrderActivity.this, DPSalesTicketCreate.class);
				// The order is passed as a Parcelable extra, so DPTakeOrderModel must implement
				// Parcelable or this cast throws.
				intent.putExtra("takeOrder", (Parcelable) takeOrderModels.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// The home item finishes the screen, and the call still falls through to the superclass
		// handler.
		return super.onOptionsItemSelected(item);
	}
}
