/*
 * Lets the user type a new password twice and submit it to the server. Both text boxes have
 * watchers that show a tick image while their trimmed contents match. The action-bar submit button
 * first calls verifyUserInput, then checks the network and shows a loading dialog. It then calls
 * passwordResetMethod, which sends an "addWeipiUser" request with the hashed password, the
 * "mobile" and "flag" intent extras, and a timestamp. On an accepted response the user goes on to
 * login (buyer) or shop-information setup (anyone else). initUI must run after setContentView,
 * because it looks up views by id.
 */
package com.dravelia.seller.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.dataresponse.DPJsonOrXmlBaseResponse;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;

import java.util.ArrayList;
import java.util.Date;

public class DPSetPasswordActivity extends DPParentActivity {

    private LinearLayout allScreen;
    private ImageView successImage;

    private String phone;
    private String flag;
    private EditText inputNewPasswordEt = null;
    private EditText repeatNewPasswordEt = null;

    private static final String TAG = DPSetPasswordActivity.class.getSimpleName();

    /**
     * onCreate overwrites this empty default with the "flag" extra, which becomes null if the
     * launching intent did not supply one.
     */
    public DPSetPasswordActivity() {
        super();
        this.flag = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            // The submit text passed here is the rightTextBut that initUI later wires to
            // validation and the request.
            rightButtonAndRightViewModel(DPResourceUtil.getString(this, R.string.set_password_title),
                    R.string.set_password_summit, false);
        }
        setContentView(R.layout.activity_set_password);
        // flag and phone are read once here and reused unchanged by the submit handler and the
        // success callback.
        flag = getIntent().getStringExtra("flag");
        phone = getIntent().getStringExtra("mobile");
        initUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                DPUIUtils.getInstance().hideSoftInput(this);
                finish();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    private void initUI() {
        inputNewPasswordEt = (EditText) findViewById(R.id.set_password_new);
        // 再次输入的密码输入框
        repeatNewPasswordEt = (EditText) findViewById(R.id.set_password_twice);

        // "成功"符号
        successImage = (ImageView) findViewById(R.id.set_password_success);
        // The tick stays hidden until both boxes hold matching, non-blank text.
        successImage.setVisibility(View.INVISIBLE);
        inputNewPasswordEt.setFocusable(true);
        inputNewPasswordEt.setFocusableInTouchMode(true);
        inputNewPasswordEt.requestFocus();
        // Focus goes to the first box and the keyboard opens as soon as the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // 输入密码输入框
        inputNewPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guards the watchers against running before the other view references are
                // assigned.
                if (null == repeatNewPasswordEt || null == successImage) {
                    return;
                }
                // The other box's text is trimmed but the edited text s is not, so typing "abc "
                // here against "abc" in the repeat box keeps the tick hidden.
                if (!repeatNewPasswordEt.getText().toString().trim().equals("")) {
                    if (repeatNewPasswordEt.getText().toString().trim()
                            .equals(s.toString())) {
                        successImage.setVisibility(View.VISIBLE);
                    } else {
                        successImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    successImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 再次输入密码输入框
        repeatNewPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null == inputNewPasswordEt || null == successImage) {
                    return;
                }
                // Mirrors the first watcher with the roles swapped, so the tick updates whichever
                // box is edited last.
                if (!inputNewPasswordEt.getText().toString().trim().equals("")) {
                    if (inputNewPasswordEt.getText().toString().trim()
                            .equals(s.toString())) {
                        successImage.setVisibility(View.VISIBLE);
                    } else {
                        successImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    successImage.setVisibility(View.INVISIBLE);
                }
            }
        });

        // centerText comes from DPParentActivity; tapping it simply closes this screen.
        centerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightTextBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // verifyUserInput has already shown its own error dialog, so a failed check
                // returns without further feedback.
                if (!verifyUserInput()) {
                    return;
                }

                DPUIUtils.getInstance().hideSoftInput(DPSetPasswordActivity.this);
                // Returns before any loading dialog is shown, so no dialog is left on screen when
                // the network is unavailable.
                if (!DPHttpUtils.isNet(DPSetPasswordActivity.this)) {
                    DPUIUtils.getInstance().showToast(DPSetPasswordActivity.this, R.string.http_no_use_net);
                    return;
                }

