/*
 * Fastjson TypeReference that captures QhBeauty for typed deserialization, while holding a
 * MediaData reference.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhBeauty;

class QhBeautyTypeRef extends TypeReference<QhBeauty> {
    final MediaData data;
    QhBeautyTypeRef(MediaData data) {
        super();
        this.data=data;
    }
}
