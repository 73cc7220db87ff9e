package com.dravelia.seller.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPFloatLayerForSelectGoodsSizeActivity;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPKeyValueModel;
import com.dravelia.seller.utils.DPConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品颜色列表: each row is a colour (key, typed into the row) with its sizes (value, a list of
 * DPGoodsSkuModel). Tapping the sizes opens the size picker with request code 116 and the row as
 * "index"; the activity puts the picked sizes into the row. A typed name goes into the row's
 * model at once.
 */
public class DPGoodsColorAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList data;
	private Integer newItemPosition;

	public DPGoodsColorAdapter(Context context) {
		mContext = context;
	}

	public List getData() {
		return data;
	}

	public void setData(ArrayList data) {
		this.data = data;
	}

	/** The row to focus when it is next shown, for a colour just added. */
	public void setNewItemPosition(Integer position) {
		newItemPosition = position;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			LinearLayout row = new LinearLayout(mContext);
			row.setPadding(padding, padding, padding, padding);
			holder.colorEt = new EditText(mContext);
			holder.colorEt.setHint(R.string.dpgoodscoloradapter_color_hint);
			row.addView(holder.colorEt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			holder.sizeTv = new TextView(mContext);
			holder.sizeTv.setHint(R.string.dpgoodscoloradapter_size_hint);
			row.addView(holder.sizeTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			holder.colorEt.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					((DPKeyValueModel) data.get(holder.position)).setKey(s.toString());
				}
			});
			holder.sizeTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DPFloatLayerForSelectGoodsSizeActivity.class);
					intent.putExtra("index", holder.position);
					intent.putExtra("selectedSize", holder.sizeTv.getText().toString());
					((Activity) mContext).startActivityForResult(intent, DPConstants.GOODS_MODEL.FROM_ADD_GOODS_COLOR_TO_SELECT_SIZE);
				}
			});
			convertView = row;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DPKeyValueModel item = (DPKeyValueModel) data.get(position);
		// The position is set before the text, so the watcher writes to this row's model.
		holder.position = position;
		holder.colorEt.setText((String) item.getKey());
		StringBuilder sizes = new StringBuilder();
		if (item.getValue() != null) {
			for (DPGoodsSkuModel sku : (ArrayList<DPGoodsSkuModel>) item.getValue()) {
				sizes.append(sizes.length() > 0 ? "," : "").append(sku.getSkuSize());
			}
		}
		holder.sizeTv.setText(sizes);
		if (newItemPosition != null && newItemPosition == position) {
			newItemPosition = null;
			holder.colorEt.requestFocus();
		}
		return convertView;
	}

	static class ViewHolder {
		int position;
		EditText colorEt;
		TextView sizeTv;
	}
}
