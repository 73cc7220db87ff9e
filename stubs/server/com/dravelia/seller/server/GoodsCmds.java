package com.dravelia.seller.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Backend stand-in cmds of goods: list, search, shelve, add, edit, HD goods, QR code; its seed data is in seed-goods.json.
 * A goods is kept with status normal (在售), error (下架), hd (待上架的 HD 商品) or deleted, its SKUs in skuList
 * [{id, colorId, colorName, sizeId, sizeName, stockNumber}]; answers show the status as 已上架/已下架 and the SKUs
 * both as skuList and as the older sku [{id, code, color, size, num}].
 */
final class GoodsCmds {

	private GoodsCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
		cmds.put("getSellGoods", GoodsCmds::sellGoods);
		cmds.put("sellerQueryGoods", GoodsCmds::queryGoods);
		cmds.put("sellerQueryDraveliaGoods", GoodsCmds::queryDraveliaGoods);
		cmds.put("getGoodsById", GoodsCmds::goodsById);
		cmds.put("getSellGoodById", GoodsCmds::sellGoodById);
		cmds.put("getGoodsNos", GoodsCmds::goodsNos);
		cmds.put("getTimeSellGoods", GoodsCmds::timeSellGoods);
		cmds.put("mountGood", r -> setStatus(r, "normal"));
		cmds.put("unmountGood", r -> setStatus(r, "error"));
		cmds.put("delSellGood", r -> setStatus(r, "deleted"));
		cmds.put("getHDGoodsCount", GoodsCmds::hdGoodsCount);
		cmds.put("getHDGoods", GoodsCmds::hdGoods);
		cmds.put("HDmountGoods", GoodsCmds::hdMount);
		cmds.put("addWeiPiAndHDGoods", GoodsCmds::addGoods);
		cmds.put("saveGoods", GoodsCmds::saveGoods);
		cmds.put("uploadGoodsPicForModify", GoodsCmds::uploadPics);
		cmds.put("addColor", GoodsCmds::addColor);
		cmds.put("addBrand", GoodsCmds::addBrand);
		cmds.put("addSupplier", GoodsCmds::addSupplier);
	}

	/** 在售(normal)/下架(error)商品，可按分类 typeId 筛选，新的在前，分页：total, goods[] */
	private static JsonElement sellGoods(Req r) {
		r.seller();
		String status = r.get("status").isEmpty() ? "normal" : r.get("status");
		String typeId = r.get("typeId");
		JsonArray all = new JsonArray();
		for (JsonObject g : goods(x -> status.equals(str(x, "status")) && ofType(x, typeId)))
			all.add(listItem(g));
		return r.paged("goods", all);
	}

	/** 按货号或名称中的 condition 搜索在售和下架的商品，新的在前，分页：total, goods[]（带 skuInfos） */
	private static JsonElement queryGoods(Req r) {
		r.seller();
		String condition = r.get("condition").trim();
		JsonArray all = new JsonArray();
		for (JsonObject g : goods(x -> ("normal".equals(str(x, "status")) || "error".equals(str(x, "status")))
				&& (str(x, "goodNo").contains(condition) || str(x, "goodName").contains(condition))))
			all.add(listItem(g));
		return r.paged("goods", all);
	}

	/** 按货号或名称中的 condition 搜索委托给平台的商品（draveliaGoods），新的在前，分页：total, goods[] */
	private static JsonElement queryDraveliaGoods(Req r) {
		r.seller();
		return draveliaGoods(r, r.get("condition").trim());
	}

	/** 委托给平台的商品（draveliaGoods）中货号或名称含 condition 的（空时全部），新的在前，分页：total, goods[] */
	static JsonObject draveliaGoods(Req r, String condition) {
		List<JsonObject> found = DPServer.store().items("draveliaGoods",
				g -> str(g, "goodNo").contains(condition) || str(g, "goodName").contains(condition));
		found.sort(Comparator.comparing((JsonObject g) -> str(g, "sendDate")).reversed());
		JsonArray all = new JsonArray();
		found.forEach(all::add);
		return r.paged("goods", all);
	}

	/** 一件商品的详情；没有或已删除时答 -28（未找到商品） */
	private static JsonElement goodsById(Req r) {
		r.seller();
		return detail(find(r.need("goodId")));
	}

	/** 一件在售商品的详情；没有、已删除或已下架时答 -28 */
	private static JsonElement sellGoodById(Req r) {
		r.seller();
		JsonObject g = find(r.need("goodId"));
		if (!"normal".equals(str(g, "status")))
			throw new DPServer.Fail(-28, "商品已下架");
		return detail(g);
	}

	/** updateTime 之后新增或改过的在售和下架商品（全部字段），答 updateTime=现在 */
	private static JsonElement goodsNos(Req r) {
		r.seller();
		return changedGoods(r, x -> "normal".equals(str(x, "status")) || "error".equals(str(x, "status")));
	}

	/** updateTime 之后新增或改过的、状态为 status（默认 normal）的商品及其图片，答 updateTime=现在 */
	private static JsonElement timeSellGoods(Req r) {
		r.seller();
		String status = r.get("status").isEmpty() ? "normal" : r.get("status");
		return changedGoods(r, x -> status.equals(str(x, "status")));
	}

	/** updateTime 之后新增或改过、符合 test 的商品（全部字段），答 updateTime=现在 */
	private static JsonObject changedGoods(Req r, Predicate<JsonObject> test) {
		String since = r.get("updateTime");
		JsonArray out = new JsonArray();
		for (JsonObject g : goods(x -> test.test(x) && changed(x).compareTo(since) > 0))
			out.add(detail(g));
		JsonObject result = new JsonObject();
		result.addProperty("updateTime", OrderCmds.now());
		result.add("goods", out);
		return result;
	}

	/** 商品 goodId 上架(normal)、下架(error)或删除(deleted)，记下改动时间 */
	private static JsonElement setStatus(Req r, String status) {
		r.seller();
		JsonObject g = find(r.need("goodId"));
		g.addProperty("status", status);
		g.addProperty("updateTime", OrderCmds.now());
		return new JsonObject();
	}

	/** 待上架的 HD 商品数：HDgoodsCount */
	private static JsonElement hdGoodsCount(Req r) {
		r.seller();
		JsonObject result = new JsonObject();
		result.addProperty("HDgoodsCount", goods(x -> "hd".equals(str(x, "status"))).size());
		return result;
	}

	/** 待上架的 HD 商品，新的在前；有 createTime 时只要更早的，每次 pageSize 件：HDGoods[] */
	private static JsonElement hdGoods(Req r) {
		r.seller();
		String before = r.get("createTime");
		JsonArray all = new JsonArray();
		for (JsonObject g : goods(x -> "hd".equals(str(x, "status"))
				&& (before.isEmpty() || created(x).compareTo(before) < 0))) {
			JsonObject o = DPServer.copy(g, new JsonObject(), "goodId", "goodDesc", "goodNo", "price", "priceType");
			o.addProperty("goodsDpId", str(g, "dpId"));
			o.addProperty("createTime", created(g));
			o.add("images", images(g));
			all.add(o);
		}
		JsonObject result = new JsonObject();
		result.add("HDGoods", r.page(all));
		return result;
	}

	/** HD 商品上架：updateStatus=1 全部，0 只 goodsId 那一件 */
	private static JsonElement hdMount(Req r) {
		r.seller();
		List<JsonObject> which;
		if ("1".equals(r.need("updateStatus")))
			which = goods(x -> "hd".equals(str(x, "status")));
		else {
			which = new ArrayList<JsonObject>();
			which.add(find(r.need("goodsId")));
			if (!"hd".equals(str(which.get(0), "status")))
				throw new DPServer.Fail(-1, "该商品已上架");
		}
		for (JsonObject g : which) {
			g.addProperty("status", "normal");
			g.addProperty("sendDate", OrderCmds.now());
			g.addProperty("updateTime", OrderCmds.now());
		}
		return new JsonObject();
	}

	/**
	 * 发布商品（带图片文件 files）：货号已有时答 -13；SKU 取自 sku [{color, colorId, size, sizeId, number}]，
	 * 入库 warehousingskus {purchasePrice, skus[{colorId, sizeId, number}]} 给的件数记为库存。答 goodId
	 */
	private static JsonElement addGoods(Req r) {
		r.seller();
		String goodsNo = r.need("goodsNo");
		if (!goods(x -> goodsNo.equals(str(x, "goodNo")) && !"deleted".equals(str(x, "status"))).isEmpty())
			throw new DPServer.Fail(-13, "该货号已经存在");
		String name = r.need("goodsName");
		String price = r.need("wholesalePrice");
		String id = DPServer.store().newId();
		JsonObject g = new JsonObject();
		g.addProperty("goodId", id);
		g.addProperty("goodNo", goodsNo);
		g.addProperty("goodName", name);
		g.addProperty("goodDesc", name);
		g.addProperty("status", "normal");
		g.addProperty("price", price);
		g.addProperty("priceType", "wholesale");
		g.addProperty("isNewGoods", 1);
		g.addProperty("source", 0);
		g.addProperty("visitNum", 0);
		g.addProperty("sellNum", 0);
		g.add("type", type(r.get("goodsOneTypeId"), r.get("goodsTwoTypeId"), r.get("goodsThreeTypeId")));
		fill(g, r);
		g.add("images", uploadedImages(r));
		JsonArray skuList = new JsonArray();
		for (JsonElement e : json(r.get("sku"))) {
			skuList.add(newSku(e.getAsJsonObject()));
		}
		if (!r.get("warehousingskus").isEmpty()) {
			JsonObject w = JsonParser.parseString(r.get("warehousingskus")).getAsJsonObject();
			for (JsonElement e : w.getAsJsonArray("skus")) {
				JsonObject in = e.getAsJsonObject();
				for (JsonElement k : skuList) {
					JsonObject sku = k.getAsJsonObject();
					if (str(sku, "colorId").equals(str(in, "colorId")) && str(sku, "sizeId").equals(str(in, "sizeId")))
						sku.addProperty("stockNumber", in.get("number").getAsInt());
				}
			}
		}
		g.add("skuList", skuList);
		String now = OrderCmds.now();
		g.addProperty("sendDate", now);
		g.addProperty("createTime", now);
		g.addProperty("updateTime", now);
		g.addProperty("qrcode", qrCode(id));
		DPServer.store().list("goods").add(g);
		JsonObject result = new JsonObject();
		result.addProperty("goodId", id);
		return result;
	}

	/**
	 * 修改商品 goodId：名称（goodDesc）、价格、分类、可见范围、图片 pics [{imgId, imgUrl}]；sku 为
	 * [{color, colorId?, size, sizeId?}]，已有的 SKU 留着它的库存，新的库存为 number（没有为 0）；旧式商品记下 inventory
	 */
	private static JsonElement saveGoods(Req r) {
		r.seller();
		JsonObject g = find(r.need("goodId"));
		if (!r.get("goodDesc").isEmpty()) {
			g.addProperty("goodName", r.get("goodDesc"));
			g.addProperty("goodDesc", r.get("goodDesc"));
		}
		for (String k : new String[] { "price", "priceType" }) {
			if (!r.get(k).isEmpty())
				g.addProperty(k, r.get(k));
		}
		if (!r.get("goodType").isEmpty()) {
			JsonObject old = g.has("type") ? g.getAsJsonObject("type") : new JsonObject();
			String one = r.get("goodsOneTypeId").isEmpty() ? str(old, "oneTypeId") : r.get("goodsOneTypeId");
			g.add("type", type(one, r.get("goodType"), r.get("goodThreeType")));
		}
		fill(g, r);
		if (!r.get("pics").isEmpty()) {
			JsonArray images = new JsonArray();
			for (JsonElement e : json(r.get("pics"))) {
				JsonObject in = e.getAsJsonObject();
				if (!str(in, "imgUrl").isEmpty() && !"null".equals(str(in, "imgUrl")))
					images.add(DPServer.copy(in, new JsonObject(), "imgId", "imgUrl"));
			}
			g.add("images", images);
		}
		if (!r.get("sku").isEmpty()) {
			JsonArray skuList = new JsonArray();
			for (JsonElement e : json(r.get("sku"))) {
				JsonObject in = e.getAsJsonObject();
				JsonObject sku = null;
				for (JsonElement k : skuList(g)) {
					JsonObject have = k.getAsJsonObject();
					if (in.has("colorId") ? str(have, "colorId").equals(str(in, "colorId"))
							&& str(have, "sizeId").equals(str(in, "sizeId"))
							: str(have, "colorName").equals(str(in, "color"))
									&& str(have, "sizeName").equals(str(in, "size")))
						sku = have;
				}
				if (sku == null)
					sku = newSku(in);
				skuList.add(sku);
			}
			g.add("skuList", skuList);
		}
		if (isOld(g) && !r.get("inventory").isEmpty())
			g.addProperty("inventory", r.get("inventory"));
		g.addProperty("updateTime", OrderCmds.now());
		return new JsonObject();
	}

	/** 修改商品时上传的图片 files：images[{imgId, imgUrl}] */
	private static JsonElement uploadPics(Req r) {
		r.seller();
		JsonArray images = uploadedImages(r);
		if (images.size() == 0)
			throw new DPServer.Fail(-1, "没有图片");
		JsonObject result = new JsonObject();
		result.add("images", images);
		return result;
	}

	/** 在色系 colorGroupId 里给本店新加颜色 colorName（共用的或本店的有同名时答 -1）：colorId, colorName */
	private static JsonElement addColor(Req r) {
		r.seller();
		String name = r.need("colorName").trim();
		JsonObject group = DPServer.store().find("colorGroups", "colorGroupId", r.need("colorGroupId"));
		if (group == null)
			throw new DPServer.Fail(-1, "没有该色系");
		for (JsonElement e : DPServer.store().list("colorGroups")) {
			for (JsonElement c : e.getAsJsonObject().getAsJsonArray("colors")) {
				if (ours(c.getAsJsonObject()) && name.equals(str(c.getAsJsonObject(), "colorName")))
					throw new DPServer.Fail(-1, "该颜色已经存在");
			}
		}
		JsonObject color = new JsonObject();
		color.addProperty("colorId", DPServer.store().newId());
		color.addProperty("colorName", name);
		color.addProperty("shopId", DPServer.store().shop());
		group.getAsJsonArray("colors").add(color);
		return color.deepCopy();
	}

	/** 色系里的颜色 color 是共用的或本店加的 */
	static boolean ours(JsonObject color) {
		return !color.has("shopId") || DPServer.store().shop().equals(str(color, "shopId"));
	}

	/** 新加品牌 brandName：brandId, brandName */
	private static JsonElement addBrand(Req r) {
		return addNamed(r, "brands", "brandId", "brandName");
	}

	/** 新加供应商 supplierName：supplierId, supplierName */
	private static JsonElement addSupplier(Req r) {
		return addNamed(r, "suppliers", "supplierId", "supplierName");
	}

	/** 列表 list 里新加一项 {idKey, nameKey}；同名已有时答 -1 */
	private static JsonElement addNamed(Req r, String list, String idKey, String nameKey) {
		r.seller();
		String name = r.need(nameKey).trim();
		if (DPServer.store().find(list, nameKey, name) != null)
			throw new DPServer.Fail(-1, "已经存在");
		JsonObject o = new JsonObject();
		o.addProperty(idKey, DPServer.store().newId());
		o.addProperty(nameKey, name);
		DPServer.store().list(list).add(o);
		return o.deepCopy();
	}

	// ---- 共用 ----

	/** 请求上传的图片文件存下：[{imgId, imgUrl}] */
	private static JsonArray uploadedImages(Req r) {
		JsonArray images = new JsonArray();
		for (Req.Upload u : r.uploads) {
			JsonObject img = new JsonObject();
			img.addProperty("imgId", DPServer.store().newId());
			img.addProperty("imgUrl", DPServer.store().saveFile(u.fileName, u.bytes));
			images.add(img);
		}
		return images;
	}

	/** 新的 SKU，取自请求的 {color, colorId, size, sizeId, number}，库存为 number（没有为 0） */
	private static JsonObject newSku(JsonObject in) {
		JsonObject sku = new JsonObject();
		sku.addProperty("id", DPServer.store().newId());
		sku.addProperty("colorId", str(in, "colorId"));
		sku.addProperty("colorName", str(in, "color"));
		sku.addProperty("sizeId", str(in, "sizeId"));
		sku.addProperty("sizeName", str(in, "size"));
		sku.addProperty("stockNumber", in.has("number") ? in.get("number").getAsInt() : 0);
		return sku;
	}

	/** 添加和修改共有的字段：价格、品牌、供应商、年份季节、尺码组、可见范围及其分组 */
	private static void fill(JsonObject g, Req r) {
		for (String k : new String[] { "wholesalePrice", "retaiPrice", "purchasePrice", "brandId", "supplierId",
				"yearId", "seasonId", "sizeGroupId", "goodsOpen", "priceOpen" }) {
			if (!r.get(k).isEmpty())
				g.addProperty(k, r.get(k));
		}
		if (!r.get("goodsOpen").isEmpty())
			g.add("goodsOpens", "groups".equals(r.get("goodsOpen")) ? groups(r.get("goodsGroup")) : new JsonArray());
		if (!r.get("priceOpen").isEmpty())
			g.add("priceOpens", "groups".equals(r.get("priceOpen")) ? groups(r.get("priceGroup")) : new JsonArray());
	}

	/** [{groupId, groupName}] 中的 groupId */
	private static JsonArray groups(String json) {
		JsonArray out = new JsonArray();
		for (JsonElement e : json(json)) {
			JsonObject o = new JsonObject();
			o.addProperty("groupId", str(e.getAsJsonObject(), "groupId"));
			out.add(o);
		}
		return out;
	}

	/** 分类：二级 two（名称取自 goodTypes），一级 one，三级 three */
	private static JsonObject type(String one, String two, String three) {
		JsonObject t = new JsonObject();
		t.addProperty("goodTypeId", two);
		t.addProperty("goodTypeName", "");
		for (JsonElement e : DPServer.store().list("goodTypes")) {
			for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
				if (two.equals(str(c.getAsJsonObject(), "goodTypeId"))) {
					t.addProperty("goodTypeName", str(c.getAsJsonObject(), "goodTypeName"));
					one = one.isEmpty() ? str(e.getAsJsonObject(), "goodTypeId") : one;
				}
			}
		}
		t.addProperty("oneTypeId", one);
		t.addProperty("threeTypeId", three);
		return t;
	}

	private static JsonArray json(String text) {
		if (text.isEmpty() || "null".equals(text))
			return new JsonArray();
		return JsonParser.parseString(text).getAsJsonArray();
	}

	private static boolean isOld(JsonObject g) {
		return g.has("isNewGoods") && g.get("isNewGoods").getAsInt() != 1;
	}

	/** 商品的二维码图片（内容为预览地址），存为可 GET 的文件 */
	static String qrCode(String goodId) {
		try {
			BitMatrix m = new QRCodeWriter().encode("http://wx.vendor.example/goods/preview?goodId=" + goodId,
					BarcodeFormat.QR_CODE, 120, 120);
			BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 120; x++)
				for (int y = 0; y < 120; y++)
					img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return DPServer.store().saveFile(goodId + "_qr.png", out.toByteArray());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}


	/** 商品 goodId（未删除的）；没有时答 -28 */
	static JsonObject find(String goodId) {
		JsonObject g = DPServer.store().find("goods", "goodId", goodId);
		if (g == null || "deleted".equals(str(g, "status")))
			throw new DPServer.Fail(-28, "未找到商品");
		return g;
	}

	/** 符合 test 的商品，新的（createTime，没有时 sendDate）在前 */
	static List<JsonObject> goods(Predicate<JsonObject> test) {
		List<JsonObject> out = DPServer.store().items("goods", test);
		out.sort(Comparator.comparing(GoodsCmds::created).reversed());
		return out;
	}

	/** 分类 typeId（一、二、三级均可）下的商品；typeId 为空时全部 */
	private static boolean ofType(JsonObject g, String typeId) {
		if (typeId.isEmpty())
			return true;
		JsonObject t = g.has("type") ? g.getAsJsonObject("type") : new JsonObject();
		return typeId.equals(str(t, "goodTypeId")) || typeId.equals(str(t, "oneTypeId"))
				|| typeId.equals(str(t, "threeTypeId"));
	}

	/** 列表中的一行 */
	static JsonObject listItem(JsonObject g) {
		JsonObject o = DPServer.copy(g, new JsonObject(), "goodId", "goodName", "goodDesc", "goodNo", "price",
				"sendDate", "visitNum", "sellNum", "priceType", "combinationImage", "createTime");
		o.addProperty("goodsDpId", str(g, "dpId"));
		o.addProperty("status", statusText(g));
		o.addProperty("inventory", inventory(g));
		o.addProperty("qrCode", str(g, "qrcode"));
		o.addProperty("source", g.has("source") ? g.get("source").getAsInt() : 0);
		o.add("images", images(g));
		JsonArray skus = new JsonArray();
		for (JsonElement e : skuList(g)) {
			JsonObject s = e.getAsJsonObject();
			JsonObject k = new JsonObject();
			k.addProperty("id", str(s, "id"));
			k.addProperty("color", str(s, "colorName"));
			k.addProperty("code", code(g, s));
			k.addProperty("size", str(s, "sizeName"));
			skus.add(k);
		}
		o.add("skuInfos", skus);
		return o;
	}

	/** 商品详情 */
	static JsonObject detail(JsonObject g) {
		JsonObject o = DPServer.copy(g, new JsonObject(), "goodId", "goodName", "goodDesc", "goodNo", "price",
				"yearId", "seasonId", "brandId", "supplierId", "purchasePrice", "retaiPrice", "wholesalePrice",
				"sendDate", "goodsOpen", "priceOpen", "hdGoodsId", "type", "priceType", "qrcode", "combinationImage",
				"createTime", "sizeGroupId", "priceOpens", "goodsOpens");
		o.addProperty("dpId", str(g, "dpId"));
		o.addProperty("manufactorId", str(g, "supplierId"));
		o.addProperty("status", statusText(g));
		o.addProperty("inventory", inventory(g));
		o.addProperty("isNewGoods", g.has("isNewGoods") ? g.get("isNewGoods").getAsInt() : 1);
		o.addProperty("source", g.has("source") ? g.get("source").getAsInt() : 0);
		o.add("images", images(g));
		JsonArray sku = new JsonArray();
		JsonArray skuList = new JsonArray();
		for (JsonElement e : skuList(g)) {
			JsonObject s = e.getAsJsonObject();
			JsonObject k = new JsonObject();
			k.addProperty("id", str(s, "id"));
			k.addProperty("code", code(g, s));
			k.addProperty("color", str(s, "colorName"));
			k.addProperty("size", str(s, "sizeName"));
			k.addProperty("num", num(s));
			sku.add(k);
			JsonObject n = DPServer.copy(s, new JsonObject(), "colorId", "colorName", "sizeId", "sizeName");
			n.addProperty("attributeSetInStanceId", str(s, "id"));
			n.addProperty("productAliasId", str(s, "id"));
			n.addProperty("colorGroupId", colorGroupId(str(s, "colorId")));
			n.addProperty("sizeGroupId", str(g, "sizeGroupId"));
			n.addProperty("skuStatus", 1);
			n.addProperty("stockNumber", num(s));
			skuList.add(n);
		}
		o.add("sku", sku);
		o.add("skuList", skuList);
		return o;
	}

	/** 已上架 / 已下架（其余状态照原样） */
	static String statusText(JsonObject g) {
		String s = str(g, "status");
		return "normal".equals(s) ? "已上架" : "error".equals(s) ? "已下架" : s;
	}

	/** 各 SKU 库存之和（旧式商品记下的 inventory 优先） */
	static int inventory(JsonObject g) {
		if (isOld(g) && g.has("inventory"))
			return g.get("inventory").getAsInt();
		int n = 0;
		for (JsonElement e : skuList(g))
			n += num(e.getAsJsonObject());
		return n;
	}

	private static JsonArray skuList(JsonObject g) {
		return g.has("skuList") ? g.getAsJsonArray("skuList") : new JsonArray();
	}

	private static int num(JsonObject sku) {
		return sku.has("stockNumber") ? sku.get("stockNumber").getAsInt() : 0;
	}

	/** SKU 条码：货号-颜色id-尺码id */
	private static String code(JsonObject g, JsonObject sku) {
		return str(g, "goodNo") + "-" + str(sku, "colorId") + "-" + str(sku, "sizeId");
	}

	private static JsonArray images(JsonObject g) {
		return g.has("images") ? g.getAsJsonArray("images").deepCopy() : new JsonArray();
	}

	private static String colorGroupId(String colorId) {
		for (JsonElement e : DPServer.store().list("colorGroups")) {
			for (JsonElement c : e.getAsJsonObject().getAsJsonArray("colors")) {
				if (colorId.equals(str(c.getAsJsonObject(), "colorId")))
					return str(e.getAsJsonObject(), "colorGroupId");
			}
		}
		return "";
	}

	private static String created(JsonObject g) {
		return str(g, "createTime").isEmpty() ? str(g, "sendDate") : str(g, "createTime");
	}

	/** 最后改动时间（updateTime，没有时创建时间） */
	private static String changed(JsonObject g) {
		return str(g, "updateTime").isEmpty() ? created(g) : str(g, "updateTime");
	}

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
	}
}
