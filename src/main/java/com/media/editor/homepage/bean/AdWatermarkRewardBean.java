package com.media.editor.homepage.bean;

import java.io.Serializable;

/**
 * 去水印激励视频配置（云控 kjj_ads 下发，字段名即 json key）
 */
public class AdWatermarkRewardBean implements Serializable {
    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public static class MapBean implements Serializable {
        private String title;
        private DescBean desc;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public DescBean getDesc() {
            return desc;
        }

        public void setDesc(DescBean desc) {
            this.desc = desc;
        }

        public static class DescBean implements Serializable {
            private String show;
            private String red;

            public String getShow() {
                return show;
            }

            public void setShow(String show) {
                this.show = show;
            }

            public String getRed() {
                return red;
            }

            public void setRed(String red) {
                this.red = red;
            }
        }
    }
}
