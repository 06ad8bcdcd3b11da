/*
 * Closes the novice gift dialog on click; NoviceGiftLoginListener also reaches this by calling
 * performClick on the close button.
 */
package com.media.editor.dialog;

import android.view.View;

/**
 * 关闭按钮点击监听器类
 */
class NoviceGiftCloseListener implements View.OnClickListener {
    final NoviceGiftDialogFragment fragment;

    NoviceGiftCloseListener(NoviceGiftDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
