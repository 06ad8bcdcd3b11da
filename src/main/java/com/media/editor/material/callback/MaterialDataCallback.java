package com.media.editor.material.callback;

import com.media.editor.material.bean.DecorateClassifyBean;

import java.util.List;

/**
 * The official picture-in-picture material list, or why it could not be loaded.
 */
public interface MaterialDataCallback {

    void onListLoaded(List<DecorateClassifyBean> list);

    void onLoadFailed(int code, String msg);
}
