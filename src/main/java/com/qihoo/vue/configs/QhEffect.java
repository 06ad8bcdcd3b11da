package com.qihoo.vue.configs;

/**
 * 动态效果。
 */
public enum QhEffect {
    /**
     * Ordinals follow declaration order as noted; insert new values only at the end so existing
     * ordinals stay the same.
     */
    effectNormal, //0 正常
    effectDryUp,//1  底片
    effectWalk,//2 行走
    effectBrightEdge,//3 亮边
    effectEGlow,//4 E辉
    effectCoolRotation,//5 酷旋转
    effectFilmMagic,//6 胶片魔法
    effectMultiScreen,//7 多屏
    effectUltimateColor,//8 极致色彩
    effectSpaceTunnel,//9 时空隧道
    effectSoulSwing,        //10 灵魂出世
    effectStretch, //11 拉伸
    effectVirtualMirror,//12 镜像
    effectFalshWhite,//13 闪白

    /**
     * The split-screen values continue the ordinals from 14 in the order listed.
     */
    effectSplitScreenHor1x2,// 左右分屏
    effectSplitScreenVer2x1,// 上下分屏
    effectSplitScreenHorGray1x3,// 左右分屏带灰边
    effectSplitScreenVerGray3x1,// 上下分屏带灰边
    effectSplitScreenVer3x1, //上下三分屏
    effectSplitScreenHor1x3,//左右三分屏

    effectSplitScreen2x2,// 2X2分屏
    effectSplitScreen3x3,// 3X3分屏
    effectSplitScreen4x4,// 4X4分屏
    effectSplitScreen2x3,// 2X3分屏
}
