/*
 * Fastjson TypeReference that captures SubtitleBean for typed deserialization, and also keeps a
 * MediaData reference.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.media.editor.material.bean.SubtitleBean;

class SubtitleBeanTypeRef extends TypeReference<SubtitleBean> {
    final MediaData data;
    SubtitleBeanTypeRef(MediaData data) {
        super();
        this.data=data;
    }
}
