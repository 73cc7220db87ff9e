/*
 * Edits goods from a row of the goods list and checks the screen that opens, the stored record and
 * the refreshed row. A new-style goods item (A字半身裙) opens the add-goods page filled with its data.
 * There the test adds one album photo, renames it and changes its wholesale price. An old-style
 * item (格子衬衫) opens the separate edit page. There the test adds size S to one colour, renames it
 * and saves. It also checks that a double tap opens only one page. row scrolls a list to a
 * position and forces layout, so the row's child view exists before it is clicked.
 */
package com.dravelia.seller.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * 修改商品（商品列表一行的“编辑”）：新式商品在发布页里改（加一张照片），旧式商品在修改页里改（颜色的尺码）；
 * 列表那一行随之改变，后台存下修改。
 */
public class DPEditGoodsActivityTest extends DPTestBase {

	@Test
	public void newStyleGoodsIsEditedWithAnAddedPhoto() throws Exception {
		DPGoodsList list = openGoodsList();
		// Storage is marked mounted and one yellow photo is seeded, so the album grid has exactly
		// one cell.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
		Album.photos.clear();
		Album.photos.add(DPAddGoodsActivityTest.photo(new File(dir, "c.jpg"), Color.YELLOW));
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		// 第二行“A字半身裙”是新式商品：点“编辑”打开发布页
		int row = DPGoodsListTest.rowOf(list.goodsListView, "A字半身裙");
		row(list.goodsListView, row).findViewById(R.id.listview_goods_edit).performClick();
		Activity edit = waitForNext();
		assertTrue(edit instanceof DPAddGoodsActivity);
		EditText name = (EditText) edit.findViewById(R.id.activity_dpadd_or_edit_goods_goods_desc_et);
		// The page fills its fields after loading; editing before the name arrives would be
		// overwritten.
		waitFor(() -> "A字半身裙".equals(name.getText().toString()));
		// 加一张相册里的照片，改名称和批发价，保存
		GridView pics = (GridView) edit.findViewById(R.id.activity_dpadd_or_edit_goods_gridview);
		// before counts the existing photos plus the add cell, so one more photo must raise it by
		// exactly one.
		int before = pics.getAdapter().getCount();
		pics.performItemClick(null, pics.getCount() - 1, 0);
		clickInDialog("选择本地图片");
		Activity album = next();
		GridView all = (GridView) album.findViewById(R.id.select_all_images_in_phone);
		waitFor(() -> all.getChildCount() == 1);
		all.getChildAt(0).findViewById(R.id.item_for_select_photo_iv).performClick();
		album.findViewById(R.id.right_but_model).performClick();
		backTo(edit, album);
		waitFor(() -> pics.getAdapter().getCount() == before + 1);
		name.setText("A字牛仔半身裙");
		((EditText) edit.findViewById(R.id.activity_add_or_edit_goods_wholesale_price_et)).setText("99");
		edit.findViewById(R.id.right_but_model).performClick();
		waitFor(edit::isFinishing);
		// The store is looked up by goods id rather than by name, since the name has just been
		// changed.
		JsonObject goods = DPServer.store().find("goods", "goodId", "7015");
		assertEquals("A字牛仔半身裙", goods.get("goodName").getAsString());
		assertEquals(99, goods.get("wholesalePrice").getAsDouble(), 0);
		assertEquals(2, goods.getAsJsonArray("images").size());
		// The added photo must have been uploaded through the modify-picture request as well as
		// being counted in images.
		assertTrue(DPServer.last("uploadGoodsPicForModify") != null);
		// 回到列表：那一行显示新名称
		backTo(list, edit);
		waitFor(() -> texts(list).contains("A字牛仔半身裙"));
	}

	@Test
	public void oldStyleGoodsIsEditedWithItsColourSizes() {
		// 它的三级分类是所在二级分类里的第二个（212）
		DPServer.store().find("goods", "goodId", "7014").getAsJsonObject("type").addProperty("threeTypeId", "212");
		// The type change is made in the store before the list opens, so the edit page loads the
		// new value.
		DPGoodsList list = openGoodsList();
		// “格子衬衫”是旧式商品：点“编辑”打开修改页
		int row = DPGoodsListTest.rowOf(list.goodsListView, "格子衬衫");
		// 连点两下“编辑”，修改页只打开一次
		View editButton = row(list.goodsListView, row).findViewById(R.id.listview_goods_edit);
		editButton.performClick();
		// The second tap comes before the first page has started; the list must ignore it.
		editButton.performClick();
		Activity edit = waitForNext();
		assertTrue(edit instanceof DPEditGoodsActivity);
		finishRequests();
		// After pending requests finish, no second activity may have been queued.
		assertEquals(null, nextStarted());
		EditText name = (EditText) edit.findViewById(R.id.activity_dpadd_or_edit_goods_goods_desc_et);
		waitFor(() -> "格子衬衫".equals(name.getText().toString()));
		assertTrue(texts(edit).containsAll(Arrays.asList("黑色", "M,L", "藏青")));
		// 黑色再加一个 S 码
		edit.findViewById(70000).performClick();
		Activity sizes = next();
		GridView grid = (GridView) sizes.findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_size_float_layout_listview);
		waitFor(() -> texts(sizes).contains("S"));
		grid.performItemClick(null, 0, 0);
		sizes.findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_size_float_layout_close_iv).performClick();
		backTo(edit, sizes);
		// Either order is accepted, since the new S may be placed before or after M and L.
		waitFor(() -> texts(edit).contains("S,M,L") || texts(edit).contains("M,L,S"));
		// 改名称，保存
		name.setText("英伦格子衬衫");
		edit.findViewById(R.id.right_but_model).performClick();
		waitFor(() -> "商品修改成功".equals(toastText()));
		JsonObject goods = DPServer.store().find("goods", "goodId", "7014");
		assertEquals("英伦格子衬衫", goods.get("goodName").getAsString());
		// The category must survive the edit unchanged.
		assertEquals("212", goods.getAsJsonObject("type").get("threeTypeId").getAsString());
		assertTrue(goods.getAsJsonArray("skuList").asList().stream().anyMatch(k -> "黑色".equals(
				k.getAsJsonObject().get("colorName").getAsString()) && "S".equals(k.getAsJsonObject().get("sizeName").getAsString())));
		// 回到列表：那一行显示新名称
		backTo(list, edit);
		waitFor(() -> texts(list).contains("英伦格子衬衫"));
	}

	/** 列表第 position 行的视图（滚到它） */
	private static View row(ListView list, int position) {
		// setSelection alone does not create child views; layOut does that, and the child index is
		// then taken relative to the first visible row.
		list.setSelection(position);
		layOut(list);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** 按手机屏幕的大小排一次版 */
	private static void layOut(ListView list) {
		// Exact 480×800 specs give the list a fixed phone-sized viewport, so a known number of
		// rows exist as children.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}
}
