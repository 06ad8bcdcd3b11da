/*
 * Sends a report about a composed video and otherwise queues it in TaskHelper. report sends a
 * template detail request whose ReportResponseCallback removes or queues the entry. With no
 * network, it shows a toast and queues the report at once. Queuing runs either through postReport
 * on a ThreadUtils2 worker or through saveReport on the calling thread. Both key the entry by the
 * timestamp as a string.
 */
package com.media.editor.material.helper;

import android.app.Activity;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.bean.VideoComposedReportBean;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import common.ThreadUtils2;

import java.lang.ref.WeakReference;

public class VideoComposedReporter {

    private final String tag;
    
    public VideoComposedReporter() {
        tag = "VideoComposedReportHelper";
    }

    public void report(String mid, String qid, String type, String templateId, long timeStamp, Activity activity) {
        // Weak so that the pending request does not keep the activity alive; left null when no
        // activity is given.
        WeakReference<Activity> wr = null;
        if (activity != null) {
            wr = new WeakReference<Activity>(activity);
        }

        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
            postReport(0, "无网", mid, qid, type, templateId, timeStamp);
            return;
        }

        BaseHttp.getTemplateDetail(mid, qid, type, templateId, new ReportResponseCallback(this, mid, qid, type, templateId, timeStamp, wr));
    }

    final void postReport(int errorCode, String msg,
                                  String mid, String qid, String type, String templateId,
                                  long timeStamp) {
        ThreadUtils2.execute(new SaveReportRunnable(this, timeStamp, mid, qid, type, templateId));
    }

    /**
     * Queues the same way as SaveReportRunnable, but on the caller's thread; an existing key is
     * left in place and start is not called again.
     */
    public void saveReport(String mid, String qid, String type, String templateId, long timeStamp) {
        if (!TaskHelper.getInstance().hasReport(timeStamp + "")) {
            VideoComposedReportBean reportBean = new VideoComposedReportBean();
            reportBean.setMid(mid);
            reportBean.setQid(qid);
            reportBean.setType(type);
            reportBean.setTemplateId(templateId);
            reportBean.setCreateTime(timeStamp);
            TaskHelper.getInstance().putReport(timeStamp + "", reportBean);
            TaskHelper.getInstance().start();
        }
    }
}
