/*
 * Lays orders out as one flat list in which each entry is one of four row kinds, chosen by its
 * show type. Type 0 is an order header with number and status, 1 a goods line, 2 a footer with
 * item count and total price, and 3 a row offering to show the remaining goods. getViewTypeCount
 * and getItemViewType tell the list view about these kinds, so a recycled row passed to getView
 * has the kind of its position and its tag casts to the matching holder. The trust flag given at
 * construction hides the footer price, and the order list can be swapped through the setter.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPOrderListModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPResourceUtil;

import java.util.ArrayList;

public class DPOrderVariationAdapter extends BaseAdapter {
    private static final String  TAG = DPOrderVariationAdapter.class.getSimpleName();

	private Context mContext;
	private ArrayList<DPOrderListModel> mOrderList;
	
	/**
	 * When true, footer rows hide the total price and its label.
	 */
	private boolean mIsTrust;
	
	
	public ArrayList<DPOrderListModel> getmOrderList() {
		return mOrderList;
	}
	public void setmOrderList(ArrayList<DPOrderListModel> mOrderList) {
		this.mOrderList = mOrderList;
	}

	public DPOrderVariationAdapter(Context context, ArrayList<DPOrderListModel> orderList, boolean isTrust){
		Log.d(TAG, "OrderVariationAdapter");
		mContext=context;
		mOrderList=orderList;

		mIsTrust = isTrust;
	}
	
	@Override
	public int getCount() {
		return (mOrderList != null) ? mOrderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mOrderList != null) ? mOrderList.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must stay in step with the four holder kinds and with the range getItemViewType returns.
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Show types outside 0 to 3 fall back to 0, so an unknown entry is drawn as a header; a
		// show type of 5, for example, gives view type 0.
		int showType = mOrderList != null ? mOrderList.get(position).getShowType() : 0;
		return (showType >= 0 && showType <= 3) ? showType : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "this is get view");
		HeaderHolder holder = null;
		MiddleHolder middleHolder = null;
		MiddleShowHolder middleShowHolder = null;
		BottomHolder bottomHolder = null;
		// On a fresh row the layout and holder are chosen by view type, and the final else covers
		// type 0, including clamped values. Only the holder for that type is set; the others stay
		// null, so later branches must test the same type.
		if(convertView == null){

			if (getItemViewType(position) == 1) {
				middleHolder=new MiddleHolder();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.order_goods_item, null);
				middleHolder.goodName=(TextView)convertView.findViewById(R.id.order_goods_item_name);
				middleHolder.order_goods_item_price=(TextView)convertView.findViewById(R.id.order_goods_item_price);
				middleHolder.goodImage=(ImageView)convertView.findViewById(R.id.order_goods_item_img);
				middleHolder.goodColor=(TextView)convertView.findViewById(R.id.order_goods_sku_color);
				middleHolder.goodCount=(TextView)convertView.findViewById(R.id.order_goods_sku_true_amount);
				middleHolder.goodPrice=(TextView)convertView.findViewById(R.id.order_detail_goods_sku_num);
				middleHolder.goodSize=(TextView)convertView.findViewById(R.id.order_goods_sku_true_size);
				middleHolder.order_goods_list_ll=(LinearLayout)convertView.findViewById(R.id.order_goods_list_ll);
				middleHolder.lineBelowPic = convertView.findViewById(R.id.line_below_pic_and_price_count);
				convertView.setTag(middleHolder);
			}else if (getItemViewType(position) == 2) {
				bottomHolder=new BottomHolder();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.order_goods_item_bottom, null);
				bottomHolder.orderPrice=(TextView)convertView.findViewById(R.id.order_item_true_price);
				bottomHolder.orderTotalCount=(TextView)convertView.findViewById(R.id.order_item_goods_count);
				bottomHolder.order_item_price_textview=(TextView)convertView.findViewById(R.id.order_item_price_textview);
				convertView.setTag(bottomHolder);
			}else if (getItemViewType(position) == 3) {
				middleShowHolder = new MiddleShowHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_show_more_goods, null);
				middleShowHolder.show_more_goods_order_list = (RelativeLayout)convertView.findViewById(R.id.show_more_goods_order_list);
				middleShowHolder.show_more_goods_count = (TextView)convertView.findViewById(R.id.show_more_goods_count);
				convertView.setTag(middleShowHolder);
			}else {
				holder=new HeaderHolder();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.order_goods_item_header, null);
				holder.order_item_name_tv=(TextView)convertView.findViewById(R.id.order_item_name_tv);
				holder.orderNum=(TextView)convertView.findViewById(R.id.order_item_num);
				holder.order_item_orderstatus=(TextView)convertView.findViewById(R.id.order_item_orderstatus);
				holder.order_list_get_money_item_iv=(ImageView)convertView.findViewById(R.id.order_list_get_money_item_iv);
				convertView.setTag(holder);
			}
			
			

		}else {
			// The cast relies on the list view handing back a row that was built for the same view
			// type.
			if (getItemViewType(position) == 2) {
				bottomHolder=(BottomHolder)convertView.getTag();
			}else if (getItemViewType(position) == 1) {
				middleHolder=(MiddleHolder)convertView.getTag();
			}else if (getItemViewType(position) == 3) {
				middleShowHolder = (MiddleShowHolder)convertView.getTag();
			}else {
				holder = (HeaderHolder)convertView.getTag();
			}
			
		}
		
		if(mOrderList != null){
			DPOrderListModel orderItem = mOrderList.get(position);

			if (getItemViewType(position) == 2) {
				//设置底部标签
				if (!mIsTrust) {
					//不是信赖购买
					bottomHolder.orderPrice.setVisibility(View.VISIBLE);
					bottomHolder.order_item_price_textview.setVisibility(View.VISIBLE);
					// A total of exactly zero shows the bargain string instead of a price;
					// otherwise two decimals are used, e.g. 12.5 shows as ￥12.50.
					if (Double.valueOf(orderItem.getTotalPrice()) == 0) {
						bottomHolder.orderPrice.setText(R.string.order_list_bargain);
					}else {
						bottomHolder.orderPrice.setText("￥" + String.format("%.2f",Double.valueOf(orderItem.getTotalPrice())));
					}
				}else {
					// For trusted orders both the price and its label are hidden, leaving only the
					// item count.
					bottomHolder.orderPrice.setVisibility(View.GONE);
					bottomHolder.order_item_price_textview.setVisibility(View.GONE);
				}
				
				
				bottomHolder.orderTotalCount.setText(orderItem.getTotalAmount() + "");
			}else if (getItemViewType(position) == 1) {
				//中间的正常商品
				if (orderItem. isShow()) {
					// A shown entry sets every goods field again, because a recycled row may still
					// carry another item's values. A hidden entry collapses the goods layout and
					// the divider below it.
					middleHolder.order_goods_list_ll.setVisibility(View.VISIBLE);
					middleHolder.goodColor.setText("颜色："+orderItem.getColor()+"；尺码："+orderItem.getSize());
					// The price prefix comes from a string resource, and the number comes from
					// DPResourceUtil.getDeciDouble.
					middleHolder.order_goods_item_price.setText(DPResourceUtil.getString(mContext, R.string.order_good_money) + DPResourceUtil.getDeciDouble(Double.valueOf(orderItem.getPrice())));
					middleHolder.goodName.setText(orderItem.getGoodName());
					middleHolder.goodCount.setText( " x "+orderItem.getAmount());
					middleHolder.goodPrice.setText(orderItem.getGoodNo());
					
					
					// A null or blank image address shows the default picture directly. Otherwise
					// FinalBitmap loads the address into the image view, with the same picture
					// shown while loading and on failure.
					if (orderItem.getGoodImg()!=null && !"".equals(orderItem.getGoodImg().trim())) {
						FinalBitmap.create(mContext).configLoadingImage(R.drawable.seller_img_notice_default).configLoadfailImage(R.drawable.seller_img_notice_default).display(middleHolder.goodImage, orderItem.getGoodImg());
					}else {
						middleHolder.goodImage.setImageResource(R.drawable.seller_img_notice_default);
					}
					middleHolder.lineBelowPic.setVisibility(View.VISIBLE);
					
				}else {
					
					middleHolder.lineBelowPic.setVisibility(View.GONE);
					middleHolder.order_goods_list_ll.setVisibility(View.GONE);
				}
			}else if (getItemViewType(position) == 3) {
				// The show-more row collapses when the entry is not shown; otherwise its text
				// gives the number of remaining goods, e.g. a show count of 3 reads 显示其余3件商品.
				if (orderItem.isShow()) {
					middleShowHolder.show_more_goods_order_list.setVisibility(View.VISIBLE);
					middleShowHolder.show_more_goods_count.setText("显示其余" + orderItem.getShowCount() + "件商品");
				}else {
					
					middleShowHolder.show_more_goods_order_list.setVisibility(View.GONE);
				}
			}else {	
				//可信赖交易中取得的金额方向标的显示
				
				if(orderItem.getOrderIcon()==3){
					// Icon type 3 shows the money icon and shifts the name 50 pixels right, since
					// setMargins takes pixels. Other types hide the icon and reset the margin to
					// zero, so a recycled header never keeps the shift.
					holder.order_list_get_money_item_iv.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.FILL_PARENT);
					rp.setMargins(50, 0, 0, 0);
					holder.order_item_name_tv.setLayoutParams(rp);
					
				}else{	
					holder.order_list_get_money_item_iv.setVisibility(View.GONE);
					RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.FILL_PARENT);
					rp.setMargins(0, 0, 0, 0);
					holder.order_item_name_tv.setLayoutParams(rp);
				}				
			
				// Sets the order number, then maps status codes 1 to 7 to their strings; any other
				// code leaves the status text unchanged.
				holder.orderNum.setText(orderItem.getOrderNo());	
				//01待付款 02待确认 03待发货 04待收货 05交易成功 06交易关闭 07待收款
				if(orderItem.getOrderStatus()==1){
					holder.order_item_orderstatus.setText(DPResourceUtil.getString(mContext, R.string.order_list_item_wait_pay_name));
				}else if(orderItem.getOrderStatus()==2){					
					
					holder.order_item_orderstatus.setText(DPResourceUtil.getString(mContext, R.string.order_item_check));
				}else if(orderItem.getOrderStatus()==3){								
					holder.order_item_orderstatus.setText(DPResourceUtil.getString(mContext, R.string.order_list_item_send_goods_name));						
				}else if(orderItem.getOrderStatus()==4){									
					holder.order_item_orderstatus.setText(DPResourceUtil.getString(mContext, R.string.order_list_item_wate_receive_goods_name));					
				}else if(orderItem.getOrderStatus()==5){					
					holder.order_item_orderstatus.setText(DPResourceUtil.getString(mContext, R.string.order_list_item_deal_had_finish_name));					
				}else if(orderItem.getOrderStatus()==6){					
					holder.order_item_orderstatus.setText(DPResourceUtil.getString(mContext, R.string.order_list_item_deal_had_cancle_name));					
				}else if(orderItem.getOrderStatus()==7){					
					holder.order_item_orderstatus.setText(DPResourceUtil.getString(mContext, R.string.order_list_item_deal_wait_get_money));				
				}								
			}
		}
		
		return convertView;
	}
	/**
	 * Views of the footer row: the total price, its label and the item count.
	 */
	private static class BottomHolder{
		public TextView orderPrice;		
		public TextView orderTotalCount;
		public TextView order_item_price_textview;
	}
	
	/**
	 * Views of the header row, including the icon that is shown for icon type 3.
	 */
	private static class HeaderHolder{
		public TextView orderNum;		
		private TextView order_item_name_tv;
		TextView order_item_orderstatus;
		ImageView order_list_get_money_item_iv;
		
	}
	/**
	 * Views of the show-more row: its container and the remaining-count text.
	 */
	private static class MiddleShowHolder{
		public RelativeLayout show_more_goods_order_list;
		public TextView show_more_goods_count;
	}
	
	/**
	 * Views of a goods row. The view held as goodPrice receives the good number, and goodColor
	 * shows both colour and size.
	 */
	private static class MiddleHolder{
		TextView goodCount;
		TextView goodName;
		TextView order_goods_item_price;
		TextView goodColor;
		TextView goodSize;
		TextView goodPrice;
		ImageView goodImage;
		LinearLayout order_goods_list_ll;
		View lineBelowPic;
		
	}

}
