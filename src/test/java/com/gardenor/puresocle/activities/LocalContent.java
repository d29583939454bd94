/*
 * Starts the local content server on a temporary copy of its data directory and points the app's
 * API client at that server. start copies the files, appends one article to articles.json and adds
 * a property to person 102 in people.json. It then starts the server on the copy and passes the
 * server's base URL to Api.init for both addresses. read and write parse and store JSON as UTF-8.
 */
package com.gardenor.puresocle.activities;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gardenor.puresoclesdk.api.classic.Api;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import contentserver.ContentServer;

/**
 * The local content server on a copy of its data, with a picture-gallery article (1012, its first
 * block a list of photos, older than the others) and a filmography link on person 102; the app's
 * client points at it.
 */
public final class LocalContent {

    /**
     * Id of the appended gallery article, for tests that open it.
     */
    public static final long GALLERY_ARTICLE = 1012;

    private LocalContent() {
    }

    public static ContentServer start() throws IOException {
        // A fresh temporary directory keeps the edits away from the shared data, so each call
        // starts from the original files.
        Path dir = Files.createTempDirectory("content");
        try (Stream<Path> files = Files.list(ContentServer.DATA_DIR)) {
            // The cast turns the stream into an Iterable for the for-each; the try closes the
            // directory listing, and only the top level is listed.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, dir.resolve(file.getFileName()));
            }
        }
        JsonArray articles = read(dir, "articles.json").getAsJsonArray();
        // The article's body opens with a medias block of two ids, and its date_published in
        // milliseconds makes it older than the others.
        articles.add(JsonParser.parseString("{\"id\": 1012, \"date_published\": 1700000000000, \"title\": \"Les coulisses du festival en images\","
                + " \"url\": \"{{host}}/article/1012\", \"tags\": [], \"medias\": [501], \"entity_linked\": [],"
                + " \"body\": [{\"type\": \"medias\", \"medias\": [501, 506]}], \"server\": {\"views\": 1}}"));
        write(dir, "articles.json", articles.toString());
        JsonArray people = read(dir, "people.json").getAsJsonArray();
        for (int i = 0; i < people.size(); i++) {
            JsonObject person = people.get(i).getAsJsonObject();
            // Every entry with id 102 gets the extra property.
            if (person.get("id").getAsLong() == 102) {
                person.addProperty("allocine", "102");
            }
        }
        write(dir, "people.json", people.toString());
        ContentServer server = ContentServer.start(0, dir);
        Api.init(ApplicationProvider.getApplicationContext(), server.baseUrl(), server.baseUrl());
        return server;
    }

    private static com.google.gson.JsonElement read(Path dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
    }

    private static void write(Path dir, String name, String json) throws IOException {
        Files.write(dir.resolve(name), json.getBytes(StandardCharsets.UTF_8));
    }
}
