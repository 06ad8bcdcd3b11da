package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 画中画素材分类：与装饰分类同一结构（id、标题、缩略图、flag、showindex），另有分类类型；
 * pinyinName 是标题的拼音，用作本地目录名。
 */
public class DecorateClassifyBean extends DecorationBean implements Serializable {
    private int type;

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
