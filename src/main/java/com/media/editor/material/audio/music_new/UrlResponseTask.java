/*
 * Handles the server reply to a music-URL request on the fragment's handler. An empty or "{}"
 * reply fails the load, and an already downloaded current item plays at once. Otherwise the
 * reply's url is stored on the current item and its download begins, with the loading indicator
 * shown until DownloadCompletedTask or DownloadErrorTask closes it.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.helper.LoadingHelper;

import org.json.JSONException;
import org.json.JSONObject;

class UrlResponseTask implements Runnable {

    final MusicUrlCallback callback;
    final String json;

    UrlResponseTask(MusicUrlCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        if (json == null || json.isEmpty() || json.equals("{}")) {
            LoadingHelper.getInstance().dismiss();
            callback.listener.fragment.stopPlay();
            callback.listener.fragment.onLoadFailed();
            return;
        }
        try {
            // The check uses the fragment's current item, not the bean the request was made for,
            // so the latest selection decides what plays.
            if (callback.listener.fragment.isDownloaded(callback.listener.fragment.currentMusic)) {
                callback.listener.fragment.playMusic(callback.listener.fragment.currentMusic, callback.refresh);
            } else {
                if (callback.listener.fragment.getActivity() != null) {
                    LoadingHelper.getInstance().show(callback.listener.fragment.getActivity());
                }
                JSONObject object = new JSONObject(json);
                // The download starts only when the reply holds a "url" field; a missing "url"
                // throws and fails below.
                String url = object.getString("url");
                if (callback.listener.fragment.currentMusic != null) {
                    callback.listener.fragment.currentMusic.setUrl(url);
                    callback.listener.fragment.downloadMusic(callback.listener.fragment.currentMusic);
                }
            }
        } catch (JSONException e) {
            // A JSON error is treated like an empty reply: the indicator is closed, playback is
            // stopped and the failure is reported to the fragment.
            e.printStackTrace();
            LoadingHelper.getInstance().dismiss();
            callback.listener.fragment.stopPlay();
            callback.listener.fragment.onLoadFailed();
        }
    }
}
