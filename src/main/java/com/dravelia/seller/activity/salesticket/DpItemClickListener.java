package com.dravelia.seller.activity.salesticket;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 销售开单用监听
 *
 */
public interface DpItemClickListener {
	/**goodsList的position*/
	public void itemReduce(int position,EditText bnumEt,TextView bcountTv);
	/**goodsList的position*/
	public void itemAdd(int position,EditText bnumEt,TextView bcountTv);
	/**goodsList的position*/
	public void editGoodsNum(int position,EditText nunEt,TextView countTv);
	/**右边商品列表的position*/
	public void showImgeNum(int position,String optionText,TextView selectNumberTv);
	/**购物车列表里面的position~~左边的列表*/
	public void leftOnClick(int position);
}
