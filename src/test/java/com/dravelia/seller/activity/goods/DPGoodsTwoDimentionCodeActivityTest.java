/*
 * Checks that the goods QR-code screen, opened with goods 7015's stored qrcode value, loads the
 * image and saves it to the album after a long press and confirmation. It mounts external storage
 * and registers DPAddGoodsActivityTest.Album as the MediaStore provider, clearing its photos list
 * first so exactly one saved entry can be counted and decoded.
 */
package com.dravelia.seller.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * 商品二维码（商品行的“二维码”）：显示后台给的二维码图片，长按确定后存进相册。
 */
public class DPGoodsTwoDimentionCodeActivityTest extends DPTestBase {

	@Test
	public void qrCodeIsShownAndSavedToTheAlbum() {
		logIn("13800138000", "123456");
		// Saving needs mounted external storage, and registering Album under MediaStore.AUTHORITY
		// makes inserts into the media store land in Album.photos.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DPAddGoodsActivityTest.Album.photos.clear();
		Robolectric.setupContentProvider(DPAddGoodsActivityTest.Album.class, MediaStore.AUTHORITY);
		// 打开时带着商品的二维码地址，和商品行的“二维码”一样
		String qrCode = DPServer.store().find("goods", "goodId", "7015").get("qrcode").getAsString();
		Intent open = new Intent();
		open.putExtra("qrCode", qrCode);
		open.putExtra("whereFrom", "selfStock");
		DPGoodsTwoDimentionCodeActivity page = show(DPGoodsTwoDimentionCodeActivity.class, open);
		ImageView image = (ImageView) page.findViewById(R.id.two_dimension_iv);
		// Checking the width as well as non-null means any drawable of another size does not end
		// the wait.
		waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 16);
		// 长按，确定保存
		image.performLongClick();
		clickInDialog("确定");
		waitFor(() -> "已经将二维码保存到相册".equals(toastText()));
		assertEquals(1, DPAddGoodsActivityTest.Album.photos.size());
		File saved = new File(DPAddGoodsActivityTest.Album.photos.get(0));
		assertTrue(BitmapFactory.decodeFile(saved.getAbsolutePath()) != null);
	}
}
