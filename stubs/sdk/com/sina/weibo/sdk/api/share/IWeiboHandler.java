// Stand-in for the Weibo SDK's handler of the Weibo client's answers (the app's screens implement Response).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
