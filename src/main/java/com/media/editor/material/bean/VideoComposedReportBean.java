package com.media.editor.material.bean;

import com.media.editor.material.helper.VideoComposedReporter;

import java.io.Serializable;

/**
 * 视频合成上报记录：未能立即上报的模板合成，由 TaskHelper 缓存后重发
 */
public class VideoComposedReportBean extends TaskBean implements Serializable {
    private String mid;
    private String qid;
    private String type;
    private String templateId;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Sends the cached report again (VideoComposedReporter queues it anew if that fails).
     */
    @Override
    public void run() {
        new VideoComposedReporter().report(mid, qid, type, templateId, getCreateTime(), null);
    }
}
