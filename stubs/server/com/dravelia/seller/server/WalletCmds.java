/*
 * Serves the seller wallet commands by reading and changing, in place, the calling seller's wallet
 * record in the shared store, which is created with default limits the first time any handler asks
 * for it. Wrong passwords and codes use up a per-day counter kept in errorSize and errorDate,
 * which resets when the date changes. A successful code check sets "passed", and savePassword
 * needs that mark unless it is given the type 2 code itself. A withdrawal takes the amount out of
 * availableMoney and adds a "start" money entry, which the purse then counts as locked.
 */
package com.dravelia.seller.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Backend stand-in cmds of the wallet; its seed data is in seed-wallet.json.
 * The purse (getPurse, getMoney), the identity check (withdrawalsAuthentication, uploadAuthentication), the money
 * entries (getMoneyDetails, getMoneyStatus, getMoneyDetaile), the SMS codes (sendWithdrawalsCode), the deposit
 * password (checkCheckCode, savePassword, checkPasswordAndCheckCode, moneyPasswordReset) and the withdrawal
 * (checkMobileCodeAndPassword). Kept in the store: wallets (one per seller: availableMoney, lockMoney（冻结的订单收入）,
 * pwd（提现密码的 MD5，"" 为未设置）, errorSize/errorDate（当天还可输错的次数）, dayWithdrawLimit, maxMoney,
 * authentication（0 未认证, 1 已认证, 2 审核中）, withDrawInfo, idCard, bankCard, codes {type: 验证码}, passed（通过
 * 校验、可以设新密码的时间）) and moneyDetails (moneyStatus 1 收入, 2 提现, 3 提现退回; 提现的 moneyTypes start, wait,
 * ok, error, checkError).
 */
final class WalletCmds {

	/** 每天可输错密码或验证码的次数 */
	private static final int ERROR_SIZE = 3;
	private static final Random RANDOM = new Random();

	private WalletCmds() {
	}

	static void register(Map<String, DPServer.Cmd> cmds) {
		cmds.put("getPurse", WalletCmds::purse);
		cmds.put("withdrawalsAuthentication", WalletCmds::authentication);
		cmds.put("getMoneyDetails", WalletCmds::moneyDetails);
		cmds.put("getMoneyStatus", WalletCmds::moneyStatus);
		cmds.put("getMoneyDetaile", WalletCmds::moneyDetail);
		cmds.put("sendWithdrawalsCode", WalletCmds::sendCode);
		cmds.put("uploadAuthentication", WalletCmds::uploadAuthentication);
		cmds.put("checkCheckCode", WalletCmds::checkCheckCode);
		cmds.put("savePassword", WalletCmds::savePassword);
		cmds.put("checkPasswordAndCheckCode", WalletCmds::checkPasswordAndCode);
		cmds.put("moneyPasswordReset", WalletCmds::passwordReset);
		cmds.put("getMoney", WalletCmds::getMoney);
		cmds.put("checkMobileCodeAndPassword", WalletCmds::withdraw);
	}

	/** 钱包：purseCountIncome（总额）= availableMoney + lockMoney（冻结的收入和处理中的提现）, getPassword 1/0 */
	private static JsonElement purse(Req r) {
		JsonObject w = wallet(r);
		double lock = money(w, "lockMoney") + pending(w);
		JsonObject result = new JsonObject();
		result.addProperty("purseCountIncome", round(money(w, "availableMoney") + lock));
		result.addProperty("availableMoney", round(money(w, "availableMoney")));
		result.addProperty("lockMoney", round(lock));
		result.addProperty("getPassword", str(w, "pwd").isEmpty() ? 0 : 1);
		JsonObject bank = obj(w, "bankCard");
		result.addProperty("bankStatus", bank.has("status") ? bank.get("status").getAsInt() : 0);
		result.addProperty("bankUserName", str(bank, "bankUserName"));
		return result;
	}

