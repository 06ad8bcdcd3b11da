package com.media.editor.homepage.bean;

/**
 * 快照 banner 广告配置（云控 kjj_ads 下发，字段名即 json key）
 */
public class AdSnapshotBannerBean extends AdBannerBean {
}
