/*
 * Contract for a position-indexed list of stickers that can be appended, inserted, replaced,
 * removed and looked up by index or by instance.
 */
package com.media.editor.video.data;

import java.util.List;

public interface IStickerControlData {

    void addSticker(BaseSticker baseSticker);

    void insertSticker(int index, BaseSticker stickerObject);

    void updateSticker(int index, BaseSticker stickerObject);

    void removeSticker(int index);

    BaseSticker getSticker(int index);

    List<BaseSticker> getStickerList();

    int getStickerIndex(BaseSticker stickerObject);

}
