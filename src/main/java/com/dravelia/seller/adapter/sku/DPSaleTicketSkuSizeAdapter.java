/*
 * Binds size models to rows whose quantity field can be typed into or stepped by minus and plus
 * buttons. Every change passes through a text watcher that parses the text, clamps it, writes it
 * into the model and then calls the registered callback with the row index so the owner can
 * recompute. A stored position marks which row's field should request focus when bound. For types
 * 3 and 4 quantities stay at zero or above; other types allow -9999 to 9999.
 */
package com.dravelia.seller.adapter.sku;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.salesku.SkuSizeModel;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.List;

/**
 * @des 开单sizes
 */

public class DPSaleTicketSkuSizeAdapter extends BaseAdapter {

	/**
	 * -1 matches no row, so no field requests focus until setPosition stores a real index.
	 */
	private int position = -1;

	private List<SkuSizeModel> data;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Optional, but the watcher only parses, clamps and stores input when it is set; without it
	 * typed quantities never reach the model.
	 */
	private SkuSizeCallBack skuSizeCallBack;
	/**
	 * Values 3 and 4 forbid negative quantities in both the watcher and the step buttons; any
	 * other value allows them.
	 */
	private int type;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSkuSizeCallBack(SkuSizeCallBack skuSizeCallBack) {
		this.skuSizeCallBack = skuSizeCallBack;
	}

	public DPSaleTicketSkuSizeAdapter(Context context,
			List<SkuSizeModel> data, int type) {
		this.data = data;
		this.context = context;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each field gets
		// exactly one watcher; reusing views would stack watchers on the same field.
		View view = inflater.inflate(R.layout.item_sale_ticket_sku_size, null);
		final SaleTicketSizeViewHolder vh = new SaleTicketSizeViewHolder(view);

		final SkuSizeModel model = data.get(position);
		if (model != null) {
			vh.tvSizeName.setText(model.getSizeName());
			vh.tvSizeNum.setText("");
			if (type != 3) {
			}
			// The text is set before the watcher is attached, so binding does not write back into
			// the model or call computeNumber.
			vh.etNum.setText(model.getInNum() + "");
			// Only the row whose index equals the stored position asks for focus.
			if (getPosition() == position) {
				vh.etNum.requestFocus();
			}

			vh.btnCrop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The buttons only rewrite the text; the watcher then does the parsing,
					// clamping and model update.
					handleSizeData(vh.etNum, -1);
				}
			});

			vh.btnAdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handleSizeData(vh.etNum, 1);
				}
			});

			vh.etNum.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						if (skuSizeCallBack != null) {
							long temp = 0l;
							// Empty text and the literal "整手" both count as 0.
							if (TextUtils.isEmpty(s)
									|| TextUtils.equals("整手", s.toString())) {
								temp = 0l;
							} else {
								// Text that is not a whole number, such as a lone "-", makes
								// parseLong throw; the catch below swallows it and the model keeps
								// its previous value.
								temp = Long.parseLong(s.toString());
								// An out-of-range entry is clamped by its sign to 9999 or -9999 (0 for
								// types 3 and 4). For example, 12000 stores 9999 and -12000 stores
								// -9999. The setText re-enters this watcher, which then accepts it.
								if (Math.abs(temp) > 9999) {
									temp = temp > 0 ? 9999 : ((type == 3 || type == 4) ? 0 : -9999);
									vh.etNum.setText(temp + "");
									DPUIUtils.getInstance()
											.showToast(context,
													"数量在-9999到9999之间");
								} else {
									// Within range, types 3 and 4 turn a negative entry into 0,
									// for example -5 becomes 0; the setText re-enters this watcher
									// with "0".
									if (type == 3 || type == 4) {
										if (temp < 0) {
											vh.etNum.setText("0");
											temp = 0;
										}
									}
								}
							}
							// The model is updated before the callback so computeNumber reads the
							// new quantity.
							model.setInNum(temp);
							skuSizeCallBack.computeNumber(position);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}
		return view;
	}

	class SaleTicketSizeViewHolder {

		public TextView tvSizeName;
		public TextView tvSizeNum;
		public ImageView btnCrop;
		public EditText etNum;
		public ImageView btnAdd;

		public SaleTicketSizeViewHolder(View v) {
			tvSizeName = (TextView) v
					.findViewById(R.id.sale_ticket_sku_size_list_tv);
			tvSizeNum = (TextView) v
					.findViewById(R.id.sale_ticket_sku_size_num_list_tv);
			btnCrop = (ImageView) v
					.findViewById(R.id.sale_ticket_sku_size_list_crop_btn);
			btnAdd = (ImageView) v
					.findViewById(R.id.sale_ticket_sku_size_list_add_btn);
			etNum = (EditText) v
					.findViewById(R.id.sale_ticket_sku_size_list_all_et);
		}
	}

	/**
	 * Implemented by the owner; computeNumber receives the index of the row whose quantity was
	 * just stored in its model.
	 */
	public interface SkuSizeCallBack {
		public void computeNumber(int position);
	}

	/**
	 * Steps the field by i (-1 or 1). For types 3 and 4, a decrement applies only above 0 and an
	 * increment from 0 up, so 0 with -1 stays 0, 0 with +1 gives 1, and a negative value is left
	 * as is. Other types step freely, so 0 with -1 gives -1. Stepping 9999 up writes 10000, which
	 * the watcher clamps back to 9999. Unparseable text is caught and left unchanged.
	 */
	private void handleSizeData(EditText et, int i) {
		try {
			long num = 0l;
			String temp = et.getText().toString().trim();
			if (!TextUtils.isEmpty(temp) && !TextUtils.equals("整手", temp)) {
				num = Long.parseLong(temp);
			}
			if (type == 3 || type == 4) {
				if (num > 0) {
					num += i;
					et.setText(num + "");
				} else if (num == 0 && i == 1) {
					num += i;
					et.setText(num + "");
				}
			} else {
				num += i;
				et.setText(num + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
