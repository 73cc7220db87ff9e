/*
 * Flattens an order-list JSON response into one list of display rows, tagged by show type: a head
 * row (0) per order, one row per sku of its goods (1), a collapsed row (3) when an order has more
 * than two sku rows, and a bottom row (2). parseJsonDataObject walks the "orders" array and calls
 * getOrderModel for each order. getOrderModel calls getOrderVariation per good, and that calls
 * getGoodsVariation per sku. The per-order working lists order and index are shared fields that
 * parseJsonDataObject clears before each order, and orderModel carries order and goods values down
 * this chain.
 */
package com.dravelia.seller.dataresponse;

import android.text.TextUtils;
import android.util.Log;

import com.dravelia.seller.datamodel.DPOrderListModel;
import com.dravelia.seller.utils.DPJsonHelper;
import com.dravelia.seller.utils.DPLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPOrderListResponse extends DPJsonOrXmlBaseResponse {
	private final static String TAG = DPOrderListResponse.class.getSimpleName();
	/**
	 * Taken from "creatTimeLong" of the last order in the array only; it is not touched when the
	 * array is missing or empty.
	 */
	private Long lastTime;
	private int orderTotals;
	private int totalItem;
	private int skuTotals;
	private boolean isHide;

	// List
	private ArrayList<DPOrderListModel> orderVariations;
	/**
	 * Sku rows of the order being built, cleared before each order. It holds the same objects that
	 * are also appended to orderVariations, so changing one changes the displayed row.
	 */
	private ArrayList<DPOrderListModel> order;
	/**
	 * Positions in orderVariations of the current order's third sku row; only the first entry is
	 * used, as the insertion point of the collapsed row.
	 */
	private ArrayList<Integer> index;

	/**
	 * Reassigned for each order and then given the goods fields of each good in turn, so after a
	 * good is read it carries that good's values.
	 */
	DPOrderListModel orderModel;

	public DPOrderListResponse(String content) {
		super(content, true);
	}

	public DPOrderListResponse(String content, Boolean isJson) {
		super(content, isJson);
	}

	public ArrayList<DPOrderListModel> getOrderVariations() {
		return orderVariations;
	}

	public void setOrderVariations(ArrayList<DPOrderListModel> orderVariations) {
		this.orderVariations = orderVariations;
	}

	@Override
	public void parseJsonDataObject(JSONObject json) {
		super.parseJsonDataObject(json);

		DPLog.i("test", String.valueOf(json));

		if (json != null) {
			JSONArray orderArray = DPJsonHelper
					.getSubArrayObject(json, "orders");
			orderVariations = new ArrayList<DPOrderListModel>();
			order = new ArrayList<DPOrderListModel>();
			index = new ArrayList<Integer>();
			if (orderArray != null) {
				for (int i = 0; i < orderArray.length(); i++) {
					try {
						// Both working lists are per order; without clearing them, the visibility
						// pass and the collapsed-row count would include skus of earlier orders.
						order.clear();
						index.clear();
						isHide = false;
						if (i == orderArray.length() - 1) {
							lastTime = DPJsonHelper.jsonToLong(
									orderArray.getJSONObject(i),
									"creatTimeLong");
							getOrderModel(orderArray.getJSONObject(i));
						} else {
							getOrderModel(orderArray.getJSONObject(i));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Counts array elements, including any that failed to parse.
			orderTotals = orderArray != null ? orderArray.length() : 0;
			DPLog.d(TAG, "this is orderTotals" + orderTotals);
		}
	}

	public Long getLastTime() {
		return lastTime;
	}

	public void setLastTime(Long lastTime) {
		this.lastTime = lastTime;
	}

	public int getOrderTotals() {
		return orderTotals;
	}

	public void setOrderTotals(int orderTotals) {
		this.orderTotals = orderTotals;
	}

	public int getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(int totalItem) {
		this.totalItem = totalItem;
	}

	/**
	 * Builds every row for one order and appends them to orderVariations in display order.
	 */
	private void getOrderModel(JSONObject orderJson) {
		orderModel = new DPOrderListModel();
		orderModel.setId(DPJsonHelper.jsonToString(orderJson, "orderId"));
		orderModel.setOrderNo(DPJsonHelper.jsonToString(orderJson, "orderNo"));
		// Only the first 10 characters of creatTime are kept. A shorter value is kept whole.
		String creatTime = DPJsonHelper.jsonToString(orderJson, "creatTime");
		orderModel
				.setCreatTime(creatTime
						.substring(0, Math.min(10, creatTime.length())));
		// Status strings map to codes 1 to 7 (waitPay, payed, confirmed, sended, finish, canceled,
		// line); any other string sets no status here.
		if (DPJsonHelper.jsonToString(orderJson, "orderStatus").equals("waitPay")) {
			orderModel.setOrderStatus(1);
		} else if (DPJsonHelper.jsonToString(orderJson, "orderStatus")
				.equals("payed")) {
			orderModel.setOrderStatus(2);
		} else if (DPJsonHelper.jsonToString(orderJson, "orderStatus").equals(
				"confirmed")) {
			orderModel.setOrderStatus(3);
		} else if (DPJsonHelper.jsonToString(orderJson, "orderStatus").equals(
				"sended")) {
			orderModel.setOrderStatus(4);
		} else if (DPJsonHelper.jsonToString(orderJson, "orderStatus").equals(
				"finish")) {
			orderModel.setOrderStatus(5);
		} else if (DPJsonHelper.jsonToString(orderJson, "orderStatus").equals(
				"canceled")) {
			orderModel.setOrderStatus(6);
		} else if (DPJsonHelper.jsonToString(orderJson, "orderStatus").equals(
				"line")) {
			orderModel.setOrderStatus(7);
		}
		// The double is stored as text, so 10 becomes "10.0" and 12.5 becomes "12.5".
		orderModel.setTotalPrice(String.valueOf(DPJsonHelper.jsonToDouble(
				orderJson, "totalPrice")));
		orderModel
				.setOrderIcon(DPJsonHelper.jsonToInt(orderJson, "orderIcon"));

		DPOrderListModel orderVaryHead = new DPOrderListModel();
		orderVaryHead.setId(orderModel.getId());
		orderVaryHead.setOrderNo(orderModel.getOrderNo());
		orderVaryHead.setOrderStatus(orderModel.getOrderStatus());

		orderVaryHead.setCreatTime(orderModel.getCreatTime());

		orderVaryHead.setOrderIcon(orderModel.getOrderIcon());
		orderVaryHead.setPrice(orderModel.getTotalPrice().toString());

		// The head row is added before any goods are read, so it is the only row for an order
		// whose "goods" array is missing.
		orderVaryHead.setShowType(0);
		orderVariations.add(orderVaryHead);
		JSONArray goodsArray = DPJsonHelper.getSubArrayObject(orderJson,
				"goods");
		if (goodsArray != null) {
			// 遍历：goodsJSON数组 获取 goodsModel对象 并添加到商品的链表中
			for (int good = 0; good < goodsArray.length(); good++) {
				try {
					getOrderVariation(goodsArray.getJSONObject(good),
							orderModel, 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Sums the amounts of the order's sku rows; for skus with amounts 2 and 3 it is 5,
			// which is shown on the collapsed and bottom rows.
			int totalGoods = 0;
			for (int i = 0; i < order.size(); i++) {
				if (order.get(i).getShowType() == 1) {
					totalGoods = totalGoods + order.get(i).getAmount();
				}
			}

			// Visibility pass over every row in orderVariations, including sku rows of orders
			// parsed earlier, each compared with the current order's sku rows. With one or two sku
			// rows, matching rows are shown. With more, rows matching the first two are shown and
			// rows matching the third onward are hidden.
			for (int i = 0; i < orderVariations.size(); i++) {
				if (orderVariations.get(i).getShowType() == 1) {
					if (order.size() > 0 && order.size() == 1) {

						if (order.get(0).getSkuId() == orderVariations.get(i)
								.getSkuId()) {
							orderVariations.get(i).setShow(true);
						}

					} else if (order.size() > 0 && order.size() == 2) {

						if (order.get(0).getSkuId() == orderVariations.get(i)
								.getSkuId()) {
							orderVariations.get(i).setShow(true);
						} else if (order.get(1).getSkuId() == orderVariations
								.get(i).getSkuId()) {
							orderVariations.get(i).setShow(true);
						}
					} else if (order.size() > 2) {

						if (order.get(0).getSkuId() == orderVariations.get(i)
								.getSkuId()
								&& !TextUtils.isEmpty(order.get(0).getSkuId())) {
							orderVariations.get(i).setShow(true);
						} else if (order.get(1).getSkuId() == orderVariations
								.get(i).getSkuId()
								&& !TextUtils.isEmpty(order.get(1).getSkuId())) {
							orderVariations.get(i).setShow(true);
						} else {
							DPLog.i("test", "走下面");
							// A row matching the third sku row records its position, which is
							// where the collapsed row goes.
							if (order.get(2).getSkuId() == orderVariations.get(
									i).getSkuId()) {
								index.add(i);
								DPLog.i("test", "添加需要进行隐藏");
							}
							DPLog.i(
									"test",
									"0-0-0-"
											+ orderVariations.get(i).getSkuId());
							// Skus from the third one on stay hidden
							for (int j = 2; j < order.size(); j++) {
								if (order.get(j).getSkuId() == orderVariations
										.get(i).getSkuId()) {
									orderVariations.get(i).setShow(false);
									Log.i("test", "YYY>false");
								}
							}
						}
					}
				}
			}

			for (int i = 2; i < order.size(); i++) {
				DPLog.i("test", "1=1=1=" + order.get(i).getSkuId());
			}
			DPLog.i("test", "orderVariations.size()-" + orderVariations.size());
			// Collapsed row placed where the hidden skus begin
			if (index != null && index.size() > 0) {
				DPOrderListModel orderVary = new DPOrderListModel();
				orderVary.setShowType(3);
				orderVary.setId(orderModel.getId());
				orderVary.setOrderNo(orderModel.getOrderNo());
				orderVary.setOrderStatus(orderModel.getOrderStatus());
				orderVary.setOrderIcon(orderModel.getOrderIcon());
				orderVary.setCreatTime(orderModel.getCreatTime());
				orderVary.setTotalAmount(totalGoods);
				orderVary.setShowCount(order.size() - 2);
				orderVary.setShow(true);
				orderVariations.add(index.get(0), orderVary);
				DPLog.i("test", "index.size()-" + index.size());
			}

			DPOrderListModel orderVaryBottom = new DPOrderListModel();
			orderVaryBottom.setId(orderModel.getId());
			orderVaryBottom.setOrderNo(orderModel.getOrderNo());
			orderVaryBottom.setOrderIcon(orderModel.getOrderIcon());
			orderVaryBottom.setOrderStatus(orderModel.getOrderStatus());
			orderVaryBottom.setCreatTime(orderModel.getCreatTime());
			orderVaryBottom.setTotalPrice(orderModel.getTotalPrice().toString());
			orderVaryBottom.setTotalAmount(totalGoods);
			// The bottom row closes the order; it is only added when the goods array exists.
			orderVaryBottom.setShowType(2);
			orderVariations.add(orderVaryBottom);
			DPLog.i("test", "orderVariations.size()=" + orderVariations.size());

		}

	}

	public int getSkuTotals() {
		return skuTotals;
	}

	public void setSkuTotals(int skuTotals) {
		this.skuTotals = skuTotals;
	}

	private DPOrderListModel getOrderVariation(JSONObject goodsJson,
			DPOrderListModel orderModel, int flag) {
		orderModel.setGoodsId(DPJsonHelper.jsonToString(goodsJson, "goodId"));
		// The bracketed forms are removed before the bare word, so "A(null)" becomes "A" rather
		// than "A()"; the full-width bracket form is handled the same way.
		orderModel.setGoodNo((DPJsonHelper.jsonToString(goodsJson, "goodNo"))
				.replace("(null)", "").replace("（null）", "").replace("null", ""));
		orderModel.setGoodName((DPJsonHelper.jsonToString(goodsJson, "goodDesc"))
				.replace("(null)", "").replace("（null）", "").replace("null", ""));
		orderModel.setGoodImg(DPJsonHelper.jsonToString(goodsJson, "goodImg"));
		orderModel.setPrice(DPJsonHelper.jsonToString(goodsJson, "price"));

		JSONArray skusArray = DPJsonHelper.getSubArrayObject(goodsJson,
				"skuInfos");
		if (skusArray != null) {
			// One list row per sku of this good
			for (int sku = 0; sku < skusArray.length(); sku++) {
				// Any exception for an sku is discarded and that sku gets no row.
				try {

					getGoodsVariation(skusArray.getJSONObject(sku), orderModel,
							1);

				} catch (Exception e) {

				}
			}
			// Adds every element of the array, including skus that failed, and accumulates across
			// all goods of all orders in this response.
			skuTotals = skuTotals + skusArray.length();
			DPLog.d(TAG, "this is skuTotals" + skuTotals);
		}
		// Rows are added as a side effect; the return value is always null.
		return null;
	}

	private void getGoodsVariation(JSONObject skuJson,
			DPOrderListModel orderModel, int showType) {
		DPOrderListModel orderVaryMiddle = new DPOrderListModel();
		orderVaryMiddle.setId(orderModel.getId());
		orderVaryMiddle.setOrderNo(orderModel.getOrderNo());
		orderVaryMiddle.setOrderStatus(orderModel.getOrderStatus());

		orderVaryMiddle.setCreatTime(orderModel.getCreatTime());

		orderVaryMiddle.setOrderIcon(orderModel.getOrderIcon());
		// Overwritten below by the good's own price, so sku rows show the good price, not the
		// order total.
		orderVaryMiddle.setPrice(orderModel.getTotalPrice().toString());

		orderVaryMiddle.setGoodsId(orderModel.getGoodsId());
		orderVaryMiddle.setGoodNo(orderModel.getGoodNo());
		orderVaryMiddle.setGoodName(orderModel.getGoodName());
		orderVaryMiddle.setGoodImg(orderModel.getGoodImg());
		orderVaryMiddle.setPrice(orderModel.getPrice());

		orderVaryMiddle.setShowType(showType);

		orderVaryMiddle.setSkuId(DPJsonHelper.jsonToString(skuJson, "id"));
		orderVaryMiddle.setSkuCode(DPJsonHelper.jsonToString(skuJson, "code"));
		orderVaryMiddle.setColor(DPJsonHelper.jsonToString(skuJson, "color"));
		orderVaryMiddle.setSize(DPJsonHelper.jsonToString(skuJson, "size"));
		orderVaryMiddle.setAmount(DPJsonHelper.jsonToInt(skuJson, "amount"));
		// The same object goes into the per-order list and the display list, which lets the
		// visibility pass change the displayed row through order.
		order.add(orderVaryMiddle);

		orderVariations.add(orderVaryMiddle);
		DPLog.i("test", "添加成功"
				+ DPJsonHelper.jsonToString(skuJson, "id") + "?");
	}

}
