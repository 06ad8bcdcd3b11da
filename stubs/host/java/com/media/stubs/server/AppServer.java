package com.media.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own servers (the hosts that http/BaseHttp and ApiUrls name, the comment
 * API, the phone-login API and the sign-in SDK's server), for tests and the start harness: a
 * com.sun.net.httpserver server on 127.0.0.1 and a free port.
 *
 * Routing: the handlers first (SocialHandler: comments, likes, follows, uploads, computer
 * messages; AccountHandler + SignInHandler: SMS code, captcha, login, sign-up, tokens, profile,
 * the sign-in SDK's RPC methods; VipHandler: VIP info, trial, orders; MusicSearch: music/search;
 * MaterialFiles: the material zips and uploaded files under files/). Any other request for PATH
 * answers the data file server/PATH.json from the test class path (stubs/host/resources/server);
 * with a "type" parameter server/PATH_TYPE_CATEGORY.json (category or parent) and
 * server/PATH_TYPE.json are tried first, with a "category" server/PATH_CATEGORY.json, with an "id"
 * server/PATH_ID.json; page 2 and on of a list answer "{}" (its end) unless server/PATH_pN.json
 * exists. "${base}" in a data file stands for this server's base URL. The app's fire-and-forget
 * reports (RECORDS: stat/report, stat/qid, music/play, publish/success) are kept in posts() and
 * answered ok when they carry their key parameter. Any other request answers HTTP 404 with
 * {"errno":404,"errmsg":..}: nothing succeeds by default (a path under accounts/ answers the
 * sign-in server's own error, see SignInHandler). Every request is recorded, see requests() and
 * posts().
 *
 * Nothing here grants VIP: VIP info answers not VIP, the trial is refused, orders stay unpaid.
 *
 * Use: AppServer server = AppServer.startForApp(); ... server.stop();
 */
public final class AppServer {

    /** The system property that ApiUrls.getBaseUrl() reads (BaseHttp, homepage/detail ApiUrls, xunfei proxy). */
    public static final String PROPERTY_SERVER_URL = "media.server.url";
    /** The system property that the sign-in SDK stand-in (SignInHttp.baseUrl()) reads. */
    public static final String PROPERTY_ACCOUNTS_URL = "qihoo360.accounts.base";
    /** Path under which the sign-in SDK's server is served. */
    static final String ACCOUNTS_PREFIX = "accounts";

    /** Report paths the server only keeps (posts()), each with the parameter it must carry. */
    private static final String[][] RECORDS = {
            {"stat/report", "event"}, {"stat/qid", "video_id"}, {"music/play", "id"}, {"publish/success", ""}};

    interface Route {
        /** Answers the call and returns true, or returns false to let the next route try. */
        boolean serve(Call call) throws IOException;
    }

    private final HttpServer server;
    private final File folder;
    private final List<Call> posts = Collections.synchronizedList(new ArrayList<Call>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final MaterialFiles files;
    private final SocialHandler social;
    private final AccountHandler accounts;
    private final VipHandler vip;
    private final List<Route> routes = new ArrayList<>();

    private AppServer(HttpServer server, File folder) throws IOException {
        this.server = server;
        this.folder = folder;
        files = new MaterialFiles(this, new File(folder, "files"));
        social = new SocialHandler(this);
        accounts = new AccountHandler(this);
        vip = new VipHandler(this);
        routes.add(files);
        routes.add(social);
        routes.add(accounts);
        routes.add(vip);
        routes.add(new MusicSearch(this));
        routes.add(new CreditHandler(accounts));
    }

    /**
     * The port of this JVM's earlier app server: the tests share one app class loader, whose endpoint constants
     * (homepage/ApiUrls) keep the base URL they read first, as one process does.
     */
    private static int appPort;

    /** Starts a server on 127.0.0.1 and a free port; its files go to a new temp folder. */
    public static AppServer start() throws IOException {
        return start(0);
    }

    private static AppServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AppServer appServer = new AppServer(http, Files.createTempDirectory("appserver").toFile());
        http.createContext("/", appServer.new Handler());
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        return appServer;
    }

    /**
     * Starts a server and points the app at it: sets media.server.url and qihoo360.accounts.base. ApiUrls' endpoint
     * constants read the base once, so the server takes the port of the JVM's earlier app server when it is free.
     */
    public static AppServer startForApp() throws IOException {
        AppServer server;
        try {
            server = start(appPort);
        } catch (java.net.BindException e) {
            server = start(0);
        }
        appPort = server.getPort();
        return server.pointAppAtMe();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public String getBaseUrl() {
        return baseUrl();
    }

    /** Points the app's servers at this one (system properties). */
    public AppServer pointAppAtMe() {
        System.setProperty(PROPERTY_SERVER_URL, baseUrl());
        System.setProperty(PROPERTY_ACCOUNTS_URL, baseUrl() + ACCOUNTS_PREFIX);
        return this;
    }

    public void stop() {
        if (baseUrl().equals(System.getProperty(PROPERTY_SERVER_URL))) {
            System.clearProperty(PROPERTY_SERVER_URL);
        }
        if ((baseUrl() + ACCOUNTS_PREFIX).equals(System.getProperty(PROPERTY_ACCOUNTS_URL))) {
            System.clearProperty(PROPERTY_ACCOUNTS_URL);
        }
        server.stop(0);
        delete(folder);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The temp folder that holds the built material zips and the uploaded files (deleted by stop()). */
    public File folder() {
        return folder;
    }

    /** Everything the app posted, oldest first. */
    public List<Call> posts() {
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

    /** The last SMS code "sent" to the mobile number (login or bind), or null. */
    public String smsCode(String mobile) {
        return accounts.smsCode(mobile);
    }

    /** The text of the captcha drawn last (sign-in SDK or phone login), or null when used. */
    public String captchaText() {
        return accounts.captchaText();
    }

    /** The code of the last verify mail to the email (AccountToken sec-way check), or null. */
    public String emailCode(String email) {
        return accounts.emailCode(email);
    }

    /** The code of the activation mail of a not yet active email account, or null. */
    public String activationCode(String email) {
        return accounts.activationCode(email);
    }

    /** The files the app uploaded (videos, covers, crash logs, feedback, avatars, speech), oldest first. */
    public List<File> uploads() {
        return social.uploads();
    }

    /** The videos published to platforms (upload/video) with the review the app asked for (upload/query). */
    public List<Map<String, Object>> publishes() {
        return social.publishes();
    }

    /** The comments posted to a page (page_key as the app sends it, the md5 of the video id). */
    public List<Map<String, Object>> comments(String pageKey) {
        return social.comments(pageKey);
    }

    /** The orders the app created; each stays unpaid. */
    public List<Map<String, Object>> orders() {
        return vip.orders();
    }

    com.alibaba.fastjson.JSONObject accountsUser(String qid) {
        return accounts.commentUser(qid);
    }

    int userVersion(String qid) {
        return accounts.userVersion(qid);
    }

    String qidOfCookie(String q) {
        return accounts.qidOfCookie(q);
    }

    MaterialFiles files() {
        return files;
    }

    private final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                Call call = new Call(exchange);
                requests.add(call.method + " /" + call.path);
                if (call.isPost()) {
                    posts.add(call);
                }
                for (Route route : routes) {
                    if (route.serve(call) || call.answered()) {
                        return;
                    }
                }
                String answer = dataFile(call);
                if (answer != null) {
                    call.json(answer);
                } else if (call.isPost() && isRecord(call)) {
                    call.envelope(0, "ok", null);
                } else {
                    call.send(404, "application/json; charset=utf-8",
                            ("{\"errno\":404,\"errmsg\":\"no data for /" + call.path + "\"}").getBytes(StandardCharsets.UTF_8));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                byte[] bytes = ("{\"errno\":500,\"errmsg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, bytes.length);
                exchange.getResponseBody().write(bytes);
            } finally {
                exchange.close();
            }
        }
    }

    private static boolean isRecord(Call call) {
        for (String[] record : RECORDS) {
            if (record[0].equals(call.path) && (record[1].isEmpty() ? !call.params.isEmpty() : !call.param(record[1]).isEmpty())) {
                return true;
            }
        }
        return false;
    }

    /** The data file that answers the call, "${base}" replaced; null when there is none. */
    String dataFile(Call call) throws IOException {
        String path = call.path;
        if (path.isEmpty() || path.contains("..")) {
            return null;
        }
        List<String> names = new ArrayList<>();
        String type = call.param("type");
        if (!type.isEmpty()) {
            for (String key : new String[]{"category", "parent"}) {
                if (!call.param(key).isEmpty()) {
                    names.add(path + "_" + type + "_" + call.param(key));
                }
            }
            names.add(path + "_" + type);
        }
        if (!call.param("category").isEmpty()) {
            names.add(path + "_" + call.param("category"));
        }
        if (!call.param("id").isEmpty()) {
            names.add(path + "_" + call.param("id"));
        }
        names.add(path);
        int page = 1;
        try {
            page = Integer.parseInt(call.param("page"));
        } catch (NumberFormatException ignored) {
            // no paging
        }
        for (String name : names) {
            String text = data(name);
            if (text != null) {
                if (page > 1) {
                    // A list data file is its first page; the next pages answer "{}", the list
                    // clients' end-of-list mark, unless a data file NAME_pN exists.
                    String next = data(name + "_p" + page);
                    return next != null ? next : "{}";
                }
                return text;
            }
        }
        return null;
    }

    /** server/NAME.json from the class path with "${base}" replaced, or null. */
    String data(String name) throws IOException {
        String text = resource("server/" + name + ".json");
        return text == null ? null : files.substitute(text.replace("${base}", baseUrl()));
    }

    static String resource(String name) throws IOException {
        InputStream in = AppServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            return new String(Call.readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
