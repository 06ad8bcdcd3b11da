package com.media.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * Part of the app-server stand-in (see AppServer): music/search (q, category, page, size). It
 * searches the songs of the music categories (server/material/list_5.json names them; each
 * category's songs are server/music/list_ID.json), or of the one category asked, for q in the
 * title or author (case ignored), and answers the page of matches as a JSON array ([] past the end).
 * music/list (category, page, size) answers a page of one category's songs in the list envelope
 * that the category pages read: {"code":0,"data":{"currentPage","pageSize","total","list":[..]}}.
 */
final class MusicSearch implements AppServer.Route {

    private final AppServer server;

    MusicSearch(AppServer server) {
        this.server = server;
    }

    @Override
    public boolean serve(Call call) throws IOException {
        if (call.path.equals("music/list")) {
            list(call);
            return true;
        }
        if (!call.path.equals("music/search")) {
            return false;
        }
        String q = call.param("q").trim().toLowerCase();
        if (q.isEmpty()) {
            call.envelope(400, "empty search", null);
            return true;
        }
        JSONArray categories = new JSONArray();
        if (!call.param("category").isEmpty()) {
            categories.add(call.param("category"));
        } else {
            String index = server.data("material/list_5");
            if (index != null) {
                for (Object o : JSON.parseArray(index)) {
                    categories.add(((JSONObject) o).getString("id"));
                }
            }
        }
        JSONArray found = new JSONArray();
        for (Object category : categories) {
            String songs = server.data("music/list_" + category);
            if (songs == null) {
                continue;
            }
            for (Object o : JSON.parseArray(songs)) {
                JSONObject song = (JSONObject) o;
                String text = (song.getString("title") + " " + song.getString("author")).toLowerCase();
                if (text.contains(q)) {
                    found.add(song);
                }
            }
        }
        int page = Math.max(1, number(call.param("page"), 1));
        int size = Math.max(1, number(call.param("size"), 20));
        JSONArray answer = new JSONArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            answer.add(found.get(i));
        }
        call.json(answer);
        return true;
    }

    private void list(Call call) throws IOException {
        String songs = call.param("category").isEmpty() ? null : server.data("music/list_" + call.param("category"));
        JSONArray all = songs == null ? new JSONArray() : JSON.parseArray(songs);
        int page = Math.max(1, number(call.param("page"), 1));
        int size = Math.max(1, number(call.param("size"), 20));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            list.add(all.get(i));
        }
        JSONObject data = new JSONObject();
        data.put("currentPage", page);
        data.put("pageSize", size);
        data.put("total", all.size());
        data.put("list", list);
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("data", data);
        call.json(answer);
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
