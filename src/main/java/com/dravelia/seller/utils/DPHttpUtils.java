/*
 * Signs API request parameters and posts them over HTTP, and also holds per-environment web-page
 * addresses for the app. Each request method starts by passing the caller's signature list to
 * getSortAjarParams. That method adds the app key and format, sorts and joins the entries, appends
 * the secret, and stores the MD5 hex digest as the sign parameter. The request method then builds
 * a fresh client with three retries and a 35000 timeout and posts to the plain, file or H5
 * endpoint. The address fields are resolved once, at class load, by passing ENVIRONMENT_CODE to
 * the private select methods. isNet and isWIFI query the Android connectivity service.
 */
package com.dravelia.seller.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.finaltool.http.FinalHttp;
import com.dravelia.seller.finaltool.http.FinalHttpForUpload;
import com.dravelia.seller.finaltool.mime.FileAjaxParams;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;

/**
 * descript: API引擎http工具类
 */
public class DPHttpUtils {

	private static final String TAG = DPHttpUtils.class.getSimpleName();
	/**
	 * Key and secret for all non-H5 signing. The secret is only mixed into the digest and is never
	 * put into the request params.
	 */
	private static final String APP_KEY = "YOUR_APP_KEY";
	private static final String APP_SECRET = "YOUR_APP_SECRET";

	/**
	 * Pair used only when the AjaxParams overload of getSortAjarParams gets fmt exactly equal to
	 * H5_REQUEST. The FileAjaxParams overload never uses it.
	 */
	private static final String H5_APP_KEY = "YOUR_H5_APP_KEY";
	private static final String H5_APP_SECRET = "YOUR_H5_APP_SECRET";

	/**
	 * "json_h5" ends in "_h5", not "json", so the endsWith(JSON) checks below never match it. That
	 * is why the later H5 branches can be reached.
	 */
	public static final String XML = "xml";
	public static final String JSON = "json";
	public static final String H5_REQUEST = "json_h5";

	// 选择线上环境
	public static final int ENVIRONMENT_CODE = 2;

	// 用户服务协议链接
	public static final String WEIPI_USER_PROTOCAL = "http://shop.vendor.example/webpage/subject/yhxy.html";

	// 帮助链接
	public static final String NEW_HELP_URL = "http://www.vendor.example/siteec825/wpindex/help";

