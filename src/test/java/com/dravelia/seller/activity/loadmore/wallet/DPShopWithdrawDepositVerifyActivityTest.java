/*
 * Drives the withdrawal verification screen with a wrong withdrawal password and checks that no
 * money moves and that the remaining tries are reported. The test logs in, requests an SMS code,
 * waits until the wallet in DPServer's store holds code "1", types the password and the code read
 * back through smsCode, then submits.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.dialogTexts;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.keyIn;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.smsCode;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.storeWallet;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * 提现验证：提现密码不对时答还可输入几次，钱不动。
 */
public class DPShopWithdrawDepositVerifyActivityTest extends DPTestBase {

	@Test
	public void aWrongDepositPasswordAnswersTheTriesLeft() throws Exception {
		logIn("13800138000", "123456");
		// 提现页打开验证页时只交来提现金额
		Activity verify = show(DPShopWithdrawDepositVerifyActivity.class, new Intent().putExtra("depositMoney", 300.0));
		verify.findViewById(R.id.loadmore_wallet_deposit_message_verify_tv).performClick();
		// The code exists only after the request is handled, so reading smsCode("1") before this
		// wait would find nothing.
		waitFor(() -> storeWallet().getAsJsonObject("codes").has("1"));
		keyIn((EditText) verify.findViewById(R.id.mEdt_num), "111111");
		keyIn((EditText) verify.findViewById(R.id.loadmore_wallet_deposit_message_code_et), smsCode("1"));
		Thread.sleep(1100);
		verify.findViewById(R.id.loadmore_wallet_deposit_verify_ok).performClick();
		waitFor(() -> dialogTexts().contains("提现密码不正确,还可以输入2次"));
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();
		// Compared within 0.001 because the balance is a double; the value must be the same after
		// the refused attempt.
		assertEquals(2680.50, storeWallet().get("availableMoney").getAsDouble(), 0.001);
		// errorSize must match the 2 quoted in the dialog text.
		assertEquals(2, storeWallet().get("errorSize").getAsInt());
	}
}
