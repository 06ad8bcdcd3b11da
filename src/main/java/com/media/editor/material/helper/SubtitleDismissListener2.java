/*
 * Reports the end of subtitle editing when a subtitle edit dialog is dismissed. It goes through
 * the popup listener to its owner's stateListener and does nothing when that listener is null.
 */
package com.media.editor.material.helper;

import android.content.DialogInterface;

import com.media.editor.material.bean.MaterialTypeEnum;

/**
 * 字幕编辑弹窗消失监听器
 */
class SubtitleDismissListener2 implements DialogInterface.OnDismissListener {
    final SubtitleEditPopListener owner;


    SubtitleDismissListener2(SubtitleEditPopListener popListener) {
        owner = popListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.owner.stateListener != null) {
            owner.owner.stateListener.onEditStateChanged(MaterialTypeEnum.SUBTITLE, false);
        }
    }
}
