/*
 * Feeds a list of income and expense entries grouped by day. Each row has a date bar with the
 * day's totals, a status icon, a label, a signed amount, a time and, for withdrawals, a progress
 * note. The grouping relies on the model's first-of-day and last-of-day flags: the date bar shows
 * only on the day's first row and the divider is hidden on its last. Private helpers map the
 * numeric money status (1, 2 or 3) and the income status to icons, labels and signs. Amounts are
 * formatted to two decimals by the shared DecimalFormat.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPIncomAndExpensesModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DPIncomeAndExpensesListAdapter extends BaseAdapter {
	
	/**
	 * Pattern "0.00" gives two decimals and at least one integer digit, e.g. 5 becomes "5.00" and
	 * 0.5 becomes "0.50".
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	
	private Context mContext;
	private ArrayList<DPIncomAndExpensesModel> incomeAndExpensesDataList;
	/**
	 * Loaded in the constructor and read only by selectColorByMoneyStatus.
	 */
	private ColorStateList colorGreen;
	private ColorStateList colorYellow;


	public DPIncomeAndExpensesListAdapter(Context context) {
		super();
		this.mContext = context;
		colorGreen=context.getResources().getColorStateList(R.color.price_color_editable);
		colorYellow=context.getResources().getColorStateList(R.color.color_yellow);
	}
	
	/**
	 * Keeps the given list itself, not a copy; a null list is ignored.
	 */
	public void setDataList(ArrayList<DPIncomAndExpensesModel> arrayList){
		if (arrayList != null) {
			this.incomeAndExpensesDataList = arrayList;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return incomeAndExpensesDataList != null ? incomeAndExpensesDataList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (incomeAndExpensesDataList == null || position == -1) ? null
				: incomeAndExpensesDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_for_income_and_expenses, null);

			viewHolder.oneDayTotalMoneyTv = (TextView) convertView
					.findViewById(R.id.one_day_total_money_tv);
			viewHolder.oneDayDateTv = (TextView) convertView
					.findViewById(R.id.one_day_date_tv);
			viewHolder.moneyStatusTv = (TextView) convertView
					.findViewById(R.id.money_status_tv);
			viewHolder.incomeStatusTv = (TextView) convertView
					.findViewById(R.id.income_status_tv);
			viewHolder.moneyTv = (TextView) convertView
					.findViewById(R.id.money_tv);
			viewHolder.timeTv = (TextView) convertView
					.findViewById(R.id.time_tv);
			viewHolder.moneyTypes=(TextView) convertView.findViewById(R.id.deposit_types);
			viewHolder.oneDayLastDataHideV = convertView
					.findViewById(R.id.one_day_last_data_hide_v);
			viewHolder.oneDayLastDataShowV = convertView
					.findViewById(R.id.one_day_last_data_show_v);
			viewHolder.topViewLl=(LinearLayout) convertView.findViewById(R.id.top_view_income_expenses_ll);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		DPIncomAndExpensesModel incomAndExpensesModel = incomeAndExpensesDataList
				.get(position);
		
		// Each bound row is logged at error level under the tag "test" using the model's toString.
		// The steps after this show the date bar only on the day's first row and hide the divider
		// on its last. The expense total has every "-" stripped, so -30 prints as "30.00".
		Log.e("test",incomAndExpensesModel.toString());
		
		//只有当天第一条数据显示顶部的日期分割条
		viewHolder.topViewLl.setVisibility(isNeedHideByFirstData(incomAndExpensesModel.isOneDayFirstData()));
		
		//当天最后一条数据隐藏此分割条
		viewHolder.oneDayLastDataHideV.setVisibility(isNeedHideByLastData(incomAndExpensesModel.isOneDayLastData()));
		
		// 设置一天的日期
		viewHolder.oneDayDateTv.setText(incomAndExpensesModel.getYear() + "-"
				+ incomAndExpensesModel.getMonth() + "-"
				+ incomAndExpensesModel.getDay());
		
		
		// 设置一天的总收入和支出
		viewHolder.oneDayTotalMoneyTv
				.setText("收入:"
						+ df.format(incomAndExpensesModel.getOneDayTotalIncome()) + " 支出:"
						+ df.format(incomAndExpensesModel.getOneDayTotalExpenses()).replaceAll("-", ""));
		
		
		// 按状态设置对应的图标
		viewHolder.moneyStatusTv.setBackgroundResource(getDrawableByStatus(
				incomAndExpensesModel.getMoneyStatus(),
				incomAndExpensesModel.isHDFlag()));
	
		// isHDFlag is passed into the Boolean parameter and read only when the income status is 1.
		viewHolder.incomeStatusTv.setText(switchIncomesStatus(
				incomAndExpensesModel.getIncomeStatus(), incomAndExpensesModel.isHDFlag()));
		
		// The sign comes from switchPlushMinus: statuses 1 and 3 add "+" and status 2 adds
		// nothing. For example, status 1 with money 12.5 shows "+12.50".
		viewHolder.moneyTv.setText(switchPlushMinus(incomAndExpensesModel.getMoneyStatus()) + df.format(incomAndExpensesModel.getMoney()));
		// A time longer than 11 characters is cut from index 11 on, so a value shaped "YYYY-MM-DD
		// hh:mm:ss" shows "hh:mm:ss". Shorter or null times are shown as they are.
		if(incomAndExpensesModel.getTime()!=null&&incomAndExpensesModel.getTime().length()>11){
			String day=incomAndExpensesModel.getTime().substring(11,incomAndExpensesModel.getTime().length());
			viewHolder.timeTv.setText(day);
		}else{
			viewHolder.timeTv.setText(incomAndExpensesModel.getTime());
		}
		// Statuses 1 and 3 hide the note. Status 2 shows it: "start", "error" and "checkError" set
		// a label, while "ok", null or any other value hide it. Any other status leaves the
		// visibility the recycled row already had.
		if(incomAndExpensesModel.getMoneyStatus()==1||incomAndExpensesModel.getMoneyStatus()==3){
			viewHolder.moneyTypes.setVisibility(View.GONE);
		}else if(incomAndExpensesModel.getMoneyStatus()==2){
			viewHolder.moneyTypes.setVisibility(View.VISIBLE);
			if(incomAndExpensesModel.getMoneyTypes()!=null&&incomAndExpensesModel.getMoneyTypes().equals("start")){
				viewHolder.moneyTypes.setText("提取中");
			}else if(incomAndExpensesModel.getMoneyTypes()!=null&&incomAndExpensesModel.getMoneyTypes().equals("ok")){
				viewHolder.moneyTypes.setVisibility(View.GONE);
			}else if(incomAndExpensesModel.getMoneyTypes()!=null&&incomAndExpensesModel.getMoneyTypes().equals("error")){
				viewHolder.moneyTypes.setText("失败");
			}else if(incomAndExpensesModel.getMoneyTypes()!=null&&incomAndExpensesModel.getMoneyTypes().equals("checkError")){
				viewHolder.moneyTypes.setText("失败");
			}else{
				viewHolder.moneyTypes.setVisibility(View.GONE);
			}
			
		}
		
		return convertView;
	}
	/**
	 * Status 2 gives the green color; status 1 and every other value give yellow.
	 */
	private ColorStateList selectColorByMoneyStatus(
			int moneyStatus) {
		if (moneyStatus == 1) {
			return colorYellow;
		} else if (moneyStatus == 2) {
			return colorGreen;
		}
		
		return colorYellow;
	}
	/**
	 * Returns null for any status other than 1 and 2.
	 */
	private String switchMoneyStatus(int moneyStatus) {
		if (moneyStatus == 1) {
			return "收入";
		} else if (moneyStatus == 2) {
			return "支出";
		}
		
		return null;
	}
	
	/**
	 * Status 1 gives one of two income labels chosen by hdFlag, statuses 2 and 3 each have their
	 * own label, and any other status gives an empty string.
	 */
	private String switchIncomesStatus(int incomeStatus, Boolean hdFlag) {
		
		if (incomeStatus == 1) {
			if(hdFlag){
				return "HD收入";
			}else{
				return "订单收入";
			}
			
		} else if (incomeStatus == 2) {

			return "提现";
		} else if (incomeStatus == 3) {

			return "提现退回";
		}

		return "";
	}
	private String switchPlushMinus(int moneyStatus) {
		
		if (moneyStatus == 1) {
			return "+";
		} else if (moneyStatus == 2) {
			return "";
		}else if (moneyStatus == 3) {
			return "+";
		} 

		return "";
	}
	
	/**
	 * true means the row is the day's last, which hides the divider with GONE.
	 */
	private int isNeedHideByLastData(boolean isHide) {
		if(isHide){
			return View.GONE;
		}else{
			return View.VISIBLE;
		}

	}
	/**
	 * true means the row is the day's first, which makes the date bar VISIBLE; otherwise it is
	 * GONE.
	 */
	private int isNeedHideByFirstData(boolean isHide) {
		if(isHide){
			return View.VISIBLE;
		}else{
			return View.GONE;
		}

	}

	/**
	 * Status 1 picks the HD or plain income icon by hdFlag. An unknown status returns 0, and
	 * setBackgroundResource(0) removes the background.
	 */
	private int getDrawableByStatus(int status, Boolean hdFlag) {
		if (status == 1) {
			if(hdFlag){
				return R.drawable.income_icon_hd;
			}else{
				return R.drawable.income_icon;
			}
		} else if (status == 2) {
			return R.drawable.expend_icon;
		}else if(status == 3){
			return R.drawable.with_state_error;
		}else{
			return 0;
		}
		
	}

	public final class ViewHolder {
		private TextView oneDayDateTv;
		private TextView oneDayTotalMoneyTv;
		private TextView moneyStatusTv;
		private TextView incomeStatusTv;
		private TextView moneyTv;
		private TextView timeTv;
		private TextView moneyTypes;
		private View oneDayLastDataHideV;
		private View oneDayLastDataShowV;
		private LinearLayout topViewLl;
	}

}
