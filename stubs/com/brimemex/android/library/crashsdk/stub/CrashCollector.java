package com.brimemex.android.library.crashsdk.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the crash SDK's servers: the crash collector API (POST /crash/v1/start, /attach,
 * /trace) and the Tencent COS bucket the dumps are PUT to. Serves on a free port of 127.0.0.1,
 * keeps and prints every request. The API answers are built from the request: when an app key is
 * set, a body whose sign (field values sorted by name, joined, plus the app key, MD5) does not
 * match gets code 1001. /crash/v1/start answers the switch set by setSwitch/setStatus (default: on,
 * msw 7) with a COS credential issued to the app id it was sent; a COS PUT is taken only with a
 * credential issued here (403 otherwise).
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

    private final HttpServer server;
    private final List<Received> received = new ArrayList<>();
    /**
     * Secret id -> session token of each credential issued by /crash/v1/start.
     */
    private final Map<String, String> issued = new HashMap<>();
    private volatile String appKey;
    private volatile boolean status = true;
    private volatile int msw = 7;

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
     * The app key the signs are checked with; null checks none.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * The value of the application meta-data name in an AndroidManifest.xml file (the app key, read
     * before the Application starts the SDK); null if it is not there.
     */
    public static String metaData(File manifest, String name) throws IOException {
        String text = new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("android:name=\"" + Pattern.quote(name) + "\"\\s+android:value=\"([^\"]*)\"").matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The function bits answered by /crash/v1/start: 1 logging, 2 Java/native/SIGQUIT, 4 ANR.
     */
    public void setSwitch(int msw) {
        this.msw = msw;
    }

    /**
     * The SDK's main switch answered by /crash/v1/start.
     */
    public void setStatus(boolean status) {
        this.status = status;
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
        int code = 200;
        String answer = "";
        if (request.path.startsWith("/crash/v1/")) {
            answer = answer(request);
        } else if (!"PUT".equals(request.method) || !issuedCredential(exchange.getRequestHeaders().getFirst("Authorization"),
                exchange.getRequestHeaders().getFirst("x-cos-security-token"))) {
            code = 403;
        }
        System.out.println("[crash-collector] " + request.method + " " + request.path + " " + request.body + " -> " + code
                + " " + answer);
        synchronized (this) {
            received.add(request);
            notifyAll();
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            OutputStream stream = exchange.getResponseBody();
            stream.write(out);
            stream.close();
        }
        exchange.close();
    }

    private String answer(Received request) {
        JsonObject body;
        try {
            body = JsonParser.parseString(request.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return "{\"code\":1000,\"message\":\"bad body\"}";
        }
        if (!body.has("appId") || body.get("appId").isJsonNull()) {
            return "{\"code\":1000,\"message\":\"appId missing\"}";
        }
        String appId = body.get("appId").getAsString();
        if (appKey != null && !sign(body, appKey).equals(body.has("sign") ? body.get("sign").getAsString() : "")) {
            return "{\"code\":1001,\"message\":\"sign error\"}";
        }
        if (!request.path.equals("/crash/v1/start")) {
            return "{\"code\":0,\"message\":\"ok\"}";
        }
        long now = System.currentTimeMillis() / 1000L;
        String secretId = "cos-" + appId + "-" + now;
        String token = md5(secretId + appKey);
        synchronized (this) {
            issued.put(secretId, token);
        }
        JsonObject credentials = new JsonObject();
        credentials.addProperty("tmpSecretId", secretId);
        credentials.addProperty("tmpSecretKey", md5(token + now));
        credentials.addProperty("sessionToken", token);
        JsonObject credential = new JsonObject();
        credential.add("credentials", credentials);
        credential.addProperty("startTime", now);
        credential.addProperty("expiredTime", now + 7200);
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        data.addProperty("msw", msw);
        data.addProperty("cosCredential", credential.toString());
        data.addProperty("storagePath", "crash/");
        data.addProperty("bucketName", "crash-" + appId.toLowerCase());
        data.addProperty("region", "ap-local");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return answer.toString();
    }

    /**
     * Checks only that q-ak names a credential issued here with the matching x-cos-security-token.
     * q-signature and expiredTime are not checked, unlike COS, which verifies the signature with
     * the secret key and refuses expired credentials.
     */
    private synchronized boolean issuedCredential(String authorization, String token) {
        if (authorization == null) {
            return false;
        }
        for (String part : authorization.split("&")) {
            if (part.startsWith("q-ak=")) {
                String secretId = part.substring(5);
                return issued.containsKey(secretId) && issued.get(secretId).equals(token);
            }
        }
        return false;
    }

    /**
     * The SDK's sign: the values of all non-null fields, nested objects flattened, sorted by field
     * name, without sign and logcat, joined, plus the app key, as lowercase MD5 hex.
     */
    private static String sign(JsonObject body, String key) {
        TreeMap<String, String> fields = new TreeMap<>();
        flatten(body, fields);
        fields.remove("sign");
        fields.remove("logcat");
        StringBuilder joined = new StringBuilder();
        for (String value : fields.values()) {
            joined.append(value);
        }
        return md5(joined + key);
    }

    private static void flatten(JsonObject object, Map<String, String> fields) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) {
                flatten(value.getAsJsonObject(), fields);
            } else if (!value.isJsonNull()) {
                fields.put(entry.getKey(), value.getAsString());
            }
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
