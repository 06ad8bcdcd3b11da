package com.media.editor.material.callback;

import com.media.editor.material.bean.SubtitleClassifyBean;

import java.util.List;

/**
 * The subtitle categories, or why they could not be loaded.
 */
public interface SubtitleCallback {

    void onClassifiesLoaded(List<SubtitleClassifyBean> classifies);

    void onLoadFailed(int code, String msg);
}
