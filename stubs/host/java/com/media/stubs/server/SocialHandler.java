package com.media.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the app-server stand-in (see AppServer): what clients post and read back, kept in memory.
 * Comments and replies of a page (comment/post, comment/lists, comment/hot, comment/like,
 * comment/count, comment/check_text against server/comment/sensitive_words.json); video likes
 * (video/like, profile/likelist; the feed's recommend/list and video/info carry them); an account's works (video/getlist: its feed videos and uploads); favourite courses (favorite/relation, course/category_alt); follows (user/follow, user/unfollow, user/main_page, user/follow_list); uploads
 * (video/upload, upload/video, upload/pic, crash/upload, feedback/upload, voice/upload + voice/progress, pc/upload),
 * each file kept in the server's temp folder; the video platforms an account authorized (platform/bind,
 * platform/unbind, platform/status) and the review of what was published to them (upload/query); the messages sent from a computer (pc/upload,
 * pc/msg_count, pc/msg_list, pc/msg_delete; per account); video/parse_url resolves links to uploaded videos and the
 * video-site links of server/video/links.json to their streams.
 */
final class SocialHandler implements AppServer.Route {

    /** The most replies a comment list carries with each comment; comment/lists type 2 (a comment's replies) gives all. */
    private static final int LIST_REPLIES = 2;
    private final AppServer server;
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** page_key → comments and replies of the page, oldest first. */
    private final Map<String, List<JSONObject>> comments = new LinkedHashMap<>();
    /** comment id → uids that liked it. */
    private final Map<String, Set<String>> commentLikes = new LinkedHashMap<>();
    /** qid → the videos that account liked. */
    private final Map<String, Set<String>> likedVideos = new LinkedHashMap<>();
    /** qid → the courses that account collected (their recommendid, as favorite/relation sends it). */
    private final Map<String, Set<String>> favorites = new LinkedHashMap<>();
    /** "qid>target" pairs. */
    private final Set<String> follows = new LinkedHashSet<>();
    private final List<File> uploads = Collections.synchronizedList(new ArrayList<File>());
    private final List<JSONObject> videos = new ArrayList<>();
    /** qid → the messages sent to the account from a computer, newest first. */
    private final Map<String, List<JSONObject>> pcMessages = new LinkedHashMap<>();
    /** speech order id → its upload. */
    private final Map<String, String> voiceOrders = new LinkedHashMap<>();
    /** qid → the video platforms the account authorized (platform/bind). */
    private final Map<String, Set<String>> boundPlatforms = new LinkedHashMap<>();
    /** query id of a platform publish → its platform, kept file and category (upload/query). */
    private final Map<String, JSONObject> publishes = new LinkedHashMap<>();

    SocialHandler(AppServer server) {
        this.server = server;
    }

    @Override
    public boolean serve(Call call) throws IOException {
        switch (call.path) {
            case "comment/post":
                postComment(call);
                return true;
            case "comment/lists":
            case "comment/hot":
                listComments(call);
                return true;
            case "comment/like":
                likeComment(call);
                return true;
            case "comment/count":
                countComments(call);
                return true;
            case "comment/check_text":
                checkText(call);
                return true;
            case "video/like":
                likeVideo(call);
                return true;
            case "profile/likelist":
                likeList(call);
                return true;
            case "recommend/list":
            case "video/info":
                return withLikes(call);
            case "video/getlist":
                works(call);
                return true;
            case "favorite/relation":
                favorite(call);
                return true;
            case "course/category_alt":
                favorites(call);
                return true;
            case "user/follow":
            case "user/unfollow":
                follow(call, call.path.equals("user/follow"));
                return true;
            case "user/main_page":
                mainPage(call);
                return true;
            case "user/follow_list":
                followList(call);
                return true;
            case "video/upload":
                uploadVideo(call);
                return true;
            case "upload/video":
                publishVideo(call);
                return true;
            case "platform/bind":
                bindPlatform(call);
                return true;
            case "platform/unbind":
                unbindPlatform(call);
                return true;
            case "platform/status":
                platformStatus(call);
                return true;
            case "upload/query":
                queryPublish(call);
                return true;
            case "upload/pic":
            case "crash/upload":
            case "feedback/upload":
                keepUpload(call, call.path.substring(0, call.path.indexOf('/')));
                return true;
            case "voice/upload":
                voiceUpload(call);
                return true;
            case "voice/progress":
                voiceProgress(call);
                return true;
            case "video/parse_url":
                parseUrl(call);
                return true;
            case "pc/upload":
                pcUpload(call);
                return true;
            case "pc/msg_count":
                pcCount(call);
                return true;
            case "pc/msg_list":
                pcList(call);
                return true;
            case "pc/msg_delete":
                pcDelete(call);
                return true;
            default:
                return false;
        }
    }

