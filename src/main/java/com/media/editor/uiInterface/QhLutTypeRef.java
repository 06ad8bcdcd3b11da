/*
 * Fastjson TypeReference that captures QhLut for typed deserialization, while holding a MediaData
 * reference.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhLut;

class QhLutTypeRef extends TypeReference<QhLut> {
    final MediaData data;
    QhLutTypeRef(MediaData data) {
        super();
        this.data=data;
    }
}
