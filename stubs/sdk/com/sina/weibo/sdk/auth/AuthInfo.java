// Stand-in for the Weibo SDK's app authorisation data (app key, redirect URL, scope); it authorises
// nothing, so it keeps none of it.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
