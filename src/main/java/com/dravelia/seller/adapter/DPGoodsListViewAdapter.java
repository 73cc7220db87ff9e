/*
 * Fills a goods list with an image, a description (or the name when the description is empty), the
 * goods number, a wholesale or retail price label, the sales count and an edit button. Pressing
 * edit fetches the full goods record by id. While that request is pending, isFirst blocks further
 * presses. When the reply arrives, an editor screen is opened based on the new-goods flag and the
 * HD type. When isFromSearch is set, the editor is launched from
 * DPGoodsSearchActivity.searchActivity; otherwise it is launched from the context that hosts the
 * list.
 */
package com.dravelia.seller.adapter;

import android.app.Activity;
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
import com.dravelia.seller.activity.goods.DPAddGoodsActivity;
import com.dravelia.seller.activity.goods.DPEditGoodsActivity;
import com.dravelia.seller.activity.goods.DPEditHDGoodsActivity;
import com.dravelia.seller.activity.goods.DPGoodsList;
import com.dravelia.seller.activity.goods.DPGoodsSearchActivity;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.dataresponse.DPGoodsResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

public class DPGoodsListViewAdapter extends BaseAdapter {

	/**
	 * The default bitmap is decoded once and shared by every row as placeholder, loading image and
	 * error image.
	 */
	public DPGoodsListViewAdapter(Context pContext) {
		mContext = pContext;
		uiUtils = DPUIUtils.getInstance();
		defaultGoodsBitmap = BitmapFactory.decodeResource(
				pContext.getResources(), R.drawable.goods_images_bg);
		goodsPriceTypeWholeSaleColor = pContext.getResources()
				.getColorStateList(R.color.goods_price_type_wholesale_color);
		goodsPriceTypeRetailColor = pContext.getResources()
				.getColorStateList(R.color.client_color_gray);

	}

