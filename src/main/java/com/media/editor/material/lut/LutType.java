/*
 * Model of one LUT category parsed from JSON, holding its items and the index ranges that place it
 * in the flat item lists. clone gives the copy its own list of cloned items, so changing the
 * copy's list leaves the original's untouched.
 */
package com.media.editor.material.lut;

import com.media.editor.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class LutType extends BaseResponse implements Cloneable{
    public String title;               //分类标题
    public String englishTitle;     //国际化标题
    public int drawableId;
    public int blurDrawableId;
    public String dirname;        //分类的名称目录
    public String color;
    public int cameraSortIndex;      //录制时的排的顺序
    public boolean gray = false;
    public List<LutItem> list = new ArrayList<>();
    public boolean isYuanPian = false;
    public String localLanguageTitle;//当前系统语言对应的标题
    public boolean hasChildSelect = false;
    public boolean isExpand = false;
    public int index = -1;
    /**
     * Inclusive positions in the flat editing list. An empty category gets an end of start - 1, so
     * no index falls inside it.
     */
    public int nStartIndex = 0;
    public int nEndIndex = 0;
    /**
     * Same kind of range within the record-mode list, which follows cameraSortIndex order.
     */
    public int nStartIndexRecord = 0;
    public int nEndIndexRecord = 0;
    public boolean isVip = false;
    public boolean isHot = false;
    @Override
    public Object clone() throws CloneNotSupportedException {
        LutType type = null;
        try {
            type = (LutType) super.clone();
            List<LutItem> items = new ArrayList<LutItem>();
            // A null or empty list is still replaced by a new empty list on the copy.
            if (type.list != null && !type.list.isEmpty()) {
                int size = type.list.size();
                for (int i = 0; i < size; i++) {
                    LutItem item = (LutItem) type.list.get(i).clone();
                    items.add(item);
                }
            }
            type.list = items;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return type;
    }

    @Override
    public String toString() {
        return "LutType{" +
                "title='" + title + '\'' +
                ", englishTitle='" + englishTitle + '\'' +
                ", drawableId=" + drawableId +
                ", blurDrawableId=" + blurDrawableId +
                ", dirname='" + dirname + '\'' +
                ", color='" + color + '\'' +
                ", cameraSortIndex=" + cameraSortIndex +
                ", gray=" + gray +
                ", isYuanPian=" + isYuanPian +
                ", hasChildSelect=" + hasChildSelect +
                ", isExpand=" + isExpand +
                ", nStartIndex=" + nStartIndex +
                ", nEndIndex=" + nEndIndex +
                ", nStartIndexRecord=" + nStartIndexRecord +
                ", nEndIndexRecord=" + nEndIndexRecord +
                ", list=" + list +
                '}';
    }
}
