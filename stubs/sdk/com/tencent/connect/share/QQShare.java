// Stand-in for the Tencent (QQ) open SDK's QQShare, used to share to QQ friends (no registry serves the
// SDK). No QQ client stands behind it: every share is kept in `shared` for a test and reported to the
// listener as done, with the reply a successful share gets ({"ret":0}).
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QQShare {

	/** 参数键 */
	public static final String SHARE_TO_QQ_TITLE = "title";
	public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
	public static final String SHARE_TO_QQ_SUMMARY = "summary";
	public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
	public static final String SHARE_TO_QQ_APP_NAME = "appName";
	public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
	public static final String SHARE_TO_QQ_EXT_INT = "cflag";
	/** 分享类型：图文 / 纯图片 */
	public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
	public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
	/** SHARE_TO_QQ_EXT_INT 的标志位：打开QQ空间 */
	public static final int SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN = 0x01;

	/** 分享给QQ好友的参数，按顺序 */
	public static final List<Bundle> shared = Collections.synchronizedList(new ArrayList<Bundle>());

	public QQShare(Context context, QQToken token) {
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		shared.add(params);
		listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
	}
}
