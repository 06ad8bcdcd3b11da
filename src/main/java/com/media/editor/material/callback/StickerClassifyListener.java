package com.media.editor.material.callback;

import com.media.editor.material.bean.StickerClassifyBean;

import java.util.List;

/**
 * The sticker categories, or why they could not be loaded.
 */
public interface StickerClassifyListener {

    void onStickerClassifyLoaded(List<StickerClassifyBean> classifies);

    void onStickerClassifyFailed(int code, String msg);
}
