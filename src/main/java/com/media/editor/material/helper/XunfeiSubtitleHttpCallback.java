/*
 * Forwards the Xunfei subtitle request's outcome to the helper's inherited response and failure
 * handlers, along with the page-state layout given when the request was made.
 */
package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;

class XunfeiSubtitleHttpCallback extends HttpCallback {

    final XunfeiSubtitleHelper helper;
    final PageStateLayout layout;

    XunfeiSubtitleHttpCallback(XunfeiSubtitleHelper helper, PageStateLayout layout) {
        super();
        this.helper = helper;
        this.layout = layout;
    }

    @Override
    public void onResponse(String dataStr) {
        this.helper.handleResponse(this.layout, dataStr, "xunfei_subtitle");
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        this.helper.onRequestFailure(this.layout, code, errorMsg);
    }
}
