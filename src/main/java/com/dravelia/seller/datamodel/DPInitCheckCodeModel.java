/*
 * Holds an error code, an error size and error text from a check-code reply; the text can be set
 * but has no getter in this class.
 */
package com.dravelia.seller.datamodel;

/**
 * 校验码接口返回的错误信息。
 */
public class DPInitCheckCodeModel {
	private int errorCode;
	private int errorSize;
	private String errorContent;

	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public int getErrorSize() {
		return errorSize;
	}
	public void setErrorSize(int errorSize) {
		this.errorSize = errorSize;
	}
	public void setErrorContent(String errorContent) {
		this.errorContent = errorContent;
	}
}
