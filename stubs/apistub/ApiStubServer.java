/*
 * Stand-in for the app's API servers (the config server and the ring library): a small HTTP server
 * on this machine that answers from data.json beside it and serves ring.wav as every ring's audio.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ApiStubServer {
    private static final Path DIR = Path.of("stubs", "apistub");
    private final JsonObject data;
    private final byte[] audio;
    private final HttpServer server;

    /** Starts on the given port of the loopback address; 0 takes a free one. */
    public ApiStubServer(int port) throws IOException {
        data = new Gson().fromJson(Files.readString(DIR.resolve("data.json")), JsonObject.class);
        audio = Files.readAllBytes(DIR.resolve("ring.wav"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getHost() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        byte[] body;
        if (path.startsWith("/audio/")) {
            body = audio;
        } else {
            if (path.equals("/ring/list") || path.equals("/ring/search")) {
                JsonArray rings = rings(query.get("id"), query.getOrDefault("w", ""));
                int from = Integer.parseInt(query.getOrDefault("px", "0"));
                int size = Integer.parseInt(query.getOrDefault("ps", "20"));
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(from + size, rings.size()); i++) {
                    page.add(rings.get(i));
                }
                // An empty page carries no data.
                if (page.size() > 0) {
                    answer.add("data", page);
                }
            } else if (path.equals("/ring/hot")) {
                answer.add("data", data.get("hot"));
            } else if (path.equals("/app/config")) {
                JsonObject request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                JsonElement key = request.get("configKey");
                JsonElement value = key == null ? null : data.getAsJsonObject("config").get(key.getAsString());
                answer.addProperty("status", value == null ? 0 : 1);
                if (value != null) {
                    answer.addProperty("configValue", value.toString().replace("{host}", getHost()));
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The rings of one column (all columns when null) whose titles hold word, in order. */
    private JsonArray rings(String column, String word) {
        JsonArray rings = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("columns").entrySet()) {
            if (column != null && !column.equals(entry.getKey())) {
                continue;
            }
            JsonArray titles = entry.getValue().getAsJsonArray();
            for (int i = 0; i < titles.size(); i++) {
                String title = titles.get(i).getAsString();
                if (title.contains(word)) {
                    JsonObject ring = new JsonObject();
                    String id = entry.getKey() + "-" + i;
                    ring.addProperty("id", id);
                    ring.addProperty("title", title);
                    ring.addProperty("audiourl", getHost() + "audio/" + id + ".wav");
                    rings.add(ring);
                }
            }
        }
        return rings;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
