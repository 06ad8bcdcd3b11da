/*
 * StickerCallback that applies one art style bean through the page's ArtStyleApplier. The page
 * hands it to bindTouchHelper when a style is clicked in batch mode. It always reports itself
 * enabled, and onFinish does nothing.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

class ArtStyleApplyCallback implements StickerCallback {
    final ArtStylePageFragment page;
    final ArtStyleBean.ListBean styleBean;

    ArtStyleApplyCallback(ArtStylePageFragment page, ArtStyleBean.ListBean styleBean) {
        this.page = page;
        this.styleBean = styleBean;
    }

    @Override
    public void onApply(View target, XunfeiSubtitleSticker subtitleSticker) {
        // The target comes from the callback argument, not from the page's containerView.
        page.styleHelper.applyArtStyle(target, styleBean, subtitleSticker);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onFinish() {

    }
}
