/*
 * Reads one long, "HDgoodsCount", from the data object into a public field that also has a getter
 * and setter.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

public class DPHDGoodsCountResponse extends DPJsonOrXmlBaseResponse {

	/**
	 * HD商品数量
	 */
	public long HDgoodsCount;

	public long getHDgoodsCount() {
		return HDgoodsCount;
	}

	public void setHDgoodsCount(long hDgoodsCount) {
		HDgoodsCount = hDgoodsCount;
	}

	public DPHDGoodsCountResponse(String content, boolean isJson) {
		super(content, isJson);
	}

	public DPHDGoodsCountResponse(String content) {
		super(content, true);
	}

	@Override
	public void parseJsonDataObject(JSONObject json) {
		super.parseJsonDataObject(json);
		// A null object keeps the previous value, which is the long default 0 before any parse.
		if (null != json) {
			HDgoodsCount = DPJsonHelper.jsonToLong(json,
					"HDgoodsCount");
		}
	}

}
