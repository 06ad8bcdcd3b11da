package com.media.editor.material.callback;

import com.media.editor.material.bean.StickerAnimationClassifyBean;

import java.util.List;

/**
 * The animated-sticker categories, or why they could not be loaded.
 */
public interface AnimationClassifyListener {

    void onAnimationClassifyLoaded(List<StickerAnimationClassifyBean> classifies);

    void onAnimationClassifyFailed(int code, String msg);
}
