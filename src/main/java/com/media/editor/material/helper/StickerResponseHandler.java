/*
 * Handles the server reply for static sticker classifies. It hides the progress bar on the UI
 * thread, makes sure StickerHelper has a sticker folder and compares the body with the cached
 * file_sticker.txt. A new body is written to that file, resolved into the helper's shared
 * classifyList and passed to the sticker callback. An empty body, a missing folder, an unchanged
 * body, a null list and a network failure all fall back to StickerHelper.loadLocalClassifies.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialConfig;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import common.logger.Logger2;

import java.io.File;

class StickerResponseHandler extends HttpCallback {
    final StickerHelper stickerHelper;
    final ProgressBar progressBar;

    StickerResponseHandler(StickerHelper stickerHelper, ProgressBar progressBar) {
        this.stickerHelper = stickerHelper;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(String response) {
        if (stickerHelper.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " obtainStickers onResponse getActivity() is null");
            return;
        }
        stickerHelper.getHostActivity().runOnUiThread(new StickerHideProgressTask(this));
        Logger2.debug("StickerHelper", "onResponse " + response);
        if (TextUtils.isEmpty(response)) {
            Logger2.debug("StickerHelper", "贴图返回数据为空");
            stickerHelper.loadLocalClassifies(401, ResourceUtil.getString(R.string.sticker_request_data_empty));
            return;
        }
        // The folder is looked up from MaterialConfig and stored on the helper, so later replies
        // reuse it.
        if (TextUtils.isEmpty(stickerHelper.stickerDir)) {
            stickerHelper.stickerDir = MaterialConfig.getMaterialDir("sticker");
        }
        // If the folder is still empty nothing can be written, so a permission toast is shown and
        // the local list is used instead.
        if (TextUtils.isEmpty(stickerHelper.stickerDir)) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.create_file_error_check_permission_write));
            stickerHelper.loadLocalClassifies(401, ResourceUtil.getString(R.string.subtitle_request_empty));
            return;
        }
        File file = new File(stickerHelper.stickerDir, "file_sticker.txt");
        // An unchanged body is not processed again; the cached classifies are loaded locally with
        // code 401.
        if (file.exists() && stickerHelper.isFileContentSame(response, file)) {
            stickerHelper.loadLocalClassifies(401, ResourceUtil.getString(R.string.sticker_request_data_empty));
            return;
        }
        FileUtil.createDirs(stickerHelper.stickerDir);
        FileUtil.writeFile(file, response);
        stickerHelper.classifyList = stickerHelper.parseClassifies(response);
        // The list that resolveClassifies builds from the saved file and the body replaces the
        // parseClassifies result, and it is the one the callback receives.
        stickerHelper.classifyList = stickerHelper.resolveClassifies(file, response, false);
        if (stickerHelper.classifyList != null) {
            if (stickerHelper.stickerCallback != null) {
                stickerHelper.stickerCallback.onStickerClassifyLoaded(stickerHelper.classifyList);
            }
        } else {
            stickerHelper.loadLocalClassifies(401, ResourceUtil.getString(R.string.json_parse_error));
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (stickerHelper.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " obtainStickers onFailure getActivity() is null");
            return;
        }
        stickerHelper.getHostActivity().runOnUiThread(new StickerFailHideProgressTask(this));
        stickerHelper.loadLocalClassifies(errorNo, strMsg);

    }
}
