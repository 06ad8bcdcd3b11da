/*
 * Click handler for FootFragment's overlay button: it logs the click and runs the fragment's
 * retryAction, doing nothing when no action was given through init.
 */
package com.media.editor.mainedit;

import android.view.View;

import com.media.editor.Course.CourseLogger;

class NetErrorRetryListener implements View.OnClickListener {

    final FootFragment fragment;

    NetErrorRetryListener(FootFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CourseLogger.log("dbg02", "MainTemplateRVNetFragment-initNetError-setOnClickListener-01->");
        if (fragment.retryAction != null) {
            fragment.retryAction.run();
        }
    }
}
