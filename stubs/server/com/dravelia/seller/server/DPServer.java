package com.dravelia.seller.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the vendor's backend (…/router/rest.do, …/router/restWithFile.do, the H5 …/rest.do and the
 * image URLs it hands out). Listens on 127.0.0.1 and is reached as the JVM's HTTP proxy, so the app's URLs stay
 * as written. Every answer is computed from the {@link Store} and the request, in the envelope the app's
 * parsers read. Each area registers its cmds from a class of its own (see {@link LoginCmds}).
 */
public final class DPServer {

	/** 一个命令：由请求算出 result；出错时抛 {@link Fail} */
	interface Cmd {
		JsonElement run(Req r);
	}

	/** 以 status=error 和给定 code 作答 */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** cmd（H5 为 strServiceName/strTransName）→ 命令 */
	private static final Map<String, Cmd> CMDS = new HashMap<String, Cmd>();

	static {
		LoginCmds.register(CMDS);
		MainCmds.register(CMDS);
		AccountCmds.register(CMDS);
		GoodsCmds.register(CMDS);
		OrderCmds.register(CMDS);
		ShopCmds.register(CMDS);
		TicketCmds.register(CMDS);
		ClientCmds.register(CMDS);
		WalletCmds.register(CMDS);
	}

	private static final List<Req> LOG = new CopyOnWriteArrayList<Req>();
	private static HttpServer server;
	private static volatile Store store = new Store();

	private DPServer() {
	}

	/** 启动（只启动一次），并把 http.proxyHost/http.proxyPort 指向它；返回端口 */
	public static synchronized int start() {
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			server.createContext("/", DPServer::handle);
			server.start();
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	/** 当前数据 */
	public static Store store() {
		return store;
	}

	/** 重新装入种子数据，清空请求记录 */
	public static void reset() {
		store = new Store();
		LOG.clear();
	}

	/** 收到的全部接口请求，按先后 */
	public static List<Req> requests() {
		return LOG;
	}

	/** 最后一个该 cmd 的请求，没有时为 null */
	public static Req last(String cmd) {
		for (int i = LOG.size() - 1; i >= 0; i--) {
			if (cmd.equals(LOG.get(i).cmd))
				return LOG.get(i);
		}
		return null;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String uri = ex.getRequestURI().toString();
		byte[] out;
		String type;
		int status = 200;
		if ("GET".equals(ex.getRequestMethod())) {
			out = store.files.get(uri);
			type = URLConnection.guessContentTypeFromName(uri);
			if (out == null) {
				status = 404;
				out = new byte[0];
			}
		} else {
			Req r = new Req(uri, ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
			LOG.add(r);
			out = answer(r).toString().getBytes(StandardCharsets.UTF_8);
			type = "application/json;charset=UTF-8";
		}
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static JsonObject answer(Req r) {
		Cmd cmd = CMDS.get(r.cmd);
		if (cmd == null)
			return envelope("error", -2, "未知命令: " + r.cmd, new JsonObject());
		try {
			synchronized (DPServer.class) {
				Store.SHOP.remove();
				// 成功码：接口为 1（按 Gson 解析的回复要求 code == 1），H5 为 0
				return envelope("success", r.cmd.contains("/") ? 0 : 1, "", cmd.run(r));
			}
		} catch (Fail f) {
			return envelope("error", f.code, f.getMessage(), new JsonObject());
		} catch (RuntimeException e) {
			e.printStackTrace();
			return envelope("error", -99, r.cmd + ": " + e, new JsonObject());
		}
	}

	private static JsonObject envelope(String status, int code, String message, JsonElement result) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("code", String.valueOf(code));
		o.addProperty("message", message);
		o.add("result", result);
		return o;
	}

	/** 把 from 中这些键（有的）的副本放进 to，返回 to */
	static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
		for (String k : keys) {
			if (from.has(k))
				to.add(k, from.get(k).deepCopy());
		}
		return to;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bos.write(buf, 0, n);
		return bos.toByteArray();
	}
}
