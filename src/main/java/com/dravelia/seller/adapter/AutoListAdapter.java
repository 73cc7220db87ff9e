/*
 * Backs a dropdown of goods matched by item number for the helper-order goods picker.
 * performFiltering or setDataList fills matchGoodsList, which drives getCount, getItem and
 * getView, and each call ends with notifyDataSetChanged so the list redraws. Matching and
 * highlighting ignore case, and the current query is kept in searchText so getView can colour the
 * matched part red. Tapping a row opens DPValetOrderAddCartActivity with that row's goods id under
 * the "goodId" extra. Until one of the two fill methods runs, matchGoodsList is null and the
 * adapter reports no rows.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.workbench.DPHelpOrderSelectGoodsActivity;
import com.dravelia.seller.activity.workbench.DPValetOrderAddCartActivity;
import com.dravelia.seller.datamodel.DPGoodsNoModel;

import java.util.ArrayList;
import java.util.List;

public class AutoListAdapter extends BaseAdapter {


	private Context context;
	
	//商品列表中的商品
	private List<DPGoodsNoModel> goodsList; 
	//存放符合条件的商品
	private List<DPGoodsNoModel> matchGoodsList;  
	private OnClickListener onClickListener;
	private DPHelpOrderSelectGoodsActivity orderSelectGoodsActivity;
	/**
	 * Last query passed to performFiltering; getView highlights it, and a null or empty value
	 * shows item numbers without highlighting.
	 */
	private String searchText;
	/**
	 * 商品id
	 */
	private String goodId;
	
	public AutoListAdapter(Context context,List<DPGoodsNoModel> goodsModel,OnClickListener onClickListener){
		this.context = context;
		this.goodsList = goodsModel;
		this.onClickListener = onClickListener;
		
		// The context must be a DPHelpOrderSelectGoodsActivity, otherwise this cast throws
		// ClassCastException.
		orderSelectGoodsActivity = (DPHelpOrderSelectGoodsActivity) context;
	}
	@Override
	public int getCount() {
		return matchGoodsList == null?0:matchGoodsList.size();
	}  

	@Override
	public Object getItem(int position) {
		return matchGoodsList == null?0:matchGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}  

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		AutoHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_auto_list, parent , false);
			holder = new AutoHolder();
			holder.addButton = (ImageView) convertView.findViewById(R.id.auto_add);
			holder.content = (TextView) convertView.findViewById(R.id.auto_content);
			holder.goodId = (TextView)convertView.findViewById(R.id.hint_id);
			holder.relativall = (RelativeLayout) convertView.findViewById(R.id.relativall);
			holder.goodNo = (TextView) convertView.findViewById(R.id.goods_listview_goodsno_tv);
			convertView.setTag(holder);
		} else {
			holder = (AutoHolder) convertView.getTag();
		}

			holder.goodId.setText(matchGoodsList.get(position).getGoodId());
			if(searchText!=null&&!"".equals(searchText)){
				String strNo=matchGoodsList.get(position).getGoodNo();
				// 过滤不区分大小写，高亮位置也按不区分大小写查找
				int users = strNo.toLowerCase().indexOf(searchText.toLowerCase());
				int usersEnd = users + searchText.length();
				SpannableStringBuilder objectName = null;
				objectName = new SpannableStringBuilder(strNo);
				if(users >= 0){
					objectName.setSpan(new ForegroundColorSpan(Color.RED), users,usersEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				holder.goodNo.setText(objectName);
			}else{
				holder.goodNo.setText(matchGoodsList.get(position).getGoodNo());
			} 
			goodId = matchGoodsList.get(position).getGoodId();
			// A final copy is captured so each row's click handler keeps its own id instead of
			// reading the shared field, which later rows overwrite.
			final String clickedGoodId = goodId;
		
			holder.relativall.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(context,
							DPValetOrderAddCartActivity.class);
					intent.putExtra("goodId",clickedGoodId );
					context.startActivity(intent);
				}
			});
		
		return convertView;
	}

	
	/**
	 * 过滤搜索的内容，
	 * @param searchQueryText
	 */
	public void performFiltering(String searchQueryText ) {
		if(searchQueryText != null || !"".equals(searchQueryText)){
			searchText = searchQueryText;
			 // A fresh list is built for each query, so earlier matches never carry over; an empty
			 // query is contained in every item number, so it matches all goods.
			 matchGoodsList = new ArrayList<DPGoodsNoModel>();
			if(goodsList != null && goodsList.size() != 0){
				for (int i = 0; i < goodsList.size(); i++) {
					//根据货号搜索
					if(goodsList.get(i).getGoodNo() != "" && goodsList.get(i).getGoodNo().toLowerCase().contains(searchQueryText.toLowerCase())){
						matchGoodsList.add(goodsList.get(i)); 
					}
					
				}
			}

			notifyDataSetChanged();
		}
	}
	
	/**
	 * Shows the given goods as they are, without filtering; a null list is ignored and the current
	 * rows stay. searchText is left unchanged, so an earlier query is still highlighted in these
	 * rows.
	 */
	public void setDataList(ArrayList<DPGoodsNoModel> getGoodsNoList) {
		if(getGoodsNoList!=null){
			@SuppressWarnings("unchecked") 
			ArrayList<DPGoodsNoModel> goodsNoLists =(ArrayList<DPGoodsNoModel>) getGoodsNoList.clone(); 
			matchGoodsList = goodsNoLists; 

			notifyDataSetChanged();

		}
		}

	private class AutoHolder{
		TextView content ,goodId,goodNo;
		ImageView image,addButton; 
		RelativeLayout relativall;
	}
}
