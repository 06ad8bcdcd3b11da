/*
 * Cancel handler for the outline dialog: it dismisses the dialog and puts back the outline color
 * and width captured at bind time. Each value goes through the preview methods when xunfeiSticker
 * is set and through the direct view methods otherwise.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

class OutlineApplyClickListener implements View.OnClickListener {
    final OutlineDialogFragment owner;

    OutlineApplyClickListener(OutlineDialogFragment f) {
        this.owner = f;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        // With no starting color, nothing is restored and the last picked color stays.
        if (!TextUtils.isEmpty(owner.defaultOutlineColor)) {
            if (owner.xunfeiSticker) {
                owner.previewOutlineColor(owner.defaultOutlineColor);
            } else {
                owner.applyOutlineColor(owner.defaultOutlineColor, owner.targetView);
            }
        }
        // A negative starting width, such as -1 when no sticker value was read, is restored as 0.
        if (owner.defaultOutlineSize >= 0) {
            if (owner.xunfeiSticker) {
                owner.previewOutlineSize(owner.defaultOutlineSize);
            } else {
                owner.applyOutlineSize(owner.defaultOutlineSize, owner.targetView);
            }
        } else {
            if (owner.xunfeiSticker) {
                owner.previewOutlineSize(0);
            } else {
                owner.applyOutlineSize(0, owner.targetView);
            }
        }
    }
}
