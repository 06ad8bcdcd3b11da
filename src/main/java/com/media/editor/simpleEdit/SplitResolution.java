package com.media.editor.simpleEdit;

/**
 * Output resolution of the split screen export, refreshed by Fragment_SplitScreen whenever the
 * canvas ratio changes; ratio is width / height and scales each slot's shown ratio.
 */
public class SplitResolution {
    public static float width = 720;
    public static float height = 1280;
    public static float ratio = width / height;

    private SplitResolution() {
    }
}
