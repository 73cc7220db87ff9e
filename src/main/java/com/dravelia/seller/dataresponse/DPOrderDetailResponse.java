/*
 * Turns the "order" object of a JSON reply into one DPOrderDetailModel, which getOrderDetailModel
 * then returns. Order-level fields are copied one by one, with the status string mapped to a
 * number, the buyer remark URL-decoded and the openid replaced by its DPHttpUtils.MD5 result. Each
 * entry of "goods" becomes a DPGoodsModel with a one-image list and, when present, a list of SKU
 * models. While the SKUs are read, the model's order count and this object's trueTotalPrice are
 * built up.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPGoodsImageURLModel;
import com.dravelia.seller.datamodel.DPGoodsModel;
import com.dravelia.seller.datamodel.DPGoodsSkuModel;
import com.dravelia.seller.datamodel.DPOrderDetailModel;
import com.dravelia.seller.utils.DPJsonHelper;
import com.dravelia.seller.utils.DPHttpUtils;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***********************************************************************
 * Description :订单详情
 ************************************************************************/
public class DPOrderDetailResponse extends DPJsonOrXmlBaseResponse {

	/**
	 * Stays null unless parseJsonDataObject finds an "order" object; a new model replaces any
	 * earlier one on each successful parse.
	 */
	private DPOrderDetailModel orderDetailModel;
	/**
	 * Filled only through setGoodsModels; parsing attaches its goods list to orderDetailModel
	 * instead.
	 */
	private ArrayList<DPGoodsModel> goodsModels;
	private double normalTotalPrice;
	private double trueTotalPrice;
	public DPOrderDetailModel getOrderDetailModel() {
		return orderDetailModel;
	}
	public void setOrderDetailModel(DPOrderDetailModel orderDetailModel) {
		this.orderDetailModel = orderDetailModel;
	}
	
	/** 实际购买商品列表 */
	public ArrayList<DPGoodsModel> getGoodsModels() {
		return goodsModels;
	}
	public void setGoodsModels(ArrayList<DPGoodsModel> goodsModels) {
		this.goodsModels = goodsModels;
	}
	/**
	 * Treats the reply as JSON by passing isJson = true to the two-argument constructor.
	 */
	public DPOrderDetailResponse (String result){
		this(result, true);
	}
	public DPOrderDetailResponse(String result, Boolean isJson) {
		super(result, isJson);
	}
	
