/*
 * Handles the reply to the link-parsing request and moves the result onto the main thread through
 * the fragment's handler, choosing one task for each outcome.
 */
package com.media.editor.download;

import android.util.Log;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtils2;

class UrlParseCallback extends HttpCallback {

    final DownloadVideoFragment fragment;

    UrlParseCallback(DownloadVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // The loading indicator is hidden first, so it goes away even when the reply is empty and
        // nothing else happens.
        LoadingHelper.getInstance().dismiss();
        if (response.isEmpty()) return;
        Log.d("Fragment_Download_Video", response);
        DownloadUrlListBean bean = null;
        try {
            // A JSON parse error leaves bean null and falls through to the not-supported case
            // below.
            bean = JsonUtils2.fromJson(response, DownloadUrlListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bean == null || bean.list == null) {
            fragment.mainHandler.post(new UnsupportedNullResultTask(this));
            return;
        }

        if (bean.list.size() == 0) {
            fragment.mainHandler.post(new UnsupportedEmptyResultTask(this));
            return;
        }
        fragment.mainHandler.post(new QualityChoiceTask(this, bean));

    }

    @Override
    public void onFailure(int code, String msg) {
        fragment.mainHandler.post(new ParseFailTask(this));
    }
}
