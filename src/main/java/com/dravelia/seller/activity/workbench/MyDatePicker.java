package com.dravelia.seller.activity.workbench;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 收入明细、收入分析的日期选择框: the framework date dialog; callers bound the range through
 * getDatePicker().setMinDate/setMaxDate before show(). Months run from 0, as in Calendar.
 */
public class MyDatePicker extends DatePickerDialog {

	public MyDatePicker(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
