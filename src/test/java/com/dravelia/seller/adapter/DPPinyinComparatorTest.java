/*
 * Sorts items with the sort letters A, M, Z and two hashes using DPPinyinComparator, and expects
 * the letters in alphabetical order followed by both hashes, with the duplicate kept.
 */
package com.dravelia.seller.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录按首字母排序："#"（非字母开头的名字）排在所有字母之后。
 */
public class DPPinyinComparatorTest {

	@Test
	public void hashSortsAfterEveryLetter() {
		List<String> letters = new ArrayList<String>(Arrays.asList("#", "Z", "#", "A", "M"));
		List<DPPinyinComparator.ISortLetters> items = new ArrayList<DPPinyinComparator.ISortLetters>();
		// ISortLetters is implemented by a lambda here, so it must stay an interface with a single
		// abstract method.
		for (final String l : letters)
			items.add(() -> l);
		Collections.sort(items, new DPPinyinComparator());
		List<String> sorted = new ArrayList<String>();
		for (DPPinyinComparator.ISortLetters i : items)
			sorted.add(i.getSortLetters());
		assertEquals(Arrays.asList("A", "M", "Z", "#", "#"), sorted);
	}
}
