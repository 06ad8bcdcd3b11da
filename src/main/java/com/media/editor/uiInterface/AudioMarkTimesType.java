package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * Keeps the List of Long type (an audio bean's beat mark times, ms) through erasure for fastjson;
 * owner is not used.
 */
class AudioMarkTimesType extends TypeReference<List<Long>> {
    final editor_context owner;

    AudioMarkTimesType(editor_context owner) {
        super();
        this.owner = owner;
    }
}
