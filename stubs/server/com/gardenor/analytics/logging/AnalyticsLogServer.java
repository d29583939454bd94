// Local replacement of the analytics debug log server: takes the Hit JSON that the app's log
// forwarding posts, prints it and keeps it in arrival order. Runs in-process on the port given
// (0 = a free one).
package com.gardenor.analytics.logging;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class AnalyticsLogServer implements AutoCloseable {
    private final HttpServer server;
    private final BlockingQueue<String> hits = new LinkedBlockingQueue<>();

    public AnalyticsLogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::receive);
        server.start();
    }

    /** The address to give TagManager.setDebugServerHost. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next hit's JSON, or null when none came within the time. */
    public String nextHit(long timeoutMillis) throws InterruptedException {
        return hits.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    private void receive(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
        } else {
            try (InputStream in = exchange.getRequestBody()) {
                String hit = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("analytics hit: " + hit);
                hits.add(hit);
            }
            exchange.sendResponseHeaders(204, -1);
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
