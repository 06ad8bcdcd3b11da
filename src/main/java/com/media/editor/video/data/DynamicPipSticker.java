/*
 * Picture-in-picture video sticker variant that adds its own type name and a copyTo that also
 * carries the start offset into the target's play offset.
 */
package com.media.editor.video.data;

import org.json.JSONObject;

/**
 *
 * @说明: 视频贴纸
 */
public class DynamicPipSticker extends PIPVideoSticker {

    public DynamicPipSticker() {
        type = getClass().getName();
    }

    @Override
    public BaseSticker clone() {
        DynamicPipSticker videoSticker = new DynamicPipSticker();
        // The return value of deepCopyTo is ignored; the new instance itself is returned.
        super.deepCopyTo(videoSticker, false);
        return videoSticker;
    }

    @Override
    public BaseSticker copyTo(BaseSticker target) {
        super.copyTo(target);
        target.setPlayOffsetTime(lStartOffsetTime);
        return target;
    }

    @Override
    public int buildJSON(JSONObject object) {
        return super.buildJSON(object);
    }

    @Override
    public int parseJSON(JSONObject object) {
        return super.parseJSON(object);
    }
}
