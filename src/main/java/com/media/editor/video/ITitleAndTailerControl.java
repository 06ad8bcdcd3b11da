/*
 * Removes, clears and looks up title and trailer stickers by id.
 */
package com.media.editor.video;

import com.media.editor.video.data.BaseSticker;

public interface ITitleAndTailerControl {
    void removeSticker(int id);

    void clearAllSticker();

    BaseSticker getSticker(int id);
}
