/*
 * Feeds an expandable list of client groups. Each group row shows the group name, an expanded or
 * collapsed arrow, and a member count. Children come from a two-dimensional supplier array indexed
 * by group and then by child, and its rows may contain null slots. getChildrenCount counts only
 * the non-null slots, while getChildView and getChild read the array at the raw child index, so
 * only the first count slots of each row are ever displayed. Views are inflated through one
 * LayoutInflater built in the constructor.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPClientGroupsModel;
import com.dravelia.seller.datamodel.DPSupplierModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.views.DPPinnedHeaderExpandableListView;
import com.dravelia.seller.views.DPRoundedImageView;

/**
 * 整个adapter继承树如下: 首先继承自BaseExpandableListAdapter，这样就给ExpandableListView组件提供了必须的数据接口。
 */
public class DPPinnedHeaderExpandableAdapter extends BaseExpandableListAdapter{

	/**
	 * Indexed [group][child]; row i belongs to groupData[i], and null entries are skipped by the
	 * child count.
	 */
	private DPSupplierModel[][] childData_n;  
	public DPClientGroupsModel[] groupData;  

	private Context context;

	private LayoutInflater inflater;

	private DPPinnedHeaderExpandableListView listView;
	private String mSavePath = null;

	public DPPinnedHeaderExpandableAdapter(DPSupplierModel[][] childData, DPClientGroupsModel[] groupData,  
			Context context, DPPinnedHeaderExpandableListView listView) { 
		// Both arrays are kept by reference, so changes the caller makes to them show on the next
		// redraw.
		this.groupData = groupData;  
		this.childData_n = childData;  
		this.context = context;  
		this.listView = listView;  
		this.inflater = LayoutInflater.from(this.context);  
	}

	//定制组有关的视图
	@Override
	public android.view.View getGroupView(int groupPosition, boolean isExpanded,  
			View convertView, ViewGroup parent) {  

		View view = convertView;  
		// Group rows are recycled without a holder, so the views are looked up on every bind.
		if(view == null) {  
			view = createGroupView();  
		}        
		ImageView iv = (ImageView) view.findViewById(R.id.groupIcon);  
		// The arrow image follows the expansion state passed in by the list.
		if(isExpanded) {  
			iv.setImageResource(R.drawable.btn_browser2);  
		} else {  
			iv.setImageResource(R.drawable.btn_browser);  
		}  

		TextView text = (TextView)view.findViewById(R.id.groupto);  
		TextView textlimit = (TextView)view.findViewById(R.id.grouplimit);  

		text.setText(groupData[groupPosition].getGroupName()); 
		// The blacklist and ungrouped groups show only the member count; every other group shows
		// count/limit. For example, 3 non-null children with a limit of 50 give "3/50".
		if("黑名单".equals(groupData[groupPosition].getGroupName())){
			textlimit.setText(getChildrenCount(groupPosition)+"");  
		}else if("未分组".equals(groupData[groupPosition].getGroupName())){
			textlimit.setText(getChildrenCount(groupPosition)+"");  
		}
		else{
			textlimit.setText(getChildrenCount(groupPosition)+"/"+groupData[groupPosition].getGroupLimit()); 
		}
		return view;  
	}    

	//只统计非空的子项
	@Override
	public int getChildrenCount(int groupPosition) {  
		int count=0;
		// A negative group position returns 0 instead of indexing the array.
		if(groupPosition<0){
			return count;
		}else{
			// Only non-null slots are counted, so a row {a, null, b} gives 2.
			for (int i = 0; i < childData_n[groupPosition].length; i++) {
				if(childData_n[groupPosition][i]!=null){
					count++;
				}
			}
		} 
		return count;  
	}    

	//子项视图：名称和头像
	static final class ViewHolder{
		public DPRoundedImageView ivIcon;
		public TextView tvName;
		public TextView tvLetter;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled child rows reuse the holder; tvLetter is never looked up.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=createChildrenView();
			holder.tvName=(TextView) convertView.findViewById(R.id.childto);
			holder.ivIcon=(DPRoundedImageView) convertView.findViewById(R.id.client_icon_iv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		String str_name="";
		// A non-empty remark name wins over the plain name; a null slot leaves the name text
		// empty.
		if(childData_n[groupPosition][childPosition]!=null){
			if(childData_n[groupPosition][childPosition].getRemarkName()!=null&&childData_n[groupPosition][childPosition].getRemarkName().length()>0){
				str_name=childData_n[groupPosition][childPosition].getRemarkName();
			}else{
				str_name=childData_n[groupPosition][childPosition].getName();
			}

		}
		holder.tvName.setText(str_name);//文本  
		// A null or blank icon address shows the default image directly. Otherwise FinalBitmap
		// loads it, showing the same default while loading and on failure.
		if(childData_n[groupPosition][childPosition].getIcon()==null||"".equals(childData_n[groupPosition][childPosition].getIcon().trim())){
			holder.ivIcon
			.setImageResource(R.drawable.seller_img_user_defualt_icon);
		}else{
			FinalBitmap.create(context)
			.configLoadingImage(R.drawable.seller_img_user_defualt_icon)
			.configLoadfailImage(R.drawable.seller_img_user_defualt_icon)
			.display(holder.ivIcon, childData_n[groupPosition][childPosition].getIcon());
		}
		return convertView;
	}




	private View createChildrenView() {

		View view = inflater.inflate(R.layout.child, null);//加载子列表项的布局。

		return view;  
	}  

	private View createGroupView() {  

		View view = inflater.inflate(R.layout.group, null);//加载父列表项的布局。

		return view;  
	}  

	@Override
	public boolean hasStableIds() {
		return true;
	}

	//设置子项能被选择
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// May return null where the group's row has an empty slot.
		return childData_n[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child's id is its index within its group.
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData[groupPosition];
	}

	@Override
	public int getGroupCount() {
		// A null group array means zero groups.
		return groupData!=null?groupData.length:0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}     


}
