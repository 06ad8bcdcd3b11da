package com.media.editor.homepage.bean;

import java.io.Serializable;

/**
 * 激励视频配置（云控 kjj_ads 下发，字段名即 json key）：弹窗标题、说明（red 为其中标红的部分）和按钮文字；各功能的配置类继承它
 */
public class AdRewardBean implements Serializable {
    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public static class MapBean implements Serializable {
        private TitleBean title;
        private DescBean desc;
        private String button;

        public TitleBean getTitle() {
            return title;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }

        public DescBean getDesc() {
            return desc;
        }

        public void setDesc(DescBean desc) {
            this.desc = desc;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public static class TitleBean implements Serializable {
            private String show;

            public String getShow() {
                return show;
            }

            public void setShow(String show) {
                this.show = show;
            }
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
