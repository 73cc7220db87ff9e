package com.dravelia.seller.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Backend stand-in cmds of online orders, valet orders, trust goods and orders; its seed data is in seed-order.json.
 * Online orders are the store's "orders", trust orders its "draveliaOrders", trust goods its "draveliaGoods";
 * each order keeps its history in "logs" [{logName, logTime}] and, once shipped, "express" and "expressList".
 * Times are "yyyy-MM-dd HH:mm:ss" texts; creatTimeLong (milliseconds) is computed from creatTime.
 */
final class OrderCmds {

	/** 时刻的格式 yyyy-MM-dd HH:mm:ss */
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** 订单列表里每单给出的字段 */
	private static final String[] LIST_KEYS = { "orderId", "orderNo", "creatTime", "orderStatus", "totalPrice",
			"orderIcon", "goods" };
	/** 订单详情给出的字段 */
	private static final String[] DETAIL_KEYS = { "orderId", "orderNo", "orderStatus", "buyerRemark", "sellerRemark",
			"buyerCancel", "totalPrice", "realPay", "deliveryMethod", "buyerId", "openid", "buyerName", "buyerTel",
			"buyerIcon", "buyerArea", "isFriend", "creatTime", "receiverName", "receiverTel", "receiverAddress",
			"couponPrice", "couponType", "discountPrice", "salesClerk", "shoppingGuideName", "shoppingGuideMobile",
			"paymentType", "goods" };
	/** 线下收款方式 */
	private static final List<String> LINE_PAY = Arrays.asList("money", "lineWeixin", "lineBankCard", "lineAlipay",
			"payByCard");

