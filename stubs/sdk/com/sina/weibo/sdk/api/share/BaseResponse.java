// Stand-in for the Weibo SDK's answer to a share (errCode: see WBConstants.ErrorCode).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	public int errCode;
}
