package com.media.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own server (the host that http/BaseHttp and ApiUrls name), for tests and
 * the start harness: a com.sun.net.httpserver server on 127.0.0.1 and a free port.
 *
 * A request for PATH answers the JSON data file server/PATH.json from the test class path
 * (stubs/host/resources/server); when the query has a "type", server/PATH_TYPE.json is tried
 * first. A POST without its own data file answers {"errno":0,"errmsg":"ok"}. Every POST (path,
 * query and form or multipart body) is kept in memory, see posts(). A GET without a data file
 * answers 404. The data files answer as the real server would for an unpaid user with no ads:
 * VIP info overdue, the VIP trial refused, every ad switch off.
 *
 * Use: AppServer server = AppServer.start(); server.pointAppAtMe(); ... server.stop();
 */
public final class AppServer {

    /** The system property that ApiUrls.getBaseUrl() reads. */
    public static final String PROPERTY_SERVER_URL = "media.server.url";

    /** One request the app posted. */
    public static final class Post {
        public final String path;
        public final Map<String, String> query;
        public final String contentType;
        public final byte[] body;

        Post(String path, Map<String, String> query, String contentType, byte[] body) {
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.body = body;
        }

        /** The form fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            if (contentType == null || !contentType.startsWith("application/x-www-form-urlencoded")) {
                return Collections.emptyMap();
            }
            return parseQuery(new String(body, StandardCharsets.UTF_8));
        }

        @Override
        public String toString() {
            return "POST /" + path + " " + query.keySet() + " " + body.length + " bytes";
        }
    }

    private final HttpServer server;
    private final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private AppServer(HttpServer server) {
        this.server = server;
    }

    public static AppServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AppServer appServer = new AppServer(http);
        http.createContext("/", appServer.new Handler());
        http.start();
        return appServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Points the app's BaseHttp / ApiUrls requests at this server (system property). */
    public AppServer pointAppAtMe() {
        System.setProperty(PROPERTY_SERVER_URL, getBaseUrl());
        return this;
    }

    public void stop() {
        if (getBaseUrl().equals(System.getProperty(PROPERTY_SERVER_URL))) {
            System.clearProperty(PROPERTY_SERVER_URL);
        }
        server.stop(0);
    }

    /** Everything the app posted, oldest first. */
    public List<Post> posts() {
        synchronized (posts) {
            return new ArrayList<>(posts);
        }
    }

    /** "METHOD /path" of every request, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                while (path.startsWith("/")) {
                    path = path.substring(1);
                }
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                String method = exchange.getRequestMethod();
                requests.add(method + " /" + path);
                byte[] body = readAll(exchange.getRequestBody());
                boolean post = "POST".equalsIgnoreCase(method);
                if (post) {
                    posts.add(new Post(path, query, exchange.getRequestHeaders().getFirst("Content-Type"), body));
                }
                String answer = dataFile(path, query.get("type"));
                int status = 200;
                if (answer == null) {
                    if (post) {
                        answer = "{\"errno\":0,\"errmsg\":\"ok\"}";
                    } else {
                        status = 404;
                        answer = "{\"errno\":404,\"errmsg\":\"no data for /" + path + "\"}";
                    }
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            } finally {
                exchange.close();
            }
        }
    }

    private static String dataFile(String path, String type) throws IOException {
        if (path.isEmpty() || path.contains("..")) {
            return null;
        }
        if (type != null && !type.isEmpty()) {
            String typed = resource("server/" + path + "_" + type + ".json");
            if (typed != null) {
                return typed;
            }
        }
        return resource("server/" + path + ".json");
    }

    private static String resource(String name) throws IOException {
        InputStream in = AppServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                map.put(key, value);
            }
        }
        return map;
    }
}
