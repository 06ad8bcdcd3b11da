/*
 * Handles the server reply for the video animation list. It checks that the host activity is
 * alive, posts UI-state runnables to the main thread, parses the body as a JSON array of
 * VideoAnimBean, caches the raw body on disk and hands the first bean to AnimHelper.postBean.
 * Every failure path instead calls AnimHelper.deliverResult with a code and a message.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.VideoAnimBean;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import common.logger.Logger2;

import java.io.File;
import java.util.List;

/**
 * Anim网络响应回调
 */
class AnimResponseCallback extends HttpCallback {
    final AnimHelper animHelper;
    final PageStateLayout pageStateLayout;

    AnimResponseCallback(AnimHelper animHelper, PageStateLayout pageStateLayout) {
        this.animHelper = animHelper;
        this.pageStateLayout = pageStateLayout;
    }

    @Override
    public void onResponse(String responseBody) {
        // With no host activity nothing runs, not even deliverResult, so the helper receives no
        // result at all for this reply.
        if (animHelper.getHostActivity() == null) {
            Logger2.error(AnimHelper.class.getName(), " onResponse getActivity() is null");
            return;
        }

        // This is posted before the body is inspected, so it runs for empty, unparsable and valid
        // replies alike.
        animHelper.getHostActivity().runOnUiThread(new RetryCallbackRunnable(this));

        if (TextUtils.isEmpty(responseBody)) {
            Logger2.warn("AnimHelper", "返回数据为空");
            animHelper.deliverResult(401, ResourceUtil.getString(R.string.request_data_empty));
            return;
        }

        //数据解析失败回调
        List<VideoAnimBean> beans = null;
        try {
            beans = JSON.parseArray(responseBody, VideoAnimBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            animHelper.getHostActivity().runOnUiThread(new ParseFailToastRunnable(this));
            animHelper.deliverResult(401, ResourceUtil.getString(R.string.json_parse_error));
            return;
        }

        //先写入缓存文件
        // A body that parses to null is not cached, so it never overwrites a good cache; the 401
        // result below then reads the cache.
        if (beans != null) {
            // An empty JSON array still parses to a non-null list, so its body replaces the cache
            // file before the 401 branch below.
            FileUtil.ensureDir(animHelper.listCacheDir);
            FileUtil.writeFile(new File(animHelper.listCacheDir, "file_video_anim.txt"), responseBody);
        }

        if (beans != null && !beans.isEmpty()) {
            // Only the first bean is used: a two-element array posts beans.get(0) and ignores the
            // other element.
            VideoAnimBean bean = beans.get(0);
            animHelper.postBean(bean);
        } else {
            animHelper.deliverResult(401, ResourceUtil.getString(R.string.json_parse_error));
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        if (animHelper.getHostActivity() == null) {
            Logger2.error("mtest", " getDacoration onFailure getActivity() is null");
            return;
        }

        // Passes the server's own code and message through, unlike the fixed 401 that onResponse
        // uses for bad bodies.
        animHelper.getHostActivity().runOnUiThread(new ReloadCallbackRunnable(this));
        animHelper.deliverResult(errorCode, errorMessage);
    }

}
