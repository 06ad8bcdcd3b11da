/*
 * Captures HashMap<QhLayerAdjust, Double> as a fastjson TypeReference so JSON can be parsed into
 * that map; holds a MediaData.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhLayerAdjust;

import java.util.HashMap;

class LayerAdjustDoubleMapType extends TypeReference<HashMap<QhLayerAdjust, Double>> {
    final MediaData mediaData;

    LayerAdjustDoubleMapType(MediaData mediaData) {
        this.mediaData = mediaData;
    }

}
