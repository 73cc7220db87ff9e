/*
 * Holds a shop id, a flag string and a list of DPGoodsModel items. Only setters are declared, and
 * the list is stored as given.
 */
package com.dravelia.seller.datamodel;

import java.util.ArrayList;

/**
 * 店铺关注的商品。
 */
public class DPShopGoodAttentionModel {
	private String shopId;
	private String flag;
	private ArrayList<DPGoodsModel> goodsList;

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setGoodsList(ArrayList<DPGoodsModel> goodsList) {
		this.goodsList = goodsList;
	}
}
