/*
 * Collects the user's current password, checks it on the device (not empty, 6 to 12 characters
 * after trimming), then asks the server to verify it using the stored "token" and the current
 * time. When the reply passes the response check and carries a flag, DPSetNewPasswordActivity is
 * started for result with request code CLOSE_INTENT, receiving the flag and this class's simple
 * name as extras. If that screen comes back with RESULT_OK this screen finishes as well, so the
 * user does not land back on the old-password step. The loading dialog opened before the request
 * is closed in both the success and failure callbacks.
 */
package com.dravelia.seller.activity.loadmore;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.login.DPSetNewPasswordActivity;
import com.dravelia.seller.dataresponse.DPCheckCodeResponse;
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
 * 描述：原始密码修改页面
 * 更换密码 需要 提供旧密码
 */
public class DPOldPasswordActivity extends DPParentActivity {
    /**
     * Besides naming the class, this value is sent as the "type" extra to the new-password screen.
     */
    private static final String TAG = DPOldPasswordActivity.class.getSimpleName();
    /**
     * Request code for the new-password screen; onActivityResult compares against it before
     * closing this screen.
     */
    private static final int CLOSE_INTENT = 10001;// 关闭当前页面
    /**
     * Read and trimmed separately by each length check and again when building the request.
     */
    private EditText passwordText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there is no support action bar, the home icon and the call that sets the right-side
        // text are both skipped.
        if (getSupportActionBar() != null) {
            // 设置ActionBar显示图标
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            // 直接调用父类的方法，设置右边文本
            rightButtonAndRightViewModel(DPResourceUtil.getString(this, R.string.loadmore_safe_updata), R.string.set_password_summit_new, false);
        }
        // Must run before findViewById, otherwise passwordText would be null and every click
        // handler below would fail.
        setContentView(R.layout.myshops_old_password);
        passwordText = (EditText)
                findViewById(R.id.myshops_password_edit);

        // centerText comes from the parent class; tapping it closes this screen without any
        // checks.
        centerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 下一步
        rightTextBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断输入长度是否为空
                if (passwordText.getText().toString().trim().equals("")) {
                    // 显示提示内容对话框----确认
                    DPUIUtils.getInstance().showOKDialog(DPOldPasswordActivity.this, DPResourceUtil.getString(DPOldPasswordActivity.this, R.string.myshops_password_old_empty), new DialogInterface.OnClickListener() {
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
                    // Each failed check shows its dialog and returns, so no request is sent for
                    // invalid input.
                    return;
                } else if (passwordText.getText().toString().trim().length() < 6) {
                    // Lengths are measured after trimming, so "  abc12  " counts as 5 and is
                    // rejected here; 6 and 12 characters are both accepted.
                    DPUIUtils.getInstance().showOKDialog(DPOldPasswordActivity.this, DPResourceUtil.getString(DPOldPasswordActivity.this, R.string.login_password_less), new DialogInterface.OnClickListener() {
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
                    return;
                } else if (passwordText.getText().toString().trim().length() > 12) {
                    // For example, a 13-character password lands here, while a 12-character one
                    // falls through to the request.
                    DPUIUtils.getInstance().showOKDialog(DPOldPasswordActivity.this, DPResourceUtil.getString(DPOldPasswordActivity.this, R.string.login_password_more), new DialogInterface.OnClickListener() {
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
                    return;
                } else {
                    // 隐藏输入的键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // getSystemService can return null, so the keyboard is hidden only when the
                    // service exists.
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(passwordText.getWindowToken(), 0);
                    }
                    //判断网络是否可用
                    if (DPHttpUtils.isNet(DPOldPasswordActivity.this)) {
                        // The progress dialog is opened only on this branch, which is why the
                        // no-network branch shows a toast and needs nothing closed.
                        showLoadingProgress(DPOldPasswordActivity.this, R.string.dp_loading_tips);
                        // 判断密码是否正确 verifyUserPassword用来检测旧密码有无填写错
                        verifyUserPasswordMethod(DPSharedPreferences.getInstance(DPOldPasswordActivity.this).getStringDefaultValue("token"), DPResourceUtil.getDateFormatString(new Date()), passwordText.getText().toString().trim());
                    } else {
                        // 没有网络，提示用户
                        DPUIUtils.getInstance().showToast(DPOldPasswordActivity.this, R.string.http_no_use_net);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK counts; a cancelled or failed new-password screen leaves this one open so
        // the user can try again.
        if (resultCode == RESULT_OK) {
            if (requestCode == CLOSE_INTENT) {
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is consumed here by returning true; every other item is passed to the parent and
        // its answer returned.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                DPUIUtils.getInstance().hideSoftInput(this);
                this.finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * 设置验证服务器返回回馈主页面
     *
     * @param token
     * @param timeStamp
     */
    private void verifyUserPasswordMethod(String token, String timeStamp, String password) {
        // Each parameter is added twice, once to ajaxParams for sending and once as a "key=value"
        // string to arrayMD5, in the same order; adding a parameter means updating both.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "verifyUserPassword");
        arrayMD5.add("cmd" + "=" + "verifyUserPassword");
        ajaxParams.put("token", token);
        arrayMD5.add("token" + "=" + token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp" + "=" + timeStamp);
        ajaxParams.put("password", password);
        arrayMD5.add("password=" + password);
        // Asks for a "json" reply. The overrides below that only call super (getRate, isProgress,
        // onLoading, onStart, progress) change nothing.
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
                // On failure the dialog is closed and a generic service error toast is shown; the
                // user stays here with the password still typed.
                cancelLoadingProgress();
                DPUIUtils.getInstance().showToast(DPOldPasswordActivity.this, R.string.http_error_service_client);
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
                // Closed before parsing, so the dialog goes away even when the reply is rejected
                // below.
                cancelLoadingProgress();
                DPCheckCodeResponse checkCodeResonse = new DPCheckCodeResponse(t);
                // Moves on only when differentResponse returns true and the flag is non-null;
                // otherwise nothing else happens and the user stays on this screen.
                if (checkCodeResonse != null && DPBaseResponse.differentResponse(checkCodeResonse, DPOldPasswordActivity.this) && checkCodeResonse.getFlag() != null) {
                    //如验证通过，显示设置新密码页面
                    Intent validPassword = new Intent(DPOldPasswordActivity.this, DPSetNewPasswordActivity.class);
                    // The server's flag is passed on unchanged under the "flag" key.
                    validPassword.putExtra("flag", checkCodeResonse.getFlag());
                    validPassword.putExtra("type", TAG);
                    // Started for result so that onActivityResult can close this screen once the
                    // new password has been set.
                    startActivityForResult(validPassword, CLOSE_INTENT);
                }
            }

            @Override
            public AjaxCallBack<String> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }
        });
    }
}
