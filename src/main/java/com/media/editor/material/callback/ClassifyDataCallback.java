package com.media.editor.material.callback;

import com.media.editor.material.bean.DecorateClassifyBean;

import java.util.List;

/**
 * Material categories (animated stickers, picture-in-picture materials), or why they could not
 * be loaded.
 */
public interface ClassifyDataCallback {

    void onLoadSuccess(List<DecorateClassifyBean> classifies);

    void onLoadFailed(int code, String msg);
}
