/*
 * Tests the shop-info screen through an ActivityController, so the page can be paused and resumed
 * after an editor returns. Text fields are changed through the edit helper and checked both on
 * screen and in the shop object of the first seller in DPServer's store. Logo and signboard
 * changes go through a chooser dialog, an album pick and a crop intent. Each is answered with
 * receiveResult, using a generated bitmap or file, and the test then waits for the stored icon or
 * shopBackground URL to appear in store.files and for the image view to show the picked colour.
 * Refused edits must leave the store unchanged.
 */
package com.dravelia.seller.activity.loadmore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * 店铺资料：名称、地址、描述经编辑页改到后台替身；logo 和店招从相册选图、裁剪后上传，后台替身存下文件，页面换上新图。
 */
public class DPShopInfoActivityTest extends DPTestBase {

	private static JsonObject shop() {
		// The store is reread on every call, so waits that poll this see updates as they land.
		return DPServer.store().list("sellers").get(0).getAsJsonObject().getAsJsonObject("shop");
	}

	/** 登录后像工作台、更多页那样（不带参数）打开店铺资料，等资料到了 */
	private ActivityController<DPShopInfoActivity> shopInfo() {
		logIn("13800138000", "123456");
		ActivityController<DPShopInfoActivity> page = Robolectric.buildActivity(DPShopInfoActivity.class, new Intent())
				.setup();
		// The shop name appearing on the page shows that the shop data has arrived.
		waitFor(() -> texts(page.get()).contains("丽人服饰批发"));
		return page;
	}

	/** 保存成功的编辑页把结果交回资料页，资料页回到前台 */
	private void saved(ActivityController<DPShopInfoActivity> page, Activity edit) {
		waitFor(edit::isFinishing);
		backTo(page.get(), edit);
		// Pausing and resuming takes the page through its lifecycle as if it had come back to the
		// front; the later text checks rely on this.
		page.pause().resume();
	}

	/** 在最近的选择框里点 item 这一项 */
	private static void pick(String item) {
		// The item is matched with equals against each adapter item, and the row's own view is
		// passed to the click; if nothing matches, nothing is clicked and nothing fails.
		ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (item.equals(list.getAdapter().getItem(i)))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** 相册里放一张 color 色的照片（手机的那部分由测试来做），返回它的地址 */
	private static Uri photoInAlbum(String name, int color) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		// DCIM may not exist yet on the emulated storage; reusing a name overwrites the earlier
		// photo.
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90 keeps the colour only approximately, which is why shows() allows
			// a tolerance.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Uri.fromFile(file);
	}

