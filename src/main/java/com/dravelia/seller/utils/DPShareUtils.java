/*
 * Builds share requests for the WeChat, QQ, Qzone and Weibo SDKs and hands them to each SDK to
 * send. getInstance must run first: it stores the static context and creates the static SDK
 * handles that every share method reads. Shares with an image URL download the image in an
 * AsyncTask, then build and send the message in onPostExecute on the main thread. Shares without
 * an image use a bundled placeholder and send at once. QQ shares are passed to a new worker
 * thread. Per-instance state is shareType, the mExtarFlag bits and the two QQ listeners.
 */
package com.dravelia.seller.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPAccessTokenKeeperForShareWeibo;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class DPShareUtils {

	/** 消息类型 */
	public static final int MESSAGE_WHAT = 11010;
	/** 微信分配的appid */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * WeChat handle created in initShare. Every WeChat version check and sendReq goes through it,
	 * so it is null until getInstance has run.
	 */
	private static IWXAPI api;
	/**
	 * Static, so each getInstance call replaces it for all instances. The QQ, Qzone and Weibo
	 * paths cast it to FragmentActivity, so for those it must be one.
	 */
	private static Context mContext = null;

	/**
	 * Compared with getWXAppSupportAPI(). Below this value, each WeChat share method shows a toast
	 * and sends nothing.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;// 微信朋友圈所支持的版本号

	public static QQAuth mQQAuth;
	private static IWeiboShareAPI mWeiboShareAPI;// weibo sdk support api
	private static boolean isInstalledWeibo;// 处于安装状态
	private static int supportApiLevel;// 微博支持的api
	private static QQShare mQQShare = null;
	/**
	 * Read by shareToQQFriends and by the QQ listener's onCancel. The only assignment in this
	 * class writes the same default type again.
	 */
	private int shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
	/**
	 * Bit flags sent as SHARE_TO_QQ_EXT_INT. The field outlives a call, so each QQ path sets or
	 * clears the Qzone auto-open bit itself, and the last share's choice does not carry over.
	 */
	private int mExtarFlag = 0x00;
	public final int SHARE_ALL_IN_ONE = 2; // ALL in one
	private int mShareType = SHARE_ALL_IN_ONE;

	public static DPShareUtils shareUtils = null;

	/**
	 * Makes a fresh instance on every call rather than reusing shareUtils. It also replaces the
	 * static context and recreates and re-registers all SDK handles, so the most recent caller's
	 * context wins.
	 */
	public static DPShareUtils getInstance(Context context) {
		shareUtils = new DPShareUtils();
		mContext = context;
		initShare();
		return shareUtils;
	}

	static Tencent tencent;

	/**
	 * 跳转到微信公共号
	 */
	public void junpToWeChatPublic() {
		// Asks WeChat to open an official account profile by its raw ID. Needs api from initShare.
		JumpToBizProfile.Req req = new JumpToBizProfile.Req();
		req.toUserName = "gh_000000000000"; // 公众号原始ID
		req.profileType = 0;
		req.extMsg = "";
		api.sendReq(req);
	}

	/** The image at url, decoded; the network stream is closed whether or not decoding works. */
	private static Bitmap decodeUrl(String url) throws IOException {
		// This read blocks on the network, so it is only called from the tasks' doInBackground,
		// off the main thread.
		InputStream in = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	private static void initShare() {
		api = WXAPIFactory.createWXAPI(mContext, APP_ID);
		// The app must be registered with WeChat before any sendReq through api.
		api.registerApp(APP_ID);
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", mContext
				.getApplicationContext());
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
		// Built from mQQAuth's token, so this must follow the QQAuth creation above.
		mQQShare = new QQShare(mContext, mQQAuth.getQQToken());

		// 实例化SDK分享的主类，参数App ID通过微博开放平台申请
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, "YOUR_WEIBO_APP_KEY");
		// 查询微博客户端版本是否支持SDK
		isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		supportApiLevel = mWeiboShareAPI.getWeiboAppSupportAPI();
		// 向微博注册应用
		mWeiboShareAPI.registerApp();
	}

	/**
	 * 分享到QQ好友
	 *
	 * @param targetUrl
	 * @param title
	 * @param summary
	 * @param imgPath
	 * @param appName
	 */
	public void shareToQQFriends(String targetUrl, String title,
			String summary, String imgPath, String appName) {
		Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl + "&shared=app_qqfriend");
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
		// Clears the auto-open bit in case an earlier Qzone share on this instance set it.
		mExtarFlag &= ~QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN;
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgPath);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);
		DPLog.d("GOODSFRAGMENT", params.toString());
		// The QQ SDK call runs on a new thread; the result comes back through listener.
		doShareToQQ(params);

	}

	/**
	 * 分享到QQ空间
	 *
	 * @param targetUrl
	 * @param title
	 * @param summary
	 * @param imgPath
	 * @param appName
	 */
	public void shareToQQZone(String targetUrl, String title, String summary,
			String imgPath, String appName) {
		final Bundle paramsForqqZone = new Bundle();
		// Sets the share type for Qzone, the same default type the friends share reads.
		shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
		paramsForqqZone.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
		paramsForqqZone.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		paramsForqqZone.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl + "&shared=app_qqspace");
		paramsForqqZone.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
		// Sets the auto-open bit, the opposite of shareToQQFriends, so the flag always matches the
		// target.
		mExtarFlag |= QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN;
		paramsForqqZone.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgPath);
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(imgPath);
		// Uses the same key as the single string put above. Bundle keeps the last value per key,
		// so the SDK receives a one-item list holding imgPath.
		paramsForqqZone.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
		paramsForqqZone.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);// 标识该消息的来源应用

		paramsForqqZone.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);
		DPLog.d("GOODSFRAGMENT", paramsForqqZone.toString());
		doShareToQzone(paramsForqqZone);

	}

	/**
	 * 异步处理图片。然后分享到微博
	 *
	 * @param webPageUrl
	 * @param webPageTitle
	 * @param webPageDesc
	 * @param imgUrl
	 */
	public void shareToWeibo(String webPageUrl, String webPageTitle, String webPageDesc, String imgUrl) {
		try {
			// The Weibo tag is added before the task starts. This catch covers only starting the
			// task; download failures fall back to the placeholder inside the task.
			new DealImgTaskForWeibo(webPageUrl + "&shared=app_weibo", webPageTitle,
					webPageDesc).execute(imgUrl);
		} catch (Exception e) {
			DPLog.d("GoodsSearch", e.toString());
		}

	}

	/**
	 * 分享到微信
	 *
	 * @param webpageUrl
	 * @param WjPostTitle
	 * @param WjPostDesc
	 * @param imgUrl
	 * @param isZone
	 * @param isPicture
	 */
	public void shareToWechatFriendsOrWeChatForum(String webpageUrl,
												  String WjPostTitle, String WjPostDesc, String imgUrl, boolean isZone, boolean isPicture) {
		DPLog.d("Wechat", "isZone is :" + isZone);
		// The installed WeChat's API level. It gates both friend and timeline shares, not only
		// timeline.
		int wxSdkVersion = api.getWXAppSupportAPI();

		if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(mContext, "wxSdkVersion = "
							+ DPResourceUtil.getString(mContext, R.string.low_version_not_support_webchat_zone),
					Toast.LENGTH_LONG).show();
		} else {
			// A null imgUrl sends at once with the bundled placeholder. Otherwise DealImgTask
			// downloads the image and sends from onPostExecute.
			if (imgUrl != null) { // 若存在imgUrl.异步处理图片。
				new DealImgTask(webpageUrl, WjPostTitle, WjPostDesc, isZone, isPicture).execute(imgUrl);
			} else {
				WXWebpageObject webpage = new WXWebpageObject();
				// The tag records the target: "app_friends" for the timeline, "app_wxfriend" for a
				// chat.
				if (isZone) {
					webpageUrl = webpageUrl + "&shared=app_friends";
				} else {
					webpageUrl = webpageUrl + "&shared=app_wxfriend";
				}
				Bitmap thumb = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.goods_images_bg);
				webpage.webpageUrl = webpageUrl;
				WXMediaMessage msg = null;
				WXImageObject img = new WXImageObject();
				// With isPicture true, a webpage card is sent with title, description and the
				// placeholder as thumbnail. Otherwise the placeholder itself is sent as an image
				// message, with no link.
				if(isPicture){
					msg = new WXMediaMessage(webpage);
					msg.title = WjPostTitle;
					msg.description = WjPostDesc;
					msg.thumbData = DPResourceUtil.bmpToByteArray(thumb, true);
				}else{
					img.imageData = DPResourceUtil.bmpToByteArray(thumb, true);
					msg = new WXMediaMessage(img);
				}


				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Gives a per-request id such as "webpage12345", where the digits are the current
				// milliseconds.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// isZone picks the timeline; otherwise the message goes to a chat the user chooses
				// in WeChat.
				if (isZone) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				} else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				api.sendReq(req);
			}
		}

	}


	/**
	 * 分享图片到微信
	 * @param webpageUrl 网址
	 * @param WjPostTitle 标题
	 * @param WjPostDesc 描述
	 * @param imgUrl 图片网址
	 * @param isZone 是否分享到朋友圈
	 * @param isPicture
	 * @param bitmap 分享的图片
	 */
	@SuppressLint("NewApi")
	public void shareToWechatFriendsOrWeChatForum(String webpageUrl,
												  String WjPostTitle, String WjPostDesc,String imgUrl, boolean isZone, boolean isPicture, Bitmap bitmap) {
		// A null bitmap is logged as "null". The message build then throws at the latest in
		// createScaledBitmap, the catch swallows it, and nothing is sent.
		DPLog.d("Wechat", "isZone is :" + isZone+"bitmap:"+(bitmap != null ? bitmap.getByteCount() : "null"));
		int wxSdkVersion = api.getWXAppSupportAPI();

		if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(mContext, "wxSdkVersion = "
							+ DPResourceUtil.getString(mContext, R.string.low_version_not_support_webchat_zone),
					Toast.LENGTH_LONG).show();
		} else {

			try{
				// The full bitmap is the payload, and a scaled copy serves as the thumbnail.
				WXImageObject imgObj = new WXImageObject(bitmap);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				msg.title = WjPostTitle;
				msg.description = WjPostDesc;
				// Scales to exactly 150x150 without keeping the aspect ratio, so a 600x300 image
				// is squeezed to half its width-to-height ratio. true turns on filtering.
				Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
				msg.thumbData = DPResourceUtil.bmpToByteArray(bmp, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = isZone ? SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}catch(Exception e){
				e.printStackTrace();
			}

		}

	}


	/**
	 * 分享商品到微信
	 *
	 * @param webpageUrl 商品连接
	 * @param WjPostTitle 商品名称
	 * @param WjPostDesc 商品详情
	 * @param imgUrl 商品图片连接
	 * @param isZone 是否分享到朋友圈
	 */
	public void shareToWechatFriendsOrWeChatForum(String webpageUrl,
			String WjPostTitle, String WjPostDesc, String imgUrl, boolean isZone) {

		// This overload appends no "&shared=" tag on either branch.
		DPLog.d("shareToWechat", "isZone is :" + isZone + "webPageUrl:"+webpageUrl+"  webPagePicUrl:"+imgUrl+" webPageDesc:"+WjPostDesc+" webPageTitle:"+WjPostTitle);

		int wxSdkVersion = api.getWXAppSupportAPI();

		if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(mContext, "wxSdkVersion = "
					+ DPResourceUtil.getString(mContext, R.string.low_version_not_support_webchat_zone),
					Toast.LENGTH_LONG).show();
		} else {
			// isPicture is always false here, so an image URL always yields a webpage card whose
			// thumbnail is the 100x100 crop.
			if (imgUrl != null) { // 若存在imgUrl.异步处理图片。
				new DealImgTaskForComment(webpageUrl, WjPostTitle, WjPostDesc,
						isZone, false).execute(imgUrl);
			} else {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = webpageUrl;
				// Only description and thumbnail are set on this branch; the card carries no
				// title.
				WXMediaMessage msg = new WXMediaMessage(webpage);

				msg.description = WjPostDesc;
				Bitmap thumb = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.goods_images_bg);
				msg.thumbData = DPResourceUtil.bmpToByteArray(thumb,
						true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				if (isZone) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				} else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				api.sendReq(req);
				Log.i("test","分享中。"+"url不存在"+webpageUrl);
			}
		}

	}

	// 构造Transaction字段
	private String buildTransaction(final String type) {
		// Prefixes the current milliseconds with type, so "img" at 12345 ms gives "img12345"; a
		// null type gives just "12345".
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	// 以下是分享到QQ

	private void doShareToQQ(final Bundle params) {
		// The cast runs on the caller's thread, so a context that is not a FragmentActivity throws
		// here, before the thread starts.
		final FragmentActivity activity = (FragmentActivity) mContext;
		new Thread(new Runnable() {

			@Override
			public void run() {
				mQQShare.shareToQQ(activity, params, listener);

			}
		}).start();
	}

	private void doShareToQzone(final Bundle params) {
		final FragmentActivity activity = (FragmentActivity) mContext;
		new Thread(new Runnable() {

			@Override
			public void run() {
				tencent.shareToQzone(activity, params, listenerForZone);
			}
		}).start();
	}

	/**
	 * Results of QQ friend shares are only logged. onCancel stays silent when shareType is the
	 * image type.
	 */
	IUiListener listener = new IUiListener() {
		@Override
		public void onCancel() {
			if (shareType != QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
				DPLog.d("shareQQRUn", "onCacel");
			}

		}

		@Override
		public void onComplete(Object response) {

			DPLog.d("shareQQRUn", "onComplete: " + response.toString());
		}

		@Override
		public void onError(UiError e) {
			DPLog.d("shareQQRUn", "onError: " + e.errorMessage);

		}

	};

	/**
	 * Downloads the full-size image, then sends it either as a bare image or as a webpage card,
	 * chosen by isPicture.
	 */
	class DealImgTask extends AsyncTask<String, Integer, Bitmap> {
		private String webPageUrl;
		private String webPageDesc;
		private String webPageTitle;
		private boolean isZone = false;
		private boolean isPicture = false;

		public DealImgTask(String webPageUrl, String webPageTitle,
						   String webPageDesc, boolean isZone, boolean isPicture) {
			this.webPageDesc = webPageDesc;
			this.webPageTitle = webPageTitle;
			this.webPageUrl = webPageUrl;
			this.isZone = isZone;
			this.isPicture = isPicture;
			DPLog.d("Wechat", "isZone is :" + isZone);
		}

		/**
		 * Deletes any existing file at the fixed path, then writes bm there as PNG. PNG is
		 * lossless, so the quality value 100 has no effect. Exceptions are printed and swallowed.
		 */
		public void saveBitmap(Bitmap bm) {
			File f = new File("/sdcard/datuaaa.jpg");
			if (f.exists()) {
				f.delete();
			}
			try {
				FileOutputStream out = new FileOutputStream(f);
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap thumbBmp = null;
			try {
				// Unlike the other two tasks, the image is not scaled. Any exception during
				// download or decode swaps in the bundled placeholder.
				thumbBmp = decodeUrl(params[0]);
			} catch (Exception e) {
				DPLog.d("GoodsFragment", e.toString());
				// 加载图片失败，手动加载默认图片
				thumbBmp = BitmapFactory.decodeResource(
						mContext.getResources(),
						R.drawable.goods_images_bg);
			}

			return thumbBmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			WXWebpageObject webpage = new WXWebpageObject();
			// The tag is appended in onPostExecute, once per task, because a task instance runs
			// only once.
			if (isZone) {
				webPageUrl = webPageUrl + "&shared=app_friends";
			} else {
				webPageUrl = webPageUrl + "&shared=app_wxfriend";
			}

			webpage.webpageUrl = webPageUrl;
			DPLog.i("test", "分享中：。。webpageUrl"+webPageUrl);
			WXMediaMessage webMsg = null;
			WXImageObject img = new WXImageObject();
			img.imageData = DPResourceUtil.bmpToByteArray(result,
					true, false);
			// isPicture true sends the bytes as an image only. Otherwise a webpage card with title
			// and description is sent; the encoded bytes in img are not attached to it.
			if(isPicture){
				webMsg = new WXMediaMessage(img);
			}else{
				webMsg = new WXMediaMessage(webpage);
				webMsg.title = webPageTitle;
				webMsg.description = webPageDesc;
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = webMsg;
			if (isZone) {
				DPLog.d("Wechat", "isZone is true");
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				DPLog.d("Wechat", "isZone is false");
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			api.sendReq(req);

		}

	}

	/**
	 * Downloads the image, crops it to a 100x100 thumbnail, and sends a webpage card or an image
	 * built from that thumbnail.
	 */
	class DealImgTaskForComment extends AsyncTask<String, Integer, Bitmap> {
		private String webPageUrl;
		private String webPageDesc;
		private String webPageTitle;
		private boolean isZone = false;
		private boolean isPicture = false;

		public DealImgTaskForComment(String webPageUrl, String webPageTitle,
									 String webPageDesc, boolean isZone, boolean isPicture) {
			this.webPageDesc = webPageDesc;
			this.webPageTitle = webPageTitle;
			this.webPageUrl = webPageUrl;
			this.isZone = isZone;
			this.isPicture = isPicture;
			DPLog.d("Wechat", "isZone is :" + isZone);
		}

		@SuppressLint("NewApi")
		@Override
		protected Bitmap doInBackground(String... params) {

			Bitmap thumbBmp = null;
			try {
				Bitmap bmp = decodeUrl(params[0]);
				// 缩小为100x100的缩略图
				thumbBmp = ThumbnailUtils.extractThumbnail(bmp, 100, 100);
				// Only the thumbnail is kept, so the full-size bitmap's memory is freed now. The
				// thumbnail is a separate bitmap, so this does not affect it.
				bmp.recycle();
			} catch (Exception e) {
				DPLog.d("GoodsFragment", e.toString());
				// 加载图片失败，手动加载默认图片
				thumbBmp = BitmapFactory.decodeResource(
						mContext.getResources(),
						R.drawable.goods_images_bg);
			}
			return thumbBmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			WXWebpageObject webpage = new WXWebpageObject();
			// The URL is used as given, with no "&shared=" tag.
			webpage.webpageUrl = webPageUrl;
			WXMediaMessage webMsg = null;
			DPLog.d("test", webPageUrl);
			WXImageObject img = new WXImageObject();
			img.imageData = DPResourceUtil.bmpToByteArray(result, true);
			if(isPicture){
				webMsg = new WXMediaMessage(img);
			}else{
				webMsg = new WXMediaMessage(webpage);
				webMsg.title = webPageTitle;
				// The same encoded bytes serve as both the image payload and the card's thumbnail.
				webMsg.thumbData = img.imageData;
				webMsg.description = webPageDesc;
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = webMsg;
			if (isZone) {
				DPLog.d("Wechat", "isZone is true");
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				DPLog.d("Wechat", "isZone is false");
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			api.sendReq(req);

		}

	}

	/**
	 * 分享到QQ空间监听
	 */
	IUiListener listenerForZone = new IUiListener() {
		@Override
		public void onCancel() {
			DPLog.d("shareQQZonRUn", "onCancel: ");
		}

		@Override
		public void onError(UiError e) {
			DPLog.d("shareQQZonRUn", "onError: " + e.errorMessage);
		}

		@Override
		public void onComplete(Object response) {

			DPLog.d("shareQQZonRUn", "onComplete: " + response.toString());
		}
	};

	/**
	 * 异步处理图片，然后分享到微博
	 */
	class DealImgTaskForWeibo extends AsyncTask<String, Integer, Bitmap> {
		String webPageUrl;// 分享的网页地址
		String webPageTitle; // 网页的标题
		String webPageDesc;// 网页的描述；

		public DealImgTaskForWeibo(String webPageUrl, String webPageTitle,
								   String webPageDesc) {
			this.webPageUrl = webPageUrl;
			this.webPageTitle = webPageTitle;
			this.webPageDesc = webPageDesc;
		}

		@SuppressLint("NewApi")
		@Override
		protected Bitmap doInBackground(String... params) {

			Bitmap thumbBmp = null;
			try {
				Bitmap bmp = decodeUrl(params[0]);
				// 缩小为300x300的缩略图
				thumbBmp = ThumbnailUtils.extractThumbnail(bmp, 300, 300);
				bmp.recycle();
			} catch (Exception e) {
				DPLog.d("GoodsFragment", e.toString());
				// 加载图片失败，手动加载默认图片
				thumbBmp = BitmapFactory.decodeResource(
						mContext.getResources(),
						R.drawable.goods_images_bg);
			}
			return thumbBmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// 1. 文本消息
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			TextObject textObject = new TextObject();
			textObject.text = webPageTitle;
			weiboMessage.textObject = textObject;
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(result);
			weiboMessage.imageObject = imageObject;
			WebpageObject mediaObject = new WebpageObject();
			// A fresh GUID identifies this webpage object.
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = "";
			mediaObject.description = webPageDesc;
			// 设置 Bitmap 类型的图片到网页对象里
			mediaObject.setThumbImage(result);
			mediaObject.actionUrl = webPageUrl;
			mediaObject.defaultText = "Webpage 默认文案";
			weiboMessage.mediaObject = mediaObject;
			// 2. 初始化从第三方到微博的消息请求
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			// 3. 发送请求消息到微博，唤起微博分享界面
			AuthInfo authInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY",
					"http://www.sina.com",
					"email,direct_messages_read,"
							+ "direct_messages_write,friendships_groups_read,"
							+ "friendships_groups_write,statuses_to_me_read,"
							+ "follow_app_official_microblog,"
							+ "invitation_write");
			// A stored token from an earlier share is reused. With none stored, an empty token is
			// passed.
			Oauth2AccessToken accessToken = DPAccessTokenKeeperForShareWeibo
					.readAccessToken(mContext
							.getApplicationContext());
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			DPLog.d("SharetoWeibo",
					"WebPageMessageAndPicToWeibo_token_request_starttokenrequest:"
							+ request);
			DPLog.d("SharetoWeibo",
					"WebPageMessageAndPicToWeibo_token_request_startauthInfo:"
							+ authInfo);
			// The cast requires mContext to be a FragmentActivity, as in the QQ paths.
			mWeiboShareAPI.sendRequest((FragmentActivity) mContext, request, authInfo, token,
					new WeiboAuthListener() {

						@Override
						public void onWeiboException(WeiboException arg0) {
							DPLog.d("SharetoWeibo",
									"onException:" + arg0.toString());
						}

						@Override
						public void onComplete(Bundle bundle) {
							// A token returned after authorisation is stored, so later shares pass
							// it instead of an empty one.
							Oauth2AccessToken newToken = Oauth2AccessToken
									.parseAccessToken(bundle);
							DPAccessTokenKeeperForShareWeibo.writeAccessToken(
									mContext, newToken);
							DPLog.d("SharetoWeibo", "onComplete");

						}

						@Override
						public void onCancel() {
							DPLog.d("SharetoWeibo", "onCancel");
						}
					});
			DPLog.d("SharetoWeibo",
					"WebPageMessageAndPicToWeibo_END");
		}

	}

}
