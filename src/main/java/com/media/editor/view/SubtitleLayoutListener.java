package com.media.editor.view;

import android.view.ViewTreeObserver;

import com.media.editor.eventbus.EventbusEvents;

/**
 * 字幕图片换尺寸（SubtitleSizeEvent）后的一次性布局回调：新尺寸生效后，若这条字幕正被选中，
 * 按新尺寸重新摆放操作框。
 */
class SubtitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubtitleView subtitleView;
    final SubtitleView.BaseChildView child;
    final EventbusEvents.SubtitleSizeEvent event;

    SubtitleLayoutListener(SubtitleView subtitleView, SubtitleView.BaseChildView child, EventbusEvents.SubtitleSizeEvent event) {
        this.subtitleView = subtitleView;
        this.child = child;
        this.event = event;
    }

    @Override
    public void onGlobalLayout() {
        child.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (subtitleView.selectedIndex == child.stickerId && subtitleView.controlActionView != null
                && subtitleView.controlActionView.getVisibility() == android.view.View.VISIBLE) {
            subtitleView.setControlActionViewSize(null);
        }
        subtitleView.invalidate();
    }
}
