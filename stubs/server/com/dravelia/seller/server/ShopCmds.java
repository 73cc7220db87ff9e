package com.dravelia.seller.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Backend stand-in cmds of shop management, statistics, goods on sale, the more tab and settings: the
 * seller's and shop's details (modifySellerInfo, saveShopSignsPic), income, fans, flow, visitor and turnover figures
 * summed from the store's orders, buyers, visits and carts, the goods on sale with their discount price, and the
 * feedback. Its seed data (visits, carts) is in seed-shop.json. Times are "yyyy-MM-dd HH:mm:ss" texts; the figures
 * count the online orders ("orders") unless a cmd's flag asks for the trust ("dravelia") ones ("draveliaOrders").
 */
final class ShopCmds {

	/** 已付款的订单状态，计入收入 */
	static final List<String> PAID = Arrays.asList("payed", "confirmed", "sended", "finish");

	private ShopCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
		cmds.put("modifySellerInfo", ShopCmds::modifySellerInfo);
		cmds.put("saveShopSignsPic", ShopCmds::saveShopSignsPic);
		cmds.put("getSevenIncome", ShopCmds::sevenIncome);
		cmds.put("getOrderIncomes", ShopCmds::orderIncomes);
		cmds.put("getOrderIncomeDetils", ShopCmds::orderIncomeDetails);
		cmds.put("getOrderSaleStatistics", ShopCmds::orderSaleStatistics);
		cmds.put("getUsersContribution", ShopCmds::usersContribution);
		cmds.put("getSevenFriends", ShopCmds::sevenFriends);
		cmds.put("getShopFlow", ShopCmds::shopFlow);
		cmds.put("getWeixinFlow", ShopCmds::weixinFlow);
		cmds.put("getGoodsTop", ShopCmds::goodsTop);
		cmds.put("weipiVisitNumCount", ShopCmds::visitNumCount);
		cmds.put("weipiOrderCount", ShopCmds::orderCount);
		cmds.put("weipiOrderList", ShopCmds::orderList);
		cmds.put("shopIncomeCount", ShopCmds::incomeCount);
		cmds.put("incomeDetailList", ShopCmds::incomeDetailList);
		cmds.put("getShelfedSellGoods", r -> shelfedGoods(r, ""));
		cmds.put("sellerQueryShelfedGoods", r -> shelfedGoods(r, r.get("condition").trim()));
		cmds.put("discountSellGood", ShopCmds::discountSellGood);
		cmds.put("delDiscountSellGood", ShopCmds::delDiscountSellGood);
		cmds.put("feedback", ShopCmds::feedback);
	}

	/**
	 * 改卖家或店铺资料：modifyName / modifyTel（11 位、1 开头）/ modifySex / modifyShopName / modifyShopAddress /
	 * modifyShopDesc 之一；上传的 file 存为店铺 logo（也是卖家头像），答 fileUrl
	 */
	private static JsonElement modifySellerInfo(Req r) {
		JsonObject seller = r.seller();
		JsonObject shop = LoginCmds.shop(seller);
		JsonObject result = new JsonObject();
		if (!r.uploads.isEmpty()) {
			Req.Upload file = r.uploads.get(0);
			String url = DPServer.store().saveFile(file.fileName, file.bytes);
			shop.addProperty("icon", url);
			seller.addProperty("icon", url);
			result.addProperty("fileUrl", url);
		} else if (r.params.containsKey("modifyName")) {
			seller.addProperty("userName", r.need("modifyName"));
		} else if (r.params.containsKey("modifyTel")) {
			String tel = r.need("modifyTel");
			if (!tel.matches("1\\d{10}"))
				throw new DPServer.Fail(-1, "手机号格式不对");
			seller.addProperty("tel", tel);
		} else if (r.params.containsKey("modifySex")) {
			seller.addProperty("sex", r.need("modifySex"));
		} else if (r.params.containsKey("modifyShopName")) {
			shop.addProperty("shopName", r.need("modifyShopName"));
		} else if (r.params.containsKey("modifyShopAddress")) {
			shop.addProperty("shopAddress", r.need("modifyShopAddress"));
		} else if (r.params.containsKey("modifyShopDesc")) {
			shop.addProperty("shopDesc", r.need("modifyShopDesc"));
		} else {
			throw new DPServer.Fail(-1, "没有要修改的资料");
		}
		return result;
	}

	/** 上传店招：存下文件，作为店铺的 shopBackground，答 shopSignImage */
	private static JsonElement saveShopSignsPic(Req r) {
		JsonObject shop = LoginCmds.shop(r.seller());
		if (r.uploads.isEmpty())
			throw new DPServer.Fail(-1, "缺少参数 file");
		Req.Upload file = r.uploads.get(0);
		String url = DPServer.store().saveFile(file.fileName, file.bytes);
		shop.addProperty("shopBackground", url);
		JsonObject result = new JsonObject();
		result.addProperty("shopSignImage", url);
		return result;
	}

	/** 近 7 天（含今天）每天网上已付款订单的收入：sevenIncome[{date, income}] */
	private static JsonElement sevenIncome(Req r) {
		JsonObject result = DPServer.copy(LoginCmds.shop(r.seller()), new JsonObject(), "shopId");
		JsonArray days = new JsonArray();
		for (int i = -6; i <= 0; i++) {
			LocalDate day = LocalDate.now().plusDays(i);
			JsonObject d = new JsonObject();
			d.addProperty("date", day.toString());
			d.addProperty("income", sum(paid(false, o -> day.equals(date(str(o, "creatTime"))))));
			days.add(d);
		}
		result.add("sevenIncome", days);
		return result;
	}

	/**
	 * startTime 到 endTime 之间网上已付款订单的收入：总额和按天（新的在前，分页）的 orderTime[{time, orderCountIncome,
	 * orderIncome, couponMoney, couponShopMoney, returnPrice}]
	 */
	private static JsonElement orderIncomes(Req r) {
		r.seller();
		LocalDate start = date(r.need("startTime")), end = date(r.need("endTime"));
		List<JsonObject> orders = paid(false, o -> within(date(str(o, "creatTime")), start, end));
		Map<String, List<JsonObject>> byDay = new LinkedHashMap<String, List<JsonObject>>();
		for (JsonObject o : orders)
			byDay.computeIfAbsent(str(o, "creatTime").substring(0, 10), d -> new ArrayList<JsonObject>()).add(o);
		JsonArray days = new JsonArray();
		for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
			JsonObject d = income(e.getValue());
			d.addProperty("time", e.getKey());
			days.add(d);
		}
		JsonObject all = income(orders);
		JsonObject result = new JsonObject();
		result.addProperty("orderCountMoney", all.get("orderCountIncome").getAsDouble());
		result.addProperty("orderIncomeMoney", all.get("orderIncome").getAsDouble());
		result.addProperty("orderCouponMoney", all.get("couponMoney").getAsDouble());
		result.addProperty("orderCouponShopMoney", all.get("couponShopMoney").getAsDouble());
		result.addProperty("orderReturnMoney", all.get("returnPrice").getAsDouble());
		result.addProperty("page", r.get("page"));
		result.addProperty("pageSize", r.get("pageSize"));
		result.add("orderTime", r.page(days));
		return result;
	}

	/** startTime 那一天网上已付款的订单（新的在前，分页），各自的收入 */
	private static JsonElement orderIncomeDetails(Req r) {
		r.seller();
		LocalDate day = date(r.need("startTime"));
		JsonArray rows = new JsonArray();
		for (JsonObject o : paid(false, x -> day.equals(date(str(x, "creatTime"))))) {
			JsonObject row = income(Arrays.asList(o));
			row.addProperty("orderNumber", str(o, "orderNo"));
			row.addProperty("orderId", str(o, "orderId"));
			row.addProperty("time", str(o, "creatTime"));
			rows.add(row);
		}
		return r.paged("orderTime", rows);
	}

	/** startTime 到 endTime 网上已付款订单的来源：总额、买家自助购买、各导购店员（订单的 shoppingGuideName）代下的 */
	private static JsonElement orderSaleStatistics(Req r) {
		r.seller();
		List<JsonObject> orders = paidBetween(r);
		Map<String, Double> clerks = new LinkedHashMap<String, Double>();
		Map<String, String> clerkIds = new LinkedHashMap<String, String>();
		double self = 0;
		for (JsonObject o : orders) {
			String name = str(o, "shoppingGuideName");
			if (name.isEmpty()) {
				self += price(o);
				continue;
			}
			clerks.merge(name, price(o), Double::sum);
			JsonObject a = DPServer.store().find("assistants", "assistantMobile", str(o, "shoppingGuideMobile"));
			clerkIds.put(name, a == null ? "" : str(a, "assistantId"));
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, Double> e : clerks.entrySet()) {
			JsonObject c = new JsonObject();
			c.addProperty("clerkId", clerkIds.get(e.getKey()));
			c.addProperty("clerkName", e.getKey());
			c.addProperty("clerkSaleMoney", e.getValue());
			list.add(c);
		}
		JsonObject result = new JsonObject();
		result.addProperty("orderCountSale", sum(orders));
		result.addProperty("selfHelpSale", self);
		result.add("clerkSaleList", list);
		return result;
	}

	/** startTime 到 endTime 各买家网上已付款订单的金额，多的在前：userContributioList[{userId, userName, userIcon, userContributio}] */
	private static JsonElement usersContribution(Req r) {
		r.seller();
		Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
		for (JsonObject o : paidBetween(r)) {
			JsonObject buyer = buyer(o);
			JsonObject u = users.computeIfAbsent(str(buyer, "userId"), id -> {
				JsonObject x = new JsonObject();
				x.addProperty("userId", id);
				x.addProperty("userName", ClientCmds.buyerName(buyer));
				x.addProperty("userIcon", str(buyer, "icon"));
				x.addProperty("userContributio", 0.0);
				return x;
			});
			u.addProperty("userContributio", u.get("userContributio").getAsDouble() + price(o));
		}
		List<JsonObject> sorted = new ArrayList<JsonObject>(users.values());
		sorted.sort(Comparator.comparingDouble((JsonObject u) -> u.get("userContributio").getAsDouble()).reversed());
		JsonArray list = new JsonArray();
		sorted.forEach(list::add);
		JsonObject result = new JsonObject();
		result.add("userContributioList", list);
		return result;
	}

	/** 近 7 天（含今天）每天新加的客户（粉丝）数：sevenFriends[{dayTime, friendsCount}] */
	private static JsonElement sevenFriends(Req r) {
		JsonObject result = DPServer.copy(LoginCmds.shop(r.seller()), new JsonObject(), "shopId");
		JsonArray days = new JsonArray();
		for (int i = -6; i <= 0; i++) {
			String day = MainCmds.day(i);
			JsonObject d = new JsonObject();
			d.addProperty("dayTime", day);
			d.addProperty("friendsCount", newFriends(day));
			days.add(d);
		}
		result.add("sevenFriends", days);
		return result;
	}

	/** 店铺每天的浏览量和访客数，新的在前，分页：shopUniqueVisits[{pv, uv, date}] */
	private static JsonElement shopFlow(Req r) {
		r.seller();
		Map<String, List<JsonObject>> byDay = visitsByDay(v -> true);
		JsonArray days = new JsonArray();
		for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
			JsonObject d = new JsonObject();
			d.addProperty("date", e.getKey());
			d.addProperty("pv", e.getValue().size());
			d.addProperty("uv", visitors(e.getValue()).size());
			days.add(d);
		}
		JsonObject result = new JsonObject();
		result.add("shopUniqueVisits", r.page(days));
		return result;
	}

	/** 每天经微信分享来的访客数和新加的客户数，新的在前，分页：weixinFlow[{sharedUv, newFriends, dateTime}] */
	private static JsonElement weixinFlow(Req r) {
		r.seller();
		Map<String, List<JsonObject>> byDay = visitsByDay(v -> v.has("shared") && v.get("shared").getAsBoolean());
		for (JsonObject b : DPServer.store().items("buyers", x -> "added".equals(str(x, "relationship")) && !str(x, "addTime").isEmpty()))
			byDay.computeIfAbsent(str(b, "addTime").substring(0, 10), d -> new ArrayList<JsonObject>());
		List<String> keys = new ArrayList<String>(byDay.keySet());
		keys.sort(Comparator.reverseOrder());
		JsonArray days = new JsonArray();
		for (String day : keys) {
			JsonObject d = new JsonObject();
			d.addProperty("dateTime", day);
			d.addProperty("sharedUv", visitors(byDay.get(day)).size());
			d.addProperty("newFriends", newFriends(day));
			days.add(d);
		}
		return r.paged("weixinFlow", days);
	}

	/**
	 * 商品排行（最多 10 个，多的在前）：flag=visit 按商品的访问次数（visits 中的），buy 按网上已付款订单买的件数，cart 按加进购物车的次数；
	 * 数放在 visitNum；带 optimalTime 时只算该时段里的访问、订单和加购
	 */
	private static JsonElement goodsTop(Req r) {
		JsonObject result = DPServer.copy(LoginCmds.shop(r.seller()), new JsonObject(), "shopId");
		String flag = r.need("flag");
		boolean all = r.get("optimalTime").isEmpty();
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		if ("visit".equals(flag)) {
			for (JsonObject v : DPServer.store().items("visits", v -> !str(v, "goodId").isEmpty() && (all || inPeriod(r, str(v, "time")))))
				counts.merge(str(v, "goodId"), 1, Integer::sum);
		} else if ("buy".equals(flag)) {
			for (JsonObject o : paid(false, o -> o.has("goods") && (all || inPeriod(r, str(o, "creatTime")))))
				for (JsonElement g : o.getAsJsonArray("goods"))
					for (JsonElement s : g.getAsJsonObject().getAsJsonArray("skuInfos"))
						counts.merge(str(g.getAsJsonObject(), "goodId"), s.getAsJsonObject().get("amount").getAsInt(),
								Integer::sum);
		} else if ("cart".equals(flag)) {
			for (JsonObject c : DPServer.store().items("carts", c -> all || inPeriod(r, str(c, "addTime"))))
				counts.merge(str(c, "goodId"), 1, Integer::sum);
		} else {
			throw new DPServer.Fail(-1, "flag 只能是 visit、buy、cart");
		}
		List<Map.Entry<String, Integer>> top = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
		top.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
		JsonArray goods = new JsonArray();
		for (Map.Entry<String, Integer> e : top.subList(0, Math.min(10, top.size()))) {
			JsonObject good = DPServer.store().find("goods", "goodId", e.getKey());
			if (good == null)
				continue;
			JsonObject g = DPServer.copy(good, new JsonObject(), "goodId", "goodName");
			g.addProperty("visitNum", e.getValue());
			goods.add(g);
		}
		result.addProperty("flag", flag);
		result.add("goods", goods);
		return result;
	}

	/** optimalTime（空为今天，1 为昨天，7、30 为近几天）内店铺的访客数和浏览量，分微信内外 */
	private static JsonElement visitNumCount(Req r) {
		r.seller();
		List<JsonObject> visits = DPServer.store().items("visits", v -> inPeriod(r, str(v, "time")));
		List<JsonObject> inside = new ArrayList<JsonObject>(), outside = new ArrayList<JsonObject>();
		for (JsonObject v : visits)
			("inside".equals(str(v, "source")) ? inside : outside).add(v);
		JsonObject result = new JsonObject();
		result.addProperty("visitUv", visitors(visits).size());
		result.addProperty("visitUvInside", visitors(inside).size());
		result.addProperty("visitUvOutSide", visitors(outside).size());
		result.addProperty("visitPv", visits.size());
		result.addProperty("visitPvInside", inside.size());
		result.addProperty("visitPvOutside", outside.size());
		return result;
	}

	/** optimalTime 内网上订单的数目：下单、待付款、已付款，已付款金额和每个付款买家的平均 */
	private static JsonElement orderCount(Req r) {
		r.seller();
		List<JsonObject> orders = online(o -> inPeriod(r, str(o, "creatTime")));
		List<JsonObject> paid = new ArrayList<JsonObject>();
		Set<String> payers = new HashSet<String>();
		int waitPay = 0;
		for (JsonObject o : orders) {
			if ("waitPay".equals(str(o, "orderStatus")))
				waitPay++;
			if (PAID.contains(str(o, "orderStatus"))) {
				paid.add(o);
				payers.add(str(buyer(o), "userId"));
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("allOrderCount", orders.size());
		result.addProperty("waitPayOrderCount", waitPay);
		result.addProperty("payedOrderCount", paid.size());
		result.addProperty("orderSaleAmount", sum(paid));
		result.addProperty("SaleAmountPreUser", payers.isEmpty() ? 0 : Math.round(sum(paid) / payers.size() * 100) / 100.0);
		return result;
	}

	/** optimalTime 内的网上订单，新的在前；有 updateTime 时从下单时刻不晚于它的起，取 pageSize 条 */
	private static JsonElement orderList(Req r) {
		r.seller();
		JsonObject result = new JsonObject();
		result.add("orders", afterCursor(r, online(o -> inPeriod(r, str(o, "creatTime")))));
		return result;
	}

	/** flag=weipi（网上订单）或 dravelia（委托订单）已付款的收入：今天、昨天、累计，近 7 天的 incomeList[{date, income}] */
	private static JsonElement incomeCount(Req r) {
		r.seller();
		boolean trust = trust(r.need("flag"));
		String today = MainCmds.day(0), yesterday = MainCmds.day(-1);
		JsonObject result = new JsonObject();
		result.addProperty("todayIncome", sum(paid(trust, o -> str(o, "creatTime").startsWith(today))));
		result.addProperty("yesterdayIncome", sum(paid(trust, o -> str(o, "creatTime").startsWith(yesterday))));
		result.addProperty("totalIncome", sum(paid(trust, o -> true)));
		JsonArray days = new JsonArray();
		for (int i = -6; i <= 0; i++) {
			String day = MainCmds.day(i);
			JsonObject d = new JsonObject();
			d.addProperty("date", day);
			d.addProperty("income", sum(paid(trust, o -> str(o, "creatTime").startsWith(day))));
			days.add(d);
		}
		result.add("incomeList", days);
		return result;
	}

	/** flag 的已付款订单逐笔收入，新的在前；有 updateTime 时从下单时刻不晚于它的起，取 pageSize 条 */
	private static JsonElement incomeDetailList(Req r) {
		r.seller();
		JsonObject result = new JsonObject();
		result.add("incomes", afterCursor(r, paid(trust(r.need("flag")), o -> true)));
		return result;
	}

	/** 在售商品（status=normal，新上架的在前），condition 不空时只要货号、名称或描述含它的；分页 */
	private static JsonElement shelfedGoods(Req r, String condition) {
		r.seller();
		List<JsonObject> goods = DPServer.store().items("goods", g -> "normal".equals(str(g, "status")) && (condition.isEmpty()
				|| str(g, "goodNo").contains(condition) || str(g, "goodName").contains(condition)
				|| str(g, "goodDesc").contains(condition)));
		goods.sort(Comparator.comparing((JsonObject g) -> str(g, "sendDate")).reversed());
		JsonArray rows = new JsonArray();
		for (JsonObject g : goods) {
			JsonObject row = DPServer.copy(g, new JsonObject(), "goodId", "goodDesc", "goodName", "goodNo", "sellNum",
					"visitNum", "qrCode", "images");
			int inventory = 0;
			if (g.has("skuList"))
				for (JsonElement s : g.getAsJsonArray("skuList"))
					inventory += s.getAsJsonObject().get("stockNumber").getAsInt();
			row.addProperty("inventory", inventory);
			if (str(g, "discountPrice").isEmpty()) {
				row.addProperty("price", str(g, "price"));
				row.addProperty("sellIcon", "");
			} else {
				row.addProperty("price", str(g, "discountPrice"));
				row.addProperty("priceStand", str(g, "price"));
				row.addProperty("sellIcon", "th");
			}
			rows.add(row);
		}
		return r.paged("goods", rows);
	}

	/** 给在售商品 goodsId 设促销价 discountPrice（大于 0，不超过 9999） */
	private static JsonElement discountSellGood(Req r) {
		r.seller();
		JsonObject good = shelfed(r.need("goodsId"));
		double price;
		try {
			price = Double.parseDouble(r.need("discountPrice"));
		} catch (NumberFormatException e) {
			throw new DPServer.Fail(-1, "促销价不是数字");
		}
		if (price <= 0 || price > 9999)
			throw new DPServer.Fail(-1, "促销价超出范围");
		good.addProperty("discountPrice", TicketCmds.money(price));
		return new JsonObject();
	}

	/** 去掉在售商品 goodsId 的促销价 */
	private static JsonElement delDiscountSellGood(Req r) {
		r.seller();
		shelfed(r.need("goodsId")).remove("discountPrice");
		return new JsonObject();
	}

	/** 意见反馈：content 存进 feedbacks */
	private static JsonElement feedback(Req r) {
		JsonObject seller = r.seller();
		JsonObject f = new JsonObject();
		f.addProperty("feedbackId", DPServer.store().newId());
		f.addProperty("userId", str(seller, "userId"));
		f.addProperty("content", r.need("content"));
		f.addProperty("time", OrderCmds.now());
		DPServer.store().list("feedbacks").add(f);
		return new JsonObject();
	}

	private static JsonObject shelfed(String goodId) {
		JsonObject good = DPServer.store().find("goods", "goodId", goodId);
		if (good == null || !"normal".equals(str(good, "status")))
			throw new DPServer.Fail(-1, "没有这个在售商品");
		return good;
	}

	/**
	 * 一组订单的 orderCountIncome（订单金额）、couponMoney（订单的 couponPrice）、couponShopMoney、returnPrice 和
	 * orderIncome（实收现金）
	 */
	private static JsonObject income(List<JsonObject> orders) {
		double total = 0, coupon = 0, shopCoupon = 0, back = 0;
		for (JsonObject o : orders) {
			total += price(o);
			coupon += number(o, "couponPrice");
			shopCoupon += number(o, "couponShopMoney");
			back += number(o, "returnPrice");
		}
		JsonObject d = new JsonObject();
		d.addProperty("orderCountIncome", total);
		d.addProperty("orderIncome", total - coupon - shopCoupon - back);
		d.addProperty("couponMoney", coupon);
		d.addProperty("couponShopMoney", shopCoupon);
		d.addProperty("returnPrice", back);
		return d;
	}

	/** 订单行：按下单时刻从新到旧，updateTime（毫秒）之后（含）的 pageSize 条 */
	private static JsonArray afterCursor(Req r, List<JsonObject> orders) {
		long cursor = r.get("updateTime").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.get("updateTime"));
		int size = r.pageSize();
		JsonArray rows = new JsonArray();
		for (JsonObject o : orders) {
			long at = OrderCmds.millis(str(o, "creatTime"));
			if (at > cursor || rows.size() >= size)
				continue;
			JsonObject row = DPServer.copy(o, new JsonObject(), "orderId", "orderNo", "creatTime", "totalPrice",
					"orderStatus");
			row.addProperty("creatTimeLong", at);
			rows.add(row);
		}
		return rows;
	}

	private static List<JsonObject> paidBetween(Req r) {
		LocalDate start = date(r.need("startTime")), end = date(r.need("endTime"));
		return paid(false, o -> within(date(str(o, "creatTime")), start, end));
	}

	/** 已付款的网上订单（trust 为 false）或委托订单，新的在前 */
	private static List<JsonObject> paid(boolean trust, Predicate<JsonObject> test) {
		return OrderCmds.orders(OrderCmds.listName(trust), o -> PAID.contains(str(o, "orderStatus")) && test.test(o));
	}

	/** day（yyyy-MM-dd）那天新加的客户（粉丝）数 */
	private static int newFriends(String day) {
		return DPServer.store().items("buyers",
				b -> "added".equals(str(b, "relationship")) && str(b, "addTime").startsWith(day)).size();
	}

	private static List<JsonObject> online(Predicate<JsonObject> test) {
		return OrderCmds.orders("orders", test);
	}

	private static boolean trust(String flag) {
		if (!"weipi".equals(flag) && !"dravelia".equals(flag))
			throw new DPServer.Fail(-1, "flag 只能是 weipi 或 dravelia");
		return "dravelia".equals(flag);
	}

	/** 下单的买家：订单的 buyerId，或按 customerId 的客户手机号找到的买家；都没有时是该客户本身 */
	private static JsonObject buyer(JsonObject order) {
		JsonObject b = DPServer.store().find("buyers", "userId", str(order, "buyerId"));
		if (b != null)
			return b;
		JsonObject c = DPServer.store().find("customers", "customerId", str(order, "customerId"));
		if (c != null) {
			b = DPServer.store().find("buyers", "tel", str(c, "customerMobile"));
			if (b != null)
				return b;
			JsonObject x = new JsonObject();
			x.addProperty("userId", str(c, "customerId"));
			x.addProperty("name", str(c, "customerName"));
			return x;
		}
		JsonObject x = new JsonObject();
		x.addProperty("userId", str(order, "customerId"));
		return x;
	}

	/** 访问按天（yyyy-MM-dd，新的在前）分组 */
	private static Map<String, List<JsonObject>> visitsByDay(Predicate<JsonObject> test) {
		List<JsonObject> visits = DPServer.store().items("visits", v -> str(v, "time").length() >= 10 && test.test(v));
		visits.sort(Comparator.comparing((JsonObject v) -> str(v, "time")).reversed());
		Map<String, List<JsonObject>> byDay = new LinkedHashMap<String, List<JsonObject>>();
		for (JsonObject v : visits)
			byDay.computeIfAbsent(str(v, "time").substring(0, 10), d -> new ArrayList<JsonObject>()).add(v);
		return byDay;
	}

	private static Set<String> visitors(List<JsonObject> visits) {
		Set<String> out = new HashSet<String>();
		for (JsonObject v : visits)
			out.add(str(v, "visitorId"));
		return out;
	}

	/** time 是否在请求的 optimalTime 里：空为今天，1 为昨天，n 为含今天的近 n 天 */
	private static boolean inPeriod(Req r, String time) {
		if (time.isEmpty())
			return false;
		LocalDate day = date(time), today = LocalDate.now();
		String period = r.get("optimalTime");
		if (period.isEmpty())
			return day.equals(today);
		int n = Integer.parseInt(period);
		if (n == 1)
			return day.equals(today.minusDays(1));
		return within(day, today.minusDays(n - 1), today);
	}

	private static boolean within(LocalDate day, LocalDate start, LocalDate end) {
		return day != null && !day.isBefore(start) && !day.isAfter(end);
	}

	/** "yyyy-M-d"（可带时刻）的日期，月日可不补零 */
	private static LocalDate date(String text) {
		String[] ymd = text.trim().split(" ")[0].split("-");
		if (ymd.length != 3)
			throw new DPServer.Fail(-1, "日期格式不对: " + text);
		return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
	}

	private static double sum(List<JsonObject> orders) {
		double total = 0;
		for (JsonObject o : orders)
			total += price(o);
		return total;
	}

	private static double price(JsonObject order) {
		return number(order, "totalPrice");
	}

	private static double number(JsonObject o, String key) {
		return str(o, key).isEmpty() ? 0 : o.get(key).getAsDouble();
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
