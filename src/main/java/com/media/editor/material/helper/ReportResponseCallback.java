/*
 * Handles the server answer to a composed-video report sent by VideoComposedReporter. An empty
 * body, a parse error or an HTTP failure each call reporter.postReport, which queues the report in
 * TaskHelper under its createTime key. A parsed response removes that key and, if the activity is
 * still alive, may open a pop-up page through ReportPopRunnable on the UI thread.
 */
package com.media.editor.material.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.VideoComposedReportReturnBean;

import java.lang.ref.WeakReference;

class ReportResponseCallback extends HttpCallback {
    /**
     * Weak so that a pending request does not keep the activity alive; it is itself null when
     * report got no activity.
     */
    final WeakReference activityRef;
    final String mid;
    final String qid;
    final String type;
    final String templateId;
    final long createTime;
    final VideoComposedReporter reporter;

    ReportResponseCallback(VideoComposedReporter videoComposedReporter, String mid, String qid, String type, String templateId, long createTime, WeakReference activityRef) {
        reporter = videoComposedReporter;
        this.mid = mid;
        this.qid = qid;
        this.type = type;
        this.templateId = templateId;
        this.createTime = createTime;
        this.activityRef = activityRef;
    }

    @Override
    public void onResponse(String string) {
        common.logger.Logger2.info("VideoComposedReportHelper", "onResponse " + string);
        if (TextUtils.isEmpty(string)) {
            common.logger.Logger2.info("VideoComposedReportHelper", "返回数据为空");
            reporter.postReport(1, "数据返回异常", mid, qid, type, templateId, createTime);
            return;
        }
        VideoComposedReportReturnBean returnBean = null;
        try {
            returnBean = JSON.parseObject(string, VideoComposedReportReturnBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            common.logger.Logger2.e("VideoComposedReportHelper", "数据返回异常，解析失败");
            reporter.postReport(1, "数据返回异常", mid, qid, type, templateId, createTime);
            return;
        }
        // A null parse result neither removes the queued entry nor queues a new one.
        if (returnBean != null) {
            // The key is createTime as a string, the same key that SaveReportRunnable and
            // saveReport use.
            TaskHelper.getInstance().removeReport(createTime + "");
            if (activityRef != null && activityRef.get() != null) {
                Activity activity = (Activity) activityRef.get();
                activity.runOnUiThread(new ReportPopRunnable(this, returnBean, activity));
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        reporter.postReport(1, "返回异常", mid, qid, type, templateId, createTime);
    }
}
