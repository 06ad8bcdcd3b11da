package com.media.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the app-server stand-in (see AppServer): one request as the handlers see it. The
 * parameters merge the query, an application/x-www-form-urlencoded or JSON body and the text parts
 * of a multipart body; the file parts of a multipart body are kept as bytes.
 */
public final class Call {

    /** One file part of a multipart body. */
    public static final class Part {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        Part(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** The path without the leading '/'. */
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Part> files = new LinkedHashMap<>();
    public final String contentType;
    public final String cookie;
    public final byte[] body;

    private final HttpExchange exchange;
    private boolean answered;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        String p = exchange.getRequestURI().getPath();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        path = p;
        method = exchange.getRequestMethod();
        query = parseQuery(exchange.getRequestURI().getRawQuery());
        contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        cookie = exchange.getRequestHeaders().getFirst("Cookie");
        body = readAll(exchange.getRequestBody());
        params.putAll(query);
        readBody();
    }

    public boolean isPost() {
        return "POST".equalsIgnoreCase(method);
    }

    /** A parameter of the query or body; "" when absent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** A cookie value of the request ("Q", "T" …); "" when absent. */
    public String cookie(String name) {
        if (cookie == null) {
            return "";
        }
        for (String part : cookie.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                return decode(part.substring(eq + 1).trim());
            }
        }
        return "";
    }

    boolean answered() {
        return answered;
    }

    public void json(Object answer) throws IOException {
        send(200, "application/json; charset=utf-8",
                (answer instanceof String ? (String) answer
                        : JSON.toJSONString(answer, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect)).getBytes(StandardCharsets.UTF_8));
    }

    /** {"errno":errno,"errmsg":errmsg,"data":data}, the envelope of the app server's answers. */
    public void envelope(int errno, String errmsg, Object data) throws IOException {
        JSONObject answer = new JSONObject(true);
        answer.put("errno", errno);
        answer.put("errmsg", errmsg);
        if (data != null) {
            answer.put("data", data);
        }
        json(answer);
    }

    public void send(int status, String type, byte[] bytes) throws IOException {
        answered = true;
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private void readBody() {
        if (body.length == 0 || contentType == null) {
            return;
        }
        String type = contentType.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseQuery(text));
        } else if (type.startsWith("application/json") || type.startsWith("text/plain")) {
            try {
                Object json = JSON.parse(text);
                if (json instanceof JSONObject) {
                    for (Map.Entry<String, Object> e : ((JSONObject) json).entrySet()) {
                        params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON: kept as body only
            }
        } else if (type.startsWith("multipart/")) {
            int at = type.indexOf("boundary=");
            if (at >= 0) {
                String boundary = contentType.substring(at + 9).trim();
                if (boundary.startsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
                readMultipart(("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    /** Splits the body at the boundary lines; each part is headers, a blank line, and its bytes. */
    private void readMultipart(byte[] boundary) {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length;
            if (headerStart + 2 > body.length || (body[headerStart] == '-' && body[headerStart + 1] == '-')) {
                return;
            }
            headerStart += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, boundary, headerStart);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the boundary
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String field = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (field != null) {
                if (fileName != null) {
                    files.put(field, new Part(field, fileName, data));
                } else {
                    params.put(field, new String(data, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        if (at < 0) {
            key = ";" + name + "=\"";
            at = headers.indexOf(key);
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length();
        int end = headers.indexOf('"', from);
        return end < 0 ? null : headers.substring(from, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return value;
        }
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
            map.put(decode(key), decode(value));
        }
        return Collections.synchronizedMap(map);
    }
}
