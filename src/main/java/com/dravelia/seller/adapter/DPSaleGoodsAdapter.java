/*
 * Shows a list of sale goods, one row each with image, name, goods number and price, and lets the
 * seller add, change or remove a promotional price for a row. When a row's price button is tapped,
 * getView's listener saves that row's position and baseline price in fields and calls
 * showPopupWindow, which builds a full-screen popup holding an edit box. The confirm handler
 * checks the typed value against that baseline price and calls addSaleGoodsPrice or
 * deleteSaleGoodsPrice. Each request keeps its own copy of the saved position and price. On a
 * successful response it edits that row's model in the shared list and calls notifyDataSetChanged,
 * which redraws the rows through getView.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPSaleGoodsModel;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * The adapter is also its own click listener, but only the popup's close icon and cancel text are
 * registered to it; every other button uses its own anonymous listener.
 */
public class DPSaleGoodsAdapter extends BaseAdapter implements OnClickListener {
	/**
	 * Used as the log tag when each server response body is logged in the success callbacks.
	 */
	protected static final String TAG = DPSaleGoodsAdapter.class.getSimpleName();
	private Context mContext;
	/**
	 * 货品的数据集合
	 */
	private ArrayList<DPSaleGoodsModel> goodsModels;
	/**每条货品的数据*/
	private DPSaleGoodsModel goodsModel;
	/**现价颜色*/
	private ColorStateList gray;
	/**促销价颜色*/
	private ColorStateList red;
	/**编辑前的原价*/
	private double price;
	/**编辑自营价位置*/
	private int currentPosition;
	/**弹起弹框*/
	private PopupWindow pop;
	/**弹框的按钮*/
	private ImageView sale_goods_popu_close_iv;
	/**
	 * These popup views are reassigned each time showPopupWindow runs, so the anonymous listeners
	 * always act on the popup that was built most recently.
	 */
	private TextView sale_goods_popu_add_price_tv, sale_goods_popu_edit_price_resume, sale_goods_popu_edit_price_desc, sale_goods_popu_edit_price_popu_dismiss, sale_goods_popu_edit_price_true;
	private EditText sale_goods_popu_edit_price_edit;

	public ArrayList<DPSaleGoodsModel> getGoodsModels() {
		return goodsModels;
	}

	/**
	 * Stores the caller's list reference as is and does not refresh the view; the success
	 * callbacks later change elements of this same list in place.
	 */
	public void setGoodsModels(ArrayList<DPSaleGoodsModel> goodsModels) {
		this.goodsModels = goodsModels;
	}

