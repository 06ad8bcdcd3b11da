/*
 * Receives the font-list request started by TypefaceHelper.downloadTypefaceList. On a response it
 * hides the progress bar on the UI thread and parses the JSON into the helper's list. It then
 * writes the raw text to the cache file and reports success to the helper's listener. An empty or
 * unparsable body, or a failure, goes through notifyTypefaceError, which falls back to the cache.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;

import common.logger.Logger2;

import java.io.File;

class TypefaceListCallback extends HttpCallback {
    final TypefaceHelper helper;
    final ProgressBar progressBar;

    TypefaceListCallback(TypefaceHelper helper, ProgressBar progressBar) {
        super();
        this.helper = helper;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(String json) {
        // With the host activity gone, nothing is shown or reported, and the progress bar stays as
        // it was.
        if (helper.getHostActivity() == null) {
            Logger2.error(SubtitleHelper.class.getName(), " obtainSubtitles " + ("onResponse getActivity() is null"));
            return;
        }
        // Android views may only be changed on the UI thread, so the hide is posted through the
        // activity.
        helper.getHostActivity().runOnUiThread(new HideProgressOnResponse2(this));
        Logger2.info("TypefaceHelper", "onResponse " + json);
        if (TextUtils.isEmpty(json)) {
            Logger2.info("TypefaceHelper", "字幕返回数据为空");
            helper.notifyTypefaceError(401, ResourceUtil.getString(R.string.subtitle_request_empty));
            return;
        }
        File file;
        file = new File(helper.fontDir, "file_typeface.txt");
        helper.typefaces = helper.parseTypefaceList(helper.fontDir, json);

        FileUtil.createDir(helper.fontDir);
        FileUtil.writeFile(file, json);
        if (helper.typefaces != null) {
            if (helper.listener != null) {
                helper.listener.onSuccess(helper.typefaces);
            }
        } else {
            helper.notifyTypefaceError(401, ResourceUtil.getString(R.string.json_parse_error));
        }
    }

    @Override
    public void onFailure(int errorCode, String error) {
        if (helper.getHostActivity() == null) {
            Logger2.error(SubtitleHelper.class.getName(), " obtainSubtitles " + ("onFailure getActivity() is null"));
            return;
        }
        helper.getHostActivity().runOnUiThread(new HideProgressOnFailure2(this));
        helper.notifyTypefaceError(errorCode, error);
    }
}
