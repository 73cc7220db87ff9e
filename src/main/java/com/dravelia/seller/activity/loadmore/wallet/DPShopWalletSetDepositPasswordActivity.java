/*
 * Runs the wallet screen where a user proves they know their current withdrawal password and an
 * SMS code before setting a new one. The screen starts in onCreate and initUi, which wire two
 * custom keyboard popups and text watchers that enable the OK button only when both fields hold
 * text. The SMS button checks the stored login number, starts a 60-step countdown driven by
 * sendMessageHandler, and calls the sendWithdrawalsCode command. The OK button runs a local length
 * check and then the checkPasswordAndCheckCode command. If the server accepts, a follow-up
 * activity is opened for a result, and a RESULT_OK coming back from it also closes this screen.
 */
package com.dravelia.seller.activity.loadmore.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.datamodel.DPShopWithDepositVerifyModel;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.dataresponse.DPShopWithdrawDepositVerifyResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPShopWalletKeyBoardMessagePopupWindow;
import com.dravelia.seller.views.DPShopWalletResetPasswordEditText;
import com.dravelia.seller.views.DPShopWalletTwoKeyboardPasswordPopupWindow;

import java.util.ArrayList;
import java.util.Date;

/***
 * 客户端我的钱包点击忘记提现密码验证界面
 * 
 */
public class DPShopWalletSetDepositPasswordActivity extends DPParentActivity {
    /**
     * Log tag used by every response logger in this class.
     */
    private static final String TAG = DPShopWalletSetDepositPasswordActivity.class.getSimpleName();
    private TextView loadmoreWalletSetPasswordTv;
    /** 软键盘为输入提现密码 */
    public DPShopWalletResetPasswordEditText passwordMyEditText;
    private TextView loadmoreWalletSetPasswordDepositUserPhoneTv;
    private Button loadmoreWalletSetPasswordOkBtn;
    /** 软键盘输入的提现密码正确的error Code */
    private int getPassword;
    /** 发送短心倒计时 */
    private static final int TOTAL_TIME = 60;
    /**短信验证码布局LinearLayout*/
    private LinearLayout loadmoreWalletSetPasswordLL;
    /**获取短信验证码button*/
    private TextView loadmoreWalletSetPasswordDepositMessageVerifyTv;
    /**用户弹出键盘为输入短信验证码*/
    public EditText loadmoreWalletSetPasswordDepositMessageCodeEt;
    /**获取短信消息倒计时*/
    private int initStartTime=0;
    private String flag = "";
    /** 发送验证码的类型 */
    private int type=2;
    /** 用户已绑定过的手机号 */
    private String userGuideMobile;
    /** 请输入的正确的短信验证码 */
    private String userMobileVerifyCode;
    /** 用户重新输入的提现密码明文 */
    private String walletSetPassword;
    /** 发送短信验证码handler */
    private static final int MESSAGE_WHAT=1003;
    /** 设置新密码 */
    public static final int REQUEST_NEW_PASSWORD = 1004;
    /**弹出密码键盘*/
    private DPShopWalletTwoKeyboardPasswordPopupWindow onePasswordKeyBoard;
    /**
     * Result of the last local check made when OK was tapped; only true lets the network request
     * go out.
     */
    private boolean isSetPasswordSuccess;
    /**
     * Server model from the last checkPasswordAndCheckCode reply; holds the verify error code and
     * the number of attempts left.
     */
    private DPShopWithDepositVerifyModel depositVerifyModel;
    /**
     * Server model from the last savePassword reply, read the same way as depositVerifyModel.
     */
    private DPShopWithDepositVerifyModel setDepositVerifyModel;
    /**获取手机短信验证码失败显示*/
    private TextView goneSetPasswordTv;

