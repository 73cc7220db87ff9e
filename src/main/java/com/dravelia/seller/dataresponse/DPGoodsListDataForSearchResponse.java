/*
 * Parses a goods search reply into a total count and a list of DPGoodsModel, each with its own
 * image list and SKU list. parseJsonDataObject loops over the goods array and hands each entry to
 * getGoodsModel. That method calls getImageUrl per image and getSkuModels, which calls getSkuModel
 * per SKU. Errors are caught per goods entry at the top level but per whole array for images and
 * SKUs.
 */
package com.dravelia.seller.dataresponse;

import android.util.Log;

import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.utils.DPJsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品请求返回数据
 */
public class DPGoodsListDataForSearchResponse extends DPJsonOrXmlBaseResponse {

  private static final String TAG = DPGoodsListDataForSearchResponse.class.getSimpleName();


  public DPGoodsListDataForSearchResponse(String content) {
    this(content, true);
  }

  public DPGoodsListDataForSearchResponse(String content, Boolean isJson) {
    super(content, isJson);
  }

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  private ArrayList<DPGoodsModel> goodsDataList;

  /**
   * Read from the total key on its own, not derived from the goods list, so it need not equal that
   * list's size.
   */
  private int total;

  public ArrayList<DPGoodsModel> getGoodsList() {
    return goodsDataList;
  }

  public void setGoodsList(ArrayList<DPGoodsModel> goodsList) {
    this.goodsDataList = goodsList;
  }

  @Override
  public void parseJsonDataObject(JSONObject json) {

    super.parseJsonDataObject(json);
    if (json != null) {
      total = DPJsonHelper.jsonToInt(json, "total");
      JSONArray jsonArray = DPJsonHelper.getSubArrayObject(json, "goods");
      // The list is replaced before the goods check, so a reply without that array gives an empty
      // list while the total above is still read.
      goodsDataList = new ArrayList<DPGoodsModel>();
      if (jsonArray != null) {
        JSONObject obj = null;
        for (int i = 0; i < jsonArray.length(); ++i) {
          // Catching inside the loop skips one bad goods entry and keeps parsing the rest.
          try {
            obj = jsonArray.getJSONObject(i);
            goodsDataList.add(getGoodsModel(obj));
          } catch (JSONException e) {
            Log.d("goodsDataListResponse", e.toString());
          }
        }
      } else {
        return;
      }
    }
  }

  /**
   * 保存商品数据信息
   *
   * @param ongoodsjson json数据
   * @return 返回model类
   */
  private DPGoodsModel getGoodsModel(JSONObject ongoodsjson) {
    ArrayList<DPGoodsImageURLModel> imageURLModelArrayList = new ArrayList<>();
    JSONArray jsonArray = DPJsonHelper.getSubArrayObject(ongoodsjson, "images");
    if (jsonArray != null) {
      // Here the try is outside the loop, so a bad image entry ends the image list at that index;
      // the goods entry is still built.
      try {
        JSONObject imagejson = null;
        for (int i = 0; i < jsonArray.length(); ++i) {
          imagejson = jsonArray.getJSONObject(i);
          imageURLModelArrayList.add(getImageUrl(imagejson));
        }
      } catch (JSONException e) {
        Log.d("GoodsListResponse", e.toString());
      }
    }

    DPGoodsModel goods = new DPGoodsModel();
    goods.setGoodId(DPJsonHelper.jsonToString(ongoodsjson, "goodId"));
    goods.setGoodName(DPJsonHelper.jsonToString(ongoodsjson, "goodName"));
    goods.setGoodDesc(DPJsonHelper.jsonToString(ongoodsjson, "goodName"));
    goods.setGoodNo(DPJsonHelper.jsonToString(ongoodsjson, "goodNo"));
    goods.setInventory(DPJsonHelper.jsonToString(ongoodsjson, "inventory"));
    goods.setPrice(DPJsonHelper.jsonToDouble(ongoodsjson, "price"));
    goods.setStatus(DPJsonHelper.jsonToString(ongoodsjson, "status"));
    // sendDate goes through the helper's simple-date conversion instead of being kept as a string.
    goods.setSendDate(DPJsonHelper.jsonToSimpleDate(ongoodsjson, "sendDate"));
    goods.setQrCodeURL(DPJsonHelper.jsonToString(ongoodsjson, "qrCode"));
    goods.setGoodsClickNum(DPJsonHelper.jsonToString(ongoodsjson, "visitNum"));
    goods.setGoodsSaledNum(DPJsonHelper.jsonToString(ongoodsjson, "sellNum"));
    goods.setGoodsPriceType(DPJsonHelper.jsonToString(ongoodsjson, "priceType"));
    goods.setGoodsCombinationImage
        (DPJsonHelper.jsonToString(ongoodsjson, "combinationImage"));//整合的图片地址
    goods.setIsHdGoods(DPJsonHelper.jsonToInt(ongoodsjson, "source"));
    goods.setImagesUrls(imageURLModelArrayList);
    // getSkuModels accepts a null array and then returns an empty list, so goods without skuInfos
    // still get a non-null SKU list.
    ArrayList<DPGoodsSkuModel> dpGoodsSkuModelArrayList =
        getSkuModels(DPJsonHelper.getSubArrayObject(ongoodsjson, "skuInfos"));

    goods.setSku(dpGoodsSkuModelArrayList);
    return goods;
  }

  private ArrayList<DPGoodsSkuModel> getSkuModels(JSONArray skusJsonArray) {
    ArrayList<DPGoodsSkuModel> skuModels = new ArrayList<>();
    if (skusJsonArray != null) {
      // As with images, one bad SKU entry stops the loop and keeps the SKUs before it.
      try {
        JSONObject skuJson = null;
        for (int i = 0; i < skusJsonArray.length(); ++i) {
          skuJson = skusJsonArray.getJSONObject(i);
          skuModels.add(getSkuModel(skuJson));
        }
      } catch (JSONException e) {
        Log.d("GoodsListResponse", e.toString());
      }
    }
    return skuModels;
  }

  /**
   * 保存商品规格信息
   *
   * @param skuJson json数据
   * @return 返回model类
   */
  private DPGoodsSkuModel getSkuModel(JSONObject skuJson) {
    DPGoodsSkuModel skuModel = new DPGoodsSkuModel();
    // Every parsed SKU starts with a selected count of zero.
    skuModel.setSelectNum(0);
    skuModel.setSkuId(DPJsonHelper.jsonToString(skuJson, "id"));
    skuModel.setSkuColor(DPJsonHelper.jsonToString(skuJson, "color"));
    skuModel.setSkuCode(DPJsonHelper.jsonToString(skuJson, "code"));
    skuModel.setSkuSize(DPJsonHelper.jsonToString(skuJson, "size"));
    return skuModel;
  }

  /**
   * 获取多图片地址
   *
   * @param imagejson json类
   * @return 对象
   */
  private DPGoodsImageURLModel getImageUrl(JSONObject imagejson) {
    // Only the URL is read; unlike the edit-pictures parser, no id, type or upload flag is set
    // here.
    DPGoodsImageURLModel imageUrl = new DPGoodsImageURLModel();
    imageUrl.setImgUrl(DPJsonHelper.jsonToString(imagejson, "imgUrl"));
    return imageUrl;
  }
}
