/*
 * Carries one URL request's context: the action handler, the autoPlay flag and the requested bean.
 * It forwards both HTTP outcomes as tasks posted to the fragment's handler: UrlResponseTask2 with
 * the body, or UrlFailureTask with the status code.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.http.HttpCallback;

/**
 * 获取URL请求的回调（使用MusicActionHandler的接口处理操作）
 */
class UrlRequestCallback extends HttpCallback {
    final MusicActionHandler handler;
    final boolean autoPlay;
    final MusicSingleBean bean;

    UrlRequestCallback(MusicActionHandler handler, boolean autoPlay, MusicSingleBean bean) {
        this.handler = handler;
        this.autoPlay = autoPlay;
        this.bean = bean;
    }

    @Override
    public void onResponse(String response) {
        handler.fragment.handler.post(new UrlResponseTask2(this, response));
    }

    @Override
    public void onFailure(int code, String response) {
        handler.fragment.handler.post(new UrlFailureTask(this, code));
    }
}
