// Stand-in for the project's servers (certification, payment order and bind, and a game's server),
// routed by host and path. Clients reach it through Java's proxy setting:
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT. Alone: java stubs/server/StubServer.java PORT [answers.json]
// where answers.json is a flat object of path -> JSON answer.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

	private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	private static final Map<String, String> birthdays = new ConcurrentHashMap<>();
	private static final Map<String, Integer> minutes = new ConcurrentHashMap<>();
	private static final Map<String, Double> money = new ConcurrentHashMap<>();
	private static final Map<String, String> answers = new ConcurrentHashMap<>();
	private static final Map<String, String> users = new ConcurrentHashMap<>();
	private static final Map<String, Boolean> received = new ConcurrentHashMap<>();
	private static final AtomicInteger orders = new AtomicInteger();
	private static final Random random = new Random();
	private static HttpServer server;
	/** What an image host serves for any .png: one orange pixel. */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP438PwHwAGpAKLxAnWKwAAAABJRU5ErkJggg==";

	public static void main(String[] args) throws Exception {
		if (args.length > 1) {
			answers.putAll(flat(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8)));
		}
		start(Integer.parseInt(args[0]));
		System.out.println("StubServer on port " + server.getAddress().getPort());
	}

	/** Starts once on a free port and points Java's HTTP proxy setting at it. */
	public static synchronized int startForTests() throws Exception {
		if (server == null) {
			start(0);
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public static synchronized void start(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StubServer::handle);
		server.start();
	}

	/** The SMS code last made for the phone. */
	public static String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** Whether a request for the path has come in. */
	public static boolean received(String path) {
		return received.containsKey(path);
	}

	/** Gives the answer for a path (e.g. "single_uc/order"); null takes it back. */
	public static void answer(String path, String json) {
		if (json == null) {
			answers.remove(path);
		} else {
			answers.put(path, json);
		}
	}

	private static void handle(HttpExchange ex) {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			String path = uri.getPath().replaceFirst("^/", "");
			String body = read(ex.getRequestBody());
			received.put(path, true);
			boolean image = path.endsWith(".png") && !answers.containsKey(path);
			String reply = image ? "(image)" : route(host == null ? "" : host.replaceFirst(":.*", ""), path, body);
			System.out.println("StubServer " + host + "/" + path + " " + body + " -> " + reply);
			byte[] out = image ? Base64.getDecoder().decode(PNG) : reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	static String route(String host, String path, String body) {
		if (answers.containsKey(path)) {
			return answers.get(path);
		}
		Map<String, String> in = flat(body);
		if (host.startsWith("certification.")) {
			return certification(path, in);
		}
		switch (path) {
		case "user/login":
		case "user/fastLogin":
		case "acc/guestLogin":
			return login(in.getOrDefault("uuid", ""));
		case "single_uc/order":
			return "{\"status\":1,\"data\":{\"orderId\":\"UC" + System.currentTimeMillis() + "_" + orders.incrementAndGet() + "\"}}";
		default:
			return "{\"status\":1,\"path\":\"" + path + "\",\"data\":" + (body.trim().isEmpty() ? "{}" : body) + "}";
		}
	}

	/** A game server's login: one user per device uuid, with its controls. */
	private static String login(String uuid) {
		String uid = users.computeIfAbsent(uuid, u -> String.valueOf(100000 + users.size()));
		return "{\"status\":1,\"data\":{\"user\":{\"uid\":\"" + uid + "\",\"token\":\"t" + uid
				+ "\",\"nickname\":\"player" + uid + "\",\"uuid\":\"" + uuid + "\",\"regTime\":1700000000},"
				+ "\"param\":{\"FCMcontrol\":1,\"SMRZcontrol\":0,\"DLcontrol\":1,\"TouristTimecontrol\":60,"
				+ "\"AZSMRZcontrol\":1,\"SmsLoadControl\":0,\"forceNetConnType\":0}}}";
	}

	private static String certification(String path, Map<String, String> in) {
		String user = !in.getOrDefault("telephone", "").isEmpty() ? in.get("telephone") : in.getOrDefault("account", "");
		switch (path) {
		case "user/sms": {
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(user, code);
			System.out.println("StubServer SMS code for " + user + ": " + code);
			return status(1, "发送成功");
		}
		case "user/smsVy":
			return status(code(user, in.get("code")) ? 1 : 0, code(user, in.get("code")) ? "验证成功" : "验证码错误");
		case "auth/auth":
		case "auth/authNew": {
			String cid = in.getOrDefault("cid", "");
			String name = in.getOrDefault("name", "");
			if (name.isEmpty() || !cid.matches("\\d{17}[\\dXx]|\\d{15}")) {
				return status(0, "认证信息错误");
			}
			birthdays.put(user, cid.length() == 18 ? cid.substring(6, 14) : "19" + cid.substring(6, 12));
			return status(1, "认证成功");
		}
		case "auth/checkAuth":
		case "auth/checkAuthNew": {
			String birthday = birthdays.get(user);
			if (birthday == null) {
				return status(0, "未实名");
			}
			int age = Period.between(LocalDate.parse(birthday, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
			return "{\"status\":1,\"data\":{\"age\":" + age + ",\"birthday\":\"" + birthday + "\"}}";
		}
		case "auth/setTime":
			minutes.merge(user, 1, Integer::sum);
			return status(1, "ok");
		case "auth/setMoney":
			money.merge(user, Double.parseDouble(in.getOrDefault("money", "0")), Double::sum);
			return status(1, "ok");
		case "auth/getMoneyAndTime":
			return "{\"status\":1,\"data\":{\"time\":" + minutes.getOrDefault(user, 0) + ",\"money\":"
					+ money.getOrDefault(user, 0.0).intValue() + "}}";
		default:
			return status(0, "no such path");
		}
	}

	private static boolean code(String user, String code) {
		return code != null && code.equals(smsCodes.get(user));
	}

	private static String status(int status, String msg) {
		return "{\"status\":" + status + ",\"msg\":\"" + msg + "\"}";
	}

	/** The top-level members of a JSON object: strings unquoted, other values as their JSON text. */
	static Map<String, String> flat(String json) {
		Map<String, String> map = new HashMap<>();
		String s = json == null ? "" : json.trim();
		int i = s.indexOf('{') + 1;
		while (i > 0 && i < s.length()) {
			int k = s.indexOf('"', i);
			if (k < 0) {
				break;
			}
			int ke = end(s, k);
			String key = s.substring(k + 1, ke - 1);
			int v = s.indexOf(':', ke) + 1;
			while (Character.isWhitespace(s.charAt(v))) {
				v++;
			}
			int ve = end(s, v);
			String value = s.substring(v, ve).trim();
			map.put(key, value.startsWith("\"") ? value.substring(1, value.length() - 1).replace("\\\"", "\"") : value);
			i = s.indexOf(',', ve) + 1;
		}
		return map;
	}

	/** The end of the JSON value that starts at i: a string, a balanced object or array, or a literal. */
	private static int end(String s, int i) {
		int depth = 0;
		boolean str = false;
		for (int j = i; j < s.length(); j++) {
			char c = s.charAt(j);
			if (str) {
				if (c == '\\') {
					j++;
				} else if (c == '"') {
					str = false;
					if (depth == 0) {
						return j + 1;
					}
				}
			} else if (c == '"') {
				str = true;
			} else if (c == '{' || c == '[') {
				depth++;
			} else if (c == '}' || c == ']') {
				if (depth == 0) {
					return j;
				}
				if (--depth == 0) {
					return j + 1;
				}
			} else if (c == ',' && depth == 0) {
				return j;
			}
		}
		return s.length();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}
}
