/*
 * Stands in for the laundry API server ("LhHouseApi", HTTP on port 1180, paths under
 * /LhHouseApi/public/) that cannot be had. It is a small working replacement for the tests and
 * the starter: plain JDK HttpServer on 127.0.0.1:1180, state in memory, every answer computed
 * from what it holds and the request, in the JSON shapes that util/ParseJson reads. The price
 * list and the ads come from /lhhouseapi/pricelist.json on the classpath, the ad pictures from
 * /lhhouseapi/adver/.
 */
package lhhouseapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LhHouseApiServer {
	private static final String BASE = "/LhHouseApi/public/";
	private static final String[] CATEGORIES = { "cloth", "down", "shuoes", "towel", "bag", "other" };

	private final HttpServer http;
	private final ExecutorService pool;
	private final JSONObject priceList;
	private final SecureRandom random = new SecureRandom();

	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<JSONObject> orders = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> comments = new HashMap<String, JSONObject>();
	private final List<JSONObject> addresses = new ArrayList<JSONObject>();
	private final List<String> paths = new ArrayList<String>();
	private int lastId;
	private int codeSeq;

	private LhHouseApiServer() throws IOException {
		try {
			priceList = new JSONObject(new String(resource("pricelist.json"), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException("bad /lhhouseapi/pricelist.json", e);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 1180), 16);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "lhhouseapi");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::exchange);
	}

	/** Binds 127.0.0.1:1180, loads the data file and starts answering. */
	public static LhHouseApiServer start() throws IOException {
		LhHouseApiServer server = new LhHouseApiServer();
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	// ---- what the laundry's staff set (the app never does) ----

	public synchronized void setOrderStatus(String ocode, String status) {
		put(order("ocode", ocode), "status", status);
	}

	/** Puts a surcharge on an order: pstatus "1", addocode a new code. */
	public synchronized void setSurcharge(String ocode, String padd, String paddnote) {
		JSONObject order = order("ocode", ocode);
		put(order, "padd", money(padd));
		put(order, "paddnote", paddnote);
		put(order, "pstatus", "1");
		put(order, "addocode", newCode());
	}

	public synchronized void setBalance(String account, String balance) {
		put(user(account), "balance", money(balance));
	}

	public synchronized String getBalance(String account) {
		JSONObject user = users.get(account);
		return user == null ? null : user.optString("balance");
	}

	/** The last code sent to that phone, or null. */
	public synchronized String lastCode(String account) {
		return codes.get(account);
	}

	/**
	 * How many requests (path) end with pathSuffix. A request is counted just before
	 * its answer is sent: the app's callback may still be on its way.
	 */
	public synchronized int requestCount(String pathSuffix) {
		int n = 0;
		for (String p : paths) {
			if (p.endsWith(pathSuffix)) {
				n++;
			}
		}
		return n;
	}

	// ---- HTTP ----

	private void exchange(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		try {
			int status = 200;
			String type = "application/json;charset=UTF-8";
			byte[] body = null;
			if (path.startsWith(BASE + "upload/adver/")) {
				String pic = path.substring((BASE + "upload/adver/").length());
				if (pic.matches("[A-Za-z0-9_.-]+") && !pic.contains("..")) {
					body = resourceOrNull("adver/" + pic);
				}
				type = "image/png";
			} else if (path.startsWith(BASE)) {
				String json;
				try {
					json = answer(path.substring(BASE.length()), query(ex.getRequestURI().getRawQuery()));
				} catch (Exception e) {
					status = 500;
					json = "{\"errorCode\":\"1\",\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
				}
				body = json == null ? null : json.getBytes(StandardCharsets.UTF_8);
			}
			if (body == null) {
				status = 404;
				type = "text/plain;charset=UTF-8";
				body = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
			}
			synchronized (this) {
				paths.add(path);
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> p = new HashMap<String, String>();
		if (raw == null) {
			return p;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(decode(key), decode(value));
		}
		return p;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** The JSON answer for one API path, or null for an unknown path (404). */
	private synchronized String answer(String route, Map<String, String> p) throws JSONException {
		String account = p.containsKey("account") ? p.get("account") : "";
		JSONObject user = users.get(account);
		JSONObject ok = new JSONObject().put("errorCode", "0");
		JSONObject fail = new JSONObject().put("errorCode", "1");
		switch (route) {
		case "index/indexjson":
		case "index/shequindexjson": {
			if (route.startsWith("index/shequ")) {
				if (user == null) {
					return fail.put("msg", "unknown account").toString();
				}
				ok.put("user", user);
			}
			for (String category : CATEGORIES) {
				ok.put(category, priceList.getJSONArray(category));
			}
			return ok.put("adver", priceList.getJSONArray("adver")).toString();
		}
		case "user/getcodejson": {
			if (!account.matches("\\d{11}")) {
				return fail.put("msg", "bad phone").toString();
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(account, code);
			return ok.put("code", code).toString();
		}
		case "user/loginjson": {
			if (!account.matches("\\d{11}")) {
				return fail.put("msg", "bad phone").toString();
			}
			if (user == null) {
				user = new JSONObject().put("id", newId()).put("account", account).put("pwd", "")
						.put("name", account).put("address", "").put("email", "").put("sex", "")
						.put("score", "0").put("cdate", now()).put("status", "1").put("balance", "0");
				users.put(account, user);
			}
			return ok.put("user", user).toString();
		}
		case "order/addorderjson": {
			BigDecimal porder = amount(p.get("porder"), null);
			BigDecimal pqu = amount(p.get("pqu"), BigDecimal.ZERO);
			BigDecimal phui = amount(p.get("phui"), BigDecimal.ZERO);
			if (user == null || porder == null || pqu == null || phui == null
					|| porder.subtract(pqu).subtract(phui).signum() < 0) {
				return fail.put("msg", "unknown account or bad amounts").toString();
			}
			JSONObject order = new JSONObject().put("id", newId()).put("ocode", newCode())
					.put("account", account);
			for (String key : new String[] { "pay", "aname", "address", "note", "gdate", "username", "call" }) {
				order.put(key, p.containsKey(key) ? p.get(key) : "");
			}
			order.put("cdate", now()).put("porder", text(porder)).put("pqu", text(pqu)).put("phui", text(phui))
					.put("pcount", text(porder.subtract(pqu).subtract(phui)))
					.put("score", p.containsKey("score") && !p.get("score").isEmpty() ? p.get("score") : "0")
					.put("clist", p.containsKey("clist") ? p.get("clist") : "").put("status", "0")
					.put("padd", "0").put("paddnote", "").put("pstatus", "0").put("addocode", "");
			orders.add(order);
			return ok.put("order", new JSONArray().put(order)).toString();
		}
		case "order/onorderjson":
		case "order/endorderjson": {
			boolean finished = route.startsWith("order/end");
			int page = Math.max(1, number(p.get("currPage"), 1));
			int size = Math.max(1, number(p.get("dataSize"), 150));
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (int i = orders.size() - 1; i >= 0; i--) { // newest first
				JSONObject o = orders.get(i);
				String status = o.getString("status");
				if (o.getString("account").equals(account) && finished == ("10".equals(status) || "15".equals(status))) {
					mine.add(o);
				}
			}
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
				list.put(mine.get(i));
			}
			return ok.put("order", list).put("currPage", page).put("pageSize", size).toString();
		}
		case "order/exitorderjson": {
			JSONObject order = find(orders, "id", p.get("id"));
			if (order == null || !"0".equals(order.getString("status"))) {
				return fail.put("msg", "unknown or not cancellable").toString();
			}
			return ok.put("order", order.put("status", "10")).toString();
		}
		case "ordercomment/orderjson": {
			JSONObject order = find(orders, "ocode", p.get("ocode"));
			if (order == null) {
				return fail.put("msg", "unknown order").toString();
			}
			JSONObject comment = comments.get(order.getString("ocode"));
			return comment == null ? ok.put("status", "0").toString()
					: ok.put("status", "1").put("ordercomment", comment).toString();
		}
		case "ordercomment/addcommentjson": {
			JSONObject order = find(orders, "ocode", p.get("ocode"));
			int level = number(p.get("level"), 0);
			if (order == null || !order.getString("account").equals(account)
					|| comments.containsKey(order.getString("ocode")) || level < 1 || level > 5) {
				return fail.put("msg", "unknown order, already rated or bad level").toString();
			}
			JSONObject comment = new JSONObject().put("account", account).put("cdate", now())
					.put("level", String.valueOf(level)).put("note", p.containsKey("note") ? p.get("note") : "")
					.put("ocode", order.getString("ocode"));
			comments.put(order.getString("ocode"), comment);
			return ok.put("ordercomment", comment).toString();
		}
		case "user/paybyotherjson":
		case "user/payaddbyotherjson": {
			// The order (by its ocode) or its surcharge (by its addocode) from its owner's balance.
			boolean surcharge = route.startsWith("user/payadd");
			JSONObject order = find(orders, surcharge ? "addocode" : "ocode", p.get("ocode"));
			String state = surcharge ? "pstatus" : "status";
			if (order == null || !(surcharge ? "1" : "0").equals(order.getString(state))) {
				return fail.put("msg", "unknown order or nothing to pay").toString();
			}
			JSONObject owner = users.get(order.getString("account"));
			BigDecimal due = new BigDecimal(order.getString(surcharge ? "padd" : "pcount"));
			BigDecimal balance = new BigDecimal(owner.getString("balance"));
			if (balance.compareTo(due) < 0) {
				return fail.put("msg", "balance too low").put("balance", owner.getString("balance")).toString();
			}
			owner.put("balance", text(balance.subtract(due)));
			order.put(state, "2");
			return ok.put("balance", owner.getString("balance")).toString();
		}
		case "user/balancejson": {
			BigDecimal num = amount(p.get("num"), null);
			if (user == null || num == null || num.signum() <= 0) {
				return fail.put("msg", "unknown account or bad num").toString();
			}
			user.put("balance", text(new BigDecimal(user.getString("balance")).add(num)));
			return ok.put("balance", user.getString("balance")).toString();
		}
		case "address/addresslistjson": {
			JSONArray list = new JSONArray();
			for (JSONObject a : addresses) {
				if (a.getString("account").equals(account)) {
					list.put(a);
				}
			}
			return ok.put("address", list).toString();
		}
		case "address/addaddressjson":
		case "address/editaddressjson": {
			JSONObject address;
			if (route.startsWith("address/add")) {
				if (user == null) {
					return fail.put("msg", "unknown account").toString();
				}
				address = new JSONObject().put("id", newId()).put("account", account);
				addresses.add(address);
			} else if ((address = find(addresses, "id", p.get("id"))) == null) {
				return fail.put("msg", "unknown address").toString();
			}
			for (String key : new String[] { "address", "username", "pname", "cname", "aname", "call" }) {
				if (p.containsKey(key) || !address.has(key)) {
					address.put(key, p.containsKey(key) ? p.get(key) : "");
				}
			}
			return ok.put("address", address).toString();
		}
		case "address/deladdressjson": {
			JSONObject address = find(addresses, "id", p.get("id"));
			if (address == null) {
				return fail.put("msg", "unknown address").toString();
			}
			addresses.remove(address);
			return ok.put("address", address).toString();
		}
		default:
			return null;
		}
	}

	// ---- helpers ----

	private static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject o : list) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private JSONObject order(String key, String value) {
		JSONObject order = find(orders, key, value);
		if (order == null) {
			throw new IllegalArgumentException("no order " + value);
		}
		return order;
	}

	private JSONObject user(String account) {
		JSONObject user = users.get(account);
		if (user == null) {
			throw new IllegalArgumentException("no user " + account + " (log in first)");
		}
		return user;
	}

	private static void put(JSONObject o, String key, String value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A non-negative amount, the default when absent or empty, null when not a number. */
	private static BigDecimal amount(String s, BigDecimal absent) {
		if (s == null || s.trim().isEmpty()) {
			return absent;
		}
		try {
			BigDecimal d = new BigDecimal(s.trim());
			return d.signum() < 0 ? null : d;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String money(String s) {
		BigDecimal d = amount(s, null);
		if (d == null) {
			throw new IllegalArgumentException("bad amount " + s);
		}
		return text(d);
	}

	/** "30" for whole yuan, else a plain decimal such as "12.5". */
	private static String text(BigDecimal d) {
		return d.stripTrailingZeros().toPlainString();
	}

	private static int number(String s, int absent) {
		try {
			return s == null || s.isEmpty() ? absent : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private String newId() {
		return String.valueOf(++lastId);
	}

	/** Date and time plus a running number: unique within a run, and across runs a second apart. */
	private String newCode() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ++codeSeq);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static byte[] resource(String name) throws IOException {
		byte[] bytes = resourceOrNull(name);
		if (bytes == null) {
			throw new IOException("missing /lhhouseapi/" + name + " on the classpath");
		}
		return bytes;
	}

	private static byte[] resourceOrNull(String name) throws IOException {
		InputStream in = LhHouseApiServer.class.getResourceAsStream("/lhhouseapi/" + name);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
