/*
 * Fastjson TypeReference that captures List<Segment> so that list elements deserialize as Segment,
 * keeping a MediaData reference.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.qihoo.recorder.business.Segment;

import java.util.List;

class RecorderItemListTypeRef extends TypeReference<List<Segment>> {
    final MediaData data;
    RecorderItemListTypeRef(MediaData data) {
        super();
        this.data=data;
    }
}
