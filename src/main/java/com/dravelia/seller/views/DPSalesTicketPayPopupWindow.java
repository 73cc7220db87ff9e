/*
 * Shows a full-width popup that lists payment methods for a sales ticket. Each method row and the
 * cancel text share this class's onClick. That handler dismisses the popup and, when the host
 * activity is a DPSalesTicketCreate, starts the ticket commit with a numeric code for the chosen
 * method.
 */
package com.dravelia.seller.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.salesticket.DPSalesTicketCreate;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPKeyValueModel;

import java.util.ArrayList;

public class DPSalesTicketPayPopupWindow extends PopupWindow implements View.OnClickListener{

	private Activity activity;
	private View contentView;
	private ArrayList<DPKeyValueModel<String, ArrayList<DPGoodsSkuModel>>> colorAndSizeDataList;
	private LinearLayout payMethodWechatLl;
	private LinearLayout payMethodCashLl;
	private LinearLayout payMethodAliPayLl;
	private LinearLayout payMethodCardLl;
	private LinearLayout payMethodRemittanceLl;
	private TextView cancelTv;
	

	@SuppressLint("InlinedApi")
	public DPSalesTicketPayPopupWindow(final Activity activity) {

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_for_sales_ticket_pay_view, null);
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
		// ARGB value 0 makes the window background fully transparent.
		ColorDrawable dw = new ColorDrawable(0000000000);
		this.setBackgroundDrawable(dw);
		initUI();

	}

	private void initUI() {
		payMethodWechatLl = (LinearLayout) contentView.findViewById(R.id.pay_method_wechat_ll);
		payMethodCashLl = (LinearLayout) contentView.findViewById(R.id.pay_method_cash_ll);
		payMethodAliPayLl = (LinearLayout) contentView.findViewById(R.id.pay_method_alipay_ll);
		payMethodCardLl = (LinearLayout) contentView.findViewById(R.id.pay_method_card_ll);
		payMethodRemittanceLl = (LinearLayout) contentView.findViewById(R.id.pay_method_remittance_ll);
		cancelTv  = (TextView) contentView.findViewById(R.id.pay_method_cancel_tv);
		payMethodWechatLl.setOnClickListener(this);
		payMethodCashLl.setOnClickListener(this);
		payMethodAliPayLl.setOnClickListener(this);
		payMethodCardLl.setOnClickListener(this);
		payMethodRemittanceLl.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
	}
	
	/**
	 * Places the popup below the anchor, shifted right by the anchor's layout-params width and
	 * raised by pxOfTopbar pixels.
	 */
	public void showPopupWindow(View view,int pxOfTopbar){
		this.showAsDropDown(view, view.getLayoutParams().width, -pxOfTopbar);
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes first, so the popup closes on every click, cancel included, before any
		// commit starts.
		DPSalesTicketPayPopupWindow.this.dismiss();
		// Maps rows to codes: pay_method_wechat_ll gives 4, pay_method_cash_ll 1,
		// pay_method_alipay_ll 3, pay_method_card_ll 0 and pay_method_remittance_ll 2. The cancel
		// text has no case of its own.
		switch (v.getId()) {
		case R.id.pay_method_wechat_ll:
			// The instanceof check means a host of any other type gets no commit call, only the
			// dismissal.
			if (activity instanceof DPSalesTicketCreate) {
				((DPSalesTicketCreate) activity).startCommitTicket(4);
			}
			break;
			case R.id.pay_method_cash_ll:
				if (activity instanceof DPSalesTicketCreate) {
					((DPSalesTicketCreate) activity).startCommitTicket(1);
				}
				break;
			case R.id.pay_method_alipay_ll:
				if (activity instanceof DPSalesTicketCreate) {
					((DPSalesTicketCreate) activity).startCommitTicket(3);
				}
				break;
			case R.id.pay_method_card_ll:
				if (activity instanceof DPSalesTicketCreate) {
					((DPSalesTicketCreate) activity).startCommitTicket(0);
				}
				break;
			case R.id.pay_method_remittance_ll:
				if (activity instanceof DPSalesTicketCreate) {
					((DPSalesTicketCreate) activity).startCommitTicket(2);
				}
				break;

		// Reached by the cancel text, which therefore only closes the popup.
		default:
			break;
		}
	}
	
	
}
