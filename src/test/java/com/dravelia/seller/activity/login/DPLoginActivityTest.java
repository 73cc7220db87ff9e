/*
 * Checks login outcomes. A valid account stores its token and shop name in DPSharedPreferences and
 * lands on the introduction pages. An account without a shop goes to shop details. A wrong
 * password leaves the user on the login screen with a toast. An empty account is refused before
 * any login request is recorded.
 */
package com.dravelia.seller.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPSharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 登录：账号密码由后台替身核对，token 和卖家资料照 App 的方式存下，再进入主页面（没有店铺的账号先去完善店铺资料）。
 */
public class DPLoginActivityTest extends DPTestBase {

	@Test
	public void loginStoresTheTokenAndTheSellerAndOpensTheMainPage() {
		Activity intro = logIn("13800138000", "123456");
		assertTrue(intro instanceof DPShopInstructionActivity);
		DPSharedPreferences prefs = DPSharedPreferences.getInstance(intro);
		// This test logs in once, so the first key of DPServer's tokens map is the token just
		// issued and must match the saved one.
		assertEquals(DPServer.store().tokens.keySet().iterator().next(), prefs.getStringDefaultValue("token"));
		// The shop name is saved under a key with the login name appended, so each account keeps
		// its own entry.
		assertEquals("丽人服饰批发", prefs.getStringDefaultValue("shop_name13800138000"));

		((ViewPager) intro.findViewById(R.id.shop_instruction_view_pager)).setCurrentItem(3);
		intro.findViewById(R.id.go_to_workbench_btn).performClick();
		assertTrue(next() instanceof DPChiefActivity);
	}

	@Test
	public void anAccountWithoutShopIsSentToCompleteTheShopDetails() {
		assertTrue(logIn("13900139000", "123456") instanceof DPShopInformationPerfectActivity);
	}

	@Test
	public void aWrongPasswordShowsTheMessageAndStays() {
		pressLogIn("13800138000", "654321");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("密码错误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// An empty tokens map shows that no session was issued for the failed attempt.
		assertTrue(DPServer.store().tokens.isEmpty());
	}

	@Test
	public void anEmptyAccountIsRefusedBeforeAnythingIsSent() {
		pressLogIn("", "123456");
		// The refusal appears as a dialog whose text is searched across its decor view.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(RuntimeEnvironment.getApplication().getString(R.string.login_phone_num_error)));
		// No recorded login request means the empty account was caught in the app before anything
		// was sent.
		assertNull(DPServer.last("login"));
	}
}
