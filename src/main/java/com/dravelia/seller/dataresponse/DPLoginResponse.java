/*
 * Holds the login reply: token, user and shop identifiers, icon, seller level, shop flags,
 * registration date and user name. The base constructor parses the envelope and, for a non-error
 * status, calls parseJsonDataObject, which copies each value from the result object. The getters
 * expose the values and the setters let callers overwrite them.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

public class DPLoginResponse extends DPJsonOrXmlBaseResponse {
	/**
	 * None of these fields has an initializer. They are assigned during the superclass
	 * constructor, and an initializer would run afterwards and clear them.
	 */
	private String token;
	private String userId;
	private String icon;

	private String sellerLevel;

	private boolean isShopInfo;

	private boolean isShopVerify;

	private String shopRegdate;

	/** 姓名 */
	private String userName;

	private String thisAssistantId;

	/** 商家id */
	private String shopStoreId;
	/** 仓库id */
	private String warehouseId;

	public String getWarehouseId() {
		return warehouseId;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}

	public String getShopStoreId() {
		return shopStoreId;
	}

	public void setShopStoreId(String shopStoreId) {
		this.shopStoreId = shopStoreId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public DPLoginResponse(String data) {
		this(data, true);
	}

	/**
	 * isJson is unboxed when passed on, so a null Boolean throws NullPointerException.
	 */
	public DPLoginResponse(String data, Boolean isJson) {
		super(data, isJson);
	}

	public String getShopRegdate() {
		return shopRegdate;
	}

	public void setShopRegdate(String shopRegdate) {
		this.shopRegdate = shopRegdate;
	}

	public boolean isShopInfo() {
		return isShopInfo;
	}

	public void setShopInfo(boolean isShopInfo) {
		this.isShopInfo = isShopInfo;
	}

	public boolean isShopVerify() {
		return isShopVerify;
	}

	public void setShopVerify(boolean isShopVerify) {
		this.isShopVerify = isShopVerify;
	}

	public String getSellerLevel() {
		return sellerLevel;
	}

	public void setSellerLevel(String sellerLevel) {
		this.sellerLevel = sellerLevel;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public void parseJsonDataObject(JSONObject result) {
		super.parseJsonDataObject(result);
		// With a null result every field stays at its Java default: null strings and false flags.
		if (null != result) {
			token = DPJsonHelper.jsonToString(result, "token");
			userId = DPJsonHelper.jsonToString(result, "userId");
			icon = DPJsonHelper.jsonToString(result, "icon");
			sellerLevel = DPJsonHelper.jsonToString(result, "sellerLevel");
			// Key names differ from field names for the flags: hasShopInfo sets isShopInfo and
			// shopVerify sets isShopVerify.
			isShopInfo = DPJsonHelper.jsonToBoolean(result, "hasShopInfo");
			isShopVerify = DPJsonHelper.jsonToBoolean(result, "shopVerify");
			shopRegdate = DPJsonHelper.jsonToString(result, "shopRegdate");
			userName = DPJsonHelper.jsonToString(result, "userName");
			thisAssistantId = DPJsonHelper.jsonToString(result,
					"thisAssistantId");
			shopStoreId = DPJsonHelper.jsonToString(result, "shopStoreId");
			warehouseId = DPJsonHelper.jsonToString(result, "warehouseId");
		}
	}

	public String getThisAssistantId() {
		return thisAssistantId;
	}

	public void setThisAssistantId(String thisAssistantId) {
		this.thisAssistantId = thisAssistantId;
	}

}
