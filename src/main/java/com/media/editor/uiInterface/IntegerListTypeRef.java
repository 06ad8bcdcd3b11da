/*
 * Fastjson TypeReference that captures List<Integer> for generic deserialization, while holding a
 * MediaData reference.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

class IntegerListTypeRef extends TypeReference<List<Integer>> {
    final MediaData data;
    IntegerListTypeRef(MediaData data) {
        super();
        this.data=data;
    }
}
