/*
 * Queues one report in the TaskHelper singleton, keyed by createTime as a string, and starts the
 * helper. postReport runs it through ThreadUtils2.execute. A key already present is left alone, so
 * repeated failures for one timestamp store a single entry.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.VideoComposedReportBean;

class SaveReportRunnable implements Runnable {
    final VideoComposedReporter reporter;
    final String mid;
    final String qid;
    final String type;
    final String templateId;
    final long createTime;

    SaveReportRunnable(VideoComposedReporter videoComposedReporter, long createTime, String mid, String qid, String type, String templateId) {
        reporter = videoComposedReporter;
        this.createTime = createTime;
        this.mid = mid;
        this.qid = qid;
        this.type = type;
        this.templateId = templateId;
    }

    @Override
    public void run() {
        if (!TaskHelper.getInstance().hasReport(createTime + "")) {
            VideoComposedReportBean reportBean = new VideoComposedReportBean();
            reportBean.setMid(mid);
            reportBean.setQid(qid);
            reportBean.setType(type);
            reportBean.setTemplateId(templateId);
            reportBean.setCreateTime(createTime);
            TaskHelper.getInstance().putReport(createTime + "", reportBean);
            // start is called only when a new entry was added.
            TaskHelper.getInstance().start();
        }
    }
}
