/*
 * Parses a page of goods for sale: an integer "total" and a "goods" array, read after the base
 * class has handled the data object. Each array element becomes a DPSaleGoodsModel with string and
 * integer fields and a list of image URLs taken from its "images" array.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPSaleGoodsModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**商品列表;

*/
public class DPSaleGoodsResponse extends DPJsonOrXmlBaseResponse {

	public ArrayList<DPSaleGoodsModel> getGoodsModels() {
		return goodsModels;
	}

	public void setGoodsModels(ArrayList<DPSaleGoodsModel> goodsModels) {
		this.goodsModels = goodsModels;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * goodsModel and imageUrls are scratch fields that are reassigned for every element;
	 * goodsModels keeps the references.
	 */
	private ArrayList<DPSaleGoodsModel> goodsModels;
    private int total;
    private DPSaleGoodsModel goodsModel;
	private ArrayList<String> imageUrls;

	public DPSaleGoodsResponse(String jsonResponse) {
		this(jsonResponse, true);
	}

	public DPSaleGoodsResponse(String jsonResponse, Boolean isJson) {
		super(jsonResponse, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject data) {
		super.parseJsonDataObject(data);
		if (data != null) {
            // total is taken from its own key and need not equal the number of parsed goods.
            total = DPJsonHelper.jsonToInt(data, "total");
			JSONArray goodsArray = DPJsonHelper.getSubArrayObject(data, "goods");
			// Replaced on each non-null parse; it stays empty when getSubArrayObject yields null.
			goodsModels = new ArrayList<>();
			if (goodsArray != null) {
				for (int i = 0; i < goodsArray.length(); i++) {
					goodsModel = new DPSaleGoodsModel();
					imageUrls = new ArrayList<>();
                    try {
						// The JSON keys use "good" ("goodId", "goodName", "goodNo", "goodDesc")
						// while the setters use "Goods".
						goodsModel.setGoodsId(DPJsonHelper.jsonToString(goodsArray.getJSONObject(i), "goodId"));
                        goodsModel.setGoodsDesc(DPJsonHelper.jsonToString(goodsArray.getJSONObject(i), "goodDesc"));
                        goodsModel.setGoodsName(DPJsonHelper.jsonToString(goodsArray.getJSONObject(i), "goodName"));
						goodsModel.setGoodsNo(DPJsonHelper.jsonToString(goodsArray.getJSONObject(i), "goodNo"));
                        goodsModel.setInventory(DPJsonHelper.jsonToInt(goodsArray.getJSONObject(i),"inventory"));
                        goodsModel.setPrice(DPJsonHelper.jsonToString(goodsArray.getJSONObject(i),"price"));
						goodsModel.setPriceStand(DPJsonHelper.jsonToString(goodsArray.getJSONObject(i),"priceStand"));
						goodsModel.setSellNum(DPJsonHelper.jsonToInt(goodsArray.getJSONObject(i),"sellNum"));
						goodsModel.setVisitNum(DPJsonHelper.jsonToInt(goodsArray.getJSONObject(i),"visitNum"));
                        goodsModel.setSellIcon(DPJsonHelper.jsonToString(goodsArray.getJSONObject(i),"sellIcon"));
						goodsModel.setQrCode(DPJsonHelper.jsonToString(goodsArray.getJSONObject(i), "qrCode"));

						JSONArray images = DPJsonHelper.getSubArrayObject(goodsArray.getJSONObject(i), "images");
						if(images != null){
							for(int j = 0; j < images.length(); j++){
								// An image element that is not an object throws here and ends the
								// image loop; the URLs gathered before it are kept.
								imageUrls.add(DPJsonHelper.jsonToString(images.getJSONObject(j), "imgUrl"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// These run outside the try, so an element that fails part-way is still added
					// with the fields set before the failure. An element that is not an object
					// gives a model with no fields set and an empty image list.
					goodsModel.setImages(imageUrls);
					goodsModels.add(goodsModel);
				}
			}
		}
	}
}
