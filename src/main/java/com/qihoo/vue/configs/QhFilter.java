package com.qihoo.vue.configs;

/**
 * Built-in filter presets; keep order if stored by ordinal.
 */
public enum QhFilter {

    Normal,   //原滤镜
    Nature,   //自然
    Clean,    //清澈
    Vivid,    //鲜明
    Fresh,    //清新
    Sweety,   //甜美
    Rosy,   //红润
    Lolita,   //洛丽塔
    Sunset,   //日落
    Grass,    //草地
    Coral,    //珊瑚
    Pink,     //粉色
    Urban,    //都市
    Crisp,    //清脆
    Valencia, //纽约
    Beach,    //沙滩
    Vintage,  //林敦
    Brannan,  //黑白
    Walden,   //瓦尔登
    Inkwell,  //东京
}
