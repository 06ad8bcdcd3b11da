package com.media.editor.simpleEdit;

/**
 * 简易编辑（拼接、分屏、单功能）共用的画布/分辨率参数，静态保存，编辑页、导出和模板页读取。
 * <p>
 * The values are written where the project resolution is set (VideoSettingController) and read by the
 * preview, export and sticker code. aspectRatio is resolutionWidth / resolutionHeight (&gt;1 = landscape).
 */
public class SimpleEditConfig {
    /** project resolution, copied from VideoSettingController */
    public static float resolutionWidth;
    public static float resolutionHeight;
    /** width / height of the project frame */
    public static float aspectRatio;

    public static int curIndex;

    public static boolean enabled;
    public static boolean showWatermark;
    public static boolean haveWaterMark = true;
    public static boolean lossMaterial;
    public static boolean hasMissingFile;
    public static boolean skipConfirm;
    public static boolean composeToastShown;
}
