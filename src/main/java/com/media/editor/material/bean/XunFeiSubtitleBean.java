/*
 * Adds public sticker, text, clip-time, media, type and id fields to SubtitleBean; copy builds on
 * the base class's copy.
 */
package com.media.editor.material.bean;

import com.media.editor.xunfei.record.XFSubtitleTypeEnum;

/**
 * <p>
 * 讯飞字幕
 */
public class XunFeiSubtitleBean extends SubtitleBean {

    public int stickerId;
    public int oldStickerId;
    public String strText;

    public long lStartTimeInClip = 0;
    public long lEndTimeInClip = 0;

    public String strMediaId = "";

    /**
     * xfType defaults to the id of VIDEO.
     */
    public int xfType = XFSubtitleTypeEnum.VIDEO.getId();

    public String id;

    public XunFeiSubtitleBean(){

    }

    /**
     * 创建一个副本
     */
    @Override
    public XunFeiSubtitleBean copy(){
        // The cast throws ClassCastException unless super.copy() returns this runtime class; only
        // the four fields below are reassigned.
        XunFeiSubtitleBean subtitle = (XunFeiSubtitleBean)super.copy();

        subtitle.lStartTimeInClip = lStartTimeInClip;
        subtitle.lEndTimeInClip = lEndTimeInClip;
        subtitle.strMediaId = strMediaId;
        subtitle.xfType = xfType;

        return subtitle;
    }

}
