package com.dravelia.seller.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPHttpUtils;

import java.util.ArrayList;

/**
 * 商品发布成功页：显示商品封面、名称、货号和二维码。"继续发布"再发一款，"预览商品"打开商品预览。
 * DPChiefActivity以125打开时，选择回传给它（isNeedGoAddGoodsAgain / isGoodsPreview）；
 * 从门店发布时没有等结果的页面，由本页自己打开下一页。从商品预览页看二维码时不显示这两个按钮。
 */
public class DPPutWaySuccessActivity extends DPParentActivity {

	private DPGoodsModel goodsModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean fromPreview = DPWebViewActivity.class.getSimpleName().equals(
				getIntent().getStringExtra("fromActivity"));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.app_back_forward);
			getSupportActionBar().setTitle(fromPreview ? R.string.goods_tow_dimension_code_title
					: R.string.goods_put_way_success);
		}
		setContentView(R.layout.activity_dpput_way_success);
		goodsModel = getIntent().getParcelableExtra("goodsModel");
		if (goodsModel == null) {
			// 刚发布的商品：由发布页交来的字段拼成商品，供预览页编辑、分享、下架使用
			goodsModel = new DPGoodsModel();
			goodsModel.setGoodId(getIntent().getStringExtra("goodsId"));
			goodsModel.setGoodDesc(getIntent().getStringExtra("goodsName"));
			goodsModel.setGoodNo(getIntent().getStringExtra("goodsNo"));
			goodsModel.setGoodsDpId(getIntent().getStringExtra("dkh"));
			goodsModel.setQrCodeURL(getIntent().getStringExtra("qrCode"));
			goodsModel.setGoodsCombinationImage(getIntent().getStringExtra("goodsCombinationImage"));
			goodsModel.setSku(getIntent().<DPGoodsSkuModel>getParcelableArrayListExtra("createSku"));
			goodsModel.setStatus("已上架");
			DPGoodsImageURLModel cover = new DPGoodsImageURLModel();
			cover.setImgUrl(getIntent().getStringExtra("coverPicUrl"));
			ArrayList<DPGoodsImageURLModel> images = new ArrayList<DPGoodsImageURLModel>();
			images.add(cover);
			goodsModel.setImagesUrls(images);
		}

		ImageView coverIv = (ImageView) findViewById(R.id.put_way_success_cover_iv);
		ImageView qrCodeIv = (ImageView) findViewById(R.id.put_way_success_qr_code_iv);
		((TextView) findViewById(R.id.put_way_success_name_tv)).setText(goodsModel.getGoodDesc());
		((TextView) findViewById(R.id.put_way_success_no_tv)).setText(
				getString(R.string.goods_No) + goodsModel.getGoodNo());
		FinalBitmap finalBitmap = FinalBitmap.create(this)
				.configLoadingImage(R.drawable.seller_img_notice_default)
				.configLoadfailImage(R.drawable.seller_img_notice_default);
		String coverUrl = getIntent().getStringExtra("coverPicUrl");
		if (coverUrl != null && coverUrl.length() > 0) {
			finalBitmap.display(coverIv, coverUrl);
		}
		if (goodsModel.getQrCodeURL() != null && goodsModel.getQrCodeURL().length() > 0) {
			finalBitmap.display(qrCodeIv, goodsModel.getQrCodeURL());
		}
		if (fromPreview) {
			findViewById(R.id.put_way_success_buttons_ll).setVisibility(View.GONE);
		}
		findViewById(R.id.put_way_success_again_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goOn(true);
			}
		});
		findViewById(R.id.put_way_success_preview_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goOn(false);
			}
		});
	}

	/**
	 * again为true时再发一款商品，否则预览这款商品
	 */
	private void goOn(boolean again) {
		if (getCallingActivity() != null) {
			Intent data = new Intent();
			data.putExtra(again ? "isNeedGoAddGoodsAgain" : "isGoodsPreview", true);
			data.putExtra("goodsModelToManage", goodsModel);
			data.putExtra("dkh", goodsModel.getGoodsDpId());
			data.putExtra("goodsNo", goodsModel.getGoodNo());
			data.putParcelableArrayListExtra("createSku", goodsModel.getSku());
			setResult(RESULT_OK, data);
		} else if (again) {
			Intent intent = new Intent(this, DPAddGoodsActivity.class);
			intent.putExtra("whereFrom", getIntent().getStringExtra("whereFrom"));
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, DPWebViewActivity.class);
			intent.putExtra("goodsId", goodsModel.getGoodId());
			intent.putExtra("whereFrom", "previewGoods");
			intent.putExtra("goodsModelToManage", goodsModel);
			intent.putExtra("fromActivity", DPPutWaySuccessActivity.class.getSimpleName());
			intent.putExtra("url", DPHttpUtils.PREVIEWGOODSURL + goodsModel.getGoodId());
			startActivity(intent);
		}
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
