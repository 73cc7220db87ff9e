/*
 * Builds receipt byte streams for a thermal printer and sends them through a WorkThread. Sale
 * orders and collection orders are first fetched over HTTP or passed in directly, then mapped into
 * a DpPrinterModel; employee, warehouse and customer come from local FinalDb tables, and the model
 * is handed to DPHelpOrderPrintTicketActivity. installPrinterData then lays out the receipt by
 * concatenating many small byte arrays with getBytes. Several static fields (isDetail, custom,
 * sellNum, backNum, transportMoney) carry state between these steps. Because of that, the helpers
 * must run in the order set by installPrinterData's array initializer, and calls must not overlap.
 */
package com.dravelia.seller.activity.loadmore.printersetting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dravelia.seller.R;
import com.dravelia.seller.activity.workbench.DPHelpOrderPrintTicketActivity;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DpCollectionOrderDetailModel;
import com.dravelia.seller.datamodel.DpSaleOrderDetailModel;
import com.dravelia.seller.datamodel.PwEmployee;
import com.dravelia.seller.datamodel.PwWareHouse;
import com.dravelia.seller.datamodel.salesku.DPGoodsSkuInfoModel;
import com.dravelia.seller.dataresponse.DPCollectionOrderDetailResponse;
import com.dravelia.seller.dataresponse.DPSaleOrderDetailResponse;
import com.dravelia.seller.finaltool.dp.FinalDb;
import com.dravelia.seller.finaltool.http.AjaxCallBack;
import com.dravelia.seller.finaltool.http.AjaxParams;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPDatabase;
import com.dravelia.seller.utils.DPHttpUtils;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPResourceUtil;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.myprinter.WorkThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 打印工具
 */
public class DPPrinterUtils {
    /**
     * First element of the receipt array in installPrinterData, so every receipt starts from this
     * command.
     */
    private static byte[] START = {0x1B, 0x40};// 初始化

    private static byte[] setHT = {0x1B, 0x44, 0x16, 0x1E, 0x00};// 定位制表位
    private static byte[] HT = {0x09};// 跳到下一个制表位
    /**
     * Appended after each text row; two in a row leave an empty line on the receipt.
     */
    private static byte[] LF = {0x0D, 0x0A};//换行
    private static byte[] cut = {0x1D, 0x56, 0x42, 0x00};// 选择切刀并走纸切割方式
    private static byte[] lineSpacingByte100 = {0x1B, 0x33, 100};// 设置行间距
    private static byte[] lineSpacingByte60 = {0x1B, 0x33, 80};// 设置行间距
    private static byte[] lineSpacingByte50 = {0x1B, 0x33, 0x37};// 设置行间距
    private static byte[] lineSpacingByte37 = {0x1B, 0x33, 0x25};// 设置行间距
    private static byte[] rightByte = {0x1B, 0x61, 0x02}; // 右对齐
    private static byte[] middleByte = {0x1B, 0x61, 0x01}; // 中对齐
    private static byte[] leftByte = {0x1B, 0x61, 0x00}; // 左对齐

    /**
     * The size set by these bytes applies to the text that follows, which is why the layouts send
     * ordinaryByte again after each enlarged line.
     */
    private static byte[] highWightTimeByte = {0x1D, 0x21, 0x11}; // 字体宽高加倍
    private static byte[] highTimeByte = {0x1D, 0x21, 0x01}; // 字体高加倍
    private static byte[] wightTimeByte = {0x1D, 0x21, 0x10}; // 字体宽加倍
    private static byte[] ordinaryByte = {0x1D, 0x21, 0x00}; // 普通字体
    private static byte[] textboldByte = {0x1B, 0x45, 0x01}; // 字体加粗
    private static byte[] textnormalByte = {0x1B, 0x45, 0x00}; // 取消字体加粗

    /**
     * These values serve two roles: they are the printer setting types returned by
     * judgePrinterSettingType, and they are the list types stored on DpPrinterModel.
     * getSkuListBytes compares both against them.
     */
    public static final int SELL_LIST = 18;//销售单
    public static final int PAY_LIST = 19;//收款单

    /**
     * PRINTER_SIZE_HOR is what judgePrinterSettingType returns for the third style entry; with it
     * getSkuListBytes adds no color/size rows, because neither switch case matches.
     */
    public static final int PRINTER_STYLE = 18;
    public static final int PRINTER_DETAIL = 19;
    public static final int PRINTER_SIZE_HOR = 20;

    /**
     * Preference key suffixes, appended to the stored "owner" value so each owner keeps separate
     * printer settings.
     */
    public static final String printer_type = "_printer_type";//打印类型
    public static final String printer_num = "_printer_num";//打印数量
    public static final String printer_status = "_printer_status";//打印状态
    public static final String printer_due = "_printer_due";//是否打印欠款

    /**
     * 获取打印类型设置
     *
     * @param mContext
     * @return
     */
    public static int judgePrinterSettingType(Context mContext) {
        // Reads the saved style string for the current owner and finds its index in the
        // printer_setting_style array. Index 0, 1 and 2 map to SELL_LIST, PAY_LIST and
        // PRINTER_SIZE_HOR. A null context or an unmatched string leaves the default SELL_LIST.
        int printerType = SELL_LIST;
        if (mContext != null) {
            String type = DPSharedPreferences.getInstance(mContext)
                    .getStringDefaultValue(DPSharedPreferences.getInstance(mContext)
                            .getStringDefaultValue("owner")
                            + printer_type);
            String[] printerSettingTypes = mContext.getResources().getStringArray(
                    R.array.printer_setting_style);
            // Only a null resource array gives -1; callers compare the result with SELL_LIST and
            // PAY_LIST, so -1 falls into neither branch.
            if (printerSettingTypes != null) {
                for (int i = 0; i < printerSettingTypes.length; i++) {
                    if (TextUtils.equals(printerSettingTypes[i], type)) {
                        // Index 3 or higher matches but leaves printerType at SELL_LIST, because
                        // the switch has no case for it.
                        switch (i) {
                            case 0:
                                printerType = SELL_LIST;
                                break;
                            case 1:
                                printerType = PAY_LIST;
                                break;
                            case 2:
                                printerType = PRINTER_SIZE_HOR;
                                break;
                        }
                        break;
                    }
                }
            } else {
                printerType = -1;
            }
        }
        return printerType;
    }

    /**
     * 获取打印联数
     *
     * @param mContext
     * @return
     */
    public static int judgePrinterSettingNum(Context mContext) {
        // The copy count is the position of the saved string in printer_setting_num plus one. A
        // null context or an unmatched value gives 1, and a null array gives -1.
        int printerNum = 1;
        if (mContext != null) {
            String nums = DPSharedPreferences.getInstance(mContext)
                    .getStringDefaultValue(DPSharedPreferences.getInstance(mContext)
                            .getStringDefaultValue("owner")
                            + printer_num);
            String[] printerSettingNums = mContext.getResources().getStringArray(
                    R.array.printer_setting_num);
            if (printerSettingNums != null) {
                for (int i = 0; i < printerSettingNums.length; i++) {
                    if (TextUtils.equals(printerSettingNums[i], nums)) {
                        // For example, a saved value equal to the second array entry (i = 1)
                        // yields 2 copies.
                        printerNum = i + 1;
                        break;
                    }
                }
            } else {
                printerNum = -1;
            }
        }
        return printerNum;
    }

    /**
     * Shared flag, set by setDetialStatus. It is read by getSkuListBytes to decide whether
     * color/size rows appear under SELL_LIST, and it is forwarded to
     * DPHelpOrderPrintTicketActivity. The gather path does not reset it, so it keeps whatever
     * value was last set.
     */
    private static boolean isDetail = false;

    /**
     * 设置打印
     *
     * @param is                        是否是订单详情
     * @param mActivity                 Activity
     * @param dpSaleOrderDetailModel    拿直接从详情中获取的数据
     */
    public static void setDetialStatus(boolean is, Activity mActivity, DpSaleOrderDetailModel dpSaleOrderDetailModel) {
        // The flag must be assigned before setSellListInfoData runs, because that method passes
        // isDetail on to the print activity.
        isDetail = is;
        setSellListInfoData(mActivity, dpSaleOrderDetailModel);
    }

