package com.media.editor.material.bean;

import android.view.View;

import java.io.Serializable;

/**
 * 字幕编辑状态
 */
public class SubtitleEditBean implements Serializable {
    private String content;
    private boolean editing;
    private int maxNum;
    private View textView;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public View getTextView() {
        return textView;
    }

    public void setTextView(View textView) {
        this.textView = textView;
    }

}
