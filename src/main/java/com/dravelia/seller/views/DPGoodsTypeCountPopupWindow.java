package com.dravelia.seller.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dravelia.seller.R;

/**
 * 商品分类弹出框: the category list of the on-sale goods (goods_classify_listview) and, hidden until
 * the caller shows it, that of the sold-out goods (goods_classify_listview_saleout), over a dimmed
 * backdrop that closes the popup when tapped. The caller fills the lists through getContentView.
 */
public class DPGoodsTypeCountPopupWindow extends PopupWindow {

	public DPGoodsTypeCountPopupWindow(Activity activity) {
		super(activity);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0x99000000);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ListView putWay = new ListView(activity);
		putWay.setId(R.id.goods_classify_listview);
		putWay.setBackgroundColor(Color.WHITE);
		content.addView(putWay, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ListView saleOut = new ListView(activity);
		saleOut.setId(R.id.goods_classify_listview_saleout);
		saleOut.setBackgroundColor(Color.WHITE);
		saleOut.setVisibility(View.GONE);
		content.addView(saleOut, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/** Shows the popup below the anchor (the title bar). */
	public void showPopupWindow(View anchor) {
		showAsDropDown(anchor);
	}
}
