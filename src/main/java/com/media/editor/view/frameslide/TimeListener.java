/*
 * Single-method callback that receives a changed time value.
 */
package com.media.editor.view.frameslide;

public interface TimeListener {
    void onTimeChanged(long val);
}
