/*
 * Passes a view to PCMsgManager.hideBanner only if the view is still visible when this task runs,
 * so a view that is already hidden is left alone.
 */
package com.media.editor.pc;

import android.view.View;

class VisibleViewRunnable implements Runnable {

    final PCMsgManager manager;
    final View view;

    VisibleViewRunnable(PCMsgManager manager, View view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public void run() {
        if (view.getVisibility() == View.VISIBLE) {
            manager.hideBanner(view);
        }
    }
}
