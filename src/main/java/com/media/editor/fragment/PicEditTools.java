package com.media.editor.fragment;

/**
 * Tool row of the cover picture editor. Its four buttons are reported through
 * {@link PicEditActionListener}; the cover editor maps them to fill, rotate left, flip
 * horizontal and flip vertical.
 */
public class PicEditTools {

    public interface PicEditActionListener {
        void onStepBack();

        void onStepForward();

        void onZoomIn();

        void onZoomOut();
    }
}
