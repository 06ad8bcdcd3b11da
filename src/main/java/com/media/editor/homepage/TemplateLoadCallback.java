/*
 * Handles the rank-list response requested by VideoRecommendClickListener. The JSON array is
 * parsed into TemplateData objects, and TemplateListShowTask opens the template pager with them on
 * the main thread. Failures are only written to the debug log.
 */
package com.media.editor.homepage;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtils2;
import com.media.editor.video.template.TemplateData;

import java.util.List;

class TemplateLoadCallback extends HttpCallback {
    final VideoRecommendClickListener parent;

    TemplateLoadCallback(VideoRecommendClickListener videoRecommendClickListener) {
        this.parent = videoRecommendClickListener;
    }

    @Override
    public void onResponse(final String response) {
        // Parsing happens on the calling thread before the post; only the pager launch is moved to
        // the main looper.
        List<TemplateData> datas = JsonUtils2.fromJsonArray(response,TemplateData.class);
        if (datas != null && datas.size()>=0) {
            new Handler(Looper.getMainLooper()).post(new TemplateListShowTask(TemplateLoadCallback.this, datas));
        }
    }

    @Override
    public void onFailure(int responseCode, String msg) {
        Log.d("ssssss",msg);
    }
}
