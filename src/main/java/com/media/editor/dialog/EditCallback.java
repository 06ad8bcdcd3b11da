package com.media.editor.dialog;

/**
 * The page that ExportQualitySelector works for: told to go on to the export once the quality
 * settings are stored (ProjectJsonHelper width, height and bitrate).
 */
public interface EditCallback {
    /**
     * @param exportRightAway true when the choice asks for an export at once (the "Q master"
     *                        custom settings of the selector)
     */
    void doNext(boolean exportRightAway);
}
