/*
 * Feeds a ListView with one row per share-flow statistics record, turning each record's visitor
 * count, date/time and new-friends count into four text fields. A null list and an empty list are
 * both treated as having no rows. getView inflates a row only when no recycled view is offered,
 * and otherwise reuses the ViewHolder stored in the view's tag. Every field is written on each
 * bind, with a fallback text when a value is missing, so a recycled row never keeps another
 * record's text.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPShopWeiXinShareFlowStatisticsModel;
import com.dravelia.seller.utils.DPResourceUtil;

import java.util.ArrayList;

public class DPShopWeiXinShareFlowStatisticsAdapter extends BaseAdapter{
    
	private Context context;
	private ArrayList<DPShopWeiXinShareFlowStatisticsModel> shareFlowStatisticsLists;
	
	public DPShopWeiXinShareFlowStatisticsAdapter(Context context ,ArrayList<DPShopWeiXinShareFlowStatisticsModel> list) {
		super();
		this.context = context;
		this.shareFlowStatisticsLists = list;
	}



	public ArrayList<DPShopWeiXinShareFlowStatisticsModel> getShareFlowStatisticsLists() {
		return shareFlowStatisticsLists;
	}



	/**
	 * Replaces only the list reference, and the ListView is not told; call notifyDataSetChanged
	 * afterwards or the rows keep showing the old data.
	 */
	public void setShareFlowStatisticsLists(
			ArrayList<DPShopWeiXinShareFlowStatisticsModel> shareFlowStatisticsLists) {
		this.shareFlowStatisticsLists = shareFlowStatisticsLists;
	}
	
	
	
	@Override
	public int getCount() {
		// A null list and an empty list both report 0, so the ListView has no positions to request
		// from getItem or getView.
		if(null != shareFlowStatisticsLists && shareFlowStatisticsLists.size() > 0){
			return shareFlowStatisticsLists.size();
		}else{
			return 0;
		}
	}
	
	@Override
	public Object getItem(int position) {
		if(null != shareFlowStatisticsLists && shareFlowStatisticsLists.size() > 0){
			return shareFlowStatisticsLists.get(position);
		}else{
			return null;
		}
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh row is inflated and its four TextViews are looked up once and stored in the tag.
		// A recycled convertView already carries its holder, so the lookups are skipped.
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_dpshop_weixin_share_statistics_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.shopWeiXinShareMethodTv = (TextView) convertView.findViewById(R.id.shop_weixin_share_method_tv);
			viewHolder.shopWeiXinShareTimeTv = (TextView) convertView.findViewById(R.id.shop_weixin_share_time_tv);
			viewHolder.shopWeiXinShareNewFriendsTv = (TextView) convertView.findViewById(R.id.shop_weixin_share_new_friends_tv);
			viewHolder.shopWeiXinShareVisitorTv = (TextView) convertView.findViewById(R.id.shop_weixin_share_visitor_tv);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(null != shareFlowStatisticsLists){
			// The share-method text depends only on the visitor count string. Exactly "0" selects
			// shop_weixin_share_method_no, and anything else, including null, selects the yes
			// text. For example, a count of "12" shows the yes text and the visitor label followed
			// by "12".
			if("0".equals(shareFlowStatisticsLists.get(position).getShopVisitorCount())){
				viewHolder.shopWeiXinShareMethodTv.setText(DPResourceUtil.getString(context, R.string.shop_weixin_share_method_no));
			}else{
				viewHolder.shopWeiXinShareMethodTv.setText(DPResourceUtil.getString(context, R.string.shop_weixin_share_method_yes));
			}
			
			if(null != shareFlowStatisticsLists.get(position).getDateTime()){
				viewHolder.shopWeiXinShareTimeTv.setText(shareFlowStatisticsLists.get(position).getDateTime());
			}else{
				// A missing date shows the literal "0" rather than leaving a recycled row's
				// previous date in place.
				viewHolder.shopWeiXinShareTimeTv.setText("0");
			}
			
			if(null != shareFlowStatisticsLists.get(position).getShopNewFriends()){
				// The count is appended directly after the label resource with no separator, so
				// any spacing must come from the string resource. A null count shows the label
				// followed by "0".
				viewHolder.shopWeiXinShareNewFriendsTv.setText(DPResourceUtil.getString(context, R.string.shop_weixin_share_new_friends) +shareFlowStatisticsLists.get(position).getShopNewFriends());
			}else{
				viewHolder.shopWeiXinShareNewFriendsTv.setText(DPResourceUtil.getString(context, R.string.shop_weixin_share_new_friends) +"0");
			}
			
			if(null != shareFlowStatisticsLists.get(position).getShopVisitorCount()){
				viewHolder.shopWeiXinShareVisitorTv.setText(DPResourceUtil.getString(context, R.string.shop_weixin_share_visitor)+shareFlowStatisticsLists.get(position).getShopVisitorCount());
			}else{
				viewHolder.shopWeiXinShareVisitorTv.setText(DPResourceUtil.getString(context, R.string.shop_weixin_share_visitor)+"0");
			}
		}
		

		return convertView;
	}

	
	/**
	 * Non-static inner class, so each holder keeps an implicit reference to its adapter; it lets
	 * getView bind without repeated findViewById calls.
	 */
	class ViewHolder {
		public TextView shopWeiXinShareMethodTv;
		public TextView shopWeiXinShareTimeTv;
		public TextView shopWeiXinShareNewFriendsTv;
		public TextView shopWeiXinShareVisitorTv;
	}
}
