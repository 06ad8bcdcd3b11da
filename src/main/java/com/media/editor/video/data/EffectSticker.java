/*
 * Filter sticker that adds a QhEffectFilter to the base sticker data. JSON save and load delegate
 * unchanged to BaseSticker, and that field is private here, so these methods do not write or read
 * the filter.
 */
package com.media.editor.video.data;

import com.qihoo.vue.configs.QhEffectFilter;

import org.json.JSONObject;

/**
 *
 * @说明: 滤镜
 */
public class EffectSticker extends BaseSticker {

    /**
     * Filter settings attached to this sticker; clone goes through deepCopyTo and then
     * copies this field.
     */
    private QhEffectFilter mQhEffectFilter;

    public EffectSticker() {
        type = getClass().getName();
    }

    public QhEffectFilter getQhEffectFilter() {
        return mQhEffectFilter;
    }

    public void setQhEffectFilter(QhEffectFilter mQhEffectFilter) {
        this.mQhEffectFilter = mQhEffectFilter;
    }

    @Override
    public BaseSticker clone() {
        EffectSticker effectSticker = new EffectSticker();
        super.deepCopyTo(effectSticker, false);
        // The clone shares the same filter object instead of getting a copy, so changes made
        // through one sticker's filter show in the other.
        effectSticker.setQhEffectFilter(mQhEffectFilter);
        return effectSticker;
    }

    @Override
    public BaseSticker copyTo(BaseSticker target) {
        super.copyTo(target);
        // After the base copy, this sticker's start offset becomes the target's play offset.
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
