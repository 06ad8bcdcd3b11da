package com.qihoo.vue.configs;

/**
 * Ken Burns motion for pictures.
 */
public enum QhKenburns {
    None,     // 不处理
    ZoomIn,   // zoom in效果
    ZoomOut,   // zoom out 效果
}
