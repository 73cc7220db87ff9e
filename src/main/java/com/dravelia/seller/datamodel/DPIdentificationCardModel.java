/*
 * Holds the identity-check result as a status string, an int code and a message; status has a
 * setter but no getter in this class.
 */
package com.dravelia.seller.datamodel;

/**
 * 身份认证接口的结果。
 */
public class DPIdentificationCardModel {
	private String status;
	private int code;
	private String message;

	public void setStatus(String status) {
		this.status = status;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
