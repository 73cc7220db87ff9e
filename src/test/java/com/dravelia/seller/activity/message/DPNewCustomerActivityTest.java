/*
 * Checks the new-customer list against DPServer. After both applicants load, accepting one must
 * change that buyer's relationship in the store and leave the other applicant as it was. The
 * verification-message page must then list only the accepted buyer.
 */
package com.dravelia.seller.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.client.DPVerifyMessageActivity;
import com.dravelia.seller.server.DPServer;

import org.junit.Test;

import java.util.Arrays;

/**
 * 新的客户：列出申请加本店的买家，接受一位后他成为客户，出现在验证消息（新加的客户）里。
 */
public class DPNewCustomerActivityTest extends DPTestBase {

	@Test
	public void anAcceptedBuyerBecomesAClient() {
		logIn("13800138000", "123456");
		// 消息页“新的客户”一行
		Activity customers = show(DPNewCustomerActivity.class, new Intent());
		waitFor(() -> texts(customers).containsAll(Arrays.asList("赵琳", "周婷")));
		ListView list = (ListView) customers.findViewById(R.id.new_customer_lv);
		// The row is found by dividing the name's position among the list's texts by 3, which
		// assumes each row contributes exactly three texts. For example, a name at text index 6 is
		// in child row 2.
		View row = list.getChildAt(texts(list).indexOf("赵琳") / 3);
		TextView accept = (TextView) row.findViewById(R.id.item_for_message_new_customer_click_tv);
		assertEquals("接受", accept.getText().toString());
		accept.performClick();
		// The label only changes once the accept request has been answered, so the test waits
		// instead of asserting at once.
		waitFor(() -> "已添加".equals(accept.getText().toString()));
		assertTrue(texts(row).contains("我是赵琳"));
		assertEquals("added", DPServer.store().find("buyers", "userId", "803").get("relationship").getAsString());
		// Buyer 805 was never accepted, so its relationship must still hold its starting value.
		assertEquals("waitSeller", DPServer.store().find("buyers", "userId", "805").get("relationship").getAsString());

		// 客户页的“验证消息”：新加的客户里有她
		Activity verify = show(DPVerifyMessageActivity.class, new Intent());
		waitFor(() -> texts(verify).contains("赵琳"));
		// An applicant who was not accepted must not appear among the verification messages.
		assertTrue(!texts(verify).contains("周婷"));
	}
}
