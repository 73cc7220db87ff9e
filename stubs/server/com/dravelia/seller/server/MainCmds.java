package com.dravelia.seller.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.Period;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Backend stand-in cmds of the main page and its four tabs: the start-up lists (getAllColor, getAllSize,
 * getAllCustomer, getStoreList, getSimpleAllAssistant, getAllBrand, getAllSupplier, getAllYear, getAllSeason), the workbench (weipiWorkBench, getShopQrcode,
 * myApplyBuyerCount, getVersion, getShopInfo), the goods types (getGoodTypes, getShopGoodsTypeCount), the message
 * index (sellerIndex) and the customer list (myBuyers, getShopGroups). Times are "yyyy-MM-dd HH:mm:ss" texts.
 */
final class MainCmds {

	private MainCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
		cmds.put("getAllColor", MainCmds::colors);
		cmds.put("getAllSize", r -> list(r, "sizeGroups", "sizeGroups"));
		cmds.put("getGoodTypes", r -> list(r, "goodTypes", "goodTypes"));
		cmds.put("getStoreList", r -> list(r, "shopStoreList", "shopStores"));
		cmds.put("getShopGroups", r -> list(r, "groups", "groups"));
		cmds.put("getAllBrand", r -> list(r, "brands", "brands"));
		cmds.put("getAllSupplier", r -> list(r, "suppliers", "suppliers"));
		cmds.put("getAllYear", r -> list(r, "years", "years"));
		cmds.put("getAllSeason", r -> list(r, "seasons", "seasons"));
		cmds.put("getSimpleAllAssistant", MainCmds::assistants);
		cmds.put("getAllCustomer", MainCmds::customers);
		cmds.put("weipiWorkBench", MainCmds::workBench);
		cmds.put("getShopQrcode", MainCmds::shopQrcode);
		cmds.put("getShopInfo", MainCmds::shopInfo);
		cmds.put("getVersion", MainCmds::version);
		cmds.put("myApplyBuyerCount", MainCmds::applyBuyerCount);
		cmds.put("myBuyers", MainCmds::buyers);
		cmds.put("getShopGoodsTypeCount", MainCmds::goodsTypeCount);
		cmds.put("sellerIndex", MainCmds::sellerIndex);
	}

	/** 整个列表 name，放在 key 下 */
	private static JsonElement list(Req r, String key, String name) {
		r.seller();
		JsonObject result = new JsonObject();
		result.add(key, store().list(name).deepCopy());
		return result;
	}

	/** 色系，各带共用的和本店加的颜色 */
	private static JsonElement colors(Req r) {
		JsonObject result = (JsonObject) list(r, "colorGroups", "colorGroups");
		for (JsonElement g : result.getAsJsonArray("colorGroups"))
			g.getAsJsonObject().getAsJsonArray("colors").asList().removeIf(c -> !GoodsCmds.ours(c.getAsJsonObject()));
		return result;
	}

	/** 店员：有 shopStoreId 时只要该门店的 */
	private static JsonElement assistants(Req r) {
		r.seller();
		String storeId = r.get("shopStoreId");
		JsonArray out = new JsonArray();
		for (JsonObject a : after("assistants", "", "",
				x -> storeId.isEmpty() || storeId.equals(str(x, "assistantShopStoreId"))))
			out.add(a.deepCopy());
		JsonObject result = new JsonObject();
		result.add("assistants", out);
		return result;
	}

	/** updateTime 之后（含同一秒）改过的客户（没有 updateTime 的每次都给），答 updateTime=现在 */
	private static JsonElement customers(Req r) {
		r.seller();
		String since = r.get("updateTime");
		JsonArray out = new JsonArray();
		for (JsonElement e : store().list("customers")) {
			JsonObject c = e.getAsJsonObject();
			if (!c.has("updateTime") || str(c, "updateTime").compareTo(since) >= 0)
				out.add(c.deepCopy());
		}
		JsonObject result = new JsonObject();
		result.addProperty("updateTime", OrderCmds.now());
		result.add("customer", out);
		return result;
	}

	/** 工作台：店铺资料，网上订单的收入和各状态数，粉丝数，门店销货单的今日/昨日销售 */
	private static JsonElement workBench(Req r) {
		JsonObject seller = r.seller();
		JsonObject shop = LoginCmds.shop(seller);
		JsonObject o = DPServer.copy(seller, new JsonObject(), "userId", "userName", "sellerLevel");
		DPServer.copy(shop, o, "shopId", "shopName", "shopDesc", "qrCode", "weixinqrCode");
		o.addProperty("userAccountId", str(seller, "accountId"));
		o.addProperty("shopIcon", str(shop, "icon"));
		o.addProperty("shopAge", Period.between(LocalDate.parse(str(shop, "shopRegdate")), LocalDate.now()).getYears());
		String today = day(0), yesterday = day(-1);
		double total = 0, todayIncome = 0, yesterdayIncome = 0;
		int todayOrders = 0;
		Map<String, Integer> states = new HashMap<String, Integer>();
		for (JsonObject order : after("orders", "", "", x -> true)) {
			String time = str(order, "creatTime"), status = str(order, "orderStatus");
			states.merge(status, 1, Integer::sum);
			if (time.startsWith(today))
				todayOrders++;
			if (ShopCmds.PAID.contains(status)) {
				double price = order.get("totalPrice").getAsDouble();
				total += price;
				todayIncome += time.startsWith(today) ? price : 0;
				yesterdayIncome += time.startsWith(yesterday) ? price : 0;
			}
		}
		o.addProperty("totalIncome", total);
		o.addProperty("todayIncome", todayIncome);
		o.addProperty("yesterdayIncome", yesterdayIncome);
		List<JsonObject> fans = after("buyers", "", "", b -> "added".equals(str(b, "relationship")));
		o.addProperty("countFriend", fans.size());
		o.addProperty("todayFriend", fans.stream().filter(b -> str(b, "addTime").startsWith(today)).count());
		o.addProperty("yesterdayFriend", fans.stream().filter(b -> str(b, "addTime").startsWith(yesterday)).count());
		List<JsonObject> tickets = after("saleTickets", "", "",
				t -> t.get("orderType").getAsInt() == 1 && t.get("abandonedType").getAsInt() != 0);
		o.addProperty("today_totalCount", tickets.stream().filter(t -> str(t, "billDate").equals(today)).count());
		o.addProperty("today_totalAmount", tickets.stream().filter(t -> str(t, "billDate").equals(today))
				.mapToDouble(t -> t.get("totalAmount").getAsDouble()).sum());
		o.addProperty("yesterday_totalAmount", tickets.stream().filter(t -> str(t, "billDate").equals(yesterday))
				.mapToDouble(t -> t.get("totalAmount").getAsDouble()).sum());
		JsonObject counts = new JsonObject();
		counts.addProperty("todayOrderCount", todayOrders);
		counts.addProperty("orderLineCount", states.getOrDefault("line", 0));
		counts.addProperty("waitPayOrderCount", states.getOrDefault("waitPay", 0));
		counts.addProperty("payedOrderCount", states.getOrDefault("payed", 0));
		counts.addProperty("confirmedOrderCount", states.getOrDefault("confirmed", 0));
		counts.addProperty("sendedOrderCount", states.getOrDefault("sended", 0));
		o.add("orderCount", counts);
		return o;
	}

	/** 店铺二维码 */
	private static JsonElement shopQrcode(Req r) {
		JsonObject shop = LoginCmds.shop(r.seller());
		JsonObject result = DPServer.copy(shop, new JsonObject(), "shopId");
		result.addProperty("shopQrcode", str(shop, "qrCode"));
		return result;
	}

	/** 店铺资料：shops[店铺]，goodTotal 为在售商品数 */
	private static JsonElement shopInfo(Req r) {
		JsonObject shop = DPServer.copy(LoginCmds.shop(r.seller()), new JsonObject(), "shopId", "shopName", "shopDesc",
				"shopAddress", "icon", "qrCode", "shopBackground");
		shop.addProperty("goodTotal", after("goods", "", "", g -> "normal".equals(str(g, "status"))).size());
		JsonArray shops = new JsonArray();
		shops.add(shop);
		JsonObject result = new JsonObject();
		result.add("shops", shops);
		return result;
	}

	/** appType 的最新版本（flag 最大的）：lastVersion, flag（版本号）, downloadUrl, description, required */
	private static JsonElement version(Req r) {
		r.seller();
		String appType = r.need("appType");
		JsonObject v = after("appVersions", "", "", x -> appType.equals(str(x, "appType"))).stream()
				.max(Comparator.comparingInt(x -> x.get("flag").getAsInt())).orElse(null);
		if (v == null)
			throw new DPServer.Fail(-1, "没有该类型的版本");
		return DPServer.copy(v, new JsonObject(), "lastVersion", "flag", "downloadUrl", "description", "required");
	}

	/** updateTime 之后申请加为客户、等待卖家通过的人数 */
	private static JsonElement applyBuyerCount(Req r) {
		r.seller();
		JsonObject result = new JsonObject();
		result.addProperty("buyerCount", applies(r.get("updateTime")));
		result.addProperty("systemTime", OrderCmds.now());
		return result;
	}

	/** updateTime 之后加上的客户；newWeixinUsers 为 startTime 之后的待通过申请数 */
	private static JsonElement buyers(Req r) {
		r.seller();
		JsonArray out = new JsonArray();
		for (JsonObject b : after("buyers", "addTime", r.get("updateTime"), x -> "added".equals(str(x, "relationship"))))
			out.add(b.deepCopy());
		JsonObject result = new JsonObject();
		result.addProperty("newWeixinUsers", applies(r.get("startTime")));
		result.addProperty("systemTime", OrderCmds.now());
		result.add("buyers", out);
		return result;
	}

	private static int applies(String since) {
		return after("buyers", "applyTime", since, b -> "waitSeller".equals(str(b, "relationship"))).size();
	}

	/** 状态为 status（默认 normal）的商品按二级分类计数 */
	private static JsonElement goodsTypeCount(Req r) {
		r.seller();
		String status = r.get("status").isEmpty() ? "normal" : r.get("status");
		Map<String, JsonObject> types = new LinkedHashMap<String, JsonObject>();
		for (JsonObject g : after("goods", "", "", x -> status.equals(str(x, "status")))) {
			JsonObject type = g.getAsJsonObject("type");
			JsonObject t = types.computeIfAbsent(str(type, "goodTypeId"), id -> new JsonObject());
			t.addProperty("goodsTypeId", str(type, "goodTypeId"));
			t.addProperty("goodsTypeName", str(type, "goodTypeName"));
			t.addProperty("goodsCount", (t.has("goodsCount") ? t.get("goodsCount").getAsInt() : 0) + 1);
		}
		JsonArray out = new JsonArray();
		types.values().forEach(out::add);
		JsonObject result = new JsonObject();
		result.add("goodsTypeCount", out);
		return result;
	}

	/**
	 * 消息首页：updateTime 之后的新订单和公告，以及各买家新发来的消息（userUpdateTime 为
	 * [{userId, updateTime}]，有的按各自的时间算）
	 */
	private static JsonElement sellerIndex(Req r) {
		r.seller();
		String since = r.get("updateTime");
		Map<String, String> userSince = new HashMap<String, String>();
		if (!r.get("userUpdateTime").isEmpty()) {
			for (JsonElement e : JsonParser.parseString(r.get("userUpdateTime")).getAsJsonArray())
				userSince.put(str(e.getAsJsonObject(), "userId"), str(e.getAsJsonObject(), "updateTime"));
		}
		JsonObject result = new JsonObject();
		result.addProperty("updateTime", OrderCmds.now());
		List<JsonObject> orders = after("orders", "creatTime", since, o -> true);
		JsonObject order = new JsonObject();
		order.addProperty("newMessageCount", orders.size());
		if (!orders.isEmpty()) {
			JsonObject last = orders.get(orders.size() - 1);
			order.addProperty("lastMessageId", str(last, "orderId"));
			order.addProperty("lastMessageContent", "您有一笔新订单：" + str(last, "orderNo"));
			order.addProperty("lastMessageTime", str(last, "creatTime"));
		}
		result.add("orderMessage", order);
		List<JsonObject> notices = after("notices", "publishDate", since, n -> true);
		JsonObject notice = new JsonObject();
		notice.addProperty("newNoticeCount", notices.size());
		if (!notices.isEmpty()) {
			JsonObject last = notices.get(notices.size() - 1);
			notice.addProperty("lastNoticeId", str(last, "noticeId"));
			notice.addProperty("lastNoticeTitle", str(last, "noticeTitle"));
			notice.addProperty("lastNoticeTime", str(last, "publishDate"));
		}
		result.add("notice", notice);
		JsonArray chats = new JsonArray();
		for (JsonObject b : after("buyers", "", "", x -> true)) {
			String userId = str(b, "userId");
			List<JsonObject> messages = after("chatMessages", "sendTime", userSince.getOrDefault(userId, since),
					m -> userId.equals(str(m, "userId")) && m.get("fromBuyer").getAsBoolean());
			if (messages.isEmpty())
				continue;
			JsonObject last = messages.get(messages.size() - 1);
			JsonObject chat = DPServer.copy(b, new JsonObject(), "userId", "openid", "icon");
			chat.addProperty("userName", ClientCmds.buyerName(b));
			chat.addProperty("lastMessageId", str(last, "messageId"));
			chat.addProperty("lastMessageContent", str(last, "content"));
			chat.addProperty("lastMessageTime", str(last, "sendTime"));
			chat.addProperty("newMessageCount", messages.size());
			chats.add(chat);
		}
		result.add("buyerMessage", chats);
		return result;
	}

	/** 列表 name 中 timeKey 晚于 since 且符合 test 的项，按 timeKey 从早到晚 */
	private static List<JsonObject> after(String name, String timeKey, String since, Predicate<JsonObject> test) {
		List<JsonObject> out = store().items(name,
				o -> (timeKey.isEmpty() || str(o, timeKey).compareTo(since) > 0) && test.test(o));
		out.sort(Comparator.comparing(o -> str(o, timeKey)));
		return out;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** 今天起 offset 天的日期 yyyy-MM-dd */
	static String day(int offset) {
		return LocalDate.now().plusDays(offset).toString();
	}

	private static Store store() {
		return DPServer.store();
	}
}
