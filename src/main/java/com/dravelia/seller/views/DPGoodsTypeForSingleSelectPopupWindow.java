/*
 * The same goods-type drop-down popup, built for DPSelectGoodsForSingleGoodsMessageActivity. The
 * constructor inflates and sizes a screen-wide window that closes on a tap of its backdrop or
 * outside it, and initUI fills the list from the caller's typeDataList. A pick closes the popup,
 * marks only that type as selected, flags in the activity that a type was chosen, resets paging
 * and reloads goods. The click handler casts the activity to that class, so no other activity may
 * be passed in.
 */
package com.dravelia.seller.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPSelectGoodsForSingleGoodsMessageActivity;
import com.dravelia.seller.adapter.DPGoodsSelectTypeListAdapter;
import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;
import com.dravelia.seller.utils.DPCommonMethod;

import java.util.ArrayList;

/**
 * 商品弹出框--单个商品发送
 */
public class DPGoodsTypeForSingleSelectPopupWindow extends PopupWindow {

	private View contentView;

	private ListView dataSelectList;

	private Activity activity;

	private ArrayList<DPGoodsTypeCountModel> typeDataList;

	private DPGoodsSelectTypeListAdapter selectTypeAdapter;

	/**
	 * 获取屏幕尺寸,以供弹出效果处理（弹出位置、弹出大小等）
	 */
	public DPGoodsTypeForSingleSelectPopupWindow(Activity activity, ArrayList<DPGoodsTypeCountModel> typeDataList) {
		// The view is inflated with no parent because it becomes the popup's whole content.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_for_select_goods, null);
		this.activity = activity;
		this.typeDataList = typeDataList;
		// 获取屏幕的高、宽
		activity.getWindowManager().getDefaultDisplay().getHeight();
		// The width is the display width in pixels, so the popup spans the screen, and the height
		// is set to FILL_PARENT below.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的宽和高
		this.setContentView(contentView);
		/* 设置弹出窗体的宽 */
		this.setWidth(width);
		/* 设置弹出窗体的高 */
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		/* 设置弹出窗体可点击 */
		this.setFocusable(true);
		// Being focusable and outside-touchable, together with the transparent background set
		// below, lets the back key and touches outside close the popup.
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置popWin的TouchListener,处理弹出窗体的弹出和退出动作
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 退出时销毁弹出窗体
				DPGoodsTypeForSingleSelectPopupWindow.this.dismiss();
			}
		});
		// This runs last because it looks up views inside contentView and needs activity and
		// typeDataList already assigned.
		initUI();
	}

	private void initUI() {
		dataSelectList = (ListView) contentView.findViewById(R.id.goods_type_for_select_lv);
		selectTypeAdapter = new DPGoodsSelectTypeListAdapter(activity);
		dataSelectList.setAdapter(selectTypeAdapter);
		selectTypeAdapter.setDataList(typeDataList);
		selectTypeAdapter.notifyDataSetChanged();
		// typeDataList is the caller's own list, so the setSelected changes made here are also
		// seen by the activity.
		dataSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping position 1 of three types leaves only item 1 selected. Unlike the
				// multi-goods popup, this also sets the activity's isTypeSelect to true. It then
				// resets currentPage to 1 and clears goodsDataList before getGoodsData, so the new
				// type's goods start from page one.
				dismiss();
				// 遍历修改选中状态
				for (int j = 0; j < typeDataList.size(); j++) {
					// 找到选中项
					if (j == position) {
						// 选中
						typeDataList.get(j).setSelected(true);
					} else {
						// 非选中
						typeDataList.get(j).setSelected(false);
					}
				}
				((DPSelectGoodsForSingleGoodsMessageActivity)activity).currentselectPostion = position;
				((DPSelectGoodsForSingleGoodsMessageActivity)activity).isTypeSelect = true;
				((DPSelectGoodsForSingleGoodsMessageActivity)activity).goodsCurrentType = typeDataList.get(position).getGoodsTypeId();
				((DPSelectGoodsForSingleGoodsMessageActivity)activity).currentPage = 1;
				((DPSelectGoodsForSingleGoodsMessageActivity)activity).goodsDataList.clear();
				((DPSelectGoodsForSingleGoodsMessageActivity)activity).showPopWindowMiddle(typeDataList.get(position).getGoodsTypeName());
				((DPSelectGoodsForSingleGoodsMessageActivity)activity).getGoodsData();
			}

		});

	}

	/**
	 * 显示弹出式窗口
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// The popup is anchored below parent and shifted right by the raw layout width value,
		// which is negative for MATCH_PARENT or WRAP_CONTENT. The downward shift comes from
		// DPCommonMethod.dip2px applied to 10.0F.
		this.showAsDropDown(parent, parent.getLayoutParams().width, DPCommonMethod.dip2px(activity, 10.0F));
	}
}
