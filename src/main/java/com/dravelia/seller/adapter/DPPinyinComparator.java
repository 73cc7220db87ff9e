/*
 * Orders items alphabetically by their sort letters, placing "#" after every other value, with two
 * "#" items treated as equal.
 */
package com.dravelia.seller.adapter;

import java.util.Comparator;

/**
 * 按首字母排序，"#"排在最后
 */
public class DPPinyinComparator implements Comparator<DPPinyinComparator.ISortLetters> {

	/**
	 * 按首字母分组的数据（客户、供应商等）
	 */
	public interface ISortLetters {
		String getSortLetters();
	}

	@Override
	public int compare(ISortLetters o1, ISortLetters o2) {
		    // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
	        if (o2.getSortLetters().equals("#")) {
	            return o1.getSortLetters().equals("#") ? 0 : -1;
	        } else if (o1.getSortLetters().equals("#")) {
	            return 1;
	        } else {
	            // Plain String.compareTo is case-sensitive by code unit, so "B" sorts before "a".
	            return o1.getSortLetters().compareTo(o2.getSortLetters());
	        }
	}
}
