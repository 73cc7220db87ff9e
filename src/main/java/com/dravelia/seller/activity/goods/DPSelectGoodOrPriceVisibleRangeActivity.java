/*
 * Lets the user choose who can see a good or its price: open to all clients, blocked, or limited
 * to chosen client groups. The current mode and the chosen groups arrive in the launching Intent.
 * The shop's client groups come from a cache file kept per login name, or from a getShopGroups
 * request whose reply is then written to that file, and they are shown in a list.
 * selectedPriceVisibleRange and selectClientVisibleRangeList hold the choice, and the per-item
 * flags on groupsList mirror the chosen list so the adapter can draw checked rows. Leaving through
 * the toolbar home button or the back key returns the mode, the chosen groups and their
 * comma-joined names with RESULT_OK.
 */
package com.dravelia.seller.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPAddGoodsSelectVisibleRangeAdapter;
import com.dravelia.seller.datamodel.DPSelectClientVisibleRangeModel;
import com.dravelia.seller.dataresponse.DPSelecteVisibleRangeClientResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**  
 * 选择店铺客户组列表页面
 */
public class DPSelectGoodOrPriceVisibleRangeActivity extends DPParentActivity{
	/**
	 * Used as the log tag when the raw getShopGroups reply is logged.
	 */
	private static final String TAG = DPSelectGoodOrPriceVisibleRangeActivity.class.getSimpleName();
	private LinearLayout selectGoodOrPriceVisibleRangeAllClientLL;
	private ImageView selectGoodOrPriceVisibleRangeAllClientIv;
	private LinearLayout selectGoodOrPriceVisibleRangeNoAllClientLL;
	private ImageView selectGoodOrPriceVisibleRangeNoAllClientIv;
	private ListView selectedSisibleRangeClientLv;
	
	private LinearLayout selectGoodOrPriceCoreWholesaleAllClientLL;
	private ImageView selectGoodOrPriceCoreWholesaleAllClientIv;
	private LinearLayout selectGoodOrPriceRegularWholesaleAllClientLL;
	private ImageView selectGoodOrPriceRegularWholesaleAllClientIv;
	private LinearLayout selectGoodOrPriceUnbankedAllClientLL;
	private ImageView selectGoodOrPriceUnbankedAllClientIv;
	
	// 可见范围选择的客户
	private ArrayList<DPSelectClientVisibleRangeModel> selectClientVisibleRangeList;
	// 全部客户组
	private ArrayList<DPSelectClientVisibleRangeModel> groupsList;
	
	// 默认选择可见范围  开放
	private String selectedPriceVisibleRange = "open";
	
	/**
	 * Bound to groupsList; it stays null until groups are loaded, and updateSelectedItem checks
	 * for that before it clears anything.
	 */
	private DPAddGoodsSelectVisibleRangeAdapter goodsSelectVisibleRangeAdapter;
	
	/**
	 * Raw response text read from the per-login cache file; it is parsed only when it has at least
	 * 10 characters.
	 */
	private String clientgroupListStr;
	
