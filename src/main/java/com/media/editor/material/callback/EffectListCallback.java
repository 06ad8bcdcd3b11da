package com.media.editor.material.callback;

import com.media.editor.material.bean.LightEffectBean;

import java.util.List;

/**
 * The light-effect list, or why it could not be loaded.
 */
public interface EffectListCallback {

    void onLoaded(List<LightEffectBean> list);

    void onLoadError(int code, String msg);
}
