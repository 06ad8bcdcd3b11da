package com.media.editor.material.fragment;

import android.view.View;

/**
 * 字幕样式面板的“完成”：样式在各子页里已即时应用，完成只收起面板并恢复预览
 */
class TitleConfirmListener implements View.OnClickListener {
    final SubtitleStickerContainerFragment fragment;

    TitleConfirmListener(SubtitleStickerContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hide();
    }
}