	// 预览现货商品链接
	public static final String PREVIEWGOODS_URL_FOR_DEPOSIT = selectPreViewDepositStockEnvironmentUrl(ENVIRONMENT_CODE);
	// 预览自己现货商品链接
	public static final String PREVIEWGOODSURL = selectPreViewSelfStockEnvironmentUrl(ENVIRONMENT_CODE);
	// 网络请求接口
	protected static final String URL = selectBaseEnvironmentUrl(ENVIRONMENT_CODE);
	// 其他请求接口
	protected static final String URLFile = selectBaseEnvironmentUrlFileAble(ENVIRONMENT_CODE);
	// 分享微店商品链接
	public static final String SHAREGOODS_FOR_SELF_STOCK = selectShareGoodsForSelfStockEnvironmentUrl(ENVIRONMENT_CODE);
	// 分享现货商品链接
	public static final String SHAREGOODS_FOR_DEPOSIT_STOCK = selectShareGoodsForDepositStockEnvironmentUrl(ENVIRONMENT_CODE);
	//分享店铺链接
	public static final String SHARESHOP = selectShareShopEnvironmentUrl(ENVIRONMENT_CODE);
	//预览店铺链接
	public static final String PREVIEWSHOP = selectPreviewShopEnvironmentUrl(ENVIRONMENT_CODE);
	//消息中心系统通知的链接
	public static final String NOTICE_DETAILS = selectNoticeDetailsUrl(ENVIRONMENT_CODE);
	//微店-商品样式得链接
	public static final String GOODS_TYPE_SHARE = selectGoodsTypeShareUrl(ENVIRONMENT_CODE);
	//点击访客-进入买家微店的链接
	public static final String VISITOR_CLIENT_URL = visitorClientEnvironmentUrl(ENVIRONMENT_CODE);
	//点击赚钱-进入开店帮助赚钱的链接
	public static final String HELP_MAKE_MONEY_URL = selectShopHelpMakeMoneyUrl(ENVIRONMENT_CODE);
	//点击涨粉---进入开店帮助涨粉的链接
	public static final String HRLP_MANY_FANS_URL = selectShopHelpManyFansUrl(ENVIRONMENT_CODE);
	//进入微铺等级的链接
	public static final String SHOP_LEVEL = shopLevelUrl(ENVIRONMENT_CODE);
	/**
	 * 网络请求接口,非文件
	 * 
	 * @param signList
	 *            签名参数
	 * @param fmt
	 *            请求返回数据类型
	 * @param params
	 *            输入接口参数
	 * @param mCallBack
	 *            网络请求回调接口
	 */
	public static void getResponseContent(ArrayList<String> signList, String fmt,
			AjaxParams params, AjaxCallBack<String> mCallBack) {

		// Signing happens only when a list is given. With a null list, params are posted as
		// passed, without appKey, fmt or sign. fmt must be non-null both here and at the URL
		// choice below, or equals throws.
		if (signList != null) {
			// Trace: "json" fails equals(XML) and matches endsWith(JSON). "json_h5" fails both
			// checks and reaches the H5 branch. Any other value leaves params unsigned.
			if (fmt.equals(XML)) {
				params = getSortAjarParams(signList, params, XML);
			} else if (fmt.endsWith(JSON)) {
				params = getSortAjarParams(signList, params, JSON);
			} else if (fmt.endsWith(H5_REQUEST)) {
				params = getSortAjarParams(signList, params, H5_REQUEST);
			}

		}
		// params is null only if the caller passed null. The post below still receives it.
		if (params != null)
			Log.d(TAG, params.getParamString());
		FinalHttp fh = new FinalHttp();

		// A new client is built for every call, so these settings apply to this request alone.
		fh.configRequestExecutionRetryCount(3);// 重连次数
		fh.configTimeout(35 * 1000);// 超时时间

		// Only an exact H5_REQUEST goes to DpHttpUrl.URL. Every other fmt goes to URL, including
		// one that was left unsigned.
		if (fmt.equals(H5_REQUEST)) {
			fh.post(DpHttpUrl.URL, null, params, null, mCallBack);
			DPLog.d("URL", DpHttpUrl.URL);
		} else {
			fh.post(URL, null, params, null, mCallBack);
			DPLog.d("URL", URL);
		}

	}
/**
 * 只签名参数并配置请求，不发送请求
 * @param isPreviewGoods 未使用
 */
	public static void getResponseContent(ArrayList<String> signList, String fmt,
			AjaxParams params, AjaxCallBack<String> mCallBack, boolean isThrotte, boolean isPreviewGoods) {

		// Signing here still adds entries to the caller's signList and writes appKey, fmt and sign
		// into the caller's params. Those effects remain even though nothing is posted afterwards.
		if (signList != null) {
			if (fmt.equals(XML)) {
				params = getSortAjarParams(signList, params, XML);
			} else if (fmt.endsWith(JSON)) {
				params = getSortAjarParams(signList, params, JSON);
			} else if (fmt.endsWith(H5_REQUEST)) {
				params = getSortAjarParams(signList, params, H5_REQUEST);
			}

		}
		if (params != null)
			Log.d(TAG, params.getParamString());
		FinalHttp fh = new FinalHttp();

		fh.configRequestExecutionRetryCount(3);// 重连次数
		fh.configTimeout(35 * 1000);// 超时时间

	}
	/**
	 * Same signing as the four-argument overload. isThrotte adds a route to the file endpoint.
	 */
	public static void getResponseContent(ArrayList<String> signList, String fmt,
			AjaxParams params, AjaxCallBack<String> mCallBack, boolean isThrotte) {

		if (signList != null) {
			if (fmt.equals(XML)) {
				params = getSortAjarParams(signList, params, XML);
			} else if (fmt.endsWith(JSON)) {
				params = getSortAjarParams(signList, params, JSON);
			} else if (fmt.endsWith(H5_REQUEST)) {
				params = getSortAjarParams(signList, params, H5_REQUEST);
			}

		}
		if (params != null)
			Log.d(TAG, params.getParamString());
		FinalHttp fh = new FinalHttp();

		fh.configRequestExecutionRetryCount(3);// 重连次数
		fh.configTimeout(35 * 1000);// 超时时间

		// isThrotte is tested before the format, so a throttled H5 request goes to URLFile, not
		// DpHttpUrl.URL. It still carries the H5 signature built above.
		if (isThrotte) {
			fh.post(URLFile, null, params, null, mCallBack);
			DPLog.d("URLFile", URLFile);
		} else if (fmt.equals(H5_REQUEST)) {
			fh.post(DpHttpUrl.URL, null, params, null, mCallBack);
			DPLog.d("URL", DpHttpUrl.URL);
			
		} else {
			fh.post(URL, null, params, null, mCallBack);
			DPLog.d("URL", URL);
		}

	}
	/**
	 * 文件上传接口
	 * 
	 * @param signList
	 *            签名参数
	 * @param fmt
	 *            请求返回数据类型
	 * @param params
	 *            输入接口参数
	 * @param mCallBack
	 *            网络请求回调接口
	 */
	public static void getResponseFileContent(ArrayList<String> signList, String fmt,
			FileAjaxParams params, AjaxCallBack<String> mCallBack) {

		// params is a FileAjaxParams here, so the file overload of getSortAjarParams is chosen.
		// That overload always signs with APP_KEY and APP_SECRET, and for H5_REQUEST it just
		// writes "json_h5" as fmt.
		if (signList != null) {
			if (fmt.equals(XML)) {
				params = getSortAjarParams(signList, params, XML);
			} else if (fmt.endsWith(JSON)) {
				params = getSortAjarParams(signList, params, JSON);
			} else if (fmt.endsWith(H5_REQUEST)) {
				params = getSortAjarParams(signList, params, H5_REQUEST);
			}

		}
		if (params != null)
			Log.d(TAG, params.getParamString());
		FinalHttp fh = new FinalHttp();

		fh.configRequestExecutionRetryCount(3);// 重连次数
		fh.configTimeout(35 * 1000);// 超时时间

		// The endpoint is always URLFile, whatever fmt is.
		fh.postFile(URLFile, null, params, null, mCallBack);
		DPLog.d("URLFile", URLFile);
	}
	/**
	 * 上传图片接口
	 * 
	 * @param signList
	 *            签名参数
	 * @param fmt
	 *            请求返回数据类型
	 * @param params
	 *            输入接口参数
	 * @param mCallBack
	 *            网络请求回调接口
	 */
	public static void getResponseContentForUpload(ArrayList<String> signList, String fmt,
			FileAjaxParams params, AjaxCallBack<String> mCallBack, String file, Context context) {

		// The H5 case uses equals rather than endsWith. For the three defined format values the
		// chosen branch is the same as in the other methods.
		if (signList != null) {
			if (fmt.equals(XML)) {
				params = getSortAjarParams(signList, params, XML);
			} else if (fmt.endsWith(JSON)) {
				params = getSortAjarParams(signList, params, JSON);
			} else if (fmt.equals(H5_REQUEST)) {
				params = getSortAjarParams(signList, params, H5_REQUEST);
			}

		}
		if (params != null)
			Log.d(TAG, params.getParamString());
		FinalHttpForUpload fh = new FinalHttpForUpload();

		fh.configRequestExecutionRetryCount(3);// 重连次数
		fh.configTimeout(35 * 1000);// 超时时间

		// The path and context go to the upload client together with the signed params. The target
		// is always URLFile.
		fh.postFile(URLFile, null, params, null, mCallBack, file, context);
		DPLog.d("URLFile", URLFile);
	}

