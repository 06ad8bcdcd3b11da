/*
 * Lists eleven blend modes, each with an id equal to its position (0 to 10) and a Chinese display
 * name.
 */
package com.media.editor.material.bean;

/**
 * <p>
 * Description: MixedModelEnum
 * <p>
 */


public enum MixedModelEnum {
    /**
     * 正常
     */
    NORMAL(0, "正常"),
    /**
     * 叠加
     */
    OVERLAY(1, "叠加"),
    /**
     * 柔光
     */
    SOFT_LIGHT(2, "柔光"),
    /**
     * 强光
     */
    HARD_LIGHT(3, "强光"),
    /**
     * 变亮
     */
    LIGHTEN(4, "变亮"),
    /**
     * 变暗
     */
    DARKEN(5, "变暗"),
    /**
     * 屏幕
     */
    SCREEN(6, "屏幕"),
    /**
     * 多倍
     */
    MULTIPLY(7, "多倍"),
    /**
     * 颜色加深
     */
    COLOR_BURN(8, "颜色加深"),

    /**
     * 更亮
     */
    LIGHTER(9, "更亮"),
    /**
     * 更暗
     */
    DARKER(10, "更暗")
    ;
    private int id;
    private String name;

    private MixedModelEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces the display name, despite the method's name. Enum constants are single shared
     * instances, so this and setId change the value that every user of the constant sees.
     */
    public void setDate(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
