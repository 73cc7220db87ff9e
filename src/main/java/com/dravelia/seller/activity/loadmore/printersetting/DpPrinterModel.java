/*
 * Carries the data of a sale ticket to print between screens as a Parcelable: header fields,
 * goods, payment amounts, a write-off list and past debt. writeToParcel writes every field in a
 * fixed order, and the Parcel constructor reads them back in that same order; CREATOR uses that
 * constructor to rebuild instances. The nested PrinterVerfication follows the same pattern for
 * each write-off entry. Reading and writing are positional, so adding, removing or reordering a
 * field in one method but not the other shifts every later value. All amounts are kept as strings
 * except totalPrice.
 */
package com.dravelia.seller.activity.loadmore.printersetting;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravelia.seller.datamodel.DPGoodsModel;

import java.util.ArrayList;

public class DpPrinterModel implements Parcelable {


    private String saleTicketTime;//销售单时间
    private String employeeName;//人员名称
    private String saleTicketNo;//销售单号
    private String customName;//客户名称
    private String customPhone;//客户电话
    /**
     * Written with writeList, so each element goes through Parcel.writeValue and must be a type
     * the parcel can store; it is read back with DPGoodsModel's class loader.
     */
    private ArrayList<DPGoodsModel> goodsModels;//商品列表
    private String payType;//支付类型
    private String billDue;//账单到期
    private String wareHouseAddress;//发货仓库
    private String wareHouseName;
    private String shouldPayMoney;//应收
    private String factMoney;//实收
    private String remark;//备注
    /**
     * The only amount held as a number; it is parcelled with writeDouble and readDouble, while the
     * other amounts travel as strings.
     */
    private double totalPrice;
    private int isCustom;//是否自定义开票
    /**
     * Starts at 18 only for objects built with the no-argument constructor. The Parcel constructor
     * replaces it with whatever value was written, so a rebuilt copy keeps the sender's value.
     */
    private int listType = 18;
    /**
     * May be null: writeList and readArrayList carry a null list through the parcel as null, and
     * each entry is rebuilt through PrinterVerfication.CREATOR.
     */
    private ArrayList<PrinterVerfication> verificationList;//核销列表
    private String pastDebt;//往期欠款

    /**
     * Leaves every string and list null and every number zero, apart from listType.
     */
    public DpPrinterModel() {
    }


    public String getPastDebt() {
        return pastDebt;
    }

    public void setPastDebt(String pastDebt) {
        this.pastDebt = pastDebt;
    }

    public ArrayList<PrinterVerfication> getVerificationList() {
        return verificationList;
    }

