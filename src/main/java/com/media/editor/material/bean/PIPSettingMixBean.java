package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 画中画混合模式设置
 */
public class PIPSettingMixBean implements Serializable {

    public static class MixBean implements Serializable {
        public String localLanguageName;
        private int drawableId;
        private boolean vip;

        public int getDrawableId() {
            return drawableId;
        }

        public void setDrawableId(int drawableId) {
            this.drawableId = drawableId;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }
    }

}
