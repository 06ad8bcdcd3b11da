package com.qihoo.vue.configs;

/**
 * Blend modes for layers; LAYER_COMBINE_MAX is a count marker only.
 */
public enum QhLayerCombine {
    NORMAL,        //正常
    OVERLAY,       //覆盖
    MULTIPLY,      //正片叠底
    SCREEN,        //滤色
    SOFT_LIGHT,    //柔光
    HARD_LIGHT,    //强光
    DARKEN,        //变暗
    COLOR_BURN,    //颜色加深
    LIGHTEN,       //变亮
    LINEAR_DODGE,  //线性减淡
    LINEAR_BURN,   //线性加深
    ALPHA,         //滤镜部分(Alpha 合成模式)
    FACE_OFF_ALPHA,//非滤镜部分(Alpha_OFF 合成模式)
    //非滤镜
    LAYER_COMBINE_MAX; //Layer_Combine 的最大值
}
