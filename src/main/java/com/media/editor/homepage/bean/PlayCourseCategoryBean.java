package com.media.editor.homepage.bean;

import java.io.Serializable;

/**
 * One category of the play-course page
 */
public class PlayCourseCategoryBean implements Serializable {
    private int category;
    private String title;
    private int defaultshow;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDefaultshow() {
        return defaultshow;
    }

    public void setDefaultshow(int defaultshow) {
        this.defaultshow = defaultshow;
    }

}
