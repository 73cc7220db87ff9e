/*
 * Turns a parsed server response into a success flag plus feedback for the user. differentResponse
 * returns true only when the status is success. Every other outcome returns false after a reaction
 * is picked by code: most codes show a toast from a string resource or fixed text, while a few
 * show a dialog or act on a specific calling activity. differentFailure reports request failures
 * and shows a toast only for error number zero.
 */
package com.dravelia.seller.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.goods.DPAddGoodsActivity;
import com.dravelia.seller.activity.loadmore.wallet.DPShopWithdrawDepositActivity;
import com.dravelia.seller.activity.loadmore.wallet.DPShopWithdrawDepositVerifyActivity;
import com.dravelia.seller.activity.login.DPGuidelineActivity;
import com.dravelia.seller.activity.workbench.DPHelpOrderSelectGoodsActivity;
import com.dravelia.seller.dataresponse.DPParseBaseResponse;

/**
 * 根据返回的数据结果做出不同得弹窗提示
 * 
 */
public class DPBaseResponse {

	/**
	 * 根据返回参数判断是否成功
	 * 
	 * @param baseResponse
	 *            解析实体
	 * @param context
	 *            上下文环境
	 * @return 是否成功
	 */
	public static boolean differentResponse(DPParseBaseResponse baseResponse, final Context context) {
		Boolean isSuccess = false;
		// Status is checked before code, so a success response never reaches the code branches,
		// whatever its code is.
		if (baseResponse.getStatus().equals("success")) {
			isSuccess = true;
		} else if (baseResponse.getCode() == -11) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_amount));
		} else if (baseResponse.getCode() == -2) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_cmd));
		} else if (baseResponse.getCode() == -5) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_sign));
		} else if (baseResponse.getCode() == -4) {// token过期
			// Skips the dialog when the activity is finishing. The result is false either way, as
			// it is for every non-success code.
			if ((Activity) context == null || ((Activity) context).isFinishing())
				return false;
			try {
				// If showing the dialog throws IllegalArgumentException, it is logged under a tag
				// built from the code, e.g. HTTP_ERROR_TOKEN-4, and false is still returned.
				DPUIUtils.getInstance().showOKDialog(context,
						DPResourceUtil.getString(context, R.string.http_error_token),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									dialog.dismiss();
									Intent intent = new Intent(context, DPGuidelineActivity.class);
									// Only the positive button leads to DPGuidelineActivity.
									// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an
									// existing instance of it in the task and brings that instance
									// to the front.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);
									break;

								default:
									break;
								}
							}
						});
			} catch (IllegalArgumentException e) {
				DPLog.d("HTTP_ERROR_TOKEN" + baseResponse.getCode(), e.toString());
			}
		} else if (baseResponse.getCode() == -99) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_service));
		} else if (baseResponse.getCode() == -1) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_param));
		} else if (baseResponse.getCode() == -8) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_client));
		} else if (baseResponse.getCode() == -9) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_friend));
		} else if (baseResponse.getCode() == -10) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_apply));
			
		} else if (baseResponse.getCode() == -12) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_stop));
		} else if (baseResponse.getCode() == -15) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_set_password));
		} else if (baseResponse.getCode() == -42) {
			DPUIUtils.getInstance()
					.showToast(context, "群发次数超过限制");
		} else if (baseResponse.getCode() == -28) {
			// When the caller is DPHelpOrderSelectGoodsActivity, it is told to clear its data
			// through clearDeleteOrSaleOutData and no toast is shown. Other callers get a toast
			// instead.
			if (context instanceof DPHelpOrderSelectGoodsActivity) {
				((DPHelpOrderSelectGoodsActivity) context).clearDeleteOrSaleOutData();
			} else {
				DPUIUtils.getInstance().showToast(context, "未找到商品");
			}
		} else if (baseResponse.getCode() == -53) {
			DPUIUtils.getInstance()
					.showToast(context,"您所选择的分组人数已满");
		} else if (baseResponse.getCode() == -13) {
			try {
				// The cast ties this dialog to DPAddGoodsActivity. Any other non-null context
				// throws ClassCastException, which is caught below, so only a log line is written.
				if (context == null || ((DPAddGoodsActivity) context).isFinishing())
					return false;

				DPUIUtils.getInstance().showOKDialog(context,
						DPResourceUtil.getString(context, R.string.http_error_num),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Any button only dismisses the dialog; no navigation follows.
								dialog.dismiss();
							}
						});
			} catch (ClassCastException e) {
				DPLog.d("response", e.toString());
			}

		} else if (baseResponse.getCode() == -18) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_friend_valid));
		} else if (baseResponse.getCode() == -17) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_phone_register));
		} else if (baseResponse.getCode() == -14) {
			DPUIUtils.getInstance().showToast(context, "手机号已注册");
		} else if (baseResponse.getCode() == -19) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_valid_code));
		} else if (baseResponse.getCode() == -21) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_code));
		} else if (baseResponse.getCode() == -52) {
			// These two branches pass the resource id straight to showToast instead of resolving
			// it through DPResourceUtil first.
			DPUIUtils.getInstance().showToast(context, R.string.http_error_edit_price_fail);
		} else if (baseResponse.getCode() == -58) {
			DPUIUtils.getInstance().showToast(context, R.string.http_error_money_price_error);
		} else if (baseResponse.getCode() == -56) {
			// Codes -56 and -57 show a dialog only in the matching withdrawal activity; from any
			// other context nothing is shown and false is returned. The positive button closes the
			// dialog and finishes that activity.
			if (context instanceof DPShopWithdrawDepositActivity) {
				DPUIUtils.getInstance().showUserErrorDialog((DPShopWithdrawDepositActivity) context,
						"银行卡信息错误", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									DPUIUtils.getInstance().cancelDiaolog();
									((DPShopWithdrawDepositActivity) context).finish();
								}

							}
						});
			}
		} else if (baseResponse.getCode() == -57) {// 提现次数达到限制
			if (context instanceof DPShopWithdrawDepositVerifyActivity) {
				DPUIUtils.getInstance().showUserErrorDialog((DPShopWithdrawDepositVerifyActivity) context,
						"提现次数达到限制", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									DPUIUtils.getInstance().cancelDiaolog();
									((DPShopWithdrawDepositVerifyActivity) context).finish();
								}

							}
						});
			}
		} else if (baseResponse.getCode() == -61) {
			DPUIUtils.getInstance().showToast(context,"顾客付款未到48小时，请您稍候再确认");
		} else if (baseResponse.getCode() == -22) {
			DPUIUtils.getInstance().showToast(context,R.string.goods_off);
		} else {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_other));
		}
		return isSuccess;
	}

	/**
	 * 网络访问失败
	 * @param context
	 * @param errorno
	 * @param strMsg
	 */
	public static void differentFailure(Context context, int errorno, String strMsg) {
		// Only error number zero produces feedback. Any other value shows nothing.
		if (errorno == 0) {
			DPUIUtils.getInstance().showToast(context,
					DPResourceUtil.getString(context, R.string.http_error_service));
		}

	}
}
