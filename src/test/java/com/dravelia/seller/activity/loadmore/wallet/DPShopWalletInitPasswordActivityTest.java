/*
 * Covers the first-time withdrawal password. With the stored pwd emptied, the wallet offers to set
 * one, a type "2" code is checked, and the next page takes the new password twice and saves its
 * MD5. The second test opens the code page directly and checks that a wrong code answers with the
 * tries left and leaves pwd empty.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.dialogTexts;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.keyIn;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.md5;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.smsCode;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.storeWallet;
import static org.junit.Assert.assertEquals;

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
 * 设置提现密码：钱包里还没有提现密码时，先核对短信验证码，再输两遍新密码；保存后钱包显示“修改提现密码”。验证码不对时答还可输入几次。
 */
public class DPShopWalletInitPasswordActivityTest extends DPTestBase {

	@Test
	public void theCodeIsCheckedThenTheNewPasswordIsKeptAndTheWalletShowsItSet() throws Exception {
		logIn("13800138000", "123456");
		storeWallet().addProperty("pwd", "");
		ActivityController<DPShopWalletActivity> wallet = Robolectric
				.buildActivity(DPShopWalletActivity.class, new Intent()).setup();
		// Waits until no dialog is showing and the wallet has loaded the no-password state, so the
		// tap reaches the loaded page.
		waitFor(() -> dialogTexts().isEmpty() && texts(wallet.get()).contains("设置提现密码"));
		wallet.get().findViewById(R.id.shop_wallet_password_ll).performClick();
		Activity init = next();

		init.findViewById(R.id.loadmore_wallet_init_password_message_verify_tv).performClick();
		waitFor(() -> storeWallet().getAsJsonObject("codes").has("2"));
		((EditText) init.findViewById(R.id.loadmore_wallet_init_password_message_code_et)).append(smsCode("2"));
		// Only a correct code moves on to the page where the new password is typed.
		init.findViewById(R.id.loadmore_wallet_init_password_next_step_btn).performClick();
		Activity set = waitForNext();
		keyIn((EditText) set.findViewById(R.id.wallet_set_password_et), "246810");
		keyIn((EditText) set.findViewById(R.id.wallet_set_password_again_et), "246810");
		set.findViewById(R.id.wallet_set_password_ok_btn).performClick();
		waitFor(() -> dialogTexts().contains("设置成功"));
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();

		backTo(init, set);
		backTo(wallet.get(), init);
		// Returning to the wallet reloads it, so the row label changes from setting to changing
		// the password.
		waitFor(() -> texts(wallet.get()).contains("修改提现密码"));
		assertEquals(md5("246810"), storeWallet().get("pwd").getAsString());
	}

	@Test
	public void aWrongCodeAnswersTheTriesLeft() {
		logIn("13800138000", "123456");
		storeWallet().addProperty("pwd", "");
		Activity init = show(DPShopWalletInitPasswordActivity.class, new Intent());
		init.findViewById(R.id.loadmore_wallet_init_password_message_verify_tv).performClick();
		waitFor(() -> storeWallet().getAsJsonObject("codes").has("2"));
		// Picks a value that cannot equal the real code: "111111" is used only when the code is
		// "000000".
		String wrong = smsCode("2").equals("000000") ? "111111" : "000000";
		((EditText) init.findViewById(R.id.loadmore_wallet_init_password_message_code_et)).append(wrong);
		init.findViewById(R.id.loadmore_wallet_init_password_next_step_btn).performClick();
		// After the first wrong code, two tries are left.
		waitFor(() -> dialogTexts().contains("验证码不正确,还可以输入2次"));
		ShadowDialog.getLatestDialog().findViewById(R.id.OKBtn).performClick();
		// A rejected code saves nothing, so pwd is still empty.
		assertEquals("", storeWallet().get("pwd").getAsString());
	}
}
