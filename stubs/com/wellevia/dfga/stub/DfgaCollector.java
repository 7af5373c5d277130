package com.wellevia.dfga.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the DFGA analytics servers (the client domain and the two logx domains of
 * dfga_domain.json): serves on a free port of 127.0.0.1, keeps and prints every request (gzip bodies
 * unpacked) and answers each one {"result":0,"data":{}}.
 */
public class DfgaCollector {

    /**
     * One request as received.
     */
    public static class Received {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Received(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Received> received = new ArrayList<>();

    private DfgaCollector(HttpServer server) {
        this.server = server;
    }

    public static DfgaCollector start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final DfgaCollector collector = new DfgaCollector(server);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                collector.keep(exchange);
            }
        });
        server.start();
        System.out.println("[dfga-collector] listening on " + collector.getBaseUrl());
        return collector;
    }

    /**
     * The domain to give the SDK, e.g. http://127.0.0.1:41234.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Waits up to timeoutMillis for a request whose path starts with pathPrefix and whose body
     * contains text; null if none came.
     */
    public synchronized Received await(String pathPrefix, String text, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (Received request : received) {
                if (request.path.startsWith(pathPrefix) && request.body.contains(text)) {
                    return request;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void keep(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, length);
        }
        Received request = new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        System.out.println("[dfga-collector] " + request.method + " " + request.path
                + (request.query == null ? "" : "?" + request.query) + " " + request.body);
        synchronized (this) {
            received.add(request);
            notifyAll();
        }
        byte[] answer = "{\"result\":0,\"data\":{}}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }
}
