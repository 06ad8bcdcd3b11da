/*
 * One-shot layout callback: on the next layout pass it removes itself and then passes the layout's
 * measured height to RecordSubtitleView's shared sizeHelper.
 */
package com.media.editor.record;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class SubtitleViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RecordSubtitleView subtitleView;
    final RelativeLayout layout;

    SubtitleViewLayoutListener(RecordSubtitleView recordSubtitleView, RelativeLayout relativeLayout) {
        this.subtitleView = recordSubtitleView;
        this.layout = relativeLayout;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first keeps later layout passes from calling updateHeight again.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        RecordSubtitleView.sizeHelper.updateHeight(layout.getHeight());
    }
}
