/*
 * Keeps one shared instance that builds and tracks the app's dialogs, plus static helpers for
 * toasts, character checks, ID-number format checks and click throttling. Loading dialogs are held
 * in mDialog and message or input dialogs in mCustomDiaolog. A later show call replaces the
 * reference, and cancelNetLoadDialog or cancelDiaolog closes whichever dialog is current. Each
 * dialog method creates a DPCustomDiaolog or AlertDialog, fills in the title, icon, message and
 * button labels from string resources, then shows it. The two price input dialogs attach a
 * TextWatcher that caps and trims what the user types, and the toast and click state lives in
 * static fields shared by all callers.
 */
package com.dravelia.seller.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.loadmore.wallet.DPShopWalletSetDepositPasswordActivity;
import com.dravelia.seller.views.DPCustomDiaolog;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 和UI相关的工具类<br>
 * 比如显示Toast<br>
 * 显示对话框等<br>
 */
public class DPUIUtils {
    
    /**
     * Created lazily by getInstance, so the dialog fields below belong to this one object and are
     * shared by every screen that calls it.
     */
    private static DPUIUtils mUiUtils = null;
    /**
     * The current loading dialog; both load-dialog methods cancel and clear it before creating a
     * new one, and cancelNetLoadDialog closes it.
     */
    private Dialog mDialog;
    /**
     * The most recent custom dialog; most show methods overwrite it without closing the earlier
     * one, so cancelDiaolog only reaches the last dialog shown.
     */
    public  DPCustomDiaolog mCustomDiaolog;
    /**
     * Set by showNetLoadDialog so callers can change the loading text while the dialog is on
     * screen.
     */
    public  TextView textViewLoading;
    
    /**toast上次显示的文本*/
    private static String oldMsg;
    /**Toast*/
    protected static Toast toast = null;
    /**显示toast的时间*/
    private static long oneTime=0;
    /**显示toast的时间*/
    private static long twoTime=0;
    
    /**
     * Private so that instances come only from getInstance.
     */
    private DPUIUtils(){
        
    }
    
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static DPUIUtils getInstance(){
        if(mUiUtils == null){
            mUiUtils = new DPUIUtils();
        }
        return mUiUtils;
    }
    
