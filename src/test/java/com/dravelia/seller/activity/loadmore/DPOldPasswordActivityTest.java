/*
 * Covers changing the password. The more tab's safety row opens DPOldPasswordActivity; once the
 * current password is accepted, DPSetNewPasswordActivity takes the new one twice, and the app then
 * lands on DPLoginActivity with the seller's stored pwd changed. The second test enters a wrong
 * current password and expects the http_error_set_password toast and no new activity.
 */
package com.dravelia.seller.activity.loadmore;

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
import com.dravelia.seller.activity.login.DPLoginActivity;
import com.dravelia.seller.activity.login.DPSetNewPasswordActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.server.DPServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 修改密码：“更多”页的安全中心→核对当前密码→设新密码，改好后回到登录页；当前密码填错被拒。
 */
public class DPOldPasswordActivityTest extends DPTestBase {

	/**
	 * Both tests enter the current password the same way: fill myshops_password_edit, then press
	 * the title bar's right button.
	 */
	private static void typeAndNext(Activity page, String password) {
		((EditText) page.findViewById(R.id.myshops_password_edit)).setText(password);
		page.findViewById(R.id.right_but_model).performClick();
	}

	@Test
	public void theSafetyRowChangesThePasswordAndReturnsToLogin() {
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		chief.findViewById(R.id.app_bottom_loadmore_layout).performClick();
		// The "全部订单" text shows that the more tab's content has appeared, so its safety row can be
		// clicked.
		waitFor(() -> texts(chief).contains("全部订单"));
		chief.findViewById(R.id.loadmore_safe_layout).performClick();
		Activity old = next();
		assertTrue(old instanceof DPOldPasswordActivity);

		typeAndNext(old, "123456");
		Activity setNew = waitForNext();
		assertTrue(setNew instanceof DPSetNewPasswordActivity);
		((EditText) setNew.findViewById(R.id.set_password_new)).setText("abc123");
		((EditText) setNew.findViewById(R.id.set_password_twice)).setText("abc123");
		setNew.findViewById(R.id.right_but_model).performClick();
		assertTrue(waitForNext() instanceof DPLoginActivity);
		// The stored pwd is compared with a fixed value rather than the typed text, so this checks
		// the form in which it is kept.
		assertEquals("e99a18c428cb38d5f260853678922e03",
				DPServer.store().find("sellers", "loginName", "13800138000").get("pwd").getAsString());
	}

	@Test
	public void aWrongCurrentPasswordIsRefused() {
		logIn("13800138000", "123456");
		typeAndNext(show(DPOldPasswordActivity.class, new Intent()), "111111");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.http_error_set_password),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText());
		// No started activity means the wrong password kept the user on DPOldPasswordActivity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
