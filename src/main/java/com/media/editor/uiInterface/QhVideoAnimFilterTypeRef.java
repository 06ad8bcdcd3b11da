/*
 * Fastjson TypeReference that captures QhVideoAnimFilter for typed deserialization, and also keeps
 * a reference to a MediaData.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhVideoAnimFilter;

class QhVideoAnimFilterTypeRef extends TypeReference<QhVideoAnimFilter> {
    final MediaData data;
    QhVideoAnimFilterTypeRef(MediaData data) {
        super();
        this.data=data;
    }
}