		/**
		 * Lets the base class parse the common part of the reply first, then reads "order".
		 * Nothing is built when the object or its "order" child is missing.
		 */
		@Override
	public void parseJsonDataObject(JSONObject jsonObject) {
		super.parseJsonDataObject(jsonObject);
		if (jsonObject != null) {
			JSONObject jsonOrder = DPJsonHelper.getSubObject(jsonObject,
					"order");
			if (jsonOrder != null) {
				orderDetailModel = new DPOrderDetailModel();
				orderDetailModel.setOrderId(DPJsonHelper.jsonToString(
						jsonOrder, "orderId"));
				orderDetailModel.setOrderNo(DPJsonHelper.jsonToString(
						jsonOrder, "orderNo"));
				if (DPJsonHelper.jsonToString(
						jsonOrder, "orderStatus").equals("waitPay")){
					orderDetailModel.setOrderStatus(1);
				}
				else if (DPJsonHelper.jsonToString(
						jsonOrder, "orderStatus").equals("payed")){
					orderDetailModel.setOrderStatus(2);
				}
				else if (DPJsonHelper.jsonToString(
						jsonOrder, "orderStatus").equals("confirmed")){
					orderDetailModel.setOrderStatus(3);
				}
				else if (DPJsonHelper.jsonToString(
						jsonOrder, "orderStatus").equals("sended")){
					orderDetailModel.setOrderStatus(4);
				}
				else if (DPJsonHelper.jsonToString(
						jsonOrder, "orderStatus").equals("finish")){
					orderDetailModel.setOrderStatus(5);
				}
				else if (DPJsonHelper.jsonToString(
						jsonOrder, "orderStatus").equals("canceled")){
					orderDetailModel.setOrderStatus(6);
				}
				else if (DPJsonHelper.jsonToString(
						jsonOrder, "orderStatus").equals("line")){
					orderDetailModel.setOrderStatus(7);
				}
				
				// The one-argument URLDecoder.decode uses the platform default charset and turns
				// '+' into a space, so "a%20b+c" becomes "a b c". Text with a broken escape such
				// as "100%" makes decode throw IllegalArgumentException, and the raw remark is
				// stored instead.
				try {
					orderDetailModel.setBuyerRemark(URLDecoder
							.decode(DPJsonHelper.jsonToString(jsonOrder,
									"buyerRemark")));
				} catch (IllegalArgumentException e) {
					orderDetailModel.setBuyerRemark(DPJsonHelper.jsonToString(
							jsonOrder, "buyerRemark"));
				}
				
				orderDetailModel.setSellerRemark(DPJsonHelper.jsonToString(
						jsonOrder, "sellerRemark"));
				orderDetailModel.setBuyerCancel(DPJsonHelper.jsonToBoolean(
						jsonOrder, "buyerCancel"));
				orderDetailModel.setSellerId(DPJsonHelper.jsonToString(
						jsonOrder, "sellerId"));
				orderDetailModel.setSellerName(DPJsonHelper.jsonToString(
						jsonOrder, "sellerName"));
				orderDetailModel.setTotalPrice(DPJsonHelper.jsonToDouble(
						jsonOrder, "totalPrice"));
				orderDetailModel.setRealPay(DPJsonHelper.jsonToDouble(jsonOrder, "realPay"));
				
				orderDetailModel.setDeliveryMethod(DPJsonHelper.jsonToString(
						jsonOrder, "deliveryMethod"));
				orderDetailModel.setBuyerId(DPJsonHelper.jsonToString(jsonOrder,
						"buyerId"));
				// Only the value returned by DPHttpUtils.MD5 for the "openid" text is kept. The
				// text itself is not stored.
				orderDetailModel.setOpenId(DPHttpUtils.MD5(DPJsonHelper.jsonToString(
						jsonOrder, "openid")));
				orderDetailModel.setBuyerName(DPJsonHelper.jsonToString(
						jsonOrder, "buyerName"));
			
				orderDetailModel.setBuyerTel(DPJsonHelper.jsonToString(
						jsonOrder, "buyerTel"));
				orderDetailModel.setBuyerIcon(DPJsonHelper.jsonToString(
						jsonOrder, "buyerIcon"));
				orderDetailModel.setBuyerArea(DPJsonHelper.jsonToString(
						jsonOrder, "buyerArea"));
				orderDetailModel.setFriend(DPJsonHelper.jsonToBoolean(
						jsonOrder, "isFriend"));
				orderDetailModel.setCreatTime(DPJsonHelper.jsonToString(
						jsonOrder, "creatTime"));
				
				orderDetailModel.setReceiverName(DPJsonHelper.jsonToString(
						jsonOrder, "receiverName"));
				orderDetailModel.setReceiverTel(DPJsonHelper.jsonToString(
						jsonOrder, "receiverTel"));
				orderDetailModel.setReceiverAddress(DPJsonHelper.jsonToString(
						jsonOrder, "receiverAddress"));
				orderDetailModel.setCouponPrice(DPJsonHelper.jsonToDouble(jsonOrder, "couponPrice"));
				orderDetailModel.setCouponType(DPJsonHelper.jsonToInt(jsonOrder, "couponType"));
				orderDetailModel.setDiscountPrice(DPJsonHelper.jsonToDouble(jsonOrder, "discountPrice"));
				orderDetailModel.setSalesClerk(DPJsonHelper.jsonToString(jsonOrder, "salesClerk"));
				orderDetailModel.setShoppingGuideName(DPJsonHelper.jsonToString(jsonOrder, "shoppingGuideName"));
				orderDetailModel.setShoppingGuideMobile(DPJsonHelper.jsonToString(jsonOrder, "shoppingGuideMobile"));
				orderDetailModel.setPaymentType(DPJsonHelper.jsonToString(jsonOrder,"paymentType"));
				
				// The goods list is attached to orderDetailModel only when "goods" is an array,
				// even if that array is empty. Without the array the model's goods list is not set
				// at all.
				JSONArray goodsArray = DPJsonHelper.getSubArrayObject(jsonOrder, "goods");
				ArrayList<DPGoodsModel> goodsModels = new ArrayList<DPGoodsModel>();
				DPGoodsModel goods = null;
					if (goodsArray != null) {
					for (int i = 0; i < goodsArray.length(); i++) {
						// Cleared on each pass so that a failed entry cannot re-add the previous
						// entry's model at the null check below.
						goods = null;
						try {
							JSONObject ds = goodsArray.getJSONObject(i);
							if (ds != null) {
								goods = new DPGoodsModel();
								goods.setOrderNum(DPJsonHelper.jsonToInt(ds, "amount"));
								goods.setGoodDesc(DPJsonHelper.jsonToString(ds, "goodDesc"));
								goods.setGoodId(DPJsonHelper.jsonToString(ds, "goodId"));
								goods.setGoodNo(DPJsonHelper.jsonToString(ds, "goodNo"));
								goods.setGoodType(DPJsonHelper.jsonToString(ds, "goodType"));
								goods.setPrice(DPJsonHelper.jsonToDouble(ds, "price"));
								goods.setShowPrice(DPJsonHelper.jsonToBoolean(ds, "showPrice"));
								// 设置图片
								ArrayList<DPGoodsImageURLModel> imagesUrls = new ArrayList<DPGoodsImageURLModel>();
								// The goods record gives only one "goodImg", so the image list
								// always holds exactly one entry.
								DPGoodsImageURLModel imageURLModel = new DPGoodsImageURLModel();
								imageURLModel.setImgUrl(DPJsonHelper.jsonToString(
										ds, "goodImg"));
								imagesUrls.add(imageURLModel);
								goods.setImagesUrls(imagesUrls);
								
								//设置sku
								int trueNum=0;
								// SKU models are read from "skuInfos". If the array is missing or
								// empty, setSku is never called for this goods.
								JSONArray goodsSkuArray = DPJsonHelper.getSubArrayObject(ds, "skuInfos");
								ArrayList<DPGoodsSkuModel> skuModels = new ArrayList<DPGoodsSkuModel>();
								if (goodsSkuArray != null && goodsSkuArray.length() > 0){
									for (int j =0; j < goodsSkuArray.length(); j++) {
										// Adds the goods price once for each SKU entry, before
										// that entry is read and whatever its amount is. A price
										// of 20 with three SKU entries adds 60.
										trueTotalPrice += DPJsonHelper.jsonToDouble(
												ds, "price");
										JSONObject dskd = goodsSkuArray.getJSONObject(j);
										if (dskd != null) {
											DPGoodsSkuModel skuModel = new DPGoodsSkuModel();
											skuModel.setSkuId(DPJsonHelper.jsonToString(dskd, "id"));
											skuModel.setSkuCode(DPJsonHelper.jsonToString(dskd, "code"));
											skuModel.setSkuColor(DPJsonHelper.jsonToString(dskd, "color"));
											skuModel.setSkuSize(DPJsonHelper.jsonToString(dskd, "size"));
											// The order count adds up the "amount" of every SKU in
											// every goods, on top of whatever getOrderNum already
											// held. Goods with SKU amounts 2 and 3, plus another
											// goods with amount 1, add 6.
											int num = orderDetailModel.getOrderNum() + DPJsonHelper.jsonToInt(dskd, "amount");
											trueNum += DPJsonHelper.jsonToInt(dskd, "amount");
											orderDetailModel.setOrderNum(num);
											skuModel.setSelectNum(DPJsonHelper.jsonToInt(dskd, "amount"));
											
											skuModels.add(skuModel);
										}
									}
									// Only reached when every SKU entry was read. A JSONException
									// partway through skips this call, so the goods is still added
									// below but carries no SKU list.
									goods.setSku(skuModels);
									
								}
								}
						} catch (JSONException e) {
							// 异常
							e.printStackTrace();
						}
						// A goods is dropped only when the exception came before its model was
						// created, which happens when the element is not a JSON object.
						if (goods != null) {
							goodsModels.add(goods);
						}
					}
					orderDetailModel.setGoodsModels(goodsModels);
				}
			}
		}
	}
}
