/*
 * Turns one goods-detail JSON object into a DPGoodsModel stored in `good`, which callers read
 * through getGood. parseJsonDataObject is the entry point: after the base class has handled the
 * object, it copies scalar fields through DPJsonHelper and hands nested arrays and the "type"
 * object to private helpers. Each helper builds a fresh list or model. Several helpers also store
 * their list in instance fields, so those fields reflect the latest parse. The "type" sub-object
 * is read four times: as a classify model, as a category and for two id strings.
 */
package com.dravelia.seller.dataresponse;

import android.util.Log;

import com.dravelia.seller.datamodel.DPGoodsCategoryModel;
import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPSelectClientVisibleRangeModel;
import com.dravelia.seller.datamodel.edit.DPGoodsEditClassifyModel;
import com.dravelia.seller.datamodel.salesku.DPGoodsSkuInfoModel;
import com.dravelia.seller.utils.DPJsonHelper;
import com.dravelia.seller.utils.DPLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPGoodsResponse extends DPJsonOrXmlBaseResponse {
	
	private static final String TAG = DPGoodsResponse.class.getSimpleName();
	
	/**
	 * Rebuilt on every getImageList call with a non-null object; parseJsonDataObject calls that
	 * helper twice, so this ends up holding the second list.
	 */
	private ArrayList<DPGoodsImageURLModel> imagelist;

	private DPGoodsModel good;
	/**
	 * The same list object is returned to parseJsonDataObject and passed to good.setSku, so the
	 * field and the model hold one list.
	 */
	private ArrayList<DPGoodsSkuModel> goodsKindsList;
	
	
	private DPGoodsCategoryModel goodsCategory;
	
	/**
	 * Filled from the "goodsOpens" array by getClientList and handed to good.setOpenUsers.
	 */
	private ArrayList<DPSelectClientVisibleRangeModel> clientList;
	
	/**
	 * Filled from the "priceOpens" array by getPriceClientList and handed to
	 * good.setOpenPriceUser.
	 */
	private ArrayList<DPSelectClientVisibleRangeModel> priceClientList;
	

	/**
	 * Defaults to JSON parsing by passing true to the two-argument constructor.
	 */
	public DPGoodsResponse(String content) {
		this(content, true);
	}

	public DPGoodsResponse(String content, Boolean isJson) {
		super(content, isJson);
	}

	@Override
	public void parseJsonDataObject(JSONObject json) {
		super.parseJsonDataObject(json);
		// A null or empty object leaves good as null. Otherwise a new model replaces any earlier one, and
		// every field below is read from the same object.
		if (null != json) {

			if (json!=null&&json.length()==0) {
				good=null;
			}else{

				ArrayList<String> images = new ArrayList<String>();

				JSONArray array = DPJsonHelper.getSubArrayObject(json,
						"images");
				Log.i(TAG, "This is array：" + array);


				if (null != array) {
					try {

						for (int i = 0; i < array.length(); i++) {
							images.add(DPJsonHelper.jsonToString(
									array.getJSONObject(i), "imgUrl"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				good = new DPGoodsModel();
				good.setGoodId(DPJsonHelper.jsonToString(json,
						"goodId"));// 商品id
				good.setGoodName(DPJsonHelper.jsonToString(json,
						"goodName"));// 商品名称
				good.setGoodsDpId(DPJsonHelper.jsonToString(json,
						"dpId"));
				good.setGoodDesc(DPJsonHelper.jsonToString(json,
						"goodDesc"));// 商品描述
				good.setGoodNo(DPJsonHelper.jsonToString(json,
						"goodNo"));// 商品编号
				good.setInventory(DPJsonHelper.jsonToString(json,
						"inventory"));// 库存
				good.setPrice(DPJsonHelper.jsonToDouble(json,
						"price"));// 销售价格
				good.setYearId(DPJsonHelper.jsonToInt(json,
						"yearId"));// 商品年份id
				good.setSeasonId(DPJsonHelper.jsonToInt(json,
						"seasonId"));// 商品季节id
				good.setBrandId(DPJsonHelper.jsonToInt(json,
						"brandId"));// 商品品牌id
				good.setManufactorId(DPJsonHelper.jsonToInt(json,
						"manufactorId"));// 厂商id
				good.setPurchasePrice(DPJsonHelper.jsonToDouble(json,
						"purchasePrice"));// 采购价格
				good.setRetaiPrice(DPJsonHelper.jsonToDouble(json,
						"retaiPrice"));// 零售价格
				good.setWholesalePrice(DPJsonHelper.jsonToDouble(json,
						"wholesalePrice"));// 批发价格
				good.setStatus(DPJsonHelper.jsonToString(json,
						"status"));// 商品状态
				good.setSendDate(DPJsonHelper.jsonToSimpleDate(json,
						"sendDate"));// 发货日期
				good.setOpen(DPJsonHelper.jsonToString(json,
						"goodsOpen"));
				good.setPriceOpen(DPJsonHelper.jsonToString(json,
						"priceOpen"));
				// The list holds the real images (isType 1) in server order, followed by one
				// placeholder with isType 0, so it is never empty here; for example, two images in
				// "images" give three entries.
				good.setImagesUrls(getImageList(json,
						"images"));

				good.setIsNewGoods(DPJsonHelper.jsonToInt(json,
						"isNewGoods"));
				good.setHdGoodsId(DPJsonHelper.jsonToLong(json,
						"hdGoodsId"));
				// This builds the image list a second time. Element 0 is the first real image, or
				// the placeholder when "images" is missing or empty. Any exception is logged and
				// leaves goodImg unset.
				try {
					good.setGoodImg(getImageList(json,
							"images")
							.get(0).getImgUrl());
				} catch (Exception e) {
					DPLog.d("GoodsResponse", e.toString());
				}

				// "sku" entries are mapped into DPGoodsSkuModel, and an empty list results when
				// the array is absent. "skuList" entries are mapped into DPGoodsSkuInfoModel, and
				// getGoodsSkuList returns null when that array is absent.
				good.setSku(getGoodsKindsList(json,
						"sku"));
				good.setSkuList(getGoodsSkuList(json, "skuList"));
				// Null when there is no "type" object or reading it fails; the three calls below
				// read the same "type" object through DPJsonHelper instead.
				good.setType(getGoodsClassify(json, "type"));

				// Each entry carries only its groupId and starts unselected; see
				// getDPSelectClientVisibleRangeModel.
				good.setOpenPriceUser(getPriceClientList(json,
						"priceOpens"));

				good.setOpenUsers(getClientList(json,
						"goodsOpens"));

				// getGoodsCategory returns a category marked selected whenever it is called,
				// whether or not "type" has content.
				good.setGoodsCategory(getGoodsCategory(json,
						"type"));

				good.setGoodsTypeId(getGoodsTypeId(json,
						"type"));
				
				good.setThreeGoodsTypeId(getThreeGoodsTypeId(json,
						"type"));

				good.setGoodsPriceType(DPJsonHelper.jsonToString(json,
						"priceType"));

				good.setQrCodeURL(DPJsonHelper.jsonToString(json,
						"qrcode"));

				good.setGoodsCombinationImage(DPJsonHelper.jsonToString(json,
						"combinationImage"));

			}

		} else {
			good = null;
		}
	}

	/**
	 * Reads "threeTypeId" from the "type" sub-object regardless of key; the caller passes "type"
	 * anyway.
	 */
	private String getThreeGoodsTypeId(JSONObject json, String key) {
		return DPJsonHelper.jsonToString(
				DPJsonHelper.getSubObject(json, "type"),
				"threeTypeId");
	}

	/**
	 * Reads "goodTypeId" from the "type" sub-object regardless of key, the same id
	 * getGoodsClassify stores through optString.
	 */
	private String getGoodsTypeId(JSONObject json, String key) {
		return DPJsonHelper.jsonToString(
				DPJsonHelper.getSubObject(json, "type"),
				"goodTypeId");
	}

	/**
	 * With a null object no new list is made and the list left by the previous call is returned,
	 * which is null before any call. An element that is not a JSON object is logged and skipped,
	 * and the loop continues with the next one.
	 */
	private ArrayList<DPGoodsImageURLModel> getImageList(JSONObject json,
			String key) {
		if (null != json) {
			JSONArray imageArray = DPJsonHelper.getSubArrayObject(json, key);
			imagelist = new ArrayList<DPGoodsImageURLModel>();
			if (null != imageArray) {
				for (int i = 0; i < imageArray.length(); i++) {
					try {
						imagelist
								.add(getImageUrl(imageArray.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// placeholder entry (isType 0) appended after the real images
			DPGoodsImageURLModel imageUrl = new DPGoodsImageURLModel();
			imageUrl.setIsType(0);
			imagelist.add(imageUrl);
		}
		return imagelist;
	}

	/**
	 * isType 1 marks an entry built from a server image, as opposed to the isType 0 placeholder
	 * getImageList appends.
	 */
	private DPGoodsImageURLModel getImageUrl(JSONObject jsonObject) {
		DPGoodsImageURLModel imageUrl = new DPGoodsImageURLModel();
		imageUrl.setImgId(DPJsonHelper.jsonToString(jsonObject,
				"imgId"));
		imageUrl.setImgUrl(DPJsonHelper.jsonToString(jsonObject,
				"imgUrl"));
		imageUrl.setIsType(1);
		return imageUrl;
	}

	/**
	 * Raw list of DPGoodsSkuModel; a null object returns whatever goodsKindsList held before.
	 * Elements that fail getJSONObject are logged and skipped.
	 */
	private ArrayList getGoodsKindsList(JSONObject json, String key) {
		if (null != json) {
			JSONArray skuArray = DPJsonHelper.getSubArrayObject(json, key);
			goodsKindsList = new ArrayList<DPGoodsSkuModel>();
			if (null != skuArray) {
				for (int i = 0; i < skuArray.length(); i++) {
					try {
						goodsKindsList
								.add(getGoodsKindModel(skuArray
										.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}

		return goodsKindsList;
	}
	
	/**
	 * The opt getters give 0 for a missing numeric key and "" for a missing string key. Any
	 * exception in the loop, such as a non-object element making getJSONObject throw, drops the
	 * partly built list and returns null. An absent array also returns null.
	 */
	private ArrayList<DPGoodsSkuInfoModel> getGoodsSkuList(JSONObject json, String key){
		
		try {
			JSONArray arr = DPJsonHelper.getSubArrayObject(json, key);
			if (arr!=null) {
				ArrayList<DPGoodsSkuInfoModel> list = new ArrayList<DPGoodsSkuInfoModel>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					if (o!=null) {
						DPGoodsSkuInfoModel model = new DPGoodsSkuInfoModel();
						model.setAttributeSetInStanceId(o.optLong("attributeSetInStanceId"));
						model.setColorGroupId(o.optString("colorGroupId"));
						model.setColorId(o.optLong("colorId"));
						model.setColorName(o.optString("colorName"));
						model.setProductAliasId(o.optLong("productAliasId"));
						model.setSizeGroupId(o.optLong("sizeGroupId"));
						model.setSizeId(o.optLong("sizeId"));
						model.setSizeName(o.optString("sizeName"));
						model.setSkuStatus(o.optLong("skuStatus"));
						model.setStockNumber(o.optInt("stockNumber"));
						
						list.add(model);
					}
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Missing fields become "" through optString. The result is null when the sub-object is absent
	 * or an exception occurs.
	 */
	private DPGoodsEditClassifyModel getGoodsClassify(JSONObject json, String key){
		try {
			JSONObject o = DPJsonHelper.getSubObject(json, key);
			if (o!=null) {
				DPGoodsEditClassifyModel model = new DPGoodsEditClassifyModel();
				model.setGoodTypeId(o.optString("goodTypeId"));
				model.setGoodTypeName(o.optString("goodTypeName"));
				model.setThreeTypeId(o.optString("threeTypeId"));
				
				return model;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Reads "type" regardless of key. The returned model is never null and is always flagged as
	 * selected.
	 */
	private DPGoodsCategoryModel getGoodsCategory(JSONObject json, String key) {

		JSONObject jsonCategory = DPJsonHelper
				.getSubObject(json, "type");
		DPGoodsCategoryModel goodsCategory = new DPGoodsCategoryModel();
		goodsCategory.setGoodsCategoryId(DPJsonHelper.jsonToString(
				jsonCategory, "goodTypeId"));
		goodsCategory.setGoodsCategoryName(DPJsonHelper.jsonToString(
				jsonCategory, "goodTypeName"));
		goodsCategory.setGoodsCategoryIsSelected(true);
		return goodsCategory;
	}

	/**
	 * Same pattern as getPriceClientList but over key "goodsOpens" as called. A null object
	 * returns the previous clientList.
	 */
	private ArrayList getClientList(JSONObject json, String key) {
		if (null != json) {
			JSONArray skuArray = DPJsonHelper.getSubArrayObject(json, key);
			clientList = new ArrayList<DPSelectClientVisibleRangeModel>();
			if (null != skuArray) {
				for (int i = 0; i < skuArray.length(); i++) {
					try {
						clientList
								.add(getDPSelectClientVisibleRangeModel(skuArray
										.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return clientList;
	}

	/**
	 * A null object returns the previous priceClientList. Otherwise the field is replaced by a new
	 * list with one entry per readable element.
	 */
	private ArrayList getPriceClientList(JSONObject json, String key) {
		if (null != json) {
			JSONArray priceClientArray = DPJsonHelper.getSubArrayObject(json,
					key);
			priceClientList = new ArrayList<DPSelectClientVisibleRangeModel>();
			if (null != priceClientArray) {
				for (int i = 0; i < priceClientArray.length(); i++) {
					try {
						priceClientList
								.add(getDPSelectClientVisibleRangeModel(priceClientArray
										.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return priceClientList;
	}

	/**
	 * Maps the short server keys id, code, color, size and num onto the sku id, code, color, size
	 * and count.
	 */
	private DPGoodsSkuModel getGoodsKindModel(JSONObject jsonObject) {
		DPGoodsSkuModel goodsKind = new DPGoodsSkuModel();
		goodsKind.setSkuId(DPJsonHelper.jsonToString(jsonObject,
				"id"));
		goodsKind.setSkuCode(DPJsonHelper.jsonToString(jsonObject,
				"code"));
		goodsKind.setSkuColor(DPJsonHelper.jsonToString(jsonObject,
				"color"));
		goodsKind.setSkuSize(DPJsonHelper.jsonToString(jsonObject,
				"size"));
		goodsKind.setSkuCount(DPJsonHelper.jsonToInt(jsonObject,
				"num"));
		return goodsKind;
	}

	private DPGoodsCategoryModel getGoodsTypeModel(JSONObject jsonObject) {
		return new DPGoodsCategoryModel();
	}

	/**
	 * Only groupId is copied; the selection flag starts false for every entry built here.
	 */
	private DPSelectClientVisibleRangeModel getDPSelectClientVisibleRangeModel(
			JSONObject jsonObject) {
		DPSelectClientVisibleRangeModel client = new DPSelectClientVisibleRangeModel();
		client.setGroupId(DPJsonHelper.jsonToString(jsonObject,
				"groupId"));
		client.setSelectVisibleRangeClient(false);
		return client;
	}

	/**
	 * Null before any parse and after a null or empty data object.
	 */
	public DPGoodsModel getGood() {
		return good;
	}

	public void setGood(DPGoodsModel good) {
		this.good = good;
	}

}
