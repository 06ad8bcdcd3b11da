package com.media.editor.util;

/********************************************************
 * 激励（看视频 / 消耗积分）解锁的渠道：去水印、模板、语音转字幕、滤镜组、功能解锁，以及广告位。
 *******************************************************/
public enum IncentiveVideoChannelTypeEnum {
    WATERMARK,
    TEMPLATE,
    SUBTITLE_TRANSFER,
    FILTER_CINEMA,
    FILTER_FLIM,
    FILTER_VIGOUR,
    function1_reward,
    function2_reward,
    photopage_banner,
    projectlist_banner
}
