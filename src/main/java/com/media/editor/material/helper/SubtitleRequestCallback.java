/*
 * Relays the outcome of the subtitle list request back to SubtitleHelper. A reply goes to
 * handleResponse with type "subtitle", and a failure to onRequestFailure with the server's code
 * and message; both carry the layout given at creation so loading can be hidden.
 */
package com.media.editor.material.helper;

import android.util.Log;

import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;

class SubtitleRequestCallback extends HttpCallback {
    final SubtitleHelper owner;
    final PageStateLayout mesLayout;

    SubtitleRequestCallback(SubtitleHelper owner, PageStateLayout mesLayout) {
        this.owner = owner;
        this.mesLayout = mesLayout;
    }

    @Override
    public void onResponse(String result) {
        Log.d("mtest", "obtainSubtitles onResponse type: " + getIdentity());
        owner.handleResponse(mesLayout, result, "subtitle");
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        owner.onRequestFailure(mesLayout, errorCode, errorMsg);
    }
}
