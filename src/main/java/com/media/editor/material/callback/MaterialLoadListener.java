package com.media.editor.material.callback;

import com.media.editor.material.bean.PIPMaterialBean;

import java.util.List;

/**
 * The materials of a sticker category, or why they could not be loaded.
 */
public interface MaterialLoadListener {

    void onSuccess(List<PIPMaterialBean> materials);

    void onFailure(int code, String msg);
}
