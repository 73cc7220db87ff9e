package com.dravelia.seller.views.wechatindex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dravelia.seller.activity.custom.DPHanziChangePinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分组的列表数据: setContainerList takes the items in their display order and puts a letter
 * item (made by create) before each run of items whose text starts with a new letter: the pinyin
 * initial A to Z, "#" for anything else. Rows are drawn by getLetterView (with the row's position
 * in list) or getContainerView (with the item's index in the list handed to setContainerList).
 */
public abstract class DPLetterBaseListAdapter<T> extends BaseAdapter {

	/** Letter items and items, in row order. */
	protected List<T> list = new ArrayList<T>();
	/** For each row, the index of its item in the handed list (-1 for a letter row). */
	private List<Integer> containerIndex = new ArrayList<Integer>();

	protected abstract String getItemString(T t);

	protected abstract T create(char letter);

	protected abstract boolean isLetter(T t);

	protected abstract View getLetterView(int position, View convertView, ViewGroup parent);

	protected abstract View getContainerView(int position, View convertView, ViewGroup parent);

	public void setContainerList(List<T> containers) {
		list = new ArrayList<T>();
		containerIndex = new ArrayList<Integer>();
		char last = 0;
		for (int i = 0; i < containers.size(); i++) {
			char letter = letterOf(getItemString(containers.get(i)));
			if (letter != last) {
				list.add(create(letter));
				containerIndex.add(-1);
				last = letter;
			}
			list.add(containers.get(i));
			containerIndex.add(i);
		}
		notifyDataSetChanged();
	}

	/** The row of the letter item for the letter, or -1 when no item starts with it. */
	int getPositionForLetter(char letter) {
		for (int i = 0; i < list.size(); i++) {
			if (isLetter(list.get(i)) && letterOf(getItemString(list.get(i))) == letter) {
				return i;
			}
		}
		return -1;
	}

	private static char letterOf(String text) {
		char initial = text == null || text.length() == 0 ? '#'
				: Character.toUpperCase(DPHanziChangePinyinUtils.getChar(text.charAt(0)));
		return initial >= 'A' && initial <= 'Z' ? initial : '#';
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isLetter(list.get(position)) ? 0 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isLetter(list.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return isLetter(list.get(position)) ? getLetterView(position, convertView, parent)
				: getContainerView(containerIndex.get(position), convertView, parent);
	}
}