    /**
     * The preference must be read before initUi, because initUi writes userGuideMobile into the
     * phone text view. The message keyboard popup is built after initUi, because initUi is where
     * loadmoreWalletSetPasswordDepositMessageCodeEt is assigned; built earlier, it would get null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.shop_wallet_deposit_password));
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
        }
        setContentView(R.layout.activity_wallet_set_deposit_password_layout);
        userGuideMobile=DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name");
        getPassword=getIntent().getIntExtra("getPassword", 1);

        // With the window focusable, FLAG_ALT_FOCUSABLE_IM means it does not interact with the
        // system input method, so input comes from the custom popups.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        initUi();

        // No reference is kept, so all the wiring this popup does for the SMS code field has to
        // happen inside its constructor.
        new DPShopWalletKeyBoardMessagePopupWindow(this,loadmoreWalletSetPasswordDepositMessageCodeEt);
    }

    /** 初始化界面 */
    private void initUi() {

        //1.用户点击忘记提现密码时输入的软键盘

        passwordMyEditText=(DPShopWalletResetPasswordEditText)findViewById(R.id.loadmore_set_password_et);
        // Built right after the lookup above so it receives the real field. The click and focus
        // listeners below both show it only when it is not already showing, so a tap that also
        // changes focus opens it only once.
        onePasswordKeyBoard=new DPShopWalletTwoKeyboardPasswordPopupWindow(this,true,passwordMyEditText);
        goneSetPasswordTv=(TextView)findViewById(R.id.gone_set_password_tv);
        loadmoreWalletSetPasswordTv=(TextView)findViewById(R.id.loadmore_wallet_set_password_tv);
        loadmoreWalletSetPasswordDepositUserPhoneTv=(TextView) findViewById(R.id.loadmore_wallet_setpassword_deposit_user_phone_tv);
        loadmoreWalletSetPasswordLL=(LinearLayout)findViewById(R.id.loadmore_wallet_set_password_ll);
        loadmoreWalletSetPasswordDepositMessageCodeEt=(EditText)findViewById(R.id.loadmore_wallet_set_password_deposit_message_code_et);
        loadmoreWalletSetPasswordDepositMessageVerifyTv=(TextView)findViewById(R.id.loadmore_wallet_set_password_deposit_message_verify_tv);
        loadmoreWalletSetPasswordOkBtn=(Button)findViewById(R.id.loadmore_wallet_set_password_ok_btn);

        loadmoreWalletSetPasswordDepositMessageVerifyTv.setOnClickListener(this);
        loadmoreWalletSetPasswordOkBtn.setOnClickListener(this);

        // Both the label and the phone text are set here. The phone view's text is what later
        // requests send as mobile.
        loadmoreWalletSetPasswordTv.setText("请输入现有提现密码");
        loadmoreWalletSetPasswordDepositUserPhoneTv.setText(userGuideMobile);

        //2.提现输入密码键盘测试

        passwordMyEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!onePasswordKeyBoard.isShowing()){
                    onePasswordKeyBoard.showPopupWindow(passwordMyEditText);
                }

            }
        });

        passwordMyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(!onePasswordKeyBoard.isShowing()){
                        onePasswordKeyBoard.showPopupWindow(passwordMyEditText);
                    }
                }
            }
        });

        //3.判断提现密码和短信验证码是否发生变化

        passwordMyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on each password edit. OK turns active only when the trimmed SMS code and
                // the new password text are both non-empty. Otherwise OK is made unclickable with
                // the greyed background, and focus goes back to the password field.
                if(loadmoreWalletSetPasswordDepositMessageCodeEt.getText().toString().trim()!=null&&!loadmoreWalletSetPasswordDepositMessageCodeEt.getText().toString().trim().equals("")){

                    if(s.toString()!=null&&!s.toString().equals("")){
                        loadmoreWalletSetPasswordOkBtn.setClickable(true);
                        loadmoreWalletSetPasswordOkBtn.setBackgroundResource(R.drawable.login_summit_back);
                    }else{
                        loadmoreWalletSetPasswordOkBtn.setClickable(false);
                        loadmoreWalletSetPasswordOkBtn.setBackgroundResource(R.drawable.password_no_click);
                        passwordMyEditText.requestFocus();
                    }
                }else{
                    loadmoreWalletSetPasswordOkBtn.setClickable(false);
                    loadmoreWalletSetPasswordOkBtn.setBackgroundResource(R.drawable.password_no_click);
                    passwordMyEditText.requestFocus();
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

        loadmoreWalletSetPasswordDepositMessageCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Mirror of the password watcher, run on SMS code edits. It checks the trimmed
                // password plus the new code text, so OK state stays right whichever field is
                // edited last.
                if(passwordMyEditText.getText().toString().trim()!=null&&!passwordMyEditText.getText().toString().trim().equals("")){

                    if(s.toString()!=null&&!s.toString().equals("")){
                        loadmoreWalletSetPasswordOkBtn.setClickable(true);
                        loadmoreWalletSetPasswordOkBtn.setBackgroundResource(R.drawable.login_summit_back);
                    }else{
                        loadmoreWalletSetPasswordOkBtn.setClickable(false);
                        loadmoreWalletSetPasswordOkBtn.setBackgroundResource(R.drawable.password_no_click);
                        passwordMyEditText.requestFocus();
                    }
                }else{
                    loadmoreWalletSetPasswordOkBtn.setClickable(false);
                    loadmoreWalletSetPasswordOkBtn.setBackgroundResource(R.drawable.password_no_click);
                    passwordMyEditText.requestFocus();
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

    /** 点击事件监听 */
    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the ids of the two listeners set in initUi
        // are dispatched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.loadmore_wallet_set_password_deposit_message_verify_tv:

                // verifyPhoneNumRule returns true when the number fails and a dialog is already
                // shown, so the SMS flow runs only on false.
                if(!verifyPhoneNumRule()){
                    //发送短信验证码并倒计时（须网络已打开）

                    if(DPHttpUtils.isNet(this)){
                        // The countdown starts before the request is sent. A failed request, or a
                        // reply that differentResponse rejects, stops it early and restores the
                        // button.
                        sendMessageVerify();
                        DPUIUtils.getInstance().hideSoftInput(this);
                        // The mobile sent is the text of the phone view, filled from
                        // userGuideMobile. The timestamp is the current time formatted by
                        // DPResourceUtil.
                        sendSetPasswordDepositMobileCodeMethod(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), loadmoreWalletSetPasswordDepositUserPhoneTv.getText().toString().trim(), type);
                    }else{
                        DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
                    }
                }
                break;
            case R.id.loadmore_wallet_set_password_ok_btn:
                //重新设置提现密码

                //1.判断请求参数和短信验证码是否都匹对
                loadmoreWalletSetPasswordOkBtn.setClickable(false);
                // OK is made unclickable just above, so a second tap does nothing while the check
                // runs. It is made clickable again right away when the local check fails, and in
                // the request's onFailure when the network call fails.
                isSetPasswordSuccess=checkSetPasswordAndMessageCodeIsSuccess();

                if(!isSetPasswordSuccess){
                    loadmoreWalletSetPasswordOkBtn.setClickable(true);
                }

                //2.请求数据处理

                if(isSetPasswordSuccess){
                    try {
                        // The fields captured by the check just above are what get sent, so the
                        // check must run before this call.
                        sendResetPasswordDepositVerifyData(DPSharedPreferences.getInstance(this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), loadmoreWalletSetPasswordDepositUserPhoneTv.getText().toString().trim(), walletSetPassword, userMobileVerifyCode);
                    } catch (Exception e) {
                        DPLog.d("DPShopWithdrawDepositVerifyActivity", e.toString());
                    }
                }
                break;
            default:
                break;
        }
    }
    /** 恢复发送短信默认状态 */
    private void resetSendMessage(){
        // Undoes each change sendMessageVerify made: focus, click and enabled state, the clickable
        // background, white 13sp text and the default label. It is called when the countdown
        // reaches 0 and from the request failure paths.
        loadmoreWalletSetPasswordDepositMessageVerifyTv.setFocusable(true);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.setFocusableInTouchMode(true);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.setClickable(true);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.setEnabled(true);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.requestFocus();
        loadmoreWalletSetPasswordDepositMessageVerifyTv.
                setBackgroundResource(R.drawable.loadmore_wallet_deposit_message_yes_click);
        // 5dp of horizontal padding, converted with dip2px; see that method for the rounding.
        loadmoreWalletSetPasswordDepositMessageVerifyTv.setPadding(dip2px(this, 5), 0, dip2px(this, 5), 0);
        ColorStateList csl=getResources().getColorStateList(R.color.order_color_white);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.setTextColor(csl);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.
                setText(getResources().getString(R.string.get_message_verify));
    }
    /** 获取手机验证码 */
    private void sendMessageVerify(){
        // Loads the full count, then posts the first tick with no delay so the label changes at
        // once. The button is disabled and restyled with grey 10sp text so it cannot be tapped
        // while counting.
        initStartTime=TOTAL_TIME;
        sendMessageHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, 0);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.setFocusable(false);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.setFocusableInTouchMode(false);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.setClickable(false);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.setEnabled(false);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.
                setBackgroundResource(R.drawable.loadmore_wallet_deposit_message_no_click);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.setPadding(dip2px(this, 5), 0, dip2px(this, 5), 0);
        ColorStateList csl=getResources().getColorStateList(R.color.forget_send_time);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.setTextColor(csl);
        loadmoreWalletSetPasswordDepositMessageVerifyTv.
                setText(getResources().getString(R.string.forget_verify_text_decrease));
    }
    /** 获取验证码handler  */
    Handler sendMessageHandler=new Handler(){
        // Tick handler for the countdown. Built as a field with no Looper argument, so it uses the
        // looper of the thread that creates the activity. Its callbacks touch views, which is why
        // onDestroy removes pending ticks.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT:
                    // Trace from 60: the first tick shows 59 and reschedules in 1000 ms; ticks
                    // continue down to the one that shows 0. Because 0 is not >= 1, that tick
                    // posts another message at once, and that message finds initStartTime == 0 and
                    // calls resetSendMessage. The label therefore reads from (59) to (0), about 59
                    // seconds in all.
                    if(initStartTime>0){
                        initStartTime--;
                        loadmoreWalletSetPasswordDepositMessageVerifyTv.
                                setText(getResources().getString(R.string.forget_verify_text_decrease)+"("+initStartTime+")");
                        if(initStartTime>=1){
                            sendEmptyMessageDelayed(MESSAGE_WHAT, 1000);
                        }else{
                            sendEmptyMessage(MESSAGE_WHAT);
                        }
                    }else if(initStartTime==0){
                        resetSendMessage();
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /** 手机号码校验规则 */
    private boolean verifyPhoneNumRule() {
        // Returns true when the stored number fails, after showing an OK dialog; returns false
        // when it passes. A passing value, once trimmed, has exactly 11 characters and starts with
        // "1". A null or blank value fails, and so does a 10-character value.
        boolean isPhone=false;
        if(userGuideMobile!=null&&!userGuideMobile.trim().equals("")){
            if(userGuideMobile.trim().length()==11&&userGuideMobile.trim().startsWith("1")){
                isPhone=false;
            }else {
                DPUIUtils.getInstance().showOKDialog(this, DPResourceUtil.getString(this, R.string.login_forget_edit_phone),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog listener only dismisses on the positive button; any
                                // other button leaves dismissal to the dialog.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        break;

                                    default:
                                        break;
                                }
                            }
                        });
                isPhone=true;
            }
        }else {
            DPUIUtils.getInstance().showOKDialog(this, DPResourceUtil.getString(this, R.string.login_forget_edit_phone),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {

                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
            isPhone=true;
        }
        return isPhone;
    }
    /** 重新设置密码时，判断提现密码和短信验证码是否都匹对 */
    private boolean checkSetPasswordAndMessageCodeIsSuccess() {
        // Also stores the trimmed field texts in walletSetPassword and userMobileVerifyCode, which
        // the caller sends next. Checks run in order and the first failure shows its toast.
        // Examples: password "12345" fails as shorter than 6; a 6-digit password with code
        // "1234567" fails on length; a password of 6 or more characters with a code of exactly 6
        // returns true.
        boolean isSuccess=false;
        walletSetPassword=passwordMyEditText.getText().toString().trim();
        userMobileVerifyCode=loadmoreWalletSetPasswordDepositMessageCodeEt.getText().toString().trim();
        if(userGuideMobile==null){
            DPUIUtils.getInstance().showToast(this, "手机号码不能为空");
        }else if(walletSetPassword==null){
            DPUIUtils.getInstance().showToast(this, "提现密码不能为空。请您重新设置");
        }else if(walletSetPassword.length()<6){
            DPUIUtils.getInstance().showToast(this, "提现密码不能少于6位。请您重新设置");
        }else if(userMobileVerifyCode==null){
            DPUIUtils.getInstance().showToast(this, "短信验证码不能为空");
        }else if(userMobileVerifyCode.length()<6){
            DPUIUtils.getInstance().showToast(this, "您输入的短信验证码不正确");
        }else if(userMobileVerifyCode.length()>6){
            DPUIUtils.getInstance().showToast(this, "您输入的短信验证码不正确");
        }else{
            isSuccess=true;
        }

        return isSuccess;
    }
    /**
     * 发送提现短信验证码
     */

    private void sendSetPasswordDepositMobileCodeMethod(String token,String timeStamp,String mobile,int type){
        // Every parameter goes into ajaxParams and also into arrayMD5 as a "key=value" string, in
        // the same order. A new parameter needs both lines, or the two collections fall out of
        // step.
        final ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "sendWithdrawalsCode");
        arrayMD5.add("cmd=sendWithdrawalsCode");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("mobile",mobile);
        arrayMD5.add("mobile="+mobile);
        // AjaxParams takes a string here, so the int is concatenated with "".
        ajaxParams.put("type",type+"");
        arrayMD5.add("type="+type);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp="+timeStamp);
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
                DPUIUtils.getInstance().showToast(DPShopWalletSetDepositPasswordActivity.this,R.string.http_error_service_client);
                // On network failure the countdown is stopped and the SMS button is restored, so
                // the user can ask for a code again at once.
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
                DPLog.d(TAG, t);
                DPJsonOrXmlBaseResponse successsResponse=new DPJsonOrXmlBaseResponse(t);
                // This reply is only logged and checked. When differentResponse returns false, the
                // countdown is cut short the same way as on failure; when it returns true, the
                // countdown keeps running to 0.
                if(successsResponse!=null&&!DPBaseResponse.differentResponse(successsResponse,
                        DPShopWalletSetDepositPasswordActivity.this)){
                    sendMessageHandler.removeMessages(MESSAGE_WHAT);
                    resetSendMessage();
                }

            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }

        });
    }

    /** 重新设置提现密码 */
    private void sendSetPasswordDepositVerifyData(String token,String timeStamp,String userGuideMobile,
                                                  String walletSetPassword,String userMobileVerifyCode) {
        // Same parameter layout as the other requests, but the command is savePassword. The
        // password is passed through DPHttpUtils.MD5 before it goes into both collections, and the
        // SMS code goes out as checkCode.
        final ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "savePassword");
        arrayMD5.add("cmd=savePassword");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("pwd", DPHttpUtils.MD5(walletSetPassword));
        arrayMD5.add("pwd="+ DPHttpUtils.MD5(walletSetPassword));
        ajaxParams.put("checkCode", userMobileVerifyCode);
        arrayMD5.add("checkCode="+userMobileVerifyCode);
        ajaxParams.put("mobile", userGuideMobile);
        arrayMD5.add("mobile="+ userGuideMobile);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp="+timeStamp);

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
                // Failure handling matches the SMS request: toast, stop the countdown, restore the
                // SMS button.
                DPUIUtils.getInstance().showToast(DPShopWalletSetDepositPasswordActivity.this,R.string.http_error_service_client);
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
                DPLog.d(TAG, t);
                DPShopWithdrawDepositVerifyResponse setDepositVerifyResponse=new DPShopWithdrawDepositVerifyResponse(t);
                // The reply is acted on only when differentResponse returns true and the code is
                // 1. A verify error code of 1 shows the success dialog. Otherwise, if no attempts
                // are left, the error screen is opened without a result. With attempts left, only
                // error codes -19 and -21 show the retry dialog.
                if(setDepositVerifyResponse!=null&&DPBaseResponse.differentResponse(setDepositVerifyResponse,
                        DPShopWalletSetDepositPasswordActivity.this)){
                    if(setDepositVerifyResponse.getCode()==1){
                        setDepositVerifyModel=setDepositVerifyResponse.getDepositVerifyModel();
                        // 1.校验成功1
                        if(setDepositVerifyModel.getVerifyErrorCode()==1){
                            //提示设置成功
                            resetPasswordSuccessRemind();
                            //2.校验失败
                        }else{
                            // The attempts-left check comes before the error code check, so a
                            // reply with 0 attempts left always goes to the error screen, whatever
                            // its code.
                            if(setDepositVerifyModel.getEverifyErrorSize()<=0){
                                //跳转到错误的设置界面
                                Intent errorIntent=new Intent(DPShopWalletSetDepositPasswordActivity.this, DPShopWalletSetPasswordErrorActivity.class);
                                startActivity(errorIntent);
                            }else{
                                // 3.验证码错误-19，-21
                                if(setDepositVerifyModel.getVerifyErrorCode()==-19||setDepositVerifyModel.getVerifyErrorCode()==-21){
                                    DPUIUtils.getInstance().showUserErrorDialog(DPShopWalletSetDepositPasswordActivity.this, "验证码不正确,还可以输入"+setDepositVerifyModel.getEverifyErrorSize()+"次",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    if(which==DialogInterface.BUTTON_POSITIVE){
                                                        DPUIUtils.getInstance().cancelDiaolog();
                                                    }
                                                }
                                            });
                                }
                            }
                        }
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
     * Shows the success dialog; only the positive button closes this screen, passing RESULT_OK
     * with an empty intent back to the caller.
     */
    private void resetPasswordSuccessRemind(){

        DPUIUtils.getInstance().showUserErrorDialog(DPShopWalletSetDepositPasswordActivity.this, "设置成功", new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==DialogInterface.BUTTON_POSITIVE){
                    DPUIUtils.getInstance().cancelDiaolog();
                    Intent intent=new Intent();
                    DPShopWalletSetDepositPasswordActivity.this.setResult(RESULT_OK, intent);
                    DPShopWalletSetDepositPasswordActivity.this.finish();
                }
            }
        });

    }
    /** 忘记密码时，校验现有密码是否正确 */
    private void sendResetPasswordDepositVerifyData(String token, String timeStamp, String userGuideMobile, String walletSetPassword, String userMobileVerifyCode) {
        // Sends the current password as typed, not hashed like savePassword, together with the SMS
        // code, mobile, token and timestamp, filled in the same paired way as the other requests.
        final ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "checkPasswordAndCheckCode");
        arrayMD5.add("cmd=checkPasswordAndCheckCode");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("password", walletSetPassword);
        arrayMD5.add("password="+ walletSetPassword);
        ajaxParams.put("checkCode", userMobileVerifyCode);
        arrayMD5.add("checkCode="+userMobileVerifyCode);
        ajaxParams.put("mobile", userGuideMobile);
        arrayMD5.add("mobile="+ userGuideMobile);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp="+timeStamp);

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
                // Besides stopping the countdown, this path makes OK clickable again, because the
                // OK handler left it unclickable while the request was running.
                DPUIUtils.getInstance().showToast(DPShopWalletSetDepositPasswordActivity.this,R.string.http_error_service_client);
                sendMessageHandler.removeMessages(MESSAGE_WHAT);
                resetSendMessage();
                loadmoreWalletSetPasswordOkBtn.setClickable(true);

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
                DPLog.d(TAG, t);
                DPShopWithdrawDepositVerifyResponse depositVerifyResponse=new DPShopWithdrawDepositVerifyResponse(t);
                // The reply is handled only when differentResponse returns true and the code is 1.
                // A verify error code of 1 opens the set-password screen. With 0 or fewer attempts
                // left, the error screen opens with the same request code. Error code -11 or -19
                // shows a retry dialog with the count of attempts left; for example, 2 left gives
                // "还可以输入2次". Other codes get no response here.
                if(depositVerifyResponse!=null&&DPBaseResponse.differentResponse(depositVerifyResponse,
                        DPShopWalletSetDepositPasswordActivity.this)){
                    if(depositVerifyResponse.getCode()==1){
                        depositVerifyModel=depositVerifyResponse.getDepositVerifyModel();
                        // 1.校验成功1
                        if(depositVerifyModel.getVerifyErrorCode()==1){

                            Intent intent=new Intent(DPShopWalletSetDepositPasswordActivity.this, DPShopWalletSetPasswordActivity.class);
                            // Started for a result so that onActivityResult can close this screen
                            // as well when the new password is saved.
                            startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_MODIFICATION_TO_SET_PASSWORD);
                            //2.校验失败
                        }else{
                            if(depositVerifyModel.getEverifyErrorSize()<=0){
                                //跳转到错误的设置界面
                                Intent errorIntent=new Intent(DPShopWalletSetDepositPasswordActivity.this, DPShopWalletSetPasswordErrorActivity.class);
                                // Uses the same request code as the set-password screen, so a
                                // RESULT_OK from the error screen also closes this one.
                                startActivityForResult(errorIntent, DPConstants.START_ACTIVITY.FROM_MODIFICATION_TO_SET_PASSWORD);
                            }else{
                                //3.现有提现密码错误-11
                                if(depositVerifyModel.getVerifyErrorCode()==-11){
                                    DPUIUtils.getInstance().showUserErrorDialog(DPShopWalletSetDepositPasswordActivity.this, "现有提现密码不正确,还可以输入"+depositVerifyModel.getEverifyErrorSize()+"次",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    if(which==DialogInterface.BUTTON_POSITIVE){
                                                        // On a wrong current password, both fields are
                                                        // cleared, because both watchers mark OK unclickable
                                                        // on empty text. Focus goes back to the password
                                                        // field and its keyboard reopens if it is hidden.
                                                        DPUIUtils.getInstance().cancelDiaolog();
                                                        //清除文本
                                                        passwordMyEditText.setText("");
                                                        loadmoreWalletSetPasswordDepositMessageCodeEt.setText("");
                                                        passwordMyEditText.requestFocus();
                                                        passwordMyEditText.requestFocusFromTouch();
                                                        if(!onePasswordKeyBoard.isShowing()){
                                                            onePasswordKeyBoard.showPopupWindow(passwordMyEditText);
                                                        }
                                                    }
                                                }
                                            });
                                }else if(depositVerifyModel.getVerifyErrorCode()==-19){
                                    DPUIUtils.getInstance().showUserErrorDialog(DPShopWalletSetDepositPasswordActivity.this, "验证码不正确,还可以输入"+depositVerifyModel.getEverifyErrorSize()+"次",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    if(which==DialogInterface.BUTTON_POSITIVE){
                                                        // On a wrong SMS code, only the code field is
                                                        // cleared; the password stays in place.
                                                        DPUIUtils.getInstance().cancelDiaolog();
                                                        //清除文本
                                                        loadmoreWalletSetPasswordDepositMessageCodeEt.setText("");
                                                    }
                                                }
                                            });
                                }
                            }
                        }

                    }
                }

            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }

        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for FROM_MODIFICATION_TO_SET_PASSWORD is handled: it passes RESULT_OK on
        // to this screen's caller and finishes. Any other result code leaves the screen open.
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case DPConstants.START_ACTIVITY.FROM_MODIFICATION_TO_SET_PASSWORD:
                    setResult(RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar Up button ends the screen with RESULT_OK, the same as a finished flow, so
        // the caller cannot tell a cancel from a success by result code. Focus is moved to the
        // password field first.
        if(item.getItemId()==android.R.id.home){
            passwordMyEditText.requestFocus();
            passwordMyEditText.requestFocusFromTouch();
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as Up: it sets RESULT_OK and finishes. The event is still passed to
        // super afterwards, whose return value is used.
        if(KeyEvent.KEYCODE_BACK==keyCode){
            passwordMyEditText.requestFocus();
            passwordMyEditText.requestFocusFromTouch();
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // Removing pending ticks stops the handler from updating the SMS button after the activity
        // is gone.
        sendMessageHandler.removeMessages(MESSAGE_WHAT);
        super.onDestroy();
    }
    /** dp转换为px */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
