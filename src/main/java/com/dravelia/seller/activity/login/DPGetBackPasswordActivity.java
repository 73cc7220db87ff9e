/*
 * Recovers a password by phone for a user who is not logged in: the user enters a phone number,
 * requests an SMS code, types the code in, and the server's check returns a flag that is passed on
 * to DPSetNewPasswordActivity. Both buttons first call verifyPhoneNumRule, which shows its own
 * dialog and returns true when the number must be rejected. Requesting a code starts a 60-second
 * countdown on sendMessageHandler that disables the request button. If the request fails or its
 * reply is not accepted by DPBaseResponse.differentResponse, the countdown is cancelled and the
 * button is restored. When the new-password screen returns RESULT_OK, this screen closes too.
 */
package com.dravelia.seller.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.dataresponse.DPCheckCodeResponse;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 页面名称：忘记密码页面<br>
 * 类说明: 未登录时，忘记密码，通过手机找回密码
 */

@SuppressLint("HandlerLeak")
public class DPGetBackPasswordActivity extends DPParentActivity {


    /**
     * tag标记
     */
    private static final String TAG = DPGetBackPasswordActivity.class
            .getSimpleName();

    /**
     * 获取验证码按钮
     */
    private TextView getAuthCodeBtn = null;

    /**
     * 输入的手机号
     */
    private EditText accountInputEt = null;

    /**
     * 验证码
     */
    private EditText authCodeInputEt = null;

    /**
     * 提交按钮
     */
    private Button confirmGetBackPasswordBtn = null;

    /**
     * 页面全局布局界面
     */
    private LinearLayout forgetScreen = null;


    // 定时器标记
    private static final int MESSAGE_WHAT = 10001;

    // 倒计时剩余秒数
    private int initStartTime = 0;

    /**
     * 倒计时总时间
     */
    private static final int TOTAL_TIME = 60;

    /**
     * Holds the flag from the last accepted code check; it is only set in checkCodeForPwdReset's
     * success callback and is sent on as the "flag" extra.
     */
    private String flag = "";

