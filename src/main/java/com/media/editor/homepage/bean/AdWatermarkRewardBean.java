package com.media.editor.homepage.bean;

/**
 * 去水印激励视频配置（云控 kjj_ads 下发，字段名即 json key）：弹窗标题、说明（red 为其中标红的部分）和按钮文字
 */
public class AdWatermarkRewardBean extends AdRewardBean {
}
