/*
 * A month picker drops down over the income and expense list: the host activity supplies the month
 * and year model lists, and the window reads the host's current, selected and shop registration
 * year and month fields. The left and right arrows move the shown year, which is kept in
 * currentSelectedYearPop. Each move refreshes the arrows, the year label and the month grid, where
 * months after the current month of the current year are forbidden. Tapping an allowed month sends
 * its month number and the shown year to the host's handler and dismisses the window. Dismissing
 * also resets the host's dropdown arrow icon.
 */
package com.dravelia.seller.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.loadmore.wallet.DPIncomeAndExpensesListActivity;
import com.dravelia.seller.adapter.DPMonthSelectAdapter;
import com.dravelia.seller.datamodel.DPSelectedMonthModel;
import com.dravelia.seller.datamodel.DPSelectedYearModel;

import java.util.ArrayList;

/**
 * 顶部下拉选择时间的PopupWindow
 */
@SuppressLint("NewApi")
public class DPIncomeAndExpensesTimePopupWindow extends PopupWindow {

	/**
	 * Host screen; the init and update methods cast it to DPIncomeAndExpensesListActivity without
	 * a check, so any other Activity makes the constructor throw ClassCastException.
	 */
	private Activity activity;

	/**内容视图*/
	private View contentView;
	/**选择的年份*/
	private TextView selectedYearTv;
	/**年份的界面容器*/
	private LinearLayout yearContailerLl;
	/**上一年的箭头*/
	private ImageView previewYearIv;
	/**下一年的箭头*/
	private ImageView nextYearIv;
	/**选择日期的容器*/
	private GridView selectDateGv;
	/**当前显示页面选择的年份*/
	private int currentSelectedYearPop;
	/**当前显示页面选择月份*/
	private int currentSelectedMonthPop;
	
	/**年份的集合*/
	private ArrayList<DPSelectedYearModel> yearDataList;
	/**月份的集合，此数据能改变*/
	private ArrayList<DPSelectedMonthModel> monthDataList;
	
	/**
	 * Shares monthDataList by reference, so flag changes on the models show only after
	 * notifyDataSetChanged.
	 */
	private DPMonthSelectAdapter monthAdapter;
	
	/**
	 * Bound to the looper of the constructing thread; message 35209, posted by showYearsInView,
	 * scrolls the year strip to the selected year's x position.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 35209:
				// 滚动到选中的年份
				yearContailerHsv.scrollTo(getSelectedX(), 0);
				break;

			default:
				break;
			}
		};
	};
	/**Hsv, Horizontal ScrollView*/
	private HorizontalScrollView yearContailerHsv;
	/**记录当前选择的年份在容器中的位置*/
	private int currentSelectedYearPosition;

