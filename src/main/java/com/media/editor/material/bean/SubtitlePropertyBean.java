/*
 * Holds a subtitle's placement as plain fields behind getters and setters: three string keys plus
 * translation, rotageDegree and scale floats. Nothing is validated or converted, and because it is
 * Serializable with only String and float fields, a whole instance can pass through Java
 * serialization.
 */
package com.media.editor.material.bean;

import java.io.Serializable;

public class SubtitlePropertyBean implements Serializable {
    private String jsonName;
    private String categoryId;
    private String index;
    private float translateX;
    private float translateY;
    private float rotageDegree;
    /**
     * Unset float fields read 0, so a bean that is never given a scale holds 0, not 1.
     */
    private float scale;

    public String getJsonName() {
        return jsonName;
    }

    public void setJsonName(String jsonName) {
        this.jsonName = jsonName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public float getRotageDegree() {
        return rotageDegree;
    }

    public void setRotageDegree(float rotageDegree) {
        this.rotageDegree = rotageDegree;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
