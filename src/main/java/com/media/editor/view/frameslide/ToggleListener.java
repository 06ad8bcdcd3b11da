/*
 * Callbacks reporting when preview mode and edit mode switch on or off.
 */
package com.media.editor.view.frameslide;

public interface ToggleListener {
    void onPreviewModeChanged(boolean status);

    void onEditModeChanged(boolean status);
}
