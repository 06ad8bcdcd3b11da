/*
 * Handles the body of the URL request for a type 1 song. An empty body or "{}" is treated like a
 * failure: loading is dismissed, playback stops and the record is deleted. Otherwise a downloaded
 * playingBean plays at once. If it is not downloaded, the body's url is stored on playingBean and
 * its download starts.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.helper.LoadingHelper;

import org.json.JSONException;
import org.json.JSONObject;

class UrlResponseTask2 implements Runnable {
    final UrlRequestCallback parent;
    final String response;

    UrlResponseTask2(UrlRequestCallback parent, String response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        // Null is tested first so isEmpty and equals never run on null; "{}" counts as an empty
        // answer.
        if (response == null || response.isEmpty() || response.equals("{}")) {
            LoadingHelper.getInstance().dismiss();
            parent.handler.fragment.stopPlaying();
            parent.handler.fragment.deleteRecord(parent.bean.getId());
            return;
        }
        try {
            // The check uses fragment.playingBean, not the requested bean, so a tap made while the
            // request was pending decides what plays.
            if (parent.handler.fragment.isDownloaded(parent.handler.fragment.playingBean)) {
                parent.handler.fragment.updatePlayState(parent.handler.fragment.playingBean, parent.autoPlay);
            } else {
                if (parent.handler.fragment.getActivity() != null) {
                    LoadingHelper.getInstance().show(parent.handler.fragment.getActivity());
                }
                JSONObject jsonObject = new JSONObject(response);
                // A response without "url" clears the loading indicator.
                if (jsonObject.has("url")) {
                    String url = jsonObject.getString("url");
                    if (parent.handler.fragment.playingBean != null) {
                        parent.handler.fragment.playingBean.setUrl(url);
                        parent.handler.fragment.downloadSong(parent.handler.fragment.playingBean);
                    }
                } else {
                    LoadingHelper.getInstance().dismiss();
                }
            }
        } catch (JSONException e) {
            // Malformed JSON only clears loading; unlike the empty-body case, the record is kept
            // and playback is not stopped.
            LoadingHelper.getInstance().dismiss();
            e.printStackTrace();
        }
    }
}
