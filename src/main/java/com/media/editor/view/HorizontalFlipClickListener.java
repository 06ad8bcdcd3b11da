package com.media.editor.view;

import android.view.View;

/**
 * 画中画操作框的水平翻转按钮。
 */
class HorizontalFlipClickListener implements View.OnClickListener {
    final SubtitleView.BaseChildView child;

    HorizontalFlipClickListener(SubtitleView.BaseChildView child) {
        this.child = child;
    }

    @Override
    public void onClick(View v) {
        if (child.getParent() instanceof SubtitleView) {
            ((SubtitleView) child.getParent()).mirrorHorizontal(child);
        }
    }
}
