package com.media.editor.material.bean;

/**
 * <p>
 * Description: 定位类别
 * <p>
 */


public enum MaterialPositionEnum {
    /**
     * 上
     */
    TOP,
    /**
     * 水平居中
     */
    CENTER_HORIZENTAL,
    /**
     * 下
     */
    BOTTOM,
    /**
     * 左
     */
    LEFT,
    /**
     * 垂直居中
     */
    CENTER_VERTICAL,
    /**
     * 右
     */
    RIGHT
}
