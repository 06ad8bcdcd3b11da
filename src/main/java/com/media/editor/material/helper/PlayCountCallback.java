/*
 * HTTP callback for PlayCountRecorder. An empty response body or a request failure goes to
 * recorder.onRecordFailed; a non-empty response takes no action.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.ResourceUtil;

import common.logger.Logger2;

class PlayCountCallback extends HttpCallback {
    final PlayCountRecorder recorder;

    PlayCountCallback(PlayCountRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onResponse(String response) {
        // Empty means null or zero length. That case becomes code 401 with the localized
        // empty-data message, and the Chinese text is only logged.
        if (TextUtils.isEmpty(response)) {
            Logger2.log("PlayCountRecordHelper", "返回数据为空");
            recorder.onRecordFailed(401, ResourceUtil.getString(R.string.request_data_empty));
        }
    }

    @Override
    public void onFailure(int code, String message) {
        recorder.onRecordFailed(code, message);
    }
}