	/**
	 * Comma-joined names of the flagged groups, built when the screen is left.
	 */
	private String visibleRangeClientName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.select_visible_range));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
		}
		// Can be null if the caller sent no mode; then none of the three marking branches below
		// runs and no icon is changed here.
		selectedPriceVisibleRange = getIntent().getStringExtra("selectedPriceRange");
		// Previously chosen groups; an empty list replaces null so the later loops and size checks
		// can use it directly.
		selectClientVisibleRangeList = getIntent().getParcelableArrayListExtra("groupsList");
		if (selectClientVisibleRangeList == null) {
			selectClientVisibleRangeList = new ArrayList<DPSelectClientVisibleRangeModel>();
		}
		// The layout must be set before initUi looks up views, and initUi must run before
		// initClientGroupInfo because the latter sets the adapter on the ListView.
		setContentView(R.layout.activity_select_good_or_price_visible_range);
		initUi();
		// On a cache hit groupsList is filled right here, so the groups-mode marking below can
		// flag it; on the network path groupsList is still null here and onSuccess does the
		// marking instead.
		initClientGroupInfo();
		// 标记 (开放)
		if("open".equals(selectedPriceVisibleRange)){
			selectGoodOrPriceVisibleRangeAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_selecteds));
			selectGoodOrPriceVisibleRangeNoAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_not_selected));
		}
		// 标记 (客户组)
		else if("groups".equals(selectedPriceVisibleRange)){
			if (groupsList != null) {
				for (int i = 0; i < selectClientVisibleRangeList.size(); i++) {
					for (int j = 0; j < groupsList.size(); j++) {
						// Groups are matched by groupId, so chosen entries that are not the same
						// objects as the loaded ones still get flagged.
						if (groupsList.get(j).getGroupId().equals(selectClientVisibleRangeList.get(i).getGroupId())) {
							groupsList.get(j).setSelectVisibleRangeClient(true);
						}
					}
				}
			}
			// In groups mode neither the open icon nor the block icon is checked; the flagged list
			// rows show the choice.
			selectGoodOrPriceVisibleRangeNoAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_not_selected));
			selectGoodOrPriceVisibleRangeAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_not_selected));
		}
		//  标记 (屏蔽)
		else if("block".equals(selectedPriceVisibleRange)){
			selectGoodOrPriceVisibleRangeAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_not_selected));
			selectGoodOrPriceVisibleRangeNoAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_selecteds));
		}
	}

	/**
	 * Both option rows send their clicks to onClick, and taps on list rows toggle single groups.
	 */
	private void initUi() {
		selectGoodOrPriceVisibleRangeAllClientLL = (LinearLayout) findViewById(R.id.activity_select_good_or_price_visible_range_all_client_ll);
		selectGoodOrPriceVisibleRangeAllClientIv = (ImageView) findViewById(R.id.activity_select_good_or_price_visible_range_all_client_iv);
		selectGoodOrPriceVisibleRangeNoAllClientLL = (LinearLayout) findViewById(R.id.activity_select_good_or_price_no_visible_range_all_client_ll);
		selectGoodOrPriceVisibleRangeNoAllClientIv = (ImageView) findViewById(R.id.activity_select_good_or_price_no_visible_range_all_client_iv);
		selectedSisibleRangeClientLv = (ListView) findViewById(R.id.selected_visible_range_client_lv);
		selectGoodOrPriceVisibleRangeAllClientLL.setOnClickListener(this);
		selectGoodOrPriceVisibleRangeNoAllClientLL.setOnClickListener(this);
		selectedSisibleRangeClientLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any tap on a group switches the mode to groups; case 1 only sets the string, so
				// the two icons are cleared by hand on the next lines.
				updateSelectedItem(1);
				selectGoodOrPriceVisibleRangeAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_not_selected));
				selectGoodOrPriceVisibleRangeNoAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_not_selected));
				boolean selectOld = false;
				// Toggle: an unflagged row is added unless its groupId is already in the chosen
				// list, and a flagged row has every entry with its groupId removed.
				if (!groupsList.get(position).isSelectVisibleRangeClient()) {
					for (int i = 0; i < selectClientVisibleRangeList.size(); i++) {
						if (selectClientVisibleRangeList.get(i).getGroupId().equals(groupsList.get(position).getGroupId())) {
							selectOld = true;
						}
					}
					if (!selectOld) {
						selectClientVisibleRangeList.add(groupsList.get(position));
					}
				}
				else{
					for (int i = 0; i < selectClientVisibleRangeList.size(); i++) {
						if (selectClientVisibleRangeList.get(i).getGroupId().equals(groupsList.get(position).getGroupId())) {
							selectClientVisibleRangeList.remove(i);
						}
					}
				}
				// All flags are then rebuilt from the chosen list, so the rows always match
				// selectClientVisibleRangeList; e.g. with {A} chosen, tapping B gives {A,B} and
				// flags A and B only.
				for (int i = 0; i < groupsList.size(); i++) {
					groupsList.get(i).setSelectVisibleRangeClient(false);
				}
				for (int i = 0; i < selectClientVisibleRangeList.size(); i++) {
					for (int j = 0; j < groupsList.size(); j++) {
						if (groupsList.get(j).getGroupId().equals(selectClientVisibleRangeList.get(i).getGroupId())) {
							groupsList.get(j).setSelectVisibleRangeClient(true);
						}
					}
				}
				// Deselecting the last group falls back to open mode, which also checks the open
				// icon.
				if (selectClientVisibleRangeList.size() == 0) {
					updateSelectedItem(0);
				}
				goodsSelectVisibleRangeAdapter.notifyDataSetChanged();
				
			}
		});
	}
	
	/**
	 * Maps 0 to open, 1 to groups and 2 to block. Cases 0 and 2 set both icons, empty the chosen
	 * list and clear every flag; case 1 changes only the mode string.
	 */
	private void updateSelectedItem(int item){
		switch (item) {
		case 0:
			selectedPriceVisibleRange = "open";
			selectGoodOrPriceVisibleRangeAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_selecteds));
			selectGoodOrPriceVisibleRangeNoAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_not_selected));
			// Before the groups load the adapter is null, so the chosen list is kept and nothing
			// is redrawn.
			if (selectClientVisibleRangeList != null && goodsSelectVisibleRangeAdapter != null) {
				selectClientVisibleRangeList.clear();
				if (groupsList != null) {
					for (int i = 0; i < groupsList.size(); i++) {
						if (selectClientVisibleRangeList.size() == 0) {
							groupsList.get(i).setSelectVisibleRangeClient(false);
						}
					}
				}
				// Redraws the list so no row stays checked after the chosen groups are dropped.
				goodsSelectVisibleRangeAdapter.notifyDataSetChanged();
			}
			break;
		case 1:
			selectedPriceVisibleRange = "groups";
			break;
		case 2:
			selectedPriceVisibleRange = "block";
			selectGoodOrPriceVisibleRangeAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_not_selected));
			selectGoodOrPriceVisibleRangeNoAllClientIv.setImageDrawable(getResources().getDrawable(R.drawable.select_visible_range_selecteds));
			if (selectClientVisibleRangeList != null && goodsSelectVisibleRangeAdapter != null) {
				selectClientVisibleRangeList.clear();
				if (groupsList != null) {
					for (int i = 0; i < groupsList.size(); i++) {
						if (selectClientVisibleRangeList.size() == 0) {
							groupsList.get(i).setSelectVisibleRangeClient(false);
						}
					}
				}
				goodsSelectVisibleRangeAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The all-clients row selects open mode, and the other row selects block mode.
		switch (v.getId()) {
		case R.id.activity_select_good_or_price_visible_range_all_client_ll:
				updateSelectedItem(0);
			break;
		case R.id.activity_select_good_or_price_no_visible_range_all_client_ll:
			updateSelectedItem(2);
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the toolbar home arrow is handled here; other items go to the parent.
		if(item.getItemId() == android.R.id.home){
			if (groupsList != null) {
				for (int i = 0; i < groupsList.size(); i++) {
					// Names are taken from the flagged rows, so they follow the same order as the
					// loaded group list.
					if (groupsList.get(i).isSelectVisibleRangeClient()) {
						visibleRangeClientName += groupsList.get(i).getGroupName()+",";
					}
				}
				// Drops the trailing comma, e.g. "A,B," becomes "A,B"; an empty string is left
				// unchanged.
				if (visibleRangeClientName.length() > 0) {
					visibleRangeClientName = visibleRangeClientName.substring(0, visibleRangeClientName.length() - 1);
				}
			}
			Intent intent = new Intent();
			intent.putExtra("selectedPriceRange", selectedPriceVisibleRange);
			// The chosen list and the names are attached only when at least one group is chosen,
			// so in open or block mode the caller receives just the mode.
			if (selectClientVisibleRangeList != null && selectClientVisibleRangeList.size() != 0) {
				intent.putParcelableArrayListExtra("selectClientVisibleRangeList", selectClientVisibleRangeList);
				intent.putExtra("visibleRangeClientName", visibleRangeClientName);
			}
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * The cache file name is the stored login name plus a fixed suffix, which gives each login its
	 * own copy. A failed read, or contents shorter than 10 characters, leads to a network request
	 * instead.
	 */
	private void initClientGroupInfo() {
        boolean isRead = false;
        try {
            clientgroupListStr = DPCommonMethod.readFile(DPSharedPreferences.getInstance(this)
                    .getStringDefaultValue("login_name") + "client_group_goods_visible_range", this);
        } catch (IOException e) {
            // Setting isRead sends control to the network branch below.
            isRead = true;
            DPLog.d("DPGoodsTypeCount", e.toString());
        }
        if (!isRead && clientgroupListStr != null && clientgroupListStr.length() >= 10) {

            DPSelecteVisibleRangeClientResponse groupResponse = new DPSelecteVisibleRangeClientResponse(
                    clientgroupListStr);
            // The list is filled and bound only when DPBaseResponse.differentResponse accepts the
            // parsed reply.
            if (groupResponse != null && DPBaseResponse.differentResponse(groupResponse, this)) {

                // The parsed groups are copied into this activity's own list, which is created on
                // first use and emptied and refilled after that.
                if (groupsList == null) {
                	groupsList = new ArrayList<DPSelectClientVisibleRangeModel>();
                	groupsList.addAll(groupResponse.getClientVisibleRangeList());
                } else {
                	groupsList.clear();
                	groupsList.addAll(groupResponse.getClientVisibleRangeList());
                }
                goodsSelectVisibleRangeAdapter = new DPAddGoodsSelectVisibleRangeAdapter(this, groupsList);
                selectedSisibleRangeClientLv.setAdapter(goodsSelectVisibleRangeAdapter);
            }

        } else {
            getShopGroupsMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                    DPResourceUtil.getDateFormatString(new Date()));
        }

    }
	
	/**
	 * Each parameter goes into the request params and also, as a "key=value" string, into
	 * arrayMD5, which is passed to DPHttpUtils with them; keep the two in step when adding a
	 * parameter.
	 */
	private void getShopGroupsMethod(String Token, String TimeStamp) {
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams DPAjaxParams = new AjaxParams();
        DPAjaxParams.put("cmd", "getShopGroups");
        arrayMD5.add("cmd=getShopGroups");

        DPAjaxParams.put("token", Token);
        arrayMD5.add("token=" + Token);
        DPAjaxParams.put("timeStamp", TimeStamp);
        arrayMD5.add("timeStamp=" + TimeStamp);

        // The reply is requested as json, and the callback runs later, after onCreate has
        // returned.
        DPHttpUtils.getResponseContent(arrayMD5, "json", DPAjaxParams, new AjaxCallBack<String>() {
            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            @Override
            public int getRate() {
                return super.getRate();
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure only a toast is shown; the list stays without an adapter and no
                // groups can be chosen.
                super.onFailure(t, errorNo, strMsg);
                DPUIUtils.getInstance().showToast(DPSelectGoodOrPriceVisibleRangeActivity.this, R.string.http_error_service_client);

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                  DPLog.d(TAG, result);
                DPSelecteVisibleRangeClientResponse groupResponse = new DPSelecteVisibleRangeClientResponse(result);
                if (groupResponse != null && DPBaseResponse.differentResponse(groupResponse, DPSelectGoodOrPriceVisibleRangeActivity.this)) {

                    // The reply is cached before it is used, so the next visit for this login
                    // reads the file instead of calling the server; a failed write is only printed
                    // and the list is still shown.
                    try {
                        DPCommonMethod.writeFile(DPSharedPreferences.getInstance(DPSelectGoodOrPriceVisibleRangeActivity.this)
                                .getStringDefaultValue("login_name") + "client_group_goods_visible_range", result,
                                DPSelectGoodOrPriceVisibleRangeActivity.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Replaces the list reference with the response list, flags the chosen
                    // groups by groupId in groups mode, and rebinds a new adapter.
                    groupsList = groupResponse.getClientVisibleRangeList();
                    // Flags are set only in groups mode, because in open and block modes the
                    // chosen list carries no selection to show.
                    if ("groups".equals(selectedPriceVisibleRange) && groupsList != null) {
                        for (int i = 0; i < selectClientVisibleRangeList.size(); i++) {
                            for (int j = 0; j < groupsList.size(); j++) {
                                if (groupsList.get(j).getGroupId().equals(selectClientVisibleRangeList.get(i).getGroupId())) {
                                    groupsList.get(j).setSelectVisibleRangeClient(true);
                                }
                            }
                        }
                    }
                    // A new adapter is needed because groupsList now refers to a different list
                    // object from any earlier adapter's.
                    goodsSelectVisibleRangeAdapter = new DPAddGoodsSelectVisibleRangeAdapter(DPSelectGoodOrPriceVisibleRangeActivity.this, groupsList);
                    selectedSisibleRangeClientLv.setAdapter(goodsSelectVisibleRangeAdapter);
                }
            }
        });
    }

	/**
	 * Handles the hardware back key like the home arrow, so both exits return the choice with
	 * RESULT_OK.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys keep their normal handling in the parent class.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (groupsList != null) {
				for (int i = 0; i < groupsList.size(); i++) {
					if (groupsList.get(i).isSelectVisibleRangeClient()) {
						visibleRangeClientName += groupsList.get(i).getGroupName()+",";
					}
				}
				if (visibleRangeClientName.length() > 0) {
					visibleRangeClientName = visibleRangeClientName.substring(0, visibleRangeClientName.length() - 1);
				}
			}
			Intent intent = new Intent();
			intent.putExtra("selectedPriceRange", selectedPriceVisibleRange);
			// The chosen groups are attached only when there are any.
			if (selectClientVisibleRangeList != null && selectClientVisibleRangeList.size() != 0) {
				intent.putParcelableArrayListExtra("selectClientVisibleRangeList", selectClientVisibleRangeList);
			}
			// Unlike the home arrow, this exit always attaches the names, so the caller gets an
			// empty string when no group is flagged.
			intent.putExtra("visibleRangeClientName", visibleRangeClientName);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
