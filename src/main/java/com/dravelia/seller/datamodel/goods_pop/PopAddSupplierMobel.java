/*
 * Response wrapper extending Result that carries one PopGoodsSupplierModel.GoodsSupplier as its
 * payload and is declared Serializable.
 */
package com.dravelia.seller.datamodel.goods_pop;

import java.io.Serializable;

public class PopAddSupplierMobel extends Result implements Serializable{

	private PopGoodsSupplierModel.GoodsSupplier result;    //供应商


	public PopGoodsSupplierModel.GoodsSupplier getResult() {
		return result;
	}

	public void setResult(PopGoodsSupplierModel.GoodsSupplier result) {
		this.result = result;
	}
}
