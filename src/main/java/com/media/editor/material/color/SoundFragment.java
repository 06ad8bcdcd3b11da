package com.media.editor.material.color;

import android.view.ViewTreeObserver;

import com.media.editor.material.view.BaseSubtitleRelativeView;

/**
 * Layout listener of a layer-based subtitle view built by SubtitleLayoutBuilder: after the
 * first layout pass it removes itself and reports the view as ready.
 */
class SoundFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubtitleLayoutBuilder builder;
    final BaseSubtitleRelativeView view;

    SoundFragment(SubtitleLayoutBuilder builder, BaseSubtitleRelativeView view) {
        this.builder = builder;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (builder.listener != null) {
            builder.listener.onLayoutReady(view);
        }
    }
}
