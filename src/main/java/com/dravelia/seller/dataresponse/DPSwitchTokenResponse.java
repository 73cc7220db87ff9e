/*
 * Holds the credentials and shop identity returned when the user switches accounts. Construction
 * goes through the superclass, and parseJsonDataObject copies each field from the key of the same
 * name. The no-argument constructor leaves every field at its default until the setters or the
 * parser fill it.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.utils.DPJsonHelper;

import org.json.JSONObject;

/**
 * 用户切换账号时获取验证信息
 * 
 *
 */
public class DPSwitchTokenResponse extends DPJsonOrXmlBaseResponse {

	private static final long serialVersionUID = 1L;

	private String token;
	
	private String uid;

	private String userId;// 用户id

	/**
	 * Read with jsonToBoolean from "hasShopInfo".
	 */
	private boolean hasShopInfo;// true有商店资料，false无商店资料
	
	private boolean shopVerify;//店铺验证

	private String sellerLevel;

	private String shopRegdate;

	private String shopStoreId;

	private String userName;

	private String name;// 姓名
	
	private String erpUserBlockId;
	
	private String thisAssistantId;

	private String warehouseId;
	
	
	

	/**
	 * Leaves all fields at Java defaults (null or false).
	 */
	public DPSwitchTokenResponse() {
		super();
	}

	/**
	 * Uses the superclass's single-argument constructor, unlike the sibling responses, which pass
	 * an explicit JSON flag.
	 */
	public DPSwitchTokenResponse(String json) {
		super(json);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public boolean isHasShopInfo() {
		return hasShopInfo;
	}

	public void setHasShopInfo(boolean hasShopInfo) {
		this.hasShopInfo = hasShopInfo;
	}

	public boolean isShopVerify() {
		return shopVerify;
	}

	public void setShopVerify(boolean shopVerify) {
		this.shopVerify = shopVerify;
	}

	public String getSellerLevel() {
		return sellerLevel;
	}

	public void setSellerLevel(String sellerLevel) {
		this.sellerLevel = sellerLevel;
	}

	public String getShopRegdate() {
		return shopRegdate;
	}

	public void setShopRegdate(String shopRegdate) {
		this.shopRegdate = shopRegdate;
	}

	public String getErpUserBlockId() {
		return erpUserBlockId;
	}

	public void setErpUserBlockId(String erpUserBlockId) {
		this.erpUserBlockId = erpUserBlockId;
	}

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

	public String getThisAssistantId() {
		return thisAssistantId;
	}
	public void setThisAssistantId(String thisAssistantId) {
		this.thisAssistantId = thisAssistantId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Each setter reads the key that matches its field name. The two booleans use jsonToBoolean
	 * and everything else is a string, so changing a key here must match the server's field name
	 * exactly.
	 */
	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		// With a null object, every field keeps whatever value it had before.
		if (jsonObject != null) {
			
			setToken(DPJsonHelper.jsonToString(jsonObject, "token"));
			setUserId(DPJsonHelper.jsonToString(jsonObject, "userId"));
			setHasShopInfo(DPJsonHelper.jsonToBoolean(jsonObject, "hasShopInfo"));
			setShopVerify(DPJsonHelper.jsonToBoolean(jsonObject, "shopVerify"));
			setSellerLevel(DPJsonHelper.jsonToString(jsonObject,
					"sellerLevel"));
			setShopRegdate(DPJsonHelper.jsonToString(jsonObject,
					"shopRegdate"));
			setShopStoreId(DPJsonHelper.jsonToString(jsonObject,
					"shopStoreId"));
			setUserName(DPJsonHelper.jsonToString(jsonObject, "userName"));
			setName(DPJsonHelper.jsonToString(jsonObject, "name"));
			setErpUserBlockId(DPJsonHelper.jsonToString(jsonObject, "erpUserBlockId"));
			setThisAssistantId(DPJsonHelper.jsonToString(jsonObject, "thisAssistantId"));
			setWarehouseId(DPJsonHelper.jsonToString(jsonObject, "warehouseId"));
			// The setters have no dependency on one another, so uid being set last does not
			// matter.
			setUid(DPJsonHelper.jsonToString(jsonObject, "uid"));
		}
	}

}
