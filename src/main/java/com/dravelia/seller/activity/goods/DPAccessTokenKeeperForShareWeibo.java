package com.dravelia.seller.activity.goods;

import android.content.Context;
import android.os.Bundle;

import com.dravelia.seller.utils.DPSharedPreferences;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存分享到微博时授权得到的token，下次分享时读出再用
 */
public class DPAccessTokenKeeperForShareWeibo {

	private static final String KEY_ACCESS_TOKEN = "weibo_access_token";

	/**
	 * 授权没有带回token时不保存
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (token == null || token.getToken() == null) {
			return;
		}
		DPSharedPreferences.getInstance(context).putStringValue(KEY_ACCESS_TOKEN, token.getToken());
	}

	/**
	 * 没有保存过token时返回null
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		String token = DPSharedPreferences.getInstance(context).getStringDefaultValue(KEY_ACCESS_TOKEN);
		if (token.length() == 0) {
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putString("access_token", token);
		return Oauth2AccessToken.parseAccessToken(bundle);
	}
}
