package com.dravelia.seller.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Backend stand-in cmds of logging in: getAllRegion, login, getSellerInfo.
 */
final class LoginCmds {

	private LoginCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
		cmds.put("getAllRegion", LoginCmds::allRegion);
		cmds.put("login", LoginCmds::login);
		cmds.put("getSellerInfo", LoginCmds::sellerInfo);
	}

	/** 省市区：provinces[{provinceId, provinceName, cities[{cityId, cityName, districts[…]}]}] */
	private static JsonElement allRegion(Req r) {
		JsonObject result = new JsonObject();
		result.add("provinces", DPServer.store().list("regions").deepCopy());
		return result;
	}

	/** 卖家登录：手机号和 MD5 密码相符时发出 token；不符答 -15（密码错误） */
	private static JsonElement login(Req r) {
		String name = r.need("loginUserName");
		String pwd = r.need("pwd");
		JsonObject seller = DPServer.store().find("sellers", "loginName", name);
		if (seller == null || !"seller".equals(r.get("userType"))
				|| !seller.get("pwd").getAsString().equalsIgnoreCase(pwd))
			throw new DPServer.Fail(-15, "用户名或密码错误");
		String token = DPServer.store().newToken(seller.get("userId").getAsString());
		JsonObject shop = shop(seller);
		JsonObject result = DPServer.copy(seller, new JsonObject(), "userId", "icon", "sellerLevel", "userName",
				"thisAssistantId", "shopStoreId", "warehouseId");
		result.addProperty("token", token);
		result.addProperty("hasShopInfo", shop.has("shopName") && !shop.get("shopName").getAsString().isEmpty());
		result.addProperty("shopVerify", shop.has("shopVerify") && shop.get("shopVerify").getAsBoolean());
		return DPServer.copy(shop, result, "shopRegdate");
	}

	/** token 对应卖家和他店铺的资料 */
	private static JsonElement sellerInfo(Req r) {
		JsonObject seller = r.seller();
		JsonObject result = DPServer.copy(seller, new JsonObject(), "userId", "userName", "icon", "sex", "tel",
				"accountId");
		return DPServer.copy(shop(seller), result, "shopName", "shopAddress", "shopStars", "shopLevel", "score");
	}

	/** 卖家的店铺（没有时为空的） */
	static JsonObject shop(JsonObject seller) {
		return seller.has("shop") ? seller.getAsJsonObject("shop") : new JsonObject();
	}
}
