/*
 * Holds one filter entry as read from the LUT list response: display titles, file and thumbnail
 * locations, default intensity and gray flag, plus UI state such as selection, VIP marking and its
 * position within its category.
 */
package com.media.editor.material.lut;

import android.graphics.Bitmap;

import com.media.editor.http.BaseResponse;

public class LutItem extends BaseResponse implements Cloneable {

    public String type;
    public String title;
    public String localLanguageTitle;//当前系统语言对应的标题
    public String typeTitle;//所属分类的标题
    public String filename;
    public String thumb;
    public String dirname;
    public double intensity = 10.0f;     //滤镜强度
    public boolean gray = false;
    public Bitmap bm;
    boolean bFirstType = false;
    public double dbLutIntensity = 1.0;
    public String color;
    public boolean isSelect = false;
    public int typeIndex = -1;
    public int index = -1;//在某类里中的第几个。与 selectedIndex 不同。
    public String prefix;
    public String path;
    public boolean isVip = false;


    public String getIndexTagStr() {
        // Builds a 1-based tag from prefix and index: prefix F with index 2 gives F3. The default
        // index of -1 gives the prefix followed by 0, and a null prefix is written as null.
        return prefix + (index + 1);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Makes a shallow copy with Object.clone, so the Bitmap and the strings are shared with
        // the original. If cloning fails, the trace is printed and null is returned.
        LutItem o = null;
        try {
            o = (LutItem) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        return "LutItem{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", filename='" + filename + '\'' +
                ", thumb='" + thumb + '\'' +
                ", dirname='" + dirname + '\'' +
                ", intensity=" + intensity +
                ", gray=" + gray +
                ", bm=" + bm +
                ", bFirstType=" + bFirstType +
                ", color='" + color + '\'' +
                ", isSelect=" + isSelect +
                ", index=" + index +
                ", prefix='" + prefix + '\'' +
                ", path='" + path + '\'' +
                ", isVip='" + isVip + '\'' +
                '}';
    }


}
