/*
 * Two operation styles, ADD and MODIFY; their ordinals are 0 and 1.
 */
package com.media.editor.material.bean;

public enum WordartOperateStyleEnum {
    ADD, MODIFY
}
