/*
 * Plain View subclass that only forwards the three standard constructors, so it draws nothing of
 * its own and can be inflated from layout XML.
 */
package com.dravelia.seller.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DPShopLevelView extends View {
	public DPShopLevelView(Context context) {
		super(context);
	}
	public DPShopLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DPShopLevelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
