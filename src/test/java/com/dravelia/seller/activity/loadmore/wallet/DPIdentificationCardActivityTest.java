/*
 * Runs the identity check from an unverified wallet through to review, and checks that a bad ID
 * number is stopped on the device. The first test clears the seller's verification in DPServer's
 * store and registers a content provider under the media authority that serves two JPEG photos. It
 * then fills the form, picks and crops both photos through pickPhoto, passes the wallet the intent
 * the app starts, and reads the stored wallet. pickPhoto acts for the user and then for the crop
 * app, and waitForStarted hands back each started intent once.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dravelia.seller.DPTestBase;
import com.dravelia.seller.R;
import com.dravelia.seller.server.DPServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * 身份认证：填姓名、身份证号和短信验证码，从相册选正反两张照片并裁好，提交后回到钱包，认证转为审核中；身份证号不对时不提交。
 */
public class DPIdentificationCardActivityTest extends DPTestBase {

	@Test
	public void identityCheckUploadsTheCardAndTheWalletShowsItUnderReview() throws Exception {
		logIn("13800138000", "123456");
		JsonObject wallet = DPServer.store().list("wallets").get(0).getAsJsonObject();
		// Authentication 0 with no idCard puts the wallet page in the unverified state, whose row
		// leads to this form.
		wallet.addProperty("authentication", 0);
		wallet.remove("idCard");
		// 手机插着 SD 卡，相册里有两张照片
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File front = photo("front.jpg", 0xff3366cc), back = photo("back.jpg", 0xffcc6633);
		Album.photos.clear();
		// The static list is cleared before the provider is set up and filled afterwards, so no
		// photos carry over from another test; pickPhoto waits until the grid holds exactly this
		// many items.
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		Album.photos.add(front.getPath());
		Album.photos.add(back.getPath());

		ActivityController<DPShopWalletActivity> walletPage = Robolectric
				.buildActivity(DPShopWalletActivity.class, new Intent()).setup();
		waitFor(() -> texts(walletPage.get()).contains("未认证，提现前请先完成身份认证"));
		walletPage.get().findViewById(R.id.shop_wallet_identification_ll).performClick();
		Activity card = next();
		// 先看认证说明
		card.findViewById(R.id.identification_card_gude_tv).performClick();
		Activity guide = next();
		assertTrue(guide instanceof DPIdentificationCardInfoActivity);
		assertTrue(texts(guide).contains(guide.getString(R.string.more_identification_guide_text)));
		((EditText) card.findViewById(R.id.identification_card_name_et)).setText("王丽");
		((EditText) card.findViewById(R.id.identification_card_num_et)).setText("44010419850315002");
		((EditText) card.findViewById(R.id.identification_card_num_et)).append("7");
		// The field groups the digits in fours as they are typed: 17 digits set plus 1 appended
		// give 18 digits, shown as four groups of four and a final pair.
		assertEquals("4401 0419 8503 1500 27", ((EditText) card.findViewById(R.id.identification_card_num_et)).getText().toString());
		card.findViewById(R.id.identification_card_sendcode_btn).performClick();
		// Waits until the store holds a type "1" code for this wallet, then types it in as the
		// seller would.
		waitFor(() -> wallet.getAsJsonObject("codes").has("1"));
		((EditText) card.findViewById(R.id.identification_card_code_et)).setText(wallet.getAsJsonObject("codes").get("1").getAsString());
		((CheckBox) card.findViewById(R.id.identification_card_agree_cb)).performClick();
		pickPhoto(card, R.id.identification_card_front_tv, 0, R.id.identification_card_front_iv);
		pickPhoto(card, R.id.identification_card_back_tv, 1, R.id.identification_card_back_iv);

		card.findViewById(R.id.identification_card_send_btn).performClick();
		// 提交后 App 打开钱包（已在下面，像 Android 一样交给它新的 Intent）
		Intent toWallet = waitForStarted();
		assertEquals(DPShopWalletActivity.class.getName(), toWallet.getComponent().getClassName());
		// The wallet page is already running, so it receives the intent through newIntent instead
		// of being started again, and it must reload to show the review state.
		walletPage.newIntent(toWallet);
		waitFor(() -> texts(walletPage.get()).contains("审核中"));

		// 2 is the state the page shows as under review; the stored userCode has the display
		// spaces removed, and the bound bank card number is unchanged.
		assertEquals(2, wallet.get("authentication").getAsInt());
		JsonObject idCard = wallet.getAsJsonObject("idCard");
		assertEquals("王丽", idCard.get("userName").getAsString());
		assertEquals("440104198503150027", idCard.get("userCode").getAsString());
		assertEquals("6222021234567890123", wallet.getAsJsonObject("bankCard").get("bankCode").getAsString());
		JsonArray files = idCard.getAsJsonArray("files");
		// Each uploaded photo id must name a non-empty entry in the store's files map.
		assertEquals(2, files.size());
		for (int i = 0; i < 2; i++)
			assertTrue(DPServer.store().files.get(files.get(i).getAsString()).length > 0);
	}

