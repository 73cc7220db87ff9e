/*
 * Shows goods search results for a sales ticket, one row per item with image, code, name and
 * price. Each row has either quantity controls or a single add icon, depending on the quick-mode
 * flag. The constructor casts the context to both DPChooseGoodsActivity and DpItemClickListener.
 * Quantity changes are not handled here: they go to that listener's itemAdd, itemReduce and
 * editGoodsNum, along with the row position and its quantity views. For customer tickets, the
 * price records passed in decide whether a repeat-purchase icon shows. The header text view passed
 * in is shown only while results exist.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.salesticket.DPChooseGoodsActivity;
import com.dravelia.seller.activity.salesticket.DpItemClickListener;
import com.dravelia.seller.activity.salesticket.addsku.DPSpeedSaleTicket;
import com.dravelia.seller.datamodel.DPCustomerPriceModel;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.utils.DPDatabase;

import java.util.ArrayList;

/**
 * 选择搜索结果展示列表适配器
 *
 */
public class DPChooseGoodsResultAdapter extends BaseAdapter {
	/**
	 * The same object as dpItemClickListener, cast from the constructor's context.
	 */
	private DPChooseGoodsActivity mContext;
	private DpItemClickListener dpItemClickListener;
	// 结果集合
	private ArrayList<DPGoodsModel> goodsList;
	private boolean isQuick = true;
	private TextView rightTextButTop;

	private boolean isCustomer = false;
	private int customerId;
	private FinalDb finalDb;
	private ArrayList<DPCustomerPriceModel> dataList;
	private int currentPosition;

	public DPChooseGoodsResultAdapter(Context mContext,
			ArrayList<DPGoodsModel> goodsList, boolean isQuick,
			TextView rightTextButTop, boolean isCustomer, int customerId,
			ArrayList<DPCustomerPriceModel> dataList) {
		// A context that is not this activity, or that does not implement the listener interface,
		// makes these casts throw ClassCastException.
		this.mContext = (DPChooseGoodsActivity) mContext;
		this.dpItemClickListener = (DpItemClickListener) mContext;
		this.goodsList = goodsList;
		this.isQuick = isQuick;
		this.rightTextButTop = rightTextButTop;
		this.isCustomer = isCustomer;
		this.customerId = customerId;
		finalDb = DPDatabase.getInstance(mContext);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// There is no null check here, so goodsList must be non-null whenever the list view
		// queries the count.
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call and convertView is ignored. Each row therefore
		// starts from the layout's default visibilities rather than from a recycled row's state.
		View view = View.inflate(mContext, R.layout.item_choose_goods_result,
				null);
		final MyViewHolder holder = new MyViewHolder();

		holder.goodsIcon = (ImageView) view
				.findViewById(R.id.item_choose_goods_icon);
		holder.goodsName = (TextView) view
				.findViewById(R.id.item_choose_goods_name);
		holder.goodsCode = (TextView) view
				.findViewById(R.id.item_choose_goods_code);
		holder.goodsPrice = (TextView) view
				.findViewById(R.id.item_choose_goods_price);
		holder.goodsNumber = (TextView) view
				.findViewById(R.id.item_choose_goods_number);
		holder.goodsReduce = (ImageView) view
				.findViewById(R.id.item_choose_goods_reduce);
		holder.goodsAdd = (ImageView) view
				.findViewById(R.id.item_choose_goods_add);
		holder.goodsBuhuo = (ImageView) view
				.findViewById(R.id.item_choose_goods_buhuo_icon);
		holder.goodsInputNumber = (EditText) view
				.findViewById(R.id.item_choose_goods_number_et);
		holder.goodsNumberContainer = (LinearLayout) view
				.findViewById(R.id.item_add_or_reduce_container);
		holder.goodsInfoContainer = (LinearLayout) view
				.findViewById(R.id.item_choose_goods_info);
		holder.goodsAddIcon = (ImageView) view
				.findViewById(R.id.item_choose_goods_icon_add);

		view.setTag(holder);

		// The visibility of the shared header view is reset on every row bind: visible exactly
		// when the result list is non-empty.
		if (goodsList != null && goodsList.size() > 0) {
			rightTextButTop.setVisibility(View.VISIBLE);
		} else {
			rightTextButTop.setVisibility(View.GONE);
		}
		// 支持快速扫描
		if (!isQuick) {
			// Non-quick mode hides the plus/minus quantity container and shows only the add icon;
			// quick mode does the opposite.
			holder.goodsNumberContainer.setVisibility(View.GONE);
			holder.goodsAddIcon.setVisibility(View.VISIBLE);

		} else {
			holder.goodsNumberContainer.setVisibility(View.VISIBLE);
			holder.goodsAddIcon.setVisibility(View.GONE);
		}
		final DPGoodsModel goodsModel = goodsList.get(position);
		if (isCustomer && dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				DPCustomerPriceModel model = dataList.get(i);
				// A record matches when its customer id equals this ticket's customer and its
				// weipiGoodsId equals the goods id. A purchase frequency of 2 or more shows the
				// repeat-purchase icon. If several records match, the last one decides; with none,
				// the icon keeps the layout default.
				if (model.getCustomerId() == customerId && model != null
						&& goodsModel.getGoodId().equals(model.getWeipiGoodsId())) {
					if (model.getPurchaseFrequency() >= 2) {// 补货
						holder.goodsBuhuo.setVisibility(View.VISIBLE);
					} else {
						holder.goodsBuhuo.setVisibility(View.GONE);
					}
				}

			}
		}

