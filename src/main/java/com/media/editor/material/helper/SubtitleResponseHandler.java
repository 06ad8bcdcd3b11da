/*
 * Handles the server reply for AI subtitle categories on behalf of AISubtitleHelper. A new, usable
 * body is parsed into owner.aiClassifyList, saved as file_subtitle.txt in owner.dir and passed to
 * the owner's listener. Every other outcome calls owner.fallbackToLocal with an error code and
 * message. Runnables posted to the UI thread hide the request's views before the result is
 * handled.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;

import common.logger.Logger2;

import java.io.File;

class SubtitleResponseHandler extends HttpCallback {

    final AISubtitleHelper owner;
    final ProgressBar progressBar;

    SubtitleResponseHandler(AISubtitleHelper owner, ProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(String data) {
        // With no host activity it returns before hiding views or calling fallbackToLocal, so the
        // owner is not told of this response.
        if (owner.getHostActivity() == null) {
            Logger2.e(AISubtitleHelper.class.getName(), " obtainSubtitles onResponse getActivity() is null");
            return;
        }
        owner.getHostActivity().runOnUiThread(new HideViewRunnable(this));
        Logger2.info("AISubtitleHelper", "onResponse " + data);
        if (TextUtils.isEmpty(data)) {
            Logger2.info("AISubtitleHelper", "字幕返回数据为空");
            owner.fallbackToLocal(401, ResourceUtil.getString(R.string.subtitle_request_empty));
            return;
        }
        // owner.dir is created first because the cache file inside it is compared below and may be
        // written.
        FileUtil.createDir(owner.dir);
        File file = new File(owner.dir, "file_subtitle.txt");
        // A body that isSameContent reports as matching the saved file is not parsed again. The
        // request-empty fallback runs instead, so the local data is used.
        if (SubtitleHelper.isSameContent(data, file)) {
            owner.fallbackToLocal(401, ResourceUtil.getString(R.string.subtitle_request_empty));
            return;
        }
        if (!TextUtils.isEmpty(data)) {
            try {
                owner.aiClassifyList = SubtitleHelper.parseList(data, SubtitleClassifyBean.class);
                // Marks the first category as not downloaded; an empty list throws here and is
                // handled as a parse error.
                owner.aiClassifyList.get(0).setDownloadStatus(DownloadStatus.NONE);
                // The cache is written only after a successful parse, so data that fails to parse
                // leaves the file as it was.
                FileUtil.writeText(file, data);
            } catch (Exception e) {
                Logger2.e(AISubtitleHelper.class.getName(), " obtainSubtitles parse error " + e);
                owner.aiClassifyList = null;
            }
        }
        // A parse error clears aiClassifyList, so a list left over from an earlier load is not
        // delivered.
        if (owner.aiClassifyList != null) {
            if (owner.listener != null) {
                // The listener is called directly on the thread running onResponse, not posted to
                // the UI thread.
                owner.listener.onClassifiesLoaded(owner.aiClassifyList);
            }
        } else {
            owner.fallbackToLocal(401, ResourceUtil.getString(R.string.json_parse_error));
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (owner.getHostActivity() == null) {
            Logger2.e(AISubtitleHelper.class.getName(), " obtainSubtitles onFailure getActivity() is null");
            return;
        }
        // A failed request hides the progress views and passes the server's code and message
        // unchanged to fallbackToLocal.
        owner.getHostActivity().runOnUiThread(new HideBarRunnable(this));
        owner.fallbackToLocal(errorCode, errorMsg);
    }
}
