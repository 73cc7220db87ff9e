package com.dravelia.seller.dataresponse;

import java.io.Serializable;

/**
 * Base of every reply: the envelope's status, code, message and result, filled by StringToObject.
 */
public abstract class DPParseBaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	// "" until a reply is parsed: DPBaseResponse.differentResponse needs a non-null status
	protected String status = "";

	protected int code;

	protected String message;

	protected Object result;

	public abstract void StringToObject(String data);

	public String getStatus() {
		return status;
	}

	public int getCode() {
		return code;
	}
}
