/*
 * Keeps sign-up, password-reset, password-change and buyer/seller token state in the shared store,
 * and answers every cmd from that store alone. No SMS or other message leaves this code, so
 * verification codes and one-time flags exist only as store entries that the checking cmds read
 * back.
 */
package com.dravelia.seller.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Backend stand-in cmds of sign-up, passwords, buyer switch, log-out and update check; its seed data is in seed-account.json.
 * Sign-up by SMS (sendMobileCode, checkMobileCode, updateWeipiUser, addWeipiUser), completing the shop
 * (getAreaAndMarket, getTopAndOneClass, addShopDetails), getting back and changing the password (getMobileCode,
 * checkCodeForPwdReset, passwordReset, verifyUserPassword, modifyPassword), the buyer side on the H5 host
 * (H5ApiService/loginNew, APPShopApiService/stockShops, AppTokenApiService/getToken) and logout. Kept in the
 * store: mobileCodes {手机号: 验证码}, flags {凭证: {mobile, use}}, buyerTokens {token: 买家 userId},
 * weipiUsers (微批买家账号, MD5 密码), markets (各市场所在的城市 mId)。
 */
final class AccountCmds {

	private static final Random RANDOM = new Random();

	private AccountCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
		cmds.put("sendMobileCode", AccountCmds::sendMobileCode);
		cmds.put("checkMobileCode", AccountCmds::checkMobileCode);
		cmds.put("updateWeipiUser", AccountCmds::updateWeipiUser);
		cmds.put("addWeipiUser", AccountCmds::addWeipiUser);
		cmds.put("getAreaAndMarket", AccountCmds::areaAndMarket);
		cmds.put("getTopAndOneClass", AccountCmds::topAndOneClass);
		cmds.put("addShopDetails", AccountCmds::addShopDetails);
		cmds.put("getMobileCode", AccountCmds::getMobileCode);
		cmds.put("checkCodeForPwdReset", AccountCmds::checkCodeForPwdReset);
		cmds.put("passwordReset", AccountCmds::passwordReset);
		cmds.put("verifyUserPassword", AccountCmds::verifyUserPassword);
		cmds.put("modifyPassword", AccountCmds::modifyPassword);
		cmds.put("H5ApiService/loginNew", AccountCmds::buyerLogin);
		cmds.put("APPShopApiService/stockShops", AccountCmds::stockShops);
		cmds.put("AppTokenApiService/getToken", AccountCmds::switchToken);
		cmds.put("logout", AccountCmds::logout);
	}

	/** 注册：给手机号发短信验证码（记在 mobileCodes 里） */
	private static JsonElement sendMobileCode(Req r) {
		// No SMS is sent. The six-digit code is only written into mobileCodes under the number,
		// and checkMobileCode or checkCodeForPwdReset accept it from there.
		newCode(r.need("mobile"));
		return new JsonObject();
	}

	/**
	 * 注册：核对验证码（不符答 -19），flag 为 -24（已有卖家账号）、-14（微批买家账号，还没有卖家账号）或注册凭证
	 */
	private static JsonElement checkMobileCode(Req r) {
		String mobile = r.need("mobile");
		checkCode(mobile, r.need("code"));
		String flag;
		if (seller(mobile) != null)
			flag = "-24";
		else if (store().find("weipiUsers", "mobile", mobile) != null)
			flag = "-14";
		else
			flag = newFlag(mobile, "register");
		JsonObject result = new JsonObject();
		result.addProperty("flag", flag);
		return result;
	}

	/** 微批买家开店：用买家的账号和密码开一个还没有店铺的卖家账号；已是卖家答 -14 */
	private static JsonElement updateWeipiUser(Req r) {
		String mobile = r.need("mobile");
		JsonObject user = store().find("weipiUsers", "mobile", mobile);
		if (user == null)
			throw new DPServer.Fail(-17, "该手机号尚未注册");
		if (seller(mobile) != null)
			throw new DPServer.Fail(-14, "手机号已注册");
		JsonObject seller = newSeller(mobile, str(user, "pwd"));
		seller.addProperty("userName", str(user, "name"));
		return new JsonObject();
	}

	/** 注册：用 checkMobileCode 给的凭证和 MD5 密码开卖家账号；凭证不对答 -21，已是卖家答 -14 */
	private static JsonElement addWeipiUser(Req r) {
		String mobile = r.need("mobile");
		String pwd = r.need("pwd");
		useFlag(r.need("flag"), mobile, "register");
		if (seller(mobile) != null)
			throw new DPServer.Fail(-14, "手机号已注册");
		newSeller(mobile, pwd.toLowerCase());
		return new JsonObject();
	}

	/** 市场列表：areasAndmarkt[{aId, areaName, mId（市场所在的城市）, marketName}] */
	private static JsonElement areaAndMarket(Req r) {
		JsonObject result = new JsonObject();
		result.add("areasAndmarkt", store().list("markets").deepCopy());
		return result;
	}

	/** 经营类目：商品分类的大类和它们的二级分类，topAndOneClass[{topId, topName, oneId, oneName}] */
	private static JsonElement topAndOneClass(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement t : store().list("goodTypes")) {
			JsonObject top = t.getAsJsonObject();
			if (!top.has("children"))
				continue;
			for (JsonElement c : top.getAsJsonArray("children")) {
				JsonObject o = new JsonObject();
				o.addProperty("topId", str(top, "goodTypeId"));
				o.addProperty("topName", str(top, "goodTypeName"));
				o.addProperty("oneId", str(c.getAsJsonObject(), "goodTypeId"));
				o.addProperty("oneName", str(c.getAsJsonObject(), "goodTypeName"));
				out.add(o);
			}
		}
		JsonObject result = new JsonObject();
		result.add("topAndOneClass", out);
		return result;
	}

	/** 完善店铺：给账号 keywords（手机号）的卖家开店；没有该账号答 -17 */
	private static JsonElement addShopDetails(Req r) {
		JsonObject seller = seller(r.need("keywords"));
		if (seller == null)
			throw new DPServer.Fail(-17, "该手机号尚未注册");
		JsonObject shop = LoginCmds.shop(seller);
		if (!shop.has("shopId"))
			shop.addProperty("shopId", store().newId());
		shop.addProperty("shopName", r.need("shopName"));
		for (String k : new String[] { "marketName", "arear", "areaId", "storey", "stand", "primaryBusiness",
				"primaryBusinessId", "topClassId" })
			shop.addProperty(k, r.need(k));
		for (String k : new String[] { "strName", "strcontactmobile", "address" })
			shop.addProperty(k, r.get(k));
		shop.addProperty("shopAddress", r.get("arear") + r.get("marketName") + r.get("address") + r.get("storey")
				+ r.get("stand"));
		for (String[] kv : new String[][] { { "shopStars", "0" }, { "shopLevel", "1" }, { "score", "0" },
				{ "shopDesc", "" }, { "icon", "" }, { "qrCode", "" }, { "weixinqrCode", "" },
				{ "shopBackground", "" } })
			if (!shop.has(kv[0]))
				shop.addProperty(kv[0], kv[1]);
		if (!shop.has("shopVerify"))
			shop.addProperty("shopVerify", false);
		if (!shop.has("shopRegdate"))
			shop.addProperty("shopRegdate", LocalDate.now().toString());
		seller.add("shop", shop);
		return new JsonObject();
	}

	/** 找回密码：给卖家账号的手机号发验证码；没有该账号答 -17 */
	private static JsonElement getMobileCode(Req r) {
		String mobile = r.need("mobile");
		if (seller(mobile) == null)
			throw new DPServer.Fail(-17, "该手机号尚未注册");
		newCode(mobile);
		return new JsonObject();
	}

	/** 找回密码：核对验证码（不符答 -19），flag 为重设密码的凭证 */
	private static JsonElement checkCodeForPwdReset(Req r) {
		String mobile = r.need("mobile");
		checkCode(mobile, r.need("code"));
		if (seller(mobile) == null)
			throw new DPServer.Fail(-17, "该手机号尚未注册");
		JsonObject result = new JsonObject();
		result.addProperty("flag", newFlag(mobile, "reset"));
		return result;
	}

	/** 重设密码：凭证对应的卖家改用新的 MD5 密码；凭证不对答 -21 */
	private static JsonElement passwordReset(Req r) {
		String pwd = r.need("pwd");
		JsonObject seller = seller(useFlag(r.need("flag"), null, "reset"));
		seller.addProperty("pwd", pwd.toLowerCase());
		return new JsonObject();
	}

	/** 修改密码第一步：核对当前密码（明文，不符答 -15），flag 为修改密码的凭证 */
	private static JsonElement verifyUserPassword(Req r) {
		JsonObject seller = r.seller();
		if (!md5(r.need("password")).equalsIgnoreCase(str(seller, "pwd")))
			throw new DPServer.Fail(-15, "密码错误");
		JsonObject result = new JsonObject();
		result.addProperty("flag", newFlag(str(seller, "loginName"), "modify"));
		return result;
	}

	/** 修改密码：token 的卖家凭 verifyUserPassword 的凭证改用新的 MD5 密码；凭证不对答 -21 */
	private static JsonElement modifyPassword(Req r) {
		JsonObject seller = r.seller();
		String pwd = r.need("pwd");
		useFlag(r.need("flag"), str(seller, "loginName"), "modify");
		seller.addProperty("pwd", pwd.toLowerCase());
		return new JsonObject();
	}

	/** H5 买家登录：手机号和 MD5 密码相符时发出买家 token；不符答 -15 */
	private static JsonElement buyerLogin(Req r) {
		JsonObject user = store().find("weipiUsers", "mobile", r.need("loginUserName"));
		if (user == null || !str(user, "pwd").equalsIgnoreCase(r.need("password")))
			throw new DPServer.Fail(-15, "用户名或密码错误");
		JsonObject result = DPServer.copy(user, new JsonObject(), "userId", "uid", "name", "mobile", "icon");
		result.addProperty("token", buyerToken(user));
		return result;
	}

	/** H5 买家进货的店铺：shops[{shopId, shopName, icon, shopAddress}]，来自买家的 stockShopIds */
	private static JsonElement stockShops(Req r) {
		JsonObject user = buyer(r.get("token"));
		JsonArray shops = new JsonArray();
		for (JsonElement id : user.getAsJsonArray("stockShopIds")) {
			for (JsonElement s : store().list("sellers")) {
				JsonObject shop = LoginCmds.shop(s.getAsJsonObject());
				if (id.getAsString().equals(str(shop, "shopId")))
					shops.add(DPServer.copy(shop, new JsonObject(), "shopId", "shopName", "icon", "shopAddress"));
			}
		}
		JsonObject result = new JsonObject();
		result.add("shops", shops);
		return result;
	}

	/**
	 * H5 换 token：newUserType=seller 时把买家 token（oriToken）换成同一手机号的卖家 token，答的字段同登录；
	 * newUserType=buyer 时反过来。token 未知答 -4，对方没有账号答 -17
	 */
	private static JsonElement switchToken(Req r) {
		JsonObject result = new JsonObject();
		if ("buyer".equals(r.get("newUserType"))) {
			String userId = store().tokens.get(r.get("oriToken"));
			if (userId == null)
				throw new DPServer.Fail(-4, "token无效");
			JsonObject user = store().find("weipiUsers", "mobile",
					str(store().find("sellers", "userId", userId), "loginName"));
			if (user == null)
				throw new DPServer.Fail(-17, "该手机号尚未注册");
			DPServer.copy(user, result, "userId", "uid", "name", "mobile", "icon");
			result.addProperty("token", buyerToken(user));
			return result;
		}
		JsonObject user = buyer(r.get("oriToken"));
		JsonObject seller = seller(str(user, "mobile"));
		if (seller == null)
			throw new DPServer.Fail(-17, "该手机号尚未注册");
		String token = store().newToken(str(seller, "userId"));
		JsonObject shop = LoginCmds.shop(seller);
		DPServer.copy(seller, result, "userId", "sellerLevel", "shopStoreId", "thisAssistantId", "warehouseId");
		DPServer.copy(shop, result, "shopRegdate");
		result.addProperty("token", token);
		result.addProperty("userName", str(seller, "loginName"));
		result.addProperty("name", str(seller, "userName"));
		result.addProperty("uid", str(user, "uid"));
		result.addProperty("hasShopInfo", !str(shop, "shopName").isEmpty());
		result.addProperty("shopVerify", shop.has("shopVerify") && shop.get("shopVerify").getAsBoolean());
		return result;
	}

	/** 注销：token 作废，之后用它的请求答 -4 */
	private static JsonElement logout(Req r) {
		r.seller();
		store().tokens.remove(r.get("token"));
		return new JsonObject();
	}

	/** 新的六位验证码，记在该手机号下 */
	private static void newCode(String mobile) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		store().data.getAsJsonObject("mobileCodes").addProperty(mobile, code);
	}

	/** 验证码与该手机号收到的相符，用过即作废；不符答 -19 */
	private static void checkCode(String mobile, String code) {
		JsonObject codes = store().data.getAsJsonObject("mobileCodes");
		if (!code.equals(str(codes, mobile)))
			throw new DPServer.Fail(-19, "验证码错误");
		codes.remove(mobile);
	}

	/** 发一个用途为 use 的凭证，记下它的手机号 */
	private static String newFlag(String mobile, String use) {
		String flag = UUID.randomUUID().toString().replace("-", "");
		JsonObject f = new JsonObject();
		f.addProperty("mobile", mobile);
		f.addProperty("use", use);
		store().data.getAsJsonObject("flags").add(flag, f);
		return flag;
	}

	/** 用掉一个凭证（用途 use，手机号为 mobile，mobile 为 null 时不论），返回它的手机号；不对答 -21 */
	private static String useFlag(String flag, String mobile, String use) {
		JsonObject flags = store().data.getAsJsonObject("flags");
		JsonObject f = flags.has(flag) ? flags.getAsJsonObject(flag) : null;
		if (f == null || !use.equals(str(f, "use")) || (mobile != null && !mobile.equals(str(f, "mobile"))))
			throw new DPServer.Fail(-21, "验证已失效，请重新获取");
		flags.remove(flag);
		return str(f, "mobile");
	}

	/** 开一个没有店铺的卖家账号（主账号） */
	private static JsonObject newSeller(String mobile, String pwd) {
		JsonObject seller = new JsonObject();
		seller.addProperty("userId", store().newId());
		seller.addProperty("loginName", mobile);
		seller.addProperty("pwd", pwd);
		seller.addProperty("userName", "");
		seller.addProperty("tel", mobile);
		seller.addProperty("sellerLevel", "90");
		seller.addProperty("accountId", store().newId());
		store().list("sellers").add(seller);
		return seller;
	}

	/** 发一个买家 token */
	private static String buyerToken(JsonObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		store().data.getAsJsonObject("buyerTokens").addProperty(token, str(user, "userId"));
		return token;
	}

	/** 买家 token 对应的微批买家；未知答 -4 */
	private static JsonObject buyer(String token) {
		String userId = str(store().data.getAsJsonObject("buyerTokens"), token);
		if (userId.isEmpty())
			throw new DPServer.Fail(-4, "token无效");
		return store().find("weipiUsers", "userId", userId);
	}

	/** 账号（手机号）为 mobile 的卖家，没有时为 null */
	private static JsonObject seller(String mobile) {
		return store().find("sellers", "loginName", mobile);
	}

	/** text 的 MD5（32 位小写十六进制） */
	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static Store store() {
		return DPServer.store();
	}
}
