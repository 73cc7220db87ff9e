// Stand-in for the WeChat SDK's request base (see IWXAPI.sendReq).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
