/*
 * Builds the dialog in code: a vertical layout with a label and a DatePicker for the start date,
 * then the same for the end date, each set to the given date. Both buttons call onClick, and only
 * the positive one reads the pickers and reports to the listener.
 */
package com.dravelia.seller.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;

/**
 * 起止日期选择框: a start and an end date picker (months from 0, as in Calendar); 确定 hands both
 * dates to the listener. Without isDayVisible the pickers show only year and month.
 */
public class DpDoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnDateSetListener {
		void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
				DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
	}

	private DatePicker mStartPicker;
	private DatePicker mEndPicker;
	private OnDateSetListener mCallBack;

	public DpDoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int startYear,
			int startMonthOfYear, int startDayOfMonth, int endYear, int endMonthOfYear, int endDayOfMonth,
			boolean isDayVisible) {
		super(context, theme);
		mCallBack = callBack;
		setTitle(R.string.dpdoubledatepickerdialog_title);
		setButton(BUTTON_POSITIVE, context.getString(R.string.dpdoubledatepickerdialog_ok), this);
		// The negative button does nothing here beyond the dialog closing.
		setButton(BUTTON_NEGATIVE, context.getString(R.string.dpdoubledatepickerdialog_cancel), this);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		mStartPicker = addPicker(content, R.string.dpdoubledatepickerdialog_start, startYear, startMonthOfYear,
				startDayOfMonth, isDayVisible);
		mEndPicker = addPicker(content, R.string.dpdoubledatepickerdialog_end, endYear, endMonthOfYear,
				endDayOfMonth, isDayVisible);
		setView(content);
	}

	private DatePicker addPicker(LinearLayout content, int label, int year, int month, int day, boolean isDayVisible) {
		TextView title = new TextView(getContext());
		title.setText(label);
		content.addView(title);
		DatePicker picker = new DatePicker(getContext(), null, 0, R.style.DpDoubleDatePickerDialogPicker);
		// No change listener: the dates are read only when the positive button is pressed.
		picker.init(year, month, day, null);
		if (!isDayVisible) {
			// Finds the framework's "day" field by name; where the picker has no view with that
			// id, nothing is hidden and the day stays shown.
			View dayView = picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
			if (dayView != null) {
				dayView.setVisibility(View.GONE);
			}
		}
		content.addView(picker);
		return picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && mCallBack != null) {
			// Clearing focus commits a value still being typed into a picker field before it is
			// read.
			mStartPicker.clearFocus();
			mEndPicker.clearFocus();
			// Months are passed as the pickers give them, from 0.
			mCallBack.onDateSet(mStartPicker, mStartPicker.getYear(), mStartPicker.getMonth(),
					mStartPicker.getDayOfMonth(), mEndPicker, mEndPicker.getYear(), mEndPicker.getMonth(),
					mEndPicker.getDayOfMonth());
		}
	}
}
