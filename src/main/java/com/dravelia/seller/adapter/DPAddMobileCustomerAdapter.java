/*
 * Shows phone contacts as a letter-indexed list in which a seller can add registered contacts as
 * customers or text an invitation to unregistered ones. The constructor copies the given models,
 * gives each a sort letter from the pinyin of its name, sorts them, and passes one name pair per
 * model to the base letter adapter. Rows are built from customerModelList at the position they are
 * handed. The button's state comes from the model's relationship and registration flag. A click
 * either opens an SMS composer or sends a "sendBuyerApply" request; a successful request marks the
 * matching contact "waitBuyer" and refreshes the list.
 */
package com.dravelia.seller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.message.DPAddMobileCustomerActivity;
import com.dravelia.seller.datamodel.DPNewCustomerModel;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.bitmap.FinalBitmap;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPCommonMethod;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.activity.custom.DPHanziChangePinyinUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPRoundedImageView;
import com.dravelia.seller.views.wechatindex.DPLetterBaseListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 手机通讯录好友的adapter
 */
public class DPAddMobileCustomerAdapter extends DPLetterBaseListAdapter<NameValuePair> {
	private static final String LETTER_KEY = "letter";
	/**
	 * The list as passed in; rows are drawn from customerModelList, not from this one.
	 */
	private ArrayList<DPNewCustomerModel> customerModels;
	private Context mContext;
	/**
	 * New model objects built by hanZiChangeToPinYin, so changes such as the relationship set
	 * after an add request do not reach the caller's objects.
	 */
	private ArrayList<DPNewCustomerModel> customerModelList;// 按字母排序之后最终传递过来的数据集
	private DPPinyinComparator pinyinComparator = new DPPinyinComparator();// 自定义类用户进行拼音比较
	private boolean isLoading = false;
	/**
	 * Created on the thread that builds the adapter; the delayed runnables that re-enable row
	 * buttons run there.
	 */
	private Handler handler = new Handler();
	private Map<String,String> contactMap;// 手机通讯录
	public DPAddMobileCustomerAdapter(Context context,
			ArrayList<DPNewCustomerModel> customerModels,Map<String,String> contactMap) {
		super();
		this.customerModels = customerModels;
		this.mContext = context;
		this.contactMap = contactMap;
		// 汉字转化为拼音的类
		customerModelList = hanZiChangeToPinYin(customerModels);

		// 根据字母去排序
		Collections.sort(customerModelList, pinyinComparator);
		// This must run after the sort, because each pair's key is the model's index in the sorted
		// list.
		showData(customerModelList);
	}
	public void setDataList(ArrayList<DPNewCustomerModel> customerModels){
		this.customerModels = customerModels;
		
	}

