/*
 * Handles the server reply for animated sticker classifies. It hides the page loading state on the
 * UI thread, parses the JSON body into StickerAnimationClassifyBean objects stored on the shared
 * StickerHelper, sorts them, caches the raw body on disk and hands the list to the helper's
 * animation callback. An empty body, a parse exception, a null list and a network failure each
 * fall back to StickerHelper.loadLocalAnimationClassifies with an error code and message. Nothing
 * runs when the helper has no host activity, because the UI tasks are posted through it.
 */
package com.media.editor.material.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;

import common.logger.Logger2;

import java.io.File;

class AnimationStickerResponseHandler extends HttpCallback {
    final StickerHelper stickerHelper;
    final PageStateLayout pageState;

    AnimationStickerResponseHandler(StickerHelper stickerHelper, PageStateLayout pageState) {
        this.stickerHelper = stickerHelper;
        this.pageState = pageState;
    }

    @Override
    public void onResponse(String response) {
        if (stickerHelper.getHostActivity() == null) {
            Logger2.e("StickerHelper", " obtainSubtitles onResponse getActivity() is null");
            return;
        }
        // The loading indicator is dismissed before the body is checked, so it goes away on
        // success and on every fallback path.
        stickerHelper.getHostActivity().runOnUiThread(new PageStateContentTask(this));
        if (TextUtils.isEmpty(response)) {
            Logger2.debug("StickerHelper", "返回数据为空");
            stickerHelper.loadLocalAnimationClassifies(401, ResourceUtil.getString(R.string.request_data_empty));
            return;
        }
        try {
            // The parsed list goes straight into the helper's shared field; on an exception the
            // field is reset to null so no earlier list is left behind.
            stickerHelper.animationClassifyList = JSON.parseArray(response, StickerAnimationClassifyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            stickerHelper.animationClassifyList = null;
            // Code 402 marks a parse exception, while 401 is used for an empty body or a null
            // parse result.
            stickerHelper.loadLocalAnimationClassifies(402, ResourceUtil.getString(R.string.data_error_parse_fail));
            Logger2.e("StickerHelper", "贴纸分类数据返回异常，解析失败");
            return;
        }
        stickerHelper.sortAnimationClassifies(stickerHelper.animationClassifyList);
        String stickerDir = MaterialConfig.animationStickerDir;
        FileUtil.createDirs(stickerDir);
        // The raw body is cached before the null check below, so the cache file is replaced even
        // when the list turns out null.
        FileUtil.writeFile(new File(stickerDir, "file_animation_sticker.txt"), response);
        if (stickerHelper.animationClassifyList != null) {
            if (stickerHelper.animationCallback != null) {
                stickerHelper.animationCallback.onAnimationClassifyLoaded(stickerHelper.animationClassifyList);
            }
        } else {
            stickerHelper.loadLocalAnimationClassifies(401, ResourceUtil.getString(R.string.json_parse_error));
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        if (stickerHelper.getHostActivity() == null) {
            Logger2.e("StickerHelper", " 请求动态贴图 onFailure getActivity() is null");
            return;
        }
        Activity activity = stickerHelper.getHostActivity();
        activity.runOnUiThread(new PageStateFailTask(this));
        // The network error code and message are passed on unchanged to the local fallback.
        stickerHelper.loadLocalAnimationClassifies(errorNo, strMsg);
    }
}
