/*
 * Handles the typeface list response for a TypefaceLoader. On success it hides the progress view
 * on the UI thread, parses the response into the loader's typefaces, caches the raw text as
 * file_typeface.txt under typefaceUrl, then reports the list or a parse error. On failure it hides
 * the view and forwards the code and message.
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

class SubtitleFetchCallback extends HttpCallback {
    final TypefaceLoader owner;
    final ProgressBar progressBar;

    SubtitleFetchCallback(TypefaceLoader loader, ProgressBar bar) {
        owner = loader;
        progressBar = bar;
    }

    @Override
    public void onResponse(String response) {
        // Without a host activity nothing else is done, not even hiding the progress view or
        // reporting an error.
        if (owner.getHostActivity() == null) {
            Logger2.error(SubtitleHelper.class.getName(), " obtainSubtitles onResponse getActivity() is null");
            return;
        }
        owner.getHostActivity().runOnUiThread(new HideViewTask(this));
        Logger2.debug("TypefaceHelper", "onResponse " + response);
        if (TextUtils.isEmpty(response)) {
            Logger2.debug("TypefaceHelper", "字幕返回数据为空");
            owner.notifyTypefaceError(401, ResourceUtil.getString(R.string.subtitle_request_empty));
            return;
        }

        File file = new File(owner.typefaceUrl, "file_typeface.txt");

        owner.typefaces = owner.parseTypefaceList(owner.typefaceUrl, response);

        FileUtil.createDir(owner.typefaceUrl);

        // The raw response is cached even when parsing failed, so the cached file can hold text
        // that does not parse.
        FileUtil.writeFile(file, response);
        if (owner.typefaces != null) {
            if (owner.typefaceCallback != null) {
                owner.typefaceCallback.onSuccess(owner.typefaces);
            }
        } else {
            owner.notifyTypefaceError(401, ResourceUtil.getString(R.string.json_parse_error));
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (owner.getHostActivity() == null) {
            Logger2.error(SubtitleHelper.class.getName(), " obtainSubtitles onFailure getActivity() is null");
            return;
        }
        owner.getHostActivity().runOnUiThread(new HideViewRunnable2(this));
        owner.notifyTypefaceError(code, message);
    }
}
