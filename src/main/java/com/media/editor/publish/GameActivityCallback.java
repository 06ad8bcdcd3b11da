/*
 * HTTP callback passed with the request sent on compose completion for the channel range; both its
 * success and failure handlers take no action.
 */
package com.media.editor.publish;

import com.media.editor.http.HttpCallback;

/**
 * 目的：游戏活动回调
 */
class GameActivityCallback extends HttpCallback {
    private final ComposeCallback owner;

    GameActivityCallback(ComposeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {

    }
}
