package com.media.editor.material.callback;

import com.media.editor.material.bean.PIPMaterialBean;

import java.util.List;

/**
 * The materials of a picture-in-picture category, or why they could not be loaded.
 */
public interface ClassifyListener {

    void onListLoaded(List<PIPMaterialBean> list);

    void onLoadFailed(int code, String msg);
}
