/*
 * Adds, updates, removes and looks up stickers by integer id, matching the keys of the map from
 * getStickerMap.
 */
package com.media.editor.video;

import com.media.editor.video.data.BaseSticker;

import java.util.Map;

public interface IStickersControl {

    void addSticker(BaseSticker subtitleSticker, boolean isManual, boolean isExeMethod);

    void updateSticker(BaseSticker subtitleSticker, boolean isManual, boolean isExeMethod);

    void removeSticker(int id, boolean isManual);

    BaseSticker getSticker(int id);

    Map<Integer, BaseSticker> getStickerMap();
}
