package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 云控配置：recommend 下是创作页的课程 banner（position 1 是标题栏 banner，2 是课程 banner）
 */
public class CloadConfigBean implements Serializable {

    public static class RecommendBean implements Serializable {

        public static class Banner1Bean implements Serializable {
            private int position;
            private String image;
            private int clicktype;
            private ClickparamBean clickparam;

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getClicktype() {
                return clicktype;
            }

            public void setClicktype(int clicktype) {
                this.clicktype = clicktype;
            }

            public ClickparamBean getClickparam() {
                return clickparam;
            }

            public void setClickparam(ClickparamBean clickparam) {
                this.clickparam = clickparam;
            }

            /**
             * 点击参数：按 clicktype 取模板、分类、推荐 id 或链接
             */
            public static class ClickparamBean implements Serializable {
                public String templateId;
                public String categoryId;
                public String recommendId;
                private String url;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
