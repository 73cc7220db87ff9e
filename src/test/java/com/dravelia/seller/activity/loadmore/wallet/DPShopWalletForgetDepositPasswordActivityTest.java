/*
 * Runs the forgotten-password flow from a live wallet page. The page opens showing the masked name
 * and phone, and a type "2" code is requested. The ID number, bank card and code are entered, and
 * the next page takes a new six-digit password twice on the number keyboard. The test then walks
 * back through both pages and checks that the store holds the MD5 of the new password.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.dialogTexts;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.keyIn;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.md5;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.smsCode;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.storeWallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 忘记提现密码：填认证的身份证号、绑定的银行卡号和短信验证码，核对通过后设新的提现密码。
 */
public class DPShopWalletForgetDepositPasswordActivityTest extends DPTestBase {

	@Test
	public void theIdNumberCardAndCodeLetTheSellerSetANewPassword() throws Exception {
		logIn("13800138000", "123456");
		ActivityController<DPShopWalletActivity> wallet = Robolectric
				.buildActivity(DPShopWalletActivity.class, new Intent()).setup();
		waitFor(() -> texts(wallet.get()).contains("忘记提现密码"));
		wallet.get().findViewById(R.id.shop_wallet_forget_password_ll).performClick();
		Activity forget = next();
		// The name and phone appear masked, not in full.
		assertTrue(texts(forget).containsAll(java.util.Arrays.asList("*丽", "138****8000")));

		forget.findViewById(R.id.wallet_forget_deposit_password_reset_authentication_message_verify_tv).performClick();
		// The fields can be filled only once the store has the code, since smsCode reads it from
		// there.
		waitFor(() -> storeWallet().getAsJsonObject("codes").has("2"));
		((EditText) forget.findViewById(R.id.wallet_forget_deposit_password_reset_authentication_id_et)).setText("440104198503150027");
		((EditText) forget.findViewById(R.id.wallet_forget_deposit_password_reset_authentication_bank_card_et)).setText("6222021234567890123");
		((EditText) forget.findViewById(R.id.wallet_forget_deposit_password_reset_authentication_mobile_code_et)).setText(smsCode("2"));
		forget.findViewById(R.id.wallet_forget_deposit_password_reset_authentication_ok_btn).performClick();
		Activity set = waitForNext();
		assertTrue(set instanceof DPShopWalletSetPasswordActivity);
		keyIn((EditText) set.findViewById(R.id.wallet_set_password_et), "975310");
		keyIn((EditText) set.findViewById(R.id.wallet_set_password_again_et), "975310");
		set.findViewById(R.id.wallet_set_password_ok_btn).performClick();
		waitFor(() -> dialogTexts().contains("设置成功"));
		// Dismisses the success dialog; both pages are then closed through backTo.
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();

		backTo(forget, set);
		backTo(wallet.get(), forget);
		// The forgot-password page finishes along with the set page once the new password is
		// saved.
		assertTrue(forget.isFinishing());
		// 钱包重新取数，等加载框关掉
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The store keeps the password as lowercase hex MD5, so it is compared through md5.
		assertEquals(md5("975310"), storeWallet().get("pwd").getAsString());
	}
}
