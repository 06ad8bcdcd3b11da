package com.media.editor.simpleEdit.split;

/**
 * 分屏画布的当前比例和分辨率（如 "9:16"、720x1280），由 Fragment_SplitScreen.setResolution 写入。
 * aspectRatio is the ConstraintLayout dimensionRatio string of the preview.
 */
public class SplitConfig {
    public static String aspectRatio = "9:16";
    public static int width = 720;
    public static int height = 1280;
}