	/**
	 * Adds appKey and fmt entries to the caller's list, which must hold "name=value" strings.
	 * Sorts the list and joins it with &, appends the matching secret, hashes the result, and
	 * writes appKey, fmt and sign into params.
	 */
	public static AjaxParams getSortAjarParams(ArrayList<String> signList, AjaxParams params,
			String fmt) {

		// The caller's list is modified in place. Reusing the same list for a second request would
		// sign the appKey and fmt entries twice.
		if (!H5_REQUEST.equals(fmt)) {
			signList.add("appKey=" + APP_KEY);
			signList.add("fmt=" + fmt);
		} else {
			// H5 signing writes its key entry as "appkey" and fixes fmt to JSON, not "json_h5".
			signList.add("appkey=" + H5_APP_KEY);
			signList.add("fmt=" + JSON);
		}

		// Natural String order compares char codes. For example, "b=2", "a=1", "appKey=K",
		// "fmt=json" sorts to "a=1", "appKey=K", "b=2", "fmt=json", because '=' sorts below 'p'.
		Collections.sort(signList);

		String signStr = "";

		// The sorted example above joins to "a=1&appKey=K&b=2&fmt=json". An empty list cannot
		// occur, since two entries were just added.
		for (String s : signList) {

			// The empty test keeps the first entry from getting a leading &.
			if (signStr.equals("")) {
				signStr += s;

			} else {

				signStr += "&" + s;
			}

		}

		// The secret is appended right after the last entry with no separator. With secret S the
		// example becomes "a=1&appKey=K&b=2&fmt=jsonS".
		if (H5_REQUEST.equals(fmt)) {

			signStr += H5_APP_SECRET;

		} else {

			signStr += APP_SECRET;
		}

		// Gives 32 lowercase hex characters, or null if MD5 fails. A null result is then stored as
		// sign.
		signStr = MD5(signStr);
		Log.d(TAG, signStr);

		// With null params the digest is computed but dropped, and null is returned.
		if (params != null) {
			if (H5_REQUEST.equals(fmt)) {

				// These values must match what went into the signed string: the H5 key and JSON,
				// not "json_h5".
				params.put("appKey", H5_APP_KEY);
				params.put("fmt", JSON);
				params.put("sign", signStr);
			} else {
				params.put("appKey", APP_KEY);
				params.put("fmt", fmt);
				params.put("sign", signStr);

			}

		}

		return params;
	}

