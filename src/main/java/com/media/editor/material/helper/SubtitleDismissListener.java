/*
 * When the subtitle edit dialog closes, reports that SUBTITLE editing has ended, through the
 * stateListener reached via the popup listener's owner, if one is set.
 */
package com.media.editor.material.helper;

import android.content.DialogInterface;

import com.media.editor.material.bean.MaterialTypeEnum;

/**
 * 字幕编辑弹窗关闭监听
 */
class SubtitleDismissListener implements DialogInterface.OnDismissListener {

    final SubtitleEditPopListener owner;
    SubtitleDismissListener(SubtitleEditPopListener popListener) {
        owner = popListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.owner.stateListener != null) {
            owner.owner.stateListener.onEditStateChanged(MaterialTypeEnum.SUBTITLE, false);
        }
    }
}
