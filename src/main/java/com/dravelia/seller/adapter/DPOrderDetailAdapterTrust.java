/*
 * Binds a list of DPOrderDetailModel items to rows of the order goods item layout, one row per
 * item. Each row shows the name, price, number, color and size, amount and a product image. The
 * constructor resolves an image disk-cache directory once from DPResourceUtil.getOrderFile.
 * getView reuses rows through a tag-stored holder, then fills them from the item at the given
 * position. The list is held by reference and can be swapped through the setter, but the view only
 * redraws after notifyDataSetChanged is called on the adapter.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPOrderDetailModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.utils.DPResourceUtil;

import java.util.ArrayList;

/**
 * 
 * 订单信息适配器
 *
 */
public class DPOrderDetailAdapterTrust extends BaseAdapter {

	/**
	 * Shared with the caller, not copied; getCount and getItem treat null as an empty list.
	 */
	private ArrayList<DPOrderDetailModel> mGoodsList;
	private Context mContext;
	/**
	 * Absolute path of the order file directory, or null when DPResourceUtil.getOrderFile returns
	 * null; getView uses it to choose how the image loader is set up.
	 */
	private String mSavePath;
	private static final String TAG = DPOrderDetailAdapter.class.getSimpleName();

	/**
	 * @return mGoodsList
	 */
	public ArrayList<DPOrderDetailModel> getmGoodsList() {
		return mGoodsList;
	}

	/**
	 * @param mGoodsList
	 *            要设置的 mGoodsList
	 */
	public void setmGoodsList(ArrayList<DPOrderDetailModel> mGoodsList) {
		this.mGoodsList = mGoodsList;
	}

	/**
	 * @param context
	 *            上下文
	 * @param goodsList
	 *            商品列表
	 */
	public DPOrderDetailAdapterTrust(Context context,
			ArrayList<DPOrderDetailModel> goodsList) {
		super();
		mContext = context;
		this.mGoodsList = goodsList;

		// A null order file leaves mSavePath null, which makes getView use FinalBitmap without a
		// custom disk cache path.
		if (DPResourceUtil.getOrderFile() == null) {
			mSavePath = null;
		} else {
			mSavePath = DPResourceUtil.getOrderFile().getAbsolutePath();
		}
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view draws nothing instead of failing.
		return (mGoodsList != null) ? mGoodsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With a list present, the position is passed straight to get, so an index outside
		// 0..size-1 throws IndexOutOfBoundsException.
		return (mGoodsList != null) ? mGoodsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeaderHolder hHolder;
		// Inflating and looking up the child views happens only for a fresh row; recycled rows get
		// their holder back from the tag, so the lookups run once per row view.
		if (convertView == null) {
			hHolder = new HeaderHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_goods_variation_item, null);
			hHolder.goodsName = (TextView) convertView
					.findViewById(R.id.order_goodsvariation_item_name);
			hHolder.order_goods_item_price = (TextView) convertView
					.findViewById(R.id.order_goods_item_price);
			hHolder.goodsColor = (TextView) convertView
					.findViewById(R.id.order_goodsvariation_item_color);

			hHolder.goodSize = (TextView) convertView
					.findViewById(R.id.order_goodsvariation_item_size);

			hHolder.goodNum = (TextView) convertView
					.findViewById(R.id.order_goodsvariation_item_num);
			hHolder.goodImage = (ImageView) convertView
					.findViewById(R.id.order_goodsvariation_item_img);
			hHolder.goodValue = (TextView) convertView
					.findViewById(R.id.order_goodsvariation_item_amount);
			convertView.setTag(hHolder);
		} else {
			hHolder = (HeaderHolder) convertView.getTag();
		}

		if (mGoodsList != null) {
			DPOrderDetailModel goodItem = mGoodsList.get(position);
			hHolder.goodsName.setText(goodItem.getGoodName());
			// The price text is the order_good_money label followed by the price passed through
			// Double.valueOf and formatted by getDeciDouble.
			hHolder.order_goods_item_price
					.setText(DPResourceUtil.getString(mContext,
							R.string.order_good_money)
							+ DPResourceUtil.getDeciDouble(Double.valueOf(goodItem.getPrice())));
			hHolder.goodNum.setText(DPResourceUtil.getString(mContext,
					R.string.order_goods_num) + goodItem.getGoodNo());
			hHolder.goodValue.setText("x"+goodItem.getAmount());
			// The color row carries both color and size joined by a full-width semicolon, e.g.
			// color label + "Red" + "；" + size label + "M"; goodSize below repeats the size on its
			// own.
			hHolder.goodsColor
					.setText(DPResourceUtil.getString(mContext,
							R.string.order_detail_goods_color)
							+ goodItem.getColor()
							+ "；"
							+ DPResourceUtil.getString(mContext,
									R.string.order_detail_goods_size)
							+ goodItem.getSize());

			hHolder.goodSize.setText(DPResourceUtil.getString(mContext,
					R.string.order_detail_goods_size) + goodItem.getSize());

			// A null or empty image URL sets the default drawable explicitly, since a recycled row
			// would otherwise keep the previous item's picture.
			if (goodItem.getGoodImg() != null
					&& !goodItem.getGoodImg().equals("")) {
				// Without a usable save path the loader skips configDiskCachePath; both branches
				// use the same placeholder and failure image, a 0.3 memory cache share and a disk
				// cache size of 30.
				if (mSavePath == null || mSavePath.equals("")) {
					FinalBitmap
							.create(mContext)
							.configLoadingImage(
									R.drawable.seller_img_notice_default)
							.configLoadfailImage(
									R.drawable.seller_img_notice_default)
							.configMemoryCachePercent(0.3f)
							.configDiskCacheSize(30)
							.display(hHolder.goodImage, goodItem.getGoodImg());
				} else {
					FinalBitmap
							.create(mContext)
							.configDiskCachePath(mSavePath)
							.configLoadingImage(
									R.drawable.seller_img_notice_default)
							.configLoadfailImage(
									R.drawable.seller_img_notice_default)
							.configMemoryCachePercent(0.3f)
							.configDiskCacheSize(30)
							.display(hHolder.goodImage, goodItem.getGoodImg());
				}
			} else {
				hHolder.goodImage
						.setImageResource(R.drawable.seller_img_notice_default);
			}
		}

		return convertView;
	}

	/**
	 * Caches the child views of one row so that rebinding a recycled row needs no findViewById
	 * calls.
	 */
	private static class HeaderHolder {
		public TextView goodsName;// 商品名称
		TextView order_goods_item_price;// 商品价格
		public TextView goodsColor;// 商品颜色
		public TextView goodSize;// 尺寸
		public TextView goodNum;// 商品货号
		public ImageView goodImage;// 商品图片
		public TextView goodValue;// 商品数量
	}
}
