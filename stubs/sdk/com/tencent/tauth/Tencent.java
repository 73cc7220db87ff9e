// Stand-in for the Tencent (QQ) open SDK's entry point, used to share to Qzone (no registry serves the
// SDK). No QQ client stands behind it: every share is kept in `shared` for a test and reported to the
// listener as done, with the reply a successful share gets ({"ret":0}).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {

	/** 分享到QQ空间的参数，按顺序 */
	public static final List<Bundle> shared = Collections.synchronizedList(new ArrayList<Bundle>());

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		shared.add(params);
		listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
	}
}
