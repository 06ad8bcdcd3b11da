/*
 * HTTP callback for one music-URL request. It keeps the listener, the refresh flag and the bean,
 * and posts UrlResponseTask on success, or FailureResponseTask with the error code on failure, to
 * the fragment's handler.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.http.HttpCallback;

class MusicUrlCallback extends HttpCallback {

    final MusicSelectResultListener listener;
    final boolean refresh;
    final MusicSingleBean bean;

    MusicUrlCallback(MusicSelectResultListener listener, boolean refresh, MusicSingleBean bean) {
        this.listener = listener;
        this.refresh = refresh;
        this.bean = bean;
    }

    @Override
    public void onResponse(String json) {
        listener.fragment.handler.post(new UrlResponseTask(this, json));
    }

    @Override
    public void onFailure(int code, String errorstr) {
        listener.fragment.handler.post(new FailureResponseTask(this, code));
    }
}
