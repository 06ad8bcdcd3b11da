package com.media.editor.material.callback;

import com.media.editor.homepage.bean.PlayCourseCategoryBean;

import java.util.List;

/**
 * The course categories, or why they could not be loaded.
 */
public interface CategoryCallback {

    void onCategoriesLoaded(List<PlayCourseCategoryBean> categories);

    void onLoadFailed(int code, String msg);
}