		// The phone input type brings up a keypad-style keyboard for the quantity field.
		holder.goodsInputNumber.setInputType(InputType.TYPE_CLASS_PHONE);
		holder.goodsCode.setText(goodsModel.getGoodNo());
		holder.goodsName.setText(goodsModel.getGoodDesc());
		holder.goodsInputNumber.setText(goodsModel.getOrderNum() + "");

		// The first image URL is loaded with the default drawable as both the loading and the
		// failure image. A missing or empty image list, a null first entry or a null URL instead
		// sets the default drawable as the icon's background.
		if (goodsModel.getImagesUrls() != null
				&& goodsModel.getImagesUrls().size() > 0) {
			if (goodsModel.getImagesUrls().get(0) != null
					&& goodsModel.getImagesUrls().get(0).getImgUrl() != null) {
				FinalBitmap.create(mContext)
						.configLoadfailImage(
								R.drawable.seller_img_notice_default)
						.configLoadingImage(R.drawable.seller_img_notice_default)
						.display(holder.goodsIcon,
								goodsModel.getImagesUrls().get(0).getImgUrl());

			} else {
				holder.goodsIcon
						.setBackgroundResource(R.drawable.seller_img_notice_default);
			}

		} else {
			holder.goodsIcon
					.setBackgroundResource(R.drawable.seller_img_notice_default);
		}

