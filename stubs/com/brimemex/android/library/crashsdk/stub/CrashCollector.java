package com.brimemex.android.library.crashsdk.stub;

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

/**
 * Stand-in for the crash SDK's servers: the crash collector API (POST /crash/v1/start, /attach,
 * /trace) and the Tencent COS bucket the dumps are PUT to. Serves on a free port of 127.0.0.1,
 * keeps and prints every request, and answers /crash/v1/start with every switch on (msw 7) and a
 * temporary COS credential, the other API paths with {"code":0,"message":"ok"} and a COS PUT with
 * an empty 200.
 */
public class CrashCollector {

    /**
     * One request as received.
     */
    public static class Received {
        public final String method;
        public final String path;
        public final String body;

        Received(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private static final String START_ANSWER = "{\"code\":0,\"message\":\"ok\",\"data\":{\"status\":true,\"msw\":7,"
            + "\"cosCredential\":\"{\\\"credentials\\\":{\\\"tmpSecretId\\\":\\\"stub-secret-id\\\","
            + "\\\"tmpSecretKey\\\":\\\"stub-secret-key\\\",\\\"sessionToken\\\":\\\"stub-token\\\"},"
            + "\\\"startTime\\\":1700000000,\\\"expiredTime\\\":1700007200}\","
            + "\"storagePath\":\"crash/\",\"bucketName\":\"crash-stub\",\"region\":\"ap-stub\"}}";
    private static final String OK_ANSWER = "{\"code\":0,\"message\":\"ok\"}";

    private final HttpServer server;
    private final List<Received> received = new ArrayList<>();

    private CrashCollector(HttpServer server) {
        this.server = server;
    }

    public static CrashCollector start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final CrashCollector collector = new CrashCollector(server);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                collector.keep(exchange);
            }
        });
        server.start();
        System.out.println("[crash-collector] listening on " + collector.getBaseUrl());
        return collector;
    }

    /**
     * The address to give the SDK, e.g. http://127.0.0.1:41234.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Waits up to timeoutMillis for a request whose method is method, whose path starts with
     * pathPrefix and whose body contains text; null if none came.
     */
    public synchronized Received await(String method, String pathPrefix, String text, long timeoutMillis)
            throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (Received request : received) {
                if (request.method.equals(method) && request.path.startsWith(pathPrefix) && request.body.contains(text)) {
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
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, length);
        }
        Received request = new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        System.out.println("[crash-collector] " + request.method + " " + request.path + " " + request.body);
        synchronized (this) {
            received.add(request);
            notifyAll();
        }
        if (!request.path.startsWith("/crash/v1/")) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        byte[] answer = (request.path.equals("/crash/v1/start") ? START_ANSWER : OK_ANSWER).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }
}
