package com.dravelia.seller.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The backend stand-in's data, loaded from seed.json beside this class (and each area's seed-<area>.json): sellers (each with its shop), regions,
 * colorGroups, sizeGroups, goodTypes, goods, customers, shopStores, assistants, saleTickets, buyers (WeChat
 * customers; relationship added or waitSeller), groups, notices, chatMessages, appVersions, orders, and the image
 * files. Keys are the API's field names, so commands hand out copies of what they keep. The lists in
 * {@link #SHOP_LISTS} belong to a shop: each shop has its own (the seed files' are the first seller's shop's), and
 * {@link #list} gives those of the shop of the seller whose request is being answered (see {@link Req#seller()}).
 */
public final class Store {

	/** 全部数据（files 之外） */
	public final JsonObject data;
	/** 发出的 token → userId */
	public final Map<String, String> tokens = new HashMap<String, String>();
	/** 图片地址 → 内容 */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int lastId = 100000;

	/** 属于店铺的列表 */
	static final List<String> SHOP_LISTS = Arrays.asList("goods", "brands", "suppliers", "orders", "draveliaGoods",
			"draveliaOrders", "buyers", "groups", "chatMessages", "broadcasts", "customers", "saleTickets", "shopStores",
			"assistants", "visits", "carts", "feedbacks");
	/** 正在答的请求的卖家的店铺 shopId；没有时（如测试里）为种子数据的店铺 */
	static final ThreadLocal<String> SHOP = new ThreadLocal<String>();
	/** shopId → 该店铺的列表 */
	private final Map<String, JsonObject> shops = new HashMap<String, JsonObject>();
	private final String seedShop;

	Store() {
		data = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("seed.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (String area : new String[] { "account", "goods", "order", "shop", "ticket", "client", "wallet" })
			merge("seed-" + area + ".json");
		for (Map.Entry<String, JsonElement> e : data.remove("files").getAsJsonObject().entrySet())
			files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
		seedShop = list("sellers").get(0).getAsJsonObject().getAsJsonObject("shop").get("shopId").getAsString();
		JsonObject seedLists = new JsonObject();
		for (String name : SHOP_LISTS)
			if (data.has(name))
				seedLists.add(name, data.remove(name));
		shops.put(seedShop, seedLists);
	}

	/** 把一个区域的种子数据并进来：同名的列表接在后面，同名的对象合并，其余的键照放 */
	private void merge(String seed) {
		InputStream in = Store.class.getResourceAsStream(seed);
		if (in == null)
			return;
		JsonObject more = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : more.entrySet()) {
			JsonElement have = data.get(e.getKey());
			if (have != null && have.isJsonArray() && e.getValue().isJsonArray())
				have.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
			else if (have != null && have.isJsonObject() && e.getValue().isJsonObject())
				for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet())
					have.getAsJsonObject().add(f.getKey(), f.getValue());
			else
				data.add(e.getKey(), e.getValue());
		}
	}

	/** 列表 name；属于店铺的是当前店铺（{@link #SHOP}）的那份，没有时新建一个空的 */
	public JsonArray list(String name) {
		if (!SHOP_LISTS.contains(name))
			return data.getAsJsonArray(name);
		JsonObject lists = shops.computeIfAbsent(shop(), id -> new JsonObject());
		if (!lists.has(name))
			lists.add(name, new JsonArray());
		return lists.getAsJsonArray(name);
	}

	/** 当前店铺的 shopId（见 {@link #SHOP}） */
	String shop() {
		return SHOP.get() == null ? seedShop : SHOP.get();
	}

	/** 列表 name 中 key 的值为 value 的一项，没有时为 null */
	public JsonObject find(String name, String key, String value) {
		for (JsonElement e : list(name)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && o.get(key).getAsString().equals(value))
				return o;
		}
		return null;
	}

	/** 列表 name 中符合 test 的项（没有这个列表时为空） */
	List<JsonObject> items(String name, Predicate<JsonObject> test) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		JsonArray list = list(name);
		if (list != null)
			for (JsonElement e : list)
				if (test.test(e.getAsJsonObject()))
					out.add(e.getAsJsonObject());
		return out;
	}

	/** 给卖家 userId 发一个新的 token，记在 tokens 里 */
	String newToken(String userId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, userId);
		return token;
	}

	/** 新的编号 */
	String newId() {
		return String.valueOf(++lastId);
	}

	/** 存下上传的文件，返回可以 GET 的地址 */
	String saveFile(String fileName, byte[] bytes) {
		int dot = fileName.lastIndexOf('.');
		String url = "http://img.vendor.example/upload/" + newId() + (dot < 0 ? "" : fileName.substring(dot));
		files.put(url, bytes);
		return url;
	}
}