                // The loading dialog opened here is dismissed only in onSuccess or onFailure of
                // passwordResetMethod's callback.
                showLoadingProgress(DPSetPasswordActivity.this, R.string.dp_loading_tips);
                // Sends the trimmed password, the same value verifyUserInput measured, so the 6–12
                // limit applies to what is hashed.
                passwordResetMethod(inputNewPasswordEt.getText().toString().trim(), phone, flag,
                        DPResourceUtil.getDateFormatString(new Date()));
            }
        });

        allScreen = (LinearLayout) findViewById(R.id.set_all_screen);
        // Tapping anywhere on the root layout hides the keyboard; returning true consumes the
        // touch.
        allScreen.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DPUIUtils.getInstance().hideSoftInput(DPSetPasswordActivity.this);
                return true;
            }
        });
    }

    /**
     * 验证用户的输入，看结果是否合法或者是否相同
     */
    private boolean verifyUserInput() {
        // Checks run in a fixed order: either box blank, boxes differ, length under 6, length over
        // 12. Only the first failing rule shows a dialog. For "abc12" typed twice, the length is
        // 5, so login_password_less is shown and false is returned. Twelve characters pass;
        // thirteen hit login_password_more.
        boolean returnValue = false;
        if (null != inputNewPasswordEt.getText().toString()
                && !inputNewPasswordEt.getText().toString().trim().equals("")
                && null != repeatNewPasswordEt.getText().toString()
                && !repeatNewPasswordEt.getText().toString().trim()
                        .equals("")) {
            if (!repeatNewPasswordEt.getText().toString().trim().equals(
                    inputNewPasswordEt.getText().toString().trim())) {

                // Each of these OK dialogs only dismisses itself on the positive button; the
                // entered text is left for the user to correct.
                DPUIUtils.getInstance().showOKDialog(this,
                        DPResourceUtil.getString(this, R.string.setpassword_not_same_error),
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
            } else if (inputNewPasswordEt.getText().toString().trim().length() < 6) {
                DPUIUtils.getInstance().showOKDialog(this,
                        DPResourceUtil.getString(this, R.string.login_password_less),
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
            } else if (inputNewPasswordEt.getText().toString().trim().length() > 12) {
                DPUIUtils.getInstance().showOKDialog(this,
                        DPResourceUtil.getString(this, R.string.login_password_more),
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
            } else {
                returnValue = true;
            }
        } else {
            DPUIUtils.getInstance().showOKDialog(this,
                    DPResourceUtil.getString(this, R.string.setpassword_empty_error),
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
        }
        return returnValue;
    }

    /**
     * Builds each request field twice, once in signatureParams and once as a "key=value" string in
     * encryptionParameterArray. Both are handed to DPHttpUtils.getResponseContent, so a field
     * added to one must be added to the other in the same form.
     */
    private void passwordResetMethod(String newpwd, String mobile, String flag, String timeStamp) {
        ArrayList<String> encryptionParameterArray = new ArrayList<String>();
        AjaxParams signatureParams = new AjaxParams();
        signatureParams.put("cmd", "addWeipiUser");
        encryptionParameterArray.add("cmd=addWeipiUser");
        // Only the DPHttpUtils.MD5 result of the password is placed in either collection; the
        // plain text is not.
        signatureParams.put("pwd", DPHttpUtils.MD5(newpwd));
        encryptionParameterArray.add("pwd=" + DPHttpUtils.MD5(newpwd));
        signatureParams.put("mobile", mobile);
        encryptionParameterArray.add("mobile=" + mobile);
        signatureParams.put("flag", flag);
        encryptionParameterArray.add("flag=" + flag);
        signatureParams.put("timeStamp", timeStamp);
        encryptionParameterArray.add("timeStamp=" + timeStamp);
        DPHttpUtils.getResponseContent(encryptionParameterArray, "json",
                signatureParams, new AjaxCallBack<String>() {

                    @Override
                    public boolean isProgress() {
                        return super.isProgress();
                    }

                    @Override
                    public int getRate() {
                        return super.getRate();
                    }

                    @Override
                    public AjaxCallBack<String> progress(boolean progress, int rate) {
                        return super.progress(progress, rate);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        DPLog.d(TAG, t);
                        // The loading dialog is dismissed before the response is parsed, so it
                        // closes whether or not the response is accepted.
                        cancelLoadingProgress();
                        DPJsonOrXmlBaseResponse baseResponse = new DPJsonOrXmlBaseResponse(t);
                        // Navigation happens only when DPBaseResponse.differentResponse returns
                        // true; otherwise the user stays here with the fields intact.
                        if (null != baseResponse
                                && DPBaseResponse.differentResponse(baseResponse, DPSetPasswordActivity.this)) {
                            Intent intent = null;
                            // The "userType" preference decides the route: "buyer" goes to
                            // DPLoginActivity marked fromWhere=buyer; anything else goes to shop
                            // setup with the phone number and fromregister=register.
                            if (DPSharedPreferences.getInstance(DPSetPasswordActivity.this).getStringDefaultValue(
                                    "userType").equals("buyer")) {
                                intent = new Intent(DPSetPasswordActivity.this, DPLoginActivity.class);
                                intent.putExtra("fromWhere", "buyer");
                            } else {
                                intent = new Intent(DPSetPasswordActivity.this, DPShopInformationPerfectActivity.class);
                                intent.putExtra("mobile", phone);
                                intent.putExtra("fromregister", "register");
                            }
                            // This activity is not finished, so it remains in the back stack
                            // beneath the next screen.
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // On failure the dialog is closed and nothing else is shown, so the user
                        // can submit again.
                        cancelLoadingProgress();
                    }
                });
    }
}
