package com.media.editor.view;

import android.view.View;

/**
 * 画中画操作框的垂直翻转按钮。
 */
class VerticalFlipClickListener implements View.OnClickListener {
    final SubtitleView.BaseChildView child;

    VerticalFlipClickListener(SubtitleView.BaseChildView child) {
        this.child = child;
    }

    @Override
    public void onClick(View v) {
        if (child.getParent() instanceof SubtitleView) {
            ((SubtitleView) child.getParent()).mirrorVertical(child);
        }
    }
}
