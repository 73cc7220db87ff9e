package com.dravelia.seller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.dataresponse.DPLoginResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.server.DPServer;

import org.junit.Test;

import java.util.ArrayList;

/**
 * 登录请求经 DPHttpUtils → FinalHttp 发到后台替身，回复由 DPLoginResponse 解析。
 */
public class DPHttpUtilsTest extends DPTestBase {

	private String reply;

	private DPLoginResponse login(String password) {
		AjaxParams params = new AjaxParams();
		ArrayList<String> sign = new ArrayList<String>();
		params.put("cmd", "login");
		sign.add("cmd=login");
		params.put("loginUserName", "13800138000");
		sign.add("loginUserName=13800138000");
		params.put("userType", "seller");
		sign.add("userType=seller");
		params.put("pwd", DPHttpUtils.MD5(password));
		sign.add("pwd=" + DPHttpUtils.MD5(password));
		DPHttpUtils.getResponseContent(sign, DPHttpUtils.JSON, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				reply = t;
			}
		});
		waitFor(() -> reply != null);
		return new DPLoginResponse(reply);
	}

	@Test
	public void loginAnswersTheTokenTheServerKeeps() {
		DPLoginResponse response = login("123456");
		assertEquals("success", response.getStatus());
		assertEquals(DPServer.store().tokens.keySet().iterator().next(), response.getToken());
	}

	@Test
	public void wrongPasswordAnswersThePasswordError() {
		DPLoginResponse response = login("654321");
		assertEquals("error", response.getStatus());
		assertEquals(-15, response.getCode()); // DPConstants.HTTP_ERROR_VALID_PASSWORD
		assertNull(response.getToken());
	}
}