    List<File> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    /** The platform publishes (platform, file, type, query_id; state and msg once their review was asked). */
    synchronized List<Map<String, Object>> publishes() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : publishes.entrySet()) {
            Map<String, Object> publish = new LinkedHashMap<>(e.getValue());
            publish.put("query_id", e.getKey());
            list.add(publish);
        }
        return list;
    }

    synchronized List<Map<String, Object>> comments(String pageKey) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<JSONObject> page = comments.get(pageKey);
        if (page != null) {
            for (JSONObject c : page) {
                list.add(new LinkedHashMap<>(c));
            }
        }
        return list;
    }

    // ---- comments ----

    private synchronized void postComment(Call call) throws IOException {
        String uid = call.param("uid");
        String message = call.param("message").trim();
        if (uid.isEmpty() || !uid.equals(server.qidOfCookie(call.cookie("Q")))) {
            call.send(403, "application/json", "{\"errno\":403,\"message\":\"not logged in\"}".getBytes("UTF-8"));
            return;
        }
        if (message.isEmpty()) {
            call.send(400, "application/json", "{\"errno\":400,\"message\":\"empty comment\"}".getBytes("UTF-8"));
            return;
        }
        String pageKey = call.param("page_key");
        String pid = call.param("pid").isEmpty() ? "0" : call.param("pid");
        JSONObject comment = new JSONObject(true);
        comment.put("id", String.valueOf(ids.incrementAndGet()));
        comment.put("pid", pid);
        comment.put("uid", uid);
        comment.put("message", message);
        comment.put("pdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        comment.put("likes", "0");
        comment.put("ip", "127.0.0.1");
        comment.put("status", "1");
        comment.put("anonymous", "0");
        comment.put("page_id", pageKey);
        comment.put("user_info", JSON.toJSONString(server.accountsUser(uid)));
        String replyTo = call.param("reply_to");
        if (!"0".equals(pid)) {
            JSONObject target = find(pageKey, replyTo.isEmpty() ? pid : replyTo);
            if (target != null) {
                JSONObject info = JSON.parseObject(target.getString("user_info"));
                comment.put("reply_to", info == null ? "" : info.toJSONString());
            }
        }
        page(pageKey).add(comment);
        comment(call, withReplies(pageKey, comment, 300));
    }

    private void listComments(Call call) throws IOException {
        String pageKey = call.param("page_key");
        synchronized (this) {
            List<JSONObject> page = page(pageKey);
            if (!call.param("ids").isEmpty()) {
                JSONArray found = new JSONArray();
                for (String id : call.param("ids").split(",")) {
                    JSONObject c = find(pageKey, id.trim());
                    if (c != null) {
                        found.add(withReplies(pageKey, c, 300));
                    }
                }
                comment(call, found);
                return;
            }
            boolean replies = "2".equals(call.param("type"));
            List<JSONObject> chosen = new ArrayList<>();
            for (JSONObject c : page) {
                if (replies ? call.param("pid").equals(c.getString("pid")) : "0".equals(c.getString("pid"))) {
                    chosen.add(c);
                }
            }
            if (call.path.equals("comment/hot")) {
                Collections.sort(chosen, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Integer.parseInt(b.getString("likes")) - Integer.parseInt(a.getString("likes"));
                    }
                });
            } else if (!replies) {
                Collections.reverse(chosen); // newest first
            }
            int num = intParam(call, "num", 20);
            int pageNo = Math.max(1, intParam(call, "page", 1));
            int subLimit = intParam(call, "sub_limit", 0);
            int from = Math.min(chosen.size(), (pageNo - 1) * num);
            int to = Math.min(chosen.size(), from + num);
            JSONArray list = new JSONArray();
            for (JSONObject c : chosen.subList(from, to)) {
                list.add(replies ? c : withReplies(pageKey, c, Math.min(subLimit, LIST_REPLIES)));
            }
            int pages = (chosen.size() + num - 1) / num;
            JSONObject answer = new JSONObject(true);
            answer.put("total", chosen.size());
            answer.put("pages", pages);
            answer.put("next", to < chosen.size() ? 1 : 0); // the client reads next == 1 as "more pages"
            answer.put("comments", list);
            comment(call, answer);
        }
    }

    /** The comment server's envelope {errno, message, data}, which the client's CommentCallback unwraps. */
    private static void comment(Call call, Object data) throws IOException {
        call.json("{\"errno\":0,\"message\":\"\",\"data\":" + JSON.toJSONString(data) + "}");
    }

    private JSONObject withReplies(String pageKey, JSONObject comment, int limit) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(comment);
        if (!"0".equals(comment.getString("pid"))) {
            return copy;
        }
        JSONArray replies = new JSONArray();
        int count = 0;
        for (JSONObject c : page(pageKey)) {
            if (comment.getString("id").equals(c.getString("pid"))) {
                count++;
                if (replies.size() < limit) {
                    replies.add(c);
                }
            }
        }
        copy.put("sub_comment", replies);
        copy.put("sub_next", count > replies.size() ? 1 : 0);
        return copy;
    }

    private synchronized void likeComment(Call call) throws IOException {
        JSONObject comment = find(call.param("page_key"), call.param("comment_id"));
        if (comment == null) {
            call.json("{\"errno\":1,\"message\":\"no such comment\"}");
            return;
        }
        String uid = call.param("uid");
        Set<String> likers = commentLikes.get(comment.getString("id"));
        if (likers == null) {
            likers = new LinkedHashSet<>();
            commentLikes.put(comment.getString("id"), likers);
        }
        likers.add(uid);
        comment.put("likes", String.valueOf(likers.size()));
        call.json("{\"errno\":0,\"message\":\"\",\"data\":{\"likes\":" + likers.size() + "}}");
    }

    private synchronized void countComments(Call call) throws IOException {
        JSONArray answer = new JSONArray();
        Object urls = JSON.parse(call.param("urls").isEmpty() ? "[]" : call.param("urls"));
        if (urls instanceof JSONArray) {
            for (Object o : (JSONArray) urls) {
                if (o instanceof JSONObject && ((JSONObject) o).containsKey("page_key")) {
                    String key = ((JSONObject) o).getString("page_key");
                    JSONObject count = new JSONObject(true);
                    count.put("page_key", key);
                    count.put("count", page(key).size());
                    answer.add(count);
                }
            }
        }
        comment(call, answer);
    }

    private void checkText(Call call) throws IOException {
        String text = call.param("text");
        int sensitive = 0;
        String words = server.data("comment/sensitive_words");
        if (words != null) {
            for (Object word : JSON.parseArray(words)) {
                if (!String.valueOf(word).isEmpty() && text.contains(String.valueOf(word))) {
                    sensitive = 1;
                }
            }
        }
        call.json("{\"errno\":0,\"errmsg\":\"ok\",\"sensitive\":" + sensitive + "}");
    }

    private List<JSONObject> page(String pageKey) {
        List<JSONObject> page = comments.get(pageKey);
        if (page == null) {
            page = new ArrayList<>();
            comments.put(pageKey, page);
        }
        return page;
    }

    private JSONObject find(String pageKey, String id) {
        for (JSONObject c : page(pageKey)) {
            if (c.getString("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    // ---- likes and follows ----

    private synchronized void likeVideo(Call call) throws IOException {
        String vid = call.param("vid");
        boolean like = !"0".equals(call.param("like"));
        if (like) {
            likedVideos(publisher(call)).add(vid);
        } else {
            likedVideos(publisher(call)).remove(vid);
        }
        JSONObject data = new JSONObject(true);
        data.put("vid", vid);
        data.put("like", like ? 1 : 0);
        call.envelope(0, "ok", data);
    }

    private Set<String> likedVideos(String qid) {
        return likedVideos.computeIfAbsent(qid, k -> new LinkedHashSet<>());
    }

    /**
     * The feed's page (recommend/list, "list") or a video (video/info, "info") from its data file, each video with its
     * like count (the file's and the accounts' likes) and liked for the asking account; false when there is no file.
     */
    private boolean withLikes(Call call) throws IOException {
        String text = server.dataFile(call);
        if (text == null) {
            return false;
        }
        JSONObject answer = JSON.parseObject(text, com.alibaba.fastjson.parser.Feature.OrderedField);
        List<Object> items = answer.containsKey("list") ? answer.getJSONArray("list") : Collections.singletonList(answer.get("info"));
        synchronized (this) {
            for (Object o : items) {
                if (o instanceof JSONObject) {
                    JSONObject video = (JSONObject) o;
                    int likes = video.getIntValue("like");
                    for (Set<String> liked : likedVideos.values()) {
                        likes += liked.contains(video.getString("id")) ? 1 : 0;
                    }
                    video.put("like", likes);
                    video.put("liked", likedVideos(publisher(call)).contains(video.getString("id")));
                }
            }
        }
        call.json(answer);
        return true;
    }

    /** The videos the account qid (else the asking one) liked, as {data: {list}}, in the order they were liked. */
    private synchronized void likeList(Call call) throws IOException {
        String qid = call.param("qid").isEmpty() ? publisher(call) : call.param("qid");
        JSONArray list = new JSONArray();
        for (String vid : likedVideos(qid)) {
            for (JSONObject v : allVideos()) {
                if (vid.equals(v.getString("id"))) {
                    list.add(v);
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        call.envelope(0, "ok", data);
    }

    /** The works of the account qid, as {list}. */
    private synchronized void works(Call call) throws IOException {
        JSONObject answer = new JSONObject(true);
        answer.put("errno", 0);
        answer.put("list", worksOf(call.param("qid")));
        call.json(answer);
    }

    private List<JSONObject> worksOf(String qid) throws IOException {
        List<JSONObject> works = new ArrayList<>();
        for (JSONObject v : allVideos()) {
            if (qid.equals(v.getString("qid"))) {
                works.add(v);
            }
        }
        return works;
    }

    /** Every video the server has, as a feed item: those of server/recommend/list.json, then the uploaded ones. */
    private List<JSONObject> allVideos() throws IOException {
        List<JSONObject> all = new ArrayList<>();
        String feed = server.data("recommend/list");
        if (feed != null) {
            for (Object o : JSON.parseObject(feed).getJSONArray("list")) {
                all.add((JSONObject) o);
            }
        }
        for (JSONObject v : videos) {
            JSONObject item = new JSONObject(true);
            item.put("id", v.get("id"));
            item.put("name", v.getString("title"));
            item.put("thumb", v.getString("url"));
            item.put("url", v.getString("url"));
            item.put("qid", v.getString("qid"));
            all.add(item);
        }
        return all;
    }

    /** action 1 collects the recommend id, 2 cancels it. */
    private synchronized void favorite(Call call) throws IOException {
        if ("1".equals(call.param("action"))) {
            collected(publisher(call)).add(call.param("id"));
        } else if ("2".equals(call.param("action"))) {
            collected(publisher(call)).remove(call.param("id"));
        }
        call.envelope(0, "ok", null);
    }

    private Set<String> collected(String qid) {
        return favorites.computeIfAbsent(qid, k -> new LinkedHashSet<>());
    }

    /** The favourites tab: the courses of server/course/recommend.json whose recommendid the asking account collected. */
    private synchronized void favorites(Call call) throws IOException {
        JSONObject answer = new JSONObject(true);
        JSONArray list = new JSONArray();
        String courses = server.data("course/recommend");
        if (courses != null) {
            for (Object o : JSON.parseObject(courses).getJSONArray("list")) {
                if (collected(publisher(call)).contains(((JSONObject) o).getString("recommendid"))) {
                    list.add(o);
                }
            }
        }
        answer.put("title", "Favorites");
        answer.put("list", list);
        call.json(answer);
    }

    private synchronized void follow(Call call, boolean follow) throws IOException {
        String pair = call.param("qid") + ">" + call.param("target");
        if (follow) {
            follows.add(pair);
        } else {
            follows.remove(pair);
        }
        call.json("{\"errno\":0,\"errmsg\":\"ok\",\"follow\":" + (follow ? 1 : 0) + "}");
    }

    /** type 1: the users qid follows; type 2: qid's fans. A JSON array of {qid, user_name, user_image, userv}. */
    private synchronized void followList(Call call) throws IOException {
        String qid = call.param("qid");
        String type = call.param("type");
        if (qid.isEmpty() || !(type.equals("1") || type.equals("2"))) {
            call.envelope(400, "qid and type 1 or 2 needed", null);
            return;
        }
        JSONArray list = new JSONArray();
        for (String pair : follows) {
            int gt = pair.indexOf('>');
            String from = pair.substring(0, gt);
            String to = pair.substring(gt + 1);
            String other = type.equals("1") ? (from.equals(qid) ? to : null) : (to.equals(qid) ? from : null);
            if (other == null) {
                continue;
            }
            list.add(userHeader(other));
        }
        call.json(list);
    }

    /** A user as the follow list and the user's page show them: id, name (the nickname, else the account name), picture, version. */
    private JSONObject userHeader(String qid) {
        JSONObject account = server.accountsUser(qid);
        JSONObject user = new JSONObject(true);
        user.put("qid", qid);
        String nick = account.getString("nick_name");
        user.put("user_name", nick == null || nick.isEmpty() ? account.getString("user_name") : nick);
        user.put("user_image", account.getString("img_url"));
        user.put("userv", server.userVersion(qid));
        return user;
    }

    /**
     * A user's page header as UserMainPageInfo reads it: follow is 1 when the asking account follows qid, 2 when
     * both follow each other; works and likes are qid's own.
     */
    private synchronized void mainPage(Call call) throws IOException {
        String qid = call.param("qid");
        String viewer = publisher(call);
        JSONObject data = userHeader(qid);
        data.put("follow", !follows.contains(viewer + ">" + qid) ? 0 : follows.contains(qid + ">" + viewer) ? 2 : 1);
        int fans = 0;
        int following = 0;
        for (String pair : follows) {
            if (pair.endsWith(">" + qid)) {
                fans++;
            }
            if (pair.startsWith(qid + ">")) {
                following++;
            }
        }
        data.put("follow_total", following);
        data.put("fans_total", fans);
        data.put("video_total_num", worksOf(qid).size());
        data.put("like_count", String.valueOf(likedVideos(qid).size()));
        call.json(data);
    }

    // ---- uploads ----

    private String keep(Call call, String kind, String field) throws IOException {
        Call.Part part = call.files.get(field);
        if (part == null && !call.files.isEmpty()) {
            part = call.files.values().iterator().next();
        }
        if (part == null) {
            return null;
        }
        String relative = server.files().keep(kind, part.fileName, part.bytes);
        uploads.add(server.files().file(relative));
        return relative;
    }

    private void keepUpload(Call call, String kind) throws IOException {
        String relative = keep(call, kind, "file");
        if (relative == null) {
            call.envelope(1, "no file", null);
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put("url", server.baseUrl() + "files/" + relative);
        call.envelope(0, "ok", data);
    }

    private synchronized void uploadVideo(Call call) throws IOException {
        String relative = keep(call, "video", "file");
        if (relative == null) {
            call.envelope(1, "no video file", null);
            return;
        }
        JSONObject video = new JSONObject(true);
        video.put("id", ids.incrementAndGet());
        // The uploader: the session of the Q cookie, else the qid sent.
        String qid = server.qidOfCookie(call.cookie("Q"));
        if (qid.isEmpty()) {
            qid = call.param("qid");
        }
        video.put("qid", qid);
        for (Map.Entry<String, String> e : call.params.entrySet()) {
            if (!video.containsKey(e.getKey()) && !e.getKey().equals("sign")) {
                video.put(e.getKey(), e.getValue());
            }
        }
        video.put("url", server.baseUrl() + "files/" + relative);
        videos.add(video);
        // What the uploaded video is shared as: its title and description, the link to the stored file (also its thumbnail).
        JSONObject share = new JSONObject(true);
        share.put("url", video.getString("url"));
        share.put("thumbimage", video.getString("url"));
        share.put("title", call.param("title"));
        share.put("desc", call.param("desc"));
        JSONObject item = new JSONObject(true);
        item.put("id", video.get("id"));
        item.put("share", share);
        JSONArray data = new JSONArray();
        data.add(item);
        JSONObject answer = new JSONObject(true);
        answer.put("errno", 0);
        answer.put("errmsg", "ok");
        answer.put("data", data);
        call.json(answer);
    }

    /**
     * Publishing to other platforms: one result per platform named in "platforms" (JSON list). A platform the
     * account authorized (platform/bind) gets a query id for upload/query; any other is refused (query id 0).
     */
    private synchronized void publishVideo(Call call) throws IOException {
        String relative = keep(call, "publish", "file");
        if (relative == null) {
            call.envelope(1, "no video file", null);
            return;
        }
        Set<String> bound = boundPlatforms.get(publisher(call));
        JSONArray results = new JSONArray();
        Object platforms = JSON.parse(call.param("platforms").isEmpty() ? "[]" : call.param("platforms"));
        if (platforms instanceof JSONArray) {
            for (Object p : (JSONArray) platforms) {
                String name = p instanceof JSONObject
                        ? (((JSONObject) p).containsKey("platform") ? ((JSONObject) p).getString("platform") : ((JSONObject) p).getString("name"))
                        : String.valueOf(p);
                boolean authorized = bound != null && bound.contains(name);
                JSONObject result = new JSONObject(true);
                result.put("code", authorized ? 0 : 1);
                result.put("query_id", authorized ? ids.incrementAndGet() : 0);
                result.put("platform", name);
                result.put("url", server.baseUrl() + "files/" + relative);
                result.put("desc", authorized ? "under review" : "not authorized");
                results.add(result);
                if (authorized) {
                    JSONObject publish = new JSONObject(true);
                    publish.put("platform", name);
                    publish.put("file", relative);
                    publish.put("type", p instanceof JSONObject ? ((JSONObject) p).getString("type") : "");
                    publishes.put(result.getString("query_id"), publish);
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("results", results);
        call.envelope(0, "ok", data);
    }

    /**
     * The review of a platform publish: published (state 2) when the kept file is an MP4 (an "ftyp" box first)
     * and its category is one of server/upload/video_types.json; refused (state 3) with the reason otherwise.
     */
    private synchronized void queryPublish(Call call) throws IOException {
        JSONObject publish = publishes.get(call.param("id"));
        if (publish == null) {
            call.envelope(1, "no such publish", null);
            return;
        }
        File file = server.files().file(publish.getString("file"));
        byte[] head = new byte[8];
        int read;
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            read = in.read(head);
        }
        Set<String> types = new LinkedHashSet<>();
        JSONArray list = JSON.parseObject(server.data("upload/video_types")).getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < list.size(); i++) {
            types.add(list.getJSONObject(i).getString("type"));
        }
        String reason = null;
        if (read < 8 || !"ftyp".equals(new String(head, 4, 4, "US-ASCII"))) {
            reason = "not an MP4 video";
        } else if (!types.contains(publish.getString("type"))) {
            reason = "no such category: " + publish.getString("type");
        }
        JSONObject data = new JSONObject(true);
        data.put("state", reason == null ? 2 : 3);
        data.put("msg", reason == null ? publish.getString("platform") + " published " + file.length() + " bytes" : reason);
        publish.putAll(data);
        call.envelope(0, "ok", data);
    }

    /** The platform's authorization page (the page PlatformBindFragment opens): authorizes it for the account. */
    private synchronized void bindPlatform(Call call) throws IOException {
        String qid = publisher(call);
        String platform = call.param("platform");
        if (qid.isEmpty() || platform.isEmpty()) {
            call.send(403, "text/html; charset=utf-8", "<html><body>Sign in first.</body></html>".getBytes("UTF-8"));
            return;
        }
        Set<String> bound = boundPlatforms.get(qid);
        if (bound == null) {
            bound = new LinkedHashSet<>();
            boundPlatforms.put(qid, bound);
        }
        bound.add(platform);
        call.send(200, "text/html; charset=utf-8", ("<html><body>" + platform + " authorized.</body></html>").getBytes("UTF-8"));
    }

    /** The platform's unbinding: the account no longer has it authorized. */
    private synchronized void unbindPlatform(Call call) throws IOException {
        Set<String> bound = boundPlatforms.get(publisher(call));
        if (bound == null || !bound.remove(call.param("platform"))) {
            call.envelope(1, "not bound", null);
            return;
        }
        call.envelope(0, "ok", null);
    }

    /** The platforms the account authorized, as [{"name":platform,"code":0}] (TPLoginStatusResponse). */
    private synchronized void platformStatus(Call call) throws IOException {
        JSONArray list = new JSONArray();
        Set<String> bound = boundPlatforms.get(publisher(call));
        if (bound != null) {
            for (String platform : bound) {
                JSONObject status = new JSONObject(true);
                status.put("name", platform);
                status.put("code", 0);
                list.add(status);
            }
        }
        call.json(list);
    }

    /** The account that asks: the session of the Q cookie or "user" field; "" (none) when neither names one. */
    private String publisher(Call call) {
        String qid = server.qidOfCookie(call.cookie("Q"));
        if (qid.isEmpty()) {
            qid = server.qidOfCookie(call.param("user"));
        }
        return qid;
    }

    private synchronized void voiceUpload(Call call) throws IOException {
        String relative = keep(call, "voice", "file");
        if (relative == null) {
            call.envelope(1, "no audio", null);
            return;
        }
        String order = "order" + ids.incrementAndGet();
        voiceOrders.put(order, relative);
        JSONObject data = new JSONObject(true);
        data.put("orderid", order);
        call.envelope(0, "ok", data);
    }

    /** The transcription of an uploaded order: its sentences timed from the audio's sound (VoiceLattice). */
    private synchronized void voiceProgress(Call call) throws IOException {
        JSONObject answer = new JSONObject(true);
        String order = call.param("ord");
        if (!voiceOrders.containsKey(order)) {
            answer.put("ok", 0);
            answer.put("err_no", 100085);
            answer.put("failed", "no such order");
            call.json(answer);
            return;
        }
        JSONObject result = VoiceLattice.of(server.files().file(voiceOrders.get(order)));
        JSONObject content = new JSONObject(true);
        JSONObject orderInfo = new JSONObject(true);
        orderInfo.put("orderId", order);
        orderInfo.put("status", 4);
        content.put("orderInfo", orderInfo);
        content.put("orderResult", result.toJSONString());
        JSONObject data = new JSONObject(true);
        data.put("content", content);
        answer.put("ok", 0);
        answer.put("err_no", 0);
        answer.put("failed", "");
        answer.put("data", data.toJSONString());
        call.json(answer);
    }

    /**
     * The streams of the link in a pasted text (the page sends the whole text, e.g. a share
     * sentence around the link): a video uploaded here (its page or file URL on this server)
     * resolves to its file; any other link has no stream this server knows of.
     */
    private synchronized void parseUrl(Call call) throws IOException {
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("https?://[!-~]+").matcher(call.param("url"));
        String url = link.find() ? link.group() : "";
        JSONObject answer = new JSONObject(true);
        JSONArray list = new JSONArray();
        String title = "";
        for (JSONObject v : videos) {
            if (url.equals(v.getString("url")) || url.equals(server.baseUrl() + "video/" + v.get("id"))) {
                JSONObject stream = new JSONObject(true);
                stream.put("url", v.getString("url"));
                list.add(stream);
                title = v.getString("title") == null ? "" : v.getString("title");
            }
        }
        if (list.isEmpty()) {
            // Links of video sites: server/video/links.json maps a page link to its streams.
            String links = server.data("video/links");
            JSONObject page = links == null ? null : JSON.parseObject(links).getJSONObject(url);
            if (page != null) {
                call.json(page);
                return;
            }
        }
        answer.put("title", title);
        answer.put("list", list);
        call.json(answer);
    }

    // ---- computer messages ----

    private synchronized void pcUpload(Call call) throws IOException {
        String relative = keep(call, "pc", "file");
        if (relative == null) {
            call.envelope(1, "no file", null);
            return;
        }
        JSONObject msg = new JSONObject(true);
        msg.put("id", String.valueOf(ids.incrementAndGet()));
        msg.put("title", call.param("title").isEmpty() ? call.files.values().iterator().next().fileName : call.param("title"));
        msg.put("thumb_url", call.param("thumb_url"));
        msg.put("url", server.baseUrl() + "files/" + relative);
        msg.put("is_expire", 0);
        pcMessages(call.param("qid").isEmpty() ? publisher(call) : call.param("qid")).add(0, msg);
        call.envelope(0, "ok", msg);
    }

    /** The computer's messages of an account: the one named by the upload, else the asking (signed-in) one. */
    private List<JSONObject> pcMessages(String qid) {
        if (!pcMessages.containsKey(qid)) {
            pcMessages.put(qid, new ArrayList<JSONObject>());
        }
        return pcMessages.get(qid);
    }

    private synchronized void pcCount(Call call) throws IOException {
        List<JSONObject> pcMessages = pcMessages(publisher(call));
        JSONObject answer = new JSONObject(true);
        answer.put("num", pcMessages.size());
        answer.put("title", pcMessages.isEmpty() ? "" : pcMessages.get(0).getString("title"));
        answer.put("thumb_url", pcMessages.isEmpty() ? "" : pcMessages.get(0).getString("thumb_url"));
        call.json(answer);
    }

    private synchronized void pcList(Call call) throws IOException {
        String lastId = call.param("last_id");
        JSONArray list = new JSONArray();
        boolean after = lastId.isEmpty() || "0".equals(lastId);
        for (JSONObject msg : pcMessages(publisher(call))) {
            if (after) {
                list.add(msg);
            } else if (msg.getString("id").equals(lastId)) {
                after = true;
            }
        }
        call.json(list);
    }

    private synchronized void pcDelete(Call call) throws IOException {
        String id = call.param("id");
        boolean removed = false;
        List<JSONObject> pcMessages = pcMessages(publisher(call));
        for (int i = pcMessages.size() - 1; i >= 0; i--) {
            if (pcMessages.get(i).getString("id").equals(id)) {
                pcMessages.remove(i);
                removed = true;
            }
        }
        call.envelope(removed ? 0 : 1, removed ? "ok" : "no such message", null);
    }

    private static int intParam(Call call, String name, int fallback) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
