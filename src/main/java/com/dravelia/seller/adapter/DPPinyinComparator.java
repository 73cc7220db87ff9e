package com.dravelia.seller.adapter;

import com.dravelia.seller.datamodel.DPNewCustomerModel;

import java.util.Comparator;

/**
 * 按首字母排序，"#"排在最后
 */
class DPPinyinComparator implements Comparator<DPNewCustomerModel> {
	
	/**
	 * "#" entries sort after every letter. All other entries are ordered by plain String.compareTo
	 * on their sort letters.
	 */
	@Override
	public int compare(DPNewCustomerModel o1, DPNewCustomerModel o2) {
		    // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
	        if (o2.getSortLetters().equals("#")) {
	            return 1;
	        } else if (o1.getSortLetters().equals("#")) {
	            return -1;
	        } else {
	            return o1.getSortLetters().compareTo(o2.getSortLetters());
	        }
	}
}
