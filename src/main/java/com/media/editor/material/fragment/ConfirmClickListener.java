/*
 * Confirm button handler for the focus dialog: passes the saved focus type and intensity to the
 * dialog's listener, then closes the dialog.
 */
package com.media.editor.material.fragment;

import android.view.View;

/**
 * 按钮点击监听实现
 */
class ConfirmClickListener implements View.OnClickListener {
    final FragmentDialogFocusChange dialog;

    ConfirmClickListener(FragmentDialogFocusChange dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 通知监听方并关闭弹窗
        if (dialog.focusListener != null) {
            dialog.focusListener.onFocusSelected(dialog.savedFocusType, dialog.savedFocusIntensity);
        }
        // The dialog closes even when no listener is set.
        dialog.dismiss();
    }
}
