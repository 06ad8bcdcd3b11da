package com.media.editor.simpleEdit;

import com.media.editor.uiInterface.editor_context;

/**
 * Shows the ad in the presenter's ad container.
 */
class ShowAdRunnable implements Runnable {
    final SimpleEditActivity presenter;

    ShowAdRunnable(SimpleEditActivity presenter) {
        this.presenter=presenter;
    }

    @Override
    public void run() {
        editor_context.getInstance().showAd(presenter.adContainer);
    }
}
