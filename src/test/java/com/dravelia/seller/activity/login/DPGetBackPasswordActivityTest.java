/*
 * Covers password recovery from the login page. askCode opens the recovery screen through the
 * forgot-password link and requests an SMS code. The tests read that code from DPServer's
 * mobileCodes map through DPGuideActivityTest.codes. The main test submits the code, sets a new
 * password and checks the stored pwd, and then checks that only the new password logs in. The
 * other test checks that an unregistered number gets an error toast and no code.
 */
package com.dravelia.seller.activity.login;

import static com.dravelia.seller.activity.login.DPGuideActivityTest.codes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 找回密码：登录页“忘记密码？”→填手机号取短信验证码，核对后设新密码；之后新密码能登录，旧密码被拒。
 */
public class DPGetBackPasswordActivityTest extends DPTestBase {

	/** 登录页点“忘记密码？”，填手机号，点获取验证码 */
	private Activity askCode(String mobile) {
		Activity login = show(DPLoginActivity.class, new Intent());
		login.findViewById(R.id.login_forget_password_hint).performClick();
		Activity getBack = next();
		// Failing here on a wrong screen keeps the later casts of its views from hitting an
		// unrelated layout.
		assertTrue(getBack instanceof DPGetBackPasswordActivity);
		((EditText) getBack.findViewById(R.id.forget_phone)).setText(mobile);
		getBack.findViewById(R.id.forget_verify_message).performClick();
		return getBack;
	}

	@Test
	public void theNewPasswordLogsInAndTheOldOneIsRefused() {
		Activity getBack = askCode("13800138000");
		// The number's key appears only once the code request has been processed, so the test
		// polls for it before calling getAsString.
		waitFor(() -> codes().has("13800138000"));
		((EditText) getBack.findViewById(R.id.forget_message)).setText(codes().get("13800138000").getAsString());
		getBack.findViewById(R.id.forget_summit_verify).performClick();

		Activity setNew = waitForNext();
		assertTrue(setNew instanceof DPSetNewPasswordActivity);
		((EditText) setNew.findViewById(R.id.set_password_new)).setText("654321");
		((EditText) setNew.findViewById(R.id.set_password_twice)).setText("654321");
		setNew.findViewById(R.id.right_but_model).performClick();
		waitFor(setNew::isFinishing);
		// After control comes back from the finished set-password screen, the recovery screen is
		// expected to be finishing as well, so the whole recovery flow closes on success.
		backTo(getBack, setNew);
		assertTrue(getBack.isFinishing());
		// The seller's stored pwd must equal this fixed value exactly; the test does not recompute
		// it.
		assertEquals("c33367701511b4f6020ec61ded352059",
				DPServer.store().find("sellers", "loginName", "13800138000").get("pwd").getAsString());

		// The old password must now be refused with the same toast as any wrong password, and no
		// new activity may be started.
		pressLogIn("13800138000", "123456");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("密码错误", toastText());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(logIn("13800138000", "654321") instanceof DPShopInstructionActivity);
	}

	@Test
	public void aNumberWithoutAccountGetsNoCode() {
		askCode("13500135000");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.http_error_phone_register), toastText());
		// No entry for this number in mobileCodes shows the request was turned away before any
		// code was issued.
		assertTrue(!codes().has("13500135000"));
	}
}
