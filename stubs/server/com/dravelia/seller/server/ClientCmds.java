/*
 * Answers client, message and chat cmds from the shared store alone. A message or mass send is
 * only recorded there and reaches no buyer.
 */
package com.dravelia.seller.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in cmds of clients, messages and chat; its seed data is in seed-client.json.
 * Buyers (list "buyers") are the shop's WeChat clients by relationship: added, waitSeller (asked the shop),
 * waitBuyer (the shop asked them), none (registered, no relation). Chats are "chatMessages", mass sends
 * "broadcasts". Times are "yyyy-MM-dd HH:mm:ss" texts.
 */
final class ClientCmds {

	private ClientCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
		cmds.put("sellerNotices", ClientCmds::notices);
		cmds.put("sellerOrderMessages", ClientCmds::orderMessages);
		cmds.put("sellerBuyerMessages", ClientCmds::buyerMessages);
		cmds.put("sendBuyerMessage", ClientCmds::sendMessage);
		cmds.put("newbroadcastMessage", ClientCmds::broadcast);
		cmds.put("queryMassState", ClientCmds::massState);
		cmds.put("getBuyerInfo", ClientCmds::buyerInfo);
		cmds.put("modifyBuyerInfo", ClientCmds::modifyBuyer);
		cmds.put("updateGroup", ClientCmds::updateGroup);
		cmds.put("getBuyerOrderList", ClientCmds::buyerOrders);
		cmds.put("myApplyBuyers", ClientCmds::applyBuyers);
		cmds.put("addBuyer", ClientCmds::addBuyer);
		cmds.put("buyersByContacts", ClientCmds::buyersByContacts);
		cmds.put("sendBuyerApply", ClientCmds::sendApply);
	}

	/** updateTime 之后发布的公告 */
	private static JsonElement notices(Req r) {
		r.seller();
		String since = r.get("updateTime");
		JsonArray out = new JsonArray();
		for (JsonObject n : sorted("notices", "publishDate"))
			if (str(n, "publishDate").compareTo(since) > 0)
				out.add(DPServer.copy(n, new JsonObject(), "noticeId", "noticeTitle", "publishDate", "img"));
		JsonObject result = new JsonObject();
		result.addProperty("updateTime", OrderCmds.now());
		result.add("notice", out);
		return result;
	}

	/** updateTime 之后下的订单，各为一条订单消息 */
	private static JsonElement orderMessages(Req r) {
		r.seller();
		String since = r.get("updateTime");
		JsonArray out = new JsonArray();
		for (JsonObject o : sorted("orders", "creatTime")) {
			if (str(o, "creatTime").compareTo(since) <= 0)
				continue;
			JsonObject m = DPServer.copy(o, new JsonObject(), "orderId", "orderNo");
			m.addProperty("content", "您有一笔新订单：" + str(o, "orderNo"));
			m.addProperty("sendTime", str(o, "creatTime"));
			out.add(m);
		}
		JsonObject result = new JsonObject();
		result.addProperty("updateTime", OrderCmds.now());
		result.add("messages", out);
		return result;
	}

	/** 与买家 userId 的聊天记录，从早到晚；send 为卖家发出 */
	private static JsonElement buyerMessages(Req r) {
		r.seller();
		JsonObject buyer = buyer(r.need("userId"));
		JsonArray out = new JsonArray();
		for (JsonObject m : sorted("chatMessages", "sendTime")) {
			if (!str(m, "userId").equals(str(buyer, "userId")))
				continue;
			JsonObject o = DPServer.copy(m, new JsonObject(), "messageId", "content", "goodId");
			o.addProperty("messageType", str(m, "messageType").isEmpty() ? "text" : str(m, "messageType"));
			o.addProperty("time", str(m, "sendTime"));
			o.addProperty("send", !m.get("fromBuyer").getAsBoolean());
			out.add(o);
		}
		JsonObject result = DPServer.copy(buyer, new JsonObject(), "name", "icon");
		result.addProperty("updateTime", OrderCmds.now());
		result.add("message", out);
		return result;
	}

	/** 卖家给买家发一条消息（text 文字，good 商品，须有 goodId），存入聊天记录 */
	private static JsonElement sendMessage(Req r) {
		r.seller();
		JsonObject buyer = buyer(r.need("userId"));
		String type = r.need("messageType"), content = r.need("content");
		JsonObject m = new JsonObject();
		m.addProperty("messageId", DPServer.store().newId());
		m.addProperty("userId", str(buyer, "userId"));
		m.addProperty("fromBuyer", false);
		m.addProperty("messageType", type);
		m.addProperty("content", content);
		if ("good".equals(type)) {
			if (DPServer.store().find("goods", "goodId", r.need("goodId")) == null)
				throw new DPServer.Fail(-1, "商品不存在");
			m.addProperty("goodId", r.get("goodId"));
		}
		m.addProperty("sendTime", OrderCmds.now());
		// The message is only appended to chatMessages and is delivered to no one. buyerMessages
		// returns it later, marked as sent by the seller.
		DPServer.store().list("chatMessages").add(m);
		JsonObject result = DPServer.copy(m, new JsonObject(), "messageId");
		result.addProperty("text", content);
		result.addProperty("time", str(m, "sendTime"));
		return result;
	}

	/** 把 content（[{goodId}]，至多 8 件）群发给全部已添加的客户，记下这次群发，答它的 id */
	private static JsonElement broadcast(Req r) {
		r.seller();
		JsonArray goods = JsonParser.parseString(r.need("content")).getAsJsonArray();
		if (goods.size() == 0 || goods.size() > 8)
			throw new DPServer.Fail(-1, "群发商品须为1到8件");
		JsonArray ids = new JsonArray();
		for (JsonElement g : goods) {
			String goodId = str(g.getAsJsonObject(), "goodId");
			if (DPServer.store().find("goods", "goodId", goodId) == null)
				throw new DPServer.Fail(-1, "商品不存在: " + goodId);
			ids.add(goodId);
		}
		int count = 0;
		for (JsonElement b : DPServer.store().list("buyers"))
			count += "added".equals(str(b.getAsJsonObject(), "relationship")) ? 1 : 0;
		JsonObject send = new JsonObject();
		send.addProperty("id", DPServer.store().newId());
		send.addProperty("messageType", r.get("messageType"));
		send.add("goodIds", ids);
		send.addProperty("sendTime", OrderCmds.now());
		// The outcome of this send is fixed when it is recorded: it counts as succeeded for every
		// buyer whose relationship is added, with none failed. queryMassState therefore reports it
		// as finished at once, never pending or partly failed.
		send.addProperty("sendStatus", "success");
		send.addProperty("count", count);
		send.addProperty("successnum", count);
		send.addProperty("errornum", 0);
		DPServer.store().list("broadcasts").add(send);
		return DPServer.copy(send, new JsonObject(), "id");
	}

	/** 一次群发的结果 */
	private static JsonElement massState(Req r) {
		r.seller();
		JsonObject send = find("broadcasts", "id", r.need("id"));
		if (send == null)
			throw new DPServer.Fail(-1, "没有这次群发");
		return DPServer.copy(send, new JsonObject(), "sendStatus", "count", "successnum", "errornum");
	}

	/** 买家资料；isFriend 为已添加 */
	private static JsonElement buyerInfo(Req r) {
		r.seller();
		JsonObject b = buyer(r.need("userId"));
		JsonObject o = DPServer.copy(b, new JsonObject(), "userId", "name", "icon", "tel", "remarkName", "remarkTel",
				"openid", "concern", "groupId", "groupName");
		o.addProperty("accountId", str(b, "userId"));
		o.addProperty("userArea", str(b, "city"));
		o.addProperty("showGoods", b.has("show") && b.get("show").getAsBoolean());
		o.addProperty("isFriend", "added".equals(str(b, "relationship")));
		return o;
	}

	/** 改买家的备注名 remarkName（至多 7 字）、备注电话 remarkTel 或是否看商品 showGoods（1/0） */
	private static JsonElement modifyBuyer(Req r) {
		r.seller();
		JsonObject b = buyer(r.need("userId"));
		if (r.params.containsKey("remarkName")) {
			if (r.get("remarkName").length() > 7)
				throw new DPServer.Fail(-1, "备注名过长");
			b.addProperty("remarkName", r.get("remarkName"));
		}
		if (r.params.containsKey("remarkTel"))
			b.addProperty("remarkTel", r.get("remarkTel"));
		if (r.params.containsKey("showGoods"))
			b.addProperty("show", "1".equals(r.get("showGoods")));
		return new JsonObject();
	}

	/** 把买家移到分组 groupId */
	private static JsonElement updateGroup(Req r) {
		r.seller();
		JsonObject b = buyer(r.need("userId"));
		JsonObject g = find("groups", "groupId", r.need("groupId"));
		if (g == null)
			throw new DPServer.Fail(-1, "没有这个分组");
		b.addProperty("groupId", g.get("groupId").getAsLong());
		b.addProperty("groupName", str(g, "groupName"));
		return new JsonObject();
	}

	/** 买家的订单（订单的 buyerId 或 userId 是他，或订单客户的手机是他的电话），按日分组，新的在前 */
	private static JsonElement buyerOrders(Req r) {
		r.seller();
		JsonObject b = buyer(r.need("userId"));
		List<JsonObject> orders = sorted("orders", "creatTime");
		java.util.Collections.reverse(orders);
		Map<String, JsonArray> days = new LinkedHashMap<String, JsonArray>();
		for (JsonObject o : orders) {
			JsonObject customer = o.has("customerId") ? find("customers", "customerId", str(o, "customerId")) : null;
			boolean his = str(o, "buyerId").equals(str(b, "userId")) || str(o, "userId").equals(str(b, "userId"))
					|| customer != null && !str(b, "tel").isEmpty() && str(b, "tel").equals(str(customer, "customerMobile"));
			if (!his)
				continue;
			JsonObject info = DPServer.copy(o, new JsonObject(), "orderNo", "orderId", "creatTime", "totalPrice");
			double coupon = o.has("couponPrice") ? o.get("couponPrice").getAsDouble() : 0;
			info.addProperty("couponPrice", coupon);
			info.addProperty("realPay", o.get("totalPrice").getAsDouble() - coupon);
			info.addProperty("couponType", o.has("couponType") ? o.get("couponType").getAsInt() : 0);
			days.computeIfAbsent(str(o, "creatTime").substring(0, 10), d -> new JsonArray()).add(info);
		}
		JsonArray out = new JsonArray();
		for (Map.Entry<String, JsonArray> e : days.entrySet()) {
			JsonObject day = new JsonObject();
			day.addProperty("day", e.getKey());
			day.add("orderInfos", e.getValue());
			out.add(day);
		}
		JsonObject result = new JsonObject();
		result.add("orderInfo", out);
		return result;
	}

	/** 申请加本店、等待卖家通过的买家 */
	private static JsonElement applyBuyers(Req r) {
		r.seller();
		JsonArray out = new JsonArray();
		for (JsonObject b : sorted("buyers", "applyTime"))
			if ("waitSeller".equals(str(b, "relationship")))
				out.add(DPServer.copy(b, new JsonObject(), "userId", "openid", "name", "tel", "icon"));
		JsonObject result = new JsonObject();
		result.add("buyers", out);
		return result;
	}

	/** 通过买家的申请（或直接加为客户）：relationship 成 added */
	private static JsonElement addBuyer(Req r) {
		r.seller();
		JsonObject b = buyer(r.need("userId"));
		if ("added".equals(str(b, "relationship")))
			throw new DPServer.Fail(-1, "已经是客户");
		b.addProperty("relationship", "added");
		b.addProperty("addTime", OrderCmds.now());
		if (!b.has("groupId") || b.get("groupId").isJsonNull())
			b.addProperty("groupId", 0);
		return new JsonObject();
	}

	/** 通讯录里的手机号（mobiles=[{mobile}]）哪些是注册的买家，以及与本店的关系 */
	private static JsonElement buyersByContacts(Req r) {
		r.seller();
		JsonArray out = new JsonArray();
		for (JsonElement e : JsonParser.parseString(r.need("mobiles")).getAsJsonArray()) {
			String mobile = str(e.getAsJsonObject(), "mobile");
			JsonObject b = find("buyers", "tel", mobile);
			JsonObject o = new JsonObject();
			o.addProperty("mobile", mobile);
			o.addProperty("isReg", b != null);
			if (b != null) {
				DPServer.copy(b, o, "userId", "openid", "name", "icon");
				o.addProperty("relationship", str(b, "relationship").isEmpty() ? "none" : str(b, "relationship"));
			}
			out.add(o);
		}
		JsonObject result = new JsonObject();
		result.add("buyers", out);
		return result;
	}

	/** 卖家请求加买家为客户：relationship 成 waitBuyer */
	private static JsonElement sendApply(Req r) {
		r.seller();
		JsonObject b = buyer(r.need("userId"));
		String rel = str(b, "relationship");
		if (!rel.isEmpty() && !"none".equals(rel))
			throw new DPServer.Fail(-1, "已是客户或已在验证中");
		b.addProperty("relationship", "waitBuyer");
		b.addProperty("applyTime", OrderCmds.now());
		return new JsonObject();
	}

	/** 买家 userId；没有时答 -1 */
	private static JsonObject buyer(String userId) {
		JsonObject b = find("buyers", "userId", userId);
		if (b == null)
			throw new DPServer.Fail(-1, "买家不存在");
		return b;
	}

	/** 买家显示的名字：备注名，没有时为他的名字 */
	static String buyerName(JsonObject b) {
		return str(b, "remarkName").isEmpty() ? str(b, "name") : str(b, "remarkName");
	}

	private static JsonObject find(String name, String key, String value) {
		for (JsonElement e : DPServer.store().list(name)) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, key).equals(value))
				return o;
		}
		return null;
	}

	/** 列表 name 的各项，按 timeKey 从早到晚 */
	private static List<JsonObject> sorted(String name, String timeKey) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : DPServer.store().list(name))
			out.add(e.getAsJsonObject());
		out.sort(Comparator.comparing(o -> str(o, timeKey)));
		return out;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
