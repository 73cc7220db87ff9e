/*
 * Runs one flow against the stub server: a buyer logs in, lands on the temporary page, switches to
 * the seller role and reaches the main page. The stored buyer token is looked up in the server's
 * buyerTokens, and the seller token in its tokens map, to prove which user each belongs to. The
 * seller's identity fields are then read back from the shared preferences.
 */
package com.dravelia.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dravelia.seller.activity.login.DPLoginActivity;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPSharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 买家登录再切换到卖家：登录页（fromWhere=buyer）走 H5 的 loginNew，临时页列出进货的店铺，点切换用买家 token 换卖家
 * token，存下卖家的登录信息后进入主页面。
 */
public class DpTempActivityTest extends DPTestBase {

	@Test
	public void aBuyerLogsInAndSwitchesToTheSellerMainPage() {
		Activity login = show(DPLoginActivity.class, new Intent().putExtra("fromWhere", "buyer"));
		((EditText) login.findViewById(R.id.login_name_edittext)).setText("13800138000");
		((EditText) login.findViewById(R.id.login_password_edittext)).setText("123456");
		login.findViewById(R.id.login_login_btn).performClick();

		Activity temp = waitForNext();
		assertTrue(temp instanceof DpTempActivity);
		DPSharedPreferences prefs = DPSharedPreferences.getInstance(temp);
		// The buyer token saved by the app must map to user u701 in the server's buyerTokens.
		assertEquals("u701", DPServer.store().data.getAsJsonObject("buyerTokens")
				.get(prefs.getStringDefaultValue("buyerToken")).getAsString());
		// 临时页把进货店铺的回复原样提示出来
		waitFor(() -> ShadowToast.getLatestToast() != null && ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.toastText)).getText().toString().contains("丽人服饰批发"));

		temp.findViewById(R.id.switch_seller_tv).performClick();
		Activity chief = waitForNext();
		assertTrue(chief instanceof DPChiefActivity);
		assertEquals("pi_fa", chief.getIntent().getStringExtra("fromWhere"));
		// After the switch, the saved seller token must map to owner 1001 on the server, and the
		// preferences must hold the matching seller fields.
		assertEquals("1001", DPServer.store().tokens.get(prefs.getStringDefaultValue("token")));
		assertEquals("1001", prefs.getStringDefaultValue("owner"));
		assertEquals("13800138000", prefs.getStringDefaultValue("login_name"));
		assertEquals("seller", prefs.getStringDefaultValue("userType"));
		assertEquals("90", prefs.getStringDefaultValue("seller_level"));
	}
}
