// Stand-in for the WeChat SDK's API handle (no registry serves the SDK). No WeChat client stands behind
// it: every request sent is kept in `sent` for a test. It answers as a WeChat that supports sharing to
// Moments (getWXAppSupportAPI), since the app sends nothing to an older one.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IWXAPI {

	/** 发给微信的请求，按顺序 */
	public static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<BaseReq>());

	IWXAPI() {
	}

	public void registerApp(String appId) {
	}

	/** 0x21020001: the first WeChat API level that shares to Moments. */
	public int getWXAppSupportAPI() {
		return 0x21020001;
	}

	public void sendReq(BaseReq req) {
		sent.add(req);
	}
}
