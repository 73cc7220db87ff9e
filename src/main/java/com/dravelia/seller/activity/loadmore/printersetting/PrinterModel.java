package com.dravelia.seller.activity.loadmore.printersetting;

/**
 * 打印设置弹窗中的一项（份数或打印方式）：在字符串数组中的序号、显示的名称、是否为当前选中值。
 */
public class PrinterModel {
    private int id;
    private String name;
    private boolean checked;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
