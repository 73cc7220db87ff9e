/*
 * Walks the SMS sign-up flow from the guide page through the QR-code page to the registration
 * screen. On that screen askCode requests a code and reads it back from DPServer's mobileCodes
 * map, and submit sends it. Different numbers exercise each branch: a new number sets a password
 * and goes to shop details, a number known in weipiUsers gets a reminder page and a seller
 * account, and a number with a seller account gets a dialog sending it to login. A wrong code is
 * refused without creating a seller.
 */
package com.dravelia.seller.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 短信注册：引导页“我要开店”→微信扫码页→注册页，发验证码（后台替身记下，测试像读短信一样读它），提交后按 flag
 * 分三路：新号码设密码开账号再去完善店铺，微批买家的号码直接开通微店，已有账号的号码去登录。
 */
public class DPGuideActivityTest extends DPTestBase {

	/** 引导页点“我要开店”，扫码页显示提示，点下一步进入注册页 */
	private Activity openGuide() {
		Activity guideline = show(DPGuidelineActivity.class, new Intent());
		guideline.findViewById(R.id.login_guide_btns).performClick();
		// Each step asserts the activity type before the next click, so a wrong screen fails at
		// that step rather than in a later cast.
		Activity qrCode = next();
		assertTrue(qrCode instanceof DpQrCodeForWeChat);
		assertTrue(texts(qrCode).contains(qrCode.getString(R.string.start_qrcode_hint)));
		qrCode.findViewById(R.id.dp_qrcode_for_wechat_next_btn).performClick();
		Activity guide = next();
		assertTrue(guide instanceof DPGuideActivity);
		return guide;
	}

	/** 填手机号，点获取验证码，等短信到了返回验证码 */
	private String askCode(Activity guide, String mobile) {
		((EditText) guide.findViewById(R.id.shop_guide_phone)).setText(mobile);
		guide.findViewById(R.id.shop_verify_guide_message).performClick();
		// Reading before the key exists would make get return null and getAsString throw a
		// NullPointerException, hence the wait.
		waitFor(() -> codes().has(mobile));
		return codes().get(mobile).getAsString();
	}

	private void submit(Activity guide, String code) {
		((EditText) guide.findViewById(R.id.shop_guide_message)).setText(code);
		guide.findViewById(R.id.shop_summit_guide_verify).performClick();
	}

	/** 后台替身发出的短信验证码（手机号 → 验证码） */
	static JsonObject codes() {
		// Keys are mobile numbers and values are the codes as strings. It is package-visible so
		// the recovery test reads the same map.
		return DPServer.store().data.getAsJsonObject("mobileCodes");
	}

	@Test
	public void aNewNumberSetsItsPasswordAndGoesOnToCompleteTheShop() {
		Activity guide = openGuide();
		submit(guide, askCode(guide, "13500135000"));

		Activity setPassword = waitForNext();
		assertTrue(setPassword instanceof DPSetPasswordActivity);
		((EditText) setPassword.findViewById(R.id.set_password_new)).setText("abc123");
		((EditText) setPassword.findViewById(R.id.set_password_twice)).setText("abc123");
		setPassword.findViewById(R.id.right_but_model).performClick();

		Activity perfect = waitForNext();
		assertTrue(perfect instanceof DPShopInformationPerfectActivity);
		// The mobile number travels from registration through the set-password screen into the
		// contact-phone field.
		assertEquals("13500135000", ((TextView) perfect.findViewById(R.id.activity_weipi_shop_contacts_phone_et))
				.getText().toString());
		JsonObject seller = DPServer.store().find("sellers", "loginName", "13500135000");
		// The pwd is compared with a fixed value, and the absence of shop shows the shop is
		// created only by the later shop-details step.
		assertEquals("e99a18c428cb38d5f260853678922e03", seller.get("pwd").getAsString());
		assertTrue(!seller.has("shop"));
	}

	@Test
	public void aWeipiBuyerNumberOpensItsShopAndAnAccountNumberIsSentToLogIn() {
		Activity guide = openGuide();
		submit(guide, askCode(guide, "13700137000"));
		Activity remind = waitForNext();
		assertTrue(remind instanceof DPShopGuideRemindActivity);
		assertEquals("13700137000", ((TextView) remind.findViewById(R.id.shop_guide_phone_tv)).getText().toString());
		remind.findViewById(R.id.set_up_shop).performClick();
		assertTrue(waitForNext() instanceof DPLoginActivity);
		// 卖家账号用的是微批买家的密码
		JsonObject seller = DPServer.store().find("sellers", "loginName", "13700137000");
		// Compares the two JsonElements directly, so the seller's pwd must equal the buyer's
		// stored value exactly.
		assertEquals(DPServer.store().find("weipiUsers", "mobile", "13700137000").get("pwd"), seller.get("pwd"));

		// The same registration screen is reused for a second number after the first flow moved
		// on.
		submit(guide, askCode(guide, "13800138000"));
		// The null check covers the moment before any dialog exists; the text is searched across
		// the dialog's whole decor view.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow()
				.getDecorView()).contains("您的账户已经注册，请进行登录"));
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();
		assertTrue(next() instanceof DPLoginActivity);
	}

	@Test
	public void aWrongCodeIsRefused() {
		// 从登录页的“快速注册”进来
		Activity login = show(DPLoginActivity.class, new Intent());
		login.findViewById(R.id.login_rapid_guide).performClick();
		Activity guide = next();
		assertTrue(guide instanceof DPGuideActivity);
		String code = askCode(guide, "13500135000");
		// Chooses whichever fixed code differs from the real one, so the submitted code is always
		// wrong: if the real code is 111111, 222222 is sent, and otherwise 111111 is sent.
		submit(guide, code.equals("111111") ? "222222" : "111111");
		// Waiting for both the check request and a toast ties the toast to the code check rather
		// than to an earlier step.
		waitFor(() -> DPServer.last("checkMobileCode") != null && ShadowToast.getLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.http_error_valid_code),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// A null find result shows no seller was created for the number.
		assertNull(DPServer.store().find("sellers", "loginName", "13500135000"));
	}
}
