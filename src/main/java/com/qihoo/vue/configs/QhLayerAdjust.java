package com.qihoo.vue.configs;

/**
 * Layer adjustment kinds; LAYER_ADJUST_MAX is a count marker, not an adjustment.
 */
public enum QhLayerAdjust {
    BRIGHTNESS,        //亮度
    CONTRAST,          //对比度
    EXPOSURE,          //曝光
    OFFSET,            //色彩偏移
    TEMPERATURE,       //色温
    TINT,              //色彩
    SATURATION,        //饱和度
    HUE,               //色相
    VIBRANCE,          //自然饱和度
    VIGNETTE,          //暗角
    DISPERSION,        //色散
    FADE,              //褪色
    HIGHLIGHT,         //高光
    SHADOW,            //阴影
    FILM_GRAIN,        //胶片颗粒
    SHARPEN,           //锐化
    //非滤镜
    LAYER_ADJUST_MAX;  //Layer_Adjust 的最大值
}
