/*
 * Stand-in for the Astron backend, which cannot be had here: serves the endpoints that the SDK's
 * ApiUrlConstants name (auth token, contents v1/v2/item/numeric field add, rule sets, statistics
 * logs, push registration, users, promotions, billing transactions) and the image files under the contents domain that
 * it reports, on 127.0.0.1, computing every answer from the request and from
 * stubs/data/astron-data.json.
 */
package stub.astron;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Answers carry the SDK's shape {"resultCode":..,"resultMessage":..,"resultBody":{..}}: 200 OK,
 * 400 for a bad request (also: not enough points), 401 for a wrong key, service id or token (and
 * for user calls without a signed-in user), 409 for a transaction id already used. Changes
 * (numeric field adds, users, points, items) live in memory for as long as the server runs.
 */
@SuppressWarnings("unchecked")
public final class AstronStubServer {

	/** The data file and the placeholder images, relative to the project directory. */
	private static final File DATA_DIR = new File("stubs/data");
	private static final ObjectMapper MAPPER = new ObjectMapper();
	static {
		// Non-ASCII text goes out as \\u escapes, so the client's charset does not matter.
		MAPPER.configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
	}

	private static HttpServer server = null;
	private static String baseUrl = null;
	private static Map<String, Object> data = null;
	/** Issued tokens, each mapped to the id of the user signed in with it ("" for none). */
	private static final Map<String, String> tokens = new HashMap<String, String>();
	/** Billing transactions by id, each with what its request gave and its state. */
	private static final Map<String, Map<String, Object>> transactions = new HashMap<String, Map<String, Object>>();
	/** Request bodies of statistics logs and push registrations, and image file paths, by kind. */
	private static final Map<String, List<Map<String, Object>>> received = new HashMap<String, List<Map<String, Object>>>();

	private AstronStubServer() {
	}

