/*
 * Receives the subtitle material reply and shows the page content on the UI thread. Only for
 * requests whose identity is "18" does it pass the body to WordartSubtitleHelper.handleResponse,
 * with the tag "text_subtitle".
 */
package com.media.editor.material.helper;

import android.util.Log;

import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;
import common.logger.Logger2;

/**
 * 字幕网络响应回调
 *
 */
class SubtitleResponseCallback extends HttpCallback {
    final WordartSubtitleHelper subtitleHelper;
    final PageStateLayout pageStateLayout;

    SubtitleResponseCallback(WordartSubtitleHelper subtitleHelper, PageStateLayout pageStateLayout) {
        this.subtitleHelper = subtitleHelper;
        this.pageStateLayout = pageStateLayout;
    }

    @Override
    public void onResponse(String responseBody) {
        Log.d("mtest", "obtainSubtitles onResponse type: " + getIdentity());

        if (subtitleHelper.getHostActivity() == null) {
            Logger2.error(SubtitleHelper.class.getName(), " obtainSubtitles onResponse getActivity() is null");
            return;
        }

        subtitleHelper.getHostActivity().runOnUiThread(new SubtitleLoadedRunnable(this));

        //文字
        if ("18".equals(getIdentity())) {
            // Other identities still get the content shown, but their body is not handled.
            subtitleHelper.handleResponse(pageStateLayout, responseBody, "text_subtitle");
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // Failures go straight to the helper, without the host activity check that onResponse
        // makes.
        subtitleHelper.onRequestFailure(pageStateLayout, errorCode, errorMessage);
    }
}
