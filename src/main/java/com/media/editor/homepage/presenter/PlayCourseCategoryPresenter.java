package com.media.editor.homepage.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.media.editor.homepage.bean.PlayCourseCategoryBean;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.callback.CategoryCallback;
import com.media.editor.util.JsonUtils2;

import common.logger.Logger2;

import java.util.List;

/**
 * Loads the play-course categories for PlayCourseCategoryFragment: shows the progress bar while
 * the request runs and reports the parsed list (or the failure) to the callback.
 */
public class PlayCourseCategoryPresenter {
    private static final String TAG = "PlayCourseCategoryPresenter";
    private CategoryCallback callback;

    public void setCallback(CategoryCallback callback) {
        this.callback = callback;
    }

    public void loadCategories(Context context, final ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        BaseHttp.getCourseCategories(new HttpCallback() {
            @Override
            public void onResponse(String response) {
                hide(progressBar);
                List<PlayCourseCategoryBean> categories = null;
                try {
                    categories = JsonUtils2.fromJsonArray(response, PlayCourseCategoryBean.class);
                } catch (Exception e) {
                    Logger2.error(TAG, "parse categories: " + e.getMessage());
                }
                if (callback == null) {
                    return;
                }
                if (categories == null || categories.isEmpty()) {
                    callback.onLoadFailed(-1, "no course categories");
                } else {
                    callback.onCategoriesLoaded(categories);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                hide(progressBar);
                if (callback != null) {
                    callback.onLoadFailed(code, message);
                }
            }
        });
    }

    private static void hide(ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
