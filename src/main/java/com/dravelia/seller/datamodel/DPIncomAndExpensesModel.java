/*
 * Represents one row of an income and expense listing. Each row holds an amount, status codes, a
 * date split into year, month, day and time strings, and per-day flags and totals that a list can
 * use for a date header or a day summary. The day flags and totals are set from outside; nothing
 * here computes them. It is Parcelable: writeToParcel emits fourteen values, in order two ints,
 * four strings, a double, two strings, two flag bytes, two doubles and a final flag byte, and the
 * Parcel constructor reads them back in that same sequence.
 */
package com.dravelia.seller.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class DPIncomAndExpensesModel implements Parcelable {
	/**
	 * 金额Id
	 */
	private int id;

	/**
	 * 金额状态，退款退货正常四种
	 */
	private int moneyStatus;

	/**
	 * 收入状态，收入减少增加
	 */
	private int incomeStatus;

	/**
	 * 年份
	 */
	private String year;

	/**
	 * 月份
	 */
	private String month;

	/**
	 * 天
	 */
	private String day;

	/**
	 * 时间，hh:mm
	 */
	private String time;

	/**
	 * 金额
	 */
	private double money;

	/**
	 * 金额类型，保证金
	 */
	private String moneyCode;

	/**
	 * 金额类型，保证金
	 */
	private String moneyTypes;

	/**
	 * 当天数据显示第一条，用来多显示一行日期数据
	 */
	private boolean isOneDayFirstData;

	/**
	 * 当天数据最后一条，当天数据最后一条需要显示当前日期收入和支出
	 */
	private boolean isOneDayLastData;

	/**
	 * 当天总收入
	 */
	private double oneDayTotalIncome;
	/**
	 * 当天总支出
	 */
	private double oneDayTotalExpenses;
	
	/**
	 * HD标识
	 */
	private boolean HDFlag;

	/*******************************************************************************
	 * Parcelable
	 *******************************************************************************/
	public static final Parcelable.Creator<DPIncomAndExpensesModel> CREATOR = new Parcelable.Creator<DPIncomAndExpensesModel>() {

		@Override
		public DPIncomAndExpensesModel[] newArray(int size) {
			return new DPIncomAndExpensesModel[size];
		}

		@Override
		public DPIncomAndExpensesModel createFromParcel(Parcel in) {
			return new DPIncomAndExpensesModel(in);
		}
	};

	public DPIncomAndExpensesModel() {
	}

	/**
	 * Field order here mirrors writeToParcel one to one, so adding a field means adding it at the
	 * same position in both methods.
	 */
	public DPIncomAndExpensesModel(Parcel in) {
		moneyStatus = in.readInt();
		incomeStatus = in.readInt();
		year = in.readString();
		month = in.readString();
		day = in.readString();
		time = in.readString();
		money = in.readDouble();
		moneyCode = in.readString();
		moneyTypes = in.readString();
		// Booleans travel as bytes. The writer emits 1 for true and 0 for false, and here only a
		// byte equal to 1 becomes true, so 0 or any other value reads as false.
		isOneDayFirstData = in.readByte() == 1;
		isOneDayLastData = in.readByte() == 1;
		oneDayTotalIncome = in.readDouble();
		oneDayTotalExpenses = in.readDouble();
		HDFlag = in.readByte() == 1;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The day totals are plain stored values; nothing here sums money across the rows of a day.
	 */
	public double getOneDayTotalIncome() {
		return oneDayTotalIncome;
	}

	public void setOneDayTotalIncome(double oneDayTotalIncome) {
		this.oneDayTotalIncome = oneDayTotalIncome;
	}

	public double getOneDayTotalExpenses() {
		return oneDayTotalExpenses;
	}

	public void setOneDayTotalExpenses(double oneDayTotalExpenses) {
		this.oneDayTotalExpenses = oneDayTotalExpenses;
	}

	public boolean isOneDayLastData() {
		return isOneDayLastData;
	}

	/**
	 * Setter names drop the is prefix of the field, so setOneDayLastData writes isOneDayLastData.
	 */
	public void setOneDayLastData(boolean isLastData) {
		isOneDayLastData = isLastData;
	}

	public boolean isOneDayFirstData() {
		return isOneDayFirstData;
	}

	public void setOneDayFirstData(boolean isFirstData) {
		isOneDayFirstData = isFirstData;
	}

	/**
	 * moneyStatus and incomeStatus are raw int codes; no range or meaning is checked here.
	 */
	public int getMoneyStatus() {
		return moneyStatus;
	}

	public void setMoneyStatus(int moneyStatus) {
		this.moneyStatus = moneyStatus;
	}

	public int getIncomeStatus() {
		return incomeStatus;
	}

	public void setIncomeStatus(int incomeStatus) {
		this.incomeStatus = incomeStatus;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getMoneyCode() {
		return moneyCode;
	}

	public void setMoneyCode(String moneyCode) {
		this.moneyCode = moneyCode;
	}

	public String getMoneyTypes() {
		return moneyTypes;
	}

	public void setMoneyTypes(String moneyTypes) {
		this.moneyTypes = moneyTypes;
	}

	public boolean isHDFlag() {
		return HDFlag;
	}

	public void setHDFlag(boolean hDFlag) {
		HDFlag = hDFlag;
	}

	/**
	 * Returns 0 since no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(moneyStatus);
		out.writeInt(incomeStatus);
		out.writeString(year);
		out.writeString(month);
		out.writeString(day);
		out.writeString(time);
		out.writeDouble(money);
		out.writeString(moneyCode);
		out.writeString(moneyTypes);
		// The ternary maps true to 1 and false to 0, matching the readByte() == 1 test in the
		// Parcel constructor.
		out.writeByte((byte) (isOneDayFirstData  ? 1 : 0));
		out.writeByte((byte) (isOneDayLastData  ? 1 : 0));
		out.writeDouble(oneDayTotalIncome);
		out.writeDouble(oneDayTotalExpenses);
		// HDFlag is written last, so it is also the last byte the Parcel constructor consumes.
		out.writeByte((byte) (HDFlag  ? 1 : 0));
		
	}

	/**
	 * Prints all fifteen fields; unset ones show their defaults, such as money=0.0 and
	 * HDFlag=false.
	 */
	@Override
	public String toString() {
		return "DPIncomAndExpensesModel [id=" + id + ", moneyStatus="
				+ moneyStatus + ", incomeStatus=" + incomeStatus + ", year="
				+ year + ", month=" + month + ", day=" + day + ", time=" + time
				+ ", money=" + money + ", moneyCode=" + moneyCode
				+ ", moneyTypes=" + moneyTypes + ", isOneDayFirstData="
				+ isOneDayFirstData + ", isOneDayLastData=" + isOneDayLastData
				+ ", oneDayTotalIncome=" + oneDayTotalIncome
				+ ", oneDayTotalExpenses=" + oneDayTotalExpenses + ", HDFlag="
				+ HDFlag + "]";
	}
	
	
}
