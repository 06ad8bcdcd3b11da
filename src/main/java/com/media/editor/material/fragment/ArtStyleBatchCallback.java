/*
 * Batch StickerCallback that applies one art style bean to each sticker it is given. The page uses
 * it when it reapplies the current selection in batch mode. Each call logs the page number and
 * this callback's hash.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

import common.logger.Logger2;

class ArtStyleBatchCallback implements StickerCallback {
    final ArtStylePageFragment page;
    final ArtStyleBean.ListBean styleBean;
    ArtStyleBatchCallback(ArtStylePageFragment page, ArtStyleBean.ListBean styleBean) {
        this.page = page;
        this.styleBean = styleBean;
    }
    @Override
    public void onApply(View target, XunfeiSubtitleSticker subtitleSticker) {
        // A null sticker is skipped before logging, so neither the log nor the helper ever sees
        // null.
        if (subtitleSticker == null)
            return;
        Logger2.log("mtest","样式批量: "+page.pageNum+"  this :"+hashCode());
        // This is the same helper call, with the same false flag, that single mode uses in
        // applyCurrentStyle.
        page.styleHelper.applyStyleToSticker(subtitleSticker, styleBean, false);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onFinish() {

    }
}
