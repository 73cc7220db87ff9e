/*
 * Parses a goods-detail reply into DPNewGoodsDetailModel objects collected in arrayListGoods.
 * parseJsonDataObject reads the top-level updateTime, "goods" and "images" values. For each goods
 * element it fills a model from scalar keys and from private helpers that build image, sku,
 * visibility-group and category data. Those helpers keep their results in instance fields, so each
 * call replaces the field and returns that same list. The good field ends up holding the last
 * entry built.
 */
package com.dravelia.seller.dataresponse;

import android.util.Log;

import com.dravelia.seller.datamodel.DPGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPNewGoodsDetailModel;
import com.dravelia.seller.datamodel.DPSelectClientVisibleRangeModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPGoodsNewResponse extends DPJsonOrXmlBaseResponse {

	private static final String TAG = DPGoodsResponse.class.getSimpleName();

	/**
	 * Reassigned for every goods element, so after parsing it refers to the last successfully
	 * built entry, or to one that threw partway through.
	 */
	private DPNewGoodsDetailModel good;

	public DPNewGoodsDetailModel getGood() {
		return good;
	}

	public void setGood(DPNewGoodsDetailModel good) {
		this.good = good;
	}

	private String updateTime;
	private String editTime;
	private DPGoodsCategoryModel goodsCategory;
	
	public String getEditTime() {
		return editTime;
	}

	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	private ArrayList<DPNewGoodsDetailModel> arrayListGoods;
	/**
	 * These lists are rebuilt by their helpers on each call; every returned list is the same
	 * object that is stored in the field.
	 */
	private ArrayList<DPGoodsSkuModel> goodsKindsList;
	private ArrayList<DPSelectClientVisibleRangeModel> clientList;
	private ArrayList<DPSelectClientVisibleRangeModel> priceClientList;
	private ArrayList<DPGoodsImageURLModel> imagelist;

	public ArrayList<DPNewGoodsDetailModel> getArrayListGoods() {
		return arrayListGoods;
	}

	public void setArrayListGoods(ArrayList<DPNewGoodsDetailModel> arrayListGoods) {
		this.arrayListGoods = arrayListGoods;
	}

	public DPGoodsNewResponse(String content) {
		this(content, true);
	}

	public DPGoodsNewResponse(String content, Boolean isJson) {
		super(content, isJson);
	}

	public void parseJsonDataObject(JSONObject json) {
		super.parseJsonDataObject(json);

		// A null object clears arrayListGoods, while a non-null one without "goods" leaves its
		// earlier value in place.
		if (null != json) {
			if (json.equals("{}")) {
				arrayListGoods = null;
			} else {
				updateTime = DPJsonHelper.jsonToString(json, "updateTime");
				JSONArray arrayGoods = null;
				ArrayList<String> images = new ArrayList<String>();
				arrayGoods = DPJsonHelper.getSubArrayObject(json, "goods");
				JSONArray array = DPJsonHelper.getSubArrayObject(json, "images");
				if (null != arrayGoods) {
					// A new list is made for each parse that finds a "goods" array, so results
					// from earlier calls are not kept.
					arrayListGoods = new ArrayList<DPNewGoodsDetailModel>();
					for (int i = 0; i < arrayGoods.length(); i++) {
						try {
							JSONObject jsonGood = arrayGoods.getJSONObject(i);
							good = new DPNewGoodsDetailModel();
							// JSONObject.getString throws when "goodId" is missing, which jumps to
							// the catch and leaves this entry out of the list.
							good.setGoodId(jsonGood.getString("goodId"));
							// The first top-level image URL is set provisionally; the later
							// setImageUrl call replaces it with the entry's own first image.
							if (null != array && array.length() > 0) {
								JSONObject ary = array.getJSONObject(0);
								good.setImageUrl((DPJsonHelper.jsonToString(ary, "imgUrl")));
							}

							Log.i(TAG, "This is array：");
							if (null != images && images.size() > 0) {
								String imgUrl = images.get(0);
								good.setGoodImg(imgUrl);
							}
							good.setGoodId(DPJsonHelper.jsonToString(jsonGood, "goodId"));
							good.setGoodName(DPJsonHelper.jsonToString(jsonGood, "goodName"));
							good.setGoodsDpId(DPJsonHelper.jsonToString(jsonGood, "dpId"));
							good.setGoodDesc(DPJsonHelper.jsonToString(jsonGood, "goodDesc"));
							good.setGoodNo(DPJsonHelper.jsonToString(jsonGood, "goodNo"));
							good.setInventory(DPJsonHelper.jsonToString(jsonGood, "inventory"));
							good.setIsNewGoods(DPJsonHelper.jsonToInt(jsonGood, "isNewGoods"));
							good.setPrice(DPJsonHelper.jsonToDouble(jsonGood, "price"));
							good.setStatus(DPJsonHelper.jsonToString(jsonGood, "status"));
							good.setSendDate(DPJsonHelper.jsonToSimpleDate(jsonGood, "sendDate"));
							good.setOpen(DPJsonHelper.jsonToString(jsonGood, "goodsOpen"));
							good.setPriceOpen(DPJsonHelper.jsonToString(jsonGood, "priceOpen"));
							good.setImagesUrls(getImageList(jsonGood, "images"));
							// getImageList rebuilds the list here, and get(0) cannot fail because
							// the helper always appends a placeholder. With no images, the URL
							// therefore comes from that placeholder.
							good.setImageUrl(getImageList(jsonGood, "images").get(0).getImgUrl());
							good.setSku(getGoodsKindsList(jsonGood, "sku"));
							good.setOpenPriceUser(getPriceClientList(jsonGood, "priceOpens"));
							good.setOpenUsers(getClientList(jsonGood, "goodsOpens"));
							// Both the category and the type id come from the entry's "type"
							// sub-object.
							good.setGoodsCategory(getGoodsCategory(jsonGood, "type"));
							good.setGoodsTypeId(getGoodsTypeId(jsonGood, "type"));
							good.setGoodsPriceType(DPJsonHelper.jsonToString(jsonGood, "priceType"));
							good.setQrCodeURL(DPJsonHelper.jsonToString(jsonGood, "qrcode"));
							good.setGoodsCombinationImage(DPJsonHelper.jsonToString(jsonGood, "combinationImage"));
							good.setCreateTime(DPJsonHelper.jsonToString(jsonGood, "createTime"));
							// This is reached only if no JSONException was thrown above, so
							// entries that fail midway are not added.
							arrayListGoods.add(good);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			arrayListGoods = null;
		}
	}

	/**
	 * process goodsTypeId
	 * @param json
	 * @param name
	 * @return
	 */
	private String getGoodsTypeId(JSONObject json, String name) {
		// Reads goodTypeId from the "type" sub-object.
		JSONObject jsonCategory = DPJsonHelper.getSubObject(json, "type");
		return DPJsonHelper.jsonToString(jsonCategory, "goodTypeId");
	}

	/**
	 * process the goodsImage
	 * @param json
	 * @param image
	 * @return
	 */
	private ArrayList<DPGoodsImageURLModel> getImageList(JSONObject json, String image) {
		// If json is null the field is not reset, so the list from the previous call (or null) is
		// returned.
		if (null != json) {
			JSONArray imageArray = DPJsonHelper.getSubArrayObject(json, image);
			imagelist = new ArrayList<DPGoodsImageURLModel>();
			if (null != imageArray) {
				for (int i = 0; i < imageArray.length(); i++) {
					try {
						imagelist.add(getImageUrl(imageArray.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Parsed images carry isType 1, and one isType 0 entry is appended after them. Two
			// images therefore give a list of three, with the last one marked 0.
			DPGoodsImageURLModel imageUrl = new DPGoodsImageURLModel();
			imageUrl.setIsType(0);
			imagelist.add(imageUrl);                  //添加goodImage
		}
		return imagelist;
	}

	/**
	 * get ImageUrl from jsonObject
	 * @param jsonObject
	 * @return
	 */
	private DPGoodsImageURLModel getImageUrl(JSONObject jsonObject) {
		// isType 1 marks an image that came from the reply, as opposed to the appended
		// placeholder.
		DPGoodsImageURLModel imageUrl = new DPGoodsImageURLModel();
		imageUrl.setImgId(DPJsonHelper.jsonToString(jsonObject, "imgId"));
		imageUrl.setImgUrl(DPJsonHelper.jsonToString(jsonObject, "imgUrl"));	
		imageUrl.setIsType(1);
		return imageUrl;
	}

	/**
	 * process goodskinds(size,color...)
	 * @param json
	 * @param name
	 * @return
	 */
	private ArrayList getGoodsKindsList(JSONObject json, String name) {
		if (null != json) {
			// A missing array gives an empty list, and an element that throws is skipped while the
			// loop goes on.
			JSONArray skuArray = DPJsonHelper.getSubArrayObject(json, name);
			goodsKindsList = new ArrayList<DPGoodsSkuModel>();
			if (null != skuArray) {
				for (int i = 0; i < skuArray.length(); i++) {
					try {
						goodsKindsList.add(getGoodsKindModel(skuArray.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return goodsKindsList;
	}

	/**
	 * get goodsCategory
	 * @param json
	 * @param name
	 * @return
	 */
	private DPGoodsCategoryModel getGoodsCategory(JSONObject json, String name) {
		JSONObject jsonCategory = DPJsonHelper.getSubObject(json, "type");
		// The category is always marked as selected, since it is the one already assigned to the
		// goods.
		DPGoodsCategoryModel goodsCategory = new DPGoodsCategoryModel();
		goodsCategory.setGoodsCategoryId(DPJsonHelper.jsonToString(jsonCategory, "goodTypeId"));
		goodsCategory.setGoodsCategoryName(DPJsonHelper.jsonToString(jsonCategory, "goodTypeName"));
		goodsCategory.setGoodsCategoryIsSelected(true);
		return goodsCategory;

	}

	/**
	 * get clientList,when goods visible
	 * @param json
	 * @param name
	 * @return
	 */
	private ArrayList getClientList(JSONObject json, String name) {
		// Built the same way as the price list below but from the name passed in; a null json
		// returns the previous field value.
		if (null != json) {

			JSONArray skuArray = DPJsonHelper.getSubArrayObject(json, name);
			clientList = new ArrayList<DPSelectClientVisibleRangeModel>();
			if (null != skuArray) {
				for (int i = 0; i < skuArray.length(); i++) {
					try {
						clientList.add(getDPSelectClientVisibleRangeModel(skuArray.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return clientList;
	}

	/**
	 * get priceClientList, when goods prices visible
	 * @param json
	 * @param name
	 * @return
	 */
	private ArrayList getPriceClientList(JSONObject json, String name) {
		if (null != json) {
			JSONArray priceClientArray = DPJsonHelper.getSubArrayObject(json, name);
			// Each element becomes a group model through the same converter used for the
			// goods-visibility list.
			priceClientList = new ArrayList<DPSelectClientVisibleRangeModel>();
			if (null != priceClientArray) {
				for (int i = 0; i < priceClientArray.length(); i++) {
					try {
						priceClientList.add(getDPSelectClientVisibleRangeModel(priceClientArray.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return priceClientList;
	}

	private DPGoodsSkuModel getGoodsKindModel(JSONObject jsonObject) {
		// Maps the sku keys id, code, color and size onto the model as strings.
		DPGoodsSkuModel goodsKind = new DPGoodsSkuModel();
		goodsKind.setSkuId(DPJsonHelper.jsonToString(jsonObject, "id"));
		goodsKind.setSkuCode(DPJsonHelper.jsonToString(jsonObject, "code"));
		goodsKind.setSkuColor(DPJsonHelper.jsonToString(jsonObject, "color"));
		goodsKind.setSkuSize(DPJsonHelper.jsonToString(jsonObject, "size"));
		return goodsKind;
	}
	
	private DPGoodsCategoryModel getGoodsTypeModel(JSONObject jsonObject){
		return new DPGoodsCategoryModel();
	}

	private DPSelectClientVisibleRangeModel getDPSelectClientVisibleRangeModel(JSONObject jsonObject) {
		// Only groupId is read, and every group starts unselected.
		DPSelectClientVisibleRangeModel client = new DPSelectClientVisibleRangeModel();
		client.setGroupId(DPJsonHelper.jsonToString(jsonObject, "groupId"));
		client.setSelectVisibleRangeClient(false);
		return client;
	}

}
