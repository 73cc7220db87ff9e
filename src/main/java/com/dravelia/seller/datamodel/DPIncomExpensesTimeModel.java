/*
 * Stores year, month and day as strings; only day has a getter here, so year and month are
 * write-only.
 */
package com.dravelia.seller.datamodel;

/**
 * 收支明细的日期（年、月、日）。
 */
public class DPIncomExpensesTimeModel {
	private String year;
	private String month;
	private String day;

	public void setYear(String year) {
		this.year = year;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
}
