/*
 * Parses a goods-list reply into a total count and a list of DPGoodsModel objects, each with its
 * image URLs. parseJsonDataObject runs the base parser first, then reads "total" and walks the
 * "goods" array, building each entry with getGoodsModel. getGoodsModel in turn uses getImageUrl
 * for every element of that entry's "images" array. Entries that throw JSONException are logged
 * and left out, so the list may be shorter than the array.
 */
package com.dravelia.seller.dataresponse;

import android.util.Log;

import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPGoodsListDataResponse extends DPJsonOrXmlBaseResponse{

	private static final String TAG = DPGoodsListDataResponse.class.getSimpleName();

	
	/**
	 * Read straight from the "total" key and not from the array length, so it can differ from
	 * goodsDataList.size(), for example when some entries fail to parse.
	 */
	private int total;

	/**
	 * Stays null until parseJsonDataObject runs with a non-null object, and is then replaced by a
	 * new list on each such call.
	 */
	private ArrayList<DPGoodsModel> goodsDataList;

	public DPGoodsListDataResponse(String content) {
		this(content, true);
	}

	public DPGoodsListDataResponse(String content,Boolean isJson) {
		super(content, isJson);
	}

	

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}



	

	public ArrayList<DPGoodsModel> getGoodsList() {
		return goodsDataList;
	}

	public void setGoodsList(ArrayList<DPGoodsModel> goodsList) {
		this.goodsDataList = goodsList;
	}
	
	@Override
	public void parseJsonDataObject(JSONObject json) {
		// The base class parses its own fields first; this override only adds the goods-specific
		// ones.
		super.parseJsonDataObject(json);
		if(json !=null){
		    total = DPJsonHelper.jsonToInt(json, "total");
		    
		    
		    JSONArray goodsArray = DPJsonHelper.getSubArrayObject(json, "goods");
		    // The list is created before the array is checked, so a reply without "goods" yields
		    // an empty list rather than null.
		    goodsDataList = new ArrayList<DPGoodsModel>();
		    if(goodsArray !=null){
		    	for(int i =0;i<goodsArray.length();i++){
		    		// The try wraps a single entry, so one bad element is logged and skipped while
		    		// the rest are still added.
		    		try {
						DPGoodsModel goodsModel = getGoodsModel(goodsArray.getJSONObject(i));
						goodsDataList.add(goodsModel);
					} catch (JSONException e) {
						Log.d("goodsDataListResponse", e.toString());
					}
		    	}
		    }
		}
	}
	
	
	private DPGoodsModel getGoodsModel(JSONObject ongoodsjson) {
		//process images; a broken entry stops reading the rest
	    ArrayList<DPGoodsImageURLModel> images = new ArrayList<DPGoodsImageURLModel>();
	    JSONArray array = DPJsonHelper.getSubArrayObject(ongoodsjson, "images");
	    if(array !=null){
	    	try {
	    		for(int i=0;i<array.length();i++){
					JSONObject imagejson = array.getJSONObject(i);
					DPGoodsImageURLModel imageUrl = getImageUrl(imagejson);
					images.add(imageUrl);
	    		}
			} catch (JSONException e) {
				Log.d("GoodsListResponse", e.toString());
			}
	    }
		
		DPGoodsModel goods = new DPGoodsModel();
		goods.setGoodId(DPJsonHelper.jsonToString(ongoodsjson, "goodId"));
		
		//process good name: fall back to goodDesc when goodName is blank, and vice versa
		if(DPJsonHelper.jsonToString(ongoodsjson, "goodName") !=null && DPJsonHelper.jsonToString(ongoodsjson, "goodName").trim().length()!=0){
			goods.setGoodName(DPJsonHelper.jsonToString(ongoodsjson, "goodName"));
			goods.setGoodDesc(DPJsonHelper.jsonToString(ongoodsjson, "goodName"));
		}else if(DPJsonHelper.jsonToString(ongoodsjson, "goodDesc") !=null && DPJsonHelper.jsonToString(ongoodsjson, "goodDesc").trim().length()!=0){
			goods.setGoodName(DPJsonHelper.jsonToString(ongoodsjson, "goodDesc"));
			goods.setGoodDesc(DPJsonHelper.jsonToString(ongoodsjson, "goodDesc"));
		}else{
			goods.setGoodName(DPJsonHelper.jsonToString(ongoodsjson, "goodName"));
			goods.setGoodDesc(DPJsonHelper.jsonToString(ongoodsjson, "goodDesc"));
		}
		goods.setGoodNo(DPJsonHelper.jsonToString(ongoodsjson, "goodNo"));
		goods.setGoodsDpId(DPJsonHelper.jsonToString(ongoodsjson, "goodsDpId"));
		
		goods.setInventory(DPJsonHelper.jsonToString(ongoodsjson, "inventory"));
		// Price is read as a double, while inventory and the visit and sell counts below are kept
		// as strings.
		goods.setPrice(DPJsonHelper.jsonToDouble(ongoodsjson, "price"));
		goods.setStatus(DPJsonHelper.jsonToString(ongoodsjson, "status"));
		goods.setSendDate(DPJsonHelper.jsonToSimpleDate(ongoodsjson, "sendDate"));
		goods.setQrCodeURL(DPJsonHelper.jsonToString(ongoodsjson, "qrCode"));
		
		goods.setGoodsClickNum(DPJsonHelper.jsonToString(ongoodsjson, "visitNum"));
		goods.setGoodsSaledNum(DPJsonHelper.jsonToString(ongoodsjson, "sellNum"));
		
		goods.setGoodsPriceType(DPJsonHelper.jsonToString(ongoodsjson, "priceType"));
		goods.setGoodsCombinationImage(DPJsonHelper.jsonToString(ongoodsjson, "combinationImage"));
		
		goods.setIsHdGoods(DPJsonHelper.jsonToInt(ongoodsjson, "source"));
		

		
		// This may be empty, or hold only the images read before a broken element stopped the
		// loop.
		goods.setImagesUrls(images);
		return goods;
		
	}

	/**
	 * Only imgUrl is copied from each image object.
	 */
	private DPGoodsImageURLModel getImageUrl(JSONObject imagejson) {
		DPGoodsImageURLModel imageUrl = new DPGoodsImageURLModel();
	    imageUrl.setImgUrl(DPJsonHelper.jsonToString(imagejson, "imgUrl"));
		return imageUrl;
	}
	
	
}
