/*
 * Reads typed values out of org.json objects and returns a default for a null object as well as
 * for a missing key, so nested lookups through getSubObject can be chained without null checks.
 */
package com.dravelia.seller.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 解析服务器返回的json数据<br>
 * 缺少的键或null值：字符串返回""，数字返回0，布尔返回false，对象、数组和日期返回null
 */
public class DPJsonHelper {

	/**
	 * Numbers and booleans come back as their text, e.g. 12 gives "12".
	 */
	public static String jsonToString(JSONObject obj, String key) {
		// isNull is true both for a missing key and for JSON null, so both give "" instead of text
		// from optString.
		if (obj == null || obj.isNull(key)) {
			return "";
		}
		return obj.optString(key);
	}

	/**
	 * Numeric text is read as well, so "3" gives 3.
	 */
	public static int jsonToInt(JSONObject obj, String key) {
		// optInt gives 0 for a missing, null or non-numeric value.
		return obj == null ? 0 : obj.optInt(key);
	}

	public static long jsonToLong(JSONObject obj, String key) {
		return obj == null ? 0 : obj.optLong(key);
	}

	public static double jsonToDouble(JSONObject obj, String key) {
		// The explicit 0 is needed because optDouble without a fallback returns NaN.
		return obj == null ? 0 : obj.optDouble(key, 0);
	}

	/**
	 * true or the text "true" gives true.
	 */
	public static boolean jsonToBoolean(JSONObject obj, String key) {
		return obj != null && obj.optBoolean(key);
	}

	/**
	 * 时间：毫秒数，或"yyyy-MM-dd HH:mm:ss"格式的文本
	 */
	public static Date jsonToDate(JSONObject obj, String key) {
		if (obj == null || obj.isNull(key)) {
			return null;
		}
		Object value = obj.opt(key);
		// A number is taken as milliseconds since the epoch, e.g. 1000 is one second after it;
		// anything else is parsed as text.
		if (value instanceof Number) {
			return new Date(((Number) value).longValue());
		}
		return parse(value.toString(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 日期："yyyy-MM-dd"格式的文本
	 */
	public static Date jsonToSimpleDate(JSONObject obj, String key) {
		if (obj == null || obj.isNull(key)) {
			return null;
		}
		return parse(obj.optString(key), "yyyy-MM-dd");
	}

	public static JSONObject getSubObject(JSONObject obj, String key) {
		return obj == null ? null : obj.optJSONObject(key);
	}

	public static JSONArray getSubArrayObject(JSONObject obj, String key) {
		return obj == null ? null : obj.optJSONArray(key);
	}

	/**
	 * Text that does not fit the pattern gives null.
	 */
	private static Date parse(String text, String pattern) {
		try {
			// A new SimpleDateFormat per call, as instances are not safe to share across threads;
			// it parses in the default time zone and locale.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			DPLog.d("DPJsonHelper", e.toString());
			return null;
		}
	}
}
