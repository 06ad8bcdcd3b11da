/*
 * Does the same end-of-animation work as BottomMarginAnimListener, except that the bottom margin
 * comes from the DelayedAnimListener that posted it rather than being zero.
 */
package com.media.editor.fragment;

import com.media.editor.uiInterface.editor_context;

/**
 * 底部边距runnable
 */
class BottomMarginRunnable implements Runnable {

    final DelayedAnimListener parent;

    BottomMarginRunnable(DelayedAnimListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        //配置底部边距  清理Animation
        editor_context.getInstance().refreshPreview();
        // Reads marginBottom from the parent listener at run time, so the value fixed when that
        // listener was built is applied.
        parent.fragment.menuLayoutParams.bottomMargin = parent.marginBottom;
        parent.fragment.previewContainer.requestLayout();
        parent.fragment.previewContainer.clearAnimation();
    }
}
