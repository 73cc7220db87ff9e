/*
 * Shows a Bluetooth ticket-printing screen for an order and sends the ticket to the printer
 * through the shared WorkService worker thread. onCreate reads the launch intent and chooses one
 * of two data paths: a DpPrinterModel handed over by invoke, or an order-detail parcel plus a
 * total price. It then calls initUI, which precomputes per-goods and overall quantities and wires
 * the buttons according to whether the worker thread reports a connection. When the printer search
 * screen returns RESULT_OK, onActivityResult switches the views to the same print-ready state.
 * printOrder assembles a GBK-encoded byte stream from preference values, the item rows built by
 * showPrintTicketCountPriceColorAndSize and the padding from getSpace, then passes it to the
 * worker thread.
 */
package com.dravelia.seller.activity.workbench;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.seller.DPParentActivity;
import com.dravelia.seller.R;
import com.dravelia.seller.activity.loadmore.printersetting.DPPrinterUtils;
import com.dravelia.seller.activity.loadmore.printersetting.DpPrinterModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPHelpOrderPrintTicketModel;
import com.dravelia.seller.utils.DPConstants;
import com.dravelia.seller.utils.DPLog;
import com.dravelia.seller.utils.DPSharedPreferences;
import com.dravelia.seller.utils.DPUIUtils;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.utils.DataUtils;
import com.lvrenyang.utils.FileUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：帮帮订单打印小票
 */
public class DPHelpOrderPrintTicketActivity extends DPParentActivity {

    private static final String        TAG              = DPHelpOrderPrintTicketActivity.class.getSimpleName();

    /**
     * Maps each goods number to the summed selectNum of its SKUs, both stored as strings; filled
     * by getGoodsCount during initUI and read when item header rows are printed.
     */
    private Map<String, String>        goodsNoSkuSelectNumMap;

    private boolean                    isConnecteBT;

    /** 本地storage中存储的蓝牙地址 */
    private String                     localAddress;

    /**
     * Order being printed on the non-model path; it is set to null when the activity is opened via
     * invoke, so printOrder then only shows a toast.
     */
    private DPHelpOrderPrintTicketModel printTicketModel;
    private TextView                           helpOrderOperateTv;
    private ImageView                          helpOrderDescIv;
    private TextView                           helpOrderDescTv;
    /**
     * Sum of selectNum over every SKU of every goods item, set in initUI and printed in the totals
     * line.
     */
    private int                                goodsTotalCount;

    /**
     * Comes straight from the "printTicketOrderTotalPrice" extra rather than being computed from
     * the items; it stays 0 when the extra is absent or on the model path.
     */
    private double                             goodsTotalPrice;

    /** 店铺地址 */
    private String                             shopAddress;

    /** 截取微批去掉后的地址-- 打印小票*/
    private String 							   shopAddress2;

    /** 类型，160 时使用打印实体 model 打印 */
    private int                                type             = -1;

    /**
     * Printer payload that is used only when type equals SALE_TICKET_PRINTER; it is handed as a
     * whole to DPPrinterUtils.installPrinterData.
     */
    private DpPrinterModel                     model;

    private boolean                            isDetail         = false;

