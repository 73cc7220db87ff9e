/*
 * Sends requests through DPHttpUtils to DPServer and checks what comes back or what arrives.
 * login() builds the params and, alongside them, a sign list of the same key=value strings, with
 * the password MD5-hashed in both. It then waits until the callback fills reply and parses it with
 * DPLoginResponse. The upload test puts two temporary files under one key and checks that DPServer
 * received both, in order.
 */
package com.dravelia.seller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.dataresponse.DPLoginResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.finaltool.mime.FileAjaxParams;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.server.Req;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 登录请求经 DPHttpUtils → FinalHttp 发到后台替身，回复由 DPLoginResponse 解析。
 */
public class DPHttpUtilsTest extends DPTestBase {

	/**
	 * Set by the success callbacks; JUnit makes a new instance for each test, so it starts null
	 * every time.
	 */
	private String reply;

	private DPLoginResponse login(String password) {
		AjaxParams params = new AjaxParams();
		// Each entry mirrors one param as key=value, in the same order; getResponseContent
		// receives both.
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
		// onSuccess fires later, so the parse waits until reply is set.
		waitFor(() -> reply != null);
		return new DPLoginResponse(reply);
	}

	@Test
	public void loginAnswersTheTokenTheServerKeeps() {
		DPLoginResponse response = login("123456");
		assertEquals("success", response.getStatus());
		// Only one login happened, so the first token key the store holds is the one that was
		// issued.
		assertEquals(DPServer.store().tokens.keySet().iterator().next(), response.getToken());
	}

	@Test
	public void wrongPasswordAnswersThePasswordError() {
		DPLoginResponse response = login("654321");
		assertEquals("error", response.getStatus());
		assertEquals(-15, response.getCode()); // DPConstants.HTTP_ERROR_VALID_PASSWORD
		assertNull(response.getToken());
	}

	@Test
	public void anUploadSendsEveryPhotoPutUnderOneKey() throws Exception {
		FileAjaxParams params = new FileAjaxParams();
		params.put("cmd", "uploadPics");
		byte[][] photos = { { 1, 2, 3 }, { 4, 5 } };
		for (int i = 0; i < photos.length; i++) {
			File photo = File.createTempFile("photo", ".jpg");
			FileOutputStream out = new FileOutputStream(photo);
			out.write(photos[i]);
			out.close();
			// Both files go under the same key, files; the test expects neither to replace the
			// other.
			params.put("files", photo);
		}
		DPHttpUtils.getResponseContentForUpload(new ArrayList<String>(), DPHttpUtils.JSON, params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						reply = t;
					}
				}, "test", null);
		waitFor(() -> reply != null);
		Req sent = DPServer.last("uploadPics");
		// Two uploads, in the order they were put, each with the field name files and exactly the
		// bytes written.
		assertEquals(2, sent.uploads.size());
		for (int i = 0; i < photos.length; i++) {
			assertEquals("files", sent.uploads.get(i).field);
			assertArrayEquals(photos[i], sent.uploads.get(i).bytes);
		}
	}
}
