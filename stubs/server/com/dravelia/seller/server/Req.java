package com.dravelia.seller.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One API request to the backend stand-in: its URI, its cmd (H5: strServiceName/strTransName), its form or
 * multipart fields and its uploaded files; plus the helpers the cmds share (token check, paging).
 */
public final class Req {

	/** 上传的一个文件 */
	public static final class Upload {
		public final String field;
		public final String fileName;
		public final byte[] bytes;

		Upload(String field, String fileName, byte[] bytes) {
			this.field = field;
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	public final String uri;
	public final String cmd;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final List<Upload> uploads = new ArrayList<Upload>();

	Req(String uri, String contentType, byte[] body) {
		this.uri = uri;
		int q = uri.indexOf('?');
		if (q >= 0)
			form(uri.substring(q + 1));
		if (contentType != null && contentType.startsWith("multipart/"))
			multipart(contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), body);
		else
			form(new String(body, StandardCharsets.UTF_8));
		cmd = params.containsKey("strTransName") ? get("strServiceName") + "/" + get("strTransName") : get("cmd");
	}

	/** 参数值，没有时为 "" */
	public String get(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	/** 必填参数，缺少时答 -1（参数错误） */
	String need(String key) {
		String v = get(key);
		if (v.isEmpty())
			throw new DPServer.Fail(-1, "缺少参数 " + key);
		return v;
	}

	/** token 对应的卖家，此后本请求读写的店铺列表都是他店铺的（见 {@link Store#list}）；token 未知时答 -4 */
	JsonObject seller() {
		String userId = DPServer.store().tokens.get(get("token"));
		if (userId == null)
			throw new DPServer.Fail(-4, "token无效");
		JsonObject seller = DPServer.store().find("sellers", "userId", userId);
		JsonObject shop = LoginCmds.shop(seller);
		Store.SHOP.set(shop.has("shopId") ? shop.get("shopId").getAsString() : "");
		return seller;
	}

	/** all 中第 page 页（从 1 起），每页 pageSize（或 pagesize）条，默认 10 */
	JsonArray page(JsonArray all) {
		int page = Math.max(1, toInt(get("page"), 1));
		int size = toInt(params.containsKey("pageSize") ? get("pageSize") : get("pagesize"), 10);
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++)
			out.add(all.get(i).deepCopy());
		return out;
	}

	/** 分页作答：total 为 all 的条数，key 下为第 page 页（见 {@link #page}） */
	JsonObject paged(String key, JsonArray all) {
		JsonObject result = new JsonObject();
		result.addProperty("total", all.size());
		result.add(key, page(all));
		return result;
	}

	/** 按时刻往前取时每次的条数 pageSize，默认 10 */
	int pageSize() {
		return get("pageSize").isEmpty() ? 10 : Integer.parseInt(get("pageSize"));
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private void form(String body) {
		try {
			for (String kv : body.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0)
					params.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"),
							URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

	/** 各部分以 "--boundary" 分开，头与内容之间空一行 */
	private void multipart(String boundary, byte[] body) {
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, mark, 0);
		while (at >= 0 && at + mark.length + 2 <= body.length && body[at + mark.length] != '-') {
			int start = at + mark.length + 2;
			int next = indexOf(body, mark, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			Matcher name = NAME.matcher(head);
			Matcher fileName = FILE_NAME.matcher(head);
			if (fileName.find())
				uploads.add(new Upload(name.find() ? name.group(1) : "", fileName.group(1), value));
			else if (name.find())
				params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j])
					continue outer;
			}
			return i;
		}
		return -1;
	}

	@Override
	public String toString() {
		return cmd + " " + params;
	}
}
