/*
 * Relays subtitle view callbacks to a SubtitleFragmentHelper. On success it adds a sticker through
 * the owner's subtitleHelper, which initDefaultSubtitle must already have created, keeps the
 * returned index in pendingIndex, and disables AdSwitchHelper. Failures are ignored.
 */
package com.media.editor.material.helper;

import android.graphics.Bitmap;

import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.callback.SubtitleListener;
import com.media.editor.material.view.BaseSubtitleRelativeView;

class SubtitleTVListener implements SubtitleListener
{
    final SubtitleFragmentHelper owner;

    SubtitleTVListener(SubtitleFragmentHelper helper) {
        owner = helper;
    }

    @Override
    public void subtitleTVSuccess(String str, String jsonPath, Bitmap bitmap, float f, BaseSubtitleRelativeView subtitleRelativeViewdius, SubtitleBean bean) {
        // A new subtitle spans 3000 ms from the playhead; the scale comes from the bean, and f is ignored.
        owner.pendingIndex = owner.subtitleHelper.addSubtitleSticker(str, jsonPath, bitmap, bean.getScale(), EditFragment.getSharedOffset(), EditFragment.getSharedOffset() + 3000L, (int) bean.getTranslateX(), (int) bean.getTranslateY(), bean.getRotageDegree(), false, subtitleRelativeViewdius, bean);
        // This runs even when the add returned -1 because the view was null.
        AdSwitchHelper.getInstance().setEnabled(false);
    }


    @Override
    public void subtitleTVFail(String error) {
    }
}
