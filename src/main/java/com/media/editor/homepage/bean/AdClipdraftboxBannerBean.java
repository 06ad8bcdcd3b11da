package com.media.editor.homepage.bean;

/**
 * 剪辑草稿箱 banner 广告配置（云控 kjj_ads 下发，字段名即 json key）
 */
public class AdClipdraftboxBannerBean extends AdBannerBean {
}