	/**
	 * Wraps each sorted model as a pair whose name is its index and whose value is its display
	 * name, which getItemString hands back. Index names such as "0" or "12" can never equal
	 * LETTER_KEY, so isLetter never takes a contact for a header.
	 */
	private void showData(ArrayList<DPNewCustomerModel> customerModelList2) {
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		for (int i = 0; i < customerModelList2.size(); i++) {
			BasicNameValuePair pair = new BasicNameValuePair(String.valueOf(i),
					customerModelList2.get(i).getName());

			dataList.add(pair);
		}

		setContainerList(dataList);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public String getItemString(NameValuePair t) {
		return t.getValue();
	}

	@Override
	public NameValuePair create(char letter) {
		return new BasicNameValuePair(LETTER_KEY, String.valueOf(letter));
	}

	@Override
	public boolean isLetter(NameValuePair t) {
		return t.getName().equals(LETTER_KEY);
	}

	@Override
	public View getLetterView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new TextView(mContext);
			((TextView) convertView).setGravity(Gravity.CENTER_VERTICAL);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.client_shop_set_back));
			((TextView) convertView).setPadding(10, 15, 0, 15);
		}
		((TextView) convertView).setText(list.get(position).getValue());
		return convertView;
	}

	@Override
	public View getContainerView(final int position, View convertView, ViewGroup parent) {
		final ContainerViewHolder containerViewHolder;
		if (convertView == null) {
			containerViewHolder = new ContainerViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_message_add_mobile, null);
			// 头像
			containerViewHolder.addMobileIconIv = (DPRoundedImageView) convertView
					.findViewById(R.id.item_for_message_add_mobile_iv);
			containerViewHolder.addMobileIconIv.setTag(position);
			// 昵称
			containerViewHolder.addMobileNameTv = (TextView) convertView
					.findViewById(R.id.item_for_message_add_mobile_name_tv);
			containerViewHolder.addMobileNameTv.setTag(position);
			// 手机号码
			containerViewHolder.addMobileNumTv = (TextView) convertView
					.findViewById(R.id.item_for_message_add_mobile_num_tv);
			containerViewHolder.addMobileNumTv.setTag(position);
			// 点击按钮
			containerViewHolder.addMobileClickTv = (TextView) convertView
					.findViewById(R.id.item_for_message_add_mobile_click_tv);
			containerViewHolder.addMobileClickTv.setTag(position);
			convertView.setTag(containerViewHolder);
		} else{
			containerViewHolder= (ContainerViewHolder) convertView.getTag();
		}
		try {
			// Reads the model at the position handed in, so customerModelList and the base list
			// must stay in the same sorted order.
			final DPNewCustomerModel addMobileCustomerModel = customerModelList.get(position);// 获取到每一个item数据模型
			// 昵称
			if (addMobileCustomerModel.getName() != null && !addMobileCustomerModel.getName().startsWith("dp_")) {// 如果昵称不为空，且不以
																													// 'dp_'开头
				containerViewHolder.addMobileNameTv.setText(addMobileCustomerModel.getName());
			} else if (addMobileCustomerModel.getName() != null) {
				// A "dp_" prefix is dropped for display, for example "dp_Lily" becomes "Lily"; a
				// null name leaves the recycled view's previous text.
				containerViewHolder.addMobileNameTv.setText(addMobileCustomerModel.getName().substring(3));
			}
			// 图像

			if (addMobileCustomerModel.getIcon() != null && !"".equals(addMobileCustomerModel.getIcon())) {
				FinalBitmap.create(mContext).configLoadingImage(R.drawable.seller_img_user_defualt_icon).configLoadfailImage(R.drawable.seller_img_user_defualt_icon).display(containerViewHolder.addMobileIconIv, addMobileCustomerModel.getIcon());
			} else {
				containerViewHolder.addMobileIconIv.setImageResource(R.drawable.seller_img_user_defualt_icon);
			}

			// 手机号码
			containerViewHolder.addMobileNumTv.setText(addMobileCustomerModel.getMobile());

			// Checked in this order: "none", then "added", then the two waiting states, and the
			// registration flag only when none of those match. So an unregistered contact whose
			// relationship is "added" still shows as added.
			if ("none".equals(addMobileCustomerModel.getRelationship())) {// 陌生人
				containerViewHolder.addMobileClickTv.setText("添加");
				containerViewHolder.addMobileClickTv.setPadding(
						DPCommonMethod.dip2px(mContext, 8), 0, DPCommonMethod.dip2px(mContext, 5), 0);
				containerViewHolder.addMobileClickTv.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.item_for_message_add_mobile_left_icon, 0, 0, 0);
				containerViewHolder.addMobileClickTv.setTextColor(mContext.getResources().getColor(
						R.color.order_color_white));
				containerViewHolder.addMobileClickTv.setBackgroundResource(R.drawable.message_new_customer_accept_icon);
				containerViewHolder.addMobileClickTv.setEnabled(true);

				// After the 2-second delay, the button is re-enabled only if the relationship is
				// still "none". A successful add changes it to "waitBuyer", and the button then
				// stays disabled.
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						if ("none".equals(addMobileCustomerModel.getRelationship())) {
							containerViewHolder.addMobileClickTv.setEnabled(true);
						}
					}
				};

				// Sets a click listener on each rebind, replacing any listener that the recycled
				// view carried from another row.
				addMobileCustomer(addMobileCustomerModel, containerViewHolder, position, runnable);
			} else if ("added".equals(addMobileCustomerModel.getRelationship())) {// 已添加
				containerViewHolder.addMobileClickTv.setText("已添加");
				containerViewHolder.addMobileClickTv.setTextColor(mContext.getResources().getColor(
						R.color.message_new_customer_added_color));
				containerViewHolder.addMobileClickTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				containerViewHolder.addMobileClickTv.setBackgroundColor(Color.TRANSPARENT);
				// The disabled button keeps the listener from its earlier binding, but a disabled
				// view does not receive clicks.
				containerViewHolder.addMobileClickTv.setEnabled(false);
			} else if ("waitBuyer".equals(addMobileCustomerModel.getRelationship())|| "waitSeller".equals(addMobileCustomerModel.getRelationship())) {
				containerViewHolder.addMobileClickTv.setText("等待验证");
				containerViewHolder.addMobileClickTv.setTextColor(mContext.getResources().getColor(
						R.color.message_new_customer_added_color));
				containerViewHolder.addMobileClickTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				containerViewHolder.addMobileClickTv.setBackgroundColor(Color.TRANSPARENT);
				containerViewHolder.addMobileClickTv.setEnabled(false);
			} else if (!addMobileCustomerModel.isReg()) {// 不是注册用户
				containerViewHolder.addMobileClickTv.setText("邀请");
				containerViewHolder.addMobileClickTv.setTextColor(mContext.getResources().getColor(R.color.message_new_customer_add_left_color));
				containerViewHolder.addMobileClickTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				containerViewHolder.addMobileClickTv.setBackgroundResource(R.drawable.message_new_customer_add_icon);
				// Replaces the name set above with the unmodified name, so a "dp_" prefix is shown
				// for uninvited contacts.
				containerViewHolder.addMobileNameTv.setText(addMobileCustomerModel.getName());
				containerViewHolder.addMobileClickTv.setEnabled(true);
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						containerViewHolder.addMobileClickTv.setEnabled(true);
					}
				};
				// The invite button is re-enabled unconditionally after 2 seconds, because sending
				// an invitation does not change the model.
				inviteMobileCustomer(addMobileCustomerModel, containerViewHolder, position, runnable);
			}else{
				//已注册用户：清除按钮的内边距和图标
				containerViewHolder.addMobileClickTv.setPadding(DPCommonMethod.dip2px(mContext, 0), 0, 0, 0);
				containerViewHolder.addMobileClickTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				containerViewHolder.addMobileClickTv.setText("");
				containerViewHolder.addMobileClickTv.setEnabled(false);
				// A registered contact with no listed relationship gets a blank, disabled button
				// with no listener, so a recycled view cannot keep a handler from an earlier row.
				containerViewHolder.addMobileClickTv.setOnClickListener(null);
			}

		} catch (IndexOutOfBoundsException e) {
			// Any bad index or missing field is only logged; the view is returned with whatever it
			// held from the lines that ran before.
			DPLog.d("LetterList", e.toString() + "");
		} catch (NullPointerException e) {
			DPLog.d("LetterList", e.toString() + "");
		}
		return convertView;
	}

	/**
	 *   邀请手机通讯录里未注册的用户
	 */
	private void inviteMobileCustomer(final DPNewCustomerModel addMobileModel, final ContainerViewHolder containerViewHolder, final int position, final Runnable runnable) {
		containerViewHolder.addMobileClickTv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Disabling the button at once and re-enabling it 2000 ms later keeps a quick
				// double tap from opening the composer twice.
				containerViewHolder.addMobileClickTv.setEnabled(false);
				handler.postDelayed(runnable, 2 * 1000);
				Intent intent = new Intent();
				// ACTION_SENDTO with an "smsto:" URI and an "sms_body" extra opens an SMS app with
				// the recipient and text filled in. A null mobile gives "smsto:" with no
				// recipient.
				intent.setAction(Intent.ACTION_SENDTO);
				// The shop name is read from shared preferences on every click, so a changed name
				// is picked up without rebuilding the adapter.
				String body = "【"+DPSharedPreferences.getInstance(mContext).getStringDefaultValue("shop_name")+"】老板诚意邀请您下载“货源通”手机应用，让拿货变得更简单。下载链接:http://a.app.qq.com/o/simple.jsp?pkgname=com.dravelia.pifa【示例商城】";
				intent.setData(Uri.parse("smsto:"+(addMobileModel.getMobile() == null ? "" : addMobileModel.getMobile())));
				intent.putExtra("sms_body", body);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * 添加手机通讯录好友里已注册并且未添加的用户
	 */
	private void addMobileCustomer(final DPNewCustomerModel addMobileModel, final ContainerViewHolder containerViewHolder,
			final int position, final Runnable runnable) {
		containerViewHolder.addMobileClickTv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// add客户
				containerViewHolder.addMobileClickTv.setEnabled(false);
				// The runnable passed in decides whether the button comes back. For the add case,
				// it checks that the relationship is still "none".
				handler.postDelayed(runnable, 2 * 1000);
				// The timestamp is the click time formatted by DPResourceUtil, and the token is
				// the one stored in shared preferences.
				addMobileCustomerMethod(
						DPSharedPreferences.getInstance(mContext).getStringDefaultValue(
								"token"),
						DPResourceUtil.getDateFormatString(new Date()), addMobileModel.getUserId(), addMobileModel.getName(), containerViewHolder,
						addMobileModel, position);
			}
		});
	}

	/**
	 * 卖家主动添加买家的接口
	 * 
	 * @param token
	 *            令牌
	 * @param timeStamp
	 *            时间戳
	 * @param userId
	 *            用户id
	 * @param userName
	 *            用户名
	 */
	private void addMobileCustomerMethod(final String token, final String timeStamp, final String userId, final String userName,
			final ContainerViewHolder containerViewHolder, final DPNewCustomerModel newCustomerModel, final int position) {
		// Set here and cleared in both onFailure and onSuccess.
		isLoading = true;
		// Every parameter is both put into ajaxParams and added here as a "key=value" string in
		// the same order, and both go to DPHttpUtils together.
		ArrayList<String> arrayMD5 = new ArrayList<String>();
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("cmd", "sendBuyerApply");
		arrayMD5.add("cmd=sendBuyerApply");

		ajaxParams.put("token", token);
		arrayMD5.add("token=" + token);

		ajaxParams.put("timeStamp", timeStamp);
		arrayMD5.add("timeStamp=" + timeStamp);

		ajaxParams.put("userId", userId);
		arrayMD5.add("userId=" + userId);
		
		ajaxParams.put("userName", userName);
		arrayMD5.add("userName=" + userName);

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
				isLoading = false;
				// The Context must be a DPAddMobileCustomerActivity, because both callbacks cast
				// it to that type. The loading progress is cancelled through a static method on
				// that activity.
				DPAddMobileCustomerActivity.cancelLoadingProgress();
				DPUIUtils.getInstance().showToast((DPAddMobileCustomerActivity) mContext, R.string.http_error_service_client);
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
				isLoading = false;
				super.onSuccess(t);
				DPLog.d("卖家主动添加买家好友的接口", t);
				DPAddMobileCustomerActivity.cancelLoadingProgress();
				DPJsonOrXmlBaseResponse addMobileCustomerResponse = new DPJsonOrXmlBaseResponse(t);
				if (addMobileCustomerResponse == null) {
					return;
				}
				// 请求返回的code不同时返回的执行的不同的代码
				if (DPBaseResponse.differentResponse(addMobileCustomerResponse, (DPAddMobileCustomerActivity) mContext)) {
					
					// The clicked row is restyled at once. The model update below makes later
					// rebinds take the "waitBuyer" branch, which shows the same state.
					containerViewHolder.addMobileClickTv.setText("等待验证");
					containerViewHolder.addMobileClickTv.setTextColor(mContext.getResources().getColor(R.color.message_new_customer_added_color));
					containerViewHolder.addMobileClickTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					containerViewHolder.addMobileClickTv.setBackgroundColor(Color.TRANSPARENT);
					containerViewHolder.addMobileClickTv.setEnabled(false);
					// Matches by mobile number and stops at the first match, so only one model
					// changes even if several contacts share a number. A contact with a null
					// mobile never matches.
					for (int i = 0; i < customerModelList.size(); i++) {
						if (customerModelList.get(i).getMobile() != null && customerModelList.get(i).getMobile().equals(newCustomerModel.getMobile())) {
							customerModelList.get(i).setRelationship("waitBuyer");
							notifyDataSetChanged();
							break;
						}
					}
				}
			}
		});
	}

	/**
	 * 汉字转化为拼音的类
	 */
	@SuppressLint("DefaultLocale")
	private ArrayList<DPNewCustomerModel> hanZiChangeToPinYin(ArrayList<DPNewCustomerModel> newCustomerModels) {
		ArrayList<DPNewCustomerModel> newCustomerModelList = new ArrayList<DPNewCustomerModel>();
		if (newCustomerModels != null) {
			for (int i = 0; i < newCustomerModels.size(); i++) {
				DPNewCustomerModel newCustomerModel = new DPNewCustomerModel();
				// 手机号
				newCustomerModel.setMobile(newCustomerModels.get(i).getMobile());
				
				newCustomerModel.setReg(newCustomerModels.get(i).isReg());
				// 用户id
				newCustomerModel.setUserId(newCustomerModels.get(i).getUserId());
				//微信openId
				newCustomerModel.setOpenId(newCustomerModels.get(i).getOpenId());
				// 昵称
				if (!TextUtils.isEmpty(newCustomerModels.get(i).getName())) {
					newCustomerModel.setName(newCustomerModels.get(i).getName());
				} else {
					newCustomerModel.setName(newCustomerModels.get(i).getMobile());
				}
				// 头像
				newCustomerModel.setIcon(newCustomerModels.get(i).getIcon());
				
				// 判断卖家与买家的后续关系
				newCustomerModel.setRelationship(newCustomerModels.get(i).getRelationship());
				
				newCustomerModel.setPending(newCustomerModels.get(i).isPending());
				// 是否已经被添加
				newCustomerModel.setAdded(newCustomerModels.get(i).isAdded());
				// 是否已经被邀请
				newCustomerModel.setInvited(newCustomerModels.get(i).isInvited());
				// 是否已经接受邀请
				newCustomerModel.setAccepted(newCustomerModels.get(i).isAccepted());
				String sortString;
					// The sort letter comes from the pinyin of the source name, not from the
					// mobile number used as a fallback name.
					String pinyin = DPHanziChangePinyinUtils.getPinyin(newCustomerModels.get(i).getName());
					// An empty pinyin gives an empty sortString, which matches neither pattern and
					// so becomes "#".
					if (pinyin.length() == 0) {
						sortString = pinyin.substring(0, 0).toUpperCase();
					} else {
						sortString = pinyin.substring(0, 1).toUpperCase();
					}
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						newCustomerModel.setSortLetters(sortString.toUpperCase());
					} else if (sortString.matches("[0-9]")) {
						newCustomerModel.setSortLetters("#");
					} else {
						newCustomerModel.setSortLetters("#");
					}
				newCustomerModelList.add(newCustomerModel);
			}
			return newCustomerModelList;
		} else {
			return newCustomerModelList;
		}
	}

	/**
	 * Created once per inflated row and stored as the row's tag, so recycled views skip the
	 * findViewById lookups.
	 */
	class ContainerViewHolder {// 头像
		DPRoundedImageView addMobileIconIv;
		//昵称
		TextView addMobileNameTv;
		// 手机
		TextView addMobileNumTv;
		// 点击
		TextView addMobileClickTv;

	}
}