	/**
	 * 构造函数
	 * @param context 上下文
	 */
	@SuppressLint("InlinedApi")
	public DPIncomeAndExpensesTimePopupWindow(Activity context, ArrayList<DPSelectedMonthModel> monthDataList, 
			ArrayList<DPSelectedYearModel> yearDataList) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// 加载布局
		contentView = inflater.inflate(R.layout.popwindow_for_select_month, null);
		// 设置年份的集合
		this.yearDataList = yearDataList;
		// 设置月份的集合
		this.monthDataList = monthDataList;
		// Must be set before initUI, because every init step reads the host's fields through this
		// reference.
		activity = context;
		// 获取屏幕的高度
		context.getWindowManager().getDefaultDisplay().getHeight();
		// 获取屏幕的宽度
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置View
		setContentView(contentView);
		// 设置PopupWindow的宽
		setWidth(w);
		// 设置PopupWindow的高
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 能够获取焦点
		setFocusable(true);
		// 点击外部可关闭
		setOutsideTouchable(true);
		// 设置输入法模式
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		update();
		// 设置动画效果
		setAnimationStyle(R.style.myindexmorestyle);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置PopupWindow弹出窗体的背景
		setBackgroundDrawable(dw);
		// Runs on every dismissal (outside touch, content tap or month pick) and puts the host's
		// month arrow back to the down icon.
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(activity instanceof DPIncomeAndExpensesListActivity)
				{
					((DPIncomeAndExpensesListActivity) activity).selectedMonthStateIv.setImageResource(R.drawable.purselist_down);
				}
			}
		});
		initUI();
	}

	private void initUI()
	{
		// Year setup must come first: initMonthUI ends in updateMonth, which compares against the
		// currentSelectedYearPop that initYearUI assigns.
		initYearUI();
		initMonthUI();
		// Taps on the content background close the window; child views with their own listeners
		// consume their taps first.
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private void initMonthUI()
	{
		// Copied once from the host and never changed here, so the highlight returns only when the
		// shown year matches the host's selected year.
		currentSelectedMonthPop = ((DPIncomeAndExpensesListActivity)activity).currentSelectedMonth;
		selectDateGv = (GridView) contentView.findViewById(R.id.select_date_gv);
		monthAdapter = new DPMonthSelectAdapter(activity);
		selectDateGv.setAdapter(monthAdapter);
		monthAdapter.setDataList(monthDataList);
		selectDateGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Forbidden months ignore taps: nothing is selected, no message is sent and the
				// window stays open.
				if(monthDataList.get(position).isNeedForbid())
				{
					return;
				}
				// Leaves exactly one month marked selected, the tapped one.
				for(int i=0;i<monthDataList.size();i++)
				{
					if(position == i)
					{
						monthDataList.get(i).setSelected(true);
					}
					else
					{
						monthDataList.get(i).setSelected(false);
					}
				}
				monthAdapter.notifyDataSetChanged();
				// 通知列表页按所选年月筛选数据
				Message msg = new Message();
				// arg1 is the tapped model's month number and arg2 is the year on screen, e.g. a
				// March entry while 2023 is shown sends arg1 = its getMonthNum() and arg2 = 2023.
				msg.arg1 = monthDataList.get(position).getMonthNum();
				msg.arg2 = currentSelectedYearPop;
				msg.what = 1193046;
				if(activity instanceof DPIncomeAndExpensesListActivity)
				{
					((DPIncomeAndExpensesListActivity)activity).handler.sendMessage(msg);
				}
				dismiss();
			}
		});
		updateMonth();
	}
	
	private void initYearUI()
	{
		selectedYearTv = (TextView)contentView.findViewById(R.id.selected_year_tv);
		previewYearIv = (ImageView)contentView.findViewById(R.id.arrow_left_iv);
		nextYearIv = (ImageView)contentView.findViewById(R.id.arrow_right_iv);
		previewYearIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The arrow stops responding at the shop registration year, because updateArrow
				// clears its clickable flag.
				currentSelectedYearPop--;
				updateArrowAndSelectedYear();
			}
		});
		nextYearIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentSelectedYearPop++;
				updateArrowAndSelectedYear();
			}
		});
		// The shown year starts at the host's selected year, not the current year.
		currentSelectedYearPop = ((DPIncomeAndExpensesListActivity)activity).currentSelectedYear;
		selectedYearTv.setText(((DPIncomeAndExpensesListActivity)activity).currentSelectedYear+"");
		updateArrow();
	}
	
	private void initMonthData()
	{
		int currentMonth = ((DPIncomeAndExpensesListActivity)activity).currentMonth;
		int currYear = ((DPIncomeAndExpensesListActivity)activity).currentYear;

		for(int i = 1;i<=monthDataList.size();i++)
		{
			if(currYear == currentSelectedYearPop && i > ((DPIncomeAndExpensesListActivity)activity).currentMonth)
			{
				monthDataList.get(i).setNeedForbid(true);
			}
			else
			{
				monthDataList.get(i).setNeedForbid(false);
			}
			if(i+1 == currentSelectedMonthPop && currentSelectedYearPop == ((DPIncomeAndExpensesListActivity)activity).currentSelectedYear)
			{
				monthDataList.get(i).setSelected(true);
			}
			else
			{
				monthDataList.get(i).setSelected(false);
			}
		}
		monthAdapter.notifyDataSetChanged();
	}
	
	/**
	 * All three steps read the new currentSelectedYearPop, so it must be changed before this call.
	 */
	private void updateArrowAndSelectedYear()
	{
		updateArrow();
		updateYear();
		updateMonth();
	}
	
	/**
	 * Index i stands for month i + 1. For example, with current year 2024, current month 5 and
	 * 2024 shown, indices 5–11 (June–December) are forbidden; any other shown year forbids
	 * nothing.
	 */
	private void updateMonth()
	{
		int currentMonth = ((DPIncomeAndExpensesListActivity)activity).currentMonth;
		int currYear = ((DPIncomeAndExpensesListActivity)activity).currentYear;
		
		for(int i = 0;i<monthDataList.size();i++)
		{
			if(currYear == currentSelectedYearPop && i+1 > ((DPIncomeAndExpensesListActivity)activity).currentMonth)
			{
				monthDataList.get(i).setNeedForbid(true);
			}
			else
			{
				monthDataList.get(i).setNeedForbid(false);
			}
			// Selected only when the month matches the host's selected month and the shown year
			// matches the host's selected year, so other years show no selection.
			if(i+1 == currentSelectedMonthPop && currentSelectedYearPop == ((DPIncomeAndExpensesListActivity)activity).currentSelectedYear)
			{
				monthDataList.get(i).setSelected(true);
			}
			else
			{
				monthDataList.get(i).setSelected(false);
			}
		}
		monthAdapter.notifyDataSetChanged();
	}
	
	private void updateYear()
	{
		selectedYearTv.setText(currentSelectedYearPop+"");
	}
	
	/**
	 * Example: with registration year 2021, current year 2024 and 2021 shown, the left arrow is
	 * greyed and unclickable and the right one is active.
	 */
	private void updateArrow()
	{
		if(((DPIncomeAndExpensesListActivity)activity).shopRegYear < currentSelectedYearPop)
		{
			previewYearIv.setImageResource(R.drawable.arrow_left_selected);
			previewYearIv.setClickable(true);
		}
		else
		{
			previewYearIv.setImageResource(R.drawable.arrow_left_not_select);
			previewYearIv.setClickable(false);
		}
		if(((DPIncomeAndExpensesListActivity)activity).currentYear > currentSelectedYearPop)
		{
			nextYearIv.setImageResource(R.drawable.arrow_right_selected);
			nextYearIv.setClickable(true);
		}
		else
		{
			nextYearIv.setImageResource(R.drawable.arrow_right_not_selected);
			nextYearIv.setClickable(false);
		}
	}
	
	/**
	 * Rebuilds the year strip from yearDataList, then waits one second before sending the scroll
	 * message, giving the new children time to lay out before their x positions are read.
	 */
	private void showYearsInView()
	{
		yearContailerLl.removeAllViews();
		for(int i = 0;i < yearDataList.size();i++)
		{
			yearContailerLl.addView(getTextViewWithYear(yearDataList.get(i),i));
		}
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(35209);
			}
		}, 1000L);
	}
	
	/**
	 * Left x of the child at currentSelectedYearPosition inside the scroll view, in pixels
	 * relative to its parent.
	 */
	private int getSelectedX()
	{
		return (int) yearContailerHsv.getChildAt(currentSelectedYearPosition).getX();
	}
	
	/**
	 * Label is the year number plus "年", tagged with the year number; a selected model is drawn
	 * red and records its position for the scroll, and the click listener does nothing.
	 */
	private View getTextViewWithYear(DPSelectedYearModel dpSelectedYearModel,int position)
	{
		TextView tv = new TextView(activity);
		tv.setText(dpSelectedYearModel.getYearNum()+"年");
		tv.setTag(dpSelectedYearModel.getYearNum());
		if(dpSelectedYearModel.isSelected())
		{
			tv.setTextColor(Color.parseColor("#ff0000"));
			currentSelectedYearPosition = position;
		}
		else
		{
			tv.setTextColor(Color.parseColor("#000000"));
		}
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return tv;
	}
	/**
	 * 显示
	 * @param parent 锚点视图
	 * @param height 头布局的高度
	 */
	public void showPopupWindow(View parent,final int height) {

		// The x offset is the anchor's layout-param width, which is negative if it is MATCH_PARENT
		// or WRAP_CONTENT; the y offset of -height lifts the window up by the header's height.
		showAsDropDown(parent, parent.getLayoutParams().width, -height);
	}
}
