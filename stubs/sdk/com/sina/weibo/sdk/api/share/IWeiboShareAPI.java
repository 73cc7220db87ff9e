// Stand-in for the Weibo SDK's share API (no registry serves the SDK). No Weibo client or account stands
// behind it: it answers that no Weibo client is installed (the app only stores that answer), keeps every
// share request in `sent` for a test, and authorises nothing, so the authorisation listener is not called.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IWeiboShareAPI {

	/** 发给微博的分享请求，按顺序 */
	public static final List<SendMultiMessageToWeiboRequest> sent = Collections
			.synchronizedList(new ArrayList<SendMultiMessageToWeiboRequest>());

	IWeiboShareAPI() {
	}

	public boolean isWeiboAppInstalled() {
		return false;
	}

	/** No client installed: no API level. */
	public int getWeiboAppSupportAPI() {
		return 0;
	}

	public void registerApp() {
	}

	public void sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
			String token, WeiboAuthListener listener) {
		sent.add(request);
	}
}
