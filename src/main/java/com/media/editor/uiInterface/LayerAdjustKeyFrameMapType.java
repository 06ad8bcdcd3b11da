/*
 * Captures HashMap<QhLayerAdjust, QhIntensityKeyFrame> as a fastjson TypeReference so JSON can be
 * parsed into one keyframe per adjustment; holds a MediaData.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerAdjust;

import java.util.HashMap;

class LayerAdjustKeyFrameMapType extends TypeReference<HashMap<QhLayerAdjust, QhIntensityKeyFrame>> {
    final MediaData mediaData;

    LayerAdjustKeyFrameMapType(MediaData mediaData) {
        this.mediaData = mediaData;
    }

}
