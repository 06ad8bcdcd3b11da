/*
 * Fastjson TypeReference that captures List<RecordSubtitleStickerNew> so that generic list
 * deserialization keeps its element type, while holding a MediaData reference.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.media.editor.record.RecordSubtitleStickerNew;

import java.util.List;

class RecordSubtitleStickerListTypeRef extends TypeReference<List<RecordSubtitleStickerNew>> {
    final MediaData data;
    RecordSubtitleStickerListTypeRef(MediaData data) {
        super();
        this.data=data;
    }
}