		holder.goodsInputNumber.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Forces focus, cursor and keyboard onto the quantity field and places the cursor
				// after the trimmed text; for "12" that is index 2. Returning false still lets the
				// EditText handle the touch itself.
				holder.goodsInputNumber.requestFocus();
				holder.goodsInputNumber.setFocusable(true);
				holder.goodsInputNumber.setFocusableInTouchMode(true);
				holder.goodsInputNumber.setCursorVisible(true);
				holder.goodsInputNumber.setSelection(holder.goodsInputNumber
						.getText().toString().trim().length());

				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput((View) holder.goodsInputNumber,
						InputMethodManager.SHOW_FORCED);
				return false;
			}
		});

		// The empty listener makes the quantity container consume its clicks, so they do not fall
		// through to the row behind it.
		holder.goodsNumberContainer.setOnClickListener(new View.OnClickListener() {// 防止点击穿透

					@Override
					public void onClick(View v) {
					}
				});

		holder.goodsAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Focus moves to the quantity field before delegating. The listener gets the
				// position together with the field and the count label it should update.
				holder.goodsInputNumber.requestFocus();
				dpItemClickListener.itemAdd(position,
						holder.goodsInputNumber, holder.goodsNumber);
			}
		});
		holder.goodsReduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.goodsInputNumber.requestFocus();
				dpItemClickListener.itemReduce(position,
						holder.goodsInputNumber, holder.goodsNumber);
			}

		});

		// Runs on every bind, so the listener attaches its quantity-edit handling to each freshly
		// inflated field.
		dpItemClickListener.editGoodsNum(position, holder.goodsInputNumber,
				holder.goodsNumber);

		// Customer tickets show the wholesale price, all others the retail price.
		if (isCustomer) {
			holder.goodsPrice.setText(goodsModel.getWholesalePrice() + "");// 批发价
		} else {
			holder.goodsPrice.setText(goodsModel.getRetaiPrice() + "");// 零售价
		}

		holder.goodsNumber.setText(goodsModel.getOrderNum() + "");

		return view;
	}

	// 选择销售/进货
	protected void showTickets(final DPGoodsModel model) {
		// Opens the quick sale dialog prefilled with the goods id, name, order count and price as
		// strings. The callback writes the confirmed values back into the same model and then
		// refreshes the list.
		DPSpeedSaleTicket.showSaleTicketDialog(mContext, model.getGoodId(),
				model.getGoodDesc(), model.getOrderNum() + "", model.getPrice()
				+ "",

				new DPSpeedSaleTicket.SaleTicketCallBack() {

					@Override
					public void backSaleTicketData(String goodsId,
							String goodsName, String goodsNum, String goodsPrice,
							String totalMoney) {
						// goodsNum goes through Integer.parseInt, so a non-numeric value throws
						// NumberFormatException. A null price, or the literal string "null",
						// leaves the old price in place.
						if (goodsNum != null) {
							model.setOrderNum(Integer.parseInt(goodsNum));
						}
						if (goodsPrice != null && !"null".equals(goodsPrice)) {
							model.setPrice(Double.parseDouble(goodsPrice));
						}
						notifyDataSetChanged();
					}
				});
	}

	public void updateList(ArrayList<DPGoodsModel> goodsResultList,
			boolean isQuick) {
		// Stores the new list by reference together with the mode flag; the refresh rebinds every
		// row, which also resets the header visibility.
		this.goodsList = goodsResultList;
		this.isQuick = isQuick;
		notifyDataSetChanged();

	}

	/**
	 * Returns null rather than an empty list when there are no results, so callers must check for
	 * null.
	 */
	public ArrayList<DPGoodsModel> getResultList() {
		if (goodsList != null && goodsList.size() > 0) {
			return goodsList;
		} else {
			return null;
		}

	}

	/**
	 * 重置Header显示的数量
	 */
	private void showOkNumber(ArrayList<DPGoodsModel> goodsResultList) {
		// Sums every order count into the header text and clamps at -99. Counts 2 and 3 show "5",
		// while -50 and -60 total -110 and show "-99". A null or empty list leaves the text
		// unchanged.
		if (goodsResultList != null && goodsResultList.size() > 0) {
			int count = 0;

			for (int i = 0; i < goodsResultList.size(); i++) {
				count += goodsResultList.get(i).getOrderNum();
			}
			if (count < -99) {
				rightTextButTop.setText("-99");
				return;
			}
			rightTextButTop.setText(count + "");
		}
	}

	/**
	 * Built fresh for each row and set as its tag; the anonymous listeners in getView capture it
	 * to reach that row's own views.
	 */
	class MyViewHolder {
		ImageView goodsIcon, goodsAdd, goodsReduce, goodsBuhuo, goodsAddIcon;
		TextView goodsName, goodsCode, goodsPrice, goodsNumber;
		EditText goodsInputNumber;
		LinearLayout goodsNumberContainer, goodsInfoContainer;
	}

}
