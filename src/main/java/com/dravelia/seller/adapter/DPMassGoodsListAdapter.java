/*
 * Builds one list row per mass-send record: the shop icon, a stack of goods rows rebuilt from the
 * record's goods JSON, and a send-result section whose visibility depends on the send state.
 * getView inflates a row once, caches its child views in a ViewHolder stored as the view tag, and
 * reuses that holder when the row is recycled. On every call it parses the JSON through
 * constructGoodsModels, then adds one generated row and one divider per goods into the holder's
 * container. The adapter reads the list it was given directly, so the caller owns that list and
 * its contents.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPMassGoodsModel;
import com.dravelia.seller.dataresponse.DPGoodsListDataResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;

import java.util.ArrayList;

public class DPMassGoodsListAdapter extends BaseAdapter{
	private Context mContext;
	final String TAG = this.getClass().getSimpleName();
	/**
	 * Held by reference, not copied. getCount and getView read it on each call, so it must not be
	 * null, and changes made by the caller appear only after the list view refreshes.
	 */
	private ArrayList<DPMassGoodsModel> dataList;
	public DPMassGoodsListAdapter(Context c,ArrayList<DPMassGoodsModel> dataList){
		mContext=c;
		this.dataList=dataList;
	}
	@Override
	public int getCount() {
		return dataList.size();  
	}

	@Override
	public Object getItem(int position) {
		return  dataList.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return 0;    
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A null convertView means no recycled row is available. The layout is inflated and its
		// child views are looked up once, then kept in a ViewHolder tag so later reuse skips
		// findViewById.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_send_group_goods, null);
			viewHolder.shopIcon = (ImageView)convertView.findViewById(R.id.shop_show_img);
			viewHolder.goodsJsonToShowModel = (LinearLayout)convertView.findViewById(R.id.goods_json_to_model_show);
			
			viewHolder.sendTextTv = (TextView)convertView.findViewById(R.id.send_text_tv);
			viewHolder.sendResultLl = (LinearLayout)convertView.findViewById(R.id.send_result_ll);
			viewHolder.sendSuccessResultCountTv = (TextView)convertView.findViewById(R.id.send_success_result_count_tv);
			viewHolder.sendFailResultCountTv = (TextView)convertView.findViewById(R.id.send_fail_result_count_tv);
			viewHolder.sendFailReasonTv = (TextView)convertView.findViewById(R.id.send_fail_reason_tv);
			viewHolder.sendNoSuccessTv = (TextView)convertView.findViewById(R.id.send_no_success_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();	
		}
		DPMassGoodsModel massSend = dataList.get(position);
		//获取shop的头像
		FinalBitmap.create(mContext).display(viewHolder.shopIcon, massSend.getShopIconUrl());
		
		//获取goodsItem
		ArrayList<DPGoodsModel> itemGoodsModels = constructGoodsModels(massSend.getGoodsJson());
		// The goods are parsed again from JSON on every getView call, including when a row is only
		// scrolled back into view.
		if(itemGoodsModels != null){
			// A recycled row still holds the goods views of the item it last showed, so the
			// container is emptied first. Without this, rows would pile up each time the view is
			// reused.
			viewHolder.goodsJsonToShowModel.removeAllViews();
			for(int i=0;i<itemGoodsModels.size();i++){
				LinearLayout ll = new LinearLayout(mContext);
				LayoutParams params1 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				ll.setBackgroundColor(Color.parseColor("#ffffff"));
				ll.setLayoutParams(params1);
				// Each goods row is a horizontal white strip with the same padding on all four
				// sides, converted from 5 through DPCommonMethod.dip2px.
				ll.setPadding(DPCommonMethod.dip2px(mContext, 5),DPCommonMethod.dip2px(mContext, 5), DPCommonMethod.dip2px(mContext, 5),DPCommonMethod.dip2px(mContext, 5));
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setGravity(Gravity.CENTER_VERTICAL);
				
				TextView goodsDesc = new TextView(mContext);
				// Width MATCH_PARENT with weight 1 lets the description take all the width left
				// after the fixed-size image, so the image keeps its place at the end of the row.
				LayoutParams params2 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,1);
				goodsDesc.setLayoutParams(params2);
				goodsDesc.setText(itemGoodsModels.get(i).getGoodDesc());
				goodsDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

				ll.addView(goodsDesc);
				
				ImageView goodsPic = new ImageView(mContext);
				// The image is a fixed 50 by 50 square from dip2px(50) with weight 0, so it never
				// grows. Only the first image URL of each goods is shown, so each goods needs at
				// least one.
				LayoutParams params3 = new LayoutParams(DPCommonMethod.dip2px(mContext, 50), DPCommonMethod.dip2px(mContext, 50), 0);
				goodsPic.setLayoutParams(params3);
				FinalBitmap.create(mContext).display(goodsPic,
						itemGoodsModels.get(i).getImagesUrls().get(0).getImgUrl());
				ll.addView(goodsPic);
				
				// A 1-pixel-high grey view follows every goods row as a divider, so a record with
				// 3 goods adds 6 children to the container.
				View view = new View(mContext);
				LayoutParams params4 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
				view.setLayoutParams(params4);
				view.setBackgroundColor(Color.parseColor("#cccccc"));
				
				viewHolder.goodsJsonToShowModel.addView(ll);
				viewHolder.goodsJsonToShowModel.addView(view);
			}
		}else{
			return convertView;
		}
		
		// Calling equals on the literal lets a null send state fall to the last branch. Only
		// "success" shows the result block with both counts; "fail" and any other value get the
		// same layout, hiding the result views and showing sendNoSuccessTv. Every branch sets
		// every visibility because a recycled row keeps what the previous item set.
		if("success".equals(massSend.getSendState())){
			viewHolder.sendTextTv.setVisibility(View.VISIBLE);
			viewHolder.sendResultLl.setVisibility(View.VISIBLE);
			viewHolder.sendSuccessResultCountTv.setVisibility(View.VISIBLE);
			viewHolder.sendFailResultCountTv.setVisibility(View.VISIBLE);
			viewHolder.sendFailReasonTv.setVisibility(View.VISIBLE);
			viewHolder.sendNoSuccessTv.setVisibility(View.GONE);
			// The counts go between fixed label texts; for example, 12 successes and 3 failures
			// put 12 and 3 into the two labels.
			viewHolder.sendSuccessResultCountTv.setText("发送成功" + massSend.getSendSuccessCount() + "个客户");
			viewHolder.sendFailResultCountTv.setText("发送失败" + massSend.getSendFailCount() + "个客户");
		}else if("fail".equals(massSend.getSendState())){
			viewHolder.sendTextTv.setVisibility(View.VISIBLE);
			viewHolder.sendResultLl.setVisibility(View.GONE);
			viewHolder.sendSuccessResultCountTv.setVisibility(View.GONE);
			viewHolder.sendFailResultCountTv.setVisibility(View.GONE);
			viewHolder.sendFailReasonTv.setVisibility(View.GONE);
			viewHolder.sendNoSuccessTv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.sendTextTv.setVisibility(View.VISIBLE);
			viewHolder.sendResultLl.setVisibility(View.GONE);
			viewHolder.sendSuccessResultCountTv.setVisibility(View.GONE);
			viewHolder.sendFailResultCountTv.setVisibility(View.GONE);
			viewHolder.sendFailReasonTv.setVisibility(View.GONE);
			viewHolder.sendNoSuccessTv.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Caches the child views of one inflated row. getView stores it with setTag and reads it back
	 * with getTag when the row is recycled.
	 */
	public final class ViewHolder{
		public ImageView shopIcon;
		public LinearLayout goodsJsonToShowModel;
		public TextView sendTextTv;
		public LinearLayout sendResultLl;
		public TextView sendSuccessResultCountTv;
		public TextView sendFailResultCountTv;
		public TextView sendFailReasonTv;
		public TextView sendNoSuccessTv;
	}
	
    /**
     * Turns the goods JSON string into goods models by handing it to DPGoodsListDataResponse. It
     * copies that response's goods list only when DPBaseResponse.differentResponse accepts the
     * response with the current context.
     */
    private ArrayList<DPGoodsModel> constructGoodsModels(String goodsJson){
		DPGoodsListDataResponse goodsListResponse = new DPGoodsListDataResponse(goodsJson);
		ArrayList<DPGoodsModel> goodsModels = new ArrayList<DPGoodsModel>();
        if(goodsListResponse != null && mContext != null && DPBaseResponse.differentResponse(goodsListResponse, mContext)){
			if(goodsModels == null){
				goodsModels = new ArrayList<DPGoodsModel>();
				goodsModels.addAll(goodsListResponse.getGoodsList());
			}else{
				goodsModels.addAll(goodsListResponse.getGoodsList());
			}
        	return goodsModels;
        }
        // When the check fails, an empty list is returned rather than null, so getView adds no
        // goods rows but still applies the send-state section.
        return goodsModels;
	}
}
