/*
 * Stand-in for the restaurant's server, which can't be had here: the version endpoint with its
 * download, and the waiter endpoints (login, orderlist, ordermsg, foodorder, addfood) as the app
 * calls them. It listens on a loopback port; the app keeps its addresses and reaches it through the
 * JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=getPort(). Its state is in memory,
 * loaded from data.json beside it. Every reply is the envelope {status: 1 or 0, message, data}.
 */
package restaurant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class RestaurantServer {
	/** The whole state: the version record, the download and the restaurant with its orders. */
	public final JSONObject data;
	private final JSONObject restaurant;
	private final Map<String, JSONObject> waitersByToken = new HashMap<String, JSONObject>();
	private final HttpServer server;

	public RestaurantServer(int port) throws IOException {
		data = JSON.parseObject(read(RestaurantServer.class.getResourceAsStream("data.json")));
		restaurant = data.getJSONObject("restaurant");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static String read(InputStream in) {
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return scanner.hasNext() ? scanner.next() : "";
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		JSONObject download = data.getJSONObject("download");
		byte[] body;
		if (path.startsWith("/version/download/")) {
			if (!name.equals(download.getString("name"))) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = download.getString("content").getBytes("UTF-8");
		} else {
			JSONObject reply = new JSONObject();
			try {
				reply.put("data", answer(name, form(read(exchange.getRequestBody()))));
				reply.put("status", 1);
				reply.put("message", "");
			} catch (IllegalArgumentException refused) {
				reply.put("status", 0);
				reply.put("message", refused.getMessage());
			}
			body = reply.toJSONString().getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private synchronized Object answer(String endpoint, Map<String, String> form) throws IOException {
		if (endpoint.equals("waiterVersion")) {
			return data.get("version");
		}
		if (endpoint.equals("login")) {
			return login(form.get("ruser"), form.get("wuser"), form.get("wpasswd"));
		}
		JSONObject waiter = waitersByToken.get(form.get("otoken"));
		if (waiter == null) {
			throw new IllegalArgumentException("登录已失效，请重新登录");
		}
		switch (endpoint) {
		case "orderlist":
			JSONArray list = new JSONArray();
			for (Object order : restaurant.getJSONArray("orders")) {
				list.add(listOrder((JSONObject) order));
			}
			return list;
		case "ordermsg":
			return orderMsg(find("orders", form.get("oid"), "订单不存在"));
		case "foodorder":
			JSONObject table = find("tables", form.get("tid"), "桌位不存在");
			for (Object order : restaurant.getJSONArray("orders")) {
				if (table.getString("id").equals(((JSONObject) order).getString("t_id"))) {
					throw new IllegalArgumentException(table.getString("name") + "已有订单");
				}
			}
			JSONObject order = new JSONObject();
			order.put("id", restaurant.getJSONArray("orders").size() + 1);
			order.put("t_id", table.getString("id"));
			order.put("is_waiter", 1);
			order.put("waiter_name", waiter.getString("wname"));
			order.put("num_peoper", Integer.parseInt(form.get("num_peoper")));
			order.put("createtime", System.currentTimeMillis() / 1000);
			order.put("foods", foods(form.get("foods")));
			restaurant.getJSONArray("orders").add(order);
			return order.getIntValue("id");
		case "addfood":
			JSONArray lines = foods(form.get("foods"));
			find("orders", form.get("oid"), "订单不存在").getJSONArray("foods").addAll(lines);
			return null;
		default:
			throw new IllegalArgumentException("没有这个接口: " + endpoint);
		}
	}

	private JSONObject login(String ruser, String wuser, String wpasswd) throws IOException {
		if (!restaurant.getString("ruser").equals(ruser)) {
			throw new IllegalArgumentException("餐厅账号不存在");
		}
		for (Object o : restaurant.getJSONArray("waiters")) {
			JSONObject waiter = (JSONObject) o;
			if (waiter.getString("wuser").equals(wuser)) {
				if (!md5(waiter.getString("wpasswd")).equals(wpasswd)) {
					throw new IllegalArgumentException("密码错误");
				}
				String otoken = UUID.randomUUID().toString();
				waitersByToken.put(otoken, waiter);
				JSONObject login = new JSONObject();
				login.put("otoken", otoken);
				login.put("wname", waiter.getString("wname"));
				login.put("tList", restaurant.get("tables"));
				login.put("dList", restaurant.get("dishes"));
				login.put("standardList", restaurant.get("standards"));
				login.put("tasteList", restaurant.get("tastes"));
				login.put("dGarnishingList", restaurant.get("garnishings"));
				login.put("freeGarnishingList", restaurant.get("freeGarnishings"));
				return login;
			}
		}
		throw new IllegalArgumentException("员工账号不存在");
	}

	private static String md5(String text) throws IOException {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	/** The entry of that id in one of the restaurant's lists, or null. */
	private JSONObject find(String listName, Object id) {
		for (Object o : restaurant.getJSONArray(listName)) {
			if (String.valueOf(((JSONObject) o).get("id")).equals(String.valueOf(id))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private JSONObject find(String listName, Object id, String refusal) {
		JSONObject found = find(listName, id);
		if (found == null) {
			throw new IllegalArgumentException(refusal);
		}
		return found;
	}

	/** The food lines sent, each of a dish on the menu; none is refused. */
	private JSONArray foods(String foods) {
		JSONArray lines = foods == null ? null : JSON.parseArray(foods);
		if (lines == null || lines.isEmpty()) {
			throw new IllegalArgumentException("没有菜品");
		}
		for (Object line : lines) {
			find("dishes", ((JSONObject) line).getString("d_id"), "菜品不存在");
		}
		return lines;
	}

	private int dishCount(JSONObject order) {
		int count = 0;
		for (Object line : order.getJSONArray("foods")) {
			count += ((JSONObject) line).getIntValue("num");
		}
		return count;
	}

	private JSONObject listOrder(JSONObject order) {
		JSONObject item = new JSONObject();
		for (String key : new String[] { "id", "t_id", "is_waiter", "waiter_name", "num_peoper", "createtime" }) {
			item.put(key, order.get(key));
		}
		item.put("t_name", find("tables", order.get("t_id")).getString("name"));
		item.put("d_num", dishCount(order));
		return item;
	}

	private JSONObject orderMsg(JSONObject order) {
		JSONObject table = find("tables", order.get("t_id"));
		JSONObject msg = new JSONObject();
		msg.put("id", order.get("id"));
		msg.put("t_type", table.getIntValue("type") == 0 ? "大厅" : "包厢");
		msg.put("t_name", table.getString("name"));
		msg.put("num", order.getString("num_peoper"));
		msg.put("createtime", order.get("createtime"));
		msg.put("waiter_name", order.get("waiter_name"));
		msg.put("d_num", dishCount(order));
		JSONArray foods = new JSONArray();
		for (Object o : order.getJSONArray("foods")) {
			JSONObject line = (JSONObject) o;
			JSONObject dish = find("dishes", line.get("d_id"));
			JSONObject standard = find("standards", line.get("standard"));
			JSONObject taste = find("tastes", line.get("taste"));
			JSONObject food = new JSONObject();
			food.put("d_id", dish.get("id"));
			food.put("name", dish.get("name"));
			food.put("price", dish.get("sell_price"));
			food.put("set_num", dish.get("set_num"));
			food.put("num", line.getIntValue("num"));
			food.put("wish_num", line.getFloatValue("wish_num"));
			food.put("standard_id", standard == null ? 0 : standard.get("id"));
			food.put("standard", standard == null ? "" : standard.get("name"));
			food.put("taste_id", taste == null ? 0 : taste.get("id"));
			food.put("taste", taste == null ? "" : taste.get("name"));
			JSONArray free = garnishes(line.getJSONArray("free_garnishing"), "freeGarnishings");
			JSONArray paid = garnishes(line.getJSONArray("garnishing"), "garnishings");
			boolean options = standard != null || taste != null || !free.isEmpty() || !paid.isEmpty();
			food.put("taste_price", options ? entryPrice(dish, line, standard, taste) : 0);
			food.put("free_garnishing", free);
			food.put("garnishing", paid);
			foods.add(food);
		}
		msg.put("foods", foods);
		return msg;
	}

	/**
	 * A line's price before its garnishes, as the app prices an entry: the standard's price (the
	 * dish's when there is none or it is 0) once, or times the weight when set_num is not 0, plus
	 * the taste's price.
	 */
	private float entryPrice(JSONObject dish, JSONObject line, JSONObject standard, JSONObject taste) {
		float standardPrice = standard == null ? 0 : standard.getFloatValue("price");
		if (standardPrice == 0) {
			standardPrice = dish.getFloatValue("sell_price");
		}
		float weight = dish.getIntValue("set_num") == 0 ? 1 : line.getFloatValue("wish_num");
		return weight * standardPrice + (taste == null ? 0 : taste.getFloatValue("price"));
	}

	/** The garnishes of a line sent, named and priced from the restaurant's list. */
	private JSONArray garnishes(JSONArray sent, String listName) {
		JSONArray garnishes = new JSONArray();
		if (sent != null) {
			for (Object o : sent) {
				JSONObject garnish = find(listName, ((JSONObject) o).get("id"));
				JSONObject g = new JSONObject();
				g.put("id", garnish.get("id"));
				g.put("num", ((JSONObject) o).getIntValue("num"));
				g.put("name", garnish.get("name"));
				g.put("price", garnish.get("price"));
				garnishes.add(g);
			}
		}
		return garnishes;
	}
}
