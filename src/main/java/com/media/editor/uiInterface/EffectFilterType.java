/*
 * Captures QhEffectFilter as a fastjson TypeReference for parsing JSON into it, holding a
 * MediaData alongside.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhEffectFilter;

class EffectFilterType extends TypeReference<QhEffectFilter> {
    final MediaData mediaData;

    EffectFilterType(MediaData mediaData) {
        this.mediaData = mediaData;
    }

}
