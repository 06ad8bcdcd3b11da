/*
 * Single-method callback for frame changes, handed a TimeListener value.
 */
package com.media.editor.view.frameslide;

public interface FrameSlideListener
{
    void onFrameChanged(TimeListener time);
}
