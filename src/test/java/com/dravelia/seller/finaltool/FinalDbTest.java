/*
 * Saves customers with FinalDb into two tables named by login, finds one by a where clause,
 * deletes another, and checks that the second user's table is unaffected by the first user's rows.
 */
package com.dravelia.seller.finaltool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.utils.DPDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * FinalDb 在按登录名命名的表上保存、按条件查找和删除（客户表 "customers"+login_name，实体没有 id 字段）。
 */
public class FinalDbTest extends DPTestBase {

	private DPCustomerListModel customer(int id, String name) {
		DPCustomerListModel c = new DPCustomerListModel();
		c.setCustomerId(id);
		c.setCustomerName(name);
		return c;
	}

	@Test
	public void savesFindsByWhereAndDeletesOnAPerUserTable() {
		// The database comes from DPDatabase for the test application.
		FinalDb db = DPDatabase.getInstance(RuntimeEnvironment.getApplication());
		String table = "customers13800138000";
		db.save(customer(1, "张三"), table);
		db.save(customer(2, "李四"), table);
		// Customer 3 goes into a second user's table, where the final query for id 2 must find
		// nothing, so rows stay within their own table.
		db.save(customer(3, "王五"), "customers13900000000");

		// The where clause is raw SQL text with the id quoted as a string.
		List<DPCustomerListModel> found = db.findAllChatByWhere(DPCustomerListModel.class, table, "customerId = '2'");
		assertEquals(1, found.size());
		assertEquals("李四", found.get(0).getCustomerName());

		db.deleteTableByWhere(DPCustomerListModel.class, table, "customerId = '1'");
		// After the delete, only customer 2 must remain in the first table.
		List<DPCustomerListModel> left = db.findAllChat(DPCustomerListModel.class, table);
		assertEquals(1, left.size());
		assertEquals(2, left.get(0).getCustomerId());
		assertTrue(db.findAllChatByWhere(DPCustomerListModel.class, "customers13900000000", "customerId = '2'").isEmpty());
	}
}