	/**
	 * Starts the server once (per class loader) on a free port of 127.0.0.1, points the SDK at it
	 * through the astron.url, astron.push.url and astron.billing.url system properties and returns
	 * its base URL. Call
	 * it before ApiUrlConstants is loaded.
	 */
	public static synchronized String start() {
		if (server == null) {
			try {
				data = MAPPER.readValue(new File(DATA_DIR, "astron-data.json"), Map.class);
				final HttpServer created = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				created.createContext("/", AstronStubServer::handle);
				// Started from a daemon thread, so its dispatcher thread is a daemon too and does
				// not keep the JVM alive after a run.
				final Thread starter = new Thread(created::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
				server = created;
			} catch (Exception e) {
				throw new IllegalStateException("Astron stand-in server did not start", e);
			}
			baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
			System.setProperty("astron.url", baseUrl);
			System.setProperty("astron.push.url", baseUrl);
			System.setProperty("astron.billing.url", baseUrl);
		}
		return baseUrl;
	}

	/**
	 * Copies of the request bodies received so far of one kind: "executeLog", "actionLog",
	 * "sessionLog" or "push"; or "file", one {"path": ..} for each image file asked for.
	 */
	public static synchronized List<Map<String, Object>> received(String kind) {
		final List<Map<String, Object>> list = received.get(kind);
		return list == null ? new ArrayList<Map<String, Object>>() : new ArrayList<Map<String, Object>>(list);
	}

	/** A request that cannot be answered: its code goes back as the resultCode. */
	private static final class Refusal extends RuntimeException {
		final int code;
		final Map<String, Object> body;

		Refusal(int code, String message, Map<String, Object> body) {
			super(message);
			this.code = code;
			this.body = body;
		}
	}

	private static Refusal refuse(int code, String message) {
		return new Refusal(code, message, new LinkedHashMap<String, Object>());
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/files/")) {
				keep("file", body("path", path));
				final File file = new File(DATA_DIR, path.substring(path.lastIndexOf('/') + 1));
				if (!file.isFile()) {
					send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
				} else {
					send(exchange, 200, file.getName().endsWith(".png") ? "image/png" : "application/json", Files.readAllBytes(file.toPath()));
				}
				return;
			}
			final byte[] in = exchange.getRequestBody().readAllBytes();
			final Map<String, Object> request = in.length == 0 ? new LinkedHashMap<String, Object>() : MAPPER.readValue(in, Map.class);
			Map<String, Object> answer;
			try {
				answer = result(200, "OK", answer(path, exchange.getRequestHeaders().getFirst("Authorization"), request));
			} catch (Refusal refusal) {
				answer = result(refusal.code, refusal.getMessage(), refusal.body);
			}
			send(exchange, 200, "application/json; charset=UTF-8", MAPPER.writeValueAsBytes(answer));
		} catch (Exception e) {
			send(exchange, 200, "application/json; charset=UTF-8", MAPPER.writeValueAsBytes(result(500, e.toString(), new LinkedHashMap<String, Object>())));
		}
	}

	private static Map<String, Object> answer(String path, String token, Map<String, Object> request) {
		String[] at;
		if ((at = match(path, "/api/post/auth/*")) != null) {
			final Map<String, Object> service = map(data.get("service"));
			if (!Objects.equals(service.get("serviceId"), at[0]) || !Objects.equals(service.get("serviceId"), request.get("serviceId"))
					|| !Objects.equals(service.get("secureKey"), request.get("secureKey"))) {
				throw refuse(401, "Unauthorized");
			}
			final String issued = "tk-" + UUID.randomUUID();
			tokens.put(issued, "");
			return body("token", issued);
		}
		if (path.startsWith("/api/post/users/")) {
			return users(path.substring("/api/post/users/".length()), token, request);
		}
		if ((at = match(path, "/api/post/contents/*/*")) != null) {
			authorize(at[0], token);
			final Map<String, Object> condition = map(request.get("queryCondition"));
			final Map<String, Object> paging = map(condition.get("paging"));
			final List<Map<String, Object>> query = list(condition.get("query"));
			Comparator<Map<String, Object>> order = null;
			for (Map<String, Object> by : list(condition.get("orderByList"))) {
				order = then(order, (String) by.get("field"), !"DESC".equalsIgnoreCase((String) by.get("orderType")));
			}
			return contentsList(items(at[1]), item -> {
				boolean matches = true;
				for (int i = 0; i < query.size(); i++) {
					final Map<String, Object> q = query.get(i);
					final boolean one = test(item, (String) q.get("field"), q.get("value"), (String) q.get("operation"));
					matches = i == 0 ? one : "OR".equalsIgnoreCase((String) q.get("prefix")) ? matches || one : matches && one;
				}
				return matches;
			}, order, paging.get("pageNum"), paging.get("pageSize"));
		}
		if ((at = match(path, "/api/v2/post/contents/*")) != null) {
			authorize(at[0], token);
			final List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Object type : list(request.get("contentsTypeIdList"))) {
				all.addAll(items((String) type));
			}
			Comparator<Map<String, Object>> order = null;
			for (Map<String, Object> sort : list(request.get("sortList"))) {
				order = then(order, (String) sort.get("key"), !Boolean.FALSE.equals(sort.get("asc")));
			}
			final Map<String, Object> query = map(request.get("query"));
			final Map<String, Object> paging = map(request.get("pagingModel"));
			return contentsList(all, item -> test(item, query), order, paging.get("pageNum"), paging.get("pageSize"));
		}
		if ((at = match(path, "/api/post/contents/*/*/*")) != null) {
			authorize(at[0], token);
			final Map<String, Object> answer = body("contentsDomain", baseUrl + "/files");
			answer.put("current", System.currentTimeMillis());
			answer.put("contentsInfo", item(at[1], at[2]));
			return answer;
		}
		if ((at = match(path, "/api/post/contentsFieldValue/*/*/*")) != null) {
			authorize(at[0], token);
			final Map<String, Object> fields = map(item(at[1], at[2]).get("contentsFieldSet"));
			final Object fieldId = request.get("fieldId");
			final Object before = fields.containsKey(fieldId) ? fields.get(fieldId) : 0;
			if (!(before instanceof Number) || !(request.get("addValue") instanceof Number)) {
				throw new Refusal(400, "Not a numeric field: " + fieldId, body("update", false));
			}
			fields.put((String) fieldId, ((Number) before).longValue() + ((Number) request.get("addValue")).longValue());
			return body("update", true);
		}
		if ((at = match(path, "/api/post/display/hotspot/execute/*/*")) != null) {
			authorize(at[0], token);
			final Map<String, Object> ruleSet = map(map(data.get("ruleSets")).get(at[1]));
			if (ruleSet.isEmpty()) {
				throw refuse(400, "No rule set " + at[1]);
			}
			final List<Map<String, Object>> listed = new ArrayList<Map<String, Object>>();
			for (Object contentsId : list(ruleSet.get("contentsIds"))) {
				listed.add(item((String) ruleSet.get("contentsTypeId"), (String) contentsId));
			}
			return contentsList(listed, item -> true, null, null, null);
		}
		if ((at = match(path, "/api/put/statistics/*/*")) != null) {
			authorize(at[1], token);
			final String[] required = "executeLog".equals(at[0]) ? new String[] { "appId" } : "actionLog".equals(at[0])
					? new String[] { "actionType", "targetType", "target", "actionValue" } : "sessionLog".equals(at[0]) ? new String[] { "sessionRetentionTime" } : null;
			if (required == null) {
				throw refuse(400, "No log " + at[0]);
			}
			for (String key : required) {
				require(request, key);
			}
			final List<Map<String, Object>> logs = keep(at[0], request);
			final Map<String, Object> answer = body("logType", at[0]);
			answer.put("logCount", logs.size());
			return answer;
		}
		if ((at = match(path, "/push/enduserDevice/put/*")) != null) {
			authorize(at[0], token);
			require(request, "applicationId");
			require(request, "deviceId");
			boolean known = false;
			for (Map<String, Object> registered : received("push")) {
				known |= registered.get("deviceId").equals(request.get("deviceId"));
			}
			keep("push", request);
			return body("resultCRUD", known ? "U" : "C");
		}
		if ((at = match(path, "/api/get/display/promotionList/*")) != null) {
			authorize(at[0], token);
			final Map<String, Object> filter = map(request.get("filter"));
			final Map<String, Object> paging = map(request.get("paging"));
			final String applyFlag = filter.get("applyFlag") == null ? "" : (String) filter.get("applyFlag");
			final long now = System.currentTimeMillis();
			final List<Map<String, Object>> matched = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> promotion : promotions()) {
				if ((applyFlag.isEmpty() || applyFlag.equals(promotion.get("applyFlag")))
						&& (!Boolean.TRUE.equals(filter.get("dateFilter")) || compare(promotion.get("startDate"), now) <= 0 && compare(promotion.get("endDate"), now) >= 0)) {
					matched.add(promotion);
				}
			}
			matched.sort(then(null, "idx", true));
			final Map<String, Object> answer = body("rootDomain", baseUrl + "/files");
			answer.put("count", matched.size());
			answer.put("promotion", page(matched, paging.get("pageNo"), paging.get("pageSize")));
			return answer;
		}
		if ((at = match(path, "/api/get/display/promotion/*/*")) != null) {
			authorize(at[0], token);
			for (Map<String, Object> promotion : promotions()) {
				if (at[1].equals(promotion.get("_id"))) {
					final Map<String, Object> answer = body("rootDomain", baseUrl + "/files");
					answer.put("promotion", promotion);
					return answer;
				}
			}
			throw refuse(400, "No promotion " + at[1]);
		}
		if ((at = match(path, "/api/post/billing/mycard/createTransaction/*/*")) != null) {
			authorize(at[0], token);
			require(request, "purchaseType");
			require(request, "productId");
			final String transactionId = "tr-" + at[1] + "-" + (transactions.size() + 1);
			final Map<String, Object> transaction = new LinkedHashMap<String, Object>(request);
			transaction.put("userId", at[1]);
			// No payment ever happens here, so a transaction stays unpaid.
			transaction.put("transactionState", "N");
			transactions.put(transactionId, transaction);
			return body("transactionId", transactionId);
		}
		if ((at = match(path, "/api/post/billing/mycard/verifyTransaction/*/*")) != null) {
			authorize(at[0], token);
			final Map<String, Object> transaction = transactions.get(request.get("transactionId"));
			if (transaction == null || !at[1].equals(transaction.get("userId"))) {
				throw refuse(400, "No transaction " + request.get("transactionId"));
			}
			return body("transactionState", transaction.get("transactionState"));
		}
		throw refuse(400, "No endpoint " + path);
	}

	/**
	 * The users endpoints: they name no service, so the token tells it, and the user signed in
	 * with that token (sign-in is a stand-in that trusts the given user id and access token).
	 */
	private static Map<String, Object> users(String call, String token, Map<String, Object> request) {
		final List<Map<String, Object>> users = list(data.get("users"));
		if (!tokens.containsKey(token)) {
			throw refuse(401, "Unauthorized");
		}
		if ("auth".equals(call)) {
			for (String key : new String[] { "authType", "authUserId", "authAccessToken" }) {
				require(request, key);
			}
			Map<String, Object> user = null;
			for (Map<String, Object> known : users) {
				if (known.get("authType").equals(request.get("authType")) && known.get("authUserId").equals(request.get("authUserId"))) {
					user = known;
				}
			}
			if (user == null) {
				user = new LinkedHashMap<String, Object>();
				user.put("userId", "u-" + UUID.randomUUID());
				user.put("authType", request.get("authType"));
				user.put("authUserId", request.get("authUserId"));
				user.put("userName", request.get("authUserId"));
				user.put("userEmail", "");
				user.put("registerDate", System.currentTimeMillis());
				users.add(user);
			}
			user.put("lastLoginDate", System.currentTimeMillis());
			if (request.get("deviceId") != null && select(listIn(user, "devices"), "deviceId", request.get("deviceId")).isEmpty()) {
				final Map<String, Object> device = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "deviceId", "deviceModel", "deviceOS" }) {
					device.put(key, request.get(key));
				}
				listIn(user, "devices").add(device);
			}
			tokens.put(token, (String) user.get("userId"));
			return userInfo(user);
		}
		final List<Map<String, Object>> signedIn = select(users, "userId", tokens.get(token));
		if (signedIn.isEmpty()) {
			throw refuse(401, "No user signed in");
		}
		final Map<String, Object> user = signedIn.get(0);
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		final long now = System.currentTimeMillis();
		if ("".equals(call)) {
			return userInfo(user);
		} else if ("releaseAuth".equals(call)) {
			tokens.put(token, "");
		} else if ("delete".equals(call)) {
			users.remove(user);
			tokens.put(token, "");
		} else if ("deviceList".equals(call)) {
			answer.put("userDeviceList", listIn(user, "devices"));
		} else if ("releaseDevice".equals(call)) {
			final int before = listIn(user, "devices").size();
			listIn(user, "devices").removeIf(device -> list(request.get("deviceIdList")).contains(device.get("deviceId")));
			answer.put("releasedCount", before - listIn(user, "devices").size());
		} else if (call.startsWith("inventory/")) {
			require(request, "typeId");
			final Predicate<Map<String, Object>> filter = entry -> {
				for (String key : new String[] { "typeId", "appId", "contentId", "extra1", "extra2", "extra3" }) {
					if (request.containsKey(key) && !request.get(key).equals(entry.get(key))) {
						return false;
					}
				}
				return true;
			};
			final Map<String, Object> paging = map(map(request.get("queryCondition")).get("paging"));
			final List<Map<String, Object>> items = listIn(user, "inventory");
			final List<Map<String, Object>> history = listIn(user, "inventoryHistory");
			if ("inventory/put".equals(call)) {
				require(request, "appId");
				final Map<String, Object> added = new LinkedHashMap<String, Object>(request);
				added.put("userId", user.get("userId"));
				added.put("serviceId", map(data.get("service")).get("serviceId"));
				added.put("registerDate", now);
				added.put("modifyDate", now);
				history.add(new LinkedHashMap<String, Object>(added));
				final Map<String, Object> same = items.stream().filter(entry -> sameItem(entry, request)).findFirst().orElse(null);
				if (same == null) {
					items.add(added);
				} else {
					same.put("ea", ((Number) same.get("ea")).intValue() + ((Number) request.get("ea")).intValue());
					same.put("modifyDate", now);
				}
				answer.put("userInventory", same == null ? added : same);
			} else if ("inventory/get".equals(call) || "inventory/history/get".equals(call)) {
				final List<Map<String, Object>> matched = new ArrayList<Map<String, Object>>(call.contains("history") ? history : items);
				matched.removeIf(filter.negate());
				answer.put("totalCount", matched.size());
				answer.put("userInventoryList", page(matched, paging.get("pageNum"), paging.get("pageSize")));
			} else if ("inventory/getSize".equals(call)) {
				answer.put("userInventorySize", items.stream().filter(filter).count());
			} else if ("inventory/gethistory/Size".equals(call)) {
				answer.put("userInventoryHistorySize", history.stream().filter(filter).count());
			} else if ("inventory/getAllEa".equals(call)) {
				answer.put("userInventoryAllEa", items.stream().filter(filter).mapToLong(entry -> ((Number) entry.get("ea")).longValue()).sum());
			} else {
				throw refuse(400, "No endpoint users/" + call);
			}
		} else if (call.startsWith("point/")) {
			require(request, "typeId");
			final Map<String, Object> points = mapIn(user, "points");
			final Object typeId = request.get("typeId");
			final long balance = points.get(typeId) == null ? 0 : ((Number) points.get(typeId)).longValue();
			final long value = request.get("pointValue") == null ? 0 : ((Number) request.get("pointValue")).longValue();
			final Map<String, Object> point = new LinkedHashMap<String, Object>();
			point.put("userId", user.get("userId"));
			point.put("serviceId", map(data.get("service")).get("serviceId"));
			point.put("typeId", typeId);
			point.put("appId", request.get("appId"));
			point.put("pointValue", balance);
			answer.put("point", point);
			if ("point/add".equals(call) || "point/spend".equals(call)) {
				require(request, "appId");
				final boolean add = "point/add".equals(call);
				if (add && mapIn(user, "transactionIds").containsKey(request.get("transactionId"))) {
					throw new Refusal(409, "Transaction id already used", answer);
				}
				if (!add && balance < value) {
					throw new Refusal(400, "Not enough points", answer);
				}
				if (request.get("transactionId") != null) {
					mapIn(user, "transactionIds").put((String) request.get("transactionId"), now);
				}
				points.put((String) typeId, balance + (add ? value : -value));
				point.put("pointValue", balance + (add ? value : -value));
				final Map<String, Object> entry = new LinkedHashMap<String, Object>(point);
				entry.put("pointValue", add ? value : -value);
				entry.put("registerDate", now);
				listIn(user, "pointHistory").add(entry);
			} else if ("point/history/get".equals(call)) {
				final String option = String.valueOf(request.get("option"));
				final List<Map<String, Object>> matched = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> entry : listIn(user, "pointHistory")) {
					final long change = ((Number) entry.get("pointValue")).longValue();
					if (typeId.equals(entry.get("typeId")) && (request.get("appId") == null || request.get("appId").equals(entry.get("appId")))
							&& ("A".equals(option) || "S".equals(option) && change > 0 || "U".equals(option) && change < 0)) {
						matched.add(entry);
					}
				}
				final Map<String, Object> paging = map(request.get("pagingModel"));
				answer.clear();
				// A string, as the history model reads it.
				answer.put("totalCount", String.valueOf(matched.size()));
				answer.put("pointHistoryList", page(matched, paging.get("pageNum"), paging.get("pageSize")));
			} else if (!"point/current/get".equals(call)) {
				throw refuse(400, "No endpoint users/" + call);
			}
		} else {
			throw refuse(400, "No endpoint users/" + call);
		}
		return answer;
	}

	private static Map<String, Object> userInfo(Map<String, Object> user) {
		final Map<String, Object> info = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "authType", "userEmail", "userName", "userExtraInfo", "registerDate", "lastLoginDate" }) {
			info.put(key, user.get(key));
		}
		return info;
	}

	private static boolean sameItem(Map<String, Object> entry, Map<String, Object> request) {
		for (String key : new String[] { "typeId", "appId", "contentId", "extra1", "extra2", "extra3" }) {
			if (!Objects.equals(entry.get(key), request.get(key))) {
				return false;
			}
		}
		return true;
	}

	private static void authorize(String serviceId, String token) {
		if (!serviceId.equals(map(data.get("service")).get("serviceId")) || !tokens.containsKey(token)) {
			throw refuse(401, "Unauthorized");
		}
	}

	private static void require(Map<String, Object> request, String key) {
		if (request.get(key) == null || request.get(key).toString().trim().isEmpty()) {
			throw refuse(400, "Missing " + key);
		}
	}

	private static List<Map<String, Object>> keep(String kind, Map<String, Object> request) {
		List<Map<String, Object>> list = received.get(kind);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			received.put(kind, list);
		}
		list.add(request);
		return list;
	}

	/** The stored items of one contents type, each with its service and type ids. */
	private static List<Map<String, Object>> items(String contentsTypeId) {
		final Object stored = map(data.get("contents")).get(contentsTypeId);
		if (stored == null) {
			throw refuse(400, "No contents type " + contentsTypeId);
		}
		final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : list(stored)) {
			item.put("serviceId", map(data.get("service")).get("serviceId"));
			item.put("contentsTypeId", contentsTypeId);
			items.add(item);
		}
		return items;
	}

	private static Map<String, Object> item(String contentsTypeId, String contentsId) {
		final List<Map<String, Object>> found = select(items(contentsTypeId), "contentsId", contentsId);
		if (found.isEmpty()) {
			throw refuse(400, "No contents " + contentsId);
		}
		return found.get(0);
	}

	private static List<Map<String, Object>> promotions() {
		final List<Map<String, Object>> live = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> promotion : list(data.get("promotions"))) {
			if (!"Y".equals(promotion.get("deleteFlag"))) {
				promotion.put("serviceId", map(data.get("service")).get("serviceId"));
				live.add(promotion);
			}
		}
		return live;
	}

	private static Map<String, Object> contentsList(List<Map<String, Object>> items, Predicate<Map<String, Object>> filter,
			Comparator<Map<String, Object>> order, Object pageNum, Object pageSize) {
		final List<Map<String, Object>> matched = new ArrayList<Map<String, Object>>(items);
		matched.removeIf(filter.negate());
		if (order != null) {
			matched.sort(order);
		}
		final Map<String, Object> answer = body("contentsDomain", baseUrl + "/files");
		answer.put("current", System.currentTimeMillis());
		answer.put("totalSize", matched.size());
		answer.put("contentsList", page(matched, pageNum, pageSize));
		return answer;
	}

	/** Pages count from 1; a missing page size or 0 means all. */
	private static List<Map<String, Object>> page(List<Map<String, Object>> all, Object pageNum, Object pageSize) {
		final int size = pageSize instanceof Number ? ((Number) pageSize).intValue() : 0;
		if (size <= 0) {
			return all;
		}
		final int from = (Math.max(pageNum instanceof Number ? ((Number) pageNum).intValue() : 1, 1) - 1) * size;
		return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
	}

	/** A v2 query node: its selectors or sub-queries, all of them, or any for the OR prefix. */
	private static boolean test(Map<String, Object> item, Map<String, Object> node) {
		final boolean any = "OR".equalsIgnoreCase((String) node.get("prefix"));
		for (Map<String, Object> selector : list(node.get("selectorList"))) {
			if (test(item, (String) selector.get("key"), selector.get("value"), (String) selector.get("operation")) == any) {
				return any;
			}
		}
		for (Map<String, Object> query : list(node.get("queryList"))) {
			if (test(item, query) == any) {
				return any;
			}
		}
		return !any;
	}

	/** IS equal, IN among the field's values, LT/GT before/after (#CURRENT# is now). */
	private static boolean test(Map<String, Object> item, String field, Object value, String operation) {
		final Object have = field(item, field);
		final Object want = "#CURRENT#".equals(value) ? (Object) System.currentTimeMillis() : value;
		if ("IS".equals(operation)) {
			return have != null && String.valueOf(have).equals(String.valueOf(want));
		} else if ("IN".equals(operation)) {
			for (Object one : have instanceof Collection ? (Collection<?>) have : Collections.singletonList(have)) {
				if (one != null && String.valueOf(one).equals(String.valueOf(want))) {
					return true;
				}
			}
			return false;
		} else if ("LT".equals(operation) || "GT".equals(operation)) {
			return have != null && compare(have, want) * ("LT".equals(operation) ? 1 : -1) < 0;
		}
		throw refuse(400, "No operation " + operation);
	}

	/** A field of an item's field set, else of the item itself (registerDate, modifyDate, ...). */
	private static Object field(Map<String, Object> item, String field) {
		final Map<String, Object> fields = map(item.get("contentsFieldSet"));
		return fields.containsKey(field) ? fields.get(field) : item.get(field);
	}

	private static Comparator<Map<String, Object>> then(Comparator<Map<String, Object>> order, String field, boolean ascending) {
		Comparator<Map<String, Object>> next = (a, b) -> compare(field(a, field), field(b, field));
		next = ascending ? next : next.reversed();
		return order == null ? next : order.thenComparing(next);
	}

	/** Numbers (or numeric strings) by value, other values as text; null comes first. */
	private static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		try {
			return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
		} catch (NumberFormatException e) {
			return a.toString().compareTo(b.toString());
		}
	}

	private static String[] match(String path, String pattern) {
		final String[] have = path.split("/", -1);
		final String[] want = pattern.split("/", -1);
		if (have.length != want.length) {
			return null;
		}
		final List<String> caught = new ArrayList<String>();
		for (int i = 0; i < want.length; i++) {
			if ("*".equals(want[i])) {
				caught.add(have[i]);
			} else if (!want[i].equals(have[i])) {
				return null;
			}
		}
		return caught.toArray(new String[0]);
	}

	private static List<Map<String, Object>> select(List<Map<String, Object>> all, String key, Object value) {
		final List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> one : all) {
			if (value != null && value.equals(one.get(key))) {
				found.add(one);
			}
		}
		return found;
	}

	private static Map<String, Object> map(Object value) {
		return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
	}

	private static List<Map<String, Object>> list(Object value) {
		return value instanceof List ? (List<Map<String, Object>>) value : new ArrayList<Map<String, Object>>();
	}

	/** The list under key in owner, created there when missing. */
	private static List<Map<String, Object>> listIn(Map<String, Object> owner, String key) {
		if (!(owner.get(key) instanceof List)) {
			owner.put(key, new ArrayList<Object>());
		}
		return (List<Map<String, Object>>) owner.get(key);
	}

	private static Map<String, Object> mapIn(Map<String, Object> owner, String key) {
		if (!(owner.get(key) instanceof Map)) {
			owner.put(key, new LinkedHashMap<String, Object>());
		}
		return (Map<String, Object>) owner.get(key);
	}

	private static Map<String, Object> body(String key, Object value) {
		final Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put(key, value);
		return body;
	}

	private static Map<String, Object> result(int code, String message, Map<String, Object> body) {
		final Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("resultCode", code);
		result.put("resultMessage", message);
		result.put("resultBody", body);
		return result;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
