// Stand-in for the Weibo SDK's access token, read from the bundle an authorisation answers with.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

	private final String token;

	private Oauth2AccessToken(String token) {
		this.token = token;
	}

	/** The token under "access_token"; null for no bundle. */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		return bundle == null ? null : new Oauth2AccessToken(bundle.getString("access_token"));
	}

	public String getToken() {
		return token;
	}
}