	@Test
	public void aWrongIdNumberIsNotSent() {
		logIn("13800138000", "123456");
		Activity wallet = show(DPShopWalletActivity.class, new Intent());
		// Starts from the seeded verified state, which the form opens with already filled in.
		waitFor(() -> texts(wallet).contains("已认证"));
		wallet.findViewById(R.id.shop_wallet_identification_ll).performClick();
		Activity card = next();
		// 认证过的资料已填上；改错身份证号的校验位以外的一位
		waitFor(() -> ((EditText) card.findViewById(R.id.identification_card_name_et)).getText().toString().equals("王丽"));
		((EditText) card.findViewById(R.id.identification_card_num_et)).setText("440104198513150027");
		((EditText) card.findViewById(R.id.identification_card_code_et)).setText("123456");
		((CheckBox) card.findViewById(R.id.identification_card_agree_cb)).performClick();
		card.findViewById(R.id.identification_card_send_btn).performClick();
		assertEquals("身份证号码有误,请重新输入", ShadowToast.getTextOfLatestToast());
		// Null means no uploadAuthentication request was recorded, so the ID number was rejected
		// before anything was sent.
		assertEquals(null, DPServer.last("uploadAuthentication"));
	}

	/** 点照片框，选“从相册选”，在相册里点第 index 张、按完成，再像裁剪程序一样把裁好的图写到它要的地方 */
	private void pickPhoto(Activity card, int box, int index, int shown) throws Exception {
		// Tapping the photo frame opens a choice dialog, and its picture button leads to the album
		// page.
		card.findViewById(box).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.identification_card_dialog_picture_btn).performClick();
		Activity album = next();
		GridView grid = (GridView) album.findViewById(R.id.select_all_images_in_phone);
		waitFor(() -> grid.getChildCount() == Album.photos.size());
		grid.getChildAt(index).findViewById(R.id.item_for_select_photo_iv).performClick();
		album.findViewById(R.id.right_but_model).performClick();
		// Leaving the album returns to the form, which then starts the crop intent checked below.
		backTo(card, album);
		Intent crop = waitForStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// 裁剪要花用户一点时间（App 的文件按秒命名）
		Thread.sleep(1100);
		Uri out = crop.getParcelableExtra("output");
		// Copying the chosen photo to the requested output path does what the crop app would do
		// with its result.
		Files.copy(new File(Album.photos.get(index)).toPath(), new File(out.getPath()).toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// Delivers RESULT_OK for the crop request, so the form loads the output file into the
		// preview that the next line waits for.
		shadowOf(card).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitFor(() -> card.findViewById(shown).getVisibility() == View.VISIBLE);
		// A second wait of over a second keeps the next photo's files in a later second than this
		// one's.
		Thread.sleep(1100);
	}

	/** 等 App 请求打开下一个页面，返回它的 Intent */
	private Intent waitForStarted() {
		// peek leaves the intent queued and get then removes it, so the next call sees the next
		// start.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 手机相册里的一张照片（一色的 JPEG） */
	private static File photo(String name, int rgb) throws Exception {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		// 650 by 500 pixels, every one set to rgb.
		BufferedImage image = new BufferedImage(650, 500, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 650; x++)
			for (int y = 0; y < 500; y++)
				image.setRGB(x, y, rgb);
		File file = new File(dir, name);
		ImageIO.write(image, "jpg", file);
		return file;
	}
}
