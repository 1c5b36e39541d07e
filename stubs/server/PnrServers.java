// Stand-in for the two servers the app talks to, which cannot be reached here: the railway
// status API (GET /pnr_status/pnr/<PNR>/apikey/<key>/) and the notify server
// (GET /services/getlastpnr.php?type=...&device_id=...&pnr=...). Bookings are read from
// bookings.txt beside this file, one "PNR<tab>status JSON" a line.
// Run from the project root: java stubs/server/PnrServers.java [port, default 80]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PnrServers {

	/** Each device_id and pnr the notify server was given, in order. */
	public static final List<String[]> notified = new CopyOnWriteArrayList<>();

	public static HttpServer start(int port) throws IOException {
		Map<String, String> bookings = new HashMap<>();
		for (String line : Files.readAllLines(Paths.get("stubs/server/bookings.txt"))) {
			String[] parts = line.split("\t", 2);
			if (parts.length == 2) bookings.put(parts[0], parts[1]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/pnr_status/pnr/", exchange -> {
			String pnr = exchange.getRequestURI().getPath().split("/")[3];
			answer(exchange, bookings.getOrDefault(pnr, "{\"pnr\":\"" + pnr + "\",\"passengers\":[]}"));
		});
		server.createContext("/services/getlastpnr.php", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String deviceId = query.get("device_id"), pnr = query.get("pnr");
			notified.add(new String[] {deviceId, pnr});
			answer(exchange, "{\"stored\":true,\"type\":\"" + query.get("type") + "\",\"device_id\":\"" + deviceId
					+ "\",\"pnr\":\"" + pnr + "\"}");
		});
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("PNR status API and notify server on port " + port);
	}
}
