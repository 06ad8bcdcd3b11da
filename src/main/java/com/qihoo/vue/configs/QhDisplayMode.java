/*
 * Three ways a media clip can be displayed: Fit, Clip and FullScreen.
 */
package com.qihoo.vue.configs;

/*

 * 媒体片段显示模式。
 */
public enum QhDisplayMode {
    Fit,//0
    Clip,//1
    FullScreen,//2
}
