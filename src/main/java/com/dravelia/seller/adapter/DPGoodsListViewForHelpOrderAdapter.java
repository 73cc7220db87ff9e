/*
 * Lists goods for the valet-order selection screen: setDataList takes a shallow copy of the goods,
 * and getView binds each row's image, description, hidden id and a 货号 line whose matching part is
 * drawn red once performFiltering has stored search text. getGoodsDetailByGoodsId asks the server
 * for the current state of one goods id. A listed goods opens the add-to-cart screen from the
 * hosting DPHelpOrderSelectGoodsActivity; any other status goes to clearDeleteOrSaleOutData, which
 * on confirmation deletes the goods from the local per-login table and from the list. The fields
 * goodsItem, newGoodsModel, isFirst and isDel are shared between these steps and are updated from
 * callbacks.
 */
package com.dravelia.seller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.workbench.DPHelpOrderSelectGoodsActivity;
import com.dravelia.seller.activity.workbench.DPValetOrderAddCartActivity;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPNewGoodsDetailModel;
import com.dravelia.seller.dataresponse.DPGoodsResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPOrderHelpAddGoodsPopupWindow;

import java.util.ArrayList;

/**
 * 代客下单选择商品列表的适配器
 * 
 */
public class DPGoodsListViewForHelpOrderAdapter extends BaseAdapter {

	/**
	 * Rows shown by the list. It stays null until setDataList gets a non-null list, and until then
	 * getCount reports 0.
	 */
	private ArrayList<DPNewGoodsDetailModel> goodsDataList;
	/**
	 * Placeholder decoded once in the constructor. It is shown while an image loads, when loading
	 * fails, and when a goods has no image URL.
	 */
	private Bitmap defaultGoodsBitmap = null;
	private Context context;
	private boolean isDeposit = false;
	/**当前显示的商品model*/
	private DPNewGoodsDetailModel goodsItem;
	/**判断是否是第一次添加*/
	private boolean isFirst = false;
	private DPOrderHelpAddGoodsPopupWindow popupWindow = null;
	/**当前的商品的ID*/
	private String goodId;
	/**记录当前商品为新的商品model对象*/
	private DPGoodsModel newGoodsModel;
	/**用来判断当前已经下架的商品的状态*/
	private boolean isDel = false;
	private int goodsModelTomanagePositionInList;
	/**
	 * Local database handle, used by clearDeleteOrSaleOutData to delete a goods once the user
	 * confirms it is off the shelf.
	 */
	private FinalDb finalDb;
	private boolean isFromSearch;
	// 型号，尺寸（选中文字高亮）
	private String selectedText;
	private ColorStateList goodsPriceTypeWholeSaleColor;
	private ColorStateList goodsPriceTypeRetailColor;

	

