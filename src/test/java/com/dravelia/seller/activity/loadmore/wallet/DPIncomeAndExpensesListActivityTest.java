/*
 * Checks the monthly income and expense list against the moneyDetails in DPServer's store.
 * moveSeedTo first shifts the seeded entries onto the current and previous months, because the
 * list opens on the phone's current month. The test then reads the month totals and rows and
 * switches months through the popup grid. It opens an income detail and a withdrawal detail by
 * moneyCode through click, then returns to the current month, where a withdrawal still in progress
 * triggers a status query.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPIncomAndExpensesModel;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;

/**
 * 收支明细：按月列出后台替身里的收入和提现，有日合计和月合计；弹窗选别的月份；点一笔看详情（订单收入的构成，提现的进度）。
 */
public class DPIncomeAndExpensesListActivityTest extends DPTestBase {

	@Test
	public void listShowsEachMonthsEntriesAndOpensTheirDetails() {
		// 手机的时钟走到今天（Robolectric 的时钟从 1970 年起）
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		logIn("13800138000", "123456");
		// Both months are taken in GMT+8, and moveSeedTo writes exactly these two values into the
		// seed.
		YearMonth now = YearMonth.now(ZoneId.of("GMT+8")), before = now.minusMonths(1);
		moveSeedTo(now, before);

		// 钱包打开明细时不带参数；先显示这个月的
		Activity list = show(DPIncomeAndExpensesListActivity.class, new Intent());
		// The totals fill in only after the request returns, so the test waits on the field
		// instead of reading it at once.
		waitFor(() -> "436.45".equals(text(list, R.id.selected_mounth_total_incom_tv)));
		// 月支出只计成功和处理中的提现，不计核查失败的
		assertEquals("500.00", text(list, R.id.selected_mounth_total_expenses_tv));
		ListView rows = (ListView) list.findViewById(R.id.incom_expenses_list_lv);
		// Rows arrive after the totals, so the test waits for a row text before checking the whole
		// set.
		waitFor(() -> texts(rows).contains("提取中"));
		assertTrue(texts(rows).containsAll(java.util.Arrays.asList("收入:0.00 支出:500.00", "-500.00",
				"收入:180.00 支出:0.00", "+180.00", "订单收入", "提现")));

		// 弹窗里选上个月（跨年时先翻到上一年）
		list.findViewById(R.id.year_mounth_ll).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The grid shows one year at a time; when the previous month falls in the prior year, the
		// left arrow turns the page back first.
		if (before.getYear() != now.getYear())
			popup.getContentView().findViewById(R.id.arrow_left_iv).performClick();
		GridView months = (GridView) popup.getContentView().findViewById(R.id.select_date_gv);
		// Grid positions start at 0, so a month value of 3 is position 2.
		months.performItemClick(null, before.getMonthValue() - 1, before.getMonthValue() - 1);
		waitFor(() -> "536.00".equals(text(list, R.id.selected_mounth_total_incom_tv)));
		assertEquals("1000.00", text(list, R.id.selected_mounth_total_expenses_tv));
		// The request sends the month number without a leading zero, the same form moveSeedTo
		// stores.
		assertEquals(String.valueOf(before.getMonthValue()), DPServer.last("getMoneyDetails").get("month"));
		waitFor(() -> texts(rows).containsAll(java.util.Arrays.asList("HD收入", "+156.00", "提现退回", "+200.00")));

		// 订单收入的详情：订单金额、实付、优惠券补贴和微信手续费及补贴
		click(rows, "DP2026110500012");
		Activity income = waitForNext();
		// The detail shows how the income is made up: 370.00 - 2.22 + 2.22 + 10.00 = 380.00.
		waitFor(() -> texts(income).contains("收入：370.00-2.22+2.22+10.00=380.00"));
		assertTrue(texts(income).containsAll(java.util.Arrays.asList("订单金额：380.00", "实付：370.00",
				"微信支付交易手续费：2.22", "+380.00", "订单号", "DP2026110500012")));

		// 失败的提现：进度停在交易失败，写着原因
		click(rows, "TX2026112000002");
		Activity withdrawal = waitForNext();
		waitFor(() -> texts(withdrawal).contains("银行卡户名与身份证姓名不一致"));
		assertTrue(texts(withdrawal).containsAll(java.util.Arrays.asList("交易失败", "申请提现", "银行处理",
				"-200.00", "提现号", "TX2026112000002")));

		// 再回到这个月：处理中的提现向后台替身问现状
		list.findViewById(R.id.year_mounth_ll).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (before.getYear() != now.getYear())
			popup.getContentView().findViewById(R.id.arrow_right_iv).performClick();
		months = (GridView) popup.getContentView().findViewById(R.id.select_date_gv);
		months.performItemClick(null, now.getMonthValue() - 1, now.getMonthValue() - 1);
		waitFor(() -> DPServer.last("getMoneyStatus") != null);
		// Only the entry still in progress is sent, as a JSON array holding its code.
		assertEquals("[\"TX2026121400004\"]", DPServer.last("getMoneyStatus").get("moneyCodes"));
		waitFor(() -> "436.45".equals(text(list, R.id.selected_mounth_total_incom_tv))
				&& !ShadowDialog.getLatestDialog().isShowing());
		// 同一个月再打开一次：后台替身没有更新的，列表照旧，不显示"本月暂无收支明细"
		Activity again = show(DPIncomeAndExpensesListActivity.class, new Intent());
		finishRequests();
		assertTrue(texts(again).containsAll(java.util.Arrays.asList("提取中", "订单收入")));
		// Neither page shows the empty-month placeholder when the reload brings nothing newer.
		assertEquals(View.GONE, again.findViewById(R.id.income_and_expend_default_icon_rl).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.income_and_expend_default_icon_rl).getVisibility());
	}

	/** 种子里 12 月的收支移到这个月，11 月的移到上个月 */
	static void moveSeedTo(YearMonth now, YearMonth before) {
		for (JsonElement e : DPServer.store().list("moneyDetails")) {
			JsonObject d = e.getAsJsonObject();
			// Seed entries in month "12" go to now, and any other month goes to before.
			YearMonth to = "12".equals(d.get("month").getAsString()) ? now : before;
			d.addProperty("year", String.valueOf(to.getYear()));
			d.addProperty("month", String.valueOf(to.getMonthValue()));
			// YearMonth prints as the year, a dash and a two-digit month, which is seven
			// characters, so this replaces the first seven characters of time and keeps the rest,
			// such as the day and the clock.
			d.addProperty("time", to + d.get("time").getAsString().substring(7));
		}
	}

	/** 点列表里 moneyCode 那一笔 */
	private static void click(ListView rows, String moneyCode) {
		// Searches the adapter's items, not the visible rows, so an entry off screen is still
		// found.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (moneyCode.equals(((DPIncomAndExpensesModel) rows.getAdapter().getItem(i)).getMoneyCode())) {
				// Builds the row view for that position so performItemClick gets a real view.
				View row = rows.getAdapter().getView(i, null, rows);
				rows.performItemClick(row, i, i);
				return;
			}
		}
		// Fails the test when the shown month has no entry with that code.
		throw new AssertionError("没有 " + moneyCode);
	}
}
