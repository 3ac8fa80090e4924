// Stand-in for the outside message services the billing web application calls: the WhatsApp
// gateway (send-msg, send-file, credits), the BulkSMSGateway and InfraInfotech SMS gateways and
// TextLocal. It listens on loopback only (port: first argument, default 8095), takes the requests
// in the forms the application sends them (URL-encoded UTF-8), keeps every message it accepts
// (GET /messages lists them), refuses a malformed mobile number and counts each user's credits
// down from -Dstandin.credits (default 100), refusing a send when none are left. It sends nothing
// on. The application's settings point at it (on the default port): -Dwhatsapp.api.url,
// -Dbulksmsgateway.url and -Dinfrainfotech.sms.url=http://127.0.0.1:8095,
// -Dtextlocal.url=http://127.0.0.1:8095/textlocal/send/.
package local.pos.webservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class WebServicesStandIn {

	private final HttpServer server;
	private final List<String> messages = new ArrayList<String>();
	private final Map<String, Integer> credits = new ConcurrentHashMap<String, Integer>();
	private final int startCredits = Integer.getInteger("standin.credits", 100);
	private final AtomicLong ids = new AtomicLong();

	public WebServicesStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/send-msg", e -> reply(e, whatsApp(params(e), false)));
		server.createContext("/api/send-file", e -> reply(e, whatsApp(params(e), true)));
		server.createContext("/api/credits", e -> reply(e, "{\"credits\":[{\"credits_bal\":"
				+ left(params(e).get("username")) + ",\"title\":\"WhatsApp\"}]}"));
		server.createContext("/unicodesmsapi.php", e -> reply(e, bulkSms(params(e))));
		server.createContext("/sendmessage.php", e -> reply(e, bulkSms(params(e))));
		server.createContext("/sms-panel/api/http/v1/index.php", e -> reply(e, infraInfotech(params(e))));
		server.createContext("/textlocal/send/", e -> reply(e, textLocal(params(e))));
		server.createContext("/messages", e -> {
			synchronized (messages) {
				reply(e, String.join("\n", messages) + "\n");
			}
		});
	}

	public void start() {
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private int left(String user) {
		return credits.getOrDefault(String.valueOf(user), startCredits);
	}

	/** Takes one credit and keeps the message; false when the number is bad or no credit is left. */
	private boolean accept(String service, String user, String number, String text) {
		if (number == null || !number.matches("(91)?[6-9]\\d{9}") || text == null || text.isEmpty()) {
			return false;
		}
		String key = String.valueOf(user);
		synchronized (credits) {
			int left = left(key);
			if (left <= 0) {
				return false;
			}
			credits.put(key, left - 1);
		}
		synchronized (messages) {
			messages.add(service + "\t" + user + "\t" + number + "\t" + text.replace('\n', ' '));
		}
		return true;
	}

	private String whatsApp(Map<String, String> p, boolean file) {
		String text = p.get("message") + (file ? " [file " + p.get("file_name") + " " + p.get("file_url") + "]" : "");
		if (p.get("token") == null || !accept("WHATSAPP", p.get("username"), p.get("number"), text)) {
			return "{\"status\":\"failed\",\"message\":\"invalid number, token or no credits\"}";
		}
		return "{\"status\":\"success\",\"message\":\"Message sent\",\"id\":" + ids.incrementAndGet() + "}";
	}

	private String bulkSms(Map<String, String> p) {
		String number = p.get("mobilenumber");
		if (!accept("BULKSMSGATEWAY", p.get("username"), number, p.get("message"))) {
			return "{\"status\":\"failed\",\"msgcount\":\"0\",\"remainingcredits\":\"" + left(p.get("username")) + "\"}";
		}
		long id = ids.incrementAndGet();
		return "{\"selectedRoute\":\"" + p.get("type") + "\",\"response\":[{\"unique_id\":\"" + id
				+ "\",\"mobile_number\":\"" + number + "\"}],\"msgcount\":\"1\",\"mobilenumbers\":\"" + number
				+ "\",\"status\":\"success\",\"remainingcredits\":\"" + left(p.get("username")) + "\",\"refid\":\"" + id
				+ "\",\"senttime\":\"" + java.time.LocalDateTime.now().withNano(0) + "\"}";
	}

	private String infraInfotech(Map<String, String> p) {
		if (p.get("apikey") == null || !accept("INFRAINFOTECH-" + p.get("apirequest"), p.get("username"), p.get("mobile"), p.get("message"))) {
			return "{\"status\":\"failed\",\"message\":\"invalid number, key or no credits\"}";
		}
		return "{\"status\":\"success\",\"message\":\"Message Submitted\",\"id\":" + ids.incrementAndGet() + "}";
	}

	private String textLocal(Map<String, String> p) {
		String text = p.get("message") == null ? null : URLDecoder.decode(p.get("message"), StandardCharsets.UTF_8);
		if (!accept("TEXTLOCAL", p.get("apikey"), p.get("numbers"), text)) {
			return "{\"status\":\"failure\",\"errors\":[{\"code\":7,\"message\":\"Invalid number or no credits\"}]}";
		}
		long id = ids.incrementAndGet();
		int parts = Math.max(1, (text.length() + 159) / 160);
		return "{\"balance\":\"" + left(p.get("apikey")) + "\",\"batch_id\":\"" + id + "\",\"cost\":\"" + parts
				+ "\",\"num_messages\":\"1\",\"message\":{\"num_parts\":\"" + parts + "\",\"sender\":\"" + json(p.get("sender"))
				+ "\",\"content\":\"" + json(text) + "\"},\"receipt_url\":\"\",\"custom\":\"\",\"messages\":[{\"id\":\"" + id
				+ "\",\"recipient\":\"" + p.get("numbers") + "\"}],\"status\":\"success\"}";
	}

	private static String json(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
	}

	/** The query's and the form body's parameters together. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		try (InputStream in = exchange.getRequestBody()) {
			parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void parse(String data, Map<String, String> params) {
		if (data == null || data.isEmpty()) {
			return;
		}
		for (String pair : data.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		WebServicesStandIn standIn = new WebServicesStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
		standIn.start();
		System.out.println("Web services stand-in on http://127.0.0.1:" + standIn.port());
	}
}
