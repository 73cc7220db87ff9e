/*
 * Parses a customer list JSON into DPCustomerListModel entries kept in alphabetical-index order.
 * It reads "updateTime", then builds one model per element of the "customer" array. Each model
 * gets a sort letter taken from the first character of the pinyin of its name: an uppercase A–Z
 * letter, or "#" for anything else. The list is re-sorted with DPPinyinComparator after every
 * insertion. The comparator is created lazily on the first named customer and kept on the instance
 * for later parses.
 */
package com.dravelia.seller.dataresponse;

import android.text.TextUtils;

import com.dravelia.seller.activity.custom.DPHanziChangePinyinUtils;
import com.dravelia.seller.adapter.DPPinyinComparator;
import com.dravelia.seller.datamodel.DPCustomerListModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPCustomerListResponse extends DPJsonOrXmlBaseResponse{



	//客户列表单个客户
	private DPCustomerListModel customerListModel;


	//客户列表
	private List<DPCustomerListModel> customerListModels;

	public List<DPCustomerListModel> getCustomerListModels() {
		return customerListModels;
	}

	public void setCustomerListModels(List<DPCustomerListModel> customerListModels) {
		this.customerListModels = customerListModels;
	}

	/**
	 * Null until the first customer with a non-empty name is added.
	 */
	private DPPinyinComparator pinyinComparator;// 根据拼音来排列ListView里面的数据类

	/**
	 * Holds the raw "updateTime" string as sent, with no date parsing.
	 */
	private String updateTime;

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}


	public DPCustomerListResponse(String content){
		super(content);
	}

	public DPCustomerListResponse(String content, boolean isJson) {
		super(content, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if(jsonObject != null){
			
			//解析时间
			updateTime = DPJsonHelper.jsonToString(jsonObject, "updateTime");

			
			JSONArray customerJsonArray = DPJsonHelper.getSubArrayObject(jsonObject,"customer");

			// A new list replaces the old one on every non-null parse, so a missing "customer"
			// array gives an empty list rather than null.
			customerListModels = new ArrayList<DPCustomerListModel>();
		
			if (customerJsonArray != null) {
				for (int i = 0; i < customerJsonArray.length(); i++) {
					JSONObject customerJsonObject = null;
					try {
						// An element that is not a JSON object throws JSONException and is
						// skipped; the loop continues with the next one.
						customerJsonObject = customerJsonArray.getJSONObject(i);

						//重新创建对象
						customerListModel = new DPCustomerListModel();

						//赋值
						customerListModel.setCustomerId(DPJsonHelper.jsonToInt(customerJsonObject, "customerId"));
						customerListModel.setCustomerName(DPJsonHelper.jsonToString(customerJsonObject, "customerName"));
						customerListModel.setCustomerMobile(DPJsonHelper.jsonToString(customerJsonObject, "customerMobile"));
						customerListModel.setCustomerCode(DPJsonHelper.jsonToLong(customerJsonObject, "customerCode"));
						customerListModel.setCustomerIcon(DPJsonHelper.jsonToString(customerJsonObject, "customerIcon"));
						customerListModel.setTelephone(DPJsonHelper.jsonToString(customerJsonObject, "telephone"));
						customerListModel.setProvinceId(DPJsonHelper.jsonToInt(customerJsonObject, "provinceId"));
						customerListModel.setCityId(DPJsonHelper.jsonToInt(customerJsonObject, "cityId"));
						customerListModel.setDistrictId(DPJsonHelper.jsonToInt(customerJsonObject, "districtId"));
						customerListModel.setAddress(DPJsonHelper.jsonToString(customerJsonObject, "address"));
						customerListModel.setCustomerStatus(DPJsonHelper.jsonToInt(customerJsonObject, "customerStatus"));
						customerListModel.setAssistantId(DPJsonHelper.jsonToInt(customerJsonObject, "assistantId"));
						customerListModel.setBeginning(DPJsonHelper.jsonToDouble(customerJsonObject, "beginning"));
						customerListModel.setArrears(DPJsonHelper.jsonToString(customerJsonObject, "arrears"));

						//取汉字拼音
						// A customer with an empty name is never added to the list.
						if(!TextUtils.isEmpty(customerListModel.getCustomerName())){
							String pinyin = DPHanziChangePinyinUtils.getPinyin(customerListModel.getCustomerName());
							// Only the first character of the pinyin matters. Pinyin starting with
							// "z" gives "Z"; pinyin starting with a digit such as "8" gives "#".
							String sortString = pinyin.substring(0, 1).toUpperCase();
							// 正则表达式，判断首字母是否是英文字母
							if (sortString.matches("[A-Z]")) {
								customerListModel.setSortLetters(sortString.toUpperCase());
							} else {
								customerListModel.setSortLetters("#");
							}

							customerListModels.add(customerListModel);

							// Created once and reused, so repeated sorts and repeated parses share
							// one comparator.
							if (pinyinComparator == null) {
								pinyinComparator = new DPPinyinComparator();
							}
							// 根据a-z进行排序源数据
							Collections.sort(customerListModels, pinyinComparator);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
