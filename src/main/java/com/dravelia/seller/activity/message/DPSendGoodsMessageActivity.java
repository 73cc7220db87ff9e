/*
 * Lists the mass goods messages saved on this device for the current owner, newest first, and
 * opens DPSelectGoodsForMessageActivity to start a new one. showMassGoods reloads the records from
 * FinalDb and refreshes the shared list. If a network is available, it starts one queryMassState
 * request for each record that has a send id but no final state. Each reply updates that record in
 * place, saves it back by send id and redraws the list. Returning from the picker with RESULT_OK
 * runs showMassGoods again.
 */
package com.dravelia.seller.activity.message;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPMassGoodsListAdapter;
import com.dravelia.seller.datamodel.DPMassGoodsModel;
import com.dravelia.seller.dataresponse.DPQueryMassStateResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 群发商品：本机群发过的记录（最新的在前，DPSelectGoodsForMessageActivity 发送后存入），未得出结果的
 * 向服务器查询发送结果；“新建群发”去选择商品。
 */
public class DPSendGoodsMessageActivity extends DPParentActivity {
	/**
	 * Request code for the goods picker, matched in onActivityResult.
	 */
	private static final int REQUEST_SELECT_GOODS = 20051;

	private FinalDb db;
	/**
	 * The adapter keeps this same list object, so it is refilled in place and never reassigned.
	 */
	private ArrayList<DPMassGoodsModel> massGoodsList = new ArrayList<DPMassGoodsModel>();
	private DPMassGoodsListAdapter massGoodsAdapter;
	private TextView emptyTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.message_masschat_name));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		setContentView(R.layout.activity_send_goods_message);
		// The records are kept where DPSelectGoodsForMessageActivity saves them.
		db = FinalDb.create(getApplicationContext());
		emptyTv = (TextView) findViewById(R.id.send_goods_message_empty_tv);
		massGoodsAdapter = new DPMassGoodsListAdapter(this, massGoodsList);
		((ListView) findViewById(R.id.send_goods_message_lv)).setAdapter(massGoodsAdapter);
		findViewById(R.id.send_goods_message_new_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(DPSendGoodsMessageActivity.this,
						DPSelectGoodsForMessageActivity.class), REQUEST_SELECT_GOODS);
			}
		});
		showMassGoods();
	}

	private void showMassGoods() {
		// Records are selected by the MD5 of the stored "owner" plus "massgoods". This must be
		// computed the same way wherever the records are written, or no rows will match.
		String ownner = DPHttpUtils.MD5(DPSharedPreferences.getInstance(this).getStringDefaultValue("owner") + "massgoods");
		massGoodsList.clear();
		// sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so the
		// where clause compares against a string literal.
		massGoodsList.addAll(db.findAllByWhere(DPMassGoodsModel.class, "ownner = " + DatabaseUtils.sqlEscapeString(ownner)));
		// The query's order is reversed so that the newest records appear first, as the class
		// comment describes.
		Collections.reverse(massGoodsList);
		massGoodsAdapter.notifyDataSetChanged();
		emptyTv.setVisibility(massGoodsList.isEmpty() ? View.VISIBLE : View.GONE);
		if (DPHttpUtils.isNet(this)) {
			// Only records with a sendSuccessId are queried, and only while their state is neither
			// "success" nor "fail". A null state is queried; "success" is not. When offline, no
			// queries are made.
			for (DPMassGoodsModel massGoods : massGoodsList) {
				if (massGoods.getSendSuccessId() != null && !"success".equals(massGoods.getSendState())
						&& !"fail".equals(massGoods.getSendState())) {
					// Each qualifying record gets its own request, and the replies may arrive in
					// any order.
					queryMassState(massGoods);
				}
			}
		}
	}

	/** 查询一次群发的结果，得出后存回本机记录 */
	private void queryMassState(final DPMassGoodsModel massGoods) {
		String token = DPSharedPreferences.getInstance(this).getStringDefaultValue("token");
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "queryMassState");
		arrayMD5.add("cmd=queryMassState");
		ajaxParams.put("id", massGoods.getSendSuccessId());
		arrayMD5.add("id=" + massGoods.getSendSuccessId());
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				DPQueryMassStateResponse stateResponse = new DPQueryMassStateResponse(t);
				if (DPBaseResponse.differentResponse(stateResponse, DPSendGoodsMessageActivity.this)) {
					massGoods.setSendState(stateResponse.getSendStatus());
					massGoods.setTotalCount(stateResponse.getTotalCount());
					massGoods.setSendSuccessCount(stateResponse.getSuccessNum());
					massGoods.setSendFailCount(stateResponse.getErrorNum());
					// The row is saved back by matching sendSuccessId, so once the state becomes
					// final, later loads stop querying it.
					db.update(massGoods, "sendSuccessId = " + DatabaseUtils.sqlEscapeString(massGoods.getSendSuccessId()));
					massGoodsAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a new mass send, the list is reloaded and unfinished records are queried again.
		if (requestCode == REQUEST_SELECT_GOODS && resultCode == RESULT_OK) {
			showMassGoods();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
