package com.media.editor.simpleEdit;

import com.media.editor.video.template.TemplatePlayControl;

/**
 * Play control the shared player bar drives while the split screen is open: the bar's play button
 * is the fragment's lottie icon and its progress goes to the bottom bar.
 */
class SplitTemplatePlayControl implements TemplatePlayControl.ITemplatePlayControl {
    final Fragment_SplitScreen screen;

    SplitTemplatePlayControl(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (screen.playAnimView != null) {
            screen.playAnimView.setEnabled(enabled);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        if (screen.playAnimView != null) {
            screen.playAnimView.setAlpha(alpha);
        }
    }

    @Override
    public void setImageResource(int resId) {
        if (screen.playAnimView != null) {
            screen.playAnimView.setImageResource(resId);
        }
    }

    @Override
    public void setCurrentProgress(long progress) {
        screen.onPreviewUpdateProgressMain(0, progress);
    }
}
