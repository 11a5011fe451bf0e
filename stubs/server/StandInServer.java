// Stand-in for the two Google servers the app calls, which can't be had here, on 127.0.0.1:
// - the reverse-geocoding API (GET /maps/api/geocode/json?latlng=LAT,LNG) answers the nearest
//   place of the small list below within 1 km, or no results when none is that near;
// - the Drive v2 files API (GET /drive/v2/files/ID) answers the title and download URL of the file
//   named ID in the folder given on the command line, and GET /download/ID sends its bytes.
// Start: java stubs/server/StandInServer.java PORT FOLDER
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class StandInServer {

	static final String[][] PLACES = {
			{ "51.50070", "-0.12460", "Westminster, London SW1A 0AA, UK" },
			{ "51.50330", "-0.11950", "London Eye, Riverside Building, London SE1 7PB, UK" },
			{ "48.85840", "2.29450", "Champ de Mars, 5 Avenue Anatole France, 75007 Paris, France" },
			{ "40.74840", "-73.98570", "350 5th Ave, New York, NY 10118, USA" },
			{ "12.97160", "77.59460", "MG Road, Bengaluru, Karnataka 560001, India" },
			{ "-33.85680", "151.21530", "Bennelong Point, Sydney NSW 2000, Australia" } };

	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/maps/api/geocode/json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				String[] latLng = query.replaceAll(".*latlng=([^&]*).*", "$1").split(",");
				String place = nearestPlace(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
				send(exchange, 200, place == null ? "{\"results\":[],\"status\":\"ZERO_RESULTS\"}"
						: "{\"results\":[{\"formatted_address\":\"" + place + "\"}],\"status\":\"OK\"}");
			}
		});
		server.createContext("/drive/v2/files/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String id = exchange.getRequestURI().getPath().substring("/drive/v2/files/".length());
				if (!new File(folder, id).isFile()) {
					send(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"File not found: " + id + "\"}}");
					return;
				}
				String host = exchange.getRequestHeaders().getFirst("Host");
				send(exchange, 200, "{\"id\":\"" + id + "\",\"title\":\"" + id + "\",\"downloadUrl\":\"http://"
						+ host + "/download/" + id + "\"}");
			}
		});
		server.createContext("/download/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath().substring("/download/".length()));
				exchange.sendResponseHeaders(200, file.length());
				InputStream in = new FileInputStream(file);
				OutputStream out = exchange.getResponseBody();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
			}
		});
		server.start();
		return server;
	}

	// Nearest place within 1 km, by the haversine distance; null when none is that near.
	static String nearestPlace(double lat, double lng) {
		String nearest = null;
		double best = 1000;
		for (String[] place : PLACES) {
			double dLat = Math.toRadians(Double.parseDouble(place[0]) - lat);
			double dLng = Math.toRadians(Double.parseDouble(place[1]) - lng);
			double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
					* Math.cos(Math.toRadians(Double.parseDouble(place[0]))) * Math.pow(Math.sin(dLng / 2), 2);
			double meters = 2 * 6371000 * Math.asin(Math.sqrt(a));
			if (meters <= best) {
				best = meters;
				nearest = place[2];
			}
		}
		return nearest;
	}

	static void send(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Stand-in server on http://127.0.0.1:" + args[0] + "/");
	}
}
