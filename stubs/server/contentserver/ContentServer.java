/*
 * Stand-in for the app's content server (the paths of puresoclesdk's PureSocleApi). A small HTTP
 * server on 127.0.0.1 that answers every API path from the JSON files in
 * stubs/server/contentserver/data: paging (nb_max, page from 1), search (q, cat), network filters,
 * ids and last_seen are computed from those files; an unknown path or id answers 404. Image URLs in
 * the data ("{{host}}/img/<colour>.png") point back at this server, which draws a solid-colour PNG.
 * Dates in the data are milliseconds since the epoch. Keys under "server" are the server's own
 * (flags, links) and are never sent.
 *
 * Start alone: ContentServer.main([port]) prints the base URL to give Api.init.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class ContentServer {

    public static final Path DATA_DIR = Paths.get("stubs", "server", "contentserver", "data");
    private static final String API_PATH = "/mobile/v3/";
    private static final long DAY = 24L * 3600 * 1000;
    private static final Map<String, Color> COLOURS = Map.of(
            "red", new Color(0xC62828), "blue", new Color(0x1565C0), "green", new Color(0x2E7D32),
            "orange", new Color(0xEF6C00), "purple", new Color(0x6A1B9A), "teal", new Color(0x00838F),
            "grey", new Color(0x757575), "yellow", new Color(0xF9A825));

    private final HttpServer http;
    private final String host;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private final Map<Long, JsonObject> tags = new LinkedHashMap<>();
    private final Map<Long, JsonObject> people = new LinkedHashMap<>();
    private final Map<Long, JsonObject> medias = new LinkedHashMap<>();
    private final Map<Long, JsonObject> articles = new LinkedHashMap<>();
    private final List<JsonObject> social;
    private final List<JsonObject> movies;
    private final List<JsonObject> stories;
    private final List<JsonObject> toasters;
    private final JsonObject home;
    private final JsonObject config;
    private final long newest;

    private ContentServer(int port, Path dataDir) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        for (JsonObject o : array(dataDir, "tags.json")) tags.put(id(o), o);
        for (JsonObject o : array(dataDir, "people.json")) people.put(id(o), o);
        for (JsonObject o : array(dataDir, "medias.json")) medias.put(id(o), o);
        for (JsonObject o : byDate(array(dataDir, "articles.json"))) articles.put(id(o), o);
        social = byDate(array(dataDir, "social.json"));
        movies = array(dataDir, "movies.json");
        stories = byDate(array(dataDir, "stories.json"));
        toasters = array(dataDir, "toasters.json");
        home = read(dataDir, "home.json").getAsJsonObject();
        config = read(dataDir, "config.json").getAsJsonObject();
        newest = articles.values().stream().mapToLong(ContentServer::date).max().orElse(0);
        routes();
        http.createContext("/", this::handle);
    }

    /** Starts a server on a free port with the data of {@link #DATA_DIR}. */
    public static ContentServer start() throws IOException {
        return start(0, DATA_DIR);
    }

    public static ContentServer start(int port, Path dataDir) throws IOException {
        ContentServer server = new ContentServer(port, dataDir);
        server.http.start();
        return server;
    }

    /** Base URL of the API, to give Api.init. */
    public String baseUrl() {
        return host + API_PATH;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, DATA_DIR);
        System.out.println("Content server: " + server.baseUrl());
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        route("stories", p -> list(stories.stream().map(this::story).collect(toArray())));
        route("crm/toaster/session/{session}", p -> list(toasters.stream()
                .filter(t -> t.getAsJsonObject("server").get("session").getAsInt() == integer(p, "session"))
                .map(ContentServer::copy).collect(toArray())));
        route("hp/device/{platform}/nb_max/{nb_max}/page/{page}", this::home);
        route("hp/device/{platform}/last_seen/{last_seen}/nb_max/{nb_max}/page/{page}", this::home);
        route("hp/device/{platform}/nb_max_social/{nb_max}/page/{page}", this::topSocial);
        route("hp/device/{platform}/nb_max_social/{nb_max}/page/{page}/network/{network}", this::topSocial);
        route("social/people_id/{id}/nb_max_social/{nb_max}/page/{page}", p -> socialPage(p, linked("people", person(p).get("id"))));
        route("social/people_id/{id}/nb_max_social/{nb_max}/page/{page}/network/{network}", p -> socialPage(p, linked("people", person(p).get("id"))));
        route("social/tag_id/{id}/nb_max/{nb_max}/page/{page}", p -> socialPage(p, linked("tags", tag(p).get("id"))));
        route("social/tag_id/{id}/nb_max/{nb_max}/page/{page}/network/{network}", p -> socialPage(p, linked("tags", tag(p).get("id"))));
        route("article/id/{id}", p -> article(p, 1, 10));
        route("article/id/{id}/nb_max_articles/{nb_max}/page/{page}", p -> article(p, integer(p, "page"), integer(p, "nb_max")));
        route("notifications/general/{general}/nb_max/{nb_max}/page/{page}", this::notifications);
        route("notifications/personal/{personal}/general/{general}/nb_max/{nb_max}/page/{page}", this::notifications);
        route("photos/nb_max/{nb_max}/page/{page}", p -> list(page(p, mediasWhere(m -> type(m) == 1), this::media)));
        route("videos/nb_max/{nb_max}/page/{page}", p -> list(page(p, mediasWhere(m -> type(m) > 1), this::media)));
        route("popularEntities", p -> list(people.values().stream()
                .sorted(Comparator.comparingInt((JsonObject e) -> e.getAsJsonObject("server").get("popularity").getAsInt()).reversed())
                .map(ContentServer::copy).collect(toArray())));
        route("config/device/{device}", p -> config());
        route("tag/id/{id}/nb_max/{nb_max}/page/{page}", p -> list(page(p, articlesWhere(tagged(tag(p))), this::item)));
        route("flash_news/nb_max/{nb_max}/page/{page}", p -> list(page(p, articlesWhere(a -> flag(a, "flash")), this::item)));
        route("allocineMovies/page/{page}/nb_max/{nb_max}", p -> list(page(p, filter(movies, m -> flag(m, "current")), ContentServer::copy)));
        route("allocineMovies/id/{id}/page/{page}/nb_max/{nb_max}", p -> list(page(p, filter(movies, linked("people", person(p).get("id"))), ContentServer::copy)));
        route("search/q/{query}", p -> search(p, null));
        route("search/q/{query}/cat/{cat}/page/{page}/nb_max/{nb_max}", p -> search(p, p.get("cat")));
        route("birthdays/nb_max/{nb_max}/page/{page}", p -> list(page(p, birthdays(), ContentServer::copy)));
        route("lastyear/nb_max/{nb_max}/page/{page}", p -> list(page(p, articlesWhere(a -> date(a) <= newest - 365 * DAY), this::item)));
        route("audiences/nb_max/{nb_max}/page/{page}", p -> list(page(p, articlesWhere(a -> a.has("channels")), this::item)));
        // {entityType} matches any first segment, so these come after the literal paths above.
        route("{entityType}/id/{id}", this::people);
        route("{entityType}/id/{id}/nb_max_articles/{nb_max}/page/{page}", p -> list(page(p, articlesWhere(linkedArticle(entity(p))), this::item)));
        route("{entityType}/id/{id}/nb_max_images/{nb_max}/page/{page}", p -> list(page(p, mediasOf(entity(p), 1), this::media)));
        route("{entityType}/id/{id}/nb_max_videos/{nb_max}/page/{page}", p -> list(page(p, mediasOf(entity(p), 2), this::media)));
    }

    private JsonObject home(Map<String, String> p) {
        checkPlatform(p);
        List<JsonObject> all = new ArrayList<>(articles.values());
        JsonObject feed = list(page(p, all, this::item));
        if (integer(p, "page") != 1) {
            return feed;
        }
        JsonArray teasers = new JsonArray();
        for (JsonElement t : home.getAsJsonArray("teasers")) {
            JsonObject teaser = item(articles.get(t.getAsJsonObject().get("article").getAsLong()));
            teaser.add("theme", t.getAsJsonObject().get("theme"));
            teaser.add("tease", t.getAsJsonObject().get("tease"));
            teasers.add(teaser);
        }
        feed.add("teasers", teasers);
        JsonObject sponsoData = home.getAsJsonObject("sponso");
        JsonObject sponso = new JsonObject();
        sponso.add("title", sponsoData.get("title"));
        sponso.add("image", sponsoData.get("image"));
        sponso.add("list", items(sponsoData.getAsJsonArray("articles")));
        feed.add("sponso", sponso);
        feed.add("birthdays", birthdays().stream().limit(5).map(ContentServer::copy).collect(toArray()));
        feed.add("topsocialnews", social.stream().limit(5).map(ContentServer::copy).collect(toArray()));
        feed.add("newstoaster", home.get("newstoaster"));
        all.stream().filter(a -> a.has("channels")).findFirst().ifPresent(a -> feed.add("audience", item(a)));
        String lastSeen = p.get("last_seen");
        JsonObject headerData = lastSeen == null ? null : home.getAsJsonObject("headers").getAsJsonObject(lastSeen);
        if (headerData != null) {
            long window = Map.of("yesterday", 1L, "threedays", 3L, "oneweek", 7L).getOrDefault(lastSeen, 0L) * DAY;
            JsonObject header = copy(headerData);
            header.add("datas", (window == 0 ? all.stream().limit(5) : all.stream().filter(a -> date(a) >= newest - window))
                    .map(this::item).collect(toArray()));
            feed.add("header", header);
        }
        return feed;
    }

    private JsonObject article(Map<String, String> p, int relatedPage, int relatedNb) {
        JsonObject a = articles.get(longId(p));
        if (a == null) throw new NotFound();
        JsonObject news = item(a);
        if (a.has("entity")) news.add("entity", copy(people.get(a.get("entity").getAsLong())));
        if (a.has("author")) news.add("author", a.get("author"));
        if (a.has("channels")) news.add("audience", item(a));
        JsonArray body = new JsonArray();
        for (JsonElement element : a.getAsJsonArray("body")) {
            JsonObject block = copy(element.getAsJsonObject());
            if (block.has("medias")) block.add("medias", ids(block.getAsJsonArray("medias"), medias, this::media));
            if (block.has("folder")) {
                block.add("folder", items(block.getAsJsonArray("folder")));
                news.add("folder_news", block.get("folder"));
            }
            body.add(block);
        }
        news.add("body", body);
        news.add("most_viewed_articles", articles.values().stream().filter(o -> o != a)
                .sorted(Comparator.comparingInt((JsonObject o) -> o.getAsJsonObject("server").get("views").getAsInt()).reversed())
                .limit(3).map(this::item).collect(toArray()));
        List<JsonObject> related = articlesWhere(o -> o != a && shareAny(o, a, "entity_linked"));
        news.add("people_related_articles", page(related, relatedPage, relatedNb, this::item));
        news.add("topsocialnews", social.stream().filter(s -> shareAny(s.getAsJsonObject("server"), a, "people", "entity_linked"))
                .limit(3).map(ContentServer::copy).collect(toArray()));
        return news;
    }

    private JsonObject people(Map<String, String> p) {
        JsonObject entity = entity(p);
        JsonObject result = copy(entity);
        JsonObject personMedias = new JsonObject();
        personMedias.add("images", page(mediasOf(entity, 1), 1, 10, this::media));
        personMedias.add("videos", page(mediasOf(entity, 2), 1, 10, this::media));
        result.add("medias", personMedias);
        result.add("news", page(articlesWhere(linkedArticle(entity)), 1, 10, this::item));
        result.add("entity_linked", ids(entity.getAsJsonObject("server").getAsJsonArray("linked"), people, ContentServer::copy));
        JsonObject stats = new JsonObject();
        stats.addProperty("nb_images", mediasOf(entity, 1).size());
        result.add("stats", stats);
        result.add("topsocialnews", social.stream().filter(linked("people", entity.get("id")))
                .limit(5).map(ContentServer::copy).collect(toArray()));
        return result;
    }

    private JsonObject notifications(Map<String, String> p) {
        boolean general = bool(p.get("general"));
        List<String> personal = p.containsKey("personal") ? Arrays.asList(p.get("personal").split(",")) : List.of();
        return list(page(p, articlesWhere(a -> (general && flag(a, "notification"))
                || a.getAsJsonArray("entity_linked").asList().stream().anyMatch(id -> personal.contains(id.getAsString()))), this::item));
    }

    private JsonObject config() {
        JsonObject conf = new JsonObject();
        conf.add("tags", tags.values().stream().filter(t -> t.has("theme")).map(ContentServer::copy).collect(toArray()));
        JsonObject result = new JsonObject();
        result.add("conf", conf);
        result.add("skin", config.get("skin"));
        return result;
    }

    private JsonObject search(Map<String, String> p, String category) {
        String query = normalize(p.get("query"));
        Map<String, List<JsonObject>> found = new LinkedHashMap<>();
        found.put("articles", articlesWhere(a -> matches(query, a, "title", "surtitle")));
        found.put("videos", mediasWhere(m -> type(m) > 1 && matches(query, m, "legend")));
        found.put("photos", mediasWhere(m -> type(m) == 1 && matches(query, m, "legend")));
        found.put("entities", filter(people.values(), e -> matches(query, e, "name")));
        if (category != null && !found.containsKey(category)) throw new NotFound();
        JsonObject result = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> entry : found.entrySet()) {
            if (category != null && !category.equals(entry.getKey())) continue;
            Function<JsonObject, JsonObject> out = entry.getKey().equals("articles") ? this::item
                    : entry.getKey().equals("entities") ? ContentServer::copy : this::media;
            JsonObject stats = new JsonObject();
            stats.addProperty("founds", entry.getValue().size());
            JsonObject results = new JsonObject();
            results.add("stats", stats);
            results.add("results", category == null ? page(entry.getValue(), 1, 10, out) : page(p, entry.getValue(), out));
            result.add(entry.getKey(), results);
        }
        return result;
    }

    /** People with a birth date, the next birthday from today first. */
    private List<JsonObject> birthdays() {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        return people.values().stream().filter(e -> e.has("date_of_birth"))
                .sorted(Comparator.comparingLong(e -> {
                    LocalDate next = MonthDay.from(LocalDate.parse(e.get("date_of_birth").getAsString())).atYear(today.getYear());
                    return ChronoUnit.DAYS.between(today, next.isBefore(today) ? next.plusYears(1) : next);
                })).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- output forms

    /** An article as a list item (NewsBase): no body or related lists, tags and medias filled in. */
    private JsonObject item(JsonObject article) {
        JsonObject item = copy(article);
        for (String key : new String[]{"body", "author", "entity"}) item.remove(key);
        item.add("tags", ids(article.getAsJsonArray("tags"), tags, ContentServer::copy));
        item.add("medias", ids(article.getAsJsonArray("medias"), medias, this::media));
        return item;
    }

    private JsonArray items(JsonArray ids) {
        return ids(ids, articles, this::item);
    }

    private JsonObject media(JsonObject media) {
        JsonObject result = copy(media);
        result.add("tags", ids(media.getAsJsonArray("tags"), tags, ContentServer::copy));
        result.add("entity_linked", ids(media.getAsJsonArray("entity_linked"), people, ContentServer::copy));
        return result;
    }

    private JsonObject story(JsonObject story) {
        JsonObject result = copy(story);
        result.add("tags", ids(story.getAsJsonArray("tags"), tags, ContentServer::copy));
        result.add("medias", ids(story.getAsJsonArray("medias"), medias, this::media));
        return result;
    }

    // ---------------------------------------------------------------- selections

    private JsonObject topSocial(Map<String, String> p) {
        checkPlatform(p);
        return socialPage(p, s -> true);
    }

    private JsonObject socialPage(Map<String, String> p, Predicate<JsonObject> filter) {
        String network = p.get("network");
        return list(page(p, filter(social, filter.and(s -> network == null || network.equalsIgnoreCase(s.get("type").getAsString()))),
                ContentServer::copy));
    }

    private List<JsonObject> articlesWhere(Predicate<JsonObject> filter) {
        return filter(articles.values(), filter);
    }

    private List<JsonObject> mediasWhere(Predicate<JsonObject> filter) {
        return byDate(filter(medias.values(), filter));
    }

    /** Photos (type 1) or videos (any other type) linked to an entity. */
    private List<JsonObject> mediasOf(JsonObject entity, int type) {
        return mediasWhere(m -> (type == 1) == (type(m) == 1) && type(m) > 0
                && m.getAsJsonArray("entity_linked").contains(entity.get("id")));
    }

    private static Predicate<JsonObject> linkedArticle(JsonObject entity) {
        return a -> a.getAsJsonArray("entity_linked").contains(entity.get("id"));
    }

    private static Predicate<JsonObject> tagged(JsonObject tag) {
        return a -> a.getAsJsonArray("tags").contains(tag.get("id"));
    }

    /** Items whose server.key list holds the id. */
    private static Predicate<JsonObject> linked(String key, JsonElement id) {
        return o -> o.getAsJsonObject("server").getAsJsonArray(key).contains(id);
    }

    private static boolean shareAny(JsonObject a, JsonObject b, String key) {
        return shareAny(a, b, key, key);
    }

    private static boolean shareAny(JsonObject a, JsonObject b, String keyA, String keyB) {
        return a.getAsJsonArray(keyA).asList().stream().anyMatch(b.getAsJsonArray(keyB)::contains);
    }

    private JsonObject entity(Map<String, String> p) {
        JsonObject entity = person(p);
        if (!entity.get("type").getAsString().equals(p.get("entityType"))) throw new NotFound();
        return entity;
    }

    private JsonObject person(Map<String, String> p) {
        return found(people.get(longId(p)));
    }

    private JsonObject tag(Map<String, String> p) {
        return found(tags.get(longId(p)));
    }

    private static void checkPlatform(Map<String, String> p) {
        if (!List.of("android", "tabandroid").contains(p.get("platform"))) throw new NotFound();
    }

    private static boolean matches(String query, JsonObject o, String... keys) {
        return Arrays.stream(keys).anyMatch(k -> o.has(k) && normalize(o.get(k).getAsString()).contains(query));
    }

    private static String normalize(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    // ---------------------------------------------------------------- paging and JSON helpers

    private static JsonArray page(Map<String, String> p, List<JsonObject> all, Function<JsonObject, JsonObject> out) {
        return page(all, integer(p, "page"), integer(p, "nb_max"), out);
    }

    /** Page numbers start at 1; a page past the end is empty. */
    private static JsonArray page(List<JsonObject> all, int page, int nbMax, Function<JsonObject, JsonObject> out) {
        if (page < 1 || nbMax < 0) throw new BadRequest();
        return all.stream().skip((long) (page - 1) * nbMax).limit(nbMax).map(out).collect(toArray());
    }

    private static JsonObject list(JsonArray items) {
        JsonObject feed = new JsonObject();
        feed.add("list", items);
        return feed;
    }

    private static <V> JsonArray ids(JsonArray ids, Map<Long, V> from, Function<V, JsonObject> out) {
        JsonArray result = new JsonArray();
        for (JsonElement id : ids) result.add(out.apply(found(from.get(id.getAsLong()))));
        return result;
    }

    private static List<JsonObject> filter(java.util.Collection<JsonObject> all, Predicate<JsonObject> filter) {
        return all.stream().filter(filter).collect(Collectors.toList());
    }

    private static List<JsonObject> byDate(List<JsonObject> all) {
        all.sort(Comparator.comparingLong(ContentServer::date).reversed());
        return all;
    }

    private static java.util.stream.Collector<JsonObject, JsonArray, JsonArray> toArray() {
        return java.util.stream.Collector.of(JsonArray::new, JsonArray::add, (a, b) -> { a.addAll(b); return a; });
    }

    /** A deep copy without the server's own keys. */
    private static JsonObject copy(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.remove("server");
        return copy;
    }

    private static boolean flag(JsonObject o, String key) {
        JsonObject server = o.getAsJsonObject("server");
        return server.has(key) && server.get(key).getAsBoolean();
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private static long date(JsonObject o) {
        return o.get("date_published").getAsLong();
    }

    private static int type(JsonObject media) {
        return media.get("type_id").getAsInt();
    }

    private static long longId(Map<String, String> p) {
        try {
            return Long.parseLong(p.get("id"));
        } catch (NumberFormatException e) {
            throw new NotFound();
        }
    }

    private static int integer(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            throw new BadRequest();
        }
    }

    private static boolean bool(String value) {
        if (!value.equals("true") && !value.equals("false")) throw new BadRequest();
        return Boolean.parseBoolean(value);
    }

    private static <T> T found(T value) {
        if (value == null) throw new NotFound();
        return value;
    }

    private List<JsonObject> array(Path dir, String file) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : read(dir, file).getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonElement read(Path dir, String file) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve(file)).replace("{{host}}", host));
    }

    // ---------------------------------------------------------------- HTTP

    private void route(String pattern, Function<Map<String, String>, JsonObject> handler) {
        routes.add(new Route(pattern.split("/"), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/img/")) {
                body = image(path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.\\w+$", ""));
                type = "image/png";
            } else if (path.startsWith(API_PATH)) {
                body = new Gson().toJson(answer(path.substring(API_PATH.length()))).getBytes(StandardCharsets.UTF_8);
            } else {
                throw new NotFound();
            }
        } catch (NotFound e) {
            status = 404;
            body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        } catch (BadRequest e) {
            status = 400;
            body = "{\"error\":\"bad request\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path) {
        String[] segments = path.split("/");
        for (Route route : routes) {
            if (route.segments.length != segments.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < segments.length && match; i++) {
                String value = URLDecoder.decode(segments[i].replace("+", "%2B"), StandardCharsets.UTF_8);
                String expected = route.segments[i];
                if (expected.startsWith("{")) {
                    params.put(expected.substring(1, expected.length() - 1), value);
                } else {
                    match = expected.equals(value);
                }
            }
            if (match) return route.handler.apply(params);
        }
        throw new NotFound();
    }

    private synchronized byte[] image(String colour) {
        Color color = found(COLOURS.get(colour));
        return images.computeIfAbsent(colour, c -> {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return png.toByteArray();
        });
    }

    private static final class Route {
        final String[] segments;
        final Function<Map<String, String>, JsonObject> handler;

        Route(String[] segments, Function<Map<String, String>, JsonObject> handler) {
            this.segments = segments;
            this.handler = handler;
        }
    }

    private static final class NotFound extends RuntimeException {
    }

    private static final class BadRequest extends RuntimeException {
    }
}
