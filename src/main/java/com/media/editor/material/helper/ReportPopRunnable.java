/*
 * Opens the report response's h5_url in a WebViewFragment on a new stack, on the activity's UI
 * thread. It does this only when the response is non-null, is_pop equals 1 and the URL is
 * non-empty; otherwise it does nothing.
 */
package com.media.editor.material.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.media.editor.material.bean.VideoComposedReportReturnBean;
import com.media.editor.widget.WebViewFragment;

class ReportPopRunnable implements Runnable {
    final VideoComposedReportReturnBean returnBean;
    final Activity activity;
    final ReportResponseCallback parent;

    ReportPopRunnable(ReportResponseCallback callback, VideoComposedReportReturnBean returnBean, Activity activity) {
        parent = callback;
        this.returnBean = returnBean;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (returnBean != null && returnBean.is_pop == 1 && returnBean.h5_url != null && !TextUtils.isEmpty(returnBean.h5_url))
            new WebViewFragment().openWebPageInNewStack(activity, returnBean.h5_url);
    }
}
