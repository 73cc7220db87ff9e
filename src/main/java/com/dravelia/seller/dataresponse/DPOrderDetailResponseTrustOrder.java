/*
 * Turns the "order" object of a JSON reply into one DPOrderDetailModel for order-level fields and
 * a flat list, goodsModel, with one DPOrderDetailModel per SKU. Goods are read from each shop's
 * "goods" array when "shops" exists, and from the order's own "goods" array otherwise. Each goods
 * record goes through getGoodsModel, which shares orderDetailModel, goodsModel and the
 * trueTotalPrice field with the parse method. The order count and price total are built in that
 * helper and stored on the model once every goods has been read.
 */
package com.dravelia.seller.dataresponse;

import com.dravelia.seller.datamodel.DPOrderDetailModel;
import com.dravelia.seller.utils.DPJsonHelper;
import com.dravelia.seller.utils.DPHttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***********************************************************************
 * Description :托管订单详情
************************************************************************/
public class DPOrderDetailResponseTrustOrder extends
		DPJsonOrXmlBaseResponse {

	private DPOrderDetailModel orderDetailModel;
	/**
	 * Holds one entry per SKU, not per goods. Each entry repeats its goods' id, number, name,
	 * image and price next to that SKU's id, code, color, size and amount.
	 */
	private ArrayList<DPOrderDetailModel> goodsModel;
	
	public DPOrderDetailModel getOrderDetailModel() {
		return orderDetailModel;
	}
	public void setOrderDetailModel(DPOrderDetailModel orderDetailModel) {
		this.orderDetailModel = orderDetailModel;
	}
	public ArrayList<DPOrderDetailModel> getGoodsModel() {
		return goodsModel;
	}
	public void setGoodsModel(ArrayList<DPOrderDetailModel> goodsModel) {
		this.goodsModel = goodsModel;
	}
	/**
	 * Treats the reply as JSON by passing isJson = true.
	 */
	public DPOrderDetailResponseTrustOrder (String result){
		this(result, true);
	}
	public DPOrderDetailResponseTrustOrder(String result, Boolean isJson) {
		super(result, isJson);
	}
	
		/**
		 * Base-class parsing runs first. Nothing is built unless both the object and its "order"
		 * child exist.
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
				// Maps the status text to codes 1 to 6, from waitPay to canceled. This parser has
				// no "line" case, so "line" and any other text leave the status unset.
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
				
				// Stored exactly as received. This parser does not URL-decode the remark.
				orderDetailModel.setBuyerRemark(DPJsonHelper.jsonToString(jsonOrder,
										"buyerRemark"));
				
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
				
				orderDetailModel.setDeliveryMethod(DPJsonHelper.jsonToString(
						jsonOrder, "deliveryMethod"));
				orderDetailModel.setBuyerId(DPJsonHelper.jsonToString(jsonOrder,
						"buyerId"));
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
				orderDetailModel.setDiscountPrice(DPJsonHelper.jsonToDouble(jsonOrder, "discountPrice"));
								
				// The two sources are alternatives: when "shops" is present, a top-level "goods"
				// array is ignored.
				JSONArray shopsArray = DPJsonHelper.getSubArrayObject(jsonOrder, "shops");
				// goodsModel, the order count and the running total are reset once, before any
				// goods are read into them. getGoodsModel appends to goodsModel, so it must be
				// created before any call.
				goodsModel = new ArrayList<DPOrderDetailModel>();
				orderDetailModel.setOrderNum(0);
				orderDetailModel.setTrueTotalPrice(0.0);
				trueTotalPrice = 0.0;
				if (shopsArray != null) {
					for (int j = 0; j < shopsArray.length(); j++) {
						// A shop entry that is not a JSON object is skipped with its goods. A
						// failing goods entry only skips that goods.
						try {
							JSONObject shops = shopsArray.getJSONObject(j);
							JSONArray goodsArray = DPJsonHelper.getSubArrayObject(shops, "goods");
							if (goodsArray != null) {
								for (int i = 0; i < goodsArray.length(); i++) {
									try {
										JSONObject goodsObject = goodsArray.getJSONObject(i);
										getGoodsModel(goodsObject);
									} catch (JSONException e) {
										// 异常
										e.printStackTrace();
									}
								}
							}
						} catch (JSONException e) {
							// 异常
							e.printStackTrace();
						}
					}
				} else {
					JSONArray goodsArray = DPJsonHelper.getSubArrayObject(jsonOrder, "goods");
					if (goodsArray != null) {
						for (int i = 0; i < goodsArray.length(); i++) {
							try {
								JSONObject goodsObject = goodsArray.getJSONObject(i);
								getGoodsModel(goodsObject);
							} catch (JSONException e) {
								// 异常
								e.printStackTrace();
							}
						}
					}
				}
				// Written only after every shop and goods has gone through getGoodsModel, because
				// the helper builds the sum in the field rather than on the model.
				orderDetailModel.setTrueTotalPrice(trueTotalPrice);
			}
		}
	}
		/**
		 * Running price total shared with getGoodsModel. parseJsonDataObject zeroes it before the
		 * goods loop and copies it to the model afterwards.
		 */
		private double trueTotalPrice;
		/**
		 * Appends one entry to goodsModel for each readable SKU and adds that SKU's amount to the
		 * model's order count. It then adds the goods price times the summed amounts to
		 * trueTotalPrice. orderDetailModel must already exist.
		 */
		private void getGoodsModel(JSONObject jsonObject) {
			// 设置商品信息
							DPOrderDetailModel goods = new DPOrderDetailModel();
							goods.setGoodId(DPJsonHelper.jsonToString(jsonObject, "goodId"));
							goods.setGoodNo(DPJsonHelper.jsonToString(jsonObject, "goodNo"));
							goods.setGoodName(DPJsonHelper.jsonToString(jsonObject, "goodDesc"));
							goods.setGoodImg(DPJsonHelper.jsonToString(jsonObject, "goodImg"));
							goods.setPrice(DPJsonHelper.jsonToDouble(jsonObject, "price"));
							
							// goodsKind
							JSONArray goodsKindArray = DPJsonHelper.getSubArrayObject(
									jsonObject, "skuInfos");
							int trueNum =0;
							// A goods with no "skuInfos", or an empty one, adds nothing to
							// goodsModel, adds nothing to the order count and adds price × 0 to
							// the total.
							if (goodsKindArray != null && goodsKindArray.length() > 0) {
								for (int i = 0; i < goodsKindArray.length(); i++) {
									try {
										JSONObject jsonObjectKind = goodsKindArray.getJSONObject(i);
										if (jsonObjectKind != null) {
											// Each SKU gets its own model rather than a reference
											// to the goods, so goods fields are copied into every
											// entry.
											DPOrderDetailModel orderModel = new DPOrderDetailModel();
											orderModel.setGoodId(goods.getGoodId());
											orderModel.setGoodName(goods.getGoodName());
											orderModel.setGoodNo(goods.getGoodNo());
											orderModel.setPrice(goods.getPrice());
											orderModel.setGoodImg(goods.getGoodImg());
											orderModel.setId(DPJsonHelper.jsonToString(
													jsonObjectKind, "id"));
											orderModel.setCode(DPJsonHelper.jsonToString(jsonObjectKind, "code"));
											orderModel.setColor(DPJsonHelper.jsonToString(
													jsonObjectKind, "color"));
											orderModel.setSize(DPJsonHelper.jsonToString(
													jsonObjectKind, "size"));
											// The order count is raised even when no other SKU of
											// this goods succeeds. A SKU entry that is not an
											// object throws before this line and adds nothing.
											int num = orderDetailModel.getOrderNum() + DPJsonHelper.jsonToInt(jsonObjectKind, "amount");
											trueNum += DPJsonHelper.jsonToInt(jsonObjectKind, "amount");
											orderDetailModel.setOrderNum(num);
											
											orderModel.setAmount(DPJsonHelper.jsonToInt(
													jsonObjectKind, "amount"));
											goodsModel.add(orderModel);
										}
									} catch (JSONException e) {
										// 异常
										e.printStackTrace();
									}
								}
								
							}
							// Counts only SKUs that were read. A price of 15 with SKU amounts 2
							// and 1 adds 15 × 3 = 45.
							trueTotalPrice += goods.getPrice() * trueNum;
	}
}
