package com.media.editor.view;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 选中一项时内容容器还没有宽度：等它布局出尺寸后再摆放并显示操作框。
 */
class ActionContainerSizeListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    final SubtitleView subtitleView;
    final RelativeLayout container;
    final SubtitleView.BaseChildView child;

    ActionContainerSizeListener(SubtitleView subtitleView, RelativeLayout container, SubtitleView.BaseChildView child) {
        this.subtitleView = subtitleView;
        this.container = container;
        this.child = child;
    }

    @Override
    public void onGlobalLayout() {
        if (container.getWidth() == 0) {
            return;
        }
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (subtitleView.controlActionView == null) {
            return;
        }
        subtitleView.setControlActionViewSize(null);
        subtitleView.controlActionView.bringToFront();
        subtitleView.controlActionView.setVisibility(View.VISIBLE);
    }
}
