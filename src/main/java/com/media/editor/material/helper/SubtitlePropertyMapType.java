/*
 * Captures the HashMap<String, SubtitlePropertyBean> generic type so fastjson can deserialize into
 * that map.
 */
package com.media.editor.material.helper;

import com.alibaba.fastjson.TypeReference;
import com.media.editor.material.bean.SubtitlePropertyBean;

import java.util.HashMap;

final class SubtitlePropertyMapType extends TypeReference<HashMap<String, SubtitlePropertyBean>> {
}
