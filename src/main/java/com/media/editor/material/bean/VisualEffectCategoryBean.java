package com.media.editor.material.bean;

import com.qihoo.vue.configs.QhEffect;

import java.io.Serializable;

/**
 * 视觉特效分类
 */
public class VisualEffectCategoryBean implements Serializable {

    public static class VisualEffectBean implements Serializable {
        public static class ItemsBean implements Serializable {
            private String id;
            private String name;
            private int drawableId;
            private int colorId;
            private QhEffect qhEffect;
            private boolean vip;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getDrawableId() {
                return drawableId;
            }

            public void setDrawableId(int drawableId) {
                this.drawableId = drawableId;
            }

            public int getColorId() {
                return colorId;
            }

            public void setColorId(int colorId) {
                this.colorId = colorId;
            }

            public QhEffect getQhEffect() {
                return qhEffect;
            }

            public void setQhEffect(QhEffect qhEffect) {
                this.qhEffect = qhEffect;
            }

            public boolean isVip() {
                return vip;
            }

            public void setVip(boolean vip) {
                this.vip = vip;
            }
        }

    }

}
