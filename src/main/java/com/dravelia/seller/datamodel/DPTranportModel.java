/*
 * Describes one shipping carrier with an id, name, code, phone, a display type and two flags. It
 * is Serializable so it can travel whole in an Intent.
 */
package com.dravelia.seller.datamodel;

import java.io.Serializable;

/**
 * 物流公司，经 "express" 传回。
 */
public class DPTranportModel implements Serializable {
	private String expressId;
	private String expressName;
	private String expressCode;
	private String expressTel;
	/**
	 * showType is an int code whose meaning is not fixed in this class.
	 */
	private int showType;
	/**
	 * checked defaults to false and has both a getter and a setter, so a list screen can toggle it
	 * for each carrier. type has only a setter.
	 */
	private boolean checked;
	private boolean type;

	public String getExpressId() {
		return expressId;
	}
	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}
	public String getExpressName() {
		return expressName;
	}
	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}
	public String getExpressCode() {
		return expressCode;
	}
	public void setExpressCode(String expressCode) {
		this.expressCode = expressCode;
	}
	public String getExpressTel() {
		return expressTel;
	}
	public void setExpressTel(String expressTel) {
		this.expressTel = expressTel;
	}
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public void setType(boolean type) {
		this.type = type;
	}
}
