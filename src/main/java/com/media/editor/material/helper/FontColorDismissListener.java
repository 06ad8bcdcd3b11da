/*
 * Tells the helper's state listener, if one is set, that subtitle editing has ended when the font
 * colour dialog is dismissed, reaching it through the pop listener's owner.
 */
package com.media.editor.material.helper;

import android.content.DialogInterface;

import com.media.editor.material.bean.MaterialTypeEnum;

class FontColorDismissListener implements DialogInterface.OnDismissListener {
    final SubtitleEditPopListener owner;

    FontColorDismissListener(SubtitleEditPopListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.owner.stateListener != null) {
            owner.owner.stateListener.onEditStateChanged(MaterialTypeEnum.SUBTITLE, false);
        }
    }
}
