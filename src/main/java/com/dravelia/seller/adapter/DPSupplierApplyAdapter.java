/*
 * Lists supplier applications, binding each row's name, city, group name and avatar, and making
 * the row's top area open a contact detail screen for that supplier. The list is fixed at
 * construction, and a null list is treated as empty. A click starts the detail activity for a
 * result through the adapter's context, which must be a DPVerifyMessageActivity for the cast to
 * succeed. That activity then gets request code 134 back in onActivityResult.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.client.DPContactDetailActivity;
import com.dravelia.seller.activity.client.DPVerifyMessageActivity;
import com.dravelia.seller.datamodel.DPSupplierModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.views.DPRoundedImageView;

import java.util.ArrayList;

public class DPSupplierApplyAdapter extends BaseAdapter{
	@SuppressWarnings("unused")
	private static final String TAG = DPSupplierApplyAdapter.class
			.getSimpleName();
	Context context;
	ArrayList<DPSupplierModel> clientlist;
	private LayoutInflater mInflater;
	private DPSupplierModel clickItem;
	public DPSupplierApplyAdapter(ArrayList<DPSupplierModel> clientlist,
			Context context
			) {
		this.context = context;
		this.clientlist = clientlist;
		// The inflater is created once here and reused for every newly inflated row.
		mInflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		if (null != clientlist) {
			return clientlist.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (null != clientlist) {
			return clientlist.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.supplier_apply_listview, null);
			holder = new ViewHolder();
			holder.supplierTop = (LinearLayout) convertView.findViewById(R.id.supplier_top);
			holder.headimg = (DPRoundedImageView) convertView.findViewById(R.id.client_apply_headimage);
			holder.name = (TextView) convertView.findViewById(R.id.client_apply_name);
			holder.city = (TextView) convertView.findViewById(R.id.client_apply_city);
			holder.clentGrade = (TextView) convertView.findViewById(R.id.client_apply_grade_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (null != clientlist) {
			String userId = clientlist.get(position).getUserId();
			holder.name.setText(clientlist.get(position).getName());
			holder.city.setText(clientlist.get(position).getWeiChatcity());
			
			// Only a non-null, non-empty icon string goes to FinalBitmap, which shows the default
			// avatar while loading and on failure. Otherwise the default is set directly, so a
			// recycled row does not keep another supplier's picture.
			if(clientlist.get(position).getIcon() !=null &&!clientlist.get(position).getIcon().equals("")){
				FinalBitmap.create(context)
				.configLoadingImage(R.drawable.seller_img_user_defualt_icon)
				.configLoadfailImage(R.drawable.seller_img_user_defualt_icon)
				.display(holder.headimg, clientlist.get(position).getIcon());
			}else{
				holder.headimg.setImageResource(R.drawable.seller_img_user_defualt_icon);
			}
			
			holder.clentGrade.setText(clientlist.get(position).getGroupName());
			
			// A new listener is attached on every bind, replacing the one left from the row's
			// previous position. It captures the final position and reads the list again at click
			// time.
			holder.supplierTop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent clientInfoIntent = new Intent(context,
							DPContactDetailActivity.class);
					// The id, openId and groupId extras are added only when the supplier has a
					// non-blank user id. Otherwise the detail activity is still started, with no
					// extras.
					if (clientlist.get(position) != null
							&& clientlist.get(position).getUserId() != null
							&& clientlist.get(position).getUserId().trim()
									.length() > 0) {
						clientInfoIntent.putExtra("id",
								clientlist.get(position).getUserId());
						clientInfoIntent.putExtra("openId",
								clientlist.get(position).getOpenId());
						if (Long.toString(clientlist.get(position).getGroupId()) != null) {
							clientInfoIntent.putExtra("groupId",clientlist.get(position).getGroupId());
						}
					}
					((DPVerifyMessageActivity) context).startActivityForResult(
							clientInfoIntent,
							134);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Caches the row views found on first inflation, including the clickable top layout that
	 * receives a fresh listener on each bind.
	 */
	public final class ViewHolder {
		public DPRoundedImageView headimg;
		public TextView  name;
		public TextView city;
		public TextView clentGrade;
		public LinearLayout supplierTop;
	}
}
