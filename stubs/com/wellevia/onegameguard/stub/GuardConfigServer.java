package com.wellevia.onegameguard.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the anti-cheat config server that OneGameGuard reaches at InitConfig.domain: serves
 * on a free port of 127.0.0.1, keeps and prints every request, and answers
 * GET /newapi/ahe/getAntiCheatConfig with a ConfigResult ({"Result","msg","data":{configA, counterA,
 * configB, counterB, blacklist, otherConfig}}). "Result" is "0" when the query carries aid and sign,
 * else "1"; both stages serve the detect config set by setDetectConfig. Other paths get 404.
 */
public class GuardConfigServer {

    /**
     * One request as received.
     */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;

        Received(String method, String path, Map<String, String> query, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
        }
    }

    private final HttpServer server;
    private final List<Received> received = new ArrayList<>();
    private volatile String detectConfig = "{\"detect\":0,\"times_per_day\":3}";

    private GuardConfigServer(HttpServer server) {
        this.server = server;
    }

    public static GuardConfigServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final GuardConfigServer configServer = new GuardConfigServer(server);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                configServer.answer(exchange);
            }
        });
        server.start();
        System.out.println("[guard-config] listening on " + configServer.getBaseUrl());
        return configServer;
    }

    /**
     * The domain to give the guard, e.g. http://127.0.0.1:41234.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The DetectConfig JSON served as configA and configB.
     */
    public void setDetectConfig(String detectConfigJson) {
        this.detectConfig = detectConfigJson;
    }

    /**
     * Waits up to timeoutMillis for a request whose path starts with pathPrefix; null if none came.
     */
    public synchronized Received await(String pathPrefix, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (Received request : received) {
                if (request.path.startsWith(pathPrefix)) {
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

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        Received request = new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query, headers);
        System.out.println("[guard-config] " + request.method + " " + request.path + " " + query + " " + headers);
        synchronized (this) {
            received.add(request);
            notifyAll();
        }

        int status = 404;
        String answer = "{}";
        if (request.path.equals("/newapi/ahe/getAntiCheatConfig")) {
            status = 200;
            if (query.containsKey("aid") && query.containsKey("sign")) {
                String config = quote(detectConfig);
                String counters = "[{\"type\":\"1\",\"cheatId\":\"1\",\"counter\":\"1\",\"subtype\":\"cheat\"}]";
                answer = "{\"Result\":\"0\",\"msg\":\"ok\",\"data\":{\"configA\":" + config + ",\"counterA\":" + counters
                        + ",\"configB\":" + config + ",\"counterB\":" + counters
                        + ",\"blacklist\":0,\"otherConfig\":\"{\\\"greyScale\\\":0}\"}}";
            } else {
                answer = "{\"Result\":\"1\",\"msg\":\"aid or sign missing\"}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