    /**
     * 请求新密码
     */
    public static final int REQUEST_NEW_PASSWORD = 1001;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the activity, and the countdown ticks run on that thread, where the views can be touched.
     */
    Handler sendMessageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // One tick of the countdown that initStartTime drives. Starting from 60, the first
                // tick shows 59, and each later tick follows one second after the one before.
                case MESSAGE_WHAT:
                    if (initStartTime > 0) {
                        // The value is decremented before it is shown, so the label runs from (59)
                        // down to (0).
                        initStartTime--;
                        getAuthCodeBtn.setText(getResources().getString(
                                R.string.forget_verify_text_decrease)
                                + "(" + initStartTime + ")");
                        // Once the count reaches 0, one more message is posted with no delay. On
                        // that tick initStartTime is 0, so the else-if branch restores the button
                        // and no further message is queued, which ends the loop.
                        if (initStartTime >= 1) {
                            sendEmptyMessageDelayed(MESSAGE_WHAT, 1000);
                        } else {
                            sendEmptyMessage(MESSAGE_WHAT);
                        }
                    } else if (initStartTime == 0) {
                        // Reached only when a tick arrives with the count already at 0; a negative
                        // count would fall through both branches and stop the loop without a
                        // reset.
                        resetSendMessage();
                    }
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };

    /**
     * 重置发送倒计时方法
     */
    private void resetSendMessage() {
        // Undoes every state change made by sendMessageVerify, so the button can be pressed again.
        // It runs when the countdown ends and from the getMobileCode failure and rejection paths.
        getAuthCodeBtn.setFocusable(true);
        getAuthCodeBtn.setFocusableInTouchMode(true);
        getAuthCodeBtn.setClickable(true);
        getAuthCodeBtn.setEnabled(true);
        getAuthCodeBtn.requestFocus();
        getAuthCodeBtn.setBackgroundResource(R.drawable.not_click_get_author);
        // Padding is set again after setBackgroundResource, because a new background drawable can
        // replace the view's padding with its own. At density 2.0 this gives 10 px on each side.
        getAuthCodeBtn.setPadding(dip2px(this, 5), 0, dip2px(this, 5), 0);
        ColorStateList csl = getResources().getColorStateList(
                R.color.order_color_white);
        getAuthCodeBtn.setTextColor(csl);
        getAuthCodeBtn.setText(getResources().getString(
                R.string.forget_send_message_verify));
    }

    /**
     * 当actity第一次被创建时调用onCreat() 创建这个contentView
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is set up before setContentView, and initView runs after it, because
        // findViewById needs the inflated layout.
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(
                    getResources().getString(R.string.forget_look_password_title));
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
        }
        setContentView(R.layout.activity_froget);
        initView();
    }


    /**
     * Only delegates, so this screen adds no menu items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSelect = false;
        switch (item.getItemId()) {
            // The up/home arrow hides the keyboard and closes this screen, and reports the item as
            // handled.
            case android.R.id.home:
                DPUIUtils.getInstance().hideSoftInput(this);
                isSelect = true;
                finish();
                break;
            default:
                isSelect = super.onOptionsItemSelected(item);
                break;
        }
        return isSelect;
    }


    /**
     * 初始化控件
     */
    private void initView() {

        // Looks up the views and wires the request-code button, the submit button and the
        // touch-to-hide-keyboard handling on the root layout.
        authCodeInputEt = (EditText) findViewById(R.id.forget_message);
        accountInputEt = (EditText) findViewById(R.id.forget_phone);
        getAuthCodeBtn = (TextView) findViewById(R.id.forget_verify_message);
        getAuthCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 检查手机号是否合格
                boolean getAuthCode = verifyPhoneNumRule();
                // verifyPhoneNumRule returns false when the number passes, so the request goes
                // ahead only in that case; on failure its own dialog has already been shown.
                if (!getAuthCode) {
                    if (DPHttpUtils.isNet(DPGetBackPasswordActivity.this)) {
                        // The countdown and the disabled button start before the network call, so
                        // a second tap cannot send a duplicate request while the first is in
                        // flight.
                        sendMessageVerify();
                        DPUIUtils.getInstance().hideSoftInput(DPGetBackPasswordActivity.this);
                        // The timestamp is taken at click time and sent as the timeStamp parameter
                        // of the request.
                        String timeStampStr = DPResourceUtil.getDateFormatString(
                                new Date());
                        getMobileCodeMethod(accountInputEt.getText().toString()
                                .trim(), timeStampStr);
                    } else {
                        DPUIUtils.getInstance().showToast(DPGetBackPasswordActivity.this, R.string.http_no_use_net);
                    }
                }
            }
        });

        confirmGetBackPasswordBtn = (Button) findViewById(R.id.forget_summit_verify);
        confirmGetBackPasswordBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 检查手机号是否合格
                boolean summitVerify = verifyPhoneNumRule();
                // The return is taken when the phone number is rejected; the dialog explaining why
                // has already been shown.
                if (summitVerify) {
                    return;
                }

                // A code that is empty or only whitespace shows a dialog and is not sent. The code
                // is trimmed again before it is sent.
                if (authCodeInputEt.getText().toString() == null
                        || authCodeInputEt.getText().toString().trim()
                        .equals("")) {
                    DPUIUtils.getInstance().showOKDialog(
                            DPGetBackPasswordActivity.this,
                            DPResourceUtil.getString(
                                    DPGetBackPasswordActivity.this,
                                    R.string.login_forget_valid_message),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Only the positive button dismisses explicitly; any other
                                    // button index leaves the dialog to its default handling.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            dialog.dismiss();
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            });
                } else {
                    DPUIUtils.getInstance().hideSoftInput(DPGetBackPasswordActivity.this);
                    sendSummitVerify();
                }
            }
        });

        forgetScreen = (LinearLayout) findViewById(R.id.forget_all_screen);
        // Any touch on the page background hides the keyboard. Returning true consumes the touch
        // event at this layout.
        forgetScreen.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DPUIUtils.getInstance().hideSoftInput(DPGetBackPasswordActivity.this);
                return true;
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendMessageVerify() {
        // Resets the countdown to the full 60 seconds and queues the first tick at once. Any tick
        // already pending is not removed here, but the button is disabled during a countdown, so
        // this runs only after the button has been restored.
        initStartTime = TOTAL_TIME;
        sendMessageHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, 0);
        getAuthCodeBtn.setFocusable(false);
        getAuthCodeBtn.setFocusableInTouchMode(false);
        getAuthCodeBtn.setClickable(false);
        getAuthCodeBtn.setEnabled(false);
        getAuthCodeBtn
                .setBackgroundResource(R.drawable.clicked_get_author);
        // Padding is reapplied after the background change for the same reason as in
        // resetSendMessage.
        getAuthCodeBtn.setPadding(dip2px(this, 5), 0, dip2px(this, 5), 0);
        ColorStateList csl = getResources().getColorStateList(
                R.color.forget_send_time);
        getAuthCodeBtn.setTextColor(csl);
    }

    /**
     * 发送验证码检验并进入修改密码
     */
    private void sendSummitVerify() {

        // 提交验证码
        if (!DPHttpUtils.isNet(DPGetBackPasswordActivity.this)) {
            // With no network, only a toast is shown; no loading indicator is started, so no
            // cancel is needed.
            DPUIUtils.getInstance().showToast(DPGetBackPasswordActivity.this, R.string.http_no_use_net);
        } else {
            String summitTime = DPResourceUtil
                    .getDateFormatString(new Date());
            // The loading indicator started here is cancelled in both the failure and success
            // callbacks of checkCodeForPwdReset.
            showLoadingProgress(this, R.string.dp_loading_tips);
            checkCodeForPwdReset(accountInputEt.getText().toString()
                            .trim(), authCodeInputEt.getText().toString().trim(),
                    summitTime);
        }
    }

    /**
     * 校验手机号
     * <p>
     * return boolean
     */
    private boolean verifyPhoneNumRule() {

        // Inverted result: true means the number was rejected and a dialog is showing, and false
        // means it passed. A number passes when, after trimming, it is exactly 11 characters long
        // and starts with "1". For example, "12345678901" passes, " 12345678901 " passes after
        // trimming, and "2345678901" fails on both counts. Other characters are not checked.
        boolean isVerify = true;
        if (accountInputEt.getText().toString() == null
                || accountInputEt.getText().toString().trim().equals("")) {
            DPUIUtils.getInstance()
                    .showOKDialog(
                            DPGetBackPasswordActivity.this,
                            DPResourceUtil
                                    .getString(
                                            DPGetBackPasswordActivity.this,
                                            R.string.login_forget_edit_phone),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            dialog.dismiss();
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            });

        } else if (accountInputEt.getText().toString().trim().length() != 11
                || !accountInputEt.getText().toString().trim().startsWith("1")) {
            DPUIUtils.getInstance()
                    .showOKDialog(
                            DPGetBackPasswordActivity.this,
                            DPResourceUtil.getString(
                                    DPGetBackPasswordActivity.this,
                                    R.string.edit_phone_num_error),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            dialog.dismiss();
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            });
        } else {
            // Only path that marks the number as acceptable.
            isVerify = false;
        }
        return isVerify;
    }


    /**
     * 获取随机验证码
     *
     * @param phoneNumStr
     * @param timeStamp
     */
    private void getMobileCodeMethod(String phoneNumStr, String timeStamp) {

        // Every parameter is added twice: to ajaxParams, and as a "key=value" string to arrayMD5
        // in the same order. Both go to DPHttpUtils.getResponseContent, so any parameter added or
        // changed here must be added or changed in both.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getMobileCode");
        arrayMD5.add("cmd=getMobileCode");
        ajaxParams.put("mobile", phoneNumStr);
        arrayMD5.add("mobile=" + phoneNumStr);
        // userType is always "seller" for this screen.
        ajaxParams.put("userType", "seller");
        arrayMD5.add("userType=seller");
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);

        // The "json" argument selects the response format expected from DPHttpUtils.
        DPHttpUtils.getResponseContent(arrayMD5,
                "json", ajaxParams,
                new AjaxCallBack<String>() {

                    // The callback methods that only call super are kept so the request follows
                    // the base AjaxCallBack behaviour.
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
                        DPUIUtils.getInstance().showToast(DPGetBackPasswordActivity.this,
                                R.string.http_error_service_client);
                        // Pending countdown ticks are removed before the reset, so a tick already
                        // queued cannot overwrite the restored label.
                        sendMessageHandler.removeMessages(MESSAGE_WHAT);
                        resetSendMessage();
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
                        // The constructor result is never null, so the check below always passes.
                        // Acceptance depends only on differentResponse.
                        DPJsonOrXmlBaseResponse successsResponse = new DPJsonOrXmlBaseResponse(t);
                        if (successsResponse != null) {
                            boolean differentResponse = DPBaseResponse
                                    .differentResponse(successsResponse,
                                            DPGetBackPasswordActivity.this);
                            // A reply that differentResponse does not accept stops the countdown
                            // early, so the user can ask for a code again straight away; an
                            // accepted reply lets the countdown run on.
                            if (!differentResponse) {
                                sendMessageHandler.removeMessages(MESSAGE_WHAT);
                                resetSendMessage();
                            }
                        }
                    }

                    @Override
                    public AjaxCallBack<String> progress(boolean progress,
                                                         int rate) {
                        return super.progress(progress, rate);
                    }
                });
    }


    /**
     * 校验验证码是否正确
     *
     * @param phoneNumStr
     * @param authCodeStr
     * @param timeStamp
     */
    private void checkCodeForPwdReset(String phoneNumStr, String authCodeStr,
                                      String timeStamp) {

        // Same paired list and parameter scheme as getMobileCodeMethod, with the user's code added
        // as "code".
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "checkCodeForPwdReset");
        arrayMD5.add("cmd=checkCodeForPwdReset");
        ajaxParams.put("mobile", phoneNumStr);
        arrayMD5.add("mobile=" + phoneNumStr);
        ajaxParams.put("code", authCodeStr);
        arrayMD5.add("code=" + authCodeStr);
        ajaxParams.put("userType", "seller");
        arrayMD5.add("userType=seller");
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);

        DPHttpUtils.getResponseContent(arrayMD5,
                "json", ajaxParams,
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
                        // The indicator from sendSummitVerify is cancelled before the error toast.
                        // The countdown is left running, so a code already sent stays usable.
                        cancelLoadingProgress();
                        DPUIUtils.getInstance().showToast(DPGetBackPasswordActivity.this,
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
                        super.onSuccess(t);
                        // The indicator is cancelled before parsing, so it goes away whatever the
                        // reply contains.
                        cancelLoadingProgress();
                        DPCheckCodeResponse checkResponse = new DPCheckCodeResponse(
                                t);
                        if (checkResponse != null) {
                            boolean differentResponse = DPBaseResponse
                                    .differentResponse(checkResponse,
                                            DPGetBackPasswordActivity.this);
                            // Only an accepted reply with a non-empty flag opens the next screen.
                            // Otherwise the user stays here and can correct the code.
                            if (differentResponse) {
                                flag = checkResponse.getFlag();
                                if (flag == null || flag.equals("")) {
                                    return;
                                }
                                Intent editPasswordIntent = new Intent(DPGetBackPasswordActivity.this, DPSetNewPasswordActivity.class);
                                editPasswordIntent.putExtra("flag", flag);
                                // The type extra carries this class's simple name,
                                // "DPGetBackPasswordActivity", taken from TAG.
                                editPasswordIntent.putExtra("type", TAG);
                                // Started for a result so that onActivityResult can close this
                                // screen once the new password is set.
                                startActivityForResult(editPasswordIntent, REQUEST_NEW_PASSWORD);
                            }
                        }
                    }

                    @Override
                    public AjaxCallBack<String> progress(boolean progress,
                                                         int rate) {
                        return super.progress(progress, rate);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the result and the request code must match; if the user backs out of the next
        // screen, this one stays open for another try.
        if (resultCode == RESULT_OK && requestCode == REQUEST_NEW_PASSWORD) {
            finish();
        }
    }

    /**
     * 根据手机的分辨率从dp转成px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Converts dp to px by scaling with display density and adding 0.5 before truncation,
        // which rounds positive values to the nearest pixel. For example, 5 dp at density 1.5
        // gives 7.5 + 0.5 = 8 px, and at density 2.0 gives 10.5, truncated to 10 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
