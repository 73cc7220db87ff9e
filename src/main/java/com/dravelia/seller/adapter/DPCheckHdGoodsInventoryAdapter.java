/*
 * Shows stock per colour for a goods item. Each row names a colour and its total piece count
 * across sizes, and beneath that one dynamically built line per size with that size's count.
 * setDataList stores a shallow copy of the given list and refreshes the list. getView binds a row
 * through a ViewHolder kept in the view tag, uses sizeCountDate for the total, and calls
 * checkInventorySizeAndCountContainer to rebuild the size lines from scratch. The colorDateModel
 * field is overwritten on every getView call, so it only holds the model of the row bound last.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPSkuColorDateModel;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPStringFormatUtils;

import java.util.ArrayList;

public class DPCheckHdGoodsInventoryAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DPSkuColorDateModel> hdGoodsSkuLists;
	private DPSkuColorDateModel colorDateModel;

	public DPCheckHdGoodsInventoryAdapter(Context context) {
		mContext = context;
	}

	/**
	 * A null argument is ignored and keeps the previous data. Otherwise ArrayList.clone copies the
	 * list but shares the model objects, so adds or removes on the caller's list do not reach the
	 * adapter while edits to the models do.
	 */
	public void setDataList(final ArrayList<DPSkuColorDateModel> hdGoodSkuLists) {
		if (hdGoodSkuLists != null) {
			this.hdGoodsSkuLists = (ArrayList<DPSkuColorDateModel>) hdGoodSkuLists
					.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return hdGoodsSkuLists != null ? hdGoodsSkuLists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return hdGoodsSkuLists != null ? hdGoodsSkuLists.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.check_hd_goods_inventory_item, null);
			viewHolder.checkInventoryColorTv = (TextView) convertView
					.findViewById(R.id.check_inventory_color_tv);
			viewHolder.checkInventoryColorCountTv = (TextView) convertView
					.findViewById(R.id.check_inventory_color_count_tv);
			viewHolder.checkInventorySizeLl = (LinearLayout) convertView
					.findViewById(R.id.check_inventory_size_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		colorDateModel = hdGoodsSkuLists.get(position);
		if (hdGoodsSkuLists != null) {
			viewHolder.checkInventoryColorTv
					.setText(colorDateModel.getColor());
			// Shown as the total plus " 件"; sizes with 3, 2 and 5 pieces give "10 件".
			viewHolder.checkInventoryColorCountTv.setText(
					sizeCountDate(colorDateModel.getColorDateLists()) + " 件");
			checkInventorySizeAndCountContainer(viewHolder,
					colorDateModel.getColorDateLists());
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView checkInventoryColorTv, checkInventoryColorCountTv;
		public LinearLayout checkInventorySizeLl;
	}

	/**
	 * Adds the skuCount of every size in order; an empty list gives 0.
	 */
	private int sizeCountDate(final ArrayList<DPGoodsSkuModel> sizeCountList) {
		int numDate = 0;
		for (int i = 0; i < sizeCountList.size(); i++) {
			numDate = numDate + sizeCountList.get(i).getSkuCount();
		}
		return numDate;
	}

	/**
	 * 
	 * 动态改变尺码数量的布局
	 * 
	 */
	private void checkInventorySizeAndCountContainer(
			ViewHolder hdGoodsViewHolder,
			final ArrayList<DPGoodsSkuModel> sizeCountListData) {
		// Clearing first is required because this container belongs to a possibly recycled row.
		// Without it, the previous position's size lines would stay and the new ones would be
		// appended after them.
		hdGoodsViewHolder.checkInventorySizeLl.removeAllViews();
		TextView goodsNumText = null;// 商品尺码
		TextView recipesCountText = null;// 商品尺码数量
		for (int index = 0; index < sizeCountListData.size(); index++) {
			// Each size gets its own horizontal line on a light grey background, with a bottom
			// padding of 5dp converted to pixels by dip2px.
			LinearLayout ll = new LinearLayout(mContext);
			ll.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setBackgroundColor(Color.parseColor("#f7f7f7"));
			ll.setLayoutParams(params);
			ll.setPadding(
					DPCommonMethod.dip2px(mContext, 0),
					DPCommonMethod.dip2px(mContext, 0),
					DPCommonMethod.dip2px(mContext, 0),
					DPCommonMethod.dip2px(mContext, 5));
			ll.setOrientation(LinearLayout.HORIZONTAL);// 横向
			ll.setGravity(Gravity.CENTER_VERTICAL);
			// 代表商品尺码的textview
			goodsNumText = new TextView(mContext);
			LinearLayout.LayoutParams goodsNumTextLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Both text views get weight 1, so the size label and the count share the line's width
			// equally. The leftMargin of 10 is in raw pixels, since LayoutParams margins are pixel
			// values.
			goodsNumTextLp.weight = 1;
			goodsNumTextLp.leftMargin = 10;
			goodsNumText.setLayoutParams(goodsNumTextLp);
			goodsNumText.setText(sizeCountListData.get(index).getSkuSize());
			goodsNumText.setTextColor(Color.parseColor("#000000"));
			goodsNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			ll.addView(goodsNumText);
			// 代表商品的尺码数量textview
			recipesCountText = new TextView(mContext);
			LinearLayout.LayoutParams recipesCountTextLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			recipesCountTextLp.weight = 1;
			recipesCountText.setLayoutParams(recipesCountTextLp);
			// For a count of 3 this builds "x  3 件". DPStringFormatUtils receives the text, the
			// substring "x" and a colour resource, and the result of its fillColor becomes the
			// displayed text.
			String converSkuCount = "x  "+ sizeCountListData.get(index).getSkuCount()+" 件";
			DPStringFormatUtils formatSkuCount = new DPStringFormatUtils(
					mContext, converSkuCount, "x",
					R.color.good_edit_goods_inventory_check).fillColor();
			recipesCountText.setText(formatSkuCount.getResult());
			recipesCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// Kept to one line and centred horizontally within its half of the size line.
			recipesCountText.setSingleLine(true);
			recipesCountText.setGravity(Gravity.CENTER_HORIZONTAL);
			recipesCountText.setTextColor(Color.parseColor("#000000"));
			ll.addView(recipesCountText);
			hdGoodsViewHolder.checkInventorySizeLl.addView(ll);
		}
	}
}
