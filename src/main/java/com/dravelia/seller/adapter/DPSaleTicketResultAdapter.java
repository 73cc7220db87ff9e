/*
 * Lists the goods picked for a sale ticket with image, name, number, quantity, unit price, line
 * total, an in-stock tag and a repeat-purchase icon. The customer decides the price. When
 * customerId is 0 or the decimal form of customerCode ends in "00001", the retail price is used
 * and the icon is hidden. Otherwise the wholesale price is used and the icon follows the customer
 * price records in dataList. The customer fields come from the constructor and may be replaced
 * through setCustomerIdforAdapter, while updateList swaps the goods and redraws.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPCustomerPriceModel;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPResourceUtil;

import java.util.ArrayList;

public class DPSaleTicketResultAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<DPGoodsModel> goodsList;
	
	private long customerCode;
	private int customerId;

	private ArrayList<DPCustomerPriceModel> dataList;

	public DPSaleTicketResultAdapter(Context context, ArrayList<DPGoodsModel> goodslist,long customercode,int customerid,ArrayList<DPCustomerPriceModel> datalist_customerprice) {

		mContext = context;
		this.goodsList = goodslist;
		
		this.customerCode = customercode;
		this.customerId = customerid;
		this.dataList = datalist_customerprice;
	}

	@Override
	public int getCount() {
		// goodsList must be non-null from construction on, since size is called on it directly.
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 设置客户信息
	 * @param customerCode
	 * @param customerId
	 * @param dataList
	 */
	public void setCustomerIdforAdapter(long customerCode,int customerId,ArrayList<DPCustomerPriceModel> dataList) {
		
		// Only stores the new customer fields and redraws nothing, so rows reflect them at their
		// next getView.
		this.customerCode = customerCode;
		this.customerId = customerId;
		this.dataList = dataList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {

			convertView = View.inflate(mContext, R.layout.item_for_sale_ticket_result, null);
			viewHolder = new ViewHolder();
			viewHolder.goodsIcon = (ImageView) convertView.findViewById(R.id.item_sale_ticket_icon);
			viewHolder.goodsBuHuoIcon = (ImageView) convertView.findViewById(R.id.item_sale_ticket_buhuo_icon);
			viewHolder.goodsName = (TextView) convertView.findViewById(R.id.item_sale_ticket_name);
			viewHolder.goodsCode = (TextView) convertView.findViewById(R.id.item_sale_ticket_code);
			viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.item_sale_ticket_price);
			viewHolder.goodsNumber = (TextView) convertView.findViewById(R.id.item_sale_ticket_num);
			viewHolder.hasReadyGoods = (TextView) convertView.findViewById(R.id.item_sale_ticket_have_ready_goods);
			viewHolder.totalMoney = (TextView) convertView.findViewById(R.id.item_sale_ticket_total_money);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DPGoodsModel goodsModel = goodsList.get(position);

		// getImagesUrls must hold at least one entry, since get(0) is called without a size check.
		// A null first entry or a null URL falls back to the default drawable, set as the
		// background.
		if (goodsModel.getImagesUrls().get(0) == null || goodsModel.getImagesUrls().get(0).getImgUrl() == null) {
			viewHolder.goodsIcon.setBackgroundResource(R.drawable.seller_img_notice_default);
		} else {
			// A FinalBitmap is created for each bound row and set to show the default drawable
			// while loading and on failure. It is then asked to load the first image URL into the
			// icon.
			FinalBitmap finalBitmap = FinalBitmap.create(mContext);
			finalBitmap.configLoadfailImage(R.drawable.seller_img_notice_default);
			finalBitmap.configLoadingImage(R.drawable.seller_img_notice_default);
			finalBitmap.display(viewHolder.goodsIcon, goodsModel.getImagesUrls().get(0).getImgUrl());
		}
		
		
		viewHolder.goodsName.setText(goodsModel.getGoodDesc()); 
		viewHolder.goodsCode.setText(goodsModel.getGoodNo());
		viewHolder.goodsNumber.setText(goodsModel.getOrderNum()+"");
		// For example, with customerId 5, code 1200001 ends in "00001" and picks the retail price,
		// while code 1200002 picks the wholesale price.
		if(customerId==0||TextUtils.isEmpty(customerCode+"")||(customerCode+"").endsWith("00001")){
			viewHolder.goodsPrice.setText(DPResourceUtil.subZeroAndDot(goodsModel.getRetaiPrice()+""));
			// The line total is unit price times getOrderNum, computed before it is turned into a
			// string for DPResourceUtil.subZeroAndDot. For example, 12.5 times 3 gives 37.5.
			viewHolder.totalMoney.setText("¥"+DPResourceUtil.subZeroAndDot(goodsModel.getRetaiPrice()*goodsModel.getOrderNum()+""));
		}else{
			viewHolder.goodsPrice.setText(DPResourceUtil.subZeroAndDot(goodsModel.getWholesalePrice()+""));
			viewHolder.totalMoney.setText("¥"+DPResourceUtil.subZeroAndDot(goodsModel.getWholesalePrice()*goodsModel.getOrderNum()+""));
		}
		if (goodsModel.isReadyGoods()) {
			viewHolder.hasReadyGoods.setVisibility(View.VISIBLE);
		} else {
			viewHolder.hasReadyGoods.setVisibility(View.GONE);
		}
		// This is the same customer test as for the price, so customers on the retail price never
		// see the repeat icon.
		if(customerId==0||TextUtils.isEmpty(customerCode+"")||(customerCode+"").endsWith("00001")){
			viewHolder.goodsBuHuoIcon.setVisibility(View.GONE);
		}else{
			if (dataList != null && dataList.size() > 0) {
				// Hidden first, so a recycled row that showed the icon for other goods does not
				// keep it when no record matches.
				viewHolder.goodsBuHuoIcon.setVisibility(View.GONE);
				// Scans every price record, and the last one matching both customer and goods id
				// decides. If none matches, the icon stays hidden. getGoodId must
				// not be null.
				for (int i = 0; i < dataList.size(); i++) {
					DPCustomerPriceModel dataModel = dataList.get(i);
					if (customerId == dataModel.getCustomerId()) {
						if (dataModel != null && goodsModel.getGoodId() .equals(dataModel.getWeipiGoodsId())) {
							// 购买两次及以上显示“补”标识
							if (dataModel.getPurchaseFrequency() >= 2) {
								viewHolder.goodsBuHuoIcon.setVisibility(View.VISIBLE);
							} else {
								viewHolder.goodsBuHuoIcon.setVisibility(View.GONE);
							}
						}
					}
				}
			} else {
				viewHolder.goodsBuHuoIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView goodsIcon;//商品图标
		ImageView goodsBuHuoIcon;//‘补’字图标
		TextView goodsName;//商品名称
		TextView goodsCode;//商品编号
		TextView goodsPrice;//商品价格
		TextView goodsNumber;//商品数量
		TextView hasReadyGoods;//现货标识
		TextView totalMoney;//总金额
	}
	
	/**
	 * Swaps in the new goods list by reference and calls notifyDataSetChanged so the rows are
	 * rebound.
	 */
	public void updateList(ArrayList<DPGoodsModel> goodsResultList) {
		this.goodsList = goodsResultList;
		this.notifyDataSetChanged();
	}
}