    public void setVerificationList(ArrayList<PrinterVerfication> verificationList) {
        this.verificationList = verificationList;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public int getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(int isCustom) {
        this.isCustom = isCustom;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShouldPayMoney() {
        return shouldPayMoney;
    }

    public void setShouldPayMoney(String shouldPayMoney) {
        this.shouldPayMoney = shouldPayMoney;
    }

    public String getFactMoney() {
        return factMoney;
    }

    public void setFactMoney(String factMoney) {
        this.factMoney = factMoney;
    }

    public String getWareHouseName() {
        return wareHouseName;
    }

    public void setWareHouseName(String wareHouseName) {
        this.wareHouseName = wareHouseName;
    }

    public String getSaleTicketTime() {
        return saleTicketTime;
    }

    public void setSaleTicketTime(String saleTicketTime) {
        this.saleTicketTime = saleTicketTime;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getSaleTicketNo() {
        return saleTicketNo;
    }

    public void setSaleTicketNo(String saleTicketNo) {
        this.saleTicketNo = saleTicketNo;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getCustomPhone() {
        return customPhone;
    }

    public void setCustomPhone(String customPhone) {
        this.customPhone = customPhone;
    }

    public ArrayList<DPGoodsModel> getGoodsModels() {
        return goodsModels;
    }

    public void setGoodsModels(ArrayList<DPGoodsModel> goodsModels) {
        this.goodsModels = goodsModels;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBillDue() {
        return billDue;
    }

    public void setBillDue(String billDue) {
        this.billDue = billDue;
    }

    public String getWareHouseAddress() {
        return wareHouseAddress;
    }

    public void setWareHouseAddress(String wareHouseAddress) {
        this.wareHouseAddress = wareHouseAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(saleTicketTime);
        dest.writeString(employeeName);
        dest.writeString(saleTicketNo);
        dest.writeString(customName);
        dest.writeString(customPhone);
        dest.writeList(goodsModels);
        dest.writeString(payType);
        dest.writeString(billDue);
        dest.writeString(wareHouseAddress);
        dest.writeString(wareHouseName);
        dest.writeString(shouldPayMoney);
        dest.writeString(factMoney);
        dest.writeString(remark);
        dest.writeDouble(totalPrice);
        dest.writeInt(isCustom);
        dest.writeInt(listType);
        dest.writeList(verificationList);
        dest.writeString(pastDebt);
    }

    /**
     * Used when the model is read from Intent or Bundle extras, as DpPrinterActivity does;
     * newArray serves typed arrays.
     */
    public static final Parcelable.Creator<DpPrinterModel> CREATOR = new Creator<DpPrinterModel>() {

        @Override
        public DpPrinterModel[] newArray(int size) {
            return new DpPrinterModel[size];
        }

        @Override
        public DpPrinterModel createFromParcel(Parcel source) {
            return new DpPrinterModel(source);
        }
    };

    /**
     * Public so CREATOR can call it; it mirrors writeToParcel step for step.
     */
    public DpPrinterModel(Parcel source) {
        saleTicketTime = source.readString();
        employeeName = source.readString();
        saleTicketNo = source.readString();
        customName = source.readString();
        customPhone = source.readString();
        // The class loader lets readArrayList find the goods type when rebuilding list elements.
        goodsModels = source.readArrayList(DPGoodsModel.class.getClassLoader());
        payType = source.readString();
        billDue = source.readString();
        wareHouseAddress = source.readString();
        wareHouseName = source.readString();
        shouldPayMoney = source.readString();
        factMoney = source.readString();
        remark = source.readString();
        totalPrice = source.readDouble();
        isCustom = source.readInt();
        listType = source.readInt();
        // Same as goodsModels, but using the write-off entry's class loader.
        verificationList = source.readArrayList(PrinterVerfication.class.getClassLoader());
        pastDebt = source.readString();
    }

    /**
     * One write-off entry on the ticket. Its own field order in writeToParcel and in the Parcel
     * constructor must match, just as in the outer class.
     */
    public static class PrinterVerfication implements Parcelable {
        private String verificationNo;//核销单号
        private String time;//核销时间
        private String arrears;//欠款金额
        private int verificationNumber;//核销次数

        /**
         * Reads the four fields in the order writeToParcel writes them: three strings, then the
         * count as an int.
         */
        public PrinterVerfication(Parcel in) {
            verificationNo = in.readString();
            time = in.readString();
            arrears = in.readString();
            verificationNumber = in.readInt();
        }

        /**
         * Used when an entry is filled in with setters instead of from a parcel.
         */
        public PrinterVerfication() {
        }



        public String getVerificationNo() {
            return verificationNo;
        }

        public void setVerificationNo(String verificationNo) {
            this.verificationNo = verificationNo;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getVerificationNumber() {
            return verificationNumber;
        }

        public void setVerificationNumber(int verificationNumber) {
            this.verificationNumber = verificationNumber;
        }

        public String getArrears() {
            return arrears;
        }

        public void setArrears(String arrears) {
            this.arrears = arrears;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(verificationNo);
            dest.writeString(time);
            dest.writeString(arrears);
            dest.writeInt(verificationNumber);
        }

        public static final Parcelable.Creator<PrinterVerfication> CREATOR = new Creator<PrinterVerfication>() {

            @Override
            public PrinterVerfication[] newArray(int size) {
                return new PrinterVerfication[size];
            }

            @Override
            public PrinterVerfication createFromParcel(Parcel source) {
                return new PrinterVerfication(source);
            }
        };
    }
}
