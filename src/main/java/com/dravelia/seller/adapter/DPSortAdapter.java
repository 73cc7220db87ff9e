/*
 * Backs a ListView of suppliers grouped by sort letters, showing a letter header above the first
 * row of each group, plus the display name and avatar. For each row, getView asks
 * getSectionForPosition for the int value of the first sort character. It then asks
 * getPositionForSection for the first row whose uppercased first character matches, and shows the
 * header only when that row is the current one. updateListView swaps the list and redraws it,
 * while setDataList only swaps it and leaves the redraw to the caller.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPSupplierModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.views.DPRoundedImageView;

import java.util.ArrayList;

/**
 * 排序的adapter
 * 
 */
public class DPSortAdapter extends BaseAdapter implements SectionIndexer {
	private String mSavePath = null;
	ArrayList<DPSupplierModel> SourceDataList;
	Context mContext;

	public DPSortAdapter(Context context) {
		this.mContext = context;
	}

	public DPSortAdapter(Context context, ArrayList<DPSupplierModel> list) {
		this.mContext = context;
		this.SourceDataList = list;
	}

	public void setDataList(ArrayList<DPSupplierModel> list) {
		SourceDataList = list;
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(ArrayList<DPSupplierModel> list) {
		this.SourceDataList = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// The list must first be set through the two-argument constructor, setDataList or
		// updateListView, because this dereferences it directly.
		return this.SourceDataList.size();
	}

	public Object getItem(int position) {
		return SourceDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		final DPSupplierModel mContent = SourceDataList.get(position);

		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.supplier_listview, null);
			viewHolder.tvTitle = (TextView) view
					.findViewById(R.id.client_listview_name);
			viewHolder.tvHead = (DPRoundedImageView) view
					.findViewById(R.id.client_listview_headimage);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		int section = getSectionForPosition(position);
		Log.i("TAG", "根据position获取分类的首字母的char ascii值:" + section);
		// For example, with sort letters "A", "A", "B": row 1 has section 65 and the first 'A' row
		// is 0, so its header is hidden. Row 2 has section 66 and is itself the first 'B' row, so
		// "B" is shown.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		String name = mContent.getName();
		String remarkname = mContent.getRemarkName();
		// A non-empty remark name replaces the supplier's own name in the title.
		if (remarkname != null && !remarkname.equals("")) {
			name = remarkname;
		}
		viewHolder.tvTitle.setText(name);
		// A null or whitespace-only icon skips the loader and sets the default avatar directly.
		// Otherwise FinalBitmap shows that same default while loading and when loading fails.
		if (mContent.getIcon() != null
				&& !"".equals(mContent.getIcon().trim())) {
			FinalBitmap.create(mContext)
			.configLoadingImage(R.drawable.seller_img_user_defualt_icon)
			.configLoadfailImage(R.drawable.seller_img_user_defualt_icon)
			.display(viewHolder.tvHead, mContent.getIcon());
		} else {
			viewHolder.tvHead
					.setImageResource(R.drawable.seller_img_user_defualt_icon);
		}
		return view;

	}

	final static class ViewHolder {
		public TextView tvLetter;
		public TextView tvTitle;
		public DPRoundedImageView tvHead;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的char ascii值
	 */
	public int getSectionForPosition(int position) {
		Log.i("TAG", "position:" + position);
		Log.i("TAG", "获取分类的首字母的char ascii值:"
				+ SourceDataList.get(position).getSortLetters().charAt(0));
		// Returns the raw first character of the sort letters without uppercasing it, so each
		// item's sort letters must be non-empty.
		return SourceDataList.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans linearly from the top, so the earliest matching row wins. It returns -1 when no
		// row's uppercased first character equals the section.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = SourceDataList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// Returns null, so no section label objects are offered to the ListView.
		return null;
	}
}
