/*
 * Reads "totalPrice" and "qrCode" from the launching intent in onCreate, puts the formatted price
 * into a text view and encodes the link into a QR_SIZE × QR_SIZE bitmap for the image view. Only
 * the action bar's right button sets RESULT_OK before finishing. The home arrow and the centre
 * title finish without a result, so the caller receives RESULT_CANCELED.
 */
package com.dravelia.seller.activity.workbench;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.utils.DPResourceUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 代客下单扫码支付: shows the order's pay link ("qrCode", the newQrcode of getOrderUrl) as a QR code
 * with the order total ("totalPrice") for the customer to scan. 已收款 closes it with RESULT_OK, which
 * empties the valet cart (DPOrderHelpShopCartActivity, 20039); back leaves the cart as it is.
 */
public class DPOrderHelpShopPayTheQrCodeActivity extends DPParentActivity {
	/** 二维码边长, 编码时即按此大小生成, 不再缩放 */
	private static final int QR_SIZE = 400;
	private ImageView qrCodeIv;
	private TextView totalPriceTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the theme gives no action bar, this whole block is skipped, so no title and no done
		// button are set up here.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			rightButtonAndRightViewModel(getResources().getString(R.string.workbench_pay_qrcode_title),
					R.string.workbench_pay_qrcode_done, false);
		}
		setContentView(R.layout.activity_dp_order_help_shop_pay_qrcode);
		qrCodeIv = (ImageView) findViewById(R.id.pay_qrcode_iv);
		totalPriceTv = (TextView) findViewById(R.id.pay_qrcode_total_price_tv);
		// getDoubleExtra falls back to 0 when the caller passes no "totalPrice", and the label
		// then shows whatever getDeciDouble makes of 0.
		totalPriceTv.setText(DPResourceUtil.getString(this, R.string.order_good_money)
				+ DPResourceUtil.getDeciDouble(getIntent().getDoubleExtra("totalPrice", 0)));
		// A missing, empty or unencodable link gives a null bitmap, and setImageBitmap(null)
		// leaves the image view blank.
		qrCodeIv.setImageBitmap(createQRImage(getIntent().getStringExtra("qrCode")));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No setResult is called here, so the caller receives RESULT_CANCELED.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSelectBtnClick(View view) {
		super.onSelectBtnClick(view);
		if (view.getId() == R.id.right_but_model) {
			// 客户已付款: 回到购物车, 由其清空并关闭
			setResult(RESULT_OK);
			finish();
		} else if (view.getId() == R.id.center_text) {
			// The centre title closes the page as cancelled, the same as the home arrow.
			finish();
		}
	}

	/**
	 * 生成二维码, 链接为空或无法编码时返回null
	 */
	private Bitmap createQRImage(String data) {
		// An absent or empty link returns null before the writer is ever called.
		if (data == null || data.length() == 0) {
			return null;
		}
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		// With this hint, non-ASCII characters in the link are encoded as UTF-8 bytes.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		try {
			// The loops below read only the first QR_SIZE rows and columns of the matrix.
			BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
			// The pixels are stored row by row with index y * QR_SIZE + x, so x=5, y=2 gives
			// 2*400+5 = 805; the array holds 160000 ints.
			int[] pixels = new int[QR_SIZE * QR_SIZE];
			for (int y = 0; y < QR_SIZE; y++) {
				for (int x = 0; x < QR_SIZE; x++) {
					// Set modules become opaque black and all others opaque white.
					pixels[y * QR_SIZE + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
			// A stride of QR_SIZE matches the row-by-row layout of the pixels array.
			bitmap.setPixels(pixels, 0, QR_SIZE, 0, 0, QR_SIZE, QR_SIZE);
			return bitmap;
		} catch (WriterException e) {
			// If the writer cannot encode the data, the result is null, the same as for an empty
			// link.
			return null;
		}
	}
}
