package com.media.editor.homepage.bean;

import java.io.Serializable;

/**
 * 开屏广告配置（云控 kjj_ads 下发，字段名即 json key）
 */
public class AdSplashBean implements Serializable {
    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public static class MapBean implements Serializable {
        private String showopt;

        public String getShowopt() {
            return showopt;
        }

        public void setShowopt(String showopt) {
            this.showopt = showopt;
        }
    }
}
