package com.media.editor.homepage.bean;

import java.io.Serializable;

/**
 * banner 广告配置（云控 kjj_ads 下发，字段名即 json key）；各页面的配置类继承它
 */
public class AdBannerBean implements Serializable {
    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public static class MapBean implements Serializable {
        private String showopt;
        private PlatBean plat;
        private AdBean ad;

        public String getShowopt() {
            return showopt;
        }

        public void setShowopt(String showopt) {
            this.showopt = showopt;
        }

        public PlatBean getPlat() {
            return plat;
        }

        public void setPlat(PlatBean plat) {
            this.plat = plat;
        }

        public AdBean getAd() {
            return ad;
        }

        public void setAd(AdBean ad) {
            this.ad = ad;
        }

        public static class PlatBean implements Serializable {
            private String date;
            private String hour;
            private String link;
            private String imgsrc;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getHour() {
                return hour;
            }

            public void setHour(String hour) {
                this.hour = hour;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getImgsrc() {
                return imgsrc;
            }

            public void setImgsrc(String imgsrc) {
                this.imgsrc = imgsrc;
            }
        }

        public static class AdBean implements Serializable {
            private int btnshowlogic;
            private String btndesc;

            public int getBtnshowlogic() {
                return btnshowlogic;
            }

            public void setBtnshowlogic(int btnshowlogic) {
                this.btnshowlogic = btnshowlogic;
            }

            public String getBtndesc() {
                return btndesc;
            }

            public void setBtndesc(String btndesc) {
                this.btndesc = btndesc;
            }
        }
    }
}
