/*
 * Cancel handler for FontColorFragment: closes the panel and puts back the colour and alpha the
 * sticker had when the panel opened.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

/**
 * 字体颜色取消按钮点击监听器，恢复初始颜色与透明度
 */
class FontColorConfirmClickListener implements View.OnClickListener {

    final FontColorFragment fragment;

    FontColorConfirmClickListener(FontColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
        if (!TextUtils.isEmpty(fragment.initialColor)) {
            if (fragment.isXunfeiSticker) {
                fragment.applyColorToAll(fragment.initialColor);
            } else {
                fragment.applyFontColor(fragment.initialColor, fragment.contentView);
            }
        }

        // Only an alpha read within 0–1 is restored, e.g. 0.8 becomes step 80. An unread alpha of
        // -1, or an empty initialColor, leaves that value as it was edited.
        if (fragment.initialAlpha >= 0f && fragment.initialAlpha <= 1f) {
            int progress = (int) (fragment.initialAlpha * (fragment.maxAlpha - fragment.minAlpha));
            if (fragment.isXunfeiSticker) {
                fragment.applyAlphaToAll(progress);
            } else {
                fragment.applyAlpha(progress, fragment.contentView);
            }
        }
    }
}
