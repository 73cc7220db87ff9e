/*
 * Checks the wallet page's amounts and where each of its rows leads, and holds helpers that the
 * other wallet tests import. The test enters from the main page's more tab, then changes the first
 * wallet in DPServer's store between page openings. The wallet is first verified with a password,
 * then has an empty password, then is also unverified. storeWallet, smsCode, keyIn, dialogTexts
 * and md5 are static, so those tests share one way to read the store, type on the number keyboard
 * and compare stored passwords.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包：从“更多”页的钱包一栏进入，金额来自后台替身的钱包，各栏按卖家的状态去往该去的页面。
 */
public class DPShopWalletActivityTest extends DPTestBase {

	@Test
	public void walletShowsTheStoresMoneyAndItsRowsFollowTheSellersState() {
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		chief.findViewById(R.id.app_bottom_loadmore_layout).performClick();
		waitFor(() -> texts(chief).contains("全部订单"));
		chief.findViewById(R.id.loadmore_wallet_layout).performClick();
		Activity wallet = waitForNext();
		waitFor(() -> texts(wallet).contains("已认证"));
		// 总额 = 可提现 + 冻结（冻结的收入 320 和处理中的提现 500）
		assertEquals("3500.50", text(wallet, R.id.shop_wallet_total_money_tv));
		assertEquals("2680.50", text(wallet, R.id.shop_wallet_deposit_money_tv));
		assertEquals("820.00", text(wallet, R.id.shop_wallet_freeze_money_tv));
		assertEquals("修改提现密码", text(wallet, R.id.shop_wallet_password_tv));

		// 已认证、有提现密码：提现带着可提现金额去提现页，其余各栏去各自的页面
		wallet.findViewById(R.id.shop_wallet_withdraw_btn).performClick();
		Intent withdraw = nextStarted();
		assertEquals(DPShopWithdrawDepositActivity.class.getName(), withdraw.getComponent().getClassName());
		// The available amount travels as a double extra and is compared within 0.001.
		assertEquals(2680.50, withdraw.getDoubleExtra("depositMoney", 0), 0.001);
		wallet.findViewById(R.id.shop_wallet_income_list_ll).performClick();
		assertEquals(DPIncomeAndExpensesListActivity.class.getName(), nextStarted().getComponent().getClassName());
		wallet.findViewById(R.id.shop_wallet_password_ll).performClick();
		assertEquals(DPShopWalletSetDepositPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
		wallet.findViewById(R.id.shop_wallet_forget_password_ll).performClick();
		Intent forget = nextStarted();
		assertEquals(DPShopWalletForgetDepositPasswordActivity.class.getName(), forget.getComponent().getClassName());
		// The forgot-password page receives the verified name as the "userBankName" extra.
		assertEquals("王丽", forget.getStringExtra("userBankName"));

		// 没有提现密码：提现和密码一栏都先去设置提现密码
		JsonObject store = storeWallet();
		// Each page opened after this reads the changed store, and the change stays for the rest
		// of the test.
		store.addProperty("pwd", "");
		Activity noPassword = show(DPShopWalletActivity.class, new Intent());
		waitFor(() -> texts(noPassword).contains("设置提现密码"));
		noPassword.findViewById(R.id.shop_wallet_withdraw_btn).performClick();
		assertEquals(DPShopWalletInitPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
		noPassword.findViewById(R.id.shop_wallet_password_ll).performClick();
		assertEquals(DPShopWalletInitPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());

		// 未认证：提现先去身份认证，带着绑定的银行卡
		store.addProperty("authentication", 0);
		Activity notIdentified = show(DPShopWalletActivity.class, new Intent());
		waitFor(() -> texts(notIdentified).contains("未认证，提现前请先完成身份认证"));
		// The password is still empty here, yet withdrawal goes to the identity check, so
		// verification is checked before the password.
		notIdentified.findViewById(R.id.shop_wallet_withdraw_btn).performClick();
		Intent identify = nextStarted();
		assertEquals(DPIdentificationCardActivity.class.getName(), identify.getComponent().getClassName());
		// The bound card number travels as "bankCode" so the identity form can show it.
		assertEquals("6222021234567890123", identify.getStringExtra("bankCode"));
	}

	/** 后台替身里卖家的钱包 */
	static JsonObject storeWallet() {
		// Assumes the seller's wallet is the first entry in "wallets".
		return DPServer.store().list("wallets").get(0).getAsJsonObject();
	}

	/** 后台替身发给卖家手机的 type 类验证码（1 提现和认证，2 提现密码） */
	static String smsCode(String type) {
		// Throws if no code of that type has been sent yet, so callers first wait for the key in
		// "codes".
		return storeWallet().getAsJsonObject("codes").get(type).getAsString();
	}

	/** 点输入框，在弹出的数字键盘上逐个按下 digits，还开着就按“完成” */
	static void keyIn(EditText field, String digits) {
		// The click opens the keyboard popup, which is then taken as the latest popup.
		field.performClick();
		PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		for (char c : digits.toCharArray())
			key(keyboard.getContentView(), String.valueOf(c)).performClick();
		// Presses "done" only when the popup is still open after the last digit.
		if (keyboard.isShowing())
			key(keyboard.getContentView(), "done").performClick();
	}

	/**
	 * Depth-first search for the first view whose tag equals digit; returns null when none
	 * matches.
	 */
	private static View key(View keyboard, String digit) {
		if (digit.equals(keyboard.getTag()))
			return keyboard;
		if (keyboard instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) keyboard).getChildCount(); i++) {
				View found = key(((ViewGroup) keyboard).getChildAt(i), digit);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** 最近弹出的对话框上的文字 */
	static List<String> dialogTexts() {
		// Returns an empty list when no dialog has been shown yet.
		return ShadowDialog.getLatestDialog() == null ? new ArrayList<String>()
				: texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		// Signum 1 keeps the digest positive, and %032x pads with leading zeros to 32 lowercase
		// hex digits.
		return String.format("%032x", new BigInteger(1, d));
	}
}
