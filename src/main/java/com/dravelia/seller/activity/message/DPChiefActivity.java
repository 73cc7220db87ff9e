/*
 * Runs the seller's main screen: a bottom bar with four tabs (workbench, goods, message,
 * load-more) whose fragments a FragmentController swaps in, and the action-bar layout each tab
 * needs. On creation it shows a loading dialog and starts a chain of signed requests, each
 * launched from the previous one's success callback: colors and sizes run only when the
 * isFirstInMainActivity flag is false, then customers, stores and assistants follow. Results go to
 * FinalDb tables named after the login name. While the message tab is hidden, a Handler polls
 * sellerIndex every five seconds to light the new-message badge. Fragments call back through the
 * implemented listener interfaces for workbench, client and message data, and onActivityResult
 * drives the add-goods, preview and share flows.
 */
package com.dravelia.seller.activity.message;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.DpTempActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.client.DPAddClientActivity;
import com.dravelia.seller.activity.custom.DPHanziChangePinyinUtils;
import com.dravelia.seller.activity.goods.DPAddGoodsActivity;
import com.dravelia.seller.activity.goods.DPPutWaySuccessActivity;
import com.dravelia.seller.activity.goods.DPWebViewActivity;
import com.dravelia.seller.activity.login.DPLoginActivity;
import com.dravelia.seller.activity.workbench.DPOrderDetailsActivity;
import com.dravelia.seller.activity.workbench.DPShopCheckActivity;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.datamodel.DPFragmentWorkBenchModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsTypeCountModel;
import com.dravelia.seller.datamodel.DPMessageIndex;
import com.dravelia.seller.datamodel.DPSelectGoodsSizesModel;
import com.dravelia.seller.datamodel.DPSupplierModel;
import com.dravelia.seller.datamodel.DpSelectColorModel;
import com.dravelia.seller.datamodel.PwEmployee;
import com.dravelia.seller.datamodel.PwWareHouse;
import com.dravelia.seller.dataresponse.DPAssistantDataListResponse;
import com.dravelia.seller.dataresponse.DPCustomerListResponse;
import com.dravelia.seller.dataresponse.DPFragmentWorkBenchResponse;
import com.dravelia.seller.dataresponse.DPGoodsSizeResponse;
import com.dravelia.seller.dataresponse.DPMessageIndexResponse;
import com.dravelia.seller.dataresponse.DPSupplierResponse;
import com.dravelia.seller.dataresponse.DPSwitchTokenResponse;
import com.dravelia.seller.dataresponse.DPWareHouseDataListResponse;
import com.dravelia.seller.dataresponse.DpSelectColorResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.fragment.DPGoodsFragment;
import com.dravelia.seller.fragment.DPLoadMoreFragment;
import com.dravelia.seller.fragment.DPMessageFragment;
import com.dravelia.seller.fragment.DPStoreFragment;
import com.dravelia.seller.fragment.DPWorkBenchFragment;
import com.dravelia.seller.fragment.OnDPWorkBeachFragmentListener;
import com.dravelia.seller.fragment.controller.FragmentController;
import com.dravelia.seller.utils.DPBaseResponse;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPShareUtils;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.dravelia.seller.views.DPIndexMoreFunctionPopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the container and callback target for the workbench, message and load-more fragments.
 * Besides the fields declared here, it relies on header views and helpers inherited from
 * DPParentActivity, such as rightTextBut, imgForRightIcon, leftText, redPoint, workBenchView,
 * addGoods and headForHomePage. Those must exist before the action-bar methods below touch them.
 */
public class DPChiefActivity extends DPParentActivity implements OnDPWorkBeachFragmentListener, DPMessageFragment.OnDPMessageFragmentListener, DPLoadMoreFragment.OnDPLoadMoreFragmentListener {

    /**
     * Tag used by the android.util.Log and DPLog calls in this class.
     */
    private static final String TAG = DPChiefActivity.class.getSimpleName();
    /**
     * The what-code of the Message that drives the five-second new-message polling on
     * loopNewHandler. It is only posted to and removed from that handler.
     */
    private static final int LOOP_NEW_MESSAGE = 100101;
    private LinearLayout menuBottomLayout = null;
    private LinearLayout messageLinearLayout = null;
    private LinearLayout workBeachLinearLayout = null;
    private ImageView workBeachImgBtn = null;
    private TextView workBeachText = null;
    private ImageView messageImgBtn = null;
    private TextView messageText = null;
    private ImageView messageNewTag = null;
    private LinearLayout goodsLinearLayout = null;
    private ImageView goodsImgBtn = null;
    private TextView goodsText = null;
    private LinearLayout loadMoreLinearLayout = null;
    private ImageView loadMoreImgBtn = null;
    private TextView loadMoreText = null;
    private DPMessageFragment messageFragment = null;
    private DPWorkBenchFragment workBenchFragment = null;
    private DPStoreFragment storeFragment = null;
    private DPGoodsFragment goodsFragment = null;
    private DPLoadMoreFragment loadmoreFragment = null;
    private FragmentManager fragmentManager = null;
    /**
     * Holds one of the FragmentController position constants, or -1 when nothing was restored. It
     * is written to the saved-state bundle under "current" and decides whether polling runs in
     * onResume and onPause.
     */
    private int currentFragmentPosition = 0;
    private FragmentController fragmentController = null;
    private Fragment currentFragment = null;
    /**
     * Read from the launching intent's "isFromPush" extra in jumpByJpushResult. When true, the
     * order-details screen is opened for orderIdPushStr.
     */
    private boolean isFromOrderPush = false;
    private String orderIdPushStr = "";
    /**
     * Static handle to the live activity, assigned in initFragmentForOnCreate and cleared in
     * onDestroy. The share branches of onActivityResult pass it to DPShareUtils.getInstance.
     */
    public static DPChiefActivity instance;
    private DPGoodsModel goodsModel;
    private String customerListUpdateTime;
    private FinalDb finalDb;
    public ArrayList<DPGoodsTypeCountModel> selectDataList = null;
    public DPIndexMoreFunctionPopupWindow popupWindow = null;
    /**
     * Static client list shared by every instance. loadMyclientInfo fills it from the server and
     * then reloads it from the database. Handler case 12345 loads it from the database only while
     * it is still null.
     */
    public static ArrayList<DPSupplierModel> clientlist = null;
    /**
     * Remembers whether the goods action bar had its left tab selected, so showGoodsActionBar
     * restores the same tab. It is updated by the left_tab and right_tab clicks.
     */
    public boolean goodsIsLeft = true;
    /**
     * Remembers the selected side of the message action bar. refrshCurrentClicked uses it to
     * reselect the left or right tab when the message tab is shown again.
     */
    public boolean messageIsLeft = true;
    /**
     * Filled by getWorkBenchInfo on a successful response. The share branches of onActivityResult
     * read shop id, name, description and icon from it, and the shop-check screen receives it as
     * an extra.
     */
    public DPFragmentWorkBenchModel workBenchModel;
    /**
     * Built in initActivity; each LOOP_NEW_MESSAGE it handles triggers one sellerIndex poll, and
     * that poll's callbacks re-post the next message after five seconds.
     */
    private Handler loopNewHandler;
    /**
     * True while the polling chain is meant to run. stopLoopNewMessage clears it so that a message
     * re-posted by a late response is ignored by loopNewHandler.
     */
    private boolean isStartNewLoop;
    /**
     * Shop icon and, on the next line, shop name from the last workbench response. Both stay empty
     * until one arrives, and while either is empty handler case 5432 keeps retrying the header.
     */
    public String workBenchIcon = "";
    public String workBenchName = "";
    /**
     * Double-tap guard for the header buttons in setHomePageHeaderListener. A click sets it to
     * true so further clicks do nothing until onResume resets it to false.
     */
    public boolean isFirst;
    /**
     * Keeps the Bundle passed to onCreate so initFragmentForOnCreate can restore the "current" tab
     * position after initActivity runs.
     */
    Bundle savedInstanceStateForMe = null;

