/*
 * Binds a list of goods models to list rows showing image, description or name, goods number,
 * price, inventory, sold count and action buttons. setDataList stores a copy of the caller's list
 * and redraws, and getView fills recycled rows through a ViewHolder tag. The outside flags
 * isDeposit, isGoodsSearchResult and isFromSearch pick which buttons show and which screen
 * receives an edit or manage result. Every click handler acts only while isFirst is false and then
 * sets it true, so one click blocks the others; in this class only setFirst can clear it. getView
 * and the handlers also share the goodsItem field.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPEditGoodsActivity;
import com.dravelia.seller.activity.goods.DPGoodsListManagerFloatLayer;
import com.dravelia.seller.activity.goods.DPGoodsSearchActivity;
import com.dravelia.seller.activity.goods.DPGoodsTwoDimentionCodeActivity;
import com.dravelia.seller.activity.workbench.DPTrustGoodsListActivity;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.fragment.DPGoodsFragment;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPResourceUtil;

import java.util.ArrayList;

public class DPTrustGoodsListViewAdapter extends BaseAdapter {
	/**
	 * Decoded once in the constructor and used for three cases: the loading image, the failure
	 * image, and the image for goods that have no image URL.
	 */
	private Bitmap defaultBitmap = null;
	private boolean isDeposit = false;
	/**
	 * Gate shared by all three click handlers: a handler navigates only while this is false and
	 * sets it true when it does.
	 */
	private boolean isFirst = false;
	private boolean isGoodsSearchResult = false;
	private boolean isFromSearch;
	/**
	 * Scratch field that each getView call and each click overwrites, so it holds whichever row
	 * was bound or clicked last, not a value for any one row.
	 */
	private DPGoodsModel goodsItem;
	private Context mContext;
	/**
	 * Set by the share handlers to the clicked position minus one; for example, a click on row 3
	 * stores 2.
	 */
	private int goodsModelTomanagePositionInList;
	/**
	 * Shallow clone of the list given to setDataList, so later adds or removes on the caller's
	 * list do not show until setDataList is called again.
	 */
	private ArrayList<DPGoodsModel> goodsDataList;
	private ColorStateList goodsPriceTypeWholeSaleColor;
	private ColorStateList goodsPriceTypeRetailColor;
	public boolean isGoodsSearchResult() {
		return isGoodsSearchResult;
	}

	public void setGoodsSearchResult(boolean isGoodsSearchResult) {
		this.isGoodsSearchResult = isGoodsSearchResult;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public boolean isFromSearch() {
		return isFromSearch;
	}

	public void setFromSearch(boolean isFromSearch) {
		this.isFromSearch = isFromSearch;
	}

	public boolean isDeposit() {
		return isDeposit;
	}

	public void setDeposit(boolean isDeposit) {
		this.isDeposit = isDeposit;
	}

	/**
	 * A null argument is ignored: the previous list stays and no redraw is requested.
	 */
	public void setDataList(ArrayList<DPGoodsModel> dataList) {

		if (dataList != null) {
			goodsDataList = (ArrayList<DPGoodsModel>) dataList.clone();
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Decodes the default bitmap and reads both color lists once, so rows do not repeat that work;
	 * the context is also used to inflate rows, read strings and start activities.
	 */
	public DPTrustGoodsListViewAdapter(Context context) {
		mContext = context;
		defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.goods_images_bg);
		goodsPriceTypeWholeSaleColor = context.getResources().getColorStateList(R.color.goods_price_type_wholesale_color);
		goodsPriceTypeRetailColor =	context.getResources().getColorStateList(R.color.client_color_gray);
	}

	@Override
	public int getCount() {

		// Before any setDataList call the list is empty to the view, so no row is requested.
		if (goodsDataList != null) {
			return goodsDataList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Position -1 or a missing list gives null; any other out-of-range position throws from
		// ArrayList.get.
		if (goodsDataList == null || position == -1) {
			return null;
		}
		return goodsDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holds the views found once per inflated row; the holder is stored as the row's tag, so
	 * recycled rows skip findViewById.
	 */
	public final class ViewHolder{
		public ImageView headimageIv;
		public TextView goodsDescTv;
		public TextView goodsNoTv;
		public TextView goodsInventoryTv;
		public LinearLayout goodsShareTv;
		public LinearLayout goodsTwoDimentionTv;
		public LinearLayout goodsEditTv;
		public TextView goodspriceTv;
		public TextView goodsSaledNum;
		public View goodsListviewView;
		public ImageView headimageIvFrame;
		public ImageView goodsIsHdGoodIv;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		final ViewHolder holder;
		final int currentPosition = position;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_goods_trust_listview, null);
			holder.headimageIv = (ImageView) convertView.findViewById(R.id.goods_listview_headimage);
			holder.goodsDescTv = (TextView) convertView.findViewById(R.id.goods_listview_goodsname);
			holder.goodsNoTv = (TextView) convertView.findViewById(R.id.goods_listview_goodsno_tv);			
			holder.goodsInventoryTv = (TextView) convertView.findViewById(R.id.inventory_tv);
			holder.goodsShareTv = (LinearLayout) convertView.findViewById(R.id.goods_listview_goodsshare_ll);
			holder.goodsTwoDimentionTv = (LinearLayout) convertView.findViewById(R.id.goods_listview_twodimention_ll);
			holder.goodsEditTv = (LinearLayout) convertView.findViewById(R.id.goods_listview_edit_ll);
			holder.goodspriceTv=(TextView)convertView.findViewById(R.id.goods_listview_goodsprice);
			holder.goodsSaledNum = (TextView)convertView.findViewById(R.id.goods_listview_saled_num_tv);
			holder.goodsListviewView = convertView.findViewById(R.id.goods_listview_view);
			holder.headimageIvFrame = (ImageView) convertView.findViewById(R.id.goods_listview_headimage_frame);
			holder.goodsIsHdGoodIv = (ImageView)convertView.findViewById(R.id.goods_search_listview_is_hd_good_iv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.headimageIv.setScaleType(ImageView.ScaleType.FIT_XY);
		// goodsDataList is read here before the null check below, so setDataList must have
		// supplied a list before rows are drawn.
		goodsItem = goodsDataList.get(position);
		goodsItem.getInventory();
		if (goodsDataList != null) {
		     // Shows the first image URL through FinalBitmap, with the default bitmap both while
		     // loading and on failure; goods without URLs get the default bitmap directly.
		     if ((goodsItem != null)
						&& (goodsItem.getImagesUrls() != null)
						&& (goodsItem.getImagesUrls().size() > 0)) {
					FinalBitmap.create(mContext).display(holder.headimageIv,
						    goodsItem.getImagesUrls().get(0)
									.getImgUrl(), defaultBitmap,defaultBitmap);
				} else {
					holder.headimageIv.setImageBitmap(defaultBitmap);
				}
			// A null or empty description falls back to the goods name.
			if ((goodsItem.getGoodDesc() == null)
					|| (goodsItem.getGoodDesc().equals(""))) {
				holder.goodsDescTv.setText(goodsItem.getGoodName());
			} else {
				holder.goodsDescTv.setText(goodsItem.getGoodDesc());
			}
			holder.goodsNoTv.setText(DPResourceUtil.getString(mContext,
						R.string.goods_No)
						+ goodsItem.getGoodNo());
			// The indicator shows only when getIsHdGoods returns 0 and is hidden for any other
			// value.
			if(goodsItem.getIsHdGoods()==0){
				holder.goodsIsHdGoodIv.setVisibility(View.VISIBLE);
			} else {
				holder.goodsIsHdGoodIv.setVisibility(View.GONE);
			}
			if (!"wholesale".equals(goodsItem
					.getGoodsPriceType())) {
				holder.goodspriceTv.setText("￥"
						+ DPResourceUtil.getDeciDouble(goodsItem
								.getPrice()));
			}
			// This sets the price text for every price type: the yuan sign plus the value
			// formatted by getDeciDouble.
			holder.goodspriceTv.setText("￥" + DPResourceUtil.getDeciDouble(goodsItem.getPrice()));
			holder.goodsInventoryTv.setText(DPResourceUtil.getString(mContext,
						R.string.goods_Inventory)
						+ goodsItem.getInventory());
			// A null or blank sold count shows as 0; for example, "  " displays the label followed
			// by ":0".
			if(goodsItem.getGoodsSaledNum() == null || goodsItem.getGoodsSaledNum().trim().length() == 0){
				holder.goodsSaledNum.setText(DPResourceUtil.getString(mContext,R.string.sale_num)+":"+0);
			}else{
				holder.goodsSaledNum.setText(DPResourceUtil.getString(mContext,R.string.sale_num)+":"+goodsItem.getGoodsSaledNum());
			}
			// Either deposit mode or search-result mode hides the edit button.
			if (isDeposit)
				holder.goodsEditTv.setVisibility(View.GONE);
			if (isGoodsSearchResult)
				holder.goodsEditTv.setVisibility(View.GONE);
			//若商品为下架状态，没有分享按钮，否则有分享按钮
			if (goodsItem.getStatus().equals("已下架")) {
				holder.goodsShareTv.setVisibility(View.GONE);
				// The divider view follows the share button's visibility.
				holder.goodsListviewView.setVisibility(View.GONE);
			} else {
				holder.goodsShareTv.setVisibility(View.VISIBLE);
				holder.goodsListviewView.setVisibility(View.VISIBLE);
			}
			// Each handler reads the item again at the captured currentPosition, because by click
			// time goodsItem may hold a different row.
			holder.goodsEditTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						if(!isFirst){
							isFirst = true;
							Intent intent = new Intent(mContext,
									DPEditGoodsActivity.class);
							//whereFrom值标志跳转过去的
							goodsItem = goodsDataList.get(currentPosition);
							intent.putExtra("goodsId", goodsItem.getGoodId());
							intent.putExtra("whereFrom", "editGoods");
							// The edit result goes back to the search activity when the list came
							// from search, or else to the goods fragment, through their static
							// references.
							if (isFromSearch)
								DPGoodsSearchActivity.searchActivity.startActivityForResult(
										intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS);
							else
								DPGoodsFragment.fragment.startActivityForResult(
										intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS);
						}
				}
			});
			// In deposit mode the share button opens the manage layer tagged "depositStock", and
			// the trust goods list activity receives the result.
			if(isDeposit){
				holder.goodsShareTv.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(!isFirst){
							isFirst = true;
							if(goodsDataList != null){
								Intent intent = new Intent(
										mContext,DPGoodsListManagerFloatLayer.class);
								goodsItem = goodsDataList.get(currentPosition);
								goodsModelTomanagePositionInList = currentPosition - 1;
								intent.putExtra("goodsModel", goodsItem);
								intent.putExtra("whereFrom", "depositStock");
								DPTrustGoodsListActivity.activity.startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);
							} 

						}

					}
				});
			}else{
				// Outside deposit mode the manage layer is tagged "selfStock", and the search
				// activity or the goods fragment receives the result, depending on isFromSearch.
				holder.goodsShareTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!isFirst){
							isFirst = true;
							Intent intent = new Intent(mContext,
									DPGoodsListManagerFloatLayer.class);
							goodsItem = goodsDataList.get(currentPosition);
							goodsModelTomanagePositionInList = currentPosition - 1;
							intent.putExtra("goodsModel", goodsItem);
							intent.putExtra("whereFrom", "selfStock");
							if (isFromSearch){
								DPGoodsSearchActivity.searchActivity.startActivityForResult(
										intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);
							}

							else
								DPGoodsFragment.fragment.startActivityForResult(
										intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_MANAGE_LAYOUT);
						}

					}
				});
			}
			// The QR code screen is opened with plain startActivity, so no result comes back here;
			// only the item's QR code URL is passed.
			holder.goodsTwoDimentionTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						if(!isFirst){
							isFirst = true;
							Intent intent = new Intent(mContext,
									DPGoodsTwoDimentionCodeActivity.class);
							goodsItem = goodsDataList.get(currentPosition);
							intent.putExtra("qrCode", goodsItem.getQrCodeURL());
							intent.putExtra("whereFrom", "selfStock");
							mContext.startActivity(intent);
						}
						}
			});
		}
		return convertView;

	}
	

}