    /**
     * Shows a modal loading dialog with the given text, replacing any loading dialog already held
     * in mDialog.
     */
    public void showNetLoadDialog(Context mContext,String info){
        // The cast requires an Activity; an activity that is finishing can no longer host a
        // window, so nothing is shown in that case.
        if(mContext==null||((Activity)mContext).isFinishing()){
            return;
        }
        try{
            // Cancelling the previous dialog first keeps at most one loading dialog on screen.
            if(mDialog!=null){
                if(mDialog.isShowing()){
                    mDialog.cancel();
                }
                mDialog = null;
            }
            mDialog = new AlertDialog.Builder(mContext).create();
            
            View v = LayoutInflater.from(mContext).inflate(R.layout.seller_net_loading_progress,null);
            textViewLoading = (TextView) v.findViewById(R.id.netLoadProgressText);
            textViewLoading.setText(info);

            // An AlertDialog installs its own layout when it is first shown, so the custom view is
            // set after show() to replace that layout rather than be overwritten by it.
            mDialog.show();
            
            mDialog.setContentView(v);
        }catch(IllegalArgumentException e){
            DPLog.w("SHOWNET", e.toString());
        }
    }
    /**
     * A two-button warning dialog; one listener serves both buttons, so the caller tells them
     * apart by the button argument it receives.
     */
    public void showSaveHomeworkDialog(Context mContext,String info,DialogInterface.OnClickListener click){
        mCustomDiaolog  = new DPCustomDiaolog(mContext);
        mCustomDiaolog.setTitle(DPResourceUtil.getString(mContext, R.string.alertdialog_title));
        mCustomDiaolog.setIcon(R.drawable.dialog_warn_icon);
        mCustomDiaolog.setMessage(info);
        mCustomDiaolog.setCancalBtn(DPResourceUtil.getString(mContext, R.string.alertdialog_cancel),click);
        mCustomDiaolog.setOKBtn(DPResourceUtil.getString(mContext, R.string.alertdialog_ok), click);
        mCustomDiaolog.show();
    }
    
    
    /**
     * A one-button warning dialog; on the deposit password screen it also clears the password and
     * message code fields when dismissed, so the user must type them again.
     */
    public void showUserErrorDialog(final Context context,String info,DialogInterface.OnClickListener click){
        mCustomDiaolog  = new DPCustomDiaolog(context);
        mCustomDiaolog.setTitle(DPResourceUtil.getString(context, R.string.alertdialog_title));
        mCustomDiaolog.setIcon(R.drawable.dialog_warn_icon);
        mCustomDiaolog.setMessage(info);
        mCustomDiaolog.setOKBtn(DPResourceUtil.getString(context, R.string.alertdialog_ok), click);
        mCustomDiaolog.show();
        if (context instanceof DPShopWalletSetDepositPasswordActivity) {
            mCustomDiaolog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((DPShopWalletSetDepositPasswordActivity)context).passwordMyEditText.setText("");
                    ((DPShopWalletSetDepositPasswordActivity) context).loadmoreWalletSetPasswordDepositMessageCodeEt.setText("");
                }
            });
        }
    }
    
    /**
     * Works like showUserErrorDialog without clearing any fields, and a tap outside the dialog
     * does not close it.
     */
    public void showUserOkDialog(Context mContext,String info,DialogInterface.OnClickListener click){
        mCustomDiaolog  = new DPCustomDiaolog(mContext);
        mCustomDiaolog.setTitle(DPResourceUtil.getString(mContext, R.string.alertdialog_title));
        mCustomDiaolog.setIcon(R.drawable.dialog_warn_icon);
        mCustomDiaolog.setMessage(info);
        mCustomDiaolog.setOKBtn(DPResourceUtil.getString(mContext, R.string.alertdialog_ok), click);
        mCustomDiaolog.show();
        mCustomDiaolog.setCanceledOnTouchOutside(false);
    }
    
    /**
     * Delegates to the five-argument showConfirmDialog with the cancel and OK labels.
     */
    public void showSwitchUserDialog(Context mContext,String info,DialogInterface.OnClickListener click){
        showConfirmDialog(mContext, info, click,DPResourceUtil.getString(mContext, R.string.alertdialog_cancel),DPResourceUtil.getString(mContext, R.string.alertdialog_ok));
    }
    
    /**
     * Same as showSwitchUserDialog, except that the right button carries the clear label.
     */
    public void showHelpOrderSelectGoodsDialog(Context mContext,String info,DialogInterface.OnClickListener click){
        showConfirmDialog(mContext, info, click, DPResourceUtil.getString(mContext, R.string.alertdialog_cancel),DPResourceUtil.getString(mContext, R.string.alertdialog_clear));
    }
    
    /**
     * Closes any current custom dialog first, then shows a cancel/OK warning that the back key
     * cannot dismiss.
     */
    public void showConfirmDialog(Context mContext,String info,DialogInterface.OnClickListener click){
        if(mCustomDiaolog!=null){
            if(mCustomDiaolog.isShowing()){
                mCustomDiaolog.cancel();
            }
            mCustomDiaolog = null;
        }
        mCustomDiaolog  = new DPCustomDiaolog(mContext);
        mCustomDiaolog.setTitle(DPResourceUtil.getString(mContext, R.string.alertdialog_title));
        mCustomDiaolog.setIcon(DPResourceUtil.getDrawable(mContext,R.drawable.dialog_warn_icon));
        mCustomDiaolog.setMessage(info);
        mCustomDiaolog.setCancalBtn(DPResourceUtil.getString(mContext, R.string.alertdialog_cancel), click);
        mCustomDiaolog.setOKBtn(DPResourceUtil.getString(mContext, R.string.alertdialog_ok), click);
        mCustomDiaolog.setCancelable(false);
        mCustomDiaolog.show();
    }
    
    /**
     * Builds a two-button dialog with labels from the caller; cancalBtn_right is made visible so
     * the second button appears.
     */
    public void showConfirmDialog(Context mContext,String info,DialogInterface.OnClickListener click,String left_button_msg,String right_button_msg){
        mCustomDiaolog  = new DPCustomDiaolog(mContext);
        mCustomDiaolog.cancalBtn_right.setVisibility(View.VISIBLE);
        mCustomDiaolog.setTitle(DPResourceUtil.getString(mContext, R.string.alertdialog_title));
        mCustomDiaolog.setIcon(DPResourceUtil.getDrawable(mContext,R.drawable.dialog_warn_icon));
        mCustomDiaolog.setMessage(info);
        mCustomDiaolog.setCancalBtn(left_button_msg, click);
        mCustomDiaolog.setOKBtn(right_button_msg, click);
        mCustomDiaolog.show();
    }
    
    /**
     * The info text becomes the title, written into mTitleView after setTitle so it replaces the
     * default title, while description fills the message area.
     */
    public void showConfirmDialogContainDescription(Context mContext,String info,DialogInterface.OnClickListener click,String left_button_msg,String right_button_msg,String description){
        mCustomDiaolog  = new DPCustomDiaolog(mContext);
        mCustomDiaolog.cancalBtn_right.setVisibility(View.VISIBLE);
        mCustomDiaolog.setTitle(DPResourceUtil.getString(mContext, R.string.alertdialog_title));
        mCustomDiaolog.setIcon(DPResourceUtil.getDrawable(mContext,R.drawable.dialog_warn_icon));
        // A null description produces an empty message instead of passing null to setMessage.
        if (description != null) {
            mCustomDiaolog.setMessage(description);
        }else {
            mCustomDiaolog.setMessage("");
        }
        mCustomDiaolog.setCancalBtn(left_button_msg, click);
        mCustomDiaolog.setOKBtn(right_button_msg, click);
        mCustomDiaolog.mTitleView.setText(info);
        mCustomDiaolog.show();
        mCustomDiaolog.setCancelable(false);
        mCustomDiaolog.setCanceledOnTouchOutside(false);
    }
    
    /**
     * Follows the same flow as showNetLoadDialog with a different layout, but has no context check
     * and no exception guard.
     */
    public void showLoadDateDialog(Context mContext,String info){
        if(mDialog!=null){
            if(mDialog.isShowing()){
                mDialog.cancel();
            }
            mDialog = null;
        }
        mDialog = new AlertDialog.Builder(mContext).create();
        
        View v = LayoutInflater.from(mContext).inflate(R.layout.date_loading_progress, null);
        TextView tv = (TextView) v.findViewById(R.id.dateLoadProgressText);
        tv.setText(info);

        mDialog.show();
        
        mDialog.setContentView(v);
    }
    
    /**
     * A single OK dialog that the back key cannot cancel; an exception from show(), for instance
     * when the window cannot be added, is logged instead of thrown.
     */
    public void showOKDialog(Context mContext,String info,DialogInterface.OnClickListener click){
        mCustomDiaolog  = new DPCustomDiaolog(mContext);
        mCustomDiaolog.setTitle(DPResourceUtil.getString(mContext, R.string.alertdialog_title));
        mCustomDiaolog.setIcon(DPResourceUtil.getDrawable(mContext,R.drawable.dialog_warn_icon));
        mCustomDiaolog.setMessage(info);
        mCustomDiaolog.setOKBtn(DPResourceUtil.getString(mContext, R.string.alertdialog_ok), click);
        mCustomDiaolog.setCancelable(false);
        try{
            mCustomDiaolog.show();
        }catch(Exception e){
            DPLog.d("UIUtils", e.toString());
        }
    }
    
    /**
     * Shows a single-choice list; checkedItem marks the preselected row and isCanBeDismiss is
     * passed on to the dialog.
     */
    public void showSelectItemDialog(Context mContext,String[] items,int checkedItem,AdapterView.OnItemClickListener OnItemClickListener,boolean isCanBeDismiss){
        mCustomDiaolog  = new DPCustomDiaolog(mContext);
        mCustomDiaolog.setTitle(DPResourceUtil.getString(mContext, R.string.alertdialog_title));
        mCustomDiaolog.setIcon(DPResourceUtil.getDrawable(mContext,R.drawable.dialog_warn_icon));
        mCustomDiaolog.setSingleChoiceItem(items,checkedItem, OnItemClickListener,isCanBeDismiss);
        mCustomDiaolog.show();
    }
    
    /**
     * Adds a third button for network details beside OK; all buttons share one listener.
     */
    public void showNetworkExceptionDialog(Context mContext,String info,DialogInterface.OnClickListener click){
        mCustomDiaolog  = new DPCustomDiaolog(mContext);
        mCustomDiaolog.setTitle(DPResourceUtil.getString(mContext, R.string.alertdialog_title));
        mCustomDiaolog.setIcon(DPResourceUtil.getDrawable(mContext,R.drawable.dialog_warn_icon));
        mCustomDiaolog.setMessage(info);
        mCustomDiaolog.setOKBtn(DPResourceUtil.getString(mContext, R.string.alertdialog_ok), click);
        mCustomDiaolog.setOtherBtn(DPResourceUtil.getString(mContext, R.string.alertdialog_network_detail), click);
        mCustomDiaolog.show();
    }
    
    /**
     * A price-editing dialog with an input field; typed values are capped at 999999.99 and cut to
     * two decimal places, and a non-empty defaultContext prefills the field.
     */
    public void showUserInputDialog(final Context mContext,String info,DialogInterface.OnClickListener click,String defaultContext){
        mCustomDiaolog  = new DPCustomDiaolog(mContext);
        mCustomDiaolog.setTitle("订单总价修改");
        mCustomDiaolog.setCancalBtn("取消", click);
        mCustomDiaolog.cancalBtn_right.setVisibility(View.VISIBLE);
        mCustomDiaolog.setOKBtn("确认", click);
        mCustomDiaolog.setInputInVisible();
        mCustomDiaolog.setTitleInMiddle();
        mCustomDiaolog.getUserInput();
        // Calling setText inside onTextChanged fires this watcher again; the loop stops because
        // the corrected text already passes the checks.
        mCustomDiaolog.inputText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty or malformed input such as "" or "1.2.3" makes parseDouble throw, and
                    // the catch below logs it and stops. Example: "1000000" exceeds the cap, so it
                    // is replaced with 999999.99, the cursor moves to the end and a toast is
                    // shown.
                    if (Double.parseDouble(s.toString()) > 999999.99) {
                        mCustomDiaolog.inputText.setText("999999.99");
                        Editable etext = mCustomDiaolog.inputText.getText();
                        int position = etext.toString().length();
                        mCustomDiaolog.inputText.setSelection(position);
                        DPUIUtils.getInstance().showToast(mContext, "价格不能大于999999.99");
                        return;
                    }
                } catch (NumberFormatException formatException) {
                    DPLog.d("请输入正确的价格", formatException.toString());
                    return;
                }
                if (s.toString().contains(".")) {
                    // Example: "12.345" splits into "12" and "345"; the fraction has three digits,
                    // so the text becomes "12.34" with the cursor at the end.
                    String[] arr = s.toString().split("\\.");
                    if (arr.length == 2) {
                        if (arr[1] != null && arr[1].length() > 2) {
                            mCustomDiaolog.inputText.setText(arr[0] + "." + arr[1].substring(0, 2));
                            Editable dditext = mCustomDiaolog.inputText.getText();
                            int dposition = dditext.toString().length();
                            mCustomDiaolog.inputText.setSelection(dposition);
                        }
                    }
                    if (arr.length >= 3) {
                        if (arr[1].length() == 2) {
                            mCustomDiaolog.inputText.setText(arr[0] + "." + arr[1].substring(0, 2));
                            Editable dditext = mCustomDiaolog.inputText.getText();
                            int dposition = dditext.toString().length();
                            mCustomDiaolog.inputText.setSelection(dposition);
                        }else if (arr[1].length() == 1){
                            mCustomDiaolog.inputText.setText(arr[0] + "." + arr[1].substring(0, 1));
                            Editable dditext = mCustomDiaolog.inputText.getText();
                            int dposition = dditext.toString().length();
                            mCustomDiaolog.inputText.setSelection(dposition);
                        }
                    }
                }
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        // The prefill is set after the watcher is added, so a default value is capped and trimmed
        // too.
        if(defaultContext!=null&&!"".equals(defaultContext)){
            mCustomDiaolog.getInputText().setText(defaultContext);
        }
        mCustomDiaolog.show();
    }
    
    /**
     * 卖家修改价格弹出框
     * @param mContext
     * @param click
     * @param title 
     * @param defaultContext
     * @param hint 
     */
    public void showUserInputDialogForSale(final Context mContext,DialogInterface.OnClickListener click,String title,String defaultContext, String hint){
        // Behaves like showUserInputDialog, with the title and hint supplied by the caller.
        mCustomDiaolog  = new DPCustomDiaolog(mContext);
        mCustomDiaolog.setTitle(title);
        mCustomDiaolog.setCancalBtn("取消", click);
        mCustomDiaolog.cancalBtn_right.setVisibility(View.VISIBLE);
        mCustomDiaolog.setOKBtn("确认", click);
        mCustomDiaolog.setInputInVisible();
        mCustomDiaolog.setTitleInMiddle();
        mCustomDiaolog.getUserInput();
        mCustomDiaolog.inputText.setHint(hint);
        mCustomDiaolog.inputText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (Double.parseDouble(s.toString()) > 999999.99) {
                        mCustomDiaolog.inputText.setText("999999.99");
                        Editable etext = mCustomDiaolog.inputText.getText();
                        int position = etext.toString().length();
                        mCustomDiaolog.inputText.setSelection(position);
                        DPUIUtils.getInstance().showToast(mContext, "价格不能大于999999.99");
                        return;
                    }
                } catch (NumberFormatException formatException) {
                    DPLog.d("请输入正确的价格", formatException.toString());
                    return;
                }
                if (s.toString().contains(".")) {
                    String[] arr = s.toString().split("\\.");
                    if (arr.length == 2) {
                        if (arr[1] != null && arr[1].length() > 2) {
                            mCustomDiaolog.inputText.setText(arr[0] + "." + arr[1].substring(0, 2));
                            Editable dditext = mCustomDiaolog.inputText.getText();
                            int dposition = dditext.toString().length();
                            mCustomDiaolog.inputText.setSelection(dposition);
                        }
                    }
                    if (arr.length >= 3) {
                        if (arr[1].length() == 2) {
                            mCustomDiaolog.inputText.setText(arr[0] + "." + arr[1].substring(0, 2));
                            Editable dditext = mCustomDiaolog.inputText.getText();
                            int dposition = dditext.toString().length();
                            mCustomDiaolog.inputText.setSelection(dposition);
                        }else if (arr[1].length() == 1){
                            mCustomDiaolog.inputText.setText(arr[0] + "." + arr[1].substring(0, 1));
                            Editable dditext = mCustomDiaolog.inputText.getText();
                            int dposition = dditext.toString().length();
                            mCustomDiaolog.inputText.setSelection(dposition);
                        }
                    }
                }
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        if(defaultContext!=null&&!"".equals(defaultContext)){
            mCustomDiaolog.getInputText().setText(defaultContext);
        }
        mCustomDiaolog.show();
    }
    
    /**
     * Closes the current custom dialog if it is showing and drops the reference, so the next show
     * call starts fresh.
     */
    public void cancelDiaolog(){
        if(mCustomDiaolog!=null&&mCustomDiaolog.isShowing()){
            mCustomDiaolog.cancel();
        }
        mCustomDiaolog=null;
    }
    
    /**
     * Cancels and forgets the loading dialog, and does nothing when none is held.
     */
    public void cancelNetLoadDialog(){
        if(mDialog!=null){
            mDialog.cancel();
            mDialog = null;
        }
    }
    
    
    /**
     * Resolves the string resource and delegates to the text version.
     */
    public void showToast(Context context, int mConfirmTextId) {
        showToast(context, DPResourceUtil.getString(context,mConfirmTextId));
    }
    
    private static final int TOAST_DURATION = 1000;
    
    /**
     * Creates a new toast with the app's custom text layout on every call, so quick repeated calls
     * stack up toasts; a null context shows nothing.
     */
    public void showToast(Context context, String info) {
        if(context!=null){
            Toast mToast = new Toast(context);
            final View toastRoot = LayoutInflater.from(context).inflate(R.layout.seller_toast_textview, null);
            final TextView tv = (TextView) toastRoot.findViewById(R.id.toastText);
            tv.setText(info);
            mToast.setView(toastRoot);
            mToast.setDuration(TOAST_DURATION);
            mToast.show();
        }
    }

    
    /**
     * Hides the keyboard for the view that has focus; if no view has focus, nothing happens.
     */
    public void hideSoftInput(Activity mActivity) {
        View localView = mActivity.getCurrentFocus();
        InputMethodManager mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null && localView != null)
            mInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
    }
    


    /***
     * 显示吐司，只显示最新的
    */
    public static void showSingleToast(Context context, String msg) {

       //复用同一个toast，显示最新的文本
        if (toast == null) {
            // Uses the application context so the shared static toast does not hold on to an
            // activity.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);

            final View toastRoot = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.seller_toast_textview, null);
            final TextView tv = (TextView) toastRoot.findViewById(R.id.toastText);
            tv.setText(msg);
            toast.setView(toastRoot);
            toast.show();

            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // On the reuse path a null message shows nothing and returns before oneTime is
            // updated.
            if(msg == null){
                return  ;
            }
            // A repeated message shows the existing toast again only when the clock has moved past
            // the last recorded time. A new message gets a freshly inflated view swapped into the
            // same toast.
            if (msg.equals(oldMsg)) {
                    if (twoTime - oneTime > 0) {
                        toast.show();
                    }
            } else {
                oldMsg = msg;

                final View toastRoot = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.seller_toast_textview, null);
                final TextView tv = (TextView) toastRoot.findViewById(R.id.toastText);
                tv.setText(msg);
                toast.setView(toastRoot);
                toast.show();
            }
        }
        // Records this call's time for the next comparison.
        oneTime = twoTime;
}

    /*
     *获取中文字符的拼音数组
     *参数ch:中文字符
    */
    public static String[] getFirstPinyin(char ch){
        // Returns pinyin4j's readings for the character; a character with several pronunciations
        // gives several entries.
        return PinyinHelper.toHanyuPinyinStringArray(ch);
    }
    
    /**
     * Accepts only ASCII letters, so 'é' or a Chinese character returns false.
     */
    public static boolean isLetter(char c){  
        if((c>='A' && c<='Z') || (c>='a' && c<='z'))//这里可以添加要检查的字符类型  
            return true;  
        else   
            return false;  
    }  

    /**
     * Checks the format of the ID number only; empty or null input returns false.
     */
    public static boolean isRightIDCard(String idcard){  
        // The first branch takes 15 digits: a nonzero digit, seven digits, a month from 01 to 12,
        // a day and three digits, for example "1" "2345678" "12" "31" "123". The second branch
        // takes 18 characters with a four-digit year starting 1–9, and the last character may be X
        // or x.
        String telRegex = "^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$";
        if (TextUtils.isEmpty(idcard)) return false;
        else return idcard.matches(telRegex);
    } 
    
    /**
     * The time of the last click that was let through; it starts at zero, so the first call
     * passes.
     */
    private static long lastClickTime;
    /**
     * 快速点击判断方法
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: a click passes at 5000 ms; a click at 5600 returns true and is not recorded; a
        // click at 6100 is 1100 ms after 5000 and passes. A clock that moves backwards gives timeD
        // ≤ 0, which also passes.
        if ( 0 < timeD && timeD < 1000) {
            return true;
        }
        // Only accepted clicks move the reference time, so a burst of fast taps is measured from
        // the last accepted one.
        lastClickTime = time;
        return false;
    }
}