    /**
     * Created on the main thread, so handleMessage runs on the UI thread even though
     * onSelectBtnClick posts to it from worker threads. That makes it safe to touch fragment views
     * in the cases below.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Retries every 300 ms until the workbench header can be drawn. Trace: icon ""
                // loops. Icon "a", name "" and position WORKBEACH loops too. Icon "a", name "" and
                // position GOODS drops to the else branch, where the position is not WORKBEACH, so
                // the loop ends without drawing a header.
                case 5432:
                    if (0 == workBenchIcon.length()
                            || (0 == workBenchName.length() && FragmentController.WORKBEACH == currentFragmentPosition)) {
                        handler.sendEmptyMessageDelayed(5432, 300);
                    } else {
                        // The position is checked again because the user may have switched tabs
                        // during the 300 ms retries. The header is only applied when the workbench
                        // tab is still current.
                        if (FragmentController.WORKBEACH == currentFragmentPosition) {
                            headForHomePage(workBenchIcon, workBenchName);
                        }
                    }
                    break;

                // Switches the message fragment back to its message list, only when it is
                // currently showing the client list.
                case 123456:
                    if (messageFragment != null && !messageFragment.isMessage()) { // 消息页的处理事件回调
                        messageFragment.showMessageView(); // 仅是切换显示消息还是客户
                    }
                    break;

                // Only runs while the static clientlist is still null, so a list already loaded by
                // loadMyclientInfo is not replaced. The progress bar stays visible when the
                // database returns no clients, and loadMyclientInfo hides it once the server
                // answers.
                case 12345:
                    if (clientlist == null) {
                        messageFragment.progressBar.setVisibility(View.VISIBLE);
                        clientlist = DPResourceUtil.getAllClientDataInDb(
                                messageFragment.finalDb, getApplicationContext());
                        messageFragment.ShowMyClients(); // 用户列表的初始化
                        if (clientlist.size() > 0) {
                            messageFragment.progressBar.setVisibility(View.GONE);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Stores the state bundle, opens the shared database and shows the loading dialog before
     * choosing where the startup request chain begins, then builds the tabs in initActivity.
     * initActivity runs at once, without waiting for the asynchronous chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_activity_chief);

        // Must be set before initActivity, because initFragmentForOnCreate reads the saved
        // "current" position from this field.
        savedInstanceStateForMe = savedInstanceState;

        // The same FinalDb handle is used by saveWareHouse, saveEmployee and
        // saveCustomerListInLocal.
        finalDb = DPDatabase.getInstance(getApplicationContext());

        // This dialog is closed on getEmployeeData's success, the last step of the chain, or on
        // the failure callback of any step, so every branch of the chain must end in
        // cancelNetLoadDialog.
        DPUIUtils.getInstance().showNetLoadDialog(this, "加载中...");
        // When the preference flag is false, the chain starts with colors, then sizes, then
        // customers. When it is true, the chain starts directly at customers, skipping the color
        // and size requests.
        if (!DPSharedPreferences.getInstance(this).getBooleanValue("isFirstInMainActivity")) {
            getColorListMethod(
                    DPSharedPreferences.getInstance(this).getStringDefaultValue("token"),
                    DPResourceUtil.getDateFormatString(new Date()));
        } else {
            getCustomerListMethod(); // 获取客户列表
        }

        initActivity();

    }

    /**
     * Requests every color with the stored token and a formatted timestamp. On success it starts
     * the size request and hands the color models to saveColor.
     */
    private void getColorListMethod(String stringDefaultValue, String dateFormatString) {
        // Every request in this class adds each parameter twice: to ajaxParams and, as a
        // "key=value" string in the same order, to arrayMD5. Both are passed to
        // DPHttpUtils.getResponseContent, so a new parameter must be added to both.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getAllColor");
        arrayMD5.add("cmd=getAllColor");
        ajaxParams.put("token", stringDefaultValue);
        arrayMD5.add("token=" + stringDefaultValue);
        ajaxParams.put("timeStamp", dateFormatString);
        arrayMD5.add("timeStamp=" + dateFormatString);
        // 获取颜色列表
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                DPLog.d("colorList", t);
                DpSelectColorResponse dpSelectColorResponse = new DpSelectColorResponse(t);
                // The size request is started before the colors are handed over, so the chain
                // moves on whatever the color list contains.
                if (dpSelectColorResponse != null) {
                    getSizeGroupFromService(); // 获取尺码列表
                    ArrayList<DpSelectColorModel> colorModels = dpSelectColorResponse
                            .getColorModels();
                    saveColor(colorModels);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A color failure ends the chain here: sizes, customers, stores and assistants are
                // not requested. The dialog is closed so the screen is not left blocked.
                DPUIUtils.getInstance().cancelNetLoadDialog();
                DPUIUtils.showSingleToast(DPChiefActivity.this, "获取颜色列表失败" + strMsg);
            }
        });
    }

    /**
     * Receives the parsed color models; its body is empty in this class, and it is protected so a
     * subclass can override it.
     */
    protected void saveColor(ArrayList<DpSelectColorModel> colorModels) {

    }

    /**
     * Requests every size group, reading the token from preferences. On success it starts the
     * customer request and, only when DPBaseResponse.differentResponse accepts the response,
     * passes the groups to saveSize.
     */
    private void getSizeGroupFromService() {
        AjaxParams ajaxParams = new AjaxParams();
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        ajaxParams.put("cmd", "getAllSize");
        arrayMD5.add("cmd=getAllSize");
        ajaxParams
                .put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        arrayMD5.add("token="
                + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                DPGoodsSizeResponse dpGoodsSizeResponse = new DPGoodsSizeResponse(t);
                if (dpGoodsSizeResponse != null) {
                    // The customer request is started before the differentResponse check, so the
                    // chain continues even when that check rejects the size response.
                    getCustomerListMethod(); // 获取客户列表
                    if (DPBaseResponse.differentResponse(dpGoodsSizeResponse, DPChiefActivity.this)) {
                        List<DPSelectGoodsSizesModel> goodsSizeGroupList = dpGoodsSizeResponse
                                .getGoodsSizeGroupList();
                        saveSize(goodsSizeGroupList);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DPUIUtils.getInstance().cancelNetLoadDialog();
                DPUIUtils.showSingleToast(DPChiefActivity.this, "获取尺码列表失败" + strMsg);
            }
        });
    }

    /**
     * Receives the size groups accepted by differentResponse. The body is empty here.
     */
    protected void saveSize(List<DPSelectGoodsSizesModel> goodsSizeGroupList) {

    }

    // 获取客户列表
    private void getCustomerListMethod() {
        // The last sync time is stored per owner: the key is "customerListUpdateTime" plus the
        // stored owner value. For example, owner "s01" gives "customerListUpdateTimes01".
        customerListUpdateTime = DPSharedPreferences.getInstance(this).getStringDefaultValue(
                "customerListUpdateTime"
                        + DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
        // With no stored time, as on a first run or for a new owner, the earliest date
        // "1970-01-01" is sent as updateTime. After a success the server's updateTime replaces it.
        if (customerListUpdateTime == null || "".equals(customerListUpdateTime)) {
            customerListUpdateTime = "1970-01-01";
        }
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getAllCustomer");
        arrayMD5.add("cmd=getAllCustomer");
        // This timestamp uses getDateFormatSimple, while the other requests here format theirs
        // with getDateFormatString.
        String timeStamp = DPResourceUtil.getDateFormatSimple(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        ajaxParams.put("updateTime", customerListUpdateTime);
        arrayMD5.add("updateTime=" + customerListUpdateTime);
        ajaxParams
                .put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        arrayMD5.add("token="
                + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DPUIUtils.getInstance().cancelNetLoadDialog();
                DPUIUtils.getInstance().showToast(DPChiefActivity.this, "获取客户列表失败" + strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                DPLog.d("customer", t);
                DPCustomerListResponse response = new DPCustomerListResponse(t);
                if (response != null) {
                    // The store request is launched first, so the chain continues while the
                    // customer data is being saved.
                    getWareHouseData(
                            DPSharedPreferences.getInstance(DPChiefActivity.this)
                                    .getStringDefaultValue("token"),
                            DPResourceUtil.getDateFormatString(new Date()));
                    // The server's updateTime is saved under the same owner-specific key read at
                    // the top of this method, so the next call sends it instead of the default
                    // date.
                    customerListUpdateTime = response.getUpdateTime();
                    DPSharedPreferences.getInstance(DPChiefActivity.this).putStringValue(
                            "customerListUpdateTime"
                                    + DPSharedPreferences.getInstance(DPChiefActivity.this)
                                            .getStringDefaultValue("owner"), customerListUpdateTime);
                    // Writes the received customers into the per-login "customers" table; see
                    // saveCustomerListInLocal.
                    saveCustomerListInLocal(response.getCustomerListModels());
                }
            }
        });
    }

    /**
     * Requests the store list. On success it starts the assistant request and passes the stores to
     * saveWareHouse.
     */
    protected void getWareHouseData(String stringDefaultValue, String dateFormatString) {
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getStoreList");
        arrayMD5.add("cmd=getStoreList");
        ajaxParams.put("token", stringDefaultValue);
        arrayMD5.add("token=" + stringDefaultValue);
        ajaxParams.put("timeStamp", dateFormatString);
        arrayMD5.add("timeStamp=" + dateFormatString);
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
                // Only forwards progress to the base callback; no progress is shown.
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                DPLog.d("employee", t);
                DPWareHouseDataListResponse dataListResponse = new DPWareHouseDataListResponse(t);
                if (dataListResponse != null) {
                    // The assistant request starts before the stores are saved, keeping the chain
                    // moving.
                    getEmployeeData(
                            DPSharedPreferences.getInstance(DPChiefActivity.this)
                                    .getStringDefaultValue("token"),
                            DPResourceUtil.getDateFormatString(new Date()));
                    ArrayList<PwWareHouse> wareHouses = dataListResponse.getWareHousesModelList();
                    saveWareHouse(wareHouses);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DPUIUtils.getInstance().cancelNetLoadDialog();
                DPUIUtils.showSingleToast(DPChiefActivity.this, "获取门店列表失败" + strMsg);
            }
        });
    }

    /**
     * Inserts each store whose shopStoreId has no row yet in the "wareHouse"+login_name table.
     * Existing rows are left unchanged, not updated. Example: incoming ids A and B with A already
     * stored saves only B. Null or empty input does nothing.
     */
    protected void saveWareHouse(ArrayList<PwWareHouse> wareHouses) {
        if (wareHouses != null && wareHouses.size() > 0) {
            for (int i = 0; i < wareHouses.size(); i++) {
                // The table name is built from "wareHouse" plus the stored login_name, so each
                // login keeps its own store rows. The where clause matches on shopStoreId.
                List<PwWareHouse> localWareHouses = finalDb.findAllChatByWhere(PwWareHouse.class,
                        "wareHouse"
                                + DPSharedPreferences.getInstance(this).getStringDefaultValue(
                                        "login_name"), "shopStoreId = '"
                                + wareHouses.get(i).getShopStoreId() + "'");
                if (localWareHouses == null || localWareHouses.size() == 0) { // 如果数据库不存在该门店的信息就保存
                    finalDb.save(wareHouses.get(i), "wareHouse"
                            + DPSharedPreferences.getInstance(this).getStringDefaultValue(
                                    "login_name"));
                }
            }
        }
    }

    /**
     * Same insert-if-missing rule as saveWareHouse, keyed on assistantId, in the
     * "employee"+login_name table. Known assistants keep their stored fields, and null or empty
     * input does nothing.
     */
    protected void saveEmployee(ArrayList<PwEmployee> emArrayList) {
        if (emArrayList != null && emArrayList.size() > 0) {
            for (int i = 0; i < emArrayList.size(); i++) {
                List<PwEmployee> employees = finalDb.findAllChatByWhere(PwEmployee.class, "employee"
                        + DPSharedPreferences.getInstance(this)
                                .getStringDefaultValue("login_name"),
                        "assistantId = '" + emArrayList.get(i).getAssistantId() + "'");
                if (employees == null || employees.size() == 0) { // 如果数据库不存在该店员的信息就保存
                    finalDb.save(emArrayList.get(i), "employee"
                            + DPSharedPreferences.getInstance(this).getStringDefaultValue(
                                    "login_name"));
                }
            }
        }
    }

    /**
     * Requests a short list of all assistants for the shop store id held in preferences. As the
     * last link of the startup chain, it closes the loading dialog on success or failure.
     */
    protected void getEmployeeData(String stringDefaultValue, String dateFormatString) {
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "getSimpleAllAssistant");
        arrayMD5.add("cmd=getSimpleAllAssistant");
        ajaxParams.put("token", stringDefaultValue);
        arrayMD5.add("token=" + stringDefaultValue);
        // The shop store id is read from preferences twice, once for the parameter and once for
        // the signing string. Both reads must give the same value for the two lists to agree.
        ajaxParams.put("shopStoreId", getEmployeeAssistantShopStoreId());
        arrayMD5.add("shopStoreId=" + getEmployeeAssistantShopStoreId());
        ajaxParams.put("timeStamp", dateFormatString);
        arrayMD5.add("timeStamp=" + dateFormatString);
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                DPLog.d("employee", t);
                // The dialog is closed before parsing, so it goes away even if the response holds
                // no assistants.
                DPUIUtils.getInstance().cancelNetLoadDialog();
                DPAssistantDataListResponse dataListResponse = new DPAssistantDataListResponse(t);
                if (dataListResponse != null) {
                    ArrayList<PwEmployee> assistantModelList = dataListResponse
                            .getAssistantModelList();
                    saveEmployee(assistantModelList);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DPUIUtils.getInstance().cancelNetLoadDialog();
                // Unlike the other steps, the failure toast shows the server message with no
                // prefix.
                DPUIUtils.showSingleToast(DPChiefActivity.this, strMsg);
            }
        });
    }

    /**
     * Reads the store id under the "assisstant_shop_store_id" preference key, spelled exactly as
     * stored elsewhere.
     */
    private String getEmployeeAssistantShopStoreId() {
        return DPSharedPreferences.getInstance(this).getStringDefaultValue("assisstant_shop_store_id");
    }

    /**
     * Delegates to DPHanziChangePinyinUtils.updateCustomToSQL with the "customers"+login_name
     * table. The Handler passed as the completion callback only calls super, so nothing here
     * reacts when the update finishes.
     */
    protected void saveCustomerListInLocal(List<DPCustomerListModel> customerList) { // 将获取到的客户列表保存到本地数据库
        DPHanziChangePinyinUtils.updateCustomToSQL(finalDb, "customers"
                + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"),
                customerList, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                    }
                });
    }

    /**
     * Finds the bottom bar, builds the fragments, publishes the static instance and picks the
     * starting tab position. initActivity then uses that position to choose which fragment to
     * show.
     */
    private void initFragmentForOnCreate() {
        initNavigatioLayout();
        initFragments(); // 初始化fragment
        // Published only after the fragments exist, so code that uses DPChiefActivity.instance
        // sees a controller and fragments in place.
        instance = this;
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceStateForMe != null) {
            // Restores the tab that onSaveInstanceState stored under "current". It defaults to -1
            // when the key is missing, and -1 makes initActivity fall back to the workbench.
            currentFragmentPosition = savedInstanceStateForMe.getInt("current", -1); // 恢复onSaveInstanceState中保存的当前页
        } else {
            currentFragmentPosition = -1;
        }
        // A launch marked fromWhere "pi_fa" overrides any restored tab and opens the load-more
        // tab.
        if ("pi_fa".equals(getIntent().getStringExtra("fromWhere"))) {
            currentFragmentPosition = FragmentController.LOADMORE;
        }
    }

    /*
     * 处理推送消息的跳转
     */
    private void jumpByJpushResult() {
        // Handles a launch from a message notification. The tab bar switches to the message tab,
        // then a chat screen opens for the sender. The intent's userId, userName and openId are
        // copied into a DPMessageIndex, with openId in defaultField1.
        if ("message".equals(getIntent().getStringExtra("JPush"))) {
            Intent jPushIntent = getIntent();
            if (jPushIntent != null
                    && jPushIntent.getStringExtra("JPush") != null
                    && jPushIntent.getStringExtra("JPush").equals("message")) {
                // Same steps as the MESSAGE branch of initActivity. The action bar, the shown
                // fragment, the position field and the bottom-bar colors are all updated together
                // so they stay consistent.
                showMessageActionBar();
                currentFragment = fragmentController.getFragment(FragmentController.MESSAGE);
                fragmentController.showFragment(FragmentController.MESSAGE);
                currentFragmentPosition = FragmentController.MESSAGE;
                if (messageLinearLayout != null) {
                    switchBottomCorlor(messageLinearLayout);
                }

                String userId = getIntent().getStringExtra("userId");
                String userName = getIntent().getStringExtra("userName");
                String openId = getIntent().getStringExtra("openId");
                DPMessageIndex dpMessageIndex = new DPMessageIndex();
                dpMessageIndex.setDefaultField1(openId);
                dpMessageIndex.setUserId(userId);
                dpMessageIndex.setUserName(userName);
                // The chat screen is launched on top of the main screen, so backing out of the
                // chat returns to the message tab opened above.
                Intent intent = new Intent(this, DPChatMessageActivity.class);
                intent.putExtra("chatperson", dpMessageIndex);
                startActivity(intent);
            }
        }
            // An order push carries isFromPush/orderIdPushStr; it opens the order whether or not
            // it is also marked JPush=message.
            isFromOrderPush = getIntent().getBooleanExtra("isFromPush", false);
            // The order id comes from the "orderIdPushStr" extra and may be null when the launch
            // was not an order push.
            orderIdPushStr = getIntent().getStringExtra("orderIdPushStr");
            if (isFromOrderPush) {
                Intent intent = new Intent(DPChiefActivity.this,
                        DPOrderDetailsActivity.class);
                intent.putExtra("orderid", orderIdPushStr);
                // The details screen only opens for a non-blank id: "  " trims to length 0 and is
                // skipped, as is null.
                if (orderIdPushStr != null && orderIdPushStr.trim().length() > 0) {
                    startActivity(intent);
                }
            }
    }

    // 初始化构造
    private void initActivity() {

        // Sets up the bottom bar and fragments, then starts the shared list downloads, shows the
        // chosen tab and starts polling. Everything after this call sits in a try block that only
        // logs exceptions.
        initFragmentForOnCreate();
        // The DPConstants calls start the brand, supplier, year and size-group downloads,
        // independently of the startup chain run from onCreate.
        try {
            // 获取品牌列表
            DPConstants.getBrandfromService();
            // 获取供应商列表
            DPConstants.getSupplierfromService();
            // 获取年份列表
            DPConstants.getYearListfromService();
            // 获取规格组列表
            DPConstants.getSizeGroupFromService(this);

            // Each branch updates the action bar, the current fragment, the position and the
            // bottom-bar highlight together. A new tab needs all four steps or these get out of
            // step.
            if (currentFragmentPosition == FragmentController.MESSAGE) {
                showMessageActionBar();
                setSelectLeft();
                currentFragment = fragmentController.getFragment(FragmentController.MESSAGE);
                fragmentController.showFragment(FragmentController.MESSAGE);
                currentFragmentPosition = FragmentController.MESSAGE;
                if (messageLinearLayout != null) {
                    switchBottomCorlor(messageLinearLayout);
                }
            } else if (currentFragmentPosition == FragmentController.WORKBEACH) {
                showWorkBeachActionBar();
                currentFragment = fragmentController.getFragment(FragmentController.WORKBEACH);
                fragmentController.showFragment(FragmentController.WORKBEACH);
                currentFragmentPosition = FragmentController.WORKBEACH;
                if (workBeachLinearLayout != null) {
                    switchBottomCorlor(workBeachLinearLayout);
                }
            } else if (currentFragmentPosition == FragmentController.GOODS) {
                // The goods tab reuses the workbench action bar, the same as refrshCurrentClicked
                // does for it.
                showWorkBeachActionBar();
                currentFragment = fragmentController.getFragment(FragmentController.GOODS);
                fragmentController.showFragment(FragmentController.GOODS);
                currentFragmentPosition = FragmentController.GOODS;
                if (goodsLinearLayout != null) {
                    switchBottomCorlor(goodsLinearLayout);
                }
            } else if (currentFragmentPosition == FragmentController.LOADMORE) {
                showLoadMoreActionBar();
                currentFragment = fragmentController.getFragment(FragmentController.LOADMORE);
                fragmentController.showFragment(FragmentController.LOADMORE);
                currentFragmentPosition = FragmentController.LOADMORE;
                if (loadMoreLinearLayout != null) {
                    switchBottomCorlor(loadMoreLinearLayout);
                }
            } else {
                // Reached for -1, the value when nothing was restored, and for any value that
                // matches no known tab. The workbench is shown.
                showWorkBeachActionBar();
                currentFragment = fragmentController.getFragment(FragmentController.WORKBEACH);
                fragmentController.showFragment(FragmentController.WORKBEACH);
                currentFragmentPosition = FragmentController.WORKBEACH;
                if (workBeachLinearLayout != null) {
                    switchBottomCorlor(workBeachLinearLayout);
                }
            }

            // 轮询新消息
            loopNewHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Requires isStartNewLoop, so a message re-posted by a response that arrives
                    // after stopLoopNewMessage is dropped and the loop does not restart on its
                    // own.
                    if (msg.what == LOOP_NEW_MESSAGE && isStartNewLoop) {
                        // 获取未读消息的条数
                        if (DPSharedPreferences.getInstance(DPChiefActivity.this)
                                .getStringDefaultValue(
                                        DPSharedPreferences.getInstance(DPChiefActivity.this)
                                                .getStringDefaultValue("owner") + "indexupdatetime") != null
                                && !DPSharedPreferences.getInstance(DPChiefActivity.this)
                                        .getStringDefaultValue(
                                                DPSharedPreferences.getInstance(
                                                        DPChiefActivity.this).getStringDefaultValue(
                                                        "owner")
                                                        + "indexupdatetime").equals("")) {
                            // Polls with the updateTime that sellerMessageMethod last saved under
                            // owner+"indexupdatetime", so only messages newer than the last full
                            // fetch are counted.
                            getNewSellerMessageMethod(
                                    DPSharedPreferences.getInstance(DPChiefActivity.this)
                                            .getStringDefaultValue("token"),
                                    DPResourceUtil.getDateFormatString(new Date()),
                                    DPSharedPreferences.getInstance(DPChiefActivity.this)
                                            .getStringDefaultValue(
                                                    DPSharedPreferences.getInstance(
                                                            DPChiefActivity.this)
                                                            .getStringDefaultValue("owner")
                                                            + "indexupdatetime"));
                        } else {
                            // With no saved time, the earliest timestamp "1970-01-01 00:00:00" is
                            // sent.
                            getNewSellerMessageMethod(
                                    DPSharedPreferences.getInstance(DPChiefActivity.this)
                                            .getStringDefaultValue("token"),
                                    DPResourceUtil.getDateFormatString(new Date()),
                                    "1970-01-01 00:00:00");
                        }
                    }
                }
            };

            // Polling starts at once unless the message tab is the one being shown, because that
            // tab already displays the messages.
            if (currentFragmentPosition != FragmentController.MESSAGE) {
                isStartNewLoop = true;
                loopNewHandler.sendEmptyMessage(LOOP_NEW_MESSAGE);
            }
        } catch (Exception e) {
            // Any exception in the setup above is only logged. The push handling below still runs.
            DPLog.d("", e.toString());
        }

        // Runs after the default tab is shown, so a notification launch replaces that tab with the
        // message tab and opens its screens on top.
        jumpByJpushResult();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the tab position so initFragmentForOnCreate can restore it when the activity is
        // recreated.
        outState.putInt("current", currentFragmentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts polling when returning to a tab other than messages. startLoopNewMessage does
        // nothing if polling is already running.
        if (currentFragmentPosition != FragmentController.MESSAGE) {
            startLoopNewMessage();
        }
        // Re-enables the header buttons blocked by setHomePageHeaderListener after a tap launched
        // another screen and the user came back.
        isFirst = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is in the background. On the message tab polling is
        // already off.
        if (currentFragmentPosition != FragmentController.MESSAGE) {
            stopLoopNewMessage();
        }
    }

    /**
     * Starts polling only when it is not already running and the handler exists. The
     * isStartNewLoop check keeps a second chain of five-second messages from starting.
     */
    private void startLoopNewMessage() {
        if (!isStartNewLoop && loopNewHandler != null) {
            loopNewHandler.sendEmptyMessage(LOOP_NEW_MESSAGE);
            isStartNewLoop = true;
        }
    }

    /**
     * Removes the pending poll message and clears the flag. A request already in flight will still
     * re-post, but loopNewHandler ignores that message.
     */
    private void stopLoopNewMessage() {
        if (isStartNewLoop && loopNewHandler != null) {
            loopNewHandler.removeMessages(LOOP_NEW_MESSAGE);
            isStartNewLoop = false;
        }
    }

    /**
     * Looks up the four tab layouts, their icons and labels inside chief_bottom_menu, hides the
     * new-message badge, highlights the workbench and routes every tab click to
     * refrshCurrentClicked. Without that layout none of the fields are set.
     */
    public void initNavigatioLayout() {
        menuBottomLayout = (LinearLayout) findViewById(R.id.chief_bottom_menu);
        if (menuBottomLayout != null) {
            workBeachLinearLayout = (LinearLayout) menuBottomLayout
                    .findViewById(R.id.app_bottom_workbeach_layout);
            workBeachImgBtn = (ImageView) menuBottomLayout.findViewById(R.id.app_bottom_workbeach);
            workBeachText = (TextView) menuBottomLayout.findViewById(R.id.app_bottom_workbeach_text);

            messageLinearLayout = (LinearLayout) menuBottomLayout
                    .findViewById(R.id.app_bottom_message_layout);
            messageImgBtn = (ImageView) menuBottomLayout.findViewById(R.id.app_bottom_message);
            messageNewTag = (ImageView) menuBottomLayout
                    .findViewById(R.id.app_bottom_message_new_tag);
            // 开始时去掉new小图标
            hideMessageNewTag(true);

            messageText = (TextView) menuBottomLayout.findViewById(R.id.app_bottom_message_text);

            goodsLinearLayout = (LinearLayout) menuBottomLayout
                    .findViewById(R.id.app_bottom_goods_layout);
            goodsImgBtn = (ImageView) menuBottomLayout.findViewById(R.id.app_bottom_goods);
            goodsText = (TextView) menuBottomLayout.findViewById(R.id.app_bottom_goods_text);

            loadMoreLinearLayout = (LinearLayout) menuBottomLayout
                    .findViewById(R.id.app_bottom_loadmore_layout);
            loadMoreImgBtn = (ImageView) menuBottomLayout.findViewById(R.id.app_bottom_loadmore);
            loadMoreText = (TextView) menuBottomLayout.findViewById(R.id.app_bottom_loadmore_text);

            // The workbench is highlighted first. initActivity recolors the bar when a different
            // tab is restored.
            switchBottomCorlor(workBeachLinearLayout); // 初始化切换到工作台

            // All four listeners share refrshCurrentClicked, which switches on the clicked view's
            // id.
            messageLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refrshCurrentClicked(v);
                }
            });
            workBeachLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refrshCurrentClicked(v);
                }
            });
            loadMoreLinearLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    refrshCurrentClicked(v);
                }
            });
            goodsLinearLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    refrshCurrentClicked(v);
                }
            });
        }
    }

    /**
     * Shows or hides the badge on the message tab. The badge is shown only when it is currently
     * GONE and the message fragment is not already on screen, so a new-message poll does not flag
     * messages the user is looking at.
     */
    private void hideMessageNewTag(boolean isHide) {
        if (messageNewTag != null) {
            if (isHide) {
                if (messageNewTag.getVisibility() == View.VISIBLE) {
                    android.util.Log.d(TAG, "isgone");
                    messageNewTag.setVisibility(View.GONE);
                }
            } else {
                android.util.Log.d(TAG, "isvisible");
                if (messageNewTag.getVisibility() == View.GONE) {
                    // Any one condition is enough: another tab is current, no message fragment
                    // exists, or that fragment is not visible.
                    if (currentFragmentPosition != FragmentController.MESSAGE || messageFragment == null
                            || !messageFragment.isVisible()) {
                        messageNewTag.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sends the user to the home screen instead of finishing the activity, so the tabs and their
     * state remain when the app is reopened.
     */
    public void onBackPressed() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(homeIntent);

    }

    /**
     * Hides the default home and title views, then shows the shop header when both icon and name
     * are known. Otherwise it shows the title "工作台" and starts the 5432 retry in handler, which
     * draws the header once getWorkBenchInfo fills the two fields.
     */
    private void showWorkBeachActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Example: after a workbench failure, headForHomePage("", "") runs but the fields stay
            // empty, so each later call here shows the plain title and posts another retry.
            if (0 == workBenchIcon.length() || 0 == workBenchName.length()) {
                showTitleHeadline("工作台");
                handler.sendEmptyMessage(5432);
            } else {
                headForHomePage(workBenchIcon, workBenchName);
            }
        }
    }

    /**
     * Shows the goods action bar with "在售" and "下架" tabs and a "发布商品" button. It restores the tab
     * remembered in goodsIsLeft and opens the add-goods screen from the button.
     */
    private void showGoodsActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // use custom view
            middleSelectionAndRightText("在售", "下架", "发布商品");
            if (goodsIsLeft) {
                setSelectGoodsLeft();
            } else {
                setSelectGoodsRight();
            }
            // Started for a result so onActivityResult can continue with the put-away success
            // screen when the new goods report isNeedRefresh.
            rightTextBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DPChiefActivity.this, DPAddGoodsActivity.class);
                    intent.putExtra("whereFrom", "addGoods");
                    startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_ADD_GOODS);
                }
            });
        }
    }

    /**
     * Shows two middle tabs titled with the message and client strings, plus a right icon. The
     * icon clears the message fragment's search box and opens DPAddClientActivity.
     */
    private void showMessageActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            showMiddleTabs(getResources().getString(R.string.chief_message_title),
                    getResources().getString(R.string.fragment_client_title), true);
            imgForRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search text is cleared first, so the client list shows everything again
                    // when the user returns.
                    messageFragment.mDPClearEditText.setText("");
                    Intent intent = new Intent(messageFragment.getActivity(),
                            DPAddClientActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows the load-more title with the "切换买家进货" left text, then hides that left text.
     */
    private void showLoadMoreActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            middleSelectionAndLeftText("切换买家进货",
                    getResources().getString(R.string.chief_loadmore_title));
            leftText.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the H5 token service to trade the seller token for a buyer token. On code 0 it stores
     * buyerToken, buyerUid and userType "buyer", then opens DpTempActivity with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    protected void swichToken() {
        DPUIUtils.getInstance().showLoadDateDialog(this, "正在加载...");
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("strServiceName", "AppTokenApiService");
        // For this request the signing strings use lowercase keys, such as strservicename and
        // oritoken, while ajaxParams keeps the camel-case names. The other requests in this class
        // keep the same case in both.
        arrayMD5.add("strservicename=AppTokenApiService");
        ajaxParams
                .put("token", DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        arrayMD5.add("token="
                + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        ajaxParams.put("strTransName", "getToken");
        arrayMD5.add("strtransname=getToken");
        ajaxParams.put("oriToken",
                DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        arrayMD5.add("oritoken="
                + DPSharedPreferences.getInstance(this).getStringDefaultValue("token"));
        ajaxParams.put("oriAppKey", "and_seller");
        arrayMD5.add("oriappkey=and_seller");
        ajaxParams.put("newAppKey", "wap_pf");
        arrayMD5.add("newappkey=wap_pf");
        ajaxParams.put("newUserType", "buyer");
        arrayMD5.add("newusertype=buyer");
        String timeStamp = DPResourceUtil.getDateFormatString(new Date());
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timestamp=" + timeStamp);
        // The "json_h5" format argument differs from the "json" used by every other request here.
        DPHttpUtils.getResponseContent(arrayMD5, "json_h5", ajaxParams,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        DPLog.d("switch_token_seller", t);
                        DPUIUtils.getInstance().cancelNetLoadDialog();
                        // The raw response text is shown as a toast before it is parsed.
                        DPUIUtils.showSingleToast(DPChiefActivity.this, t);
                        DPSwitchTokenResponse switchTokenResponse = new DPSwitchTokenResponse(t);
                        if (switchTokenResponse != null) {
                            // Only code 0 stores the buyer identity and leaves the seller screens.
                            // Any other code just dismisses the dialog and stays here.
                            if (switchTokenResponse.getCode() == 0) {
                                DPSharedPreferences.getInstance(DPChiefActivity.this)
                                        .putStringValue("buyerToken",
                                                switchTokenResponse.getToken());
                                DPSharedPreferences.getInstance(DPChiefActivity.this)
                                        .putStringValue("buyerUid",
                                                switchTokenResponse.getUid());
                                DPSharedPreferences.getInstance(DPChiefActivity.this)
                                        .putStringValue("userType", "buyer");
                                Intent intent = new Intent(DPChiefActivity.this, DpTempActivity.class);
                                // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing
                                // DpTempActivity in the task are cleared when it is started.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        DPUIUtils.getInstance().cancelNetLoadDialog();
                        DPUIUtils.showSingleToast(DPChiefActivity.this, strMsg);
                    }
                });
    }

    protected void intentToLogin() {// 切换seller到buyer
        Intent intent = new Intent(this, DPLoginActivity.class);
        intent.putExtra("fromWhere", "buyer");
        startActivity(intent); // 跳转到buyer一级页面--登录页，启动activity
    }

    /**
     * Switches fragments only when the tapped tab is not the current one. A tap on the current tab
     * just recolors the bar. Each tab other than messages restarts polling, and the message tab
     * stops polling and hides the badge.
     */
    private void refrshCurrentClicked(View v) {
        switch (v.getId()) {
            case R.id.app_bottom_workbeach_layout: // 点击工作台
                // The instanceof check keeps a repeated tap from rebuilding the action bar and
                // re-showing the same fragment.
                if (!(currentFragment instanceof DPWorkBenchFragment)) {
                    showWorkBeachActionBar();
                    currentFragment = fragmentController.getFragment(FragmentController.WORKBEACH);
                    fragmentController.showFragment(FragmentController.WORKBEACH);
                    currentFragmentPosition = FragmentController.WORKBEACH;
                    startLoopNewMessage();
                }
                switchBottomCorlor(v);
                break;
            case R.id.app_bottom_goods_layout:
                // The goods tab reuses the workbench action bar; showGoodsActionBar is not called
                // here.
                if (!(currentFragment instanceof DPGoodsFragment)) {
                    showWorkBeachActionBar();
                    currentFragment = fragmentController.getFragment(FragmentController.GOODS);
                    fragmentController.showFragment(FragmentController.GOODS);
                    currentFragmentPosition = FragmentController.GOODS;
                    startLoopNewMessage();
                }
                switchBottomCorlor(v);
                break;
            case R.id.app_bottom_message_layout: // 点击消息
                // The saved messageIsLeft picks which tab the message bar reselects. The adapter
                // is refreshed so messages that arrived while the tab was hidden are drawn.
                if (!(currentFragment instanceof DPMessageFragment)) {
                    showMessageActionBar();
                    if (messageIsLeft) {
                        setSelectLeftHaveRightIcon();
                    } else {
                        setSelectRightHaveRight();
                    }
                    currentFragment = fragmentController.getFragment(FragmentController.MESSAGE);
                    fragmentController.showFragment(FragmentController.MESSAGE);
                    currentFragmentPosition = FragmentController.MESSAGE;
                    if (((DPMessageFragment) currentFragment).messageAdapter != null) {
                        ((DPMessageFragment) currentFragment).messageAdapter.notifyDataSetChanged();
                    }
                    // Polling stops only if it was running. The badge is cleared together with it
                    // because the user is now looking at the messages.
                    if (isStartNewLoop) {
                        stopLoopNewMessage();
                        hideMessageNewTag(true);
                    }
                }
                switchBottomCorlor(v);
                break;
            case R.id.app_bottom_loadmore_layout:
                if (!(currentFragment instanceof DPLoadMoreFragment)) {
                    showLoadMoreActionBar();
                    currentFragment = fragmentController.getFragment(FragmentController.LOADMORE);
                    fragmentController.showFragment(FragmentController.LOADMORE);
                    currentFragmentPosition = FragmentController.LOADMORE;
                    startLoopNewMessage();
                }
                switchBottomCorlor(v);
                break;
            default:
                break;
        }
    }

    // 底部导航切换时改变颜色、图片等
    private void switchBottomCorlor(View view) {
        // Highlights the tapped tab with the fragment_work_bench_homepage_green color and its
        // pressed drawable, and resets the other three to edit_goods_desc and their normal
        // drawables. Views with other ids change nothing.
        ColorStateList corlorRed = getResources().getColorStateList(
                R.color.fragment_work_bench_homepage_green);
        ColorStateList corlorWhite = getResources().getColorStateList(R.color.edit_goods_desc);
        switch (view.getId()) {
            case R.id.app_bottom_workbeach_layout:
                workBeachText.setTextColor(corlorRed);
                // The message icon is set with setImageResource while the other three use
                // setBackgroundResource. Each icon must be reset with the same call that set it,
                // or the old drawable stays layered.
                workBeachImgBtn.setBackgroundResource(R.drawable.seller_app_bottom_workbeach_pressed);
                messageText.setTextColor(corlorWhite);
                goodsText.setTextColor(corlorWhite);
                loadMoreText.setTextColor(corlorWhite);
                messageImgBtn.setImageResource(R.drawable.seller_app_bottom_message_normal);
                goodsImgBtn.setBackgroundResource(R.drawable.seller_app_bottom_goods_normal);
                loadMoreImgBtn.setBackgroundResource(R.drawable.seller_app_bottom_loadmore_normal);
                break;
            case R.id.app_bottom_goods_layout:
                goodsText.setTextColor(corlorRed);
                goodsImgBtn.setBackgroundResource(R.drawable.seller_app_bottom_goods_pressed);
                messageText.setTextColor(corlorWhite);
                workBeachText.setTextColor(corlorWhite);
                loadMoreText.setTextColor(corlorWhite);
                messageImgBtn.setImageResource(R.drawable.seller_app_bottom_message_normal);
                workBeachImgBtn.setBackgroundResource(R.drawable.seller_app_bottom_workbeach_normal);
                loadMoreImgBtn.setBackgroundResource(R.drawable.seller_app_bottom_loadmore_normal);
                break;
            case R.id.app_bottom_message_layout:
                messageText.setTextColor(corlorRed);
                messageImgBtn.setImageResource(R.drawable.seller_app_bottom_message_pressed);
                workBeachText.setTextColor(corlorWhite);
                goodsText.setTextColor(corlorWhite);
                loadMoreText.setTextColor(corlorWhite);
                workBeachImgBtn.setBackgroundResource(R.drawable.seller_app_bottom_workbeach_normal);
                goodsImgBtn.setBackgroundResource(R.drawable.seller_app_bottom_goods_normal);
                loadMoreImgBtn.setBackgroundResource(R.drawable.seller_app_bottom_loadmore_normal);
                break;
            case R.id.app_bottom_loadmore_layout:
                loadMoreText.setTextColor(corlorRed);
                loadMoreImgBtn.setBackgroundResource(R.drawable.seller_app_bottom_loadmore_pressed);
                messageText.setTextColor(corlorWhite);
                workBeachText.setTextColor(corlorWhite);
                goodsText.setTextColor(corlorWhite);
                messageImgBtn.setImageResource(R.drawable.seller_app_bottom_message_normal);
                workBeachImgBtn.setBackgroundResource(R.drawable.seller_app_bottom_workbeach_normal);
                goodsImgBtn.setBackgroundResource(R.drawable.seller_app_bottom_goods_normal);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the action-bar tab buttons. The four show_app_* ids serve the message tab with and
     * without the right icon, and left_tab and right_tab serve the goods bar. The message cases
     * act only while the message fragment is current.
     */
    @Override
    public void onSelectBtnClick(View view) {
        super.onSelectBtnClick(view);
        switch (view.getId()) {
            case R.id.show_app_left_tab_right:
                // Selecting the left side posts 123456 from a worker thread. handler then switches
                // the fragment back to messages on the UI thread.
                if (currentFragment == messageFragment) {
                    /* 消息页面 */
                    setSelectLeftHaveRightIcon();
                    messageIsLeft = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(123456);
                        }
                    }).start();
                }
                break;
            case R.id.show_app_right_tab_right:
                if (currentFragment == messageFragment) {
                    setSelectRightHaveRight();
                    messageIsLeft = false;
                    // The client list is loaded only when switching away from the message view.
                    // Code 12345 fills clientlist from the database and getSupplierInfo requests
                    // fresh data; a second tap with the client list already shown does neither.
                    if (messageFragment != null && messageFragment.isMessage()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(12345); // 显示客户列表以及菊花
                            }
                        }).start();
                        messageFragment.getSupplierInfo();
                    }
                }
                break;
            case R.id.show_app_left_tab:
                if (currentFragment == messageFragment) {
                    setSelectLeft();
                    messageIsLeft = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(123456);
                        }
                    }).start();
                }
                break;
            case R.id.show_app_right_tab:
                if (currentFragment == messageFragment) {
                    setSelectRight();
                    messageIsLeft = false;
                    if (messageFragment != null && messageFragment.isMessage()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(12345);
                            }
                        }).start();
                        messageFragment.getSupplierInfo();
                    }
                }
                break;
            // The remembered side and the fragment's own filter are updated together, so
            // showGoodsActionBar restores the same selection later.
            case R.id.left_tab:
                setSelectGoodsLeft();
                goodsIsLeft = true;
                goodsFragment.selectLeft();
                break;
            case R.id.right_tab:
                setSelectGoodsRight();
                goodsIsLeft = false;
                goodsFragment.selectRight();
                break;
            default:
                break;
        }

    }

    /*
     * 处理返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultOk, Intent data) {
        // Only RESULT_OK results are handled. Each request code continues its own flow, and super
        // receives every result afterwards.
        if (resultOk == RESULT_OK) {
            switch (requestCode) {
                // Edits started from the goods list are handed back to the goods fragment to
                // process.
                case DPConstants.START_ACTIVITY.GOODS_EDIT_INFO:
                    goodsFragment.onActivityResult(requestCode, resultOk, data);
                    break;
                // After goods are published with isNeedRefresh, every detail from the add screen
                // is forwarded to the success screen. That screen is started with the AGAIN code
                // so its choice comes back to the next case. The goods list then refreshes and its
                // counters reload.
                case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_ADD_GOODS:
                    if (data != null) {
                        if (data.getExtras() != null) {
                            if (data.getBooleanExtra("isNeedRefresh", false)) {
                                Intent intent = new Intent(this, DPPutWaySuccessActivity.class);
                                intent.putExtra("goodsId", data.getStringExtra("goodsId"));
                                intent.putExtra("goodsName", data.getStringExtra("goodsName"));
                                intent.putExtra("coverPicUrl", data.getStringExtra("coverPicUrl"));
                                intent.putExtra("qrCode", data.getStringExtra("qrCode"));
                                intent.putExtra("goodsNo", data.getStringExtra("goodsNo"));
                                intent.putParcelableArrayListExtra("createSku",
                                        data.getParcelableArrayListExtra("createSku"));
                                intent.putExtra("dkh", data.getStringExtra("dkh"));
                                intent.putExtra("goodsCombinationImage",
                                        data.getStringExtra("goodsCombinationImage"));
                                intent.putStringArrayListExtra("uploadPicsPaths",
                                        data.getStringArrayListExtra("uploadPicsPaths"));

                                startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_ADD_GOODS_AGAIN);
                                // Set before the refresh so the goods fragment can use it while
                                // reloading its list.
                                goodsFragment.isNeedSetSelection = true;
                                // 刷新
                                goodsFragment.refreshGoodsList(); // 刷新goodsFragment数据
                                // 获取左上角商品数量
                                if ("putwayGoods".equals(goodsFragment.currentType)) {
                                    // The counts reloaded depend on which list is open:
                                    // "putwayGoods" loads the on-sale counts and totals with true,
                                    // and any other type loads the sold-out counts and totals with
                                    // false.
                                    goodsFragment.getGoodsTypeCountDataListData();
                                    goodsFragment.getDataListTotleCountShow(true);
                                } else {
                                    goodsFragment.getGoodsTypeCountDataListDataSaleOut();
                                    goodsFragment.getDataListTotleCountShow(false);
                                }
                            }
                        }
                    }
                    break;
                // The success screen can ask to add another product, which starts the add flow
                // again with the first code, or to preview the one just created. Both flags are
                // checked independently.
                case DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_ADD_GOODS_AGAIN:
                    if (data != null) {
                        if (data.getExtras() != null) {
                            if (data.getBooleanExtra("isNeedGoAddGoodsAgain", false)) {
                                Intent intent = new Intent(this, DPAddGoodsActivity.class);
                                startActivityForResult(intent, DPConstants.GOODS_MODEL.FROME_GOODSLIST_TO_ADD_GOODS);
                            }
                            if (data.getBooleanExtra("isGoodsPreview", false)) {
                                Intent intent = new Intent(this, DPWebViewActivity.class);
                                goodsModel = (DPGoodsModel) data
                                        .getParcelableExtra("goodsModelToManage");
                                intent.putExtra("goodsId", goodsModel.getGoodId());
                                intent.putExtra("whereFrom", "previewGoods");
                                intent.putExtra("dkh", data.getStringExtra("dkh"));
                                intent.putExtra("goodsNo", data.getStringExtra("goodsNo"));
                                intent.putExtra("goodsModelToManage", goodsModel);
                                intent.putParcelableArrayListExtra("createSku",
                                        data.getParcelableArrayListExtra("createSku"));

                                intent.putExtra("fromActivity", DPPutWaySuccessActivity.class
                                        .getSimpleName());
                                // The preview URL is PREVIEWGOODSURL with the goods id appended,
                                // and the model travels along so the preview can manage the item.
                                intent.putExtra("url", DPHttpUtils.PREVIEWGOODSURL
                                        + goodsModel.getGoodId());
                                startActivityForResult(intent, DPConstants.GOODS_MODEL.FROM_GOODSPUTWAY_TO_GOODSPREVIEW);
                            }
                        }
                    }
                    break;
                // Back from the preview, the goods list is reloaded only when the preview reports
                // isNeedRefresh.
                case DPConstants.GOODS_MODEL.FROM_GOODSPUTWAY_TO_GOODSPREVIEW:
                    if (data != null) {
                        if (data.getExtras() != null) {
                            if (data.getBooleanExtra("isNeedRefresh", false)) {
                                goodsFragment.refreshGoodsList();
                            }
                        }
                    }
                    break;
                // The "operate" extra picks the share target, using the shop URL SHARESHOP plus
                // the shop id and the workbench shop data. An empty or null description is
                // replaced with "拿货就来我的微商城" in every target except sinaWeibo.
                case DPConstants.START_ACTIVITY.FROM_SHOP_TWO_DIMENSION_TO_SHARE:
                    if ("wechatFriends".equals(data.getStringExtra("operate"))) {
                        DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP + workBenchModel.getShopId());
                        // Friends sharing uses the plain shop name as title and passes false,
                        // which differs from the forum branch below.
                        if (workBenchModel.getShopDesc() == null
                                || workBenchModel.getShopDesc().equals("")) {
                            DPShareUtils.getInstance(instance).shareToWechatFriendsOrWeChatForum(
                                    DPHttpUtils.SHARESHOP + workBenchModel.getShopId(),
                                    workBenchModel.getShopName(), "拿货就来我的微商城",
                                    workBenchModel.getShopIcon(), false);
                        } else {
                            DPShareUtils.getInstance(instance).shareToWechatFriendsOrWeChatForum(
                                    DPHttpUtils.SHARESHOP + workBenchModel.getShopId(),
                                    workBenchModel.getShopName(), workBenchModel.getShopDesc(),
                                    workBenchModel.getShopIcon(), false);

                        }
                    } else if ("wechatFriendsForum".equals(data.getStringExtra("operate"))) {
                        // Forum sharing appends "-拿货就来我的微商城" to the title and passes true as the
                        // last argument.
                        DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP + workBenchModel.getShopId());
                        if (workBenchModel.getShopDesc() == null
                                || workBenchModel.getShopDesc().equals("")) {
                            DPShareUtils.getInstance(instance).shareToWechatFriendsOrWeChatForum(
                                    DPHttpUtils.SHARESHOP + workBenchModel.getShopId(),
                                    workBenchModel.getShopName() + "-拿货就来我的微商城",
                                    "拿货就来我的微商城", workBenchModel.getShopIcon(), true);

                        } else {
                            DPShareUtils.getInstance(instance).shareToWechatFriendsOrWeChatForum(
                                    DPHttpUtils.SHARESHOP + workBenchModel.getShopId(),
                                    workBenchModel.getShopName() + "-拿货就来我的微商城",
                                    workBenchModel.getShopDesc(),
                                    workBenchModel.getShopIcon(), true);

                        }
                    } else if ("sinaWeibo".equals(data.getStringExtra("operate"))) {
                        // The Weibo share sends the stored description without the
                        // empty-description fallback.
                        DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP + workBenchModel.getShopId());
                        DPShareUtils.getInstance(instance).shareToWeibo(
                                DPHttpUtils.SHARESHOP + workBenchModel.getShopId(),
                                workBenchModel.getShopName() + "-拿货就来我的微商城",
                                workBenchModel.getShopDesc(), workBenchModel.getShopIcon());
                    } else if ("qqFriends".equals(data.getStringExtra("operate"))) {
                        // The QQ friend and QQ zone shares pass "微批" as their last argument.
                        DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP + workBenchModel.getShopId());
                        if (workBenchModel.getShopDesc() == null
                                || workBenchModel.getShopDesc().equals("")) {
                            DPShareUtils.getInstance(instance).shareToQQFriends(
                                    DPHttpUtils.SHARESHOP + workBenchModel.getShopId(),
                                    workBenchModel.getShopName(), "拿货就来我的微商城",
                                    workBenchModel.getShopIcon(), "微批");
                        } else {
                            DPShareUtils.getInstance(instance).shareToQQFriends(
                                    DPHttpUtils.SHARESHOP + workBenchModel.getShopId(),
                                    workBenchModel.getShopName(), workBenchModel.getShopDesc(),
                                    workBenchModel.getShopIcon(), "微批");
                        }
                    } else if ("qqZone".equals(data.getStringExtra("operate"))) {
                        DPLog.d(TAG, "url" + DPHttpUtils.SHARESHOP + workBenchModel.getShopId());
                        if (workBenchModel.getShopDesc() == null
                                || workBenchModel.getShopDesc().equals("")) {
                            DPShareUtils.getInstance(instance).shareToQQZone(
                                    DPHttpUtils.SHARESHOP + workBenchModel.getShopId(),
                                    workBenchModel.getShopName(), "拿货就来我的微商城",
                                    workBenchModel.getShopIcon(), "微批");
                        } else {
                            DPShareUtils.getInstance(instance).shareToQQZone(
                                    DPHttpUtils.SHARESHOP + workBenchModel.getShopId(),
                                    workBenchModel.getShopName(), workBenchModel.getShopDesc(),
                                    workBenchModel.getShopIcon(), "微批");
                        }
                    } else if ("previewShop".equals(data.getStringExtra("operate"))) {
                        // 预览小微商城
                        if (workBenchModel != null) {
                            // The shop preview passes the workbench fragment's shopQrcode as both
                            // link and image, with single-space title and description, through the
                            // six-argument overload.
                            DPShareUtils.getInstance(this).shareToWechatFriendsOrWeChatForum(
                                    workBenchFragment.shopQrcode, " ", " ",
                                    workBenchFragment.shopQrcode, true, true);
                        }
                    }
                    break;
                // Back from the order list, the workbench data is reloaded with the stored token
                // and a fresh timestamp, so counts changed there are shown.
                case DPConstants.START_ACTIVITY.FROM_WORK_BENCH_TO_ORDER_LIST:
                    String token = DPSharedPreferences.getInstance(this).getStringDefaultValue(
                            "token");
                    String timeStamp = DPResourceUtil.getDateFormatString(new Date());
                    loadWorkBeachInfo(token, timeStamp);
                    break;
                default:
                    break;
            }
        }
        // Called for every request code and result, including non-OK results, so handling in the
        // base class still runs.
        super.onActivityResult(requestCode, resultOk, data);
    }

    /**
     * Workbench listener entry point: with no network it only shows a toast, otherwise
     * getWorkBenchInfo fetches the data.
     */
    @Override
    public void loadWorkBeachInfo(String Token, String TimeStamp) {
        if (!DPHttpUtils.isNet(this)) {
            DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
        } else {
            getWorkBenchInfo(Token, TimeStamp);
        }
    }

    /**
     * Part of the workbench listener contract; the body is empty, so version checks do nothing
     * here.
     */
    @Override
    public void loadAppVersion(String Token, String TimeStamp) {

    }

    /**
     * Fetches the buyers of this seller and merges them into the local client table. It then
     * reloads the full table into clientlist and refreshes the message fragment's client views.
     * Nothing is shown when differentResponse rejects the response or no message fragment exists.
     */
    @Override
    public void loadMyclientInfo(String Token, String TimeStamp, String updateTime,
            boolean isShowRefresh) {
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        // The parameter is copied into a local so the anonymous callback can read the value passed
        // to this call.
        boolean finalShowRefresh = isShowRefresh;
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "myBuyers");
        arrayMD5.add("cmd=" + "myBuyers");
        ajaxParams.put("token", Token);
        arrayMD5.add("token=" + Token);
        ajaxParams.put("timeStamp", TimeStamp);
        arrayMD5.add("timeStamp=" + TimeStamp);
        // The update and start times come from DPResourceUtil's stored client times.
        // loadMyclientInfo itself writes those times back after a non-refresh load below.
        ajaxParams.put("updateTime",
                DPResourceUtil.getWebChatNewClientTime(getApplicationContext()));
        arrayMD5.add("updateTime=" + DPResourceUtil.getWebChatNewClientTime(getApplicationContext()));
        ajaxParams
                .put("startTime", DPResourceUtil.getNewClientTime(getApplicationContext()));
        arrayMD5.add("startTime=" + DPResourceUtil.getNewClientTime(getApplicationContext()));

        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DPUIUtils.getInstance().showToast(DPChiefActivity.this,
                        R.string.http_error_service_client);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                android.util.Log.d(TAG, t);
                DPSupplierResponse respones = new DPSupplierResponse(t);
                if (respones != null) {
                    if (DPBaseResponse.differentResponse(respones, DPChiefActivity.this)) {
                        if (messageFragment != null) {
                            clientlist = respones.getSupplierlist();
                            // On a non-refresh load, the server time is saved under
                            // owner+"webchat_update_time" and owner+"new_client_update_time", and
                            // the apply count is shown as "0". A refresh instead shows the
                            // server's supplier length and saves no times.
                            if (!finalShowRefresh) {
                                if (respones.getUpdateTime() != null
                                        && !respones.getUpdateTime().equals("")) { // 获取到服务器时间则保存
                                    // The times are only stored when an owner is known. An empty
                                    // owner would make owner-less keys shared by every account.
                                    if (DPSharedPreferences.getInstance(DPChiefActivity.this)
                                            .getStringDefaultValue("owner") != null
                                            && !DPSharedPreferences.getInstance(
                                                    DPChiefActivity.this).getStringDefaultValue(
                                                            "owner").equals("")) {
                                        DPSharedPreferences
                                                .getInstance(DPChiefActivity.this)
                                                .putStringValue(
                                                        DPSharedPreferences.getInstance(
                                                                DPChiefActivity.this)
                                                                .getStringDefaultValue("owner")
                                                                + "webchat_update_time",
                                                        respones.getUpdateTime());
                                        DPSharedPreferences
                                                .getInstance(DPChiefActivity.this)
                                                .putStringValue(
                                                        DPSharedPreferences.getInstance(
                                                                DPChiefActivity.this)
                                                                .getStringDefaultValue("owner")
                                                                + "new_client_update_time",
                                                        respones.getUpdateTime());
                                    }
                                }
                                messageFragment.ShowApplyClient("0");
                            } else {
                                messageFragment.ShowApplyClient(respones.getSupplierLengh());
                            }

                            // Only non-empty results are written, so an empty delta leaves the
                            // table as it was.
                            if (clientlist != null && clientlist.size() > 0) {
                                DPResourceUtil.saveClientDataInDB(clientlist,
                                        messageFragment.finalDb, getApplicationContext());
                            }
                            // clientlist is replaced by the whole table, not the server delta.
                            // Example: 5 clients stored and 2 new ones returned gives 7 entries,
                            // and the footer below reads "7位客户".
                            clientlist = DPResourceUtil.getAllClientDataInDb(
                                    messageFragment.finalDb, getApplicationContext());

                            messageFragment.ShowMyClients();

                            messageFragment.clientListBottomTv.setText(clientlist.size() + "位客户");

                            messageFragment.progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the message list only when a token is stored in preferences, although the request
     * itself uses the token argument.
     */
    @Override
    public void loadSellerIndex(String token, String timeStamp, String updateTime,
            String jsonUpdate, boolean isLoop, boolean isReStart) {
        if (DPSharedPreferences.getInstance(this).getStringDefaultValue("token") != null
                && !DPSharedPreferences.getInstance(this).getStringDefaultValue("token").equals("")) {
            sellerMessageMethod(token, timeStamp, updateTime, jsonUpdate, isReStart);
        }
    }

    /**
     * One polling step: asks sellerIndex for the number of new messages since updateTime and shows
     * the badge when it is above zero. Each outcome (no network, failure or success) re-posts
     * LOOP_NEW_MESSAGE five seconds later, so the loop runs once every five seconds per response.
     */
    private void getNewSellerMessageMethod(String token, String timeStamp, String updateTime) {
        // Without a network no request is sent, but the next check is still scheduled, so polling
        // resumes on its own when the connection returns.
        if (!DPHttpUtils.isNet(this)) {
            DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
            if (loopNewHandler != null) {
                loopNewHandler.sendMessageDelayed(loopNewHandler.obtainMessage(LOOP_NEW_MESSAGE), 5000);
            }
        } else {
            ArrayList<String> arrayMD5 = new ArrayList<String>();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("cmd", "sellerIndex");
            arrayMD5.add("cmd=" + "sellerIndex");
            ajaxParams.put("token", token);
            arrayMD5.add("token=" + token);
            ajaxParams.put("timeStamp", timeStamp);
            arrayMD5.add("timeStamp=" + timeStamp);
            ajaxParams.put("updateTime", updateTime);
            arrayMD5.add("updateTime=" + updateTime);
            DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DPUIUtils.getInstance().showToast(getApplicationContext(),
                            R.string.get_error_result_for_net);
                    if (loopNewHandler != null) {
                        loopNewHandler.sendMessageDelayed(loopNewHandler.obtainMessage(LOOP_NEW_MESSAGE), 5000);
                    }
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    android.util.Log.d(TAG, t);
                    DPMessageIndexResponse messageIndexResponse = new DPMessageIndexResponse(t);
                    if (messageIndexResponse != null) {
                        android.util.Log.d(TAG,
                                "the message num =" + messageIndexResponse.getNewNum());
                        // Only a positive count shows the badge; a count of zero leaves the
                        // current badge state unchanged.
                        if (messageIndexResponse.getNewNum() > 0) {
                            hideMessageNewTag(false);
                        }
                    }
                    // The next poll is scheduled five seconds after this response, not on a fixed
                    // clock, so a slow response delays the next poll.
                    if (loopNewHandler != null) {
                        android.os.Message delayMessage = loopNewHandler
                                .obtainMessage(LOOP_NEW_MESSAGE);
                        loopNewHandler.sendMessageDelayed(delayMessage, 5000);
                    }
                }
            });
        }
    }

    /**
     * 获取消息内容列表
     * 
     * @param token
     * @param timeStamp
     * @param updateTime
     * @param jsonUpdatetime
     * @param isReStart
     */
    private void sellerMessageMethod(String token, String timeStamp, String updateTime,
            final String jsonUpdatetime, boolean isReStart) {
        // Fetches the full message index for the message fragment. With no network it only toasts
        // and schedules nothing.
        if (!DPHttpUtils.isNet(this)) {
            DPUIUtils.getInstance().showToast(this, R.string.http_no_use_net);
        } else {
            // Copied into a final local so the callback can pass it on to showIndexMessage.
            final boolean currentStart = isReStart;
            ArrayList<String> arrayMD5 = new ArrayList<String>();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("cmd", "sellerIndex");
            arrayMD5.add("cmd=" + "sellerIndex");
            ajaxParams.put("token", token);
            arrayMD5.add("token=" + token);
            ajaxParams.put("timeStamp", timeStamp);
            arrayMD5.add("timeStamp=" + timeStamp);
            ajaxParams.put("updateTime", updateTime);
            arrayMD5.add("updateTime=" + updateTime);
            // 仅在jsonUpdatetime不为空时发送userUpdateTime字段
            if (jsonUpdatetime != null) {
                ajaxParams.put("userUpdateTime", jsonUpdatetime);
                arrayMD5.add("userUpdateTime=" + jsonUpdatetime);
            }
            DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DPUIUtils.getInstance().showToast(getApplicationContext(),
                            R.string.get_error_result_for_net);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    android.util.Log.d("messageLooper", t);
                    DPMessageIndexResponse messageIndexResponse = new DPMessageIndexResponse(t);
                    if (messageIndexResponse != null) {
                        if (DPBaseResponse.differentResponse(messageIndexResponse,
                                DPChiefActivity.this)) {
                            // The saved time becomes the updateTime that the polling loop sends.
                            // After a full load, polling only counts messages newer than it.
                            if (messageIndexResponse.getUpdateTime() != null) {
                                DPSharedPreferences.getInstance(DPChiefActivity.this)
                                        .putStringValue(
                                                DPSharedPreferences.getInstance(DPChiefActivity.this)
                                                        .getStringDefaultValue("owner")
                                                        + "indexupdatetime",
                                                messageIndexResponse.getUpdateTime());
                            }
                            // The stored time is updated even when no message fragment exists to
                            // display the list.
                            if (messageFragment != null) {
                                messageFragment.showIndexMessage(
                                        messageIndexResponse.getDPMessageIndexs(), currentStart);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取供应商工作台信息
     */
    private void getWorkBenchInfo(String token, String timeStamp) {
        // Fetches the seller workbench. The raw response is cached under owner+"workbench", and
        // shop name, icon and QR code go to preferences. The model goes to whichever of the
        // workbench and store fragments exist, and the action-bar header is updated.
        ArrayList<String> arrayMD5 = new ArrayList<String>();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cmd", "weipiWorkBench");
        arrayMD5.add("cmd=" + "weipiWorkBench");
        ajaxParams.put("token", token);
        arrayMD5.add("token=" + token);
        ajaxParams.put("timeStamp", timeStamp);
        arrayMD5.add("timeStamp=" + timeStamp);
        DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the header is drawn with an empty icon and name and an error toast is
                // shown.
                headForHomePage("", "");
                DPUIUtils.getInstance().showToast(DPChiefActivity.this,
                        R.string.http_error_service_client);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                android.util.Log.d(TAG, t);
                // The raw response is cached before it is parsed or checked with
                // differentResponse, so an error response also replaces the cached copy.
                String owenrId = DPSharedPreferences.getInstance(DPChiefActivity.this)
                        .getStringDefaultValue("owner");
                DPSharedPreferences.getInstance(DPChiefActivity.this).putStringValue(
                        owenrId + "workbench", t);
                DPFragmentWorkBenchResponse response = new DPFragmentWorkBenchResponse(t);

                if (response != null) {
                    // The two fragment blocks below run the same steps; each runs when its
                    // fragment exists.
                    if (DPBaseResponse.differentResponse(response, DPChiefActivity.this)) {
                        // workBenchIcon and workBenchName are set here, which lets the 5432 retry
                        // in handler finish drawing the header on its next pass.
                        if (workBenchFragment != null) {
                            DPSharedPreferences.getInstance(DPChiefActivity.this).putStringValue(
                                    "qrCode", response.getWorkBenchModel().getQrCode());
                            DPSharedPreferences.getInstance(DPChiefActivity.this).putStringValue(
                                    "shopName_"
                                            + DPSharedPreferences.getInstance(DPChiefActivity.this)
                                                    .getStringDefaultValue("owner"),
                                    response.getWorkBenchModel().getShopName());
                            DPSharedPreferences.getInstance(DPChiefActivity.this).putStringValue(
                                    "shopIcon_"
                                            + DPSharedPreferences.getInstance(DPChiefActivity.this)
                                                    .getStringDefaultValue("owner"),
                                    response.getWorkBenchModel().getShopIcon());
                            workBenchModel = response.getWorkBenchModel();
                            workBenchIcon = response.getWorkBenchModel().getShopIcon();
                            workBenchName = response.getWorkBenchModel().getShopName();
                            workBenchFragment.showWorkBenchInfo(workBenchModel);

                            if (getSupportActionBar() != null) {
                                // The shop header is shown on the workbench and goods tabs only,
                                // since both use the workbench action bar.
                                if (currentFragmentPosition == FragmentController.WORKBEACH || currentFragmentPosition == FragmentController.GOODS) {
                                    headForHomePage(response.getWorkBenchModel().getShopIcon(),
                                            response.getWorkBenchModel().getShopName());
                                }
                                // The header red point is shown while the "first_red_point"
                                // preference is still 0.
                                if (DPSharedPreferences.getInstance(getApplicationContext())
                                        .getIntValue("first_red_point") == 0) {
                                    if (redPoint != null) {
                                        redPoint.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else {
                                // Without an action bar the header is drawn with empty values.
                                headForHomePage("", "");
                            }
                        }

                        // The store fragment gets the same preference writes and field updates as
                        // the workbench fragment, then its own showWorkBenchInfo.
                        if (storeFragment != null) {
                            DPSharedPreferences.getInstance(DPChiefActivity.this).putStringValue(
                                    "qrCode", response.getWorkBenchModel().getQrCode());
                            DPSharedPreferences.getInstance(DPChiefActivity.this).putStringValue(
                                    "shopName_"
                                            + DPSharedPreferences.getInstance(DPChiefActivity.this)
                                                    .getStringDefaultValue("owner"),
                                    response.getWorkBenchModel().getShopName());
                            DPSharedPreferences.getInstance(DPChiefActivity.this).putStringValue(
                                    "shopIcon_"
                                            + DPSharedPreferences.getInstance(DPChiefActivity.this)
                                                    .getStringDefaultValue("owner"),
                                    response.getWorkBenchModel().getShopIcon());
                            workBenchModel = response.getWorkBenchModel();
                            workBenchIcon = response.getWorkBenchModel().getShopIcon();
                            workBenchName = response.getWorkBenchModel().getShopName();
                            storeFragment.showWorkBenchInfo(workBenchModel);

                            if (getSupportActionBar() != null) {
                                if (currentFragmentPosition == FragmentController.WORKBEACH || currentFragmentPosition == FragmentController.GOODS) {
                                    headForHomePage(response.getWorkBenchModel().getShopIcon(),
                                            response.getWorkBenchModel().getShopName());
                                }
                                if (DPSharedPreferences.getInstance(getApplicationContext())
                                        .getIntValue("first_red_point") == 0) {
                                    if (redPoint != null) {
                                        redPoint.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else {
                                headForHomePage("", "");
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Wires the header's shop view to DPShopCheckActivity and the add-goods button to
     * DPAddGoodsActivity. isFirst lets only the first tap through until onResume resets it, so a
     * double tap opens one screen, not two.
     */
    public void setHomePageHeaderListener() {
        workBenchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFirst) {
                    isFirst = true;
                    Intent checkShopIntent = new Intent(DPChiefActivity.this,
                            DPShopCheckActivity.class);
                    checkShopIntent.putExtra("workBenchModel", workBenchModel);
                    startActivity(checkShopIntent);
                }
            }
        });
        addGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFirst) {
                    isFirst = true;
                    Intent sendGoodsIntent = new Intent(DPChiefActivity.this,
                            DPAddGoodsActivity.class);
                    sendGoodsIntent.putExtra("whereFrom",
                            DPWorkBenchFragment.class.getSimpleName());
                    startActivity(sendGoodsIntent);
                }
            }
        });
    }

    /**
     * Only forwards to super, so the intent returned by getIntent and read by jumpByJpushResult is
     * still the one from creation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Creates the controller bound to chief_content_frame and keeps the fragment it returns for
     * each position. The GOODS position is cast to DPStoreFragment, so the controller must supply
     * that type there.
     */
    private void initFragments() {
        fragmentController = new FragmentController(this, R.id.chief_content_frame);
        workBenchFragment = (DPWorkBenchFragment) fragmentController.getFragment(FragmentController.WORKBEACH);
        storeFragment = (DPStoreFragment) fragmentController.getFragment(FragmentController.GOODS);
        messageFragment = (DPMessageFragment) fragmentController.getFragment(FragmentController.MESSAGE);
        loadmoreFragment = (DPLoadMoreFragment) fragmentController.getFragment(FragmentController.LOADMORE);

    }

    /**
     * Releases the fragment controller, then clears the static handle only if it still points to
     * this activity. A newer instance created before this one is destroyed keeps its reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentController.destroyConcoller();
        if (instance == this) {
            instance = null;
        }
    }
}