	/** 认证状态：authentication, withDrawInfo{applyDateTime, auditReason}, idCard, bankCard（有的才给） */
	private static JsonElement authentication(Req r) {
		JsonObject w = wallet(r);
		JsonObject result = new JsonObject();
		result.addProperty("authentication", w.get("authentication").getAsInt());
		return DPServer.copy(w, result, "withDrawInfo", "idCard", "bankCard");
	}

	/** year 年 month 月的收支，starTime 之后的（没有时全部），新的在前：todayMoneyDetils[] */
	private static JsonElement moneyDetails(Req r) {
		JsonObject seller = r.seller();
		int year = Integer.parseInt(r.need("year"));
		int month = Integer.parseInt(r.need("month"));
		String since = r.get("starTime");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject d : details(seller)) {
			if (Integer.parseInt(str(d, "year")) == year && Integer.parseInt(str(d, "month")) == month
					&& str(d, "time").compareTo(since) > 0)
				found.add(d);
		}
		found.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
		JsonArray out = new JsonArray();
		for (JsonObject d : found)
			out.add(DPServer.copy(d, new JsonObject(), "year", "month", "day", "time", "HDFlag", "money",
					"moneyStatus", "incomeStatus", "moneyCode", "moneyTypes"));
		JsonObject result = new JsonObject();
		result.add("todayMoneyDetils", out);
		return result;
	}

	/** moneyCodes（JSON 数组）中各笔的现状：todayMoneyDetils[{moneyCode, moneyTypes}] */
	private static JsonElement moneyStatus(Req r) {
		JsonObject seller = r.seller();
		JsonArray out = new JsonArray();
		for (JsonElement code : JsonParser.parseString(r.need("moneyCodes")).getAsJsonArray()) {
			JsonObject d = detail(seller, code.getAsString());
			if (d != null)
				out.add(DPServer.copy(d, new JsonObject(), "moneyCode", "moneyTypes"));
		}
		JsonObject result = new JsonObject();
		result.add("todayMoneyDetils", out);
		return result;
	}

	/** 一笔收支的详情：收入的订单金额、手续费和补贴，提现的各步时间和失败原因；没有这笔答 -1 */
	private static JsonElement moneyDetail(Req r) {
		JsonObject d = detail(r.seller(), r.need("moneyCode"));
		if (d == null)
			throw new DPServer.Fail(-1, "没有这笔收支");
		JsonObject result = d.deepCopy();
		result.remove("userId");
		return result;
	}

	/** 给卖家的手机号发 type 类的验证码（1 提现和认证，2 提现密码），记在钱包的 codes 里；手机号不是他的答 -1 */
	private static JsonElement sendCode(Req r) {
		JsonObject seller = r.seller();
		JsonObject w = wallet(r);
		if (!r.need("mobile").equals(str(seller, "loginName")))
			throw new DPServer.Fail(-1, "手机号与账号不符");
		obj(w, "codes").addProperty(r.need("type"), String.format("%06d", RANDOM.nextInt(1000000)));
		return new JsonObject();
	}

	/**
	 * 身份认证：姓名、身份证号（校验位不对答 -1）、type 1 的验证码（不符答 -19）和正反两张照片（files，少了答 -1）；
	 * 照片存下，认证转为审核中，带来的银行卡记下
	 */
	private static JsonElement uploadAuthentication(Req r) {
		JsonObject w = wallet(r);
		String userName = r.need("userName");
		String userCode = r.need("userCode");
		if (!rightIdCard(userCode))
			throw new DPServer.Fail(-1, "身份证号码有误");
		useCode(w, "1", r.need("checkCode"));
		List<String> files = new ArrayList<String>();
		for (Req.Upload u : r.uploads) {
			if ("files".equals(u.field) && u.bytes.length > 0)
				files.add(DPServer.store().saveFile(u.fileName, u.bytes));
		}
		if (files.size() != 2)
			throw new DPServer.Fail(-1, "请上传身份证正反面照片");
		JsonObject idCard = new JsonObject();
		idCard.addProperty("status", 2);
		idCard.addProperty("userName", userName);
		idCard.addProperty("userCode", userCode);
		JsonArray urls = new JsonArray();
		files.forEach(urls::add);
		idCard.add("files", urls);
		w.add("idCard", idCard);
		if (!r.get("bankCode").isEmpty()) {
			JsonObject bank = obj(w, "bankCard");
			bank.addProperty("bankCode", r.get("bankCode"));
			bank.addProperty("bankName", r.get("bankName"));
			bank.addProperty("branchBankName", r.get("branchBankName"));
			w.add("bankCard", bank);
		}
		w.addProperty("authentication", 2);
		JsonObject info = new JsonObject();
		info.addProperty("applyDateTime", OrderCmds.now());
		info.addProperty("auditReason", "");
		w.add("withDrawInfo", info);
		return new JsonObject();
	}

	/** 设提现密码前核对 type 2 的验证码：errorCode 1 通过，-19 不符（errorSize 为还可输入的次数） */
	private static JsonElement checkCheckCode(Req r) {
		JsonObject w = wallet(r);
		String code = r.need("checkCode");
		int left = errorSize(w);
		if (left <= 0 || !code.equals(str(obj(w, "codes"), "2")))
			return verify(-19, miss(w), "验证码不正确");
		return pass(w, "2");
	}

	/** 保存新的提现密码（MD5）：须先通过校验（或带上 type 2 的验证码），否则答 -19 */
	private static JsonElement savePassword(Req r) {
		JsonObject w = wallet(r);
		String pwd = r.need("pwd");
		boolean byCode = !r.get("checkCode").isEmpty() && r.get("checkCode").equals(str(obj(w, "codes"), "2"));
		if (str(w, "passed").isEmpty() && !byCode)
			throw new DPServer.Fail(-19, "验证已失效，请重新获取验证码");
		w.addProperty("pwd", pwd.toLowerCase());
		w.addProperty("passed", "");
		obj(w, "codes").remove("2");
		return verify(1, errorSize(w), "");
	}

	/** 修改提现密码前核对现有密码（明文）和 type 2 的验证码：errorCode 1 通过，-11 密码不对，-19 验证码不对 */
	private static JsonElement checkPasswordAndCode(Req r) {
		JsonObject w = wallet(r);
		String password = r.need("password");
		String code = r.need("checkCode");
		if (errorSize(w) <= 0)
			return verify(-11, 0, "今日输错次数已用完");
		if (!AccountCmds.md5(password).equalsIgnoreCase(str(w, "pwd")))
			return verify(-11, miss(w), "现有提现密码不正确");
		return passByCode(w, code);
	}

	/** 忘记提现密码：身份证号和银行卡号须与认证的相符（不符 -56），type 2 的验证码（不符 -19）；通过后可设新密码 */
	private static JsonElement passwordReset(Req r) {
		JsonObject w = wallet(r);
		String userCode = r.need("userCode");
		String bankNumber = r.need("bankNumber").replace(" ", "");
		String code = r.need("checkCode");
		if (errorSize(w) <= 0)
			return verify(-56, 0, "今日输错次数已用完");
		if (!userCode.equalsIgnoreCase(str(obj(w, "idCard"), "userCode"))
				|| !bankNumber.equals(str(obj(w, "bankCard"), "bankCode")))
			return verify(-56, miss(w), "信息错误");
		return passByCode(w, code);
	}

	/** 提现页：bankName, tailCode（卡号后四位）, getPassword, getMoneySize（今日还可提现次数）, errorSize, maxMoney */
	private static JsonElement getMoney(Req r) {
		JsonObject w = wallet(r);
		JsonObject bank = obj(w, "bankCard");
		String card = str(bank, "bankCode");
		JsonObject result = new JsonObject();
		result.addProperty("bankName", str(bank, "bankName"));
		result.addProperty("tailCode", card.length() > 4 ? card.substring(card.length() - 4) : card);
		result.addProperty("getPassword", str(w, "pwd").isEmpty() ? 0 : 1);
		result.addProperty("getMoneySize", withdrawalsLeft(w, r.seller()));
		result.addProperty("errorSize", errorSize(w));
		result.addProperty("maxMoney", round(Math.min(money(w, "maxMoney"), money(w, "availableMoney"))));
		result.addProperty("countErrorSize", ERROR_SIZE);
		return result;
	}

	/**
	 * 提现：今日次数用完答 -57，金额不在 0.01 到可提现金额之间答 -11；提现密码（MD5）不对 errorCode -11，type 1 的验证码不对
	 * -19（errorSize 为还可输入的次数）；通过时金额从可提现转入一笔申请中（start）的提现
	 */
	private static JsonElement withdraw(Req r) {
		JsonObject seller = r.seller();
		JsonObject w = wallet(r);
		BigDecimal amount = new BigDecimal(r.need("money")).setScale(2, RoundingMode.HALF_UP);
		String pwd = r.need("pwd");
		if (withdrawalsLeft(w, seller) <= 0)
			throw new DPServer.Fail(-57, "提现次数达到限制");
		if (amount.doubleValue() < 0.01 || amount.doubleValue() > money(w, "availableMoney")
				|| amount.doubleValue() > money(w, "maxMoney"))
			throw new DPServer.Fail(-11, "提现金额超出可提现金额");
		if (errorSize(w) <= 0)
			return verify(-11, 0, "今日输错次数已用完");
		if (!pwd.equalsIgnoreCase(str(w, "pwd")))
			return verify(-11, miss(w), "提现密码不正确");
		if (!r.get("checkCode").equals(str(obj(w, "codes"), "1")))
			return verify(-19, miss(w), "验证码不正确");
		obj(w, "codes").remove("1");
		w.addProperty("errorSize", ERROR_SIZE);
		w.addProperty("availableMoney", round(money(w, "availableMoney") - amount.doubleValue()));
		LocalDateTime now = LocalDateTime.now();
		JsonObject d = new JsonObject();
		d.addProperty("userId", str(seller, "userId"));
		d.addProperty("moneyCode", "TX" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + DPServer.store().newId());
		d.addProperty("year", String.valueOf(now.getYear()));
		d.addProperty("month", String.valueOf(now.getMonthValue()));
		d.addProperty("day", String.valueOf(now.getDayOfMonth()));
		d.addProperty("time", now.format(OrderCmds.TIME));
		d.addProperty("money", amount.negate().doubleValue());
		d.addProperty("moneyStatus", 2);
		d.addProperty("incomeStatus", 2);
		d.addProperty("moneyTypes", "start");
		d.addProperty("HDFlag", false);
		DPServer.store().list("moneyDetails").add(d);
		return verify(1, errorSize(w), "");
	}

	/** token 对应卖家的钱包（没有时开一个空的） */
	private static JsonObject wallet(Req r) {
		JsonObject seller = r.seller();
		JsonObject w = DPServer.store().find("wallets", "userId", str(seller, "userId"));
		if (w == null) {
			w = new JsonObject();
			w.addProperty("userId", str(seller, "userId"));
			w.addProperty("availableMoney", 0);
			w.addProperty("lockMoney", 0);
			w.addProperty("pwd", "");
			w.addProperty("errorSize", ERROR_SIZE);
			w.addProperty("dayWithdrawLimit", 3);
			w.addProperty("maxMoney", 50000);
			w.addProperty("authentication", 0);
			w.add("codes", new JsonObject());
			w.addProperty("passed", "");
			DPServer.store().list("wallets").add(w);
		}
		return w;
	}

	/** 卖家的全部收支 */
	private static List<JsonObject> details(JsonObject seller) {
		return DPServer.store().items("moneyDetails", d -> str(d, "userId").equals(str(seller, "userId")));
	}

	private static JsonObject detail(JsonObject seller, String moneyCode) {
		for (JsonObject d : details(seller)) {
			if (moneyCode.equals(str(d, "moneyCode")))
				return d;
		}
		return null;
	}

	/** 处理中（start、wait）的提现金额 */
	private static double pending(JsonObject w) {
		double sum = 0;
		for (JsonElement e : DPServer.store().list("moneyDetails")) {
			JsonObject d = e.getAsJsonObject();
			if (str(d, "userId").equals(str(w, "userId")) && "2".equals(str(d, "moneyStatus"))
					&& ("start".equals(str(d, "moneyTypes")) || "wait".equals(str(d, "moneyTypes"))))
				sum -= d.get("money").getAsDouble();
		}
		return sum;
	}

	/** 今日还可提现的次数 */
	private static int withdrawalsLeft(JsonObject w, JsonObject seller) {
		String today = LocalDate.now().toString();
		int used = 0;
		for (JsonObject d : details(seller)) {
			if ("2".equals(str(d, "moneyStatus")) && str(d, "time").startsWith(today))
				used++;
		}
		return Math.max(0, w.get("dayWithdrawLimit").getAsInt() - used);
	}

	/** 今日还可输错的次数（每天重新计） */
	private static int errorSize(JsonObject w) {
		if (!LocalDate.now().toString().equals(str(w, "errorDate")))
			return ERROR_SIZE;
		return w.get("errorSize").getAsInt();
	}

	/** 记一次输错，返回还可输错的次数 */
	private static int miss(JsonObject w) {
		int left = Math.max(0, errorSize(w) - 1);
		w.addProperty("errorSize", left);
		w.addProperty("errorDate", LocalDate.now().toString());
		return left;
	}

	/** 校验通过：验证码作废，次数复原，记下可以设新密码 */
	private static JsonElement pass(JsonObject w, String codeType) {
		obj(w, "codes").remove(codeType);
		w.addProperty("errorSize", ERROR_SIZE);
		w.addProperty("errorDate", "");
		w.addProperty("passed", OrderCmds.now());
		return verify(1, ERROR_SIZE, "");
	}

	/** type 2 的验证码相符时校验通过；不符时记一次输错，errorCode -19 */
	private static JsonElement passByCode(JsonObject w, String code) {
		if (!code.equals(str(obj(w, "codes"), "2")))
			return verify(-19, miss(w), "验证码不正确");
		return pass(w, "2");
	}

	/** 核对 type 类的验证码，用过即作废；不符答 -19 */
	private static void useCode(JsonObject w, String type, String code) {
		if (!code.equals(str(obj(w, "codes"), type)))
			throw new DPServer.Fail(-19, "验证码不正确");
		obj(w, "codes").remove(type);
	}

	/** 校验的答复：errorCode, errorSize, errorContent */
	private static JsonObject verify(int errorCode, int errorSize, String content) {
		JsonObject result = new JsonObject();
		result.addProperty("errorCode", errorCode);
		result.addProperty("errorSize", errorSize);
		result.addProperty("errorContent", content);
		return result;
	}

	/** 18 位身份证号：前 17 位数字，末位为按 GB 11643 算出的校验码 */
	private static boolean rightIdCard(String code) {
		if (!code.matches("\\d{17}[\\dXx]"))
			return false;
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (code.charAt(i) - '0') * weights[i];
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(code.charAt(17));
	}

	private static double money(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsDouble() : 0;
	}

	private static double round(double v) {
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	private static JsonObject obj(JsonObject o, String key) {
		if (!o.has(key) || !o.get(key).isJsonObject())
			o.add(key, new JsonObject());
		return o.getAsJsonObject(key);
	}

	private static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
