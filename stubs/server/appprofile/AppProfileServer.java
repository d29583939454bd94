/*
 * Stand-in for the app-profile server (AppProfileApi: GET app/{id}/config?token=...). A small HTTP
 * server on 127.0.0.1 that answers from stubs/server/appprofile/data/profiles.json, where each app
 * id holds its token and its profile: the profile of a known id with its token, 403 for a wrong
 * token, 404 for an unknown id or path. It counts the requests it answers.
 *
 * Start alone: AppProfileServer.main([port]) prints the base URL (the app's setting
 * app_profile_base_url gives the port the app calls).
 */
package appprofile;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppProfileServer {

    public static final Path DATA = Paths.get("stubs", "server", "appprofile", "data", "profiles.json");
    private static final Pattern CONFIG = Pattern.compile("/api/app/(\\d+)/config");

    private final HttpServer http;
    private final JsonObject apps;
    private final AtomicInteger requests = new AtomicInteger();

    private AppProfileServer(int port, Path data) throws IOException {
        apps = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static AppProfileServer start(int port) throws IOException {
        AppProfileServer server = new AppProfileServer(port, DATA);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Matcher path = CONFIG.matcher(exchange.getRequestURI().getPath());
        JsonObject app = path.matches() && "GET".equals(exchange.getRequestMethod())
                ? apps.getAsJsonObject(path.group(1)) : null;
        if (app == null) {
            reply(exchange, 404, "{}");
        } else if (!app.get("token").getAsString().equals(queryToken(exchange))) {
            reply(exchange, 403, "{}");
        } else {
            reply(exchange, 200, app.get("profile").toString());
        }
    }

    private static String queryToken(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith("token=")) {
                return URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AppProfileServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("App-profile server: " + server.baseUrl());
    }
}