    /**
     *  订单列表打印
     * @param mContext
     * @param dpPrinterModel
     * @param mWorkerThread
     */
    public static void installPrinterData(Context mContext, DpPrinterModel dpPrinterModel, WorkThread mWorkerThread) {
        try {
            // A null model or thread returns without printing and without touching the static
            // counters.
            if (dpPrinterModel == null || mWorkerThread == null)
                return;
            // custom must be set before getskuAllList and computeNum run, since both choose
            // wholesale or retail price from it.
            custom = dpPrinterModel.getIsCustom();
            byte[] max;
            // When no warehouse name was found in the database, the shop name saved under
            // "shopName_" plus the owner becomes the receipt header.
            if (TextUtils.isEmpty(dpPrinterModel.getWareHouseName()))
                dpPrinterModel.setWareHouseName(DPSharedPreferences.getInstance(mContext)
                        .getStringDefaultValue("shopName_"
                                + DPSharedPreferences.getInstance(mContext).getStringDefaultValue("owner")));//小票头
            String shop_tel = DPSharedPreferences.getInstance(mContext).getStringDefaultValue("shop_tel"
                    + DPSharedPreferences.getInstance(mContext).getStringDefaultValue("login_name"));

            // The label is "客户" only when isCustom is 1; any other value prints "散户". A null name
            // or phone concatenates as "null".
            String f = custom==1?"客户: ":"散户:";
            f += dpPrinterModel.getCustomName();
            if (!TextUtils.isEmpty(dpPrinterModel.getCustomPhone()))
                f += ("(" + dpPrinterModel.getCustomPhone() + ")");
            // Java evaluates array initializer elements left to right, and the layout relies on
            // that. getskuAllList runs first and fills sellNum, backNum (through getSkuListBytes)
            // and transportMoney (through computeNum). The freight expression and getDueByte,
            // which come later in the array, then read those values. Null elements, such as the
            // freight line when transportMoney is 0, are skipped by getBytes.
            byte[][] len = {START, middleByte, lineSpacingByte37,
                    highWightTimeByte, dpPrinterModel.getWareHouseName().getBytes("GBK"), LF,
                    LF,
                    ordinaryByte,
                    leftByte,
                    ("订单号: " + dpPrinterModel.getSaleTicketNo()).getBytes("GBK"), LF,
                    ("开单时间: " + dpPrinterModel.getSaleTicketTime()).getBytes("GBK"), LF,
                    ("店员: " + dpPrinterModel.getEmployeeName()).getBytes("GBK"), LF,
                    f.getBytes("GBK"), LF,
                    getskuAllList(mContext, dpPrinterModel), getVerficationByte(dpPrinterModel.getVerificationList()),

                    textnormalByte,
                    "----------------------------------------------".getBytes("GBK"), LF,
                    highTimeByte,
                    ("应收: " + dpPrinterModel.getShouldPayMoney()).getBytes("GBK"),
                    HT,
                    //运费
                    (transportMoney != 0) ? ("运费: " + DPConstants.doubleTolong(transportMoney)).getBytes("GBK") : null,

                    LF,
                    LF,
                    highWightTimeByte,
                    "实收: ".getBytes("GBK"),
                    dpPrinterModel.getFactMoney().getBytes("GBK"),
                    ("(" +
                            dpPrinterModel.getPayType() + ")").
                            getBytes("GBK"),
                    LF,
                    ordinaryByte,
                    "----------------------------------------------".getBytes("GBK"), LF,

                    getDueByte(mContext, dpPrinterModel), ordinaryByte,
                    ("店铺地址: " + dpPrinterModel.getWareHouseAddress()).getBytes("GBK"), LF,
                    ("电话: " + shop_tel).getBytes("GBK"), LF, LF,
                    ("云店提供支持 " + getNowTime()).getBytes("GBK"), LF, LF, LF, cut};
            // Flattens all pieces into one buffer; its length is the sum of the non-null element
            // lengths.
            max = getBytes(len);
            // These statics hold values for a single receipt; they are reset here so the next call
            // starts from zero.
            transportMoney = 0;
            sellNum = 0;
            backNum = 0;
            // The connection test uses WorkService.workThread, while sending uses the passed-in
            // mWorkerThread.
            if (WorkService.workThread.isConnected()) {
                Bundle data = new Bundle();
                // One Bundle describes the whole buffer: bytes, start offset 0 and length. The
                // same Bundle is sent once per copy. judgePrinterSettingNum is re-read on each
                // loop test, and a result of -1 sends nothing.
                data.putByteArray("bytespara1", max);
                data.putInt("intpara1", 0);
                data.putInt("intpara2", max.length);
                // 按设置的联数发送打印数据
                for (int i = 0; i < judgePrinterSettingNum(mContext); i++)
                    mWorkerThread.handleCmd(100304, data);

            } else {
                // When disconnected, nothing is printed; the saved Bluetooth address for the owner
                // is only read and logged.
                String srt_bt = DPSharedPreferences.getInstance(mContext).getStringDefaultValue("bt_address"
                        + DPSharedPreferences.getInstance(mContext).getStringDefaultValue("owner"));
                if (srt_bt != null && srt_bt.length() > 0) {
                    Log.i("test", "已经连接了!");
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Summed quantities of the sell and return sections, written by getSkuListBytes. They are read
     * by getDueByte and printerRemarket to build the "销n退m" note.
     */
    private static int sellNum = 0;// 销售数量
    private static int backNum = 0;// 退货数量
    /**
     * Copied from DpPrinterModel.getIsCustom() at the start of installPrinterData. A value of 1
     * selects wholesale prices, and anything else selects retail prices.
     */
    private static int custom = 0; //0: 是散户  1 :客户

    /**
     * Purchase price of the freight item, which computeNum sets when it finds the freight goodId.
     * installPrinterData prints it only when it is non-zero and then resets it.
     */
    private static double transportMoney = 0;//运费
    /**
     * 获取欠款等打印
     *
     * @param mContext
     * @param dpPrinterModel
     * @return
     */
    private static byte[] getDueByte(Context mContext, DpPrinterModel dpPrinterModel) {
        // Builds the section after the totals. If the owner's printer_due preference is on, the
        // debt lines come from billDue and pastDebt. If it is off, only a remark line is built.
        // The result is null when nothing applies or when parsing fails; the exception is caught
        // and the section is skipped.
        byte[] payByte = null;

        try {
            // Empty when both counts are zero. For example, sellNum 5 with backNum 0 gives "销5".
            String remarkNum = (sellNum != 0 ? "销" + sellNum : "")
                    + (backNum != 0 ? "退" + backNum : "");
            // The preference key is the owner value plus "_printer_due", so the setting is per
            // owner.
            if (DPSharedPreferences.getInstance(mContext).getPrinterBooleanValue(
                    DPSharedPreferences.getInstance(mContext)
                            .getStringDefaultValue("owner")
                            + printer_due)) {// 欠款单
                double billDue = 0.00;
                if (!TextUtils.isEmpty(dpPrinterModel.getBillDue())) {
                    // An empty string counts as 0. Non-numeric text throws, so the whole due
                    // section returns null.
                    billDue = Double.parseDouble(dpPrinterModel.getBillDue());
                }
                double pastDebt = 0.00;
                if (!TextUtils.isEmpty(dpPrinterModel.getPastDebt())) {
                    pastDebt = Double.parseDouble(dpPrinterModel.getPastDebt());
                }
                // With no debt at all, a remark is printed only when there are no returns and the
                // remark text is non-empty.
                if (billDue == 0 && pastDebt == 0) {
                    if (!TextUtils.isEmpty(dpPrinterModel.getRemark())
                            && backNum == 0) {
                        byte[][] bt = {ordinaryByte,
                                printerRemarket(dpPrinterModel, remarkNum),
                                "----------------------------------------------"
                                        .getBytes("GBK"), LF};
                        payByte = getBytes(bt);
                    }
                } else {// 计算本单欠款和往期欠款 等
                    // Only previous debt exists, so a single cumulative line shows pastDebt as a
                    // double.
                    if (billDue == 0) {// 只存在往期欠款
                        byte[][] bt = {highTimeByte,
                                ("累计欠款: " + pastDebt).getBytes("GBK"),
                                LF, LF, ordinaryByte,
                                printerRemarket(dpPrinterModel, remarkNum),
                                "----------------------------------------------"
                                        .getBytes("GBK"), LF};
                        payByte = getBytes(bt);
                    } else {
                        // For example, billDue 30 and pastDebt 100 print "本单欠款: 30.0", then "往期欠款:
                        // 100.0", a tab, and "累计欠款: 130.0".
                        byte[][] bt = {highTimeByte,
                                ("本单欠款: " + billDue).getBytes("GBK"), LF,
                                ("往期欠款: " + pastDebt).getBytes("GBK"),
                                HT,
                                ("累计欠款: " + (pastDebt + billDue))
                                        .getBytes("GBK"), LF, LF,
                                ordinaryByte,
                                printerRemarket(dpPrinterModel, remarkNum),
                                "----------------------------------------------"
                                        .getBytes("GBK"), LF};
                        payByte = getBytes(bt);
                    }
                }

            } else {// 不打印欠款
                // Same three remark cases as printerRemarket, but without the separator line. No
                // returns gives the remark alone. Returns without a remark give the counts. Both
                // give "counts,remark".
                if (backNum != 0
                        || !TextUtils.isEmpty(dpPrinterModel.getRemark())) {

                    if (backNum == 0
                            && !TextUtils.isEmpty(dpPrinterModel.getRemark())) {
                        byte[][] bt = {ordinaryByte,
                                ("备注: " + dpPrinterModel.getRemark()).getBytes("GBK"), LF};
                        payByte = getBytes(bt);
                    } else if (backNum != 0
                            && TextUtils.isEmpty(dpPrinterModel.getRemark())) {
                        byte[][] bt = {ordinaryByte, ("备注: " + remarkNum).getBytes("GBK"),
                                LF};
                        payByte = getBytes(bt);

                    } else if (backNum != 0
                            && !TextUtils.isEmpty(dpPrinterModel.getRemark())) {
                        byte[][] bt = {ordinaryByte,
                                ("备注: " + remarkNum + ","
                                        + dpPrinterModel.getRemark()).getBytes("GBK"), LF};
                        payByte = getBytes(bt);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return payByte;
    }

    private static byte[] printerRemarket(DpPrinterModel dpPrinterModel,
                                          String remarkNum) {
        // Chooses the remark text from backNum and the model's remark. The result is null when
        // there are no returns and the remark is empty, which getBytes then skips. It reads the
        // static backNum, so it must run after getskuAllList has filled it.
        byte[] remarketByte = null;
        try {
            if (backNum != 0
                    || !TextUtils.isEmpty(dpPrinterModel.getRemark())) {

                if (backNum == 0
                        && !TextUtils.isEmpty(dpPrinterModel.getRemark())) {
                    byte[][] bt = {ordinaryByte,
                            ("备注: " + dpPrinterModel.getRemark()).getBytes("GBK"), LF};
                    remarketByte = getBytes(bt);
                } else if (backNum != 0
                        && TextUtils.isEmpty(dpPrinterModel.getRemark())) {
                    byte[][] bt = {ordinaryByte, ("备注: " + remarkNum).getBytes("GBK"),
                            LF};
                    remarketByte = getBytes(bt);

                } else if (backNum != 0
                        && !TextUtils.isEmpty(dpPrinterModel.getRemark())) {
                    byte[][] bt = {
                            ordinaryByte,
                            ("备注: " + remarkNum + "," + dpPrinterModel.getRemark())
                                    .getBytes("GBK"), LF};
                    remarketByte = getBytes(bt);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return remarketByte;
    }

    /**
     * The same tab-stop bytes as HT_LIST in getSkuListBytes, placed before the verification
     * table's column headings.
     */
    private static byte[] setHT_LIST = {0x1B, 0x44, 0x15, 0x21, 0x27, 0x00};// 定位制表位

    /**
     * 核销单打印
     *
     * @param verifications
     * @return
     */
    private static byte[] getVerficationByte(
            ArrayList<DpPrinterModel.PrinterVerfication> verifications) {
        // Null or empty lists give null, which getBytes drops, so sale receipts without
        // verifications print no such block.
        byte[] payByte = null;
        try {
            if (verifications == null || verifications.isEmpty())
                return null;
            // The slots are one header, one row per entry and one summary, so n entries need n + 2
            // slots. Null entries leave trailing slots null, and getBytes skips them.
            byte[][] bt = new byte[verifications.size() + 2][];

            int pos = 0;
            double dueTotal = 0;
            double discountTotal = 0;

            for (int i = 0; i < verifications.size(); i++) {
                DpPrinterModel.PrinterVerfication verification = verifications.get(i);
                if (verification == null)
                    continue;
                // The header is tied to index 0, so it prints only when the first entry is
                // non-null.
                if (i == 0) {
                    byte[][] bt1 = {"----------------------------------------------".getBytes("GBK"), LF,
                            setHT_LIST,
                            ordinaryByte,
                            "核销单号".getBytes("GBK"), HT,
                            "日期".getBytes("GBK"), HT,
                            "数量".getBytes("GBK"), HT,
                            "欠款金额".getBytes("GBK"),
                            LF};
                    bt[pos++] = getBytes(bt1);
                }
                byte[][] bt2 = {
                        ordinaryByte, textboldByte,
                        verification.getVerificationNo().getBytes("GBK"), HT,
                        verification.getTime().getBytes("GBK"), HT,
                        ("" + verification.getVerificationNumber()).getBytes("GBK"), HT,
                        verification.getArrears().getBytes("GBK"), LF, textnormalByte

                };
                bt[pos++] = getBytes(bt2);

                // Positive arrears add to dueTotal, and zero or negative arrears add to
                // discountTotal. Arrears text that is not a number throws, and the whole block
                // becomes null.
                double temp = Double.parseDouble(verification.getArrears());
                if (temp > 0) {
                    dueTotal += temp;
                } else {
                    discountTotal += temp;
                }
            }
            // For example, arrears of "50" and "-20" give dueTotal 50 and discountTotal -20. Both
            // non-zero lines print, and because their sum, 30, is positive, the last line uses
            // dueTotal. The amounts are formatted by DPConstants.doubleTolong.
            byte[][] bt3 = {
                    "----------------------------------------------".getBytes("GBK"), LF,
                    highTimeByte,
                    dueTotal != 0 ? ("还款 " + DPConstants.doubleTolong(dueTotal)).getBytes("GBK") : null,
                    discountTotal != 0 ? ("抵扣" + DPConstants.doubleTolong(discountTotal)).getBytes("GBK") : null,
                    LF, ordinaryByte,
                    "----------------------------------------------".getBytes("GBK"), LF, highTimeByte,
                    (dueTotal + discountTotal) > 0 ? ("核销 " + DPConstants.doubleTolong(dueTotal)).getBytes("GBK") : ("核销 " + DPConstants
                            .doubleTolong(discountTotal)).getBytes("GBK"), LF, highTimeByte
            };
            bt[pos++] = getBytes(bt3);
            payByte = getBytes(bt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return payByte;
    }


    /**
     * 统计商品打印重复
     *
     * @param mContext
     * @param dpPrinterModel
     * @return
     */
    private static byte[] getskuAllList(Context mContext,
                                        DpPrinterModel dpPrinterModel) {

        // Regroups every SKU line of every goods model into two new lists keyed by goodNo. SKUs
        // with checkNum above zero go to sell, and the rest go to back. It uses copies, so the
        // original models keep their own SKU lists. It then sets the model total through
        // computeNum and appends the sell section followed by the return section.
        try {


            ArrayList<DPGoodsModel> models = dpPrinterModel.getGoodsModels();
            if (models == null)
                return null;
            ArrayList<DPGoodsModel> sell = new ArrayList<DPGoodsModel>();
            ArrayList<DPGoodsModel> back = new ArrayList<DPGoodsModel>();

            for (int i = 0; i < models.size(); i++) {
                DPGoodsModel model = models.get(i);
                if (model == null)
                    continue;
                ArrayList<DPGoodsSkuInfoModel> infoModels = model
                        .getSkuList();
                // Models without a SKU list add nothing to either section. computeNum still
                // includes them in the total price, using their existing orderNum.
                if (infoModels == null)
                    continue;

                ArrayList<DPGoodsSkuInfoModel> infoModels2 = new ArrayList<DPGoodsSkuInfoModel>();
                for (int j = 0; j < infoModels.size(); j++) {
                    DPGoodsSkuInfoModel infoModel = infoModels.get(j);
                    if (infoModel == null)
                        continue;
                    // A checkNum of exactly 0 goes to the return branch.
                    if (infoModel.getCheckNum() > 0) {// 销售

                        // The counter reaches sell.size() only when no entry matches, because the
                        // break skips the increment. For example, two input models sharing goodNo
                        // "A" end up as one sell entry with two SKUs, and their quantities add
                        // into orderNum.
                        int time = 0;
                        for (int k = 0; k < sell.size(); k++) {
                            DPGoodsModel dpGoodsModel = sell.get(k);
                            if (TextUtils.equals(dpGoodsModel.getGoodNo(), model.getGoodNo())) {

                                ArrayList<DPGoodsSkuInfoModel> ms = dpGoodsModel.getSkuList();
                                if (ms == null) {
                                    ms = new ArrayList<DPGoodsSkuInfoModel>();
                                    dpGoodsModel.setSkuList(ms);
                                }
                                DPGoodsSkuInfoModel infoModel2 = new DPGoodsSkuInfoModel();
                                infoModel2.setCheckNum(infoModel
                                        .getCheckNum());
                                infoModel2.setColorName(infoModel
                                        .getColorName());
                                infoModel2.setColorId(infoModel.getColorId());
                                infoModel2.setSizeName(infoModel.getSizeName());
                                infoModel2.setSizeId(infoModel.getSizeId());
                                ms.add(infoModel2);

                                // Quantities are cast to int before being added, so fractional
                                // counts are truncated.
                                dpGoodsModel.setOrderNum(dpGoodsModel
                                        .getOrderNum()
                                        + (int) infoModel2.getCheckNum());
                                break;
                            }
                            time++;
                        }
                        // No existing sell entry has this goodNo, so a new one is created. It
                        // copies only the goods fields that getSkuListBytes prints or prices by,
                        // plus this single SKU.
                        if (time == sell.size()) {
                            DPGoodsModel dpGoodsModel = new DPGoodsModel();
                            dpGoodsModel.setGoodNo(model.getGoodNo());
                            dpGoodsModel.setGoodDesc(model.getGoodDesc());
                            dpGoodsModel.setWholesalePrice(model
                                    .getWholesalePrice());
                            dpGoodsModel.setRetaiPrice(model.getRetaiPrice());
                            dpGoodsModel.setGoodId(model.getGoodId());
                            ArrayList<DPGoodsSkuInfoModel> ms = new ArrayList<DPGoodsSkuInfoModel>();
                            DPGoodsSkuInfoModel infoModel2 = new DPGoodsSkuInfoModel();
                            infoModel2.setCheckNum(infoModel.getCheckNum());
                            infoModel2.setColorName(infoModel.getColorName());
                            infoModel2.setColorId(infoModel.getColorId());
                            infoModel2.setSizeName(infoModel.getSizeName());
                            infoModel2.setSizeId(infoModel.getSizeId());
                            ms.add(infoModel2);
                            dpGoodsModel.setOrderNum(dpGoodsModel.getOrderNum()
                                    + (int) infoModel2.getCheckNum());
                            dpGoodsModel.setSkuList(ms);
                            sell.add(dpGoodsModel);
                        }
                    } else {// 退货
                        // Mirror of the sell grouping for returns. Here orderNum sums the zero or
                        // negative counts.
                        int backTime = 0;
                        for (int k = 0; k < back.size(); k++) {

                            DPGoodsModel dpGoodsModel = back.get(k);
                            if (TextUtils.equals(dpGoodsModel.getGoodNo(), model.getGoodNo())) {

                                ArrayList<DPGoodsSkuInfoModel> ms = dpGoodsModel.getSkuList();
                                if (ms == null) {
                                    ms = new ArrayList<DPGoodsSkuInfoModel>();
                                    dpGoodsModel.setSkuList(ms);
                                }
                                DPGoodsSkuInfoModel infoModel2 = new DPGoodsSkuInfoModel();
                                infoModel2.setCheckNum(infoModel
                                        .getCheckNum());
                                infoModel2.setColorName(infoModel
                                        .getColorName());
                                infoModel2.setColorId(infoModel.getColorId());
                                infoModel2.setSizeName(infoModel.getSizeName());
                                infoModel2.setSizeId(infoModel.getSizeId());
                                ms.add(infoModel2);

                                dpGoodsModel.setOrderNum(dpGoodsModel
                                        .getOrderNum()
                                        + (int) infoModel2.getCheckNum());
                                break;
                            }
                            backTime++;
                        }
                        if (backTime == back.size()) {
                            DPGoodsModel dpGoodsModel = new DPGoodsModel();
                            dpGoodsModel.setGoodNo(model.getGoodNo());
                            dpGoodsModel.setGoodDesc(model.getGoodDesc());
                            dpGoodsModel.setWholesalePrice(model
                                    .getWholesalePrice());
                            dpGoodsModel.setRetaiPrice(model.getRetaiPrice());
                            dpGoodsModel.setGoodId(model.getGoodId());
                            ArrayList<DPGoodsSkuInfoModel> ms = new ArrayList<DPGoodsSkuInfoModel>();
                            DPGoodsSkuInfoModel infoModel2 = new DPGoodsSkuInfoModel();
                            infoModel2.setCheckNum(infoModel.getCheckNum());
                            infoModel2.setColorName(infoModel.getColorName());
                            infoModel2.setColorId(infoModel.getColorId());
                            infoModel2.setSizeName(infoModel.getSizeName());
                            infoModel2.setSizeId(infoModel.getSizeId());
                            ms.add(infoModel2);
                            dpGoodsModel.setOrderNum(dpGoodsModel.getOrderNum()
                                    + (int) infoModel2.getCheckNum());
                            dpGoodsModel.setSkuList(ms);
                            back.add(dpGoodsModel);
                        }
                    }
                }
            }

            // computeNum also rewrites orderNum on the original models and may set transportMoney.
            // That happens before installPrinterData reads either value.
            dpPrinterModel.setTotalPrice(computeNum(models));

            // getSkuListBytes sets sellNum and backNum as side effects; the isBack flag picks
            // which one each call writes.
            byte[][] bytes = {getSkuListBytes(mContext, dpPrinterModel, sell, false),
                    getSkuListBytes(mContext, dpPrinterModel, back, true)};
            return getBytes(bytes);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    private static String getNowTime() {
        // Produces the print time for the footer in the pattern yyyy-MM-dd HH:mm:ss. The result is
        // null only if formatting throws.
        String string = null;
        try {
            //SimpleDateFormat传入的参数是自己输入的一个日期格式,  来决定日期转化为字符串的格式
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            string = format.format(new Date());


        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 将多个byte数组依次拼接成一个
     *
     * @param printerModels
     * @return
     */
    private static byte[] getBytes(byte[][] printerModels) {

        // Two passes: the first sums the lengths of the non-null parts, and the second copies them
        // in order. For example, START (2 bytes), null and LF (2 bytes) give a 4-byte result. A
        // null outer array gives null, and an empty one gives a zero-length array.
        if (printerModels != null) {
            int count = 0;
            // 计算总长度
            for (int i = 0; i < printerModels.length; i++) {
                if (printerModels[i] != null)
                    count += printerModels[i].length;
            }
            byte[] total = new byte[count];
            int k = 0;
            // 依次复制到总的byte数组中
            for (int i = 0; i < printerModels.length; i++) {
                byte[] message = printerModels[i];
                if (message != null) {
                    for (int j = 0; j < message.length; j++) {
                        total[k] = message[j];
                        k++;
                    }
                }
            }

            return total;
        } else {
            return null;
        }
    }

    /**
     * 获取商品详情byte信息和计算商品数量
     *
     * @param context
     * @param dpPrinterModel
     * @param skuModels
     * @return
     */
    private static byte[] getSkuListBytes(Context context,
                                          DpPrinterModel dpPrinterModel, ArrayList<DPGoodsModel> skuModels,
                                          boolean isBack) {
        try {
            // Builds one section, either sell or return, in this order: a header, one line per
            // goods item, optional color/size rows, and a totals line. It also stores the section
            // quantity in sellNum or backNum. An empty or null list returns null, so that section
            // and its count are left unchanged.
            if (dpPrinterModel == null
                    || skuModels == null || skuModels.isEmpty())
                return null;
            // Slots start at one per goods model. SKU counts are added only in the cases where the
            // loop below writes color/size rows: a PAY_LIST setting, or a SELL_LIST setting with
            // isDetail true, and only when the model's list type is SELL_LIST. The sizing and the
            // writing must keep the same conditions, or the pos writes will overrun or leave gaps.
            int count = skuModels.size();

            int prinerType = judgePrinterSettingType(context);
            if (prinerType == PAY_LIST) {
                if (dpPrinterModel.getListType() != PAY_LIST&&dpPrinterModel.getListType()==SELL_LIST) {
                    for (int i = 0; i < skuModels.size(); i++) {
                        DPGoodsModel goodsModel = skuModels.get(i);
                        if (goodsModel != null&&!TextUtils.equals(DPConstants.getFreight(), goodsModel.getGoodId())) {
                            ArrayList<DPGoodsSkuInfoModel> infoModels = goodsModel.getSkuList();
                            if (infoModels != null)
                                count += infoModels.size();
                        }
                    }
                }
            } else if (prinerType == SELL_LIST) {
                if (isDetail) {
                    if (dpPrinterModel.getListType() != PAY_LIST&&dpPrinterModel.getListType()==SELL_LIST) {
                        for (int i = 0; i < skuModels.size(); i++) {
                            DPGoodsModel goodsModel = skuModels.get(i);
                            if (goodsModel != null&&!TextUtils.equals(DPConstants.getFreight(), goodsModel.getGoodId())) {
                                ArrayList<DPGoodsSkuInfoModel> infoModels = goodsModel.getSkuList();
                                if (infoModels != null)
                                    count += infoModels.size();
                            }
                        }
                    }
                }
            }
            // HT_LIST sets the tab stops for the goods columns. HT_LIST2 sets the stops for the
            // indented color/size rows.
            byte[] HT_LIST = {0x1B, 0x44, 0x15, 0x21, 0x27, 0x00};// 定位制表位
            byte[] HT_LIST2 = {0x1B, 0x44, 0x0D, 0x11, 0x15, 0x00};// 定位制表位

            // The two extra slots hold the header, which shares a slot with the first goods line,
            // and the totals line.
            byte[][] bytes = new byte[count + 2][];
            int pos = 0;


            // 设置制表及商品详情的byte
            for (int i = 0; i < skuModels.size(); i++) {
                DPGoodsModel model = skuModels.get(i);
                if (model == null|| TextUtils.equals(DPConstants.getFreight(), model.getGoodId()))
                    continue;

                // The header is tied to index 0, so it prints only when the first model is neither
                // null nor the freight item.
                if (i == 0) {
                    byte[][] bt = null;

                    bt = new byte[][]{"----------------------------------------------".getBytes("GBK"), LF,
                            HT_LIST,
                            ordinaryByte,
                            "货号/名称".getBytes("GBK"), HT,
                            "数量".getBytes("GBK"), HT,
                            "单价".getBytes("GBK"), HT,
                            "小计".getBytes("GBK"),
                            LF};

                    bytes[pos++] = getBytes(bt);
                }
                double price = 0.00;
                // Same price rule as computeNum. For example, orderNum 3 at price 25.0 prints a
                // subtotal of doubleTolong(75.0).
                if (custom==1) {// 客户
                    price = model.getWholesalePrice();
                } else {// 零售客户 或者散户
                    price = model.getRetaiPrice();
                }

                // Description on its own line, then goodNo, quantity, unit price and subtotal in
                // bold at the HT_LIST tab stops.
                byte[][] bt2 = {ordinaryByte, model.getGoodDesc().getBytes("GBK"), LF,
                        textboldByte,
                        HT_LIST, model.getGoodNo().getBytes("GBK"), HT,
                        ("" + model.getOrderNum()).getBytes("GBK"), HT,
                        DPConstants.doubleTolong(price).getBytes("GBK"), HT,
                        DPConstants.doubleTolong(model.getOrderNum() * price).getBytes("GBK"),
                        LF, textnormalByte

                };

                bytes[pos++] = getBytes(bt2);

                // The setting is read again for each model, so the rows follow the value saved at
                // this moment. PRINTER_SIZE_HOR or -1 add no rows.
                switch (judgePrinterSettingType(context)) {
                    case SELL_LIST:
                        if (isDetail) {
                            if (dpPrinterModel.getListType() != PAY_LIST&&dpPrinterModel.getListType()==SELL_LIST) {
                                ArrayList<DPGoodsSkuInfoModel> infoModels = model.getSkuList();
                                if (infoModels != null) {
                                    for (int j = 0; j < infoModels.size(); j++) {
                                        DPGoodsSkuInfoModel infoModel = infoModels.get(j);
                                        if (infoModel == null)
                                            continue;
                                        byte[][] bt3 = {HT_LIST2, ordinaryByte,
                                                infoModel.getColorName().getBytes("GBK"), HT,
                                                infoModel.getSizeName().getBytes("GBK"), HT,
                                                ("×").getBytes("GBK"), HT,
                                                DPConstants.doubleTolong(infoModel.getCheckNum()).getBytes("GBK"), LF};
                                        bytes[pos++] = getBytes(bt3);
                                    }
                                }
                            }
                        }
                        break;
                    case PAY_LIST:
                        if (dpPrinterModel.getListType() != PAY_LIST&&dpPrinterModel.getListType()==SELL_LIST) {
                            ArrayList<DPGoodsSkuInfoModel> infoModels = model.getSkuList();
                            if (infoModels != null) {
                                for (int j = 0; j < infoModels.size(); j++) {
                                    DPGoodsSkuInfoModel infoModel = infoModels.get(j);
                                    if (infoModel == null)
                                        continue;
                                    byte[][] bt3 = {HT_LIST2, ordinaryByte,
                                            infoModel.getColorName().getBytes("GBK"), HT,
                                            infoModel.getSizeName().getBytes("GBK"), HT,
                                            ("×").getBytes("GBK"), HT,
                                            DPConstants.doubleTolong(infoModel.getCheckNum()).getBytes("GBK"), LF};
                                    bytes[pos++] = getBytes(bt3);
                                }
                            }
                        }
                        break;
                }

            }

            // 统计商品个数的byte
            int totalSellNum = 0;
            // Unlike the line loop above, this total includes every non-null model, freight
            // included. Return quantities keep their sign here.
            double totalMoney = 0;
            for (int i = 0; i < skuModels.size(); i++) {
                DPGoodsModel goodsModel = skuModels.get(i);
                if (goodsModel != null) {
                    totalSellNum += goodsModel.getOrderNum();
                    double price = 0.00;
                    if (custom==1) {// 客户
                        price = goodsModel.getWholesalePrice();
                    } else {// 零售客户 或者散户
                        price = goodsModel.getRetaiPrice();
                    }
                    totalMoney += goodsModel.getOrderNum() * price;
                }

            }
            // These are the statics that getDueByte and printerRemarket read later in
            // installPrinterData's array.
            if (isBack)
                backNum = totalSellNum;
            else
                sellNum = totalSellNum;

            // totalMoney is concatenated as a raw double, for example "金额 75.0". The return count
            // is shown with Math.abs.
            byte[][] bt4 = {
                    "----------------------------------------------".getBytes("GBK"), LF,

                    highTimeByte,
                    ("金额 " + totalMoney).getBytes("GBK"),
                    ((!isBack) ? ("  销" + totalSellNum + "件")
                            : ("  退" + Math.abs(totalSellNum) + "件"))
                            .getBytes("GBK"), LF, ordinaryByte

            };

            bytes[pos++] = getBytes(bt4);
            return getBytes(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算商品总金额和数量
     *
     * @param printerModels
     * @return
     */
    private static double computeNum(ArrayList<DPGoodsModel> printerModels) {
        // Recomputes each model's orderNum from its SKU checkNums, truncating each to int. Models
        // without a SKU list keep their orderNum. The function returns the sum of orderNum ×
        // price, with the price chosen by the custom flag. It also sets transportMoney from the
        // freight item's purchase price, so it must run before installPrinterData reads
        // transportMoney.
        double money = 0;
        if (printerModels == null)
            return 0;
        for (int i = 0; i < printerModels.size(); i++) {
            DPGoodsModel goodsModel = printerModels.get(i);
            if (goodsModel != null) {
                // 统计总的销售数量
                ArrayList<DPGoodsSkuInfoModel> infoModels = goodsModel.getSkuList();
                if (infoModels != null) {
                    // Resetting to 0 makes repeated calls give the same count instead of adding
                    // onto the previous result.
                    goodsModel.setOrderNum(0);
                    for (int j = 0; j < infoModels.size(); j++) {
                        DPGoodsSkuInfoModel infoModel = infoModels.get(j);
                        if (infoModel != null)
                            goodsModel.setOrderNum(goodsModel.getOrderNum()
                                    + (int) infoModel.getCheckNum());
                    }
                }
                double price = 0.00;
                if (custom==1) {// 客户
                    price = goodsModel.getWholesalePrice();
                } else {// 零售客户 或者散户
                    price = goodsModel.getRetaiPrice();
                }
                money += goodsModel.getOrderNum() * price;
                if (TextUtils.equals(DPConstants.getFreight(), goodsModel
                        .getGoodId())) {
                    // If several items match the freight id, the last one wins. If none match,
                    // transportMoney keeps its prior value, which installPrinterData resets after
                    // every print.
                    transportMoney = goodsModel.getPurchasePrice();
                }
            }

        }


        return money;
    }

    public static void getSaleListInfo(Activity mActivity, int orderId, int type) {
        // A type of 1 fetches a sale order, and 2 fetches a collection order; any other value does
        // nothing and shows no dialog.
        if (type == 1) {//销售单
            getSellListtInfo(mActivity, orderId);
        } else if (type == 2) {//收款单
            getGatherListInfo(mActivity, orderId);
        }
    }


    /**
     * 获取收款单详情
     */
    private static void getGatherListInfo(final Activity mActivity, int orderId) {
        //加载信息
        DPUIUtils.getInstance().showNetLoadDialog(mActivity, "加载中...");

        // The dialog is shown before the id check, so the -1 branch has to dismiss it again.
        if (orderId == -1) {

            DPUIUtils.getInstance().cancelNetLoadDialog();
            DPUIUtils.showSingleToast(mActivity, "无法获取单据id");

        } else {
            // Each parameter goes into ajaxParams and also into arrayMD5 as "key=value", and both
            // are passed to getResponseContent. Any parameter added to one must be added to the
            // other.
            ArrayList<String> arrayMD5 = new ArrayList<String>();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("cmd", "getReceivables");
            arrayMD5.add("cmd=" + "getReceivables");
            ajaxParams.put("receivableId", String.valueOf(orderId));
            arrayMD5.add("receivableId=" + orderId);
            ajaxParams.put("updateTime", DPResourceUtil.getDateFormatSimpleYM(new Date()));
            arrayMD5.add("updateTime=" + DPResourceUtil.getDateFormatSimpleYM(new Date()));
            ajaxParams.put("token", DPSharedPreferences.getInstance(mActivity).getStringDefaultValue("token"));
            arrayMD5.add("token=" + DPSharedPreferences.getInstance(mActivity).getStringDefaultValue("token"));
            // The timestamp is computed once so that both collections carry the same value.
            String timeStamp = DPResourceUtil.getDateFormatString(new Date());
            ajaxParams.put("timeStamp", timeStamp);
            arrayMD5.add("timeStamp=" + timeStamp);

            DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    DPUIUtils.getInstance().cancelNetLoadDialog();
                    DPLog.d("collectionOrder", t);
                    DPCollectionOrderDetailResponse response = new DPCollectionOrderDetailResponse(t);
                    if (response == null)
                        return;
                    // A missing detail model ends silently after the dialog has already been
                    // dismissed.
                    DpCollectionOrderDetailModel model = response.getDpCollectionOrderDetailModel();
                    if (model == null)
                        return;
                    setGatherListInfoData(mActivity, model);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DPUIUtils.getInstance().cancelNetLoadDialog();
                }
            });
        }
    }

    public static void setGatherListInfoData(Activity mActivity, DpCollectionOrderDetailModel detailModel) {

        // Maps a collection order into a print model and opens the print activity. Exceptions,
        // including a null detailModel, are caught and printed, and then no activity is opened.
        if (mActivity == null)
            return;
        try {
            DpPrinterModel dpPrinterModel = new DpPrinterModel();

            FinalDb db = DPDatabase.getInstance(mActivity);
            // Marking the model as PAY_LIST keeps getSkuListBytes from adding color/size rows for
            // it, whatever the printer setting.
            dpPrinterModel.setListType(PAY_LIST);
            // The employee lookup passes 1, so the warehouse comes from the employee's shop store.
            // The amount lines follow: should-pay and paid both use receivablePrice, bill debt is
            // 0, and past debt is owedMoney.
            dpPrinterModel.setSaleTicketTime(detailModel.getCreatTime());
            dpPrinterModel.setSaleTicketNo(detailModel.getReceivableNo());
            //获取店员
            setEmployee(mActivity, db, dpPrinterModel, detailModel.getAssistantId(), 1);
            //获取客户
            setCustom(mActivity, db, dpPrinterModel, detailModel.getCustomerId());
            //设置货品信息
            setGatherList(dpPrinterModel, detailModel.getSaleList());
            //设置核销信息
            setVerificationList(dpPrinterModel, detailModel.getVerificationList());
            //合计应收
            dpPrinterModel.setShouldPayMoney(DPConstants.doubleTolong(detailModel.getReceivablePrice()));
            //实收
            dpPrinterModel.setFactMoney(DPConstants.doubleTolong(detailModel.getReceivablePrice()));
            //单据欠款
            dpPrinterModel.setBillDue(DPConstants.doubleTolong(0));
            //往期欠款
            dpPrinterModel.setPastDebt(DPConstants.doubleTolong(detailModel.getOwedMoney()));
            //备注
            if (TextUtils.isEmpty(detailModel.getNotes())) {
                // A missing note is stored as an empty string, which getDueByte treats as no
                // remark.
                dpPrinterModel.setRemark("");
            } else {
                dpPrinterModel.setRemark(detailModel.getNotes());
            }
            //支付方式
            dpPrinterModel.setPayType(getPayMethod(detailModel.getPayMethod()));

            //打开页面
            DPHelpOrderPrintTicketActivity.invoke(mActivity, isDetail, dpPrinterModel, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置收款单货品信息
     *
     * @param printerModel
     * @param sale
     */
    private static void setGatherList(DpPrinterModel printerModel, ArrayList<DpCollectionOrderDetailModel.SaleEntity> sale) {
        // Flattens every sale entity's goods into one list, with wholesale, retail and purchase
        // price all set to goodPrice. These models carry no SKU list, so getskuAllList groups none
        // of them and no item lines print. computeNum still adds amount × price into the total
        // price.
        if (sale == null) {
            return;
        }
        ArrayList<DPGoodsModel> listInfo = new ArrayList<>();
        for (int i = 0; i < sale.size(); i++) {
            DpCollectionOrderDetailModel.SaleEntity entity = sale.get(i);
            if (entity == null)
                continue;
            ArrayList<DpCollectionOrderDetailModel.SaleEntity.GoodsEntity> goodsEntities = entity.getSaleGoods();
            if (goodsEntities == null)
                continue;
            for (int j = 0; j < goodsEntities.size(); j++) {

                DpCollectionOrderDetailModel.SaleEntity.GoodsEntity goodsEntity = goodsEntities.get(j);
                if (goodsEntity == null)
                    continue;
                DPGoodsModel goodsModel = new DPGoodsModel();
                goodsModel.setGoodNo(goodsEntity.getGoodNo());
                // The amount goes straight into orderNum, because computeNum leaves orderNum alone
                // when there is no SKU list.
                goodsModel.setOrderNum(goodsEntity.getAmount());
                goodsModel.setWholesalePrice(goodsEntity.getGoodPrice());
                goodsModel.setRetaiPrice(goodsEntity.getGoodPrice());
                goodsModel.setPurchasePrice(goodsEntity.getGoodPrice());
                listInfo.add(goodsModel);
            }

        }

        printerModel.setGoodsModels(listInfo);
    }


    /**
     * 获取销售单详情
     *
     * @param mActivity
     * @param orderId
     */
    private static void getSellListtInfo(final Activity mActivity, int orderId) {
        //加载信息
        DPUIUtils.getInstance().showNetLoadDialog(mActivity, "加载中...");

        // Same flow as getGatherListInfo but with cmd getHDOrderInfo, an orderId parameter and no
        // updateTime.
        if (orderId == -1) {
            DPUIUtils.getInstance().cancelNetLoadDialog();
            DPUIUtils.showSingleToast(mActivity, "无法获取单据id");
        } else {
            // As in the gather request, ajaxParams and arrayMD5 must list the same parameters with
            // the same values.
            ArrayList<String> arrayMD5 = new ArrayList<String>();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("cmd", "getHDOrderInfo");
            arrayMD5.add("cmd=" + "getHDOrderInfo");
            ajaxParams.put("orderId", String.valueOf(orderId));
            arrayMD5.add("orderId=" + orderId);
            ajaxParams.put("token", DPSharedPreferences.getInstance(mActivity).getStringDefaultValue(
                    "token"));
            arrayMD5.add("token=" + DPSharedPreferences.getInstance(mActivity).getStringDefaultValue(
                    "token"));
            String timeStamp = DPResourceUtil.getDateFormatString(new Date());
            ajaxParams.put("timeStamp", timeStamp);
            arrayMD5.add("timeStamp=" + timeStamp);

            DPHttpUtils.getResponseContent(arrayMD5, "json", ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    //隐藏加载信息
                    DPUIUtils.getInstance().cancelNetLoadDialog();
                    DPLog.d("saleOrderDetail", t);
                    // On success, the dialog closes before parsing, and a null detail model
                    // returns without opening anything.
                    DPSaleOrderDetailResponse response = new DPSaleOrderDetailResponse(t);
                    if (response != null) {
                        DpSaleOrderDetailModel dpSaleOrderDetailModel = response.getDpSaleOrderDetailModel();
                        if (dpSaleOrderDetailModel == null)
                            return;
                        setSellListInfoData(mActivity, dpSaleOrderDetailModel);
                    }

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DPUIUtils.getInstance().cancelNetLoadDialog();
                }
            });
        }
    }

    public static void setSellListInfoData(Activity mActivity, DpSaleOrderDetailModel dpSaleOrderDetailModel) {

        // Unlike setGatherListInfoData, this method has no try block, so an exception from the
        // lookups or mappings propagates to the caller. One example is a short verification number
        // in setSellVerificationList.
        if (mActivity == null)
            return;

        // The amounts follow: should-pay is totalSaleAmount, paid is money, and bill debt is their
        // difference. For example, a total of 300 with 200 paid gives doubleTolong(100) as bill
        // debt. Past debt is owedMoney.
        DpPrinterModel dpPrinterModel = new DpPrinterModel();

        FinalDb db = DPDatabase.getInstance(mActivity);

        // The employee lookup passes -1, so the warehouse comes from the order's own
        // assistantShopStoreId through setWareHouse.
        dpPrinterModel.setSaleTicketTime(dpSaleOrderDetailModel.getBillDate());
        dpPrinterModel.setSaleTicketNo(dpSaleOrderDetailModel.getOrderNo());

        //获取店员
        setEmployee(mActivity, db, dpPrinterModel, dpSaleOrderDetailModel.getAssistantId(), -1);
        //获取仓库信息
        setWareHouse(mActivity, db, dpPrinterModel, dpSaleOrderDetailModel.getAssistantShopStoreId());
        //获取客户
        setCustom(mActivity, db, dpPrinterModel, dpSaleOrderDetailModel.getCustomerId());
        //设置货品信息
        setSellListGoodsInfo(dpPrinterModel, dpSaleOrderDetailModel.getSkus());
        //设置核销信息
        setSellVerificationList(dpPrinterModel, dpSaleOrderDetailModel.getVerificationList());
        //合计应收
        dpPrinterModel.setShouldPayMoney(DPConstants.doubleTolong(dpSaleOrderDetailModel.getTotalSaleAmount()));
        //实收
        dpPrinterModel.setFactMoney(DPConstants.doubleTolong(dpSaleOrderDetailModel.getMoney()));
        //单据欠款
        dpPrinterModel.setBillDue(DPConstants.doubleTolong(dpSaleOrderDetailModel.getTotalSaleAmount() - dpSaleOrderDetailModel.getMoney()));
        //往期欠款
        dpPrinterModel.setPastDebt(DPConstants.doubleTolong(dpSaleOrderDetailModel.getOwedMoney()));
        //备注
        if (TextUtils.isEmpty(dpSaleOrderDetailModel.getNotes())) {
            dpPrinterModel.setRemark("");
        } else {
            dpPrinterModel.setRemark(dpSaleOrderDetailModel.getNotes());
        }
        //支付方式
        dpPrinterModel.setPayType(getPayMethod(dpSaleOrderDetailModel.getPayMethod()));

        //打开页面
        DPHelpOrderPrintTicketActivity.invoke(mActivity, isDetail, dpPrinterModel, 0);

    }

    /**
     * 设置销售单货品信息
     *
     * @param dpPrinterModel
     * @param goodsListEntities
     */
    private static void setSellListGoodsInfo(DpPrinterModel dpPrinterModel, ArrayList<DpSaleOrderDetailModel.GoodsListEntity>
            goodsListEntities) {
        try {

            // A null list leaves goodsModels unset on the model. getskuAllList then returns null
            // and no goods section prints.
            if (goodsListEntities == null)
                return;
            ArrayList<DPGoodsModel> dpGoodsModels = new ArrayList<>();
            for (int i = 0; i < goodsListEntities.size(); i++) {
                DpSaleOrderDetailModel.GoodsListEntity goodsListEntity = goodsListEntities.get(i);
                if (goodsListEntity == null)
                    continue;
                DPGoodsModel goodsModel = new DPGoodsModel();
                goodsModel.setGoodNo(goodsListEntity.getGoodsNo());
                goodsModel.setGoodDesc(goodsListEntity.getGoodsName());
                // The id is stored as a string so getSkuListBytes and computeNum can compare it
                // with DPConstants.getFreight().
                goodsModel.setGoodId(goodsListEntity.getGoodsId() + "");
                // All three prices take the retail price, so the custom flag makes no difference
                // to what a sale order prints.
                goodsModel.setWholesalePrice(goodsListEntity.getRetailPrice());
                goodsModel.setRetaiPrice(goodsListEntity.getRetailPrice());
                goodsModel.setPurchasePrice(goodsListEntity.getRetailPrice());
                ArrayList<DpSaleOrderDetailModel.GoodsListEntity.ColorEntity> colors = goodsListEntity.getColors();
                if (colors != null) {
                    ArrayList<DPGoodsSkuInfoModel> skuInfoModels = new ArrayList<>();
                    for (int j = 0; j < colors.size(); j++) {
                        DpSaleOrderDetailModel.GoodsListEntity.ColorEntity colorEntity = colors.get(j);
                        if (colorEntity == null)
                            continue;
                        ArrayList<DpSaleOrderDetailModel.GoodsListEntity.ColorEntity.SizeEntity> sizes = colorEntity.getSizes();
                        if (sizes == null)
                            continue;
                        for (int k = 0; k < sizes.size(); k++) {
                            DpSaleOrderDetailModel.GoodsListEntity.ColorEntity.SizeEntity sizeEntit = sizes.get(k);
                            if (sizeEntit == null)
                                continue;

                            DPGoodsSkuInfoModel skuInfoModel = new DPGoodsSkuInfoModel();
                            // Non-numeric color or size ids throw here. The catch then skips
                            // setGoodsModels, so none of the order's goods print.
                            skuInfoModel.setColorId(Long.parseLong(colorEntity.getColorId()));
                            skuInfoModel.setColorName(colorEntity.getColorName());
                            skuInfoModel.setSizeId(Long.parseLong(sizeEntit.getSizeId()));
                            skuInfoModel.setSizeName(sizeEntit.getSizeName());
                            skuInfoModel.setCheckNum(sizeEntit.getNumber());
                            skuInfoModels.add(skuInfoModel);
                        }
                    }
                    goodsModel.setSkuList(skuInfoModels);
                }
                dpGoodsModels.add(goodsModel);
            }
            // The list is attached only after every entity has mapped without an exception.
            dpPrinterModel.setGoodsModels(dpGoodsModels);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 设置核销信息
     *
     * @param dpPrinterModel
     * @param verificationList
     */
    private static void setSellVerificationList(DpPrinterModel dpPrinterModel, ArrayList<DpSaleOrderDetailModel
            .VerificationEntity> verificationList) {
        // Builds masked verification entries for a sale order. Null entries and entries without a
        // number are skipped, and an empty result list is still set on the model.
        if (verificationList == null)
            return;
        ArrayList<DpPrinterModel.PrinterVerfication> printerVerfications = new ArrayList<>();
        for (int i = 0; i < verificationList.size(); i++) {
            DpSaleOrderDetailModel.VerificationEntity entity = verificationList.get(i);
            if (entity == null || TextUtils.isEmpty(entity.getVerificationNo()))
                continue;
            String number = entity.getVerificationNo();
            DpPrinterModel.PrinterVerfication pv = new DpPrinterModel.PrinterVerfication();
            pv.setArrears(DPConstants.doubleTolong(entity.getVerificationAmount()));
            pv.setTime(entity.getTime());
            pv.setVerificationNumber(entity.getVerificationMumber());
            // The masked number keeps the first 2 and last 5 characters. For example,
            // "AB1234567890" becomes "AB**67890", and a 5-character "ABCDE" becomes "AB**ABCDE".
            // Numbers shorter than five characters make substring throw.
            pv.setVerificationNo((number.substring(0, 2) + "**" + number.substring(number.length() - 5, number
                    .length())));
            printerVerfications.add(pv);
        }
        dpPrinterModel.setVerificationList(printerVerfications);
    }

    /**
     * 设置核销信息
     *
     * @param dpPrinterModel
     * @param verificationList
     */
    private static void setVerificationList(DpPrinterModel dpPrinterModel, ArrayList<DpCollectionOrderDetailModel
            .VerificationEntity> verificationList) {
        // Same masking as setSellVerificationList, but for collection orders. Here the caller's
        // try block catches a substring exception for numbers shorter than five characters.
        if (verificationList == null)
            return;
        ArrayList<DpPrinterModel.PrinterVerfication> printerVerfications = new ArrayList<>();
        for (int i = 0; i < verificationList.size(); i++) {
            DpCollectionOrderDetailModel.VerificationEntity entity = verificationList.get(i);
            if (entity == null || TextUtils.isEmpty(entity.getVerificationNo()))
                continue;
            String number = entity.getVerificationNo();
            DpPrinterModel.PrinterVerfication pv = new DpPrinterModel.PrinterVerfication();
            pv.setArrears(DPConstants.doubleTolong(entity.getVerificationAmount()));
            pv.setTime(entity.getTime());
            pv.setVerificationNumber(entity.getVerificationMumber());
            pv.setVerificationNo((number.substring(0, 2) + "**" + number.substring(number.length() - 5, number
                    .length())));
            printerVerfications.add(pv);
        }
        dpPrinterModel.setVerificationList(printerVerfications);
    }

    /**
     * 通过id获取店员信息
     *
     * @param mActivity
     * @param db
     * @param dpPrinterModel
     * @param assisId
     * @param printerType 为1时同时按店员所属店铺设置仓库信息
     */
    private static void setEmployee(Activity mActivity, FinalDb db, DpPrinterModel dpPrinterModel, int assisId, int printerType) {
        //获取店员信息
        List<PwEmployee> employees = db.findAllChatByWhere(PwEmployee.class,
                "employee" + DPSharedPreferences.getInstance(mActivity).getStringDefaultValue("login_name"),
                "assistantId = '" + assisId + "'");
        // The table name is "employee" plus the login name, and the condition is built by string
        // concatenation on the id. When there is no match, the employee name and warehouse are
        // left unset; otherwise only the first match is used.
        if (checkoutList(employees) || employees.get(0) == null) {
            return;
        }
        dpPrinterModel.setEmployeeName(employees.get(0).getAssistantName());
        // Only the collection path passes 1. A non-numeric shop store id throws
        // NumberFormatException from here.
        if (printerType == 1) {
            setWareHouse(mActivity, db, dpPrinterModel, Integer.parseInt(employees.get(0).getAssistantShopStoreId()));
        }
    }


    /**
     * 通过id获取仓库信息
     *
     * @param mActivity
     * @param db
     * @param dpPrinterModel
     * @param wareHouseID
     */
    private static void setWareHouse(Activity mActivity, FinalDb db, DpPrinterModel
            dpPrinterModel, int wareHouseID) {
        List<PwWareHouse> warehouses = db.findAllChatByWhere(PwWareHouse.class,
                "wareHouse" + DPSharedPreferences.getInstance(mActivity).getStringDefaultValue("login_name"),
                "shopStoreId = '" + wareHouseID + "'");
        // When nothing matches, the warehouse name stays unset and installPrinterData later falls
        // back to the saved shop name.
        if (checkoutList(warehouses) || warehouses.get(0) == null) {
            return;
        }
        // The address printed in the footer comes only from this lookup. Without a match it
        // concatenates as "null".
        dpPrinterModel.setWareHouseName(warehouses.get(0).getShopStoreName());
        dpPrinterModel.setWareHouseAddress(warehouses.get(0).getAddress());
    }


    /**
     * 通过id获取客户信息
     *
     * @param mActivity
     * @param db
     * @param dpPrinterModel
     * @param customId
     */
    private static void setCustom(Activity mActivity, FinalDb db, DpPrinterModel
            dpPrinterModel, int customId) {
        List<DPCustomerListModel> customers = db.findAllChatByWhere(DPCustomerListModel.class,
                "customers" + DPSharedPreferences.getInstance(mActivity).getStringDefaultValue("login_name"),
                "customerId = '" + customId + "'");
        // When the customer is not found, name, phone and isCustom all stay as the new
        // DpPrinterModel left them.
        if (checkoutList(customers) || customers.get(0) == null) {
            return;
        }


        dpPrinterModel.setCustomName(customers.get(0).getCustomerName());
        dpPrinterModel.setCustomPhone(customers.get(0).getCustomerMobile());
        // Concatenating with "" turns a null code into the text "null". That text is not empty and
        // does not end in the suffix, so it yields 1.
        String cardNO=customers.get(0).getCustomerCode()+"";
        // A code ending in "00001" marks the 散户 case (0); every other code marks 客户 (1), which
        // selects wholesale prices.
        if(!TextUtils.isEmpty(cardNO)&&cardNO.endsWith("00001")){
            dpPrinterModel.setIsCustom(0);
        }else{
            dpPrinterModel.setIsCustom(1);
        }
    }

    /**
     * 检测数据库保存的集合是否有数据
     *
     * @param list
     * @return
     */
    private static boolean checkoutList(List list) {
        // 检测集合是否为空
        if (list == null || list.isEmpty()) {
            // Both null and empty count as no data, so callers return before get(0).
            return true;
        }

        return false;
    }


    /**
     * 获取支付方式
     *
     * @param payType
     * @return
     */
    private static String getPayMethod(int payType) {
        // Codes 0 to 8 map to fixed labels, and any other code gives null. installPrinterData
        // wraps the result in parentheses, so null prints as "(null)".
        String payMethod = null;
        switch (payType) {
            case 0://刷卡
                payMethod = "刷卡";
                break;
            case 1://现金
                payMethod = "现金";
                break;
            case 2://汇款
                payMethod = "汇款";
                break;
            case 3://支付宝
                payMethod = "支付宝";
                break;
            case 4://微信
                payMethod = "微信";
                break;
            case 5://第三方刷卡
                payMethod = "第三方刷卡";
                break;
            case 6://支付宝扫码付
                payMethod = "支付宝扫码付";
                break;
            case 7://微信扫码付
                payMethod = "微信扫码付";
                break;
            case 8://未支付
                payMethod = "未支付";
                break;
            default:
                payMethod = null;

        }
        return payMethod;
    }


}
