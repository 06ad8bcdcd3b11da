package com.media.editor.material.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 贴纸恢复数据
 */
public class StickerRecoverBean implements Serializable {
    private Bitmap bitmap;
    private String recoverInfo;
    private int scale;
    private String type;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getRecoverInfo() {
        return recoverInfo;
    }

    public void setRecoverInfo(String recoverInfo) {
        this.recoverInfo = recoverInfo;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
