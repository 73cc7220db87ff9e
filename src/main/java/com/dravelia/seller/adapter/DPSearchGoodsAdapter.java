/*
 * Shows goods search results for the choose-goods screen, one row per DPGoodsModel with code,
 * description, stock and first image. getView marks the first place the search text occurs: green
 * text in the goods number and bold italic in the description. updateList swaps in a new result
 * list and a new search text together and redraws, so the highlighting follows the latest query.
 * Rows are recycled through a MyViewHolder stored in each view's tag.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.salesticket.DPChooseGoodsActivity;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;

import java.util.ArrayList;

/**
 * 搜索商品
 */
@SuppressWarnings("all")
public class DPSearchGoodsAdapter extends BaseAdapter{

	private ArrayList<DPGoodsModel> goodsList;
	private DPChooseGoodsActivity mContext;
	private boolean isStandard;//判断是否为标准版
	/**
	 * Search text whose first match is highlighted in each row. A null or empty value turns
	 * highlighting off.
	 */
	private String condition;//搜索的条件
	private boolean isCustomer;
	private int customerId;
	
	public DPSearchGoodsAdapter(Context mContext,
			ArrayList<DPGoodsModel> goodsList, boolean isStandard,
			String condition, boolean isCustomer,int customerId) {
		super();
		// The context passed in must be a DPChooseGoodsActivity. Any other Context makes this cast
		// throw ClassCastException.
		this.mContext = (DPChooseGoodsActivity) mContext;
		this.goodsList = goodsList;
		this.isStandard = isStandard;
		this.condition = condition;
		this.isCustomer = isCustomer;
		this.customerId = customerId;
	}

	@Override
	public int getCount() {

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MyViewHolder holder;
		if(convertView == null){
			
			convertView = View.inflate(mContext, R.layout.item_search_goods, null);
			holder = new MyViewHolder();
			holder.goodsIcon = (ImageView) convertView.findViewById(R.id.item_search_goods_icon);
			holder.goodsName = (TextView) convertView.findViewById(R.id.item_search_goods_name);
			holder.goodsCode = (TextView) convertView.findViewById(R.id.item_search_goods_code);
			holder.goodsStock = (TextView) convertView.findViewById(R.id.item_search_goods_stock);
			convertView.setTag(holder);
			
		}else{
			holder = (MyViewHolder) convertView.getTag();
		}
		
		DPGoodsModel goodsModel = goodsList.get(position);
		
		if(!TextUtils.isEmpty(goodsModel.getGoodNo())&&!TextUtils.isEmpty(condition)){
			
			// Only the first occurrence is colored, because indexOf returns the earliest match.
			// For example, goods number "AB1212" with condition "12" gives index 2, so characters
			// 2 to 4 turn green and the second "12" stays plain.
			if(goodsModel.getGoodNo().indexOf(condition)!=-1){
				SpannableStringBuilder style2 = new SpannableStringBuilder(goodsModel.getGoodNo());  
				style2.setSpan(new ForegroundColorSpan(Color.GREEN), goodsModel.getGoodNo().indexOf(condition), goodsModel.getGoodNo().indexOf(condition)+condition.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.goodsCode.setText(style2);
			}else{
				holder.goodsCode.setText(goodsModel.getGoodNo());
			}
			
		}else{
			holder.goodsCode.setText(goodsModel.getGoodNo());
		}
		
		if(!TextUtils.isEmpty(goodsModel.getGoodDesc())&&!TextUtils.isEmpty(condition)){
			
			// The description match gets bold italic instead of a color, using the same
			// first-match start and the condition's length.
			if(goodsModel.getGoodDesc().indexOf(condition)!=-1){
				SpannableStringBuilder style2 = new SpannableStringBuilder(goodsModel.getGoodDesc());  
				StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD_ITALIC);
				style2.setSpan(span, goodsModel.getGoodDesc().indexOf(condition), goodsModel.getGoodDesc().indexOf(condition)+condition.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.goodsName.setText(style2);
			}else{
				holder.goodsName.setText(goodsModel.getGoodDesc());
			}
			
		}else{
			holder.goodsName.setText(goodsModel.getGoodDesc());
		}
		
		// Missing or empty inventory is shown as zero. Concatenating a null inventory would
		// otherwise print "null件".
		if(goodsModel.getInventory()==null||"".equals(goodsModel.getInventory())){
			
			holder.goodsStock.setText("0件");
			
		}else{
			
			holder.goodsStock.setText(goodsModel.getInventory()+"件");
		}
			
		if(goodsModel.getImagesUrls()==null||goodsModel.getImagesUrls().size()<=0){//判断首张图片
			
			// Clearing the drawable lets the default picture set as background show through. It
			// also removes an image a recycled row may still hold.
			holder.goodsIcon.setImageDrawable(null);
			holder.goodsIcon.setBackgroundResource(R.drawable.seller_img_notice_default);
			
		}else{
			
			// If the first entry or its URL is null, the row falls back to the same default
			// picture, even if later entries have images.
			if(goodsModel.getImagesUrls().get(0)==null||goodsModel.getImagesUrls().get(0).getImgUrl()==null){//判断首张图片
				
				holder.goodsIcon.setImageDrawable(null);
				holder.goodsIcon.setBackgroundResource(R.drawable.seller_img_notice_default);
				
			}else{
				
				// The default picture is configured both as the loading image and as the failure
				// image for the first image URL.
				FinalBitmap.create(mContext).configLoadfailImage(R.drawable.seller_img_notice_default).configLoadingImage(R.drawable.seller_img_notice_default).display(holder.goodsIcon,goodsModel.getImagesUrls().get(0).getImgUrl());
			}
			
		}
		
			
		
		return convertView;
	}
	
	/**
	 * 更新数据
	 * @param goodsSearchList
	 * @param condition
	 */
	public void updateList(ArrayList<DPGoodsModel> goodsSearchList,String condition){
		
		// A null list is ignored and the old results stay. The new condition is still stored and
		// the list is redrawn with it.
		setList(goodsSearchList);
		this.condition = condition;
		notifyDataSetChanged();
	}
	
	private void setList(ArrayList<DPGoodsModel> goodsSearchList){
		
		if(goodsSearchList != null)
		goodsList = goodsSearchList;
	}
	
	class MyViewHolder{
		
		ImageView goodsIcon;
		TextView goodsCode;
		TextView goodsName;
		TextView goodsStock;
	}
	
}
