package com.media.editor.material.audio;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.BaseAudioBean;

import java.util.List;

import common.ThreadUtils2;
import common.logger.Logger2;

/**
 * 分类列表应答：解析后填充分类页；失败时显示网络错误页（点击重试）
 */
class CategoriesCallback extends HttpCallback {
    private static final String TAG = "FragmentAudio";
    final AudioSelectFragment fragment;

    CategoriesCallback(AudioSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        final List<BaseAudioBean.CategoryBean> categories;
        try {
            // The list is either the whole answer or its "data" member.
            String trimmed = response == null ? "" : response.trim();
            if (trimmed.startsWith("{")) {
                JSONObject json = JSON.parseObject(trimmed);
                categories = JSON.parseArray(json.getString("data"), BaseAudioBean.CategoryBean.class);
            } else {
                categories = JSON.parseArray(trimmed, BaseAudioBean.CategoryBean.class);
            }
        } catch (Exception e) {
            Logger2.e(TAG, "categories parse failed: " + e);
            onFailure(-1, "parse");
            return;
        }
        ThreadUtils2.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) {
                    return;
                }
                if (fragment.netErrorView != null) {
                    fragment.netErrorView.setVisibility(View.GONE);
                }
                fragment.setupCategories(categories);
            }
        });
    }

    @Override
    public void onFailure(int code, String message) {
        Logger2.e(TAG, "categories failed " + code + " " + message);
        ThreadUtils2.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded() || fragment.netErrorView == null) {
                    return;
                }
                fragment.netErrorView.setVisibility(View.VISIBLE);
                fragment.bindNetErrorRetry();
            }
        });
    }
}
