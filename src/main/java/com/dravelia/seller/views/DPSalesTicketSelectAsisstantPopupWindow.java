/*
 * Shows a full-width, full-height popup from the assistant-selection layout, which contains an
 * expandable list. The constructor stores the given warehouse list before inflating the layout.
 * initUI then looks up the ExpandableListView inside that layout. showPopupWindow places the popup
 * below an anchor, shifted right by the anchor's layout-params width and raised by pxOfTopbar
 * pixels.
 */
package com.dravelia.seller.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.PwWareHouse;

import java.util.ArrayList;

public class DPSalesTicketSelectAsisstantPopupWindow extends PopupWindow {

	private Activity activity;
	private View contentView;
	ArrayList<PwWareHouse> warehouseDataList;
	ExpandableListView expandableListView;
	

	@SuppressLint("InlinedApi")
	public DPSalesTicketSelectAsisstantPopupWindow(final Activity activity,ArrayList<PwWareHouse> warehouseDataList) {
		// Only the reference is stored, so later changes the caller makes to this list are visible
		// through the field.
		this.warehouseDataList = warehouseDataList;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_for_sales_ticket_select_assistant_view, null);
		this.activity = activity;
		int h = activity.getWindowManager().getDefaultDisplay().getHeight();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		this.setContentView(contentView);
		this.setWidth(w);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		this.update();
		this.setAnimationStyle(R.style.myindexmorestyle);
		// ARGB value 0 makes the window background fully transparent, leaving only the inflated
		// layout visible.
		ColorDrawable dw = new ColorDrawable(0000000000);
		this.setBackgroundDrawable(dw);
		initUI();

	}

	private void initUI() {
		expandableListView = (ExpandableListView) contentView.findViewById(R.id.expandable_asisstant_elv);

	}
	
	public void showPopupWindow(View view,int pxOfTopbar){
		this.showAsDropDown(view, view.getLayoutParams().width, -pxOfTopbar);
	}
	
	
}
