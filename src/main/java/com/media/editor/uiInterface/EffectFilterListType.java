/*
 * Captures List<QhEffectFilter> as a fastjson TypeReference so JSON can be parsed into that typed
 * list; it also holds a MediaData.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhEffectFilter;

import java.util.List;

class EffectFilterListType extends TypeReference<List<QhEffectFilter>> {
    final MediaData mediaData;

    EffectFilterListType(MediaData mediaData) {
        this.mediaData = mediaData;
    }

}
