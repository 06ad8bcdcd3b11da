package com.qihoo.vue.configs;

/**
 * Picture enhancement kinds; order may match engine indices.
 */
public enum QhEnhancement {

    Contrast,       //对比度
    Sharpness,      //锐度
    Vignetting,     //暗角
    Saturation,     //饱和度
    Brightness,       //亮度
    ColorTemperature,    // 色温
}