	/**
	 * The context must be a DPHelpOrderSelectGoodsActivity, because getGoodsDetailByGoodsId casts
	 * it to start the add-to-cart screen for a result.
	 */
	public DPGoodsListViewForHelpOrderAdapter(Context context) {
		finalDb = DPDatabase.getInstance(context);
		this.context = context;
		defaultGoodsBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.goods_images_bg);
		goodsPriceTypeWholeSaleColor = context.getResources().getColorStateList(R.color.goods_price_type_wholesale_color);
		goodsPriceTypeRetailColor = context.getResources().getColorStateList(R.color.client_color_gray);
	}
	
	
	
	
	public boolean isFirst() {
		return isFirst;
	}

	/**
	 * getGoodsDetailByGoodsId also sets isFirst to true when it opens the add-to-cart screen; this
	 * setter can reset it.
	 */
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}



	public boolean isFromSearch() {
		return isFromSearch;
	}

	public void setFromSearch(boolean isFromSearch) {
		this.isFromSearch = isFromSearch;
	}

	public boolean isDeposit() {
		return isDeposit;
	}

	public void setDeposit(boolean isDeposit) {
		this.isDeposit = isDeposit;
	}

	/**
	 * A null list is ignored and the previous rows stay. Otherwise the list is shallow-copied:
	 * later changes to the caller's list do not reach the adapter, but the goods objects
	 * themselves are shared.
	 */
	public void setDataList(ArrayList<DPNewGoodsDetailModel> dataList) {
		if (dataList!=null) {
			this.goodsDataList = (ArrayList<DPNewGoodsDetailModel>) dataList.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return goodsDataList==null? 0 :goodsDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsDataList==null?0:goodsDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Rows are recycled. Child views are looked up once per inflated row and cached in its tag
		// for reuse.
		AutoHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_auto_list, parent,false);
			holder = new AutoHolder();
			holder.addButton = (ImageView) convertView.findViewById(R.id.auto_add);
			holder.content = (TextView) convertView.findViewById(R.id.auto_content);
			holder.goodId = (TextView) convertView.findViewById(R.id.hint_id);
			holder.relativall = (RelativeLayout) convertView.findViewById(R.id.relativall);
			holder.linearall = (LinearLayout) convertView.findViewById(R.id.good_parent_ll);
			holder.goodNo = (TextView) convertView.findViewById(R.id.goods_listview_goodsno_tv);
			holder.image = (ImageView) convertView.findViewById(R.id.goods_listview_headimage_frame);
			convertView.setTag(holder);
		} else {
			holder = (AutoHolder) convertView.getTag();
		}
		// This is a field, not a local, so goodsItem always holds the most recently bound row.
		goodsItem = goodsDataList.get(position);
		holder.goodId.setText(goodsItem.getGoodId());
		
		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A null URL shows the placeholder directly. Otherwise FinalBitmap loads the image, with
		// the placeholder used both while loading and on failure.
		if (goodsItem.getImageUrl() != null) {
			FinalBitmap.create(context).display(holder.image, goodsItem.getImageUrl(), defaultGoodsBitmap, defaultGoodsBitmap);
		} else {
			holder.image.setImageBitmap(defaultGoodsBitmap);
		}
		
		if (selectedText != null && !"".equals(selectedText)) {
			String strNo = "货号："+goodsItem.getGoodNo();
			// Example: selectedText "12" and goods number "A123" give strNo "货号：A123", i = 4 and n
			// = 6, so characters 4 and 5 turn red.
			int i = strNo.indexOf(selectedText);
			int n = i + selectedText.length();

			SpannableStringBuilder style = new SpannableStringBuilder(strNo);
			/** 设置高亮 **/
			try {
				// If the text is not in strNo, i is -1 and setSpan throws
				// IndexOutOfBoundsException. The exception is caught and logged, and the row still
				// shows the number without a highlight.
				style.setSpan(new ForegroundColorSpan(Color.RED), i, n, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置指定位置文字颜色
			} catch (IndexOutOfBoundsException e) {
				DPLog.d("代客下单列表", "数组越界了"+e.toString());
			}
			
			holder.goodNo.setText(style);
			
			holder.content.setText(goodsItem.getGoodDesc());
			holder.goodId.setText(goodsItem.getGoodId());
		} else {
			// With no search text, the number is shown plain.
			holder.goodNo.setText("货号："+goodsItem.getGoodNo());
			holder.content.setText(goodsItem.getGoodDesc());
			holder.goodId.setText(goodsItem.getGoodId());
		}
		
		holder.goodId.getText().toString();
		return convertView;
	}
	
	/**
	 * 根据goodsId获取一个商品详细信息
	 * @param goodsId
	 * @return
	 */
	protected boolean getGoodsDetailByGoodsId(final String goodsId,String token,String timeStamp,final int position){
		// Each name=value pair goes into the request parameters and into arrayMD5, and
		// DPHttpUtils.getResponseContent receives both.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "getGoodsById");
		arrayMD5.add("cmd=getGoodsById");
		ajaxParams.put("goodId", goodsId);
		arrayMD5.add("goodId=" + goodsId);
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		
		// The request is asynchronous, so these callbacks run after this method has returned.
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
				// On failure the loading dialog is closed and a toast says the goods could not be
				// fetched.
				DPUIUtils.getInstance().cancelNetLoadDialog();
				DPUIUtils.getInstance().showToast(context, "获取商品信息失败");
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				DPLog.d("EDITGOODS", t);
				DPGoodsResponse goodResponse = new DPGoodsResponse(t);
				// differentResponse decides whether the response is handled further; when it
				// returns false, nothing more happens.
				if (goodResponse!=null && DPBaseResponse.differentResponse(goodResponse, context)) {
					newGoodsModel = goodResponse.getGood();
					// A missing goods, or one with status 已上架, sets isFirst and opens
					// DPValetOrderAddCartActivity for this id with request code 20036. Any other
					// status shows the clear dialog.
					if (newGoodsModel == null || "已上架".equals(newGoodsModel.getStatus())) {
						isFirst = true;
						Intent intent = new Intent(context,DPValetOrderAddCartActivity.class);
						intent.putExtra("goodId", goodsId);
						((DPHelpOrderSelectGoodsActivity)context).startActivityForResult(intent, 20036);
					} else {
						
						clearDeleteOrSaleOutData(goodsId, position);
					}
				}
			}

			@Override
			public AjaxCallBack<String> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
		// The value returned is isDel as it stands when the request is issued. The dialog that
		// changes isDel is shown only later, from onSuccess.
		return isDel;
	}


	/**
	 * 清除数据库中的被删除或下架的数据
	 * @param goodsId 当前商品的id
	 * @param position 当前商品对应的lisview的item位置
	 */
	private void clearDeleteOrSaleOutData(final String goodsId,final int position) {
		// Only the positive button changes data. The negative button dismisses the dialog and sets
		// isDel to false.
		DPUIUtils.getInstance().showSwitchUserDialog(context, "当前商品已经下架，点击清除", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					isDel = false;
					break;
				case DialogInterface.BUTTON_POSITIVE:
					//这里清除数据库的信息
					finalDb.deleteTableByWhere(DPNewGoodsDetailModel.class, "goods"+DPSharedPreferences.getInstance(context).getStringDefaultValue("login_name"), "goodId = '"+String.valueOf(goodsId).replace("'", "''") +"'");
					// Removes the row at the position captured when the detail request was made,
					// then refreshes the list.
					goodsDataList.remove(position);
					notifyDataSetChanged();
					dialog.dismiss();
					isDel = true;
					break;

				default:
					break;
				}
				
			}
		});
	}

	/**
	 * Both branches store constraint unchanged, so any value, including null, becomes the
	 * highlight text; null or empty makes getView show plain numbers. Nothing here calls
	 * notifyDataSetChanged, so the new text takes effect on the next getView pass.
	 */
	public void performFiltering(String constraint) {
		if (constraint == null && "".equals(constraint)) {
			selectedText = constraint;
		} else {
			selectedText = constraint;
		}
	}

	/**
	 * Cache of row child views, kept in each recycled view's tag.
	 */
	private class AutoHolder {
		ImageView addButton;
		ImageView image;
		TextView content;
		TextView goodId;
		RelativeLayout relativall;
		LinearLayout linearall;
		TextView goodNo;
	}

}
