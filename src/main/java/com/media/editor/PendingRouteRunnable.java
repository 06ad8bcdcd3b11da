package com.media.editor;

import com.media.editor.scan.MediaBean;

import java.util.List;

/**
 * Media handed in while the editor is open: once the editor has closed, a new edit starts with
 * them.
 */
class PendingRouteRunnable implements Runnable {
    final MainActivity activity;
    final List<MediaBean> beans;

    PendingRouteRunnable(MainActivity activity, List<MediaBean> beans) {
        this.activity = activity;
        this.beans = beans;
    }

    @Override
    public void run() {
        if (beans != null && !beans.isEmpty()) {
            activity.startEditWithBeans(beans);
        }
    }
}
