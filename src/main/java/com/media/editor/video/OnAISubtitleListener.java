/*
 * Callbacks reporting whether a subtitle file exists, and requesting edits for media.
 */
package com.media.editor.video;

import com.media.editor.uiInterface.MediaData;

public interface OnAISubtitleListener {
    void onAISubtitleUpdate(boolean hasSubtitleFile);
    void onAISubtitleEdit(MediaData media);
}
