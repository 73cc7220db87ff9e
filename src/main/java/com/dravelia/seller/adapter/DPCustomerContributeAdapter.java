/*
 * Shows each member's avatar, name and contribution value, formatted to two decimals, in a
 * ListView row. Rows are reused through a ViewHolder kept in the view's tag. A non-empty avatar
 * address is loaded through FinalBitmap, with the default user drawable shown while it loads and
 * if it fails. A missing address shows the same drawable directly. setCustomerContributeDataList
 * only replaces the reference, so a notifyDataSetChanged call is still needed.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPCustomerContributeModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.views.DPRoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 店铺分析--会员分析--贡献度分析  适配器
 *
 */
public class DPCustomerContributeAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<DPCustomerContributeModel> mCustomerContributeModelList;
	DecimalFormat df=new DecimalFormat("0.00");
	public DPCustomerContributeAdapter(Context mContext,
			ArrayList<DPCustomerContributeModel> mCustomerContributeModelList) {
		super();
		this.mContext = mContext;
		this.mCustomerContributeModelList = mCustomerContributeModelList;
	}
	
	public void setCustomerContributeDataList(
			ArrayList<DPCustomerContributeModel> CustomerContributeList) {
		this.mCustomerContributeModelList = CustomerContributeList;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return mCustomerContributeModelList != null
				&& mCustomerContributeModelList.size() > 0 ? mCustomerContributeModelList
				.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list. A position outside a non-empty list still throws.
		return mCustomerContributeModelList != null
				&& mCustomerContributeModelList.size() > 0 ? mCustomerContributeModelList
				.get(position) : null;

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
			// Inflated with no parent, so the layout root's layout_* attributes are not applied.
			convertView = View.inflate(mContext,
					R.layout.customer_contribute_analysis_layout,
					null);
			holder.customerIconIv = (DPRoundedImageView) convertView
					.findViewById(R.id.customer_icon_iv);
			holder.customerNameTv = (TextView) convertView
					.findViewById(R.id.customer_name_tv);
			holder.customerContributeTv = (TextView) convertView
					.findViewById(R.id.customer_attribute_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DPCustomerContributeModel customerContributeModel = mCustomerContributeModelList.get(position);
		// Both null and the empty string count as no avatar. The else branch is needed because a
		// recycled row would otherwise keep the previous member's image.
		if (customerContributeModel.getCustomerIcon() != null
				&& !"".equals(customerContributeModel.getCustomerIcon())) {
			// FinalBitmap loads the image from the address into the view. The same default
			// drawable serves as both the loading placeholder and the failure image.
			FinalBitmap.create(mContext).configLoadingImage(
					R.drawable.seller_img_user_defualt_icon)
					.configLoadfailImage(
							R.drawable.seller_img_user_defualt_icon).display(
							holder.customerIconIv,
							customerContributeModel.getCustomerIcon());
		} else {
			holder.customerIconIv.setImageResource(R.drawable.seller_img_user_defualt_icon);
		}
		holder.customerNameTv.setText(customerContributeModel.getCustomerName());
		// Two-decimal output, e.g. 3 shows as "3.00".
		holder.customerContributeTv.setText(df.format(customerContributeModel.getCustomerContribute()));

		return convertView;
	}

	class ViewHolder {
		DPRoundedImageView customerIconIv;
		TextView customerNameTv;
		TextView customerContributeTv;
	}
}
