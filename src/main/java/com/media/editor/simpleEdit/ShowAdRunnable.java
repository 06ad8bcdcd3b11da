package com.media.editor.simpleEdit;

import com.media.editor.uiInterface.editor_context;

/**
 * Shows the ad in the presenter's ad container.
 */
class ShowAdRunnable implements Runnable {
    final SimpleEditConfig presenter;

    ShowAdRunnable(SimpleEditConfig presenter) {
        this.presenter=presenter;
    }

    @Override
    public void run() {
        editor_context.getInstance().showAd(presenter.adContainer);
    }
}
