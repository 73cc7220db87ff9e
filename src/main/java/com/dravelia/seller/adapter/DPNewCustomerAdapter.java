/*
 * Binds a list of new-customer entries to rows that show an avatar, a display name and an action
 * label whose look depends on whether the entry is still pending. Pending rows get a click
 * listener that checks the network, then posts an "addBuyer" request carrying the login token, the
 * current timestamp and the entry's userId through DPHttpUtils. On a successful response the entry
 * is marked not pending, its row is restyled as added if the view still shows that entry, and a
 * copy is saved through FinalDb. The isLoading flag is shared across all rows, so only one accept
 * request runs at a time. The Context is cast to DPParentActivity and DPNewCustomerActivity, so it
 * must be that activity.
 */
package com.dravelia.seller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPNewCustomerActivity;
import com.dravelia.seller.datamodel.DPNewCustomerModel;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPRoundedImageView;

import java.util.ArrayList;
import java.util.Date;

public class DPNewCustomerAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DPNewCustomerModel> newCustomerModels;
	/**
	 * Database handle from DPDatabase, used only when an accept succeeds, to store the accepted
	 * customer.
	 */
	public FinalDb finalDb;
	/**
	 * Holds the copy built for the last successful accept; it is replaced on each success.
	 */
	private DPNewCustomerModel addedCustomerModel;
	/**
	 * True from sending an accept request until onSuccess or onFailure runs; while true, clicks on
	 * any row send nothing.
	 */
	private boolean isLoading = false;

	/**
	 * Stores the given list reference, so the list must not be null: getCount and getView call it
	 * directly.
	 */
	public DPNewCustomerAdapter(Context context,
			ArrayList<DPNewCustomerModel> clientAccounts) {
		finalDb = DPDatabase.getInstance(context);
		this.mContext = context;
		this.newCustomerModels = clientAccounts;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setClientAccountModelList(
			ArrayList<DPNewCustomerModel> newCutomerAccounts) {
		newCustomerModels = newCutomerAccounts;
	}

	@Override
	public int getCount() {
		return newCustomerModels.size() > 0 ? newCustomerModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return newCustomerModels.get(position) != null ? newCustomerModels
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Reuses the recycled row and its cached ViewHolder when one is passed in, so every field
		// below must be set again on each bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_for_message_new_customer, null);
			viewHolder.newCustomerIv = (DPRoundedImageView) convertView
					.findViewById(R.id.item_for_message_new_customer_iv);
			viewHolder.newCustomerNameTv = (TextView) convertView
					.findViewById(R.id.item_for_message_new_customer_name_tv);
			viewHolder.newCustomerTv = (TextView) convertView
					.findViewById(R.id.item_for_message_new_customer_tv);
			viewHolder.newCustomerClickTv = (TextView) convertView
					.findViewById(R.id.item_for_message_new_customer_click_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DPNewCustomerModel newCustomerModel = newCustomerModels.get(position);
		// The bound model is stored on the button so the async success callback can check that
		// this row still shows the same entry.
		viewHolder.newCustomerClickTv.setTag(newCustomerModel);
		// 名称以"dp_"开头时去掉该前缀再显示
		if (!newCustomerModel.getName().startsWith("dp_")) {
			viewHolder.newCustomerNameTv.setText(newCustomerModel.getName());
		} else {
			// substring(3) drops exactly the three characters of "dp_", e.g. "dp_alice" shows as
			// "alice"; a null name would throw here.
			viewHolder.newCustomerNameTv.setText(newCustomerModel.getName()
					.substring(3));
		}

		// 处理头像
		if (newCustomerModel.getIcon() != null
				&& !"".equals(newCustomerModel.getIcon())) {
			// The default avatar is used both while loading and when the download fails.
			FinalBitmap.create(mContext)
					.configLoadingImage(R.drawable.seller_img_user_defualt_icon)
					.configLoadfailImage(
							R.drawable.seller_img_user_defualt_icon)
					.display(viewHolder.newCustomerIv,
							newCustomerModel.getIcon());
		} else {
			// A null or empty icon sets the default avatar directly, which also clears an image
			// left by a recycled row.
			viewHolder.newCustomerIv.setImageResource(
					R.drawable.seller_img_user_defualt_icon);
		}
		// 对pending状态进行判断
		if (newCustomerModel.isPending() == true) {
			// Pending styling is reapplied in full because a recycled view may still carry the
			// added-state text, colour, background and disabled state.
			viewHolder.newCustomerClickTv.setText("接受");
			viewHolder
					.newCustomerClickTv
					.setBackgroundResource(R.drawable.message_new_customer_accept_icon);
			viewHolder.newCustomerClickTv
					.setTextColor(mContext.getResources().getColor(
							R.color.order_color_white));
			viewHolder.newCustomerClickTv.setEnabled(true);
			viewHolder.newCustomerTv.setText("对方请求添加你为好友");
			// A new listener is attached on every bind of a pending row, capturing this row's
			// model and holder and replacing whatever listener the recycled view had.
			acceptNewCustomer(newCustomerModel, viewHolder);
		} else {
			// 将按钮和背景颜色设置为:"已添加"
			viewHolder.newCustomerClickTv.setText("已添加");
			viewHolder.newCustomerClickTv.setTextColor(mContext.getResources()
					.getColor(R.color.message_new_customer_added_color));
			viewHolder.newCustomerClickTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			viewHolder.newCustomerClickTv.setBackgroundColor(Color.TRANSPARENT);
			// Disabling the button stops clicks on added rows even when the recycled view still
			// holds an earlier accept listener.
			viewHolder.newCustomerClickTv.setEnabled(false);
			viewHolder.newCustomerTv.setText("我是" + newCustomerModel.getName());
		}
		
		return convertView;
	}

	/**
	 * 点击接受更新这个新好友的状态信息,使其变成"已添加"的状态
	 * 
	 * @param newCustomerModel
	 *            实体
	 * @param viewHolder
	 *            ViewHolder存有按钮控件
	 */
	private void acceptNewCustomer(final DPNewCustomerModel newCustomerModel,
			final ViewHolder viewHolder) {
		viewHolder.newCustomerClickTv
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a network connection only a toast is shown and no request is
						// made.
						if (DPHttpUtils.isNet(mContext)) {
							((DPParentActivity) mContext)
									.showLoadingProgress(mContext,
											R.string.dp_loading_tips);
							// While an earlier accept is still in flight, this click sends no
							// request.
							if (!isLoading) {
								// The token is read from shared preferences under "token", and the
								// timestamp is the current date formatted by DPResourceUtil.
								acceptNewCustomerMethod(
										DPSharedPreferences.getInstance(mContext)
												.getStringDefaultValue(
														"token"), DPResourceUtil
												.getDateFormatString(new Date()), newCustomerModel
												.getUserId(), viewHolder,
										newCustomerModel.getName(),
										newCustomerModel);
							}
						} else {
							DPUIUtils.getInstance().showToast(mContext,
									R.string.http_no_use_net);
						}

					}
				});

	}

	/**
	 * 
	 * @param token
	 *            登录验证码
	 * @param timeStamp
	 *            时间戳
	 * @param userId
	 *            新客户的用户ID
	 * @param viewHolder
	 *            ViewHolder
	 * @param userName
	 *            客户用户名
	 */
	protected void acceptNewCustomerMethod(String token, String timeStamp,
			String userId, final ViewHolder viewHolder,
			final String userName, final DPNewCustomerModel newCustomerModel) {
		// Set before the request is built; it is cleared in both onFailure and onSuccess.
		isLoading = true;
		// Each parameter is added both to ajaxParams and as a "name=value" string to arrayMD5, and
		// both go to getResponseContent, so any new parameter must be added to both in the same
		// way.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cmd", "addBuyer");
		arrayMD5.add("cmd=addBuyer");
		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);
		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);
		ajaxParams.put("userId", userId);
		arrayMD5.add("userId=" + userId);
		DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public int getRate() {
						return super.getRate();
					}

					@Override
					public boolean isProgress() {
						return super.isProgress();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Clears the flag so the user can tap accept again after a failure, then
						// closes the progress dialog and shows a service error toast.
						isLoading = false;
						DPNewCustomerActivity.cancelLoadingProgress();
						DPUIUtils.getInstance().showToast(
								(DPNewCustomerActivity) mContext,
								R.string.http_error_service_client);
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
						// Clears the flag first, so a later exception in this callback cannot
						// block further accepts.
						isLoading = false;
						super.onSuccess(t);
						DPLog.d("点击接受调用接口", t);
						DPNewCustomerActivity.cancelLoadingProgress();
						DPJsonOrXmlBaseResponse addMobileCustomerResponse = new DPJsonOrXmlBaseResponse(
								t);
						// The row is changed and the customer saved only when differentResponse
						// accepts the parsed response.
						if (addMobileCustomerResponse != null
								&& DPBaseResponse.differentResponse(
										addMobileCustomerResponse,
										(DPNewCustomerActivity) mContext)) {
							// The holder may have been rebound to another entry while the request
							// ran; the reference check on the tag restyles only a row that still
							// shows this model, and the model update below takes care of the rest
							// on its next bind.
							if (viewHolder.newCustomerClickTv.getTag() == newCustomerModel) {
							viewHolder.newCustomerClickTv.setText("已添加");
							viewHolder.newCustomerClickTv
									.setTextColor(mContext
											.getResources()
											.getColor(
													R.color.message_new_customer_added_color));
							viewHolder.newCustomerClickTv
									.setCompoundDrawablesWithIntrinsicBounds(0,
											0, 0, 0);
							viewHolder.newCustomerClickTv.setBackgroundColor(Color.TRANSPARENT);
							// The button is made non-clickable here rather than disabled; the next
							// getView for this entry binds it from the model as disabled.
							viewHolder.newCustomerClickTv.setClickable(false);
							viewHolder.newCustomerClickTv.setFocusable(false);
							viewHolder.newCustomerTv.setText("我是"
									+ userName);
							}
							// Marking the model not pending makes any later bind of this entry
							// show the added state.
							newCustomerModel.setPending(false);
							
							//将新客户存储至数据库
							addedCustomerModel = new DPNewCustomerModel();
							// Only non-null fields are copied, so the saved copy leaves unset any
							// field the source lacks.
							if (newCustomerModel.getName() != null) {
								addedCustomerModel.setName(newCustomerModel.getName());
							}
							if (newCustomerModel.getMobile() != null){
								addedCustomerModel.setMobile(newCustomerModel.getMobile());
							}
							if (newCustomerModel.getUserId() != null) {
								addedCustomerModel.setUserId(newCustomerModel.getUserId());
							}
							if (newCustomerModel.getOpenId() != null) {
								addedCustomerModel.setOpenId(newCustomerModel.getOpenId());
							}
							if (newCustomerModel.getIcon() != null){
								addedCustomerModel.setIcon(newCustomerModel.getIcon());
							}
							if (newCustomerModel.getRelationship() != null) {
								addedCustomerModel.setRelationship(newCustomerModel.getRelationship());
							}
							// The value is false at this point, since the model was just marked
							// not pending.
							addedCustomerModel.setPending(newCustomerModel.isPending());
							// The second argument is built per login, e.g. login name "shop01"
							// gives "addedCustomershop01", which keeps each account's accepted
							// customers apart.
							finalDb.save(addedCustomerModel, "addedCustomer" + DPSharedPreferences.getInstance(mContext).getStringDefaultValue("login_name"));
							
						}
					}
				});

	}

	/**
	 * Caches the four child views of a row so a recycled view skips the findViewById lookups.
	 */
	class ViewHolder {
		DPRoundedImageView newCustomerIv;
		TextView newCustomerNameTv;
		TextView newCustomerTv;
		TextView newCustomerClickTv;
	}
}
