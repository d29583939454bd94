/*
 * Stand-in for the oEmbed endpoints of the social networks (puresoclesdk's OEmbedApi). A small HTTP
 * server on 127.0.0.1: OEmbedApi sends each request to <base URL><provider host><endpoint path> with
 * the post's "url" and the "maxwidth" wanted, and this server answers html, width and height for
 * the posts that the local content data embeds (social blocks of articles.json, social.json). The
 * html is the provider's usual embed markup built from the post URL; videos are 16:9, other posts
 * square. A URL that the data doesn't hold answers 404.
 *
 * Start alone: OEmbedServer.main([port]) prints the base URL (the setting oembed_base_url).
 */
package oembed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.HashMap;
import java.util.Map;

public class OEmbedServer {

    public static final Path DATA_DIR = Paths.get("stubs", "server", "contentserver", "data");

    private final HttpServer http;
    /** Post URL -> network ("twitter", "youtube", ...). */
    private final Map<String, String> posts = new HashMap<>();

    private OEmbedServer(int port, Path dataDir) throws IOException {
        for (JsonElement article : array(dataDir.resolve("articles.json"))) {
            JsonElement body = article.getAsJsonObject().get("body");
            for (JsonElement block : body == null ? new JsonArray() : body.getAsJsonArray()) {
                JsonObject social = block.getAsJsonObject().getAsJsonObject("social");
                if (social != null) {
                    add(social);
                }
            }
        }
        for (JsonElement post : array(dataDir.resolve("social.json"))) {
            add(post.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static OEmbedServer start() throws IOException {
        return start(0, DATA_DIR);
    }

    public static OEmbedServer start(int port, Path dataDir) throws IOException {
        OEmbedServer server = new OEmbedServer(port, dataDir);
        server.http.start();
        return server;
    }

    /** Base URL to give OEmbedApi.init. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        OEmbedServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, DATA_DIR);
        System.out.println("oEmbed server: " + server.baseUrl());
    }

    private void add(JsonObject post) {
        String url = post.get("url").getAsString();
        String type = post.get("type").getAsString();
        posts.put(url, type);
        // The app asks for a YouTube player URL (/embed/ID) by its watch URL.
        posts.put(url.replace("/embed/", "/watch?v="), type);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String url = query.get("url");
        String type = url == null ? null : posts.get(url);
        if (type == null) {
            send(exchange, 404, "{\"error\":\"unknown url\"}");
            return;
        }
        // The answer always takes maxwidth as its exact width (480 when absent) and derives the
        // height from it, whereas oEmbed treats maxwidth only as an upper bound and real providers
        // choose their own size within it.
        int width = query.containsKey("maxwidth") ? Integer.parseInt(query.get("maxwidth")) : 480;
        boolean video = type.equals("youtube") || type.equals("dailymotion") || type.equals("vimeo");
        int height = video ? width * 9 / 16 : width;
        // The answer holds only html, width and height; real oEmbed responses also carry the
        // required "type" and "version" fields, which this stub leaves out.
        JsonObject answer = new JsonObject();
        answer.addProperty("html", html(type, url, width, height));
        answer.addProperty("width", width);
        answer.addProperty("height", height);
        send(exchange, 200, answer.toString());
    }

    private static String html(String type, String url, int width, int height) {
        switch (type) {
            case "youtube":
                String id = url.substring(url.lastIndexOf(url.contains("watch?v=") ? '=' : '/') + 1);
                return "<iframe width=\"" + width + "\" height=\"" + height + "\" src=\"https://www.youtube.com/embed/"
                        + id + "\" frameborder=\"0\" allowfullscreen></iframe>";
            case "twitter":
                return "<blockquote class=\"twitter-tweet\" data-width=\"" + width + "\"><a href=\"" + url + "\"></a></blockquote>";
            case "instagram":
                return "<blockquote class=\"instagram-media\" data-instgrm-permalink=\"" + url + "\" style=\"width:" + width + "px\"></blockquote>";
            case "facebook":
                return "<div class=\"fb-post\" data-href=\"" + url + "\" data-width=\"" + width + "\"></div>";
            default:
                return "<blockquote style=\"width:" + width + "px\"><a href=\"" + url + "\">" + url + "</a></blockquote>";
        }
    }

    private static JsonArray array(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
