/*
 * Shows a full-screen, partly transparent dialog with year, month and day wheels and hands the
 * chosen date to a subclass. The constructor fixes the start date, either today or the given
 * arguments. onCreate then finds the views, fills the pickers and makes this object the listener
 * for every picker and button. Year and month changes go through onValueChange into setYearAndDay,
 * which recomputes the month length and pulls the day back into range. Pressing OK passes
 * currentYear, currentMouth and currentDay, plus whether that date lies after now, to the abstract
 * setDate.
 */
package com.dravelia.seller.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DateDialog extends Dialog implements NumberPicker.OnValueChangeListener,View.OnClickListener{
	
	private Context context;
	private TextView cancelBT,okBT;
	private TextView dateTV;
	/**
	 * 初始日期,如果是初始日期请调用初始化的构造方法,不输入参数
	 * 开始年
	 */
	public static final int INIT = -1;
	private int currentYear = 2015;
	private NumberPicker yearPicker;
	private NumberPicker mouthPicker;
	private NumberPicker dayPicker;
	private String[] mouths;
	private int    currentMouth = 1;
	private int    currentDay = 31;
	private int	maxDays = 31;
	private boolean isYear = true;
	private boolean isMounth = true;
	private boolean isDay = true;
	private RelativeLayout dismissRL;
	private RelativeLayout dialog_btn_rl;
	/**
	 * 最小允许日期
	 */
	private int minYear,minMonth,minDay;
	
	/**
	 * Passing INIT as the year starts the pickers at today's date. Any other year makes the given
	 * date the start. Either way the start is also the lowest year the picker offers.
	 */
	public DateDialog(Context context, int year,int mouth,int day) {
		super(context, R.style.SampleTheme_Light);
		this.context = context;
		// requestWindowFeature has to come before setContentView in onCreate, because Android
		// rejects feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/**
		 * 判断是否选择的是初始日期,如果是初始日期则以当前系统时间作为初始日期
		 * */
		if (year == INIT){
			Calendar calendar = Calendar.getInstance();
			Date date = new Date(System.currentTimeMillis());
			calendar.setTime(date);

			currentYear = calendar.get(Calendar.YEAR);
			// Calendar months count from 0, so 1 is added to match the 1 to 12 values of the month
			// picker.
			currentMouth = calendar.get(Calendar.MONTH) + 1;
			currentDay = calendar.get(Calendar.DAY_OF_MONTH);

			// Today is then also the lowest date, as a given date is below.
			minYear = currentYear;
			minMonth = currentMouth;
			minDay = currentDay;
		}else {
			currentYear = year;
			currentMouth = mouth;
			currentDay = day;

			minYear = year;
			minMonth = mouth;
			minDay = day;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here. The layout must be set before initViews looks the views up, and
		// listeners go on only after the pickers are found. setYearAndDay runs last to trim the
		// 31-day list built by initPicker to the start month; a start in February 2015, for
		// example, leaves 28 days.
		setContentView(R.layout.dialog_date);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// An alpha of 0.8 makes the whole dialog window 80% opaque.
		lp.alpha = 0.8f;
		getWindow().setAttributes(lp);
		initViews();
		setListeners();
		setYearAndDay(currentYear, currentMouth);
	}
	private void setListeners() {
		yearPicker.setOnValueChangedListener(this);
		mouthPicker.setOnValueChangedListener(this);
		dayPicker.setOnValueChangedListener(this);
		cancelBT.setOnClickListener(this);
		okBT.setOnClickListener(this);
		dismissRL.setOnClickListener(this);
		dialog_btn_rl.setOnClickListener(this);
	}

	private void initViews() {
		cancelBT = (TextView) findViewById(R.id.cancelBT);
		okBT = (TextView) findViewById(R.id.okBT);
		dismissRL = (RelativeLayout) findViewById(R.id.dialog_rl);
		dialog_btn_rl = (RelativeLayout) findViewById(R.id.dialog_btn_rl);
		
		yearPicker = (NumberPicker) findViewById(R.id.yearPicker);
		mouthPicker = (NumberPicker) findViewById(R.id.mouthPicker);
		dayPicker = (NumberPicker) findViewById(R.id.dayPicker);
		setVisiable();
		initYearPicker(yearPicker);
		initMouthPicker(mouthPicker);
		initPicker(dayPicker);
	}
	
	/**
	 * 初始化年份
	 * @param np
	 */
	private void initYearPicker(NumberPicker np) {
		// minYear equals currentYear when this runs, so the range holds that single start year.
		np.setMaxValue(currentYear);
		np.setValue(currentYear);
		np.setMinValue(minYear);
		np.setFocusable(true);
		np.setFocusableInTouchMode(true);
	}

	/**
	 * 初始化月份
	 * @param np
	 */
	private void initMouthPicker(NumberPicker np) {
		// Picker values stay 1 to 12 while the labels add the 月 suffix, so newValue in
		// onValueChange is the month number itself.
		mouths = new String[12];
		for (int i = 0; i < mouths.length; i++) {
			mouths[i] = String.valueOf(i + 1) +"月";
		}
		np.setMaxValue(mouths.length);
		np.setMinValue(1);
		np.setValue(currentMouth);
		np.setDisplayedValues(mouths);
		np.setFocusable(true);
		np.setFocusableInTouchMode(true);
	}

	private void initPicker(NumberPicker np) {
		// maxDays is still its default of 31 here because setYearAndDay has not run yet. The
		// labels cover 31 days, and the month's real length is applied later by lowering the max
		// value.
		String days[] = new String[maxDays];
		for (int i = 0; i < days.length; i++) {
			days[i] = String.valueOf(i + 1) + "日";
		}

		np.setMaxValue(days.length);
		np.setMinValue(1);
		np.setValue(currentDay);
		np.setDisplayedValues(days);
		np.setFocusable(true);
		np.setFocusableInTouchMode(true);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
		System.out.println("oldValue:"+oldValue + "newVal-->" +newValue);
		// Only year and month changes can alter the month length, so only they call setYearAndDay;
		// a day change just records the value.
		switch(picker.getId()){
		case R.id.yearPicker:
			currentYear = newValue;
			setYearAndDay(currentYear,currentMouth);
			break;
		case R.id.mouthPicker:
			currentMouth = newValue;
			setYearAndDay(currentYear,currentMouth);
			break;
		case R.id.dayPicker:
			currentDay = newValue;
			break;
		}
	}

	/**
	 * 设定年月份 以规定好日期
	 * @param currentYear 年
	 * @param currentMouth 月
	 */
	private void setYearAndDay(int currentYear, int currentMouth) {
		// Picks the month length: 31 for the seven long months, 28 or 29 for February, and 30
		// otherwise. For example, with day 31 chosen, switching to April gives maxDays 30, and
		// currentDay is pulled back to 30.
		if(currentMouth == 1 || currentMouth ==3 ||currentMouth ==5||
				currentMouth == 7 || currentMouth ==8 ||currentMouth ==10
				|| currentMouth ==12){
			maxDays = 31;
		}else if(currentMouth == 2){
			boolean isLeapYear = isLeapYear(currentYear);
			if(isLeapYear){
				maxDays = 29; //闰年
			}else{
				maxDays = 28; //非闰年
			}
		}else{
			maxDays = 30;
		}

		dayPicker.setMaxValue(maxDays);
		// Lowering the max value does not update currentDay, so the field is clamped here too,
		// keeping it equal to what the picker shows.
		if(currentDay>maxDays){
			currentDay = maxDays;
			dayPicker.setValue(maxDays);
		}
	}

	/**
	 * 判断是否为闰年
	 * @param year 年
	 * @return 是否为闰年
	 */
	private boolean isLeapYear(int year){
		// 2000 is a leap year because it is divisible by 400, 1900 is not because it is divisible
		// by 100 only, and 2016 is because it is divisible by 4.
		return (year%100 == 0 && year%400 == 0) || (year%100 != 0 && year%4 ==0);
	}
	
	@Override
	public void onClick(View v) {
		// dialog_btn_rl has no case, so a tap on it does nothing here. OK does not dismiss the
		// dialog; that is left to the setDate implementation.
		switch(v.getId()){
		case R.id.dialog_rl:
			dismiss();
			break;
		case R.id.cancelBT:
			dismiss();
			break;
		case R.id.okBT:{
			setDate(currentYear,currentMouth, currentDay, isFuture());
		}
			break;
		}
	}

	/**
	 * 判断所选日期是否晚于当前时间
	 * */
	private boolean isFuture() {
		String visitTime = "";
		boolean isFuture = false;
		SimpleDateFormat sdf;
		// A hidden day picker drops the check to month precision. The string parses to midnight,
		// or to the first of the month, so picking today gives a time before now and counts as not
		// future.
		if(dayPicker.isShown()){
			visitTime = currentYear+"-"+currentMouth+"-"+currentDay;
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		}else{
			visitTime = currentYear+"-"+currentMouth;
			sdf = new SimpleDateFormat("yyyy-MM");
		}
		try {
			Date visitDate = sdf.parse(visitTime);
			if(visitDate.after(new Date())){
				isFuture = true;
			}
		} catch (ParseException e) {
			// A parse failure leaves isFuture false.
			e.printStackTrace();
		}
		return isFuture;
	}
	/**
	 * Receives the picked year, the month as 1 to 12, the day, and whether that date is after now.
	 */
	public abstract void setDate(int year, int month, int day,boolean isFuture);

	public void setVisiable(){
		// Runs from initViews before the pickers are filled. Hiding the day picker also switches
		// isFuture to the year-month format.
		if(!isYear){
			yearPicker.setVisibility(View.GONE);
		}
		if(!isMounth){
			mouthPicker.setVisibility(View.GONE);
		}
		if(!isDay){
			dayPicker.setVisibility(View.GONE);
		}
	}
}
