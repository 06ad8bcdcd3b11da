/*
 * Captures QhLut as a fastjson TypeReference for JSON parsing, holding a MediaData alongside.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhLut;

class LutType2 extends TypeReference<QhLut> {
    final MediaData mediaData;

    LutType2(MediaData mediaData) {
        this.mediaData = mediaData;
    }

}
