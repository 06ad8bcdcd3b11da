/*
 * HTTP callback for the template-usage report sent on completion; success and failure are both
 * ignored, so the report's outcome never affects the page.
 */
package com.media.editor.publish;

import com.media.editor.http.HttpCallback;

/**
 * 目的：合成模板回调
 */
class SynthesisTemplateCallback extends HttpCallback {
    private final ComposeCallback owner;

    SynthesisTemplateCallback(ComposeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {

    }
}
