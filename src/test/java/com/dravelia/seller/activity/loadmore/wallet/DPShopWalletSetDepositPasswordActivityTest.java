/*
 * Covers changing an existing withdrawal password. The current password and a type "2" code are
 * checked, then the new password is typed twice and saved as its MD5. The second test opens the
 * check page directly and enters a wrong current password three times with a valid code. It
 * expects the tries-left answer to count down from 2 to 1, then a limit page that closes the check
 * page when dismissed.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.dialogTexts;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.keyIn;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.md5;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.smsCode;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.storeWallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
 * 修改提现密码：输入现有提现密码和短信验证码，核对通过后输两遍新密码；现有密码不对时答还可输入几次，次数用完时打开提示页。
 */
public class DPShopWalletSetDepositPasswordActivityTest extends DPTestBase {

	@Test
	public void theCurrentPasswordAndCodeAreCheckedThenTheNewPasswordIsKept() throws Exception {
		logIn("13800138000", "123456");
		ActivityController<DPShopWalletActivity> wallet = Robolectric
				.buildActivity(DPShopWalletActivity.class, new Intent()).setup();
		waitFor(() -> texts(wallet.get()).contains("修改提现密码"));
		wallet.get().findViewById(R.id.shop_wallet_password_ll).performClick();
		Activity change = next();

		change.findViewById(R.id.loadmore_wallet_set_password_deposit_message_verify_tv).performClick();
		waitFor(() -> storeWallet().getAsJsonObject("codes").has("2"));
		// The test passes only if the store's pwd is the MD5 of this value.
		keyIn((EditText) change.findViewById(R.id.loadmore_set_password_et), "135790");
		// Both fields take input from the number keyboard, so they are filled through keyIn, not
		// setText.
		keyIn((EditText) change.findViewById(R.id.loadmore_wallet_set_password_deposit_message_code_et), smsCode("2"));
		change.findViewById(R.id.loadmore_wallet_set_password_ok_btn).performClick();
		Activity set = waitForNext();
		assertTrue(set instanceof DPShopWalletSetPasswordActivity);
		keyIn((EditText) set.findViewById(R.id.wallet_set_password_et), "802468");
		keyIn((EditText) set.findViewById(R.id.wallet_set_password_again_et), "802468");
		set.findViewById(R.id.wallet_set_password_ok_btn).performClick();
		waitFor(() -> dialogTexts().contains("设置成功"));
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();

		backTo(change, set);
		backTo(wallet.get(), change);
		// Finishing the set page also closes the change page.
		assertTrue(change.isFinishing());
		assertEquals(md5("802468"), storeWallet().get("pwd").getAsString());
		// 钱包重新取数，等加载框关掉
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The row still offers to change the password, since one now exists.
		assertTrue(texts(wallet.get()).contains("修改提现密码"));
	}

	@Test
	public void aWrongCurrentPasswordAnswersTheTriesLeftUntilTheyAreUsedUp() {
		logIn("13800138000", "123456");
		// Opened without the wallet page, with "getPassword" passed as 1.
		Activity change = show(DPShopWalletSetDepositPasswordActivity.class, new Intent().putExtra("getPassword", 1));
		change.findViewById(R.id.loadmore_wallet_set_password_deposit_message_verify_tv).performClick();
		waitFor(() -> storeWallet().getAsJsonObject("codes").has("2"));
		// Two wrong tries answer 2 and then 1; the third try, after the loop, leads to the limit
		// page.
		for (int left = 2; left >= 1; left--) {
			keyIn((EditText) change.findViewById(R.id.loadmore_set_password_et), "111111");
			// The code stays valid on every try, so only the current password fails.
			keyIn((EditText) change.findViewById(R.id.loadmore_wallet_set_password_deposit_message_code_et), smsCode("2"));
			change.findViewById(R.id.loadmore_wallet_set_password_ok_btn).performClick();
			String answer = "现有提现密码不正确,还可以输入" + left + "次";
			// answer is a fresh final local on each pass, so the lambda can capture it.
			waitFor(() -> dialogTexts().contains(answer));
			ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();
		}
		keyIn((EditText) change.findViewById(R.id.loadmore_set_password_et), "111111");
		keyIn((EditText) change.findViewById(R.id.loadmore_wallet_set_password_deposit_message_code_et), smsCode("2"));
		change.findViewById(R.id.loadmore_wallet_set_password_ok_btn).performClick();
		Activity error = waitForNext();
		assertTrue(texts(error).contains("验证次数已达上限，请明天再试，或拨打服务电话 4000-123-456"));
		error.findViewById(R.id.wallet_set_password_error_ok_btn).performClick();
		backTo(change, error);
		assertTrue(change.isFinishing());
		// Once the limit page has been shown, errorSize in the store is back to 0.
		assertEquals(0, storeWallet().get("errorSize").getAsInt());
	}
}