    /**
     * 功能描述：页面路由引擎
     *
     * @param activity
     * @param isDetail 是否从详情页面
     * @param model 打印实体类
     * @param requestCode 请求码
     */
    public static void invoke(Activity activity, boolean isDetail, DpPrinterModel model, int requestCode) {
        // The type extra set here makes onCreate take the model branch, and the caller receives
        // this screen's result under requestCode.
        Intent intent = new Intent(activity, DPHelpOrderPrintTicketActivity.class);
        intent.putExtra("type", DPConstants.START_ACTIVITY.SALE_TICKET_PRINTER);
        intent.putExtra("isDetail", isDetail);
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_back_forward);
            getSupportActionBar().setTitle(getResources().getString(R.string.order_print_title));
        }

        setContentView(R.layout.help_order_print_ticket);

        if (getIntent() != null) {
            // Defaults to false, but initUI overwrites it with true whenever a Bluetooth address
            // is stored in preferences.
            isConnecteBT = getIntent().getBooleanExtra("isConnected", false);
            isDetail = getIntent().getBooleanExtra("isDetail", false);
            type = getIntent().getIntExtra("type", -1);
            // Both the SALE_TICKET_PRINTER type and a non-null extras bundle are needed for the
            // model path; in every other case the order parcel and total price are read instead.
            if (type == DPConstants.START_ACTIVITY.SALE_TICKET_PRINTER && getIntent().getExtras() != null) {
                model = (DpPrinterModel) getIntent().getExtras().getParcelable("model");
                printTicketModel = null;
            }
            else {
                printTicketModel = getIntent().getParcelableExtra("orderDetail");
                goodsTotalPrice = getIntent().getDoubleExtra("printTicketOrderTotalPrice", 0);
            }
        }
        DPLog.i(TAG, printTicketModel + "");

        goodsNoSkuSelectNumMap = new HashMap<String, String>();
        // The address is copied only when the address and login name joined together are not
        // empty; otherwise shopAddress stays null, and so does shopAddress2.
        if ((DPSharedPreferences.getInstance(this).getStringDefaultValue("user_seller_address")
             + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name")) != null
            && !"".equals(DPSharedPreferences.getInstance(this).getStringDefaultValue("user_seller_address")
                          + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"))) {
            shopAddress = DPSharedPreferences.getInstance(this).getStringDefaultValue("user_seller_address");
        }

        //去掉地址前面的微批二字
        if(shopAddress != null && shopAddress.startsWith("微批")){
        	// When the address starts with that prefix, the first three characters are dropped;
        	// any other address is used unchanged, and only this trimmed copy appears on the
        	// ticket.
        	shopAddress2 = shopAddress.substring(3);
        }else{
        	shopAddress2 = shopAddress;
        }

        // initUI has to come after setContentView and after the intent has been read, because it
        // looks up views and relies on printTicketModel.
        initUI();
    }

    /**
     * 功能描述：初始化界面
     */
    private void initUI() {
        helpOrderOperateTv = (TextView) findViewById(R.id.help_order_operate_tv);
        helpOrderDescIv = (ImageView) findViewById(R.id.help_order_desc_iv);
        helpOrderDescTv = (TextView) findViewById(R.id.help_order_desc_tv);

        // The quantities are precomputed only for the order path, so the map is already filled
        // before printOrder looks it up.
        if (printTicketModel != null) {
            getGoodsCount(printTicketModel.getGoodsModelList());
            goodsTotalCount = getGoodsTotalCount(printTicketModel.getGoodsModelList());
        }

        // The preference key is "bt_address" followed by the stored owner value, which keeps one
        // saved printer address per owner.
        localAddress = DPSharedPreferences.getInstance(this).getStringDefaultValue("bt_address"
                                                                                   + DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
        if (localAddress != null && localAddress.length() > 0) {
            isConnecteBT = true;
        }

        // Starts the service when no worker thread exists yet; the check further down therefore
        // still sees null on this pass and shows the scan state.
        if (WorkService.workThread == null) {
            Intent intent2 = new Intent(this, WorkService.class);
            startService(intent2);
        }

        FileUtils.debug = true;
        // A live connection leads straight to the print-ready state; otherwise the main button
        // opens the printer search screen.
        if (WorkService.workThread != null && WorkService.workThread.isConnected()) {
            rightButtonAndRightViewModel(getResources().getString(R.string.order_print_title), R.string.order_print_disconnet,
                                         false);

            helpOrderOperateTv.setText("立即打印");
            helpOrderDescTv.setText("已经连接您的蓝牙打印机");
            helpOrderDescIv.setImageResource(R.drawable.print_icon);
            // The disconnect button ends the Bluetooth link and rewires the main button to reopen
            // printer search, so the screen returns to its unconnected state without being
            // recreated.
            rightTextBut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    WorkService.workThread.disconnectBt();
                    rightTextBut.setText("");
                    helpOrderDescTv.setText("请先连接到您的蓝牙打印设备");
                    helpOrderOperateTv.setText("扫描打印设备");
                    helpOrderDescIv.setImageResource(R.drawable.bluetooth_icon);
                    helpOrderOperateTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DPHelpOrderPrintTicketActivity.this, DPOrderPrintSearchBTActivity.class);
                            startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_PRINT_ACTIVITY_TO_SEARCH_REQUEST_CODE);
                        }
                    });

                }
            });

            helpOrderOperateTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Model-based tickets are printed through DPPrinterUtils with the shared
                    // worker thread, and order tickets through printOrder.
                    if (type == DPConstants.START_ACTIVITY.SALE_TICKET_PRINTER && model != null) {
                        DPPrinterUtils.installPrinterData(DPHelpOrderPrintTicketActivity.this, model, WorkService.workThread);
                    }
                    else {
                        printOrder(printTicketModel);
                    }
                }
            });
        }
        else {
            helpOrderOperateTv.setText("扫描打印设备");
            helpOrderDescTv.setText("请先连接到您的蓝牙打印设备");
            helpOrderDescIv.setImageResource(R.drawable.bluetooth_icon);

            helpOrderOperateTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DPHelpOrderPrintTicketActivity.this, DPOrderPrintSearchBTActivity.class);
                    startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_PRINT_ACTIVITY_TO_SEARCH_REQUEST_CODE);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        int itemId = item.getItemId();
        // The action-bar home arrow closes the screen; every other item is handled by the parent
        // activity.
        if (itemId == android.R.id.home) {
            finish();
            retValue = true;
        }
        else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    public void onSelectBtnClick(View view) {
        super.onSelectBtnClick(view);
        // Calls the parent handler first, then closes this screen.
        finish(); // 直接退出即可
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from printer search changes the UI; a cancel, or any other
        // request code, leaves the current state and listeners as they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DPConstants.START_ACTIVITY.FROM_PRINT_ACTIVITY_TO_SEARCH_REQUEST_CODE:
                    // 视图变换
                    helpOrderOperateTv.setText("立即打印");
                    helpOrderDescTv.setText("已经链接您的蓝牙打印机");

                    helpOrderDescIv.setImageResource(R.drawable.print_icon);

                    // Repeats the connected-state wiring from initUI, so after a search the
                    // disconnect and print buttons act exactly as they would had the printer
                    // already been connected at launch.
                    rightButtonAndRightViewModel(getResources().getString(R.string.order_print_title), R.string.order_print_disconnet,
                                                 false);
                    rightTextBut.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            WorkService.workThread.disconnectBt();
                            rightTextBut.setText("");
                            helpOrderDescTv.setText("请先连接到您的蓝牙打印设备");
                            helpOrderOperateTv.setText("扫描打印设备");
                            helpOrderDescIv.setImageResource(R.drawable.bluetooth_icon);
                            helpOrderOperateTv.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DPHelpOrderPrintTicketActivity.this,
                                                               DPOrderPrintSearchBTActivity.class);
                                    startActivityForResult(intent, DPConstants.START_ACTIVITY.FROM_PRINT_ACTIVITY_TO_SEARCH_REQUEST_CODE);
                                }
                            });

                        }
                    });

                    helpOrderOperateTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (type == DPConstants.START_ACTIVITY.SALE_TICKET_PRINTER && model != null) {
                                DPPrinterUtils.installPrinterData(DPHelpOrderPrintTicketActivity.this, model, WorkService.workThread);
                            }
                            else {
                                printOrder(printTicketModel);
                            }
                        }
                    });

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 订单打印
     * 
     * @param orderModel
     */
    private void printOrder(DPHelpOrderPrintTicketModel orderModel) {
        // printOrder receives printTicketModel, so a null here means the activity was opened on
        // the model path or got no order parcel.
        if (orderModel == null) {
            DPUIUtils.getInstance().showToast(this, "订单信息还未加载完成，请稍后重试");
            return;
        }
        // The seller name is built in two steps, with user_name first and then login_name in
        // parentheses; for example user_name "A" and login_name "b" give "A(b)", and login_name
        // alone gives "(b)".
        StringBuilder sellerName = new StringBuilder();
        // 判断下用户名和批发名是否为空
        if ((DPSharedPreferences.getInstance(this).getStringDefaultValue("user_name")
             + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name")) != null
            && !"".equals(DPSharedPreferences.getInstance(this).getStringDefaultValue("user_name")
                          + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"))) {
            sellerName.append(DPSharedPreferences.getInstance(this).getStringDefaultValue("user_name"));
        }
        if (DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name") != null
            && !"".equals(DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name"))) {
            sellerName.append("(" + DPSharedPreferences.getInstance(this).getStringDefaultValue("login_name") + ")");
        }
        byte[] setHT = new byte[] {
            0x1b, 0x44, 22, 30, 0
        };
        byte[] HT = new byte[] {
            0x9
        };
        byte[] LF = new byte[] {
            '\r', '\n'
        };
        byte[] cut = new byte[] {
            0x1d, 0x56, 0x42, 0
        };
        // Stays null when the seller name is empty or when encoding throws, and in either case the
        // method returns without printing anything.
        byte[][] allbuf = null;
        // The item rows are built before the try block, so the buffer below is put together from
        // finished pieces: rows, padding and text.
        byte[] orderDetailsCountPriceColorAndSize = showPrintTicketCountPriceColorAndSize(printTicketModel.getGoodsModelList(), HT, LF);
        try {
            if (!"".equals(sellerName.toString())) {
                // Gives the ticket layout in order: setHT prefix, shop name read from the
                // per-owner "shopName_" key, seller line, column header, item rows, totals,
                // padding from getSpace, shop address, footer with the current local time, and
                // finally the cut bytes.
                allbuf = new byte[][] {
                    setHT,
                    (DPSharedPreferences.getInstance(this).getStringDefaultValue("shopName_"
                                                                                 + DPSharedPreferences.getInstance(this).getStringDefaultValue("owner")) + "销售订单").getBytes("gbk"),
                    LF,
                    LF,
                    ("销售人员:" + sellerName).getBytes("gbk"),
                    LF,
                    "__________________________________________".getBytes("gbk"),
                    LF,
                    LF,
                    "款号".getBytes("gbk"),
                    HT,
                    "数量".getBytes("gbk"),
                    HT,
                    "单价".getBytes("gbk"),
                    LF,
                    orderDetailsCountPriceColorAndSize,

                    "__________________________________________".getBytes("gbk"),
                    LF,
                    "合计：".getBytes("gbk"),
                    LF,
                    ("数量：" + goodsTotalCount).getBytes("gbk"),
                    HT,
                    ("金额：" + String.format("%.2f", goodsTotalPrice)).getBytes("gbk"),
                    getSpace(LF),
                    "__________________________________________".getBytes("gbk"),
                    LF,
                    ("店铺地址:" + shopAddress2).getBytes("gbk"),
                    LF,
                    LF,
                    "微批提供支持".getBytes("gbk"),
                    HT,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).getBytes("gbk"),
                    LF, LF, LF, cut,
                };
            }
        }
        catch (Exception e) {
            DPLog.d("Print", e.toString());
        }
        if (allbuf == null) {
            return;
        }
        // The pieces are joined into one array so that the whole ticket goes out in a single
        // command.
        byte[] buf = DataUtils.byteArraysToBytes(allbuf);

        // Data is sent only while the worker thread reports a connection; otherwise the method
        // merely logs when a saved address exists, and nothing is printed.
        if (WorkService.workThread.isConnected()) {
            Bundle data = new Bundle();
            // The bundle carries the bytes with offset 0 and length buf.length, so the whole
            // buffer is sent.
            data.putByteArray("bytespara1", buf);
            data.putInt("intpara1", 0);
            data.putInt("intpara2", buf.length);
            WorkService.workThread.handleCmd(100304, data);
        }
        else {
            String localAddress = DPSharedPreferences.getInstance(this).getStringDefaultValue("bt_address"
                                                                                              + DPSharedPreferences.getInstance(this).getStringDefaultValue("owner"));
            if (localAddress != null && localAddress.length() > 0) {
                Log.i("test", "已经连接了!");
            }
        }
    }

    /**
     * Pads the ticket below the totals so that short orders still take up a fixed height: with
     * fewer than 6 SKU lines it returns 6 minus that count line breaks, for example 2 SKUs give 4,
     * and with 6 or more it returns a single break.
     */
    private byte[] getSpace(byte[] LF) {
        int count = 0;
        int allCount = 6;
        byte[][] tempByte = null;
        // Returns null when no order is present; printOrder reaches this method only after
        // checking that the order is non-null.
        if (printTicketModel != null) {
            for (int i = 0; i < printTicketModel.getGoodsModelList().size(); i++) {
                for (int j = 0; j < printTicketModel.getGoodsModelList().get(i).getSku().size(); j++) {
                    count++;
                }
            }
            if (count >= 6) {
                return LF;
            }
            tempByte = new byte[allCount - count][];
            for (int a = 0; a < tempByte.length; a++) {
                tempByte[a] = LF;
            }
            return DataUtils.byteArraysToBytes(tempByte);
        }
        return null;
    }

    /**
     * Builds one header row for each goods item (goods number, summed quantity from
     * goodsNoSkuSelectNumMap, price to two decimals, separated by HT) followed by one row per SKU
     * showing color, size, "x" and quantity.
     */
    private byte[] showPrintTicketCountPriceColorAndSize(ArrayList<DPGoodsModel> goodsModelList, byte[] HT, byte[] LF) {
        int count = 0;
        int allOrderCount = 0;
        for (int i = 0; i < goodsModelList.size(); i++) {
            for (int j = 0; j < goodsModelList.get(i).getSku().size(); j++) {
                allOrderCount++;
            }
        }
        // 加上所有的款号
        allOrderCount += goodsModelList.size();
        byte[][] countPriceColorAndSizeByte = new byte[allOrderCount][];
        for (int i = 0; i < goodsModelList.size(); i++) {
            for (int j = 0; j < goodsModelList.get(i).getSku().size(); j++) {
                // The header is written only while handling a goods item's first SKU, so a goods
                // item with no SKUs gets no rows at all, and its slot is never filled.
                if (j == 0) {
                    try {
                        byte[][] countPriceByte = new byte[][] {
                            goodsModelList.get(i).getGoodNo().getBytes("GBK"),
                            HT,
                            (goodsNoSkuSelectNumMap.get(goodsModelList.get(i).getGoodNo()) + "").getBytes("GBK"),
                            HT,
                            String.format("%.2f", goodsModelList.get(i).getPrice()).getBytes("GBK"),
                            LF
                        };
                        countPriceColorAndSizeByte[count] = DataUtils.byteArraysToBytes(countPriceByte);
                    }
                    catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The slot index moves forward even if encoding failed, so the following rows
                    // still land in their own slots.
                    count++;
                }
                try {
                    byte[][] colorSizeByte = new byte[][] {
                        goodsModelList.get(i).getSku().get(j).getSkuColor().getBytes("GBK"),
                        "     ".getBytes(),
                        goodsModelList.get(i).getSku().get(j).getSkuSize().getBytes("GBK"),
                        "   ".getBytes(),
                        "x".getBytes("GBK"),
                        "   ".getBytes(),
                        (goodsModelList.get(i).getSku().get(j).getSelectNum() + "").getBytes("GBK"),
                        LF
                    };
                    countPriceColorAndSizeByte[count] = DataUtils.byteArraysToBytes(colorSizeByte);
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                count++;
            }
        }
        return DataUtils.byteArraysToBytes(countPriceColorAndSizeByte);
    }

    /**
     * 功能描述：获取单个商品购买的数量
     * 
     * @param goodsModelList
     */
    private void getGoodsCount(ArrayList<DPGoodsModel> goodsModelList) {
        // Adds up selectNum over a goods item's SKUs; keys are goods numbers turned into strings,
        // so a repeated goods number overwrites the earlier total.
        for (int i = 0; i < goodsModelList.size(); i++) {
            DPGoodsModel dpGoodsModel = goodsModelList.get(i);
            String goodNo = dpGoodsModel.getGoodNo();
            ArrayList<DPGoodsSkuModel> sku = dpGoodsModel.getSku();
            int goodsCount = 0;
            for (DPGoodsSkuModel dpGoodsSkuModel : sku) {
                goodsCount += dpGoodsSkuModel.getSelectNum();
            }
            goodsNoSkuSelectNumMap.put(goodNo + "", goodsCount + "");
        }
        DPLog.i("test", "itemMap" + goodsNoSkuSelectNumMap.toString());
    }

    /**
     * Sums every SKU's selectNum across all goods, which equals the sum of all values stored in
     * goodsNoSkuSelectNumMap; for example SKUs with 2, 3 and 1 give 6.
     */
    private int getGoodsTotalCount(ArrayList<DPGoodsModel> goodsModelList) {
        int goodsTotalCount = 0;
        for (int i = 0; i < goodsModelList.size(); i++) {
            for (int j = 0; j < goodsModelList.get(i).getSku().size(); j++) {
                goodsTotalCount += goodsModelList.get(i).getSku().get(j).getSelectNum();
            }
        }
        return goodsTotalCount;
    }

}
