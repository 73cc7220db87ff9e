/*
 * Shows a full-width, full-height popup built from the selected-goods layout. A click on its
 * content view dismisses it, and showPopupWindow opens it below an anchor view.
 */
package com.dravelia.seller.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;
import com.dravelia.seller.utils.DPCommonMethod;

import java.util.ArrayList;

public class DPOrderHelpSelectedGoodsPopupWindow extends PopupWindow {

	private Activity activity;
	private View contentView;
	
	public DPOrderHelpSelectedGoodsPopupWindow(final Activity activity, ArrayList<DPGoodsTypeCountModel> typeDataList) {

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_forhave_selected_goods_more, null);
		this.activity = activity;
		int h = activity.getWindowManager().getDefaultDisplay().getHeight();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		this.setContentView(contentView);
		this.setWidth(w);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		this.setAnimationStyle(R.style.myindexmorestyle);
		ColorDrawable dw = new ColorDrawable(0000000000);
		this.setBackgroundDrawable(dw);
		// The listener sits on the root view, so any tap that no child consumes closes the popup.
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DPOrderHelpSelectedGoodsPopupWindow.this.dismiss();
			}
		});
		initUI();

	}

	private void initUI() {
		
		
	}

	

	public void showPopupWindow(View view){
		// The x offset equals the anchor's layout-params width; the vertical offset is whatever
		// DPCommonMethod.dip2px returns for 0 dp.
		this.showAsDropDown(view, view.getLayoutParams().width, DPCommonMethod.dip2px(activity, 0));
	}
	
	
}
