/*
 * Builds the user's supplier list from the "buyers" array, plus two top-level strings,
 * "newWeixinUsers" and "systemTime". Each array entry goes through getsupplier, which copies its
 * fields into a DPSupplierModel and normalises several of them. The normalising covers the phone
 * fallback, the group id and level, canonical group names and a default status.
 */
package com.dravelia.seller.dataresponse;

import android.text.TextUtils;

import com.dravelia.seller.datamodel.DPSupplierModel;
import com.dravelia.seller.utils.DPJsonHelper;
import com.dravelia.seller.utils.DPHttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取该用户的供应商列表
 * 
 */
public class DPSupplierResponse extends DPJsonOrXmlBaseResponse {

	/**
	 * Holds the raw "newWeixinUsers" string, unparsed.
	 */
	private String supplierLengh;// 新增供应商的长度

	/**
	 * Null unless "buyers" is present and non-empty; a missing or empty array leaves any earlier
	 * value in place.
	 */
	public ArrayList<DPSupplierModel> supplierlist;// 供应商列表数据
	private String updateTime;
	
	public DPSupplierResponse(String json) {
		this(json, true);
	}

	public DPSupplierResponse(String json, Boolean isSupplier) {
		super(json, isSupplier);
	}

	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {

			setSupplierLengh(DPJsonHelper.jsonToString(jsonObject, "newWeixinUsers"));
			// 更新时间
			setUpdateTime(DPJsonHelper.jsonToString(jsonObject, "systemTime"));
			JSONArray supplist=DPJsonHelper.getSubArrayObject(jsonObject, "buyers");
			if(supplist!=null&&supplist.length()>0){
				supplierlist=new ArrayList<DPSupplierModel>();
				
				for(int i=0;i<supplist.length();i++){
					// An entry that throws is skipped, and the remaining entries are still added.
					try {
						supplierlist.add(getsupplier(supplist.getJSONObject(i)));
					} catch (Exception e) {
					}
				}
			}
		}
	}

	
	/**
	 * 获取供应商的对象
	 */
	private DPSupplierModel getsupplier(JSONObject json){
		  DPSupplierModel smodel=new DPSupplierModel();
		  //供应商的userId
		  smodel.setUserId( DPJsonHelper.jsonToString(json, "userId"));
		  //供应商的用户名 
		  smodel.setName(DPJsonHelper.jsonToString(json, "name"));
		  smodel.setIcon(DPJsonHelper.jsonToString(json, "icon"));//供应商的头像地址
		  smodel.setRemarkName(DPJsonHelper.jsonToString(json, "remarkName"));// 备注名字
		  smodel.setTel(DPJsonHelper.jsonToString(json, "tel"));// 电话
		  smodel.setShowGoods(DPJsonHelper.jsonToBoolean(json, "show"));//是否显示商品
		  // Only the MD5 digest of "openid" is stored, computed by DPHttpUtils.MD5, not the raw
		  // value.
		  smodel.setOpenId(DPHttpUtils.MD5(DPJsonHelper.jsonToString(json, "openid")));//openid的MD5值
		  // An empty "tel" falls back to "userTel".
		  if(smodel.getTel().equals("")){
			  smodel.setTel(DPJsonHelper.jsonToString(json, "userTel"));
		  }
		  smodel.setRemarkTel(DPJsonHelper.jsonToString(json, "remarkTel"));
		  //状态
		  smodel.setStatus(DPJsonHelper.jsonToString(json, "status"));
		  //关注
		  smodel.setConcern(DPJsonHelper.jsonToString(json, "concern"));
		  //商家地址
		  smodel.setShopAddress(DPJsonHelper.jsonToString(json, "city"));
		  //分组
		  if(DPJsonHelper.jsonToLong(json, "groupId")<=0){
			  smodel.setGroupId(0L);
			  smodel.setGroupLevel(-2L);
		  }else{
			  smodel.setGroupId(DPJsonHelper.jsonToLong(json, "groupId"));
		  }
		  // Maps the customer and group spellings of the core and ordinary wholesale groups onto
		  // the "...组" form. "未分组" and "黑名单" pass through. Any other name leaves groupName unset.
		  if (TextUtils.equals("核心批发客户", DPJsonHelper.jsonToString(json,"groupName")) || TextUtils.equals("核心批发组", DPJsonHelper.jsonToString(json,"groupName"))) 
		  {
		   smodel.setGroupName("核心批发组");
		 } else if (TextUtils.equals("普通批发客户", DPJsonHelper.jsonToString(json,"groupName")) || TextUtils.equals("普通批发组", DPJsonHelper.jsonToString(json,"groupName"))) 
		 {
		  smodel.setGroupName("普通批发组");
		 } else if (TextUtils.equals("未分组", DPJsonHelper.jsonToString(json,"groupName"))) 
		 {
		  smodel.setGroupName("未分组");
		 }else if (TextUtils.equals("黑名单", DPJsonHelper.jsonToString(json,"groupName"))) 
		 {
		  smodel.setGroupName("黑名单");
		 }
		//供应商的城市
		  if (DPJsonHelper.jsonToString(json, "city") != null
					&& DPJsonHelper.jsonToString(json, "city").trim().length() != 0) {
				smodel.setWeiChatcity(DPJsonHelper.jsonToString(json, "city"));
			}
		  // An empty status defaults to "通过申请".
		  if (smodel.getStatus().equals("")) {
				smodel.setStatus("通过申请");
			}
		  
		
		return smodel;
	}
	
	

	
	public String getSupplierLengh() {
		return supplierLengh;
	}

	public void setSupplierLengh(String supplierLengh) {
		this.supplierLengh = supplierLengh;
	}

	public ArrayList<DPSupplierModel> getSupplierlist() {
		return supplierlist;
	}

	public void setSupplierlist(ArrayList<DPSupplierModel> supplierlist) {
		this.supplierlist = supplierlist;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	

}