	/**
	 * File-upload counterpart of the method above. It has no H5 handling, so the same key and
	 * secret are used for every fmt.
	 */
	public static FileAjaxParams getSortAjarParams(ArrayList<String> signList,
			FileAjaxParams params, String fmt) {

		//文件中也添加参数；
	    signList.add("appKey=" + APP_KEY);
		// fmt is signed and sent exactly as given. An H5_REQUEST caller therefore signs
		// "fmt=json_h5" with APP_SECRET.
		signList.add("fmt=" + fmt);

		Collections.sort(signList);

		String signStr = "";

		for (String s : signList) {

			if (signStr.equals("")) {
				signStr += s;

			} else {

				signStr += "&" + s;
			}

		}

		// Same layout as the plain overload: sorted entries joined by &, then APP_SECRET appended
		// directly.
		signStr += APP_SECRET;

		signStr = MD5(signStr);

		// As above, a null params drops the signature and returns null.
		if (params != null) {

			params.put("appKey", APP_KEY);
			params.put("fmt", fmt);
			params.put("sign", signStr);

		}

		return params;
	}

	/**
	 * 32 bit md5加密
	 * 
	 * @param plainText
	 *            明文
	 * @return 密文
	 */
	final public static String MD5(String plainText) {
		// Lowercase digits, so every digest comes out lowercase.
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e','f' };
		try {
			// getBytes() uses the platform default charset, so non-ASCII parameter values hash
			// according to that charset.
			byte[] strTemp = plainText.getBytes();
			MessageDigest mes = MessageDigest.getInstance("MD5");
			mes.update(strTemp);
			byte[] md = mes.digest();
			// An MD5 digest is 16 bytes, so j is 16 and the output is 32 characters.
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte b = md[i];
				// The byte is widened to int with sign extension, and & 0xf keeps only the high
				// nibble. Example: (byte)0xA3 becomes 0xFFFFFFA3, >>> 4 gives 0x0FFFFFFA, and &
				// 0xf gives 0xA, which is 'a'. The next line gives 0xA3 & 0xf = 3, so the byte
				// prints as "a3".
				str[k++] = hexDigits[b >>> 4 & 0xf];
				str[k++] = hexDigits[b & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns true only when there is an active network that is both connected and in the
	 * CONNECTED state. Every other case returns false.
	 */
	public static boolean isNet(Context c) {
		boolean result = false;
		// Any exception, such as one from a null Context, is swallowed and reported as no network.
		try {
			ConnectivityManager conn = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn != null) {
				NetworkInfo info = conn.getActiveNetworkInfo();
				if (info != null) {
					if (info.isConnected()) {
						if (info.getState() == NetworkInfo.State.CONNECTED) {
							result = true;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 判断当前是否已经切换到wifi网络
	 * 
	 * @param context
	 *            上下文
	 * @return true代表当前正在连接的是wifi网络,false代表不是wifi连接,是mobile连接
	 */
	public static boolean isWIFI(Context context) {
		// Unlike isNet, there is no null check or catch here. A null manager throws at the next
		// line.
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		// With no active network, or one that is not available, this block is skipped and true is
		// returned. So true means not on a connected mobile network, and does not prove Wi-Fi is
		// present.
		if (netInfo != null && netInfo.isAvailable()) {
			NetworkInfo mobileInfo = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			// The mobile network is looked up by type, separately from the active one. A connected
			// mobile network makes the result false even while another network is active.
			if (mobileInfo != null && NetworkInfo.State.CONNECTED == mobileInfo.getState()) {
				Log.d(TAG, "当前连接网络MOBILE网络");
				return false;
			}
		}
		return true;
	}

	/**
	 * 请求地址头
	 * 
	 * @param i
	 *            根据i值来选择请求的地址头
	 * @return 地址头
	 */
	private static String selectBaseEnvironmentUrl(int i) {
		// Each select method uses only literals and its argument. Calling them from static field
		// initializers therefore does not depend on field order.
		String targetUrl = "";
		// Codes 0 to 7 are mapped, and anything else falls to default and returns an empty string.
		// With ENVIRONMENT_CODE 2 the case 2 address is used, which is the same as case 6.
		switch (i) {
		case 0:
			targetUrl = "http://192.168.1.16:8080/router/rest.do";
			break;
		case 1:
			targetUrl = "http://192.168.1.26:8080/router/rest.do";
			break;
		case 2:
			targetUrl = "http://api.vendor.example/router/rest.do";
			break;
		case 3:
			targetUrl = "http://api2.vendor.example/router/rest.do";
			break;
		case 4:
			targetUrl = "http://203.0.113.10/router/rest.do";
			break;
		case 5:
			targetUrl = "http://192.168.1.143:8082/router/rest.do";
			break;
		case 6:
			targetUrl = "http://api.vendor.example/router/rest.do";
			break;
		case 7:
			targetUrl = "http://apitest.vendor.example/router/rest.do";
			break;
		default:
			break;
		}
		return targetUrl;
	}
	
	/**
	 * 访客点击进入买家微店
	 * @return 地址头
	 */
	private static String visitorClientEnvironmentUrl(int i) {
		// Codes 0 to 7 are mapped. The result ends with a shop id parameter that has no value.
		String targetUrl = "";
		switch (i) {
		case 0:
			targetUrl = "http://dev.vendor.example/webpage/shop/shareshop.jsp?shopId=";
			break;
		case 1:
			targetUrl = "http://qa.vendor.example/webpage/shop/shareshop.jsp?shopId=";
			break;
		case 2:
			targetUrl = "http://shop.vendor.example/webpage/shop/shareshop.jsp?shopId=";
			break;
		case 3: 
			targetUrl = "http://dev.vendor.example/webpage/shop/shareshop.jsp?shopId=";
			break;
		case 4:
			targetUrl = "http://qa.vendor.example/webpage/shop/shareshop.jsp?shopId=";
			break;
		case 5:
			targetUrl = "http://qa.vendor.example/webpage/shop/shareshop.jsp?shopId=";
			break;
		case 6:
			targetUrl = "http://qa.vendor.example/webpage/shop/shareshop.jsp?shopId=";
			break;
		case 7:
			targetUrl = "http://shop.vendor.example/webpage/shop/shareshop.jsp?shopId=";
			break;
		default:
			break;
		}
		return targetUrl;
	}
	
	

	/**
	 * 文件请求地址头
	 * 
	 * @param i
	 *            根据i值来选择请求的地址头
	 * @return 地址头
	 */
	private static String selectBaseEnvironmentUrlFileAble(int i) {
		// Every case uses the same host as the matching case of selectBaseEnvironmentUrl, with the
		// file path. So URL and URLFile always agree on the environment.
		String targetUrl = "";

		switch (i) {
		case 0:
			targetUrl = "http://192.168.1.16:8080/router/restWithFile.do";
			break;
		case 1:
			targetUrl = "http://192.168.1.26:8080/router/restWithFile.do";
			break;
		case 2:
			targetUrl = "http://api.vendor.example/router/restWithFile.do";
			break;
		case 3:
			targetUrl = "http://api2.vendor.example/router/restWithFile.do";
			break;
		case 4:
			targetUrl = "http://203.0.113.10/router/restWithFile.do";
			break;
		case 5:
			targetUrl = "http://192.168.1.143:8082/router/restWithFile.do";
			break;
		case 6:
			targetUrl = "http://api.vendor.example/router/restWithFile.do";
			break;
		case 7:
			targetUrl = "http://apitest.vendor.example/router/restWithFile.do";
			break;
		default:
			break;
		}
		return targetUrl;
	}


	/**
	 * 预览现货商品请求地址头
	 * 
	 * @param i
	 *            根据i值来选择请求的地址头
	 */
	private static String selectPreViewDepositStockEnvironmentUrl(int i) {
		// Only codes 0 to 4 are mapped. Codes 5 to 7 give an empty string.
		String targetUrl = "";
		
		switch (i) {
		case 0:
			targetUrl = "http://192.168.1.156:8080/h5_seller/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		case 1:
			targetUrl = "http://192.168.1.56/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		case 2:
			targetUrl = "http://m.vendor.example/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		case 3:
			targetUrl = "http://m.vendor.example/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		case 4:
			targetUrl = "http://mc.vendor.example/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		default:
			break;
		}
		return targetUrl;
	}

	/**
	 * 预览自己库存商品请求地址头
	 * 
	 * @param i
	 *            根据i值来选择请求的地址头
	 */
	private static String selectPreViewSelfStockEnvironmentUrl(int i) {
		// Codes 0 to 7 are mapped. Each result ends with a goods id parameter that has no value.
		String targetUrl = "";

		switch (i) {
		case 0:
			targetUrl = "http://qa.vendor.example/webpage/goods/goodsdetail.jsp?isPreview=true&&goodId=";
			break;
		case 1:
			targetUrl = "http://qa.vendor.example/webpage/goods/goodsdetail.jsp?isPreview=true&goodId=";
			break;
		case 2:
			targetUrl = "http://shop.vendor.example/webpage/goods/goodsdetail.jsp?isPreview=true&goodId=";
			break;
		case 3:
			targetUrl = "http://dev.vendor.example/webpage/goods/goodsdetail.jsp?isPreview=true&goodId=";
			break;
		case 4:
			targetUrl = "http://qa.vendor.example/webpage/goods/goodsdetail.jsp?isPreview=true&goodId=";
			break;
		case 5:
			targetUrl = "http://qa.vendor.example/webpage/goods/goodsdetail.jsp?isPreview=true&goodId=";
			break;
		case 6:
			targetUrl = "http://qa.vendor.example/webpage/goods/goodsdetail.jsp?isPreview=true&goodId=";
			break;
		case 7:
			targetUrl = "http://shop.vendor.example/webpage/goods/goodsdetail.jsp?isPreview=true&goodId=";
			break;
		default:
			break;
		}
		return targetUrl;
	}

	/**
	 * 分享自己库存商品请求地址头
	 * 
	 * @param i
	 *            根据i值来选择请求的地址头
	 */
	private static String selectShareGoodsForSelfStockEnvironmentUrl(int i) {
		// Case 5 is explicitly empty, so that code gives an empty share address.
		String targetUrl = "";

		switch (i) {
		case 0:
			targetUrl = "http://qa.vendor.example/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		case 1:
			targetUrl = "http://qa.vendor.example/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		case 2:
			targetUrl = "http://shop.vendor.example/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		case 3:
			targetUrl = "http://dev.vendor.example/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		case 4:
			targetUrl = "http://qa.vendor.example/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		case 5:
			targetUrl = "";
			break;
		case 6:
			targetUrl = "http://qa.vendor.example/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		case 7:
			targetUrl = "http://shop.vendor.example/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		default:
			break;
		}
		return targetUrl;
	}

	/**
	 * 分享现货商品请求地址头
	 * 
	 * @param i
	 *            根据i值来选择请求的地址头
	 */
	private static String selectShareGoodsForDepositStockEnvironmentUrl(int i) {
		// Case 0 is empty, and only codes 1 to 4 have addresses. Codes 0 and 5 to 7 give an empty
		// string.
		String targetUrl = "";

		switch (i) {
		case 0:
			targetUrl = "";
			break;
		case 1:
			targetUrl = "http://192.168.1.56/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		case 2:
			targetUrl = "http://m.vendor.example/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		case 3:
			targetUrl = "http://m.vendor.example/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		case 4:
			targetUrl = "http://mc.vendor.example/webpage/goods/goodsdetail.jsp?goodId=";
			break;
		default:
			break;
		}
		return targetUrl;
	}

	/**
	 *分享店铺请求地址头
	 * 
	 * @param i
	 *            根据i值来选择请求的地址头
	 */
	private static String selectShareShopEnvironmentUrl(int i) {
		// Codes 0 to 7 are mapped. The result ends with a shop id parameter that has no value.
		String targetUrl = "";

		switch (i) {
		case 0:
			targetUrl = "http://qa.vendor.example/webpage/shop/shopindex.jsp?shopId=";
			break;
		case 1:
			targetUrl = "http://qa.vendor.example/webpage/shop/shopindex.jsp?shopId=";
			break;
		case 2:
			targetUrl = "http://shop.vendor.example/webpage/shop/shopindex.jsp?shopId=";
			break;
		case 3:
			targetUrl = "http://dev.vendor.example/webpage/shop/shopindex.jsp?shopId=";
			break;
		case 4:
			targetUrl = "http://qa.vendor.example/webpage/shop/shopindex.jsp?shopId=";
			break;
		case 5:
			targetUrl = "http://qa.vendor.example/webpage/shop/shopindex.jsp?shopId=";
			break;
		case 6:
			targetUrl = "http://qa.vendor.example/webpage/shop/shopindex.jsp?shopId=";
			break;
		case 7:
			targetUrl = "http://shop.vendor.example/webpage/shop/shopindex.jsp?shopId=";
			break;
		default:
			break;
		}
		return targetUrl;
	}
	
	/**
	 *预览店铺请求地址头
	 * 
	 * @param i
	 *            根据i值来选择请求的地址头
	 */
	private static String selectPreviewShopEnvironmentUrl(int i) {
		// Same coverage as selectShareShopEnvironmentUrl, with a preview flag added before the
		// shop id parameter.
		String targetUrl = "";

		switch (i) {
		case 0:
			targetUrl = "http://qa.vendor.example/webpage/shop/shopindex.jsp?isPreview=true&shopId=";
			break;
		case 1:
			targetUrl = "http://qa.vendor.example/webpage/shop/shopindex.jsp?isPreview=true&shopId=";
			break;
		case 2:
			targetUrl = "http://shop.vendor.example/webpage/shop/shopindex.jsp?isPreview=true&shopId=";
			break;
		case 3:
			targetUrl = "http://dev.vendor.example/webpage/shop/shopindex.jsp?isPreview=true&shopId=";
			break;
		case 4:
			targetUrl = "http://qa.vendor.example/webpage/shop/shopindex.jsp?isPreview=true&shopId=";
			break;
		case 5:
			targetUrl = "http://qa.vendor.example/webpage/shop/shopindex.jsp?isPreview=true&shopId=";
			break;
		case 6:
			targetUrl = "http://qa.vendor.example/webpage/shop/shopindex.jsp?isPreview=true&shopId=";
			break;
		case 7:
			targetUrl = "http://shop.vendor.example/webpage/shop/shopindex.jsp?isPreview=true&shopId=";
			break;
		default:
			break;
		}
		return targetUrl;
	}
	
	/**
	 * 消息中心系统通知消息的链接头
	 */
	private static String selectNoticeDetailsUrl(int i) {
		// Codes 0 to 7 are mapped. The result ends with a notice id parameter that has no value.
		String targetUrl = "";
		
		switch (i) {
		case 0:
			targetUrl = "http://192.168.1.156:8080/h5_pifa/webpage/membercenter/message/noticemessage.jsp?noticeId=";
			break;
		case 1:
			targetUrl = "http://qa.vendor.example/webpage/membercenter/message/noticemessage.jsp?noticeId=";
			break;
		case 2:
			targetUrl = "http://shop.vendor.example/webpage/membercenter/message/noticemessage.jsp?noticeId=";
			break;
		case 3:
			targetUrl = "http://dev.vendor.example/webpage/membercenter/message/noticemessage.jsp?noticeId=";
			break;
		case 4:
			targetUrl = "http://qc.vendor.example/webpage/membercenter/message/noticemessage.jsp?noticeId=";
			break;
		case 5:
			targetUrl = "http://qa.vendor.example/webpage/membercenter/message/noticemessage.jsp?noticeId=";
			break;
		case 6:
			targetUrl = "http://qa.vendor.example/webpage/membercenter/message/noticemessage.jsp?noticeId=";
			break;
		case 7:
			targetUrl = "http://shop.vendor.example/webpage/membercenter/message/noticemessage.jsp?noticeId=";
			break;
		default:
			break;
		}
		return targetUrl;
	}
	/**
	 * 店铺等级的连接
	 */
	private static String shopLevelUrl(int i){
		// There is no case 0 or 3, so those codes, like any other unmapped code, give an empty
		// string.
		String targetUrl = "";
		
		switch (i) {
		case 1:
			targetUrl = "http://qa.vendor.example/webpage/shop/shoplevel.jsp";
			break;
		case 2:
			targetUrl = "http://shop.vendor.example/webpage/shop/shoplevel.jsp";
			break;
		case 4:
			targetUrl = "http://qa.vendor.example/webpage/shop/shoplevel.jsp";
			break;
		case 5:
			targetUrl = "http://qa.vendor.example/webpage/shop/shoplevel.jsp";
			break;
		case 6:
			targetUrl = "http://qa.vendor.example/webpage/shop/shoplevel.jsp";
			break;
		case 7:
			targetUrl = "http://shop.vendor.example/webpage/shop/shoplevel.jsp";
			break;
		default:
			break;
		}
		return targetUrl;
	}
	
	
	/**
	 * 微店商品分享
	 */
	private static String selectGoodsTypeShareUrl(int i) {
		// Codes 0 to 7 are mapped. The result ends with a shop id parameter that has no value.
		String targetUrl = "";
		
		switch (i) {
		case 0:
			targetUrl = "http://dev.vendor.example/webpage/goods/sharegoodslist.jsp?shopId=";
			break;
		case 1:
			targetUrl = "http://qa.vendor.example/webpage/goods/sharegoodslist.jsp?shopId=";
			break;
		case 2:
			targetUrl = "http://shop.vendor.example/webpage/goods/sharegoodslist.jsp?shopId=";
			break;
		case 3:
			targetUrl = "http://dev.vendor.example/webpage/goods/sharegoodslist.jsp?shopId=";
			break;
		case 4:
			targetUrl = "http://qa.vendor.example/webpage/goods/sharegoodslist.jsp?shopId=";
			break;
		case 5:
			targetUrl = "http://qa.vendor.example/webpage/goods/sharegoodslist.jsp?shopId=";
			break;
		case 6:
			targetUrl = "http://qa.vendor.example/webpage/goods/sharegoodslist.jsp?shopId=";
			break;
		case 7:
			targetUrl = "http://shop.vendor.example/webpage/goods/sharegoodslist.jsp?shopId=";
			break;
		default:
			break;
		}
		return targetUrl;
	}
	
	/**
	 * 开店帮助页面赚钱链接
	 */
	private static String selectShopHelpMakeMoneyUrl(int i) {
		// Codes 0 to 7 are mapped. The result is a complete page address with no trailing
		// parameter.
		String targetUrl = "";
		
		switch (i) {
		case 0:
			targetUrl = "http://dev.vendor.example/webpage/other/money/shopCircuit.html";
			break;
		case 1:
			targetUrl = "http://qa.vendor.example/webpage/other/money/shopCircuit.html";
			break;
		case 2:
			targetUrl = "http://shop.vendor.example/webpage/other/money/shopCircuit.html";
			break;
		case 3:
			targetUrl = "http://192.168.1.195:8080/h5_shop/webpage/other/money/shopCircuit.html";
			break;
		case 4:
			targetUrl = "http://qa.vendor.example/webpage/other/money/shopCircuit.html";
			break;
		case 5:
			targetUrl = "http://qa.vendor.example/webpage/other/money/shopCircuit.html";
			break;
		case 6:
			targetUrl = "http://qa.vendor.example/webpage/other/money/shopCircuit.html";
			break;
		case 7:
			targetUrl = "http://shop.vendor.example/webpage/other/money/shopCircuit.html";
			break;
		default:
			break;
		}
		return targetUrl;
	}
	
	/**
	 * 开店帮助页面涨粉丝链接
	 */
	private static String selectShopHelpManyFansUrl(int i) {
		// Same coverage and shape as selectShopHelpMakeMoneyUrl, pointing at a different page
		// directory.
		String targetUrl = "";
		
		switch (i) {
		case 0:
			targetUrl = "http://dev.vendor.example/webpage/other/powder/shopCircuit.html";
			break;
		case 1:
			targetUrl = "http://qa.vendor.example/webpage/other/powder/shopCircuit.html";
			break;
		case 2:
			targetUrl = "http://shop.vendor.example/webpage/other/powder/shopCircuit.html";
			break;
		case 3:
			targetUrl = "http://192.168.1.195:8080/h5_shop/webpage/other/powder/shopCircuit.html";
			break;
		case 4:
			targetUrl = "http://qa.vendor.example/webpage/other/powder/shopCircuit.html";
			break;
		case 5:
			targetUrl = "http://qa.vendor.example/webpage/other/powder/shopCircuit.html";
			break;
		case 6:
			targetUrl = "http://qa.vendor.example/webpage/other/powder/shopCircuit.html";
			break;
		case 7:
			targetUrl = "http://shop.vendor.example/webpage/other/powder/shopCircuit.html";
			break;
		default:
			break;
		}
		return targetUrl;
	}
}
