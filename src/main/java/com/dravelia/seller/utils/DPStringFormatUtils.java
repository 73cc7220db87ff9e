/*
 * The constructor only stores its inputs; fillColor builds the span text, and getResult returns
 * it. Calling getResult before fillColor therefore gives null.
 */
package com.dravelia.seller.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 将文本中指定的文字标成指定颜色，例如 new DPStringFormatUtils(context, "x  3 件", "x", colorId).fillColor().getResult()
 */
public class DPStringFormatUtils {

	private Context context;
	private String text;
	private String highlight;
	private int colorId;
	private SpannableStringBuilder result;

	public DPStringFormatUtils(Context context, String text, String highlight, int colorId) {
		this.context = context;
		this.text = text;
		this.highlight = highlight;
		this.colorId = colorId;
	}

	/**
	 * Colours every occurrence of the highlight text.
	 */
	public DPStringFormatUtils fillColor() {
		result = new SpannableStringBuilder(text);
		int color = context.getResources().getColor(colorId);
		int start = text.indexOf(highlight);
		// An empty highlight would match at every index, so the length check ends the loop.
		// Searching on from each match's end keeps matches apart: "aa" in "aaa" colours only 0 to
		// 2.
		while (start >= 0 && highlight.length() > 0) {
			result.setSpan(new ForegroundColorSpan(color), start, start + highlight.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = text.indexOf(highlight, start + highlight.length());
		}
		return this;
	}

	public CharSequence getResult() {
		return result;
	}
}