	/** 在选择框里选“选择本地图片”，相册交回照片，裁剪程序像相机程序那样交回裁好的图（return-data） */
	private void chooseFromAlbum(Activity page, Uri photo, int color) {
		pick("选择本地图片");
		// The first started intent is the album pick; answering it with the photo makes the page
		// start the crop intent, which is read next.
		Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
		Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo, crop.getData());
		// The bitmap takes its size from the crop intent's outputX and outputY; if either is
		// missing, the default 0 makes createBitmap throw.
		Bitmap cropped = Bitmap.createBitmap(crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0),
				Bitmap.Config.ARGB_8888);
		cropped.eraseColor(color);
		// The crop result is returned as a bitmap in the "data" extra, rather than as a file
		// address.
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	/** 图片控件显示着 color 色的图 */
	private static boolean shows(ImageView view, int color) {
		if (!(view.getDrawable() instanceof BitmapDrawable))
			return false;
		// Only pixel (0,0) is sampled, and each channel must lie within 39 of the target; for
		// example, 250,10,5 passes for Color.RED.
		int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
		return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
	}

	@Test
	public void nameAddressAndDescriptionAreEditedIntoTheStoreAndShown() {
		ActivityController<DPShopInfoActivity> page = shopInfo();
		assertTrue(texts(page.get()).contains("广东省广州市越秀区站西路12号3楼A08"));
		assertTrue(texts(page.get()).contains("专营女装批发，每周上新"));

		saved(page, edit(page.get(), R.id.loadmore_shop_name_layout, "丽人女装"));
		saved(page, edit(page.get(), R.id.loadmore_shop_address_layout, "广东省广州市越秀区站西路18号"));
		saved(page, edit(page.get(), R.id.loadmore_shop_desc_layout, "女装批发，每周二上新"));

		assertEquals("丽人女装", ((TextView) page.get().findViewById(R.id.loadmore_shop_name)).getText().toString());
		assertEquals("广东省广州市越秀区站西路18号", ((TextView) page.get().findViewById(R.id.loadmore_shop_address)).getText().toString());
		assertEquals("女装批发，每周二上新", ((TextView) page.get().findViewById(R.id.loadmore_shop_desc)).getText().toString());
		assertEquals("丽人女装", shop().get("shopName").getAsString());
		assertEquals("广东省广州市越秀区站西路18号", shop().get("shopAddress").getAsString());
		assertEquals("女装批发，每周二上新", shop().get("shopDesc").getAsString());
	}

	@Test
	public void logoAndSignboardFromTheAlbumAreUploadedKeptAndShown() throws Exception {
		ActivityController<DPShopInfoActivity> page = shopInfo();
		Activity info = page.get();

		info.findViewById(R.id.loadmore_shop_logo).performClick();
		File logoPhoto = new File(photoInAlbum("logo.jpg", Color.RED).getPath());
		byte[] logoBytes = Files.readAllBytes(logoPhoto.toPath());
		chooseFromAlbum(info, Uri.fromFile(logoPhoto), Color.RED);
		waitFor(() -> shop().get("icon").getAsString().startsWith("http://img.vendor.example/upload/"));
		String logo = shop().get("icon").getAsString();
		assertTrue(DPServer.store().files.containsKey(logo));
		waitFor(() -> shows((ImageView) info.findViewById(R.id.loadmore_shop_logo), Color.RED));
		// The new icon URL must also be saved under "icon" in DPSharedPreferences.
		assertEquals(logo, DPSharedPreferences.getInstance(info).getStringDefaultValue("icon"));

		info.findViewById(R.id.shop_info_modify_signage_tv).performClick();
		File signPhoto = new File(photoInAlbum("sign.jpg", Color.BLUE).getPath());
		byte[] signBytes = Files.readAllBytes(signPhoto.toPath());
		chooseFromAlbum(info, Uri.fromFile(signPhoto), Color.BLUE);
		waitFor(() -> shop().get("shopBackground").getAsString().startsWith("http://img.vendor.example/upload/"));
		assertTrue(DPServer.store().files.containsKey(shop().get("shopBackground").getAsString()));
		waitFor(() -> shows((ImageView) info.findViewById(R.id.loadmore_shop_signage_iv), Color.BLUE));
		// 相册里的原图还是原样，没被裁好压小的图盖掉
		assertArrayEquals(logoBytes, Files.readAllBytes(logoPhoto.toPath()));
		assertArrayEquals(signBytes, Files.readAllBytes(signPhoto.toPath()));
	}

	@Test
	public void aCropHandedBackAsAFileIsUploaded() throws Exception {
		ActivityController<DPShopInfoActivity> page = shopInfo();
		Activity info = page.get();
		info.findViewById(R.id.loadmore_shop_logo).performClick();
		pick("选择本地图片");
		Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photoInAlbum("logo.jpg", Color.RED)));
		Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// 裁剪程序交回裁好的文件的地址（不是图本身）
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(photoInAlbum("cropped.jpg", Color.RED)));
		waitFor(() -> shop().get("icon").getAsString().startsWith("http://img.vendor.example/upload/"));
		assertTrue(DPServer.store().files.containsKey(shop().get("icon").getAsString()));
	}

	@Test
	public void anUnchangedOrTooLongFieldIsRefusedByTheEditor() {
		ActivityController<DPShopInfoActivity> page = shopInfo();
		// Submitting the current name unchanged gets the myshops_info_edit_same toast.
		Activity same = edit(page.get(), R.id.loadmore_shop_name_layout, "丽人服饰批发");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.myshops_info_edit_same), toastText());
		// The refused editor is closed and the page brought back to the front before the next
		// field is opened.
		same.finish();
		page.pause().resume();
		// A 101-character description gets the shop_info_desc_long toast, and the editor stays
		// open.
		Activity tooLong = edit(page.get(), R.id.loadmore_shop_desc_layout, "新".repeat(101));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.shop_info_desc_long), toastText());
		assertTrue(!tooLong.isFinishing());
		assertNull(DPServer.last("modifySellerInfo"));
		assertEquals("专营女装批发，每周上新", shop().get("shopDesc").getAsString());
	}
}
