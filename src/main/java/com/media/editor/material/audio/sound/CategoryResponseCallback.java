/*
 * Handles the sound-category request that SoundDialogFragment.loadCategories starts. A successful
 * body is parsed as a JSON array of CategoryBean and delivered on the UI thread through
 * CategoriesRunnable. A failure posts ShowErrorViewRunnable, which shows the retry view. Both
 * paths do nothing once the fragment has no Activity.
 */
package com.media.editor.material.audio.sound;

import com.alibaba.fastjson.JSON;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.BaseAudioBean;

import java.util.ArrayList;
import java.util.List;

class CategoryResponseCallback extends HttpCallback {
    final SoundDialogFragment fragment;

    CategoryResponseCallback(SoundDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // If parsing throws, the list stays this empty one, so showCategories still runs and
        // builds empty adapters.
        List<BaseAudioBean.CategoryBean> categories = new ArrayList<>();
        try {
            categories = JSON.parseArray(response, BaseAudioBean.CategoryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers a null result from parseArray.
        if (categories == null) return;
        // 页面已脱离Activity时不再更新界面
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new CategoriesRunnable(this, categories));
    }

    @Override
    public void onFailure(int statusCode, String responseString) {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(new ShowErrorViewRunnable(this));
    }
}
