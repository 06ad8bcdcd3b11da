/*
 * Names two screen layouts, NORMAL and SPLIT.
 */
package com.qihoo.render.effect2;

public enum ScreenMode {
    NORMAL, SPLIT
}
