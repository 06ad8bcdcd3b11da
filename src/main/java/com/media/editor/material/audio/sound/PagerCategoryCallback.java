package com.media.editor.material.audio.sound;

import com.alibaba.fastjson.JSON;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.BaseAudioBean;

import java.util.List;

/**
 * The sound categories for the sound page of the music panel; shown on the UI thread, or the
 * error view when the request or the parse fails.
 */
class PagerCategoryCallback extends HttpCallback {
    final SoundPagerFragment fragment;

    PagerCategoryCallback(SoundPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        List<BaseAudioBean.CategoryBean> parsed = null;
        try {
            parsed = JSON.parseArray(response, BaseAudioBean.CategoryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final List<BaseAudioBean.CategoryBean> categories = parsed;
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingHelper.getInstance().hide();
                if (fragment.getActivity() == null) {
                    return;
                }
                if (categories == null) {
                    showError();
                    return;
                }
                if (fragment.errorLayout != null) {
                    fragment.errorLayout.setVisibility(android.view.View.GONE);
                }
                fragment.showCategories(categories);
            }
        });
    }

    @Override
    public void onFailure(int statusCode, String responseString) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingHelper.getInstance().hide();
                showError();
            }
        });
    }

    private void showError() {
        if (fragment.errorLayout != null) {
            fragment.errorLayout.setVisibility(android.view.View.VISIBLE);
        }
    }
}
