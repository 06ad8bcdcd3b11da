/*
 * Callback receiving a string of filter information for a sub-index.
 */
package com.media.editor.video;

public interface IFilterFrameControl {
    void onFilterFrame(int subIndex, String filterInfo);
}
