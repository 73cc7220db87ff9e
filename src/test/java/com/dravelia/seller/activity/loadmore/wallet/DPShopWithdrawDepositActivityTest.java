/*
 * Covers a withdrawal made from the wallet and one that is refused. The first test enters an
 * amount on the withdraw page, which passes it to the verify page, then enters the password and a
 * type "1" code. It checks that the store moved 300 from available money into a pending
 * moneyDetails entry, and that the wallet totals and the list show it. The second test builds the
 * withdraw page from the intent the wallet would start, through walletIntent, and tries 0.01 more
 * than is available.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.keyIn;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.smsCode;
import static com.dravelia.seller.activity.loadmore.wallet.DPShopWalletActivityTest.storeWallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.util.Arrays;

/**
 * 提现：提现页显示银行和卡号尾号，输入金额后在验证页输提现密码和短信验证码；成功后钱从可提现转入处理中的提现，明细里看得到。
 * 金额超过可提现的不提交。
 */
public class DPShopWithdrawDepositActivityTest extends DPTestBase {

	@Test
	public void aWithdrawalMovesTheMoneyToAPendingEntryTheListShows() throws Exception {
		// 手机的时钟走到今天（明细按手机的当月显示）
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		logIn("13800138000", "123456");
		ActivityController<DPShopWalletActivity> wallet = Robolectric
				.buildActivity(DPShopWalletActivity.class, new Intent()).setup();
		// 2680.50 is the available amount that the withdraw button passes on.
		waitFor(() -> texts(wallet.get()).contains("2680.50"));
		wallet.get().findViewById(R.id.shop_wallet_withdraw_btn).performClick();
		Activity withdraw = next();
		// The bank row shows the last four digits of the bound card.
		waitFor(() -> texts(withdraw).containsAll(Arrays.asList("中国工商银行", "尾号0123", "3")));
		((EditText) withdraw.findViewById(R.id.shop_wallet_deposit_money_et)).setText("300");
		withdraw.findViewById(R.id.shop_wallet_deposit_ok).performClick();
		Activity verify = next();
		// The entered amount reaches the verify page as the "depositMoney" double.
		assertEquals(300.0, verify.getIntent().getDoubleExtra("depositMoney", 0), 0.001);

		verify.findViewById(R.id.loadmore_wallet_deposit_message_verify_tv).performClick();
		waitFor(() -> storeWallet().getAsJsonObject("codes").has("1"));
		// "135790" must match the stored password, as in the password-change test.
		keyIn((EditText) verify.findViewById(R.id.mEdt_num), "135790");
		keyIn((EditText) verify.findViewById(R.id.loadmore_wallet_deposit_message_code_et), smsCode("1"));
		// 两次按键之间隔一会儿（提现页防连点）
		Thread.sleep(1100);
		// The confirm tap comes more than a second after the earlier taps, so it is not dropped as
		// a repeat.
		verify.findViewById(R.id.loadmore_wallet_deposit_verify_ok).performClick();
		waitFor(() -> verify.findViewById(R.id.loadmore_wallet_deposit_success_ll).getVisibility() == View.VISIBLE);
		// 2680.50 - 300 = 2380.50 left available.
		assertEquals(2380.50, storeWallet().get("availableMoney").getAsDouble(), 0.001);
		JsonObject pending = null;
		// Finds the new entry by its amount of -300; if several match, the last one is kept.
		for (JsonElement e : DPServer.store().list("moneyDetails"))
			if (e.getAsJsonObject().get("money").getAsDouble() == -300.0)
				pending = e.getAsJsonObject();
		// The list below shows this entry as "提取中".
		assertEquals("start", pending.get("moneyTypes").getAsString());

		// 关掉验证页，提现页随之关闭，钱包重新取数
		verify.findViewById(R.id.loadmore_wallet_deposit_close_iv).performClick();
		backTo(withdraw, verify);
		assertTrue(withdraw.isFinishing());
		backTo(wallet.get(), withdraw);
		// Frozen grows by the 300 (820 + 300 = 1120), and the total stays at 3500.50.
		waitFor(() -> texts(wallet.get()).containsAll(Arrays.asList("2380.50", "1120.00", "3500.50")));

		wallet.get().findViewById(R.id.shop_wallet_income_list_ll).performClick();
		Activity list = next();
		ListView rows = (ListView) list.findViewById(R.id.incom_expenses_list_lv);
		// The entry falls in the current month because the phone clock was moved to now.
		waitFor(() -> texts(rows).containsAll(Arrays.asList("-300.00", "提取中")));
	}

	@Test
	public void anAmountOverTheAvailableMoneyIsNotSent() throws Exception {
		logIn("13800138000", "123456");
		Activity withdraw = show(DPShopWithdrawDepositActivity.class, walletIntent());
		waitFor(() -> texts(withdraw).contains("尾号0123"));
		((EditText) withdraw.findViewById(R.id.shop_wallet_deposit_money_et)).setText("2680.51");
		// 按键之间隔一会儿（提现页防连点）
		Thread.sleep(1100);
		// 2680.51 is one cent over the available 2680.50.
		withdraw.findViewById(R.id.shop_wallet_deposit_ok).performClick();
		// The toast uses a custom view, so its text is read from toastText.
		assertEquals("超出您当前可提现最大金额",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
		// Null means no page was started for the refused amount.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** 钱包打开提现页时交来的：可提现金额和认证状态 */
	private Intent walletIntent() {
		// Opening the wallet page gives the withdraw page the same extras a user's tap would
		// bring.
		Activity wallet = show(DPShopWalletActivity.class, new Intent());
		waitFor(() -> texts(wallet).contains("已认证"));
		wallet.findViewById(R.id.shop_wallet_withdraw_btn).performClick();
		// get removes the intent from the queue, so the later check for a started page does not
		// see it.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
