/*
 * Carries LinkedHashMap<String, VideoComposedReportBean> as a full generic type to fastjson when
 * saveReports rereads the report file before changing it.
 */
package com.media.editor.material.helper;

import com.alibaba.fastjson.TypeReference;
import com.media.editor.material.bean.VideoComposedReportBean;

import java.util.LinkedHashMap;

class ReportLoadTypeReference extends TypeReference<LinkedHashMap<String, VideoComposedReportBean>> {
    final TaskHelper owner;

    ReportLoadTypeReference(final TaskHelper owner) {
        super();
        this.owner = owner;
    }
}
