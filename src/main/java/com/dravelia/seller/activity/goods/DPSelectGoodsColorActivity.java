/*
 * Lets the user build a list of goods colors, each row a DPKeyValueModel whose key is the color
 * name and whose value is a list of DPGoodsSkuModel sizes. The activity and DPGoodsColorAdapter
 * share colorList through setData, and each change is followed by notifyDataSetChanged. The bottom
 * bar appends blank rows. Chosen sizes arrive in onActivityResult as a "listArr" of strings plus
 * the row "index". The save button runs checkColors and closes the screen only when every row
 * passes.
 */
package com.dravelia.seller.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.adapter.DPGoodsColorAdapter;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPKeyValueModel;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;

/**
 * 创建商品-选择商品颜色
 */
public class DPSelectGoodsColorActivity extends DPParentActivity {

	private ListView colorListView;
	private RelativeLayout bottomLayout;
	private DPGoodsColorAdapter colorAdapter;
	/**
	 * Size strings from the most recent size-selection result; replaced on each result.
	 */
	private ArrayList selectedSizes;
	/**
	 * One entry per color row: the key is the color name string and the value is a list of
	 * DPGoodsSkuModel.
	 */
	ArrayList colorList;

	/**
	 * 判断商品颜色尺码是否合法
	 */
	final boolean checkColors() {
		// Stops at the first failing row, showing one toast and returning false. It returns true
		// only when every row passes, which includes an empty list.
		boolean isLegal = false;
		for (int i = 0; i < colorList.size(); i++) {
			if (((DPKeyValueModel) colorList.get(i)).getKey() == null
					|| "".equals(((DPKeyValueModel) colorList.get(i)).getKey())) {
				DPUIUtils.getInstance().showToast(
						DPSelectGoodsColorActivity.this, "商品颜色不能为空");
				return isLegal;
			}
			// A color name of 11 characters fails here, while one of 10 passes.
			if (((String) ((DPKeyValueModel) colorList.get(i)).getKey())
					.length() > 10) {
				DPUIUtils.getInstance().showToast(
						DPSelectGoodsColorActivity.this, "商品颜色最多可输入10字");
				return isLegal;
			}
			ArrayList goodsSizeList = (ArrayList) ((DPKeyValueModel) colorList
					.get(i)).getValue();
			// Sizes are joined with commas, so sizes S and M give "S,M". The result is only tested
			// for emptiness, so a row with a null or empty size list fails.
			String temp = "";
			if (goodsSizeList != null && !goodsSizeList.isEmpty()) {
				for (DPGoodsSkuModel skuModel : (ArrayList<DPGoodsSkuModel>) goodsSizeList) {
					if (temp.equals("")) {
						temp = skuModel.getSkuSize();
						continue;
					}
					temp = (new StringBuilder(String.valueOf(temp)))
							.append(",").append(skuModel.getSkuSize())
							.toString();
				}
			}
			if (temp.equals("")) {
				DPUIUtils.getInstance().showToast(
						DPSelectGoodsColorActivity.this, "商品尺码不能为空");
				return isLegal;
			}
		}

		isLegal = true;
		return isLegal;
	}

	private void initViews() {
		bottomLayout = (RelativeLayout) findViewById(R.id.activity_dpselect_goods_color_for_add_or_edit_goods_bottom_rl);
		colorListView = (ListView) findViewById(R.id.activity_dpselect_goods_color_for_add_or_edit_goods_color_list_lv);
		bottomLayout
				.setOnClickListener(new DPSelectGoodsColorActivity.BottomAddClickListener());
	}

	private void initAdapter() {
		colorList = new ArrayList();
		if (colorList.size() == 0) {
			// The screen starts with one blank row whose value is null; checkColors treats that
			// null like an empty size list.
			DPKeyValueModel subModel = new DPKeyValueModel("", null);
			colorList.add(subModel);
		}
		colorAdapter = new DPGoodsColorAdapter(this);
		colorListView.setAdapter(colorAdapter);
		colorAdapter.setData(colorList);
		colorAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加一条商品颜色并滚动到该位置
	 */
	final void addColorItem() {
		DPKeyValueModel subModel = new DPKeyValueModel("", new ArrayList());
		colorList.add(subModel);
		// Records the index of the new last row for the adapter before the list scrolls to it.
		colorAdapter.setNewItemPosition(Integer.valueOf(colorList.size() - 1));
		colorAdapter.setData(colorList);
		colorAdapter.notifyDataSetChanged();
		colorListView.setSelection(colorListView.getAdapter().getCount() - 1);
	}

	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		final Bundle bundle;
		DPGoodsSkuModel skuModel;
		ArrayList skuSelectedModelArr;
		// Only results for the size-selection request code that carry data are handled.
		if ((resultCode == RESULT_OK) && (requestCode == DPConstants.GOODS_MODEL.FROM_ADD_GOODS_COLOR_TO_SELECT_SIZE) && data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				if (selectedSizes == null) {
					selectedSizes = new ArrayList();
				}
				selectedSizes = bundle.getStringArrayList("listArr");
				skuSelectedModelArr = new ArrayList();
				for (Object anArr : (ArrayList<?>) selectedSizes) {
					skuModel = new DPGoodsSkuModel();
					skuModel.setSkuSize((String) anArr);
					skuSelectedModelArr.add(skuModel);
				}
				// "index" picks the row the sizes belong to, and that row's previous size list is
				// replaced rather than merged.
				int tePosition = bundle.getInt("index");
				((DPKeyValueModel) colorAdapter.getData().get(tePosition))
						.setValue(skuSelectedModelArr);
				colorAdapter.notifyDataSetChanged();
			}
		}
	}

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(
					getResources().getString(R.string.app_back_forward));
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			// The save button is set up only when an action bar exists, so its listener is
			// attached only in that case.
			rightButtonAndRightViewModel(
					DPResourceUtil.getString(this, R.string.goods_color),
					R.string.save, false);
			rightTextBut.setOnClickListener(new DPSelectGoodsColorActivity.SaveClickListener());
		}
		setContentView(R.layout.activity_dpselect_goods_color_for_add_or_edit_goods);
		initViews();
		// Runs after initViews because it needs colorListView to be found first.
		initAdapter();
	}

	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean flag;
		// Home closes the screen without validating.
		if (item.getItemId() == android.R.id.home) {
			finish();
			flag = true;
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	class BottomAddClickListener implements View.OnClickListener {

		public void onClick(final View view) {
			addColorItem();
		}
	}

	/**
	 * 保存商品颜色，校验通过后关闭页面
	 */
	class SaveClickListener implements View.OnClickListener {

		public void onClick(final View view) {
			colorAdapter.getData();
			// On a failed check the screen stays open, and checkColors has already shown the
			// reason.
			if(checkColors())
				finish();
		}
	}

}