	private Context mContext;
	private ArrayList<DPGoodsModel> goodsDataList;
	private DPUIUtils uiUtils;
	private Bitmap defaultGoodsBitmap = null;
	private ColorStateList goodsPriceTypeWholeSaleColor;
	private ColorStateList goodsPriceTypeRetailColor;
	/**
	 * Holds the last row bound by getView and is reassigned before an editor launch; click
	 * handling reads the item from the list by position instead.
	 */
	private DPGoodsModel goodsItem;
	private boolean isDeposit = false;
	/**
	 * Picks the search activity as the launcher and makes replies arriving after that activity has
	 * closed open nothing.
	 */
	private boolean isFromSearch;
	private int goodsModelTomanagePositionInList;
	/**
	 * True from an edit press until the detail request succeeds or fails, so repeated presses in
	 * between send no second request.
	 */
	private boolean isFirst = false;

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
	 * A null argument is ignored and the previous list stays. Otherwise the reference is stored
	 * and the list redraws.
	 */
	public void setDataList(ArrayList<DPGoodsModel> datas) {
		if (datas != null) {
			goodsDataList = datas;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return goodsDataList != null ? goodsDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Position -1 yields null instead of an index error.
		return goodsDataList != null && position != -1 ? goodsDataList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_for_goods_listview, null);
			holder.headimageIv = (ImageView) convertView
					.findViewById(R.id.goods_listview_headimage);
			holder.goodsDescTv = (TextView) convertView
					.findViewById(R.id.goods_listview_goodsname);
			holder.goodsNoTv = (TextView) convertView
					.findViewById(R.id.goods_listview_goodsno_tv);
			holder.goodsEditLL = (LinearLayout) convertView
					.findViewById(R.id.listview_goods_edit);
			holder.goodspriceTv = (TextView) convertView
					.findViewById(R.id.goods_listview_goodsprice);
			holder.goodsSaledNum = (TextView) convertView
					.findViewById(R.id.goods_listview_saled_num_tv);
			holder.headimageIvFrame = (ImageView) convertView
					.findViewById(R.id.goods_listview_headimage_frame);
			holder.goodsIsHdGoodIv = (ImageView) convertView
					.findViewById(R.id.goods_listview_is_hd_good_iv);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.headimageIv.setScaleType(ImageView.ScaleType.FIT_XY);
		final int currentPosition = position;
		this.goodsItem = goodsDataList.get(position);
		if (goodsItem != null) {
			// The placeholder is set first, so a recycled row does not keep the previous goods
			// image while FinalBitmap loads the first URL.
			holder.headimageIv.setImageBitmap(defaultGoodsBitmap);
			if (goodsItem != null && goodsItem.getImagesUrls() != null
					&& goodsItem.getImagesUrls().size() > 0) {
				FinalBitmap.create(mContext).display(
						holder.headimageIv,
						goodsItem.getImagesUrls().get(0).getImgUrl(),
						defaultGoodsBitmap, defaultGoodsBitmap);
			}

			if (goodsItem.getGoodDesc() != null
					&& !goodsItem.getGoodDesc().equals("")) {
				holder.goodsDescTv.setText(goodsItem.getGoodDesc());
			} else {
				holder.goodsDescTv.setText(goodsItem.getGoodName());
			}

			holder.goodsNoTv.setText(DPResourceUtil
					.getString(mContext, R.string.goods_No)
					+ goodsItem.getGoodNo());
			// Only the exact string "wholesale" gets the wholesale label; null or any other type
			// gets the retail label.
			if ("wholesale".equals(goodsItem.getGoodsPriceType())) {
				holder.goodspriceTv.setText(""
						+ DPResourceUtil.getString(mContext,
								R.string.goods_wholesale_price)
						+ DPResourceUtil.getDeciDouble(Double.valueOf(goodsItem.getPrice())));
			} else {
				holder.goodspriceTv.setText(""
						+ DPResourceUtil
								.getString(mContext, R.string.goods_retail_price)
						+ DPResourceUtil.getDeciDouble(Double.valueOf(goodsItem.getPrice())));
			}
			// Only type 4 shows the marker icon; 1 and every other value hide it.
			if (goodsItem.getIsHdGoods() == 4) {
				holder.goodsIsHdGoodIv.setVisibility(View.VISIBLE);
			} else if (goodsItem.getIsHdGoods() == 1) {
				holder.goodsIsHdGoodIv.setVisibility(View.GONE);
			} else {
				holder.goodsIsHdGoodIv.setVisibility(View.GONE);
			}
			// A null or blank sales count prints 0; for example, "  " shows the sale label, ":"
			// and 0.
			if (goodsItem.getGoodsSaledNum() == null
					|| goodsItem.getGoodsSaledNum().trim().length() == 0) {
				holder.goodsSaledNum.setText(""
						+ DPResourceUtil
								.getString(mContext, R.string.sale_num) + ":"
						+ 0);
			} else {
				holder.goodsSaledNum.setText(""
						+ DPResourceUtil
								.getString(mContext, R.string.sale_num) + ":"
						+ goodsItem.getGoodsSaledNum());
			}
			// The position is captured as a final value, and the item is looked up in the list
			// when the press happens.
			holder.goodsEditLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isFirst) {
						isFirst = true;
						getGoodsDetailByGoodsId(currentPosition,
								DPGoodsListViewAdapter.this.goodsDataList
										.get(currentPosition));
					}
				}
			});
		}
		return convertView;
	}

	protected void getGoodsDetailByGoodsId(final int position,
			final DPGoodsModel item) {
		// The dialog is closed again in both onFailure and onSuccess.
		uiUtils.showNetLoadDialog(mContext, "正在加载商品数据……");
		// Each parameter is put into ajaxParams and also appended to arrayMD5 as a "key=value"
		// string in the same order; both are handed to DPHttpUtils, so a new parameter must be
		// added to both.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("cmd", "getGoodsById");
		arrayMD5.add("cmd=getGoodsById");
		ajaxParams.put("goodId", item.getGoodId());
		arrayMD5.add("goodId=" + item.getGoodId());
		ajaxParams.put("token",
				DPSharedPreferences.getInstance(mContext)
						.getStringDefaultValue("token"));
		arrayMD5.add("token="
				+ DPSharedPreferences.getInstance(mContext)
						.getStringDefaultValue("token"));
		// The timestamp is formatted once so both copies carry the same value.
		String timeStamp = DPResourceUtil.getDateFormatString(new Date());
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
				new AjaxCallBack<String>() {

					// These overrides only delegate to the base callback.
					@Override
					public int getRate() {

						return super.getRate();
					}

					@Override
					public boolean isProgress() {

						return super.isProgress();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {

						super.onFailure(t, errorNo, strMsg);
						uiUtils.cancelNetLoadDialog();
						// Clearing the guard lets the user press edit again after a failed
						// request.
						isFirst = false;
						DPUIUtils.getInstance().showToast(mContext, R.string.http_error_service_client);
					}

					@Override
					public void onLoading(long count, long current) {

						super.onLoading(count, current);
					}

					@Override
					public void onStart() {

						super.onStart();
					}

					@Override
					public void onSuccess(String t) {

						super.onSuccess(t);

						DPLog.d("EDITGOODS", t);
						uiUtils.cancelNetLoadDialog();
						isFirst = false;
						// The goods are read only when DPBaseResponse.differentResponse accepts
						// the parsed response.
						DPGoodsResponse goodResponse = new DPGoodsResponse(t);
						if (goodResponse != null) {
							// 请求成功
							if (DPBaseResponse.differentResponse(goodResponse,
									mContext)) {
								// 解析获取商品数据
								DPGoodsModel goodsModelForChange = goodResponse
										.getGood();
								// A response with no goods, or one that comes after the search
								// screen it was asked from has closed, opens nothing. The loading
								// dialog is already closed above.
								if (goodsModelForChange != null
										&& !(isFromSearch && DPGoodsSearchActivity.searchActivity == null)) {

									// New goods (flag 1) open DPAddGoodsActivity with the fetched
									// model, and only when the context is an Activity.
									if (goodsModelForChange.getIsNewGoods() == 1) {
										// 新增商品复用新增商品界面
										if (mContext instanceof Activity) {
											DPAddGoodsActivity.invoke(
													(Activity) mContext,
													goodsModelForChange, DPConstants.START_ACTIVITY.GOODS_EDIT_INFO);
										}

									} else {
										// The goods type is read from the item passed in, so a
										// list change while the request is pending does not
										// change which goods is opened. Type 4 opens DPEditHDGoodsActivity
										// with no "whereFrom" extra. Type 1 and every other value
										// open DPEditGoodsActivity with "whereFrom" set to
										// "editGoods". Every editor launch uses request code 120.
										if (item.getIsHdGoods() == 1) {

											Intent intent = new Intent(mContext,
													DPEditGoodsActivity.class);
											goodsItem = item;
											intent.putExtra("goodsId", goodsItem.getGoodId());
											intent.putExtra("whereFrom",
													"editGoods");
											// Outside search this branch starts the editor only
											// when the host is DPGoodsList; any other host opens
											// nothing.
											if (isFromSearch)
												DPGoodsSearchActivity.searchActivity
														.startActivityForResult(
																intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS);
											else if (mContext instanceof DPGoodsList) {
												((DPGoodsList) mContext)
														.startActivityForResult(
																intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS);
											}
										} else if (item
												.getIsHdGoods() == 4) {

											Intent intent = new Intent(mContext,
													DPEditHDGoodsActivity.class);
											goodsItem = item;
											intent.putExtra("goodsId", goodsItem.getGoodId());
											// Outside search the editor is started from the
											// screen that hosts the list.
											if (isFromSearch)
												DPGoodsSearchActivity.searchActivity
														.startActivityForResult(
																intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS);
											else
												((Activity) mContext)
														.startActivityForResult(
																intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS);
										} else {

											Intent intent = new Intent(mContext,
													DPEditGoodsActivity.class);
											goodsItem = item;
											intent.putExtra("goodsId", goodsItem.getGoodId());
											intent.putExtra("whereFrom",
													"editGoods");
											if (isFromSearch)
												DPGoodsSearchActivity.searchActivity
														.startActivityForResult(
																intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS);
											else
												((Activity) mContext)
														.startActivityForResult(
																intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_EDIT_GOODS);
										}
									}

								}
							}
						}
					}

					@Override
					public AjaxCallBack<String> progress(boolean progress,
							int rate) {

						return super.progress(progress, rate);
					}

				});

	}

	/**
	 * Caches the row's views in the row tag so that findViewById runs only when a row is first
	 * inflated.
	 */
	public final class ViewHolder {

		public ImageView headimageIv;
		public TextView goodsDescTv;
		public TextView goodsNoTv;
		public TextView goodspriceTv;
		public TextView goodsSaledNum;
		public LinearLayout goodsEditLL;
		public ImageView headimageIvFrame;
		public ImageView	goodsIsHdGoodIv;
	}

}
