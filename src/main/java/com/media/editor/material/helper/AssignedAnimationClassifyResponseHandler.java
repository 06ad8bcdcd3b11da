/*
 * Handles the reply for one PIP material classify list whose local folder is path. It hides the
 * progress bar on the UI thread, parses the body into PIPMaterialBean objects and saves the raw
 * body under path. StickerHelper.markPipDownloads then checks the list against that folder, and
 * the result goes to the helper's pip callback. An empty body, a parse error, a null marked list
 * and a network failure fall back to StickerHelper.loadLocalPipList for the same path.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;

import common.logger.Logger2;

import java.io.File;
import java.util.List;

class AssignedAnimationClassifyResponseHandler extends HttpCallback {
    final StickerHelper stickerHelper;
    final ProgressBar progressBar;
    final String path;

    AssignedAnimationClassifyResponseHandler(StickerHelper stickerHelper, ProgressBar progressBar, String path) {
        this.stickerHelper = stickerHelper;
        this.progressBar = progressBar;
        this.path = path;
    }

    @Override
    public void onResponse(String response) {
        if (stickerHelper.getHostActivity() == null) {
            Logger2.e("StickerHelper", " obtainAssignedAnimationClassifyDatas onResponse getActivity() is null");
            return;
        }
        // The bar is hidden first so it disappears whatever the outcome below.
        stickerHelper.getHostActivity().runOnUiThread(new AssignedAnimationHideTask(this));
        Logger2.debug("StickerHelper", "onResponse " + response);
        if (TextUtils.isEmpty(response)) {
            Logger2.debug("StickerHelper", "返回数据为空");
            stickerHelper.loadLocalPipList(path, 401, ResourceUtil.getString(R.string.request_data_empty));
            return;
        }
        List<PIPMaterialBean> pipMaterialBeans;
        try {
            pipMaterialBeans = JSON.parseArray(response, PIPMaterialBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            stickerHelper.loadLocalPipList(path, 401, ResourceUtil.getString(R.string.json_parse_error));
            return;
        }
        // With an empty path nothing is saved, and neither the callback nor the local fallback
        // runs, so the request ends silently.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        //保存到本地
        FileUtil.createDirs(path);
        File file = new File(path, "file_animation_classify_list.txt");
        FileUtil.writeFile(file, response);
        // markPipDownloads gets the folder the list was just written to; a null return is treated
        // like a parse error with code 401.
        List<PIPMaterialBean> resolve = stickerHelper.markPipDownloads(path, pipMaterialBeans);
        if (resolve != null) {
            if (stickerHelper.pipCallback != null) {
                stickerHelper.pipCallback.onSuccess(resolve);
            }
        } else {
            stickerHelper.loadLocalPipList(path, 401, ResourceUtil.getString(R.string.json_parse_error));
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (stickerHelper.getHostActivity() == null) {
            Logger2.e(StickerHelper.class.getName(), " obtainSubtitles onFailure getActivity() is null");
            return;
        }
        stickerHelper.getHostActivity().runOnUiThread(new AssignedAnimationFailHideTask(this));
        stickerHelper.loadLocalPipList(path, errorNo, strMsg);
    }
}
