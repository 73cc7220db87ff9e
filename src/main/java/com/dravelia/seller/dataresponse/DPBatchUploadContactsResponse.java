/*
 * Splits a batch contact-upload reply into a success list and a fail list of DPCustomerListModel,
 * read from the "successCustomers" and "errorCustomers" arrays. Both arrays go through the same
 * steps: read id, name and mobile, derive a sort letter from the first pinyin letter of the name,
 * add the entry, then re-sort the list with DPPinyinComparator. The comparator is created lazily
 * and shared by both lists, and customerListModel is a scratch field reused for every entry.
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

/**
 * 批量上传联系人
 */
public class DPBatchUploadContactsResponse extends DPJsonOrXmlBaseResponse {

    private static final String TAG = DPBatchUploadContactsResponse.class.getSimpleName();

	/**
	 * Both lists are replaced with new empty lists on every parse of a non-null data object, even
	 * when the arrays are missing.
	 */
	private List<DPCustomerListModel> successList;
	private List<DPCustomerListModel> failList;
    
    /**
     * 排序
     */
    private DPPinyinComparator pinyinComparator;

    /**
     * Scratch model overwritten for each array element; after parsing it points at the last entry
     * read.
     */
    private DPCustomerListModel customerListModel;

    private String updateTime;

    
    public DPBatchUploadContactsResponse(String content) {
        this(content, true);
    }

    public DPBatchUploadContactsResponse(String content, Boolean isJson) {
        super(content, isJson);
    }

    public List<DPCustomerListModel> getSuccessList() {
		return successList;
	}

	public void setSuccessList(List<DPCustomerListModel> successList) {
		this.successList = successList;
	}

	public List<DPCustomerListModel> getFailList() {
		return failList;
	}

	public void setFailList(List<DPCustomerListModel> failList) {
		this.failList = failList;
	}

	@Override
    public void parseJsonDataObject(JSONObject jsonObject) {
        super.parseJsonDataObject(jsonObject);
        if (jsonObject != null) {
            JSONArray orderArray = DPJsonHelper.getSubArrayObject(jsonObject, "successCustomers");
            //客户列表model set
            successList = new ArrayList<DPCustomerListModel>();
            failList = new ArrayList<DPCustomerListModel>();
            // A missing "successCustomers" array leaves successList empty rather than null.
            if (orderArray != null) {
                for (int i = 0; i < orderArray.length(); i++) {
                    try {
                        customerListModel = new DPCustomerListModel();
                        customerListModel
                                .setCustomerId(DPJsonHelper.jsonToInt(orderArray.getJSONObject(i), "customerId"));
                        customerListModel.setCustomerName(DPJsonHelper.jsonToString(orderArray.getJSONObject(i),
                                "customerName"));
                        customerListModel.setCustomerMobile(DPJsonHelper.jsonToString(orderArray.getJSONObject(i),
                                "customerMobile"));

                        // Entries whose name is null or empty are never added, so they appear in
                        // neither list.
                        if (!TextUtils.isEmpty(customerListModel.getCustomerName())) {
                            String pinyin = DPHanziChangePinyinUtils.getPinyin(customerListModel.getCustomerName());
                            // Only the first character of the pinyin is kept, upper-cased; a
                            // pinyin starting with "z" yields "Z".
                            String sortString = pinyin.substring(0, 1).toUpperCase();

                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]")) {
                                // An upper-case A to Z letter becomes the sort letter, e.g. "Z".
                                customerListModel.setSortLetters(sortString.toUpperCase());
                            } else {
                                // Anything else, such as a digit or a symbol, is grouped under
                                // "#".
                                customerListModel.setSortLetters("#");
                            }
                            
                            successList.add(customerListModel);
                            // 根据a-z进行排序源数据
                            if (pinyinComparator == null) {
                                pinyinComparator = new DPPinyinComparator();
                            }
                            // The list is sorted again after every add, so it is in comparator
                            // order after each step, not only at the end.
                            Collections.sort(successList, pinyinComparator);
                        }
                        
                        
                    } catch (JSONException e) {
                        // A JSONException on one element skips only that element; the loop carries
                        // on with the next.
                        e.printStackTrace();
                    }
                }
            }
            // Same steps as the success loop, applied to "errorCustomers" and feeding failList; an
            // element that fails to parse as an object is printed and skipped.
            JSONArray orderArrays = DPJsonHelper.getSubArrayObject(jsonObject, "errorCustomers");
            if (orderArrays != null) {
                for (int i = 0; i < orderArrays.length(); i++) {
                    try {
                        customerListModel = new DPCustomerListModel();
                        customerListModel
                                .setCustomerId(DPJsonHelper.jsonToInt(orderArrays.getJSONObject(i), "customerId"));
                        customerListModel.setCustomerName(DPJsonHelper.jsonToString(orderArrays.getJSONObject(i),
                                "customerName"));
                        customerListModel.setCustomerMobile(DPJsonHelper.jsonToString(orderArrays.getJSONObject(i),
                                "customerMobile"));

                        if (!TextUtils.isEmpty(customerListModel.getCustomerName())) {
                            String pinyin = DPHanziChangePinyinUtils.getPinyin(customerListModel.getCustomerName());
                            String sortString = pinyin.substring(0, 1).toUpperCase();

                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]")) {
                                customerListModel.setSortLetters(sortString.toUpperCase());
                            } else {
                                customerListModel.setSortLetters("#");
                            }
                            
                            failList.add(customerListModel);
                            // 根据a-z进行排序源数据
                            if (pinyinComparator == null) {
                                pinyinComparator = new DPPinyinComparator();
                            }
                            // The comparator created for the success list, if any, is reused here.
                            Collections.sort(failList, pinyinComparator);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
