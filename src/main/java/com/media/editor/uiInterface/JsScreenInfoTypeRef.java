/*
 * Fastjson TypeReference that captures JsScreenInfo for typed deserialization, and also keeps a
 * MediaData reference.
 */
package com.media.editor.uiInterface;

import com.alibaba.fastjson.TypeReference;
import com.media.editor.fragment.JsScreenInfo;

class JsScreenInfoTypeRef extends TypeReference<JsScreenInfo> {
    final MediaData data;
    JsScreenInfoTypeRef(MediaData data) {
        super();
        this.data=data;
    }
}
