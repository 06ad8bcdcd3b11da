/*
 * Cancel button handler that dismisses the dialog and reapplies the recorded initial shadow
 * through applyShadow. That call also resets alphaProgress, shadowRadius and shadowColor to those
 * values.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

class ShadowPreviewClickListener implements View.OnClickListener {
    final FontProjectionDialogFragment dialog;

    ShadowPreviewClickListener(FontProjectionDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        //重新应用最初的阴影,以撤销操作
        if (!TextUtils.isEmpty(dialog.initialColor) && dialog.initialAlpha >= 0 && dialog.initialAlpha <= 1) {
            int progress = (int) (dialog.initialAlpha * (dialog.maxProgress - dialog.minProgress));
            dialog.applyShadow(progress, dialog.initialRadius, dialog.initialColor, dialog.viewContent);
        }
    }
}