	/**
	 * Loads the two colours once: gray for a normal current price and red for a promotional price,
	 * both applied in getView.
	 */
	public DPSaleGoodsAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		gray = mContext.getResources().getColorStateList(R.color.fragment_work_bench_seller_name_color);
		red = mContext.getResources().getColorStateList(R.color.goods_color_red);
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView is never asked for a row of a missing
		// list.
		return goodsModels == null || goodsModels.size() <= 0 ? 0 : goodsModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise the position must be a valid index.
		return goodsModels == null || goodsModels.size() <= 0 ? null : goodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Standard holder pattern: a recycled row reuses the views cached in its tag, and a new
		// row is inflated and has its children looked up only once.
		ViewHolder holder = null;
		if (convertView != null)
			holder = (ViewHolder) convertView.getTag();
		else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dpsale_goods_adapter, null);
			holder = new ViewHolder();
			holder.sale_goods_goods_icon = (ImageView) convertView.findViewById(R.id.sale_goods_goods_icon);
			holder.sale_goods_name_tv = (TextView) convertView.findViewById(R.id.sale_goods_name_tv);
			holder.sale_goods_goodsno_tv = (TextView) convertView.findViewById(R.id.sale_goods_goodsno_tv);
			holder.sale_goods_sale_price = (TextView) convertView.findViewById(R.id.sale_goods_sale_price);
			holder.sale_goods_prime_cost = (TextView) convertView.findViewById(R.id.sale_goods_prime_cost);
			holder.sale_goods_prime_cost_rl = (RelativeLayout) convertView.findViewById(R.id.sale_goods_prime_cost_rl);
			holder.add_sale_price_for_goods_ll = (LinearLayout) convertView.findViewById(R.id.add_sale_price_for_goods_ll);
			holder.add_sale_price_for_goods_iv = (ImageView) convertView.findViewById(R.id.add_sale_price_for_goods_iv);
			holder.add_sale_price_for_goods_tv = (TextView) convertView.findViewById(R.id.add_sale_price_for_goods_tv);
			convertView.setTag(holder);
		}
		if (goodsModels != null && goodsModels.size() > 0) {
			// getView overwrites the shared goodsModel field for every row it binds, so the click
			// listener below reads the list by position instead of this field.
			goodsModel = goodsModels.get(position);
			if (goodsModel != null) {
				if (goodsModel.getGoodsDesc() != null && !goodsModel.getGoodsDesc().equals(""))
					holder.sale_goods_name_tv.setText(goodsModel.getGoodsDesc());
				else
					holder.sale_goods_name_tv.setText(goodsModel.getGoodsName());
				holder.sale_goods_goodsno_tv.setText("货号：" + goodsModel.getGoodsNo());
				// A row counts as promotional only when its sell icon is "th" and its standard
				// price is non-empty; the same test is repeated in the click listener and the
				// popup. For example, with price "8" and standard price "10" the row shows a red
				// 8.00 as the promo price, shows 10.00 in the original-price box, and the button
				// switches to edit style.
				if ("th".equals(goodsModel.getSellIcon()) && goodsModel.getPriceStand() != null && !goodsModel.getPriceStand().equals("")) {
					holder.sale_goods_sale_price.setTextColor(red);
					holder.sale_goods_sale_price.setText("促销价：" + DPResourceUtil.getString(mContext, R.string.order_good_money) + String.format("%.2f", Double.valueOf(goodsModel.getPrice())));
					holder.sale_goods_prime_cost_rl.setVisibility(View.VISIBLE);
					holder.sale_goods_prime_cost.setText(DPResourceUtil.getString(mContext, R.string.order_good_money) + String.format("%.2f", Double.valueOf(goodsModel.getPriceStand())));
					holder.add_sale_price_for_goods_tv.setBackgroundResource(R.drawable.edit_sale_goods_price_bg);
					holder.add_sale_price_for_goods_tv.setText(DPResourceUtil.getString(mContext, R.string.fragment_work_bench_sale_goods_edit_sale_goods_price));
				}
				else {
					holder.sale_goods_sale_price.setTextColor(gray);
					holder.sale_goods_sale_price.setText("现价：" + DPResourceUtil.getString(mContext, R.string.order_good_money) + String.format("%.2f", Double.valueOf(goodsModel.getPrice())));
					// INVISIBLE rather than GONE keeps the original-price box's space, so rows are
					// the same height whether or not a standard price is shown.
					holder.sale_goods_prime_cost_rl.setVisibility(View.INVISIBLE);
					holder.add_sale_price_for_goods_tv.setBackgroundResource(R.drawable.add_sale_goods_price_bg);
					holder.add_sale_price_for_goods_tv.setText(DPResourceUtil.getString(mContext, R.string.fragment_work_bench_sale_goods_add_sale_goods_price));
				}
				// Loads the first image URL with the default drawable used both while loading and
				// on failure; when there is no image list, the default drawable is set directly.
				if (goodsModel.getImages() != null)//商品图片
					FinalBitmap.create(mContext).configLoadingImage(R.drawable.seller_img_notice_default).configLoadfailImage(R.drawable.seller_img_notice_default).display(holder.sale_goods_goods_icon, goodsModel.getImages().get(0));
				else
					holder.sale_goods_goods_icon.setImageResource(R.drawable.seller_img_notice_default);
			}
			// A new listener is attached on every bind so that a recycled row view always reports
			// its current position.
			holder.add_sale_price_for_goods_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The success callbacks update the row stored here; each request captures it when sent.
					// It is the last row whose edit button was tapped.
					currentPosition = position;
					// The baseline price is always the non-promotional one: the standard price for
					// promo rows, rounded to two decimals by formatting and parsing again (for
					// example "12.5" becomes 12.5), or the plain price otherwise. Confirm compares
					// the typed value against it, and the restore button writes it back into the
					// edit box.
					if ("th".equals(goodsModels.get(position).getSellIcon()) && goodsModels.get(position).getPriceStand() != null && !goodsModels.get(position).getPriceStand().equals(""))
						price = Double.valueOf(String.format("%.2f", Double.valueOf(goodsModels.get(position).getPriceStand())));
					else
						price = Double.valueOf(goodsModels.get(position).getPrice());
					showPopupWindow(goodsModels.get(position));
				}
			});
		}
		return convertView;
	}
	
	class ViewHolder {
		/**货品图片*/
		public ImageView sale_goods_goods_icon,
		/**编辑价格的icon*/
		add_sale_price_for_goods_iv;
		/**货品名称*/
		public TextView sale_goods_name_tv,
		/**货号*/
		sale_goods_goodsno_tv,
		/**售价*/
		sale_goods_sale_price,
		/**原价*/
		sale_goods_prime_cost,
		/**编辑自营价格的文字*/
		add_sale_price_for_goods_tv;
		/**原价的背景*/
		public RelativeLayout sale_goods_prime_cost_rl;
		/**编辑自营价*/
		public LinearLayout add_sale_price_for_goods_ll;
	}
	/**
	 * 
	 * [根据不同条件显示PopupWindow]
	 * @param goodsModel
	 */
	private void showPopupWindow(DPSaleGoodsModel goodsModel) {
		// A new window and content view are created on every call, and the pop field is replaced,
		// so dismiss calls elsewhere act on the latest popup.
		pop = new PopupWindow(mContext);
		View conentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dpsale_goods_edit_price_for_popuwindow, null);
		sale_goods_popu_close_iv = (ImageView) conentView.findViewById(R.id.sale_goods_popu_close_iv);
		sale_goods_popu_add_price_tv = (TextView) conentView.findViewById(R.id.sale_goods_popu_add_price_tv);
		sale_goods_popu_edit_price_edit = (EditText) conentView.findViewById(R.id.sale_goods_popu_edit_price_edit);
		sale_goods_popu_edit_price_resume = (TextView) conentView.findViewById(R.id.sale_goods_popu_edit_price_resume);
		sale_goods_popu_edit_price_desc = (TextView) conentView.findViewById(R.id.sale_goods_popu_edit_price_desc);
		sale_goods_popu_edit_price_popu_dismiss = (TextView) conentView.findViewById(R.id.sale_goods_popu_edit_price_popu_dismiss);
		sale_goods_popu_edit_price_true = (TextView) conentView.findViewById(R.id.sale_goods_popu_edit_price_true);
		if ("th".equals(goodsModel.getSellIcon()) && goodsModel.getPriceStand() != null && !goodsModel.getPriceStand().equals(""))
			sale_goods_popu_add_price_tv.setText("促销价编辑");
		else
			sale_goods_popu_add_price_tv.setText("促销价添加");
		// Both the close icon and the cancel text go to the adapter's onClick, which only
		// dismisses the popup.
		sale_goods_popu_close_iv.setOnClickListener(this);
		// Restore fills the box with the baseline price and shows the explanatory text. If the
		// seller then confirms without changing it, the value equals price and the confirm handler
		// takes the delete branch.
		sale_goods_popu_edit_price_resume.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sale_goods_popu_edit_price_desc.setVisibility(View.VISIBLE);
				sale_goods_popu_edit_price_edit.setText(DPResourceUtil.getDeciDouble(price));
				sale_goods_popu_edit_price_desc.setText(DPResourceUtil.getString(mContext, R.string.fragment_work_bench_sale_goods_delete_sale_goods_price_text));
			}
		});
		sale_goods_popu_edit_price_popu_dismiss.setOnClickListener(this);
		sale_goods_popu_edit_price_true.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty entry shows a toast and leaves the popup open.
				if (sale_goods_popu_edit_price_edit.getText().toString() == null || sale_goods_popu_edit_price_edit.getText().toString().equals("")) {
					DPUIUtils.getInstance().showToast(mContext, "请输入促销价");
					return;
				}
				// Parsing here only checks the value; text such as "." or "abc" shows the same
				// toast and returns before any request is sent.
				try {
					Double.valueOf(sale_goods_popu_edit_price_edit.getText().toString());
				} catch (NumberFormatException e) {
					DPUIUtils.getInstance().showToast(mContext, "请输入促销价");
					return;
				}
				// When the sell icon is null neither branch runs, so confirm does nothing and the
				// popup stays open.
				if (goodsModel.getSellIcon() != null) {
					// 修改 sell_icon是th，price_stand不为空
					if (goodsModel.getSellIcon().equals("th") && goodsModel.getPriceStand() != null && !goodsModel.getPriceStand().equals("")) {
						// The boxed Double is unboxed against the primitive price, so the values
						// are compared numerically: with a baseline of 10, both "10" and "10.00"
						// count as unchanged and lead to delete.
						if (Double.valueOf(sale_goods_popu_edit_price_edit.getText().toString()) != price) {
							// Accepted values are in the range (0, 9999]; for example 0 or 10000
							// shows the range error and keeps the popup open for another try.
							if (Double.valueOf(sale_goods_popu_edit_price_edit.getText().toString().trim()) <= Double.valueOf(9999) && Double.valueOf(sale_goods_popu_edit_price_edit.getText().toString().trim()) > Double.valueOf(0)) {
								sale_goods_popu_edit_price_desc.setVisibility(View.INVISIBLE);
								// The timestamp comes from the current date and the token from
								// shared preferences; the popup is dismissed right after sending,
								// before any response arrives.
								addSaleGoodsPrice(DPResourceUtil.getDateFormatString(new Date()), DPSharedPreferences.getInstance(mContext).getStringDefaultValue("token"), goodsModel.getGoodsId(), sale_goods_popu_edit_price_edit.getText().toString());
								pop.dismiss();
							} else {
								sale_goods_popu_edit_price_desc.setText(DPResourceUtil.getString(mContext, R.string.fragment_work_bench_sale_goods_add_sale_goods_length_error));
								sale_goods_popu_edit_price_desc.setVisibility(View.VISIBLE);
								return;
							}
						} else {
							deleteSaleGoodsPrice(DPResourceUtil.getDateFormatString(new Date()), DPSharedPreferences.getInstance(mContext).getStringDefaultValue("token"), goodsModel.getGoodsId());
							pop.dismiss();
						}
					} else {
						// 添加促销价 ,填写现价
						if (Double.valueOf(sale_goods_popu_edit_price_edit.getText().toString()) != price) {
							if (Double.valueOf(sale_goods_popu_edit_price_edit.getText().toString().trim()) <= Double.valueOf(9999) && Double.valueOf(sale_goods_popu_edit_price_edit.getText().toString().trim()) > Double.valueOf(0)) {
								sale_goods_popu_edit_price_desc.setVisibility(View.INVISIBLE);
								addSaleGoodsPrice(DPResourceUtil.getDateFormatString(new Date()), DPSharedPreferences.getInstance(mContext).getStringDefaultValue("token"), goodsModel.getGoodsId(), sale_goods_popu_edit_price_edit.getText().toString());
								pop.dismiss();
							} else {
								sale_goods_popu_edit_price_desc.setText(DPResourceUtil.getString(mContext, R.string.fragment_work_bench_sale_goods_add_sale_goods_length_error));
								sale_goods_popu_edit_price_desc.setVisibility(View.VISIBLE);
								return;
							}
						} else {
							sale_goods_popu_edit_price_desc.setText(DPResourceUtil.getString(mContext, R.string.fragment_work_bench_sale_goods_add_sale_goods_error));
							sale_goods_popu_edit_price_desc.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		// A promo row opens with its current promo price filled in to two decimals and the restore
		// button visible. Any other row hides restore and opens with an empty box. When the sell
		// icon is null, restore keeps the visibility set in the layout.
		if (goodsModel.getSellIcon() != null) {
			if (goodsModel.getSellIcon().equals("th") && goodsModel.getPriceStand() != null && !goodsModel.getPriceStand().equals("")) {
				sale_goods_popu_edit_price_edit.setText(String.format("%.2f", Double.valueOf(goodsModel.getPrice())));
				sale_goods_popu_edit_price_resume.setVisibility(View.VISIBLE);
			}
			else
				sale_goods_popu_edit_price_resume.setVisibility(View.GONE);
		}
		pop.setContentView(conentView);
		pop.setWidth(LayoutParams.MATCH_PARENT);  
		pop.setHeight(LayoutParams.MATCH_PARENT);
		// Focusable lets the edit box take keyboard input. The transparent ColorDrawable
		// background is what lets PopupWindow handle outside touches and the back key to dismiss
		// it.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.update();
		ColorDrawable dw = new ColorDrawable(0);  
		pop.setBackgroundDrawable(dw);
		pop.setAnimationStyle(R.style.AnimationForPop);
		pop.showAtLocation(conentView, Gravity.CENTER, 0, 0);
	}
	@Override
	public void onClick(View v) {
		// Only the two views registered in showPopupWindow reach this method; both just dismiss
		// the current popup.
		switch (v.getId()) {
		case R.id.sale_goods_popu_close_iv:
			pop.dismiss();
			break;
		case R.id.sale_goods_popu_edit_price_popu_dismiss:
			pop.dismiss();
			break;
		}
	}
	/**
	 * 
	 * [商品添加促销价]
	 * @param timeStamp
	 *  时间戳
	 * @param token
	 *  token值
	 * @param goodsId
	 *  商品ID
	 * @param discountPrice
	 *  促销价
	 */
	private void addSaleGoodsPrice(final String timeStamp, final String  token, final String goodsId, final String discountPrice) {
		// Both the row position and the baseline price are copied when the request is sent, so the
		// update uses the values from the moment of sending.
		final int editPosition = currentPosition;
		final double editPrice = price;
		// Each parameter is also added to this list as a "key=value" string in the same order, and
		// the list is passed to DPHttpUtils along with the params and the "json" format.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "discountSellGood");
		arrayMD5.add("cmd=" + "discountSellGood");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("discountPrice", discountPrice);
		arrayMD5.add("discountPrice=" + discountPrice);
		ajaxParams.put("goodsId", goodsId);
		arrayMD5.add("goodsId=" + goodsId);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
			// Only onFailure and onSuccess add behaviour; the other overrides just call the
			// superclass.
			@Override
			public int getRate() {
				return super.getRate();
			}
			@Override
			public boolean isProgress() {
				return super.isProgress();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On a network failure the list model is left unchanged; the popup is dismissed
				// again and an error toast is shown.
				pop.dismiss();
				DPUIUtils.getInstance().showToast(mContext, R.string.http_error_service_client);
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.d(TAG, t);
				DPJsonOrXmlBaseResponse goodsResponse = new DPJsonOrXmlBaseResponse(t);
				if (goodsResponse != null) {
					// The model is changed only when DPBaseResponse.differentResponse accepts the
					// parsed response.
					if (DPBaseResponse.differentResponse(goodsResponse, mContext)) {
						// For example, with a baseline of 10.0 and a discount of "7.5", the row
						// becomes price "7.50", standard price "10.0" and sell icon "th", so the
						// next bind shows it as a promotion.
						goodsModels.get(editPosition).setPrice(String.format("%.2f", Double.valueOf(discountPrice)));
						goodsModels.get(editPosition).setPriceStand(String.valueOf(editPrice));
						goodsModels.get(editPosition).setSellIcon("th");
						notifyDataSetChanged();
					}
				}
			}
			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}
	/**
	 * 
	 * [删除促销价格]
	 * @param timeStamp
	 *  时间戳
	 * @param token
	 * @param goodsId
	 */
	private void deleteSaleGoodsPrice(final String timeStamp, final String  token, final String goodsId) {
		// Only the position is captured here, because the restored price is read from the row's
		// own standard price.
		final int editPosition = currentPosition;
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		// The delete request carries the same fields as the add request, minus the discount price,
		// mirrored into the "key=value" list in the same order.
		ajaxParams.put("cmd", "delDiscountSellGood");
		arrayMD5.add("cmd=" + "delDiscountSellGood");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("goodsId", goodsId);
		arrayMD5.add("goodsId=" + goodsId);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public int getRate() {
				return super.getRate();
			}
			@Override
			public boolean isProgress() {
				return super.isProgress();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure the row keeps its promotion; only the popup is dismissed and a toast
				// is shown.
				pop.dismiss();
				DPUIUtils.getInstance().showToast(mContext, R.string.http_error_service_client);
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.d(TAG, t);
				DPJsonOrXmlBaseResponse goodsResponse = new DPJsonOrXmlBaseResponse(t);
				if (goodsResponse != null) {
					if (DPBaseResponse.differentResponse(goodsResponse, mContext)) {
						// The standard price becomes the current price again, and the empty sell
						// icon makes the row fail the "th" test. The stale standard price that is
						// left in place is then ignored by getView.
						goodsModels.get(editPosition).setPrice(goodsModels.get(editPosition).getPriceStand());
						goodsModels.get(editPosition).setSellIcon("");
						notifyDataSetChanged();
					}
				}
			}
			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}
}
