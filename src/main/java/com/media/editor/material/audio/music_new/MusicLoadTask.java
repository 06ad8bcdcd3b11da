package com.media.editor.material.audio.music_new;

import com.media.editor.http.HttpCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of an online music search (MusicListFragment.searchOnline). The answer is handed to
 * MusicResultParseTask as a JSON array of songs ("{}" when there are none) on the fragment's
 * handler; a failure only closes the load-more spinner. An abandoned search (a newer one started)
 * is dropped.
 */
class MusicLoadTask extends HttpCallback {

    static final int PAGE_SIZE = 20;

    final MusicListFragment fragment;
    final int page;

    MusicLoadTask(MusicListFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onResponse(String response) {
        fragment.handler.post(new MusicResultParseTask(this, toSongArray(response)));
    }

    @Override
    public void onFailure(int code, String message) {
        fragment.handler.post(new HideLoadingTask(this));
    }

    /** The songs of the answer: a bare array, or the "data" (or "data.list") array of the envelope. */
    static String toSongArray(String response) {
        if (response == null) {
            return "{}";
        }
        String text = response.trim();
        if (text.startsWith("[")) {
            return text.equals("[]") ? "{}" : text;
        }
        try {
            JSONObject object = new JSONObject(text);
            JSONArray array = object.optJSONArray("data");
            if (array == null && object.optJSONObject("data") != null) {
                array = object.optJSONObject("data").optJSONArray("list");
            }
            return array == null || array.length() == 0 ? "{}" : array.toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
