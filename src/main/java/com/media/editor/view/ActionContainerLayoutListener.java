package com.media.editor.view;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 带动画地选中一项：动画后的布局完成时摆放操作框；isDefaultClosing 为 true 时操作框保持隐藏。
 */
class ActionContainerLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    final SubtitleView subtitleView;
    final RelativeLayout container;
    final boolean isDefaultClosing;
    final SubtitleView.BaseChildView child;

    ActionContainerLayoutListener(SubtitleView subtitleView, RelativeLayout container, boolean isDefaultClosing,
                                  SubtitleView.BaseChildView child) {
        this.subtitleView = subtitleView;
        this.container = container;
        this.isDefaultClosing = isDefaultClosing;
        this.child = child;
    }

    @Override
    public void onGlobalLayout() {
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (subtitleView.controlActionView == null) {
            return;
        }
        subtitleView.setControlActionViewSize(null);
        if (isDefaultClosing) {
            subtitleView.controlActionView.setVisibility(View.GONE);
        } else {
            subtitleView.controlActionView.bringToFront();
            subtitleView.controlActionView.setVisibility(View.VISIBLE);
        }
    }
}
