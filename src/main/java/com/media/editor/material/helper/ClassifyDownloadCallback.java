/*
 * Handles the server reply for a picture-in-picture classify list request. When the host activity
 * is present, it first hides the progress bar on the UI thread. A non-empty body that parses is
 * sorted by show index, written to the per-item cache file and passed to the owner's listener. An
 * empty, unparseable or failed reply falls back to the owner's loadCachedClassify instead. The
 * parsed list is stored in the owner's shared classifyList field, which the cache loader also
 * writes.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.DecorateClassifyBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import java.io.File;

import common.logger.Logger2;

class ClassifyDownloadCallback extends HttpCallback {
    private final PipMaterialDownloadHelper owner;
    /**
     * Package-private so the hide-progress runnables can read it. It may be null, and both
     * runnables check for that.
     */
    final ProgressBar progressBar;
    private final DecorateClassifyBean bean;

    ClassifyDownloadCallback(PipMaterialDownloadHelper owner, ProgressBar progressBar, DecorateClassifyBean bean) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.bean = bean;
    }

    @Override
    public void onResponse(String content) {
        // With no host activity it returns before hiding the progress bar, so the bar stays
        // visible and the listener hears nothing.
        if (owner.getHostActivity() == null) {
            Logger2.error(PipMaterialDownloadHelper.class.getName(), " obtainSubtitles onResponse getActivity() is null");
            return;
        }
        owner.getHostActivity().runOnUiThread(new HideProgressOnResponse(this));
        Logger2.info("PIPMaterialDownloadHelper", "onResponse " + content);
        if (TextUtils.isEmpty(content)) {
            Logger2.info("PIPMaterialDownloadHelper", "返回数据为空");
            // An empty body is reported with code 401, but only if the cache also fails.
            owner.loadCachedClassify(401, ResourceUtil.getString(R.string.request_data_empty), bean);
            return;
        }
        try {
            owner.classifyList = JSON.parseArray(content, DecorateClassifyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            owner.classifyList = null;
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.data_error_parse_fail));
            // A parse failure shows a toast and falls through to the null fallback below.
        }
        // A null result (fastjson returns null rather than throwing) falls back to the cache
        // before the body is written, so it never overwrites a good cache.
        if (owner.classifyList == null) {
            owner.loadCachedClassify(401, ResourceUtil.getString(R.string.json_parse_error), bean);
            return;
        }
        // Sorts the shared list in place. The cache then receives the raw body, not the sorted
        // list.
        owner.sortByShowIndex(owner.classifyList);
        if (bean != null) {
            // This is the same directory and file name that loadCachedClassify reads back.
            String path = MaterialConfig.PIP_MATERIAL_DIR + bean.getPinyinName();
            FileUtil.mkdirs(path);
            FileUtil.writeText(new File(path, "file_pip_classify_title.txt"), content);
        }
        if (owner.listener != null) {
            owner.listener.onLoadSuccess(owner.classifyList);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (owner.getHostActivity() == null) {
            Logger2.error(PipMaterialDownloadHelper.class.getName(), " obtainSubtitles onFailure getActivity() is null");
            return;
        }
        // The progress bar is hidden before the cache fallback, so it disappears even if the
        // cached copy also fails.
        owner.getHostActivity().runOnUiThread(new HideProgressOnFailure(this));

        owner.loadCachedClassify(errorNo, strMsg, bean);
    }
}
