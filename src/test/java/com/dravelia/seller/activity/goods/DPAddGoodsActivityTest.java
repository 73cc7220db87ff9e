/*
 * Publishes goods through the add-goods page, driving every picker screen in order. The pickers
 * are album and folders, camera, category, colour, size, brand, supplier, year and season,
 * visibility and price visibility, and stock. After publishing, the test checks the stored goods
 * record field by field. openChief logs in, waits for the workbench and season requests, and seeds
 * a fake media provider with two solid-colour photos. openAddGoods opens the page as if from the
 * store tab. fromAlbum and pickCategory repeat the photo and category steps for the shorter tests.
 * Each sub-screen comes from next() and is returned from with backTo, so the results reach the add
 * page in the order the page expects.
 */
package com.dravelia.seller.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPChiefActivity;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.fragment.DPStoreFragment;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * 发布商品（门店页的“发布商品”）：相册里两张、拍一张照片，选分类，填货号、名称、价格，选颜色尺码、品牌供应商、
 * 年份季节、可见范围，录入库存后发布；商品带着它的 SKU 进了后台，也出现在商品列表里。
 */
public class DPAddGoodsActivityTest extends DPTestBase {

	@Test
	public void addGoodsWithPhotosColoursSizesAndStock() throws Exception {
		// openChief must run first: it seeds the album provider that the photo picker reads.
		Activity chief = openChief();
		Activity add = openAddGoods(chief);
		GridView pics = (GridView) add.findViewById(R.id.activity_dpadd_or_edit_goods_gridview);
		// 从相册选两张：全部照片里勾第一张，再到“Pictures”文件夹里勾一张
		pics.performItemClick(null, pics.getCount() - 1, 0);
		clickInDialog("选择本地图片");
		Activity album = next();
		GridView all = (GridView) album.findViewById(R.id.select_all_images_in_phone);
		// Both seeded photos show under all photos: a.jpg in DCIM/Camera and b.jpg in Pictures.
		waitFor(() -> all.getChildCount() == 2);
		all.getChildAt(0).findViewById(R.id.item_for_select_photo_iv).performClick();
		album.findViewById(R.id.bottom_for_select_all_images_of_folder).performClick();
		Activity folders = next();
		GridView folderGrid = (GridView) folders.findViewById(R.id.select_all_images_folder_in_phone);
		// Two folders, because the two seeded photos sit in different directories.
		assertEquals(2, folderGrid.getCount());
		waitFor(() -> folderGrid.getChildCount() == 2);
		int pictures = 0;
		// Folder order is not fixed, so the test scans the visible cells for the one whose text
		// mentions Pictures. If none matches, getChildAt returns null and the test fails there.
		while (!texts(folderGrid.getChildAt(pictures)).toString().contains("Pictures"))
			pictures++;
		folderGrid.performItemClick(null, pictures, pictures);
		backTo(album, folders);
		// Inside the Pictures folder only b.jpg remains, so the grid drops to one cell.
		waitFor(() -> all.getCount() == 1);
		all.getChildAt(0).findViewById(R.id.item_for_select_photo_iv).performClick();
		album.findViewById(R.id.right_but_model).performClick();
		backTo(add, album);
		// Two picked photos plus the add cell make 3 adapter items.
		waitFor(() -> pics.getAdapter().getCount() == 3);
		// 拍一张（相机把照片写到 App 给的文件里）
		pics.performItemClick(null, pics.getCount() - 1, 0);
		clickInDialog("拍照");
		Intent camera = shadowOf(add).getNextStartedActivity();
		// The camera is simulated: the test writes a green image at the output Uri the page passed
		// in, then delivers RESULT_OK so the page picks that file up.
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.GREEN);
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		// Three photos plus the add cell make 4 items.
		waitFor(() -> pics.getAdapter().getCount() == 4);
		// 分类：女装-裙装-连衣裙
		pickCategory(add);
		// The category label carries a trailing space, so the exact text is matched with it.
		assertTrue(texts(add).contains("女装-裙装-连衣裙 "));
		// 货号、名称、价格
		type(add, R.id.activity_dpadd_or_edit_goods_goods_no_et, "LR1701");
		type(add, R.id.activity_dpadd_or_edit_goods_goods_desc_et, "真丝连衣裙");
		type(add, R.id.activity_add_or_edit_goods_wholesale_price_et, "128");
		type(add, R.id.activity_add_or_edit_goods_single_price_et, "258");
		type(add, R.id.activity_add_or_edit_goods_stock_price_et, "80");
		// 颜色：新建蓝色系的“湖蓝”（新建的即勾上），再勾上“大红”
		add.findViewById(R.id.activity_dpgoods_add_color_sign_tv).performClick();
		Activity colors = next();
		ListView groups = (ListView) colors.findViewById(R.id.color_list_view);
		// Wait for the three colour groups before adding a colour, so the new-colour page and the
		// list below it are fully loaded.
		waitFor(() -> groups.getChildCount() == 3);
		colors.findViewById(R.id.add_new_color_bt).performClick();
		Activity newColor = next();
		((GridView) newColor.findViewById(R.id.select_color_group_gv)).performItemClick(null, 1, 1);
		type(newColor, R.id.add_color_edit_view, "湖蓝");
		newColor.findViewById(R.id.add_color_sure_tv).performClick();
		waitFor(newColor::isFinishing);
		backTo(colors, newColor);
		waitFor(() -> texts(colors).contains("湖蓝"));
		((GridView) groups.getChildAt(0).findViewById(R.id.gv_select_color)).performItemClick(null, 0, 0);
		colors.findViewById(R.id.add_color_sure_tv).performClick();
		backTo(add, colors);
		// 尺码：通用尺码的 S、M
		add.findViewById(R.id.activity_dpgoods_add_size_sign_tv).performClick();
		Activity sizes = next();
		ListView sizeGroups = (ListView) sizes.findViewById(R.id.listview_select_size);
		// Two size groups are loaded; the first one supplies S and M.
		waitFor(() -> sizeGroups.getChildCount() == 2);
		GridView common = (GridView) sizeGroups.getChildAt(0).findViewById(R.id.gv_select_size);
		common.performItemClick(null, 0, 0);
		common.performItemClick(null, 1, 1);
		sizes.findViewById(R.id.tv_select_size_ok).performClick();
		backTo(add, sizes);
		// 品牌：新建“雅韵”；供应商：选第一个
		add.findViewById(R.id.goods_add_brand_tv).performClick();
		Activity brand = next();
		brand.findViewById(R.id.add_goods_brand_pop_add_tv).performClick();
		type(brand, R.id.add_goods_brand_pop_add_et, "雅韵");
		brand.findViewById(R.id.add_goods_brand_pop_add_btn).performClick();
		waitFor(brand::isFinishing);
		backTo(add, brand);
		add.findViewById(R.id.goods_add_supplier_tv).performClick();
		Activity supplier = next();
		ListView suppliers = (ListView) supplier.findViewById(R.id.add_goods_brand_pop_lv);
		waitFor(() -> suppliers.getCount() > 0);
		suppliers.performItemClick(null, 0, 0);
		backTo(add, supplier);
		// 年份和季节
		add.findViewById(R.id.goods_add_years_tv).performClick();
		Activity year = next();
		ListView years = (ListView) year.findViewById(R.id.goods_add_year_lv);
		waitFor(() -> years.getCount() > 0);
		years.performItemClick(null, 0, 0);
		ListView seasons = (ListView) year.findViewById(R.id.goods_add_month_lv);
		waitFor(() -> seasons.getCount() > 0);
		seasons.performItemClick(null, 1, 1);
		year.findViewById(R.id.goods_add_choice_year_ok_tv).performClick();
		backTo(add, year);
		// 商品只给两个客户分组看
		add.findViewById(R.id.activity_dpadd_or_edit_goods_select_visible_range_ll).performClick();
		Activity visible = next();
		ListView clientGroups = (ListView) visible.findViewById(R.id.selected_visible_range_client_lv);
		waitFor(() -> texts(visible).contains("普通批发组"));
		clientGroups.performItemClick(null, 0, 0);
		clientGroups.performItemClick(null, 1, 1);
		// A back key press closes the visibility page and keeps the two groups ticked; the picker
		// has no confirm button here.
		visible.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		backTo(add, visible);
		// 价格谁都不给看
		add.findViewById(R.id.change_goods_price_visual_range).performClick();
		Activity priceVisible = next();
		priceVisible.findViewById(R.id.activity_select_good_or_price_no_visible_range_all_client_ll).performClick();
		priceVisible.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		backTo(add, priceVisible);
		// 库存：大红每码 5 件，湖蓝每码 3 件
		add.findViewById(R.id.activity_dpadd_or_edit_goods_inventory_tv).performClick();
		Activity stock = next();
		GridView stockColors = (GridView) stock.findViewById(R.id.sale_ticket_sku_color_gv);
		stockColors.performItemClick(null, 0, 0);
		// The all-sizes field fills every size of the selected colour, so 5 goes to both S and M
		// of the first colour, then 3 to both sizes of the second.
		type(stock, R.id.sale_ticket_sku_size_all_et, "5");
		stockColors.performItemClick(null, 1, 1);
		type(stock, R.id.sale_ticket_sku_size_all_et, "3");
		stock.findViewById(R.id.sale_ticket_sku_up_goods_btn).performClick();
		backTo(add, stock);
		// 2 colours × 2 sizes; stock is 5 + 5 + 3 + 3 = 16.
		assertTrue(texts(add).contains("共2色 2码16件"));
		// 先用已有的货号发布：被拒
		type(add, R.id.activity_dpadd_or_edit_goods_goods_no_et, "LR1601");
		add.findViewById(R.id.right_but_model).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("货号已存在，请修改货号"));
		clickInDialog("确定");
		// 换个货号再发布：商品发布成功
		type(add, R.id.activity_dpadd_or_edit_goods_goods_no_et, "LR1701");
		add.findViewById(R.id.right_but_model).performClick();
		// Publishing opens the success page; waitForNext waits for that activity rather than
		// taking it at once.
		Activity done = waitForNext();
		assertTrue(done instanceof DPPutWaySuccessActivity);
		assertTrue(texts(done).containsAll(Arrays.asList("真丝连衣裙", "货号：LR1701", "商品发布成功")));
		// 后台存下了它：三张图、两色两码的 SKU 和库存、品牌供应商、年份季节、分类和可见分组
		JsonObject goods = DPServer.store().find("goods", "goodNo", "LR1701");
		assertEquals(3, goods.getAsJsonArray("images").size());
		// The SKU list is compared as one string, so both its order and each colour, size and
		// stock value are checked.
		assertEquals("[大红 S 5, 大红 M 5, 湖蓝 S 3, 湖蓝 M 3]", goods.getAsJsonArray("skuList").asList().stream()
				.map(k -> k.getAsJsonObject()).map(k -> k.get("colorName").getAsString() + " "
						+ k.get("sizeName").getAsString() + " " + k.get("stockNumber").getAsInt())
				.collect(Collectors.toList()).toString());
		assertEquals("雅韵", DPServer.store().find("brands", "brandId", goods.get("brandId").getAsString())
				.get("brandName").getAsString());
		assertEquals("121", goods.getAsJsonObject("type").get("threeTypeId").getAsString());
		assertEquals("groups", goods.get("goodsOpen").getAsString());
		assertEquals(2, goods.getAsJsonArray("goodsOpens").size());
		assertEquals("block", goods.get("priceOpen").getAsString());
		assertTrue(goods.has("supplierId") && goods.has("yearId") && goods.has("seasonId"));
		// 它在商品列表的最前面
		((GridView) chief.findViewById(R.id.fragment_workbench_gridview)).performItemClick(null, 1, 1);
		DPGoodsList list = (DPGoodsList) next();
		// The goods list loads its first page of 10, newest first, so the new goods must be item
		// 0.
		waitFor(() -> list.goodsListViewAdapter.getCount() == 10);
		assertEquals("LR1701", ((DPGoodsModel) list.goodsListViewAdapter.getItem(0)).getGoodNo());
	}

	@Test
	public void addGoodsWithoutWholesalePriceIsRefused() throws Exception {
		// One album photo, a category, a number and a name, but no wholesale price: the page must
		// refuse before anything reaches the store.
		Activity add = openAddGoods(openChief());
		fromAlbum(add, 1);
		pickCategory(add);
		type(add, R.id.activity_dpadd_or_edit_goods_goods_no_et, "LR1702");
		type(add, R.id.activity_dpadd_or_edit_goods_goods_desc_et, "针织开衫");
		add.findViewById(R.id.right_but_model).performClick();
		waitFor(() -> "请填写批发价".equals(toastText()));
		// The goods number must not be in the store at all, which shows the refusal happened
		// before any request.
		assertEquals(null, DPServer.store().find("goods", "goodNo", "LR1702"));
	}

	@Test
	public void backKeyAsksBeforeLeaving() throws Exception {
		Activity add = openAddGoods(openChief());
		// 返回键先问一声，页面还在；确定后才关上
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The key press is sent as both down and up; the page then shows a confirm dialog instead
		// of finishing.
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(!add.isFinishing());
		clickInDialog("确定");
		assertTrue(add.isFinishing());
	}

	/** 登录，打开主页面；存储卡插着，相册里有两张照片 */
	private Activity openChief() throws Exception {
		logIn("13800138000", "123456");
		Activity chief = show(DPChiefActivity.class, new Intent());
		waitFor(() -> DPServer.last("weipiWorkBench") != null && DPServer.last("getAllSeason") != null);
		// The picker checks external storage, so it is marked mounted before the photos are
		// written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
		Album.photos.clear();
		Album.photos.add(photo(new File(dir, "a.jpg"), Color.RED));
		// Going two levels up from DCIM/Camera puts b.jpg in cacheDir/Pictures, a second folder
		// next to DCIM.
		Album.photos.add(photo(new File(dir.getParentFile().getParentFile(), "Pictures/b.jpg"), Color.BLUE));
		// The provider is registered after the photos exist, so the media queries see both files.
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		return chief;
	}

	/** 门店页的“发布商品”打开的发布页 */
	private Activity openAddGoods(Activity chief) {
		Intent open = new Intent(chief, DPAddGoodsActivity.class);
		// whereFrom tells the page it was opened from the store tab.
		open.putExtra("whereFrom", DPStoreFragment.class.getSimpleName());
		return show(DPAddGoodsActivity.class, open);
	}

	/** 点图片格子里的“添加”，从相册勾上前 count 张，完成 */
	private void fromAlbum(Activity add, int count) {
		GridView pics = (GridView) add.findViewById(R.id.activity_dpadd_or_edit_goods_gridview);
		pics.performItemClick(null, pics.getCount() - 1, 0);
		clickInDialog("选择本地图片");
		Activity album = next();
		GridView all = (GridView) album.findViewById(R.id.select_all_images_in_phone);
		// Waits for the two seeded photos, so count can be at most 2.
		waitFor(() -> all.getChildCount() == 2);
		for (int i = 0; i < count; i++)
			all.getChildAt(i).findViewById(R.id.item_for_select_photo_iv).performClick();
		album.findViewById(R.id.right_but_model).performClick();
		backTo(add, album);
		// Adapter count includes the add cell, hence greater than count rather than equal to it.
		waitFor(() -> pics.getAdapter().getCount() > count);
	}

	/** 选分类：女装-裙装-连衣裙 */
	private void pickCategory(Activity add) {
		// The category picker has three linked lists. The first and second must be clicked in
		// order, because each fills the next list.
		add.findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_ll).performClick();
		Activity category = next();
		ListView one = (ListView) category.findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_one_listview);
		waitFor(() -> one.getCount() == 2);
		one.performItemClick(null, 0, 0);
		ListView two = (ListView) category.findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_two_listview);
		two.performItemClick(null, 1, 1);
		ListView three = (ListView) category.findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_three_listview);
		three.performItemClick(null, 0, 0);
		category.findViewById(R.id.activity_dpadd_or_edit_goods_select_goods_category_float_layout_ok_iv).performClick();
		backTo(add, category);
	}

	private static void type(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	/** 在 file 写一张单色照片，返回它的路径 */
	static String photo(File file, int color) throws Exception {
		// The parent directories may not exist yet in the cache dir, so they are created before
		// the stream opens.
		file.getParentFile().mkdirs();
		// A 40×40 image filled with one colour is enough to be a decodable photo; it is written as
		// JPEG at quality 90.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}
}
