/*
 * Opens the notice list with an unread count of 2, checks that the newer notice is listed above
 * the older one and what the first request sent, then clicks the top notice and inspects the
 * detail page it asks to start.
 */
package com.dravelia.seller.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPHttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * 系统通知：消息页的通知行带着未读数打开本页，列出后台替身的公告，点一条打开公告详情。
 */
public class DPNoticeMessageActivityTest extends DPTestBase {

	@Test
	public void noticesAreListedNewestFirstAndOpenTheirDetail() {
		logIn("13800138000", "123456");
		// 消息页的通知行：newcount 为未读的公告数
		Activity notices = show(DPNoticeMessageActivity.class, new Intent().putExtra("newcount", 2));
		waitFor(() -> texts(notices).containsAll(Arrays.asList("新版店铺装修功能上线", "五一假期物流安排通知")));
		assertTrue(texts(notices).indexOf("新版店铺装修功能上线") < texts(notices).indexOf("五一假期物流安排通知"));
		// The first load of the list is expected to send the earliest possible time as updateTime.
		assertEquals("1970-01-01 00:00:00", DPServer.last("sellerNotices").get("updateTime"));

		ListView list = (ListView) notices.findViewById(R.id.notice_message_list);
		// Header views come before the data rows, so the header count is both the adapter position
		// and the child index of the first notice.
		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(first), first, first);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DPWebViewActivity.class.getName(), detail.getComponent().getClassName());
		// The detail URL is NOTICE_DETAILS with the notice id appended; the top notice is expected
		// to have id 2.
		assertEquals(DPHttpUtils.NOTICE_DETAILS + "2", detail.getStringExtra("url"));
	}
}
