/*
 * Carries the full generic type LinkedHashMap<String, VideoComposedReportBean> to fastjson, which
 * needs a subclass to keep it, when loadReports parses the cache.
 */
package com.media.editor.material.helper;

import com.alibaba.fastjson.TypeReference;
import com.media.editor.material.bean.VideoComposedReportBean;

import java.util.LinkedHashMap;

class ReportCacheTypeReference extends TypeReference<LinkedHashMap<String, VideoComposedReportBean>> {
    final TaskHelper owner;

    ReportCacheTypeReference(final TaskHelper owner) {
        super();
        this.owner = owner;
    }
}