	private OrderCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
		cmds.put("getNewOrdersNew", r -> orders(r, false, false));
		cmds.put("getNewOrdersByStatusNew", r -> orders(r, false, false));
		cmds.put("getOrdersNew", r -> orders(r, false, false));
		cmds.put("getOrdersByStatusNew", r -> orders(r, false, false));
		cmds.put("getNewTodayOrders", r -> orders(r, false, true));
		cmds.put("getTodayOrders", r -> orders(r, false, true));
		cmds.put("getNewSellerOrders", r -> orders(r, true, false));
		cmds.put("getSellerOrders", r -> orders(r, true, false));
		cmds.put("queryMyOrders", r -> query(r, false));
		cmds.put("querySellerDraveliaOrders", r -> query(r, true));
		cmds.put("getOrder", r -> detail(r, "orders"));
		cmds.put("sellerDraveliaOrderDetail", r -> detail(r, "draveliaOrders"));
		cmds.put("updateOrderPrice", OrderCmds::updatePrice);
		cmds.put("orderCancel", OrderCmds::cancel);
		cmds.put("confirmOrder", OrderCmds::confirm);
		cmds.put("deliverOrder", OrderCmds::deliver);
		cmds.put("orderLineConfirmReceipt", OrderCmds::lineConfirmReceipt);
		cmds.put("getExpressInfo", OrderCmds::expressInfo);
		cmds.put("getExpress", OrderCmds::express);
		cmds.put("queryOrderLog", OrderCmds::orderLog);
		cmds.put("sendShopAddess", OrderCmds::sendShopAddress);
		cmds.put("sellerDraveliaGoods", OrderCmds::draveliaGoods);
		cmds.put("getOrderUrl", OrderCmds::orderUrl);
	}

	/**
	 * 订单列表：orderStatus（没有为全部）的订单，新的在前；updateTime 不为 0 时只要下单早于它（毫秒）的，
	 * 取 pageSize 条；today 时只要今天的；trust 为委托订单
	 */
	private static JsonElement orders(Req r, boolean trust, boolean today) {
		r.seller();
		String status = r.get("orderStatus");
		String day = LocalDate.now().toString();
		return page(r, listName(trust),
				o -> (status.isEmpty() || status.equals(str(o, "orderStatus")))
						&& (!today || str(o, "creatTime").startsWith(day)));
	}

	/** 搜索订单：订单号、收货人、买家或款号含 condition 的订单（委托订单按 updateTime/pageSize 分页） */
	private static JsonElement query(Req r, boolean trust) {
		r.seller();
		String condition = r.need("condition").trim();
		return page(r, listName(trust), o -> {
			if (str(o, "orderNo").contains(condition) || str(o, "receiverName").contains(condition)
					|| str(o, "buyerName").contains(condition))
				return true;
			for (JsonElement g : o.getAsJsonArray("goods")) {
				if (str(g.getAsJsonObject(), "goodNo").contains(condition))
					return true;
			}
			return false;
		});
	}

	private static JsonObject page(Req r, String list, Predicate<JsonObject> test) {
		String since = r.get("updateTime");
		// 上一页没有订单时 App 送来 "null"：没有更早的了
		long before = since.isEmpty() || "0".equals(since) ? Long.MAX_VALUE
				: since.matches("\\d+") ? Long.parseLong(since) : Long.MIN_VALUE;
		int size = r.pageSize();
		List<JsonObject> found = orders(list, o -> millis(str(o, "creatTime")) < before && test.test(o));
		JsonArray out = new JsonArray();
		for (JsonObject o : found.subList(0, Math.min(size, found.size()))) {
			JsonObject row = DPServer.copy(o, new JsonObject(), LIST_KEYS);
			row.addProperty("creatTimeLong", millis(str(o, "creatTime")));
			out.add(row);
		}
		JsonObject result = new JsonObject();
		result.add("orders", out);
		return result;
	}

	/** 订单详情：order{订单、买家、收货人、商品（amount 为各商品的件数）}；买家资料没记在订单上时取自客户 */
	private static JsonElement detail(Req r, String list) {
		r.seller();
		JsonObject o = store().find(list, "orderId", r.need("orderId"));
		if (o == null)
			throw new DPServer.Fail(-1, "没有该订单");
		JsonObject order = DPServer.copy(o, new JsonObject(), DETAIL_KEYS);
		JsonObject seller = r.seller();
		order.addProperty("sellerId", str(seller, "userId"));
		order.addProperty("sellerName", str(seller, "userName"));
		for (JsonElement e : order.getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			int amount = 0;
			for (JsonElement sku : g.getAsJsonArray("skuInfos"))
				amount += sku.getAsJsonObject().get("amount").getAsInt();
			g.addProperty("amount", amount);
			g.addProperty("showPrice", true);
		}
		if (!order.has("realPay"))
			order.add("realPay", o.get("totalPrice"));
		if (o.has("customerId") && !o.has("buyerName")) {
			JsonObject c = store().find("customers", "customerId", str(o, "customerId"));
			if (c != null) {
				order.addProperty("buyerName", str(c, "customerName"));
				order.addProperty("buyerTel", str(c, "customerMobile"));
				order.addProperty("receiverName", str(c, "customerName"));
				order.addProperty("receiverTel", str(c, "customerMobile"));
				order.addProperty("receiverAddress", str(c, "address"));
			}
		}
		JsonObject result = new JsonObject();
		result.add("order", order);
		return result;
	}

	/** 改价：只有待付款的订单可改（否则 -52）；modifyPrices 为各商品的新单价，modifyTotalPrice 为新总价 */
	private static JsonElement updatePrice(Req r) {
		r.seller();
		JsonObject o = order(r.need("orderId"));
		if (!"waitPay".equals(str(o, "orderStatus")))
			throw new DPServer.Fail(-52, "该订单不能改价");
		if (!r.get("modifyPrices").isEmpty()) {
			for (JsonElement e : JsonParser.parseString(r.get("modifyPrices")).getAsJsonArray()) {
				JsonObject p = e.getAsJsonObject();
				for (JsonElement g : o.getAsJsonArray("goods")) {
					if (str(g.getAsJsonObject(), "goodId").equals(str(p, "goodId")))
						g.getAsJsonObject().addProperty("price", price(str(p, "price")));
				}
			}
		}
		if (!r.get("modifyTotalPrice").isEmpty()) {
			double total = Double.parseDouble(r.get("modifyTotalPrice"));
			if (total <= 0)
				throw new DPServer.Fail(-52, "价格不正确");
			o.addProperty("totalPrice", total);
		}
		log(o, "卖家修改价格，订单总价￥" + price(str(o, "totalPrice")));
		return new JsonObject();
	}

	/**
	 * 卖家取消订单，remark 为原因（1–140 字，否则 -1）：待付款、已付款、待收款的订单可取消；待付款和待收款的
	 * 下单未满 48 小时答 -61
	 */
	private static JsonElement cancel(Req r) {
		r.seller();
		JsonObject o = order(r.need("orderId"));
		String remark = r.need("remark").trim();
		String status = str(o, "orderStatus");
		if (remark.isEmpty() || remark.length() > 140 || !Arrays.asList("waitPay", "payed", "line").contains(status))
			throw new DPServer.Fail(-1, "不能取消该订单");
		if (!"payed".equals(status)
				&& Duration.between(LocalDateTime.parse(str(o, "creatTime"), TIME), LocalDateTime.now()).toHours() < 48)
			throw new DPServer.Fail(-61, "顾客付款未到48小时");
		o.addProperty("orderStatus", "canceled");
		o.addProperty("sellerRemark", remark);
		o.addProperty("buyerCancel", false);
		log(o, "卖家取消订单：" + remark);
		return new JsonObject();
	}

	/** 确认订单：已付款 → 待发货 */
	private static JsonElement confirm(Req r) {
		r.seller();
		JsonObject o = order(r.need("orderId"));
		if (!"payed".equals(str(o, "orderStatus")))
			throw new DPServer.Fail(-1, "订单不是已付款状态");
		o.addProperty("orderStatus", "confirmed");
		log(o, "卖家确认订单");
		return new JsonObject();
	}

	/**
	 * 发货：待发货 → 待收货。expressInfo {expressId, expressNo, expressName}：运单号为 1–30 位字母数字，公司名不空，
	 * 否则 -1；到店自取的订单不带 expressInfo（已经备货）
	 */
	private static JsonElement deliver(Req r) {
		r.seller();
		JsonObject o = order(r.need("orderId"));
		if (!"confirmed".equals(str(o, "orderStatus")))
			throw new DPServer.Fail(-1, "订单不是待发货状态");
		String now = now();
		if (r.get("expressInfo").isEmpty()) {
			if (!"pickedUpSelf".equals(str(o, "deliveryMethod")))
				throw new DPServer.Fail(-1, "缺少参数 expressInfo");
			log(o, "卖家已备货，等待买家到店取货");
		} else {
			JsonObject info = JsonParser.parseString(r.get("expressInfo")).getAsJsonObject();
			String no = str(info, "expressNo");
			if (!no.matches("[A-Za-z0-9]{1,30}") || str(info, "expressName").trim().isEmpty())
				throw new DPServer.Fail(-1, "运单号不正确");
			JsonObject express = DPServer.copy(info, new JsonObject(), "expressId", "expressNo", "expressName");
			express.addProperty("expressTime", now);
			o.add("express", express);
			JsonArray trace = new JsonArray();
			JsonObject first = new JsonObject();
			first.addProperty("ftime", now);
			first.addProperty("context", "卖家已发货，" + str(info, "expressName") + " 运单号 " + no);
			trace.add(first);
			o.add("expressList", trace);
			log(o, "卖家已发货：" + str(info, "expressName") + " " + no);
		}
		if (!r.get("remark").isEmpty())
			o.addProperty("sellerRemark", r.get("remark"));
		o.addProperty("orderStatus", "sended");
		return new JsonObject();
	}

	/** 确认线下收款：待收款 → 已付款，记下 payType（money/lineWeixin/lineBankCard/lineAlipay/payByCard）和总价 */
	private static JsonElement lineConfirmReceipt(Req r) {
		r.seller();
		JsonObject o = order(r.need("orderId"));
		String payType = r.need("payType");
		if (!"line".equals(str(o, "orderStatus")) || !LINE_PAY.contains(payType))
			throw new DPServer.Fail(-1, "不能确认收款");
		if (!r.get("modifyTotalPrice").isEmpty())
			o.addProperty("totalPrice", Double.parseDouble(r.get("modifyTotalPrice")));
		o.add("realPay", o.get("totalPrice"));
		o.addProperty("paymentType", payType);
		o.addProperty("orderStatus", "payed");
		log(o, "卖家确认收款￥" + price(str(o, "totalPrice")));
		return new JsonObject();
	}

	/** 快递公司 */
	private static JsonElement expressInfo(Req r) {
		r.seller();
		JsonObject result = new JsonObject();
		result.add("expressInfos", store().list("expressCompanies").deepCopy());
		return result;
	}

	/** 订单的物流：快递公司、运单号、发货时间和跟踪记录（新的在前）；未发货答 -1 */
	private static JsonElement express(Req r) {
		r.seller();
		JsonObject o = order(r.need("orderId"));
		if (!o.has("express"))
			throw new DPServer.Fail(-1, "该订单没有物流信息");
		JsonObject result = o.getAsJsonObject("express").deepCopy();
		JsonArray list = new JsonArray();
		JsonArray trace = o.getAsJsonArray("expressList");
		for (int i = trace.size() - 1; i >= 0; i--)
			list.add(trace.get(i).deepCopy());
		result.add("expressList", list);
		return result;
	}

	/** 订单的历史：logs[{logName, logTime}]，按时间先后 */
	private static JsonElement orderLog(Req r) {
		r.seller();
		JsonObject o = order(r.need("orderId"));
		JsonObject result = new JsonObject();
		result.addProperty("orderId", str(o, "orderId"));
		result.add("logs", o.has("logs") ? o.getAsJsonArray("logs").deepCopy() : new JsonArray());
		return result;
	}

	/** 把店铺地址发给订单的买家（记入订单历史） */
	private static JsonElement sendShopAddress(Req r) {
		JsonObject shop = LoginCmds.shop(r.seller());
		JsonObject o = order(r.need("orderId"));
		log(o, "卖家已发送店铺地址：" + str(shop, "shopAddress"));
		return new JsonObject();
	}

	/** 委托给平台的商品：第 page 页（pagesize 条），新的在前；total 为总数 */
	private static JsonElement draveliaGoods(Req r) {
		r.seller();
		return GoodsCmds.draveliaGoods(r, "");
	}

	/**
	 * 代客下单收款码：goodInfo {goods[{price, goodId, goodNo, sku[{skuId, skuCode, size, color, amount}]}], totalprice}
	 * 记为一笔待付款的订单，答它的付款链接 newQrcode。商品须在售（否则 -22），件数和总价须大于 0（否则 -1）
	 */
	private static JsonElement orderUrl(Req r) {
		r.seller();
		JsonObject info = JsonParser.parseString(r.need("goodInfo")).getAsJsonObject();
		double total = Double.parseDouble(str(info, "totalprice"));
		JsonArray goods = new JsonArray();
		for (JsonElement e : info.getAsJsonArray("goods")) {
			JsonObject in = e.getAsJsonObject();
			JsonObject have = store().find("goods", "goodId", str(in, "goodId"));
			if (have == null || !"normal".equals(str(have, "status")))
				throw new DPServer.Fail(-22, "商品已下架");
			JsonObject g = DPServer.copy(have, new JsonObject(), "goodId", "goodNo", "goodDesc");
			g.addProperty("goodImg", have.getAsJsonArray("images").size() > 0
					? str(have.getAsJsonArray("images").get(0).getAsJsonObject(), "imgUrl") : "");
			g.addProperty("price", price(str(in, "price")));
			JsonArray skus = new JsonArray();
			for (JsonElement s : in.getAsJsonArray("sku")) {
				JsonObject sku = s.getAsJsonObject();
				if (sku.get("amount").getAsInt() <= 0)
					throw new DPServer.Fail(-1, "件数不正确");
				JsonObject out = new JsonObject();
				out.addProperty("id", str(sku, "skuId"));
				out.addProperty("code", str(sku, "skuCode"));
				out.addProperty("color", str(sku, "color"));
				out.addProperty("size", str(sku, "size"));
				out.addProperty("amount", sku.get("amount").getAsInt());
				skus.add(out);
			}
			g.add("skuInfos", skus);
			goods.add(g);
		}
		if (goods.size() == 0 || total <= 0)
			throw new DPServer.Fail(-1, "订单不正确");
		JsonObject o = new JsonObject();
		String id = store().newId();
		String now = now();
		o.addProperty("orderId", id);
		o.addProperty("orderNo", "D" + now.replaceAll("[^0-9]", "").substring(0, 8) + id);
		o.addProperty("orderStatus", "waitPay");
		o.addProperty("totalPrice", total);
		o.addProperty("creatTime", now);
		o.addProperty("deliveryMethod", "pickedUpSelf");
		o.addProperty("payUrl", "http://pay.vendor.example/order/" + id);
		o.add("goods", goods);
		log(o, "卖家代客下单");
		store().list("orders").add(o);
		JsonObject result = new JsonObject();
		result.addProperty("newQrcode", str(o, "payUrl"));
		return result;
	}

	/** 网上订单或委托订单；没有答 -1 */
	private static JsonObject order(String orderId) {
		JsonObject o = store().find("orders", "orderId", orderId);
		if (o == null)
			o = store().find("draveliaOrders", "orderId", orderId);
		if (o == null)
			throw new DPServer.Fail(-1, "没有该订单");
		return o;
	}

	/** 委托订单（trust）的列表 draveliaOrders，网上订单的 orders */
	static String listName(boolean trust) {
		return trust ? "draveliaOrders" : "orders";
	}

	/** 列表 list 中符合 test 的订单，新的（creatTime）在前 */
	static List<JsonObject> orders(String list, Predicate<JsonObject> test) {
		List<JsonObject> out = store().items(list, test);
		out.sort(Comparator.comparing((JsonObject o) -> str(o, "creatTime")).reversed());
		return out;
	}

	private static void log(JsonObject order, String what) {
		if (!order.has("logs"))
			order.add("logs", new JsonArray());
		JsonObject log = new JsonObject();
		log.addProperty("logName", what);
		log.addProperty("logTime", now());
		order.getAsJsonArray("logs").add(log);
	}

	/** 金额 value 保留两位小数 */
	private static String price(String value) {
		return TicketCmds.money(Double.parseDouble(value));
	}

	/** 时刻 time（yyyy-MM-dd HH:mm:ss）的毫秒数 */
	static long millis(String time) {
		return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** 现在的时刻 yyyy-MM-dd HH:mm:ss */
	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static Store store() {
		return DPServer.store();
	}
}
