/*
 * Handles the animation-sticker list request for AnimationStickerHelper. Either way it first hides
 * the progress bar on the UI thread. On a good body it parses into the helper's shared
 * classifyList, sorts it, caches the body and reports success. An empty body, a parse exception, a
 * null parse or a request failure goes to the helper's cache fallback instead.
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

import common.logger.Logger2;

import java.io.File;

class AnimationStickerHttpCallback extends HttpCallback {

    final AnimationStickerHelper helper;
    final ProgressBar bar;

    AnimationStickerHttpCallback(AnimationStickerHelper helper, ProgressBar bar) {
        super();
        this.helper = helper;
        this.bar = bar;
    }

    @Override
    public void onResponse(String dataStr) {
        // Without a host activity the response is dropped entirely: no bar hiding and no callback.
        if (this.helper.getHostActivity()== null) {
            Logger2.error("AnimationStickerHelpler", " obtainSubtitles onResponse getActivity() is null");
            return;
        }
        this.helper.getHostActivity().runOnUiThread(new HideLoadingBarRunnable(this));
        Logger2.info("AnimationStickerHelpler", "onResponse " + dataStr);

        if (TextUtils.isEmpty(dataStr)) {
            Logger2.info("AnimationStickerHelpler", "返回数据为空");
            // Code 401 is used both here and for an unparsable body, so the listener cannot tell
            // the two apart by code.
            this.helper.loadFromCacheOrFail(401, ResourceUtil.getString(R.string.request_data_empty));
            return;
        }

        // A parse exception shows a toast and falls through to the null fallback below.
        try {
            this.helper.classifyList = JSON.parseArray(dataStr, DecorateClassifyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            this.helper.classifyList = null;
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.data_error_parse_fail));
        }

        // A null result (fastjson returns null rather than throwing) falls back to the cache
        // before the body is written, so it never overwrites a good cache.
        if (this.helper.classifyList == null) {
            this.helper.loadFromCacheOrFail(401, ResourceUtil.getString(R.string.json_parse_error));
            return;
        }
        // The sorted list is reported, but the raw body is what gets cached, so a list later
        // loaded from the cache arrives unsorted.
        helper.sortByShowIndex(this.helper.classifyList);

        String cacheDir = MaterialConfig.animationStickerDir;
        FileUtil.createDir(cacheDir);
        FileUtil.writeFile(new File(cacheDir, "file_animation_sticker.txt"), dataStr);

        if (this.helper.callback != null) {
            this.helper.callback.onLoadSuccess(this.helper.classifyList);
        }
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        if (this.helper.getHostActivity() == null) {
            Logger2.error("AnimationStickerHelpler", " 请求动态贴图 onFailure getActivity() is null");
            return;
        }

        // A failure also tries the cache, passing the server's code and message through in case
        // the cache is unusable too.
        this.helper.getHostActivity().runOnUiThread(new HideLoadingBarOnFailRunnable(this));
        helper.loadFromCacheOrFail(code, errorMsg);
    }
}
