/*
 * Receives the id that EditFragment assigns to an added sticker, stores it in the fragment's
 * stickerId, and asks a PreviewState parent to refresh.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.helper.PipControllerHelper;

class StickerIdCallback implements PipControllerHelper.OnIndexCallback {
    final StickerClassifyFragment fragment;

    StickerIdCallback(StickerClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexReady(int id) {
        fragment.stickerId = id; // 获取生成的贴纸 id
        if (fragment.getParentFragment() != null && fragment.getParentFragment() instanceof PreviewState) {
            ((PreviewState) fragment.getParentFragment()).refreshState();
        }
    }
}
