package com.dravelia.seller.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in cmds of sales tickets and the customer ledger; its seed data is in seed-ticket.json.
 * Tickets are kept in "saleTickets" with the API's field names plus customerId, customerMobile, freightMoney,
 * goods [{goodsId, goodsNo, goodsName, price, number, skus[…]}] and verifications [{orderId, verificationNo,
 * verificationAmount, orderType, time, verificationMumber}]. abandonedType 0 is a voided ticket. A customer's
 * arrears are his beginning plus what his live sales tickets still owe less what his collection tickets took.
 */
final class TicketCmds {

	private TicketCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
		cmds.put("addCustomer", TicketCmds::addCustomer);
		cmds.put("updateCustomer", TicketCmds::updateCustomer);
		cmds.put("addCustomerList", TicketCmds::addCustomerList);
		cmds.put("downloadCustomerAccountList", TicketCmds::customerAccounts);
		cmds.put("getEndTakeTheGoodsPrice", TicketCmds::endPrices);
		cmds.put("addHDOrder", TicketCmds::addOrder);
		cmds.put("getHDAllOrderList", TicketCmds::orderList);
		cmds.put("abolishOrder", TicketCmds::abolish);
		cmds.put("getHDOrderInfo", TicketCmds::orderInfo);
		cmds.put("getReceivables", TicketCmds::receivables);
	}

	/** 新增客户：要客户名和 11 位手机号（1 开头），手机号已有的答 -1；答 customerId */
	private static JsonElement addCustomer(Req r) {
		r.seller();
		String name = r.need("customerName");
		String mobile = mobile(r.need("customerMobile"));
		if (store().find("customers", "customerMobile", mobile) != null)
			throw new DPServer.Fail(-1, "该手机号的客户已存在");
		JsonObject c = newCustomer(name, mobile);
		fill(c, r);
		store().list("customers").add(c);
		JsonObject result = new JsonObject();
		result.addProperty("customerId", c.get("customerId").getAsInt());
		return result;
	}

	/** 修改客户资料：customerId 的客户改为请求里的名字、手机、电话、地区和地址 */
	private static JsonElement updateCustomer(Req r) {
		r.seller();
		JsonObject c = customer(r.need("customerId"));
		String name = r.need("customerName");
		String mobile = mobile(r.need("customerMobile"));
		JsonObject other = store().find("customers", "customerMobile", mobile);
		if (other != null && other != c)
			throw new DPServer.Fail(-1, "该手机号的客户已存在");
		c.addProperty("customerName", name);
		c.addProperty("customerMobile", mobile);
		c.addProperty("telephone", "");
		fill(c, r);
		c.addProperty("updateTime", OrderCmds.now());
		JsonObject result = new JsonObject();
		result.addProperty("customerId", c.get("customerId").getAsInt());
		return result;
	}

	/** 批量加客户 customerList=[{customerId, customerMobile, customerName}]：手机号已有的或不对的进 errorCustomers */
	private static JsonElement addCustomerList(Req r) {
		r.seller();
		JsonArray ok = new JsonArray(), bad = new JsonArray();
		for (JsonElement e : JsonParser.parseString(r.need("customerList")).getAsJsonArray()) {
			JsonObject in = e.getAsJsonObject();
			String name = str(in, "customerName"), mobile = str(in, "customerMobile");
			JsonObject out = new JsonObject();
			out.addProperty("customerName", name);
			out.addProperty("customerMobile", mobile);
			if (name.isEmpty() || !mobile.matches("1\\d{10}") || store().find("customers", "customerMobile", mobile) != null) {
				out.addProperty("customerId", in.has("customerId") ? in.get("customerId").getAsInt() : 0);
				bad.add(out);
				continue;
			}
			JsonObject c = newCustomer(name, mobile);
			store().list("customers").add(c);
			out.addProperty("customerId", c.get("customerId").getAsInt());
			ok.add(out);
		}
		JsonObject result = new JsonObject();
		result.add("successCustomers", ok);
		result.add("errorCustomers", bad);
		return result;
	}

	/**
	 * 客户欠款：每个客户在每个门店的一行（欠款由单据算出，期初算在客户所属门店），客户或该店单据在
	 * updateTime 之后（含同一秒，时间只到秒）变过的，最近变的在前；role 不是 90 的只看自己门店的
	 */
	private static JsonElement customerAccounts(Req r) {
		JsonObject seller = r.seller();
		String since = r.get("updateTime");
		String ownStore = "90".equals(r.get("role")) ? "" : str(seller, "shopStoreId");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement s : store().list("shopStores")) {
			String storeId = str(s.getAsJsonObject(), "shopStoreId");
			if (!ownStore.isEmpty() && !ownStore.equals(storeId))
				continue;
			for (JsonElement e : store().list("customers")) {
				JsonObject c = e.getAsJsonObject();
				String changed = str(c, "updateTime").isEmpty() ? str(s.getAsJsonObject(), "cTime") : str(c, "updateTime");
				for (JsonObject t : tickets(x -> ticketCustomer(x) == c && storeId.equals(str(x, "assistantShopStoreId")))) {
					String time = str(t, "updateTime").isEmpty() ? str(t, "cTime") : str(t, "updateTime");
					if (time.compareTo(changed) > 0)
						changed = time;
				}
				if (changed.compareTo(since) < 0)
					continue;
				JsonObject row = new JsonObject();
				double owed = arrears(c, storeId);
				row.addProperty("customerId", c.get("customerId").getAsInt());
				row.addProperty("shopStoreId", storeId);
				row.addProperty("arrears", money(owed));
				row.addProperty("darrears", owed);
				row.addProperty("updateTime", changed);
				row.addProperty("arrearsTime", changed);
				row.addProperty("stopTime", changed);
				out.add(row);
			}
		}
		out.sort(Comparator.comparing((JsonObject o) -> str(o, "updateTime")).reversed());
		JsonArray list = new JsonArray();
		out.forEach(list::add);
		JsonObject result = new JsonObject();
		result.add("customerAccounts", list);
		return result;
	}

	/** 客户各商品最近一次的拿货价和拿货次数（未作废的销售单） */
	private static JsonElement endPrices(Req r) {
		r.seller();
		JsonObject c = customer(r.need("customerId"));
		Map<String, JsonObject> prices = new LinkedHashMap<String, JsonObject>();
		for (JsonObject t : tickets(x -> x.get("orderType").getAsInt() == 1 && live(x) && ticketCustomer(x) == c)) {
			for (JsonElement e : lines(t)) {
				JsonObject line = e.getAsJsonObject();
				JsonObject p = prices.computeIfAbsent(str(line, "goodsId"), id -> {
					JsonObject o = new JsonObject();
					o.addProperty("customerId", c.get("customerId").getAsInt());
					o.addProperty("goodsId", id);
					o.addProperty("weipiGoodsId", id);
					o.addProperty("purchaseFrequency", 0);
					return o;
				});
				p.addProperty("endTakeTheGoodsPrice", line.get("price").getAsDouble());
				p.addProperty("purchaseFrequency", p.get("purchaseFrequency").getAsInt() + 1);
			}
		}
		JsonArray list = new JsonArray();
		prices.values().forEach(list::add);
		JsonObject result = new JsonObject();
		result.addProperty("updateTime", OrderCmds.now());
		result.add("endTakeTheGoodsPriceList", list);
		return result;
	}

	/**
	 * 门店开单：orderType 1 销售单（goodsList 不能为空，金额按各行 price×number 算，欠款 = 金额 - 优惠 + 运费 - 实收），
	 * orderType 2 收款单（实收 money 要大于 0，从客户最早的欠款单起核销）；记下单据，答 orderId, orderNo, orderType
	 */
	private static JsonElement addOrder(Req r) {
		r.seller();
		int type = Integer.parseInt(r.need("orderType"));
		JsonObject c = customer(r.need("customerId"));
		JsonArray goods = r.get("goodsList").isEmpty() ? new JsonArray()
				: JsonParser.parseString(r.get("goodsList")).getAsJsonArray();
		double money = num(r.get("money")), discount = num(r.get("discountPrice")), freight = num(r.get("freightMoney"));
		if (type == 1 && goods.size() == 0)
			throw new DPServer.Fail(-1, "销售单没有商品");
		if (type == 2 && money <= 0)
			throw new DPServer.Fail(-1, "收款金额要大于0");
		if (type != 1 && type != 2)
			throw new DPServer.Fail(-1, "单据类型不对");
		JsonObject assistant = store().find("assistants", "assistantId", r.need("assistantId"));
		double total = 0;
		int count = 0;
		for (JsonElement e : goods) {
			JsonObject line = e.getAsJsonObject();
			total += line.get("price").getAsDouble() * line.get("number").getAsInt();
			count += line.get("number").getAsInt();
		}
		String now = OrderCmds.now();
		JsonObject t = new JsonObject();
		t.addProperty("orderId", Integer.parseInt(store().newId()));
		t.addProperty("orderNo", (type == 1 ? "X" : "S") + now.replaceAll("\\D", "") + t.get("orderId").getAsString());
		t.addProperty("orderType", type);
		t.addProperty("billDate", r.get("billDate").isEmpty() ? LocalDate.now().toString() : r.get("billDate"));
		t.addProperty("cTime", now);
		t.addProperty("customerId", c.get("customerId").getAsInt());
		t.addProperty("customerName", str(c, "customerName"));
		t.addProperty("customerMobile", str(c, "customerMobile"));
		t.addProperty("totalCount", count);
		t.addProperty("totalAmount", type == 1 ? total + freight : money);
		t.addProperty("amountPayable", money);
		t.addProperty("discountPrice", discount);
		t.addProperty("freightMoney", freight);
		t.addProperty("arrears", type == 1 ? total + freight - discount - money : 0);
		t.addProperty("payMethod", Integer.parseInt(r.need("payMethod")));
		t.addProperty("payStatus", 1);
		t.addProperty("abandonedType", 1);
		t.addProperty("assistantId", Integer.parseInt(r.get("assistantId")));
		t.addProperty("assistantName", assistant == null ? "" : str(assistant, "assistantName"));
		t.addProperty("assistantShopStoreId", Integer.parseInt(r.need("shopStoreId")));
		t.addProperty("warehouseId", assistant == null ? "" : str(assistant, "warehouseId"));
		t.addProperty("notes", r.get("notes"));
		t.add("goods", goods);
		t.add("verifications", new JsonArray());
		if (type == 2)
			verify(t, c, money);
		store().list("saleTickets").add(t);
		updateArrears(c);
		return DPServer.copy(t, new JsonObject(), "orderId", "orderNo", "orderType");
	}

	/** 收款单核销客户还欠着的销售单，从最早的起，两边都记下核销 */
	private static void verify(JsonObject receipt, JsonObject c, double money) {
		List<JsonObject> owing = tickets(x -> x.get("orderType").getAsInt() == 1 && live(x) && ticketCustomer(x) == c
				&& owes(x) > 0.005);
		owing.sort(Comparator.comparing(x -> str(x, "cTime")));
		for (JsonObject sale : owing) {
			if (money <= 0.005)
				break;
			double amount = Math.min(money, owes(sale));
			money -= amount;
			sale.getAsJsonArray("verifications").add(verification(receipt, amount));
			sale.addProperty("updateTime", str(receipt, "cTime"));
			receipt.getAsJsonArray("verifications").add(verification(sale, amount));
		}
	}

	private static JsonObject verification(JsonObject other, double amount) {
		JsonObject v = new JsonObject();
		v.addProperty("orderId", other.get("orderId").getAsInt());
		v.addProperty("verificationNo", str(other, "orderNo"));
		v.addProperty("verificationAmount", amount);
		v.addProperty("orderType", other.get("orderType").getAsInt());
		v.addProperty("time", str(other, "cTime"));
		v.addProperty("verificationMumber", other.get("totalCount").getAsInt());
		return v;
	}

	/**
	 * 开单记录：billDateStart..billDateEnd 内的单据，按 orderType、arrearsType（1 有欠款，0 无）、payMethod、
	 * searchContent（单号、客户名、客户手机）、shopStoreId、assistantId 筛选，新的在前，按 page/pageSize 分页；
	 * 合计（未作废的）销售单的销售金额、单据的实收和单数
	 */
	private static JsonElement orderList(Req r) {
		r.seller();
		String from = r.get("billDateStart"), to = r.get("billDateEnd");
		String search = r.get("searchContent");
		List<JsonObject> found = tickets(t -> (from.isEmpty() || str(t, "billDate").compareTo(from) >= 0)
				&& (to.isEmpty() || str(t, "billDate").compareTo(to) <= 0)
				&& same(r, "orderType", t, "orderType") && same(r, "payMethod", t, "payMethod")
				&& same(r, "shopStoreId", t, "assistantShopStoreId") && same(r, "assistantId", t, "assistantId")
				&& (r.get("arrearsType").isEmpty()
						|| ("1".equals(r.get("arrearsType")) == (t.get("arrears").getAsDouble() != 0)))
				&& (search.isEmpty() || str(t, "orderNo").contains(search) || str(t, "customerName").contains(search)
						|| mobileOf(t).contains(search)));
		found.sort(Comparator.comparing((JsonObject t) -> str(t, "cTime")).reversed());
		double total = 0, paid = 0;
		JsonArray all = new JsonArray();
		for (JsonObject t : found) {
			if (live(t)) {
				total += t.get("orderType").getAsInt() == 1 ? t.get("totalAmount").getAsDouble() : 0;
				paid += t.get("amountPayable").getAsDouble();
			}
			all.add(DPServer.copy(t, new JsonObject(), "abandonedType", "amountPayable", "arrears", "assistantId",
					"assistantName", "assistantShopStoreId", "billDate", "cTime", "customerName", "discountPrice", "notes",
					"orderId", "orderNo", "orderType", "payMethod", "payStatus", "totalAmount", "totalCount"));
		}
		JsonObject result = new JsonObject();
		result.addProperty("orderTotalAmount", total);
		result.addProperty("orderAmountPayable", paid);
		result.addProperty("orderTotalCount", found.size());
		result.add("orders", r.page(all));
		return result;
	}

	/**
	 * 作废单据：已作废的答 -74，扫码付款已支付的答 -75，已被收款单核销的销售单答 -73，
	 * 已核销了销售单的收款单答 -76（有关联单据）；作废后客户欠款随之回退
	 */
	private static JsonElement abolish(Req r) {
		r.seller();
		JsonObject t = ticket(r.need("orderId"));
		if (!live(t))
			throw new DPServer.Fail(-74, "单据已作废不能作废");
		if (t.get("payStatus").getAsInt() == 2)
			throw new DPServer.Fail(-75, "单据已支付不能作废");
		if (lines(t, "verifications").size() > 0)
			throw new DPServer.Fail(t.get("orderType").getAsInt() == 1 ? -73 : -76,
					t.get("orderType").getAsInt() == 1 ? "单据已核销不能作废" : "有关联单据不能作废");
		t.addProperty("abandonedType", 0);
		t.addProperty("updateTime", OrderCmds.now());
		JsonObject c = ticketCustomer(t);
		if (c != null)
			updateArrears(c);
		return new JsonObject();
	}

	/** 销售单详情：各行按颜色、尺码分开；运费作为货号 3673 的一行；核销记录 */
	private static JsonElement orderInfo(Req r) {
		r.seller();
		JsonObject t = ticket(r.need("orderId"));
		JsonObject c = ticketCustomer(t);
		JsonObject o = DPServer.copy(t, new JsonObject(), "assistantId", "assistantShopStoreId", "billDate", "cTime",
				"discountPrice", "orderId", "orderNo", "orderType", "payMethod", "payStatus", "warehouseId", "notes");
		o.addProperty("customerId", c == null ? 0 : c.get("customerId").getAsInt());
		o.addProperty("money", t.get("amountPayable").getAsDouble());
		o.addProperty("owedMoney", t.get("arrears").getAsDouble());
		o.addProperty("totalAmount", t.get("totalAmount").getAsDouble());
		o.addProperty("totalSaleAmount", t.get("totalAmount").getAsDouble());
		JsonArray skus = new JsonArray();
		for (JsonElement e : lines(t)) {
			JsonObject line = e.getAsJsonObject();
			JsonObject g = new JsonObject();
			g.addProperty("goodsId", line.get("goodsId").getAsInt());
			g.addProperty("goodsName", str(line, "goodsName"));
			g.addProperty("goodsNo", str(line, "goodsNo"));
			g.addProperty("retailPrice", line.get("price").getAsDouble());
			Map<String, JsonObject> colors = new LinkedHashMap<String, JsonObject>();
			JsonArray skuLines = lines(line, "skus");
			if (skuLines.size() == 0) {
				// 均色均码开单的商品只有件数
				JsonObject one = new JsonObject();
				one.addProperty("colorId", "");
				one.addProperty("colorName", "均色");
				one.addProperty("sizeId", "");
				one.addProperty("sizeName", "均码");
				one.addProperty("skuId", "");
				one.addProperty("number", line.get("number").getAsInt());
				skuLines = new JsonArray();
				skuLines.add(one);
			}
			for (JsonElement s : skuLines) {
				JsonObject sku = s.getAsJsonObject();
				JsonObject color = colors.computeIfAbsent(str(sku, "colorName"), n -> {
					JsonObject x = DPServer.copy(sku, new JsonObject(), "colorId", "colorName");
					x.add("sizes", new JsonArray());
					return x;
				});
				color.getAsJsonArray("sizes").add(DPServer.copy(sku, new JsonObject(), "sizeId", "sizeName", "skuId", "number"));
			}
			JsonArray colorList = new JsonArray();
			colors.values().forEach(colorList::add);
			g.add("colors", colorList);
			skus.add(g);
		}
		if (t.has("freightMoney") && t.get("freightMoney").getAsDouble() != 0) {
			JsonObject freight = new JsonObject();
			freight.addProperty("goodsId", 3673);
			freight.addProperty("goodsName", "运费");
			freight.addProperty("retailPrice", t.get("freightMoney").getAsDouble());
			freight.add("colors", new JsonArray());
			skus.add(freight);
		}
		o.add("skus", skus);
		o.add("verificationList", lines(t, "verifications").deepCopy());
		return o;
	}

	/** 收款单详情：收款金额、核销的各销售单（saleList 与 verificationList 一一对应）、客户余下的欠款 */
	private static JsonElement receivables(Req r) {
		r.seller();
		JsonObject t = ticket(r.need("receivableId"));
		if (t.get("orderType").getAsInt() != 2)
			throw new DPServer.Fail(-1, "不是收款单");
		JsonObject c = ticketCustomer(t);
		JsonObject o = DPServer.copy(t, new JsonObject(), "assistantId", "notes", "payMethod");
		o.addProperty("creatTime", str(t, "cTime"));
		o.addProperty("customerId", c == null ? 0 : c.get("customerId").getAsInt());
		o.addProperty("receivableNo", str(t, "orderNo"));
		o.addProperty("receivablePrice", t.get("amountPayable").getAsDouble());
		o.addProperty("owedMoney", c == null ? 0 : arrears(c));
		JsonArray sales = new JsonArray();
		for (JsonElement e : lines(t, "verifications")) {
			JsonObject sale = ticket(str(e.getAsJsonObject(), "orderId"));
			JsonObject s = new JsonObject();
			s.addProperty("id", sale.get("orderId").getAsInt());
			s.addProperty("saleNo", str(sale, "orderNo"));
			s.addProperty("subPrice", sale.get("arrears").getAsDouble());
			JsonArray saleGoods = new JsonArray();
			for (JsonElement g : lines(sale)) {
				JsonObject line = g.getAsJsonObject();
				JsonObject x = new JsonObject();
				x.addProperty("goodNo", str(line, "goodsNo"));
				x.addProperty("amount", line.get("number").getAsInt());
				x.addProperty("price", line.get("price").getAsDouble());
				x.addProperty("subtotal", line.get("price").getAsDouble() * line.get("number").getAsInt());
				saleGoods.add(x);
			}
			s.add("saleGoods", saleGoods);
			sales.add(s);
		}
		o.add("saleList", sales);
		o.add("verificationList", lines(t, "verifications").deepCopy());
		return o;
	}

	// ---- 客户与欠款

	private static JsonObject newCustomer(String name, String mobile) {
		JsonObject c = new JsonObject();
		int id = Integer.parseInt(store().newId());
		c.addProperty("customerId", id);
		c.addProperty("customerName", name);
		c.addProperty("customerMobile", mobile);
		c.addProperty("customerCode", 20000 + store().list("customers").size() + 1);
		c.addProperty("telephone", "");
		c.addProperty("provinceId", 0);
		c.addProperty("cityId", 0);
		c.addProperty("districtId", 0);
		c.addProperty("address", "");
		c.addProperty("customerStatus", 1);
		c.addProperty("assistantId", 0);
		c.addProperty("beginning", 0);
		c.addProperty("arrears", "0.00");
		c.addProperty("updateTime", OrderCmds.now());
		return c;
	}

	/** 请求里的电话、地区、地址（有的） */
	private static void fill(JsonObject c, Req r) {
		if (!r.get("Telephone").isEmpty())
			c.addProperty("telephone", r.get("Telephone"));
		for (String k : new String[] { "provinceId", "cityId", "districtId" })
			c.addProperty(k, r.get(k).isEmpty() ? 0 : Integer.parseInt(r.get(k)));
		c.addProperty("address", r.get("address"));
	}

	private static String mobile(String mobile) {
		if (!mobile.matches("1\\d{10}"))
			throw new DPServer.Fail(-1, "手机号不对");
		return mobile;
	}

	private static JsonObject customer(String id) {
		JsonObject c = store().find("customers", "customerId", id);
		if (c == null)
			throw new DPServer.Fail(-1, "没有该客户");
		return c;
	}

	/** 单据的客户：按 customerId，老单据按客户名 */
	private static JsonObject ticketCustomer(JsonObject t) {
		if (t.has("customerId"))
			return store().find("customers", "customerId", str(t, "customerId"));
		return store().find("customers", "customerName", str(t, "customerName"));
	}

	private static String mobileOf(JsonObject t) {
		JsonObject c = ticketCustomer(t);
		return c == null ? str(t, "customerMobile") : str(c, "customerMobile");
	}

	/** 单据使客户多欠的钱：销售单为它还没核销的欠款，收款单为负的收款；作废的为 0 */
	private static double owes(JsonObject t) {
		if (!live(t))
			return 0;
		if (t.get("orderType").getAsInt() == 2)
			return 0;
		double owed = t.get("arrears").getAsDouble();
		for (JsonElement v : lines(t, "verifications"))
			owed -= v.getAsJsonObject().get("verificationAmount").getAsDouble();
		return owed;
	}

	/** 客户欠款 = 期初 + 各单据仍欠的；收款超出核销的部分减去 */
	private static double arrears(JsonObject c) {
		return arrears(c, null);
	}

	/** 客户在门店 storeId（null 为全部门店）的欠款；期初算在客户所属的门店 */
	private static double arrears(JsonObject c, String storeId) {
		double sum = storeId == null || storeId.equals(homeStore(c)) ? num(str(c, "beginning")) : 0;
		for (JsonObject t : tickets(x -> live(x) && ticketCustomer(x) == c
				&& (storeId == null || storeId.equals(str(x, "assistantShopStoreId"))))) {
			sum += owes(t);
			if (t.get("orderType").getAsInt() == 2) {
				double left = t.get("amountPayable").getAsDouble();
				for (JsonElement v : lines(t, "verifications"))
					left -= v.getAsJsonObject().get("verificationAmount").getAsDouble();
				sum -= left;
			}
		}
		return sum;
	}

	/** 客户所属门店：跟进他的店员的门店，没有时为第一个门店 */
	private static String homeStore(JsonObject c) {
		JsonObject a = store().find("assistants", "assistantId", str(c, "assistantId"));
		return a != null ? str(a, "assistantShopStoreId") : str(store().list("shopStores").get(0).getAsJsonObject(), "shopStoreId");
	}

	private static void updateArrears(JsonObject c) {
		c.addProperty("arrears", money(arrears(c)));
		c.addProperty("updateTime", OrderCmds.now());
	}

	// ---- 单据

	private static JsonObject ticket(String orderId) {
		JsonObject t = store().find("saleTickets", "orderId", orderId);
		if (t == null)
			throw new DPServer.Fail(-1, "没有该单据");
		return t;
	}

	private static List<JsonObject> tickets(java.util.function.Predicate<JsonObject> test) {
		return store().items("saleTickets", test);
	}

	private static boolean live(JsonObject t) {
		return t.get("abandonedType").getAsInt() != 0;
	}

	private static JsonArray lines(JsonObject o) {
		return lines(o, "goods");
	}

	private static JsonArray lines(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	/** 请求没有 param 时不筛；有时与单据的 key 相同 */
	private static boolean same(Req r, String param, JsonObject t, String key) {
		return r.get(param).isEmpty() || r.get(param).equals(str(t, key));
	}

	private static double num(String s) {
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	/** 金额保留两位小数 */
	static String money(double d) {
		return String.format("%.2f", d);
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static Store store() {
		return DPServer.store();
	}
}
