package com.media.editor.homepage.bean;

import java.io.Serializable;

/**
 * 完成页信息流广告配置（云控 kjj_ads 下发，字段名即 json key）
 */
public class AdCompletepageFlowBean implements Serializable {
    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public static class MapBean implements Serializable {
        private String showopt;
        private ButtonBean button;

        public String getShowopt() {
            return showopt;
        }

        public void setShowopt(String showopt) {
            this.showopt = showopt;
        }

        public ButtonBean getButton() {
            return button;
        }

        public void setButton(ButtonBean button) {
            this.button = button;
        }

        public static class ButtonBean implements Serializable {
            private int isshow;
            private String desc;

            public int getIsshow() {
                return isshow;
            }

            public void setIsshow(int isshow) {
                this.isshow = isshow;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
