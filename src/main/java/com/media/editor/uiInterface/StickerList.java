package com.media.editor.uiInterface;

import com.media.editor.video.data.BaseSticker;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Map;

/**
 * The sticker list editor_context hands out for subtitle (kind 0) and chartlet (kind 1) stickers:
 * a live list view over the shared sticker map, in the map's order, so adding, removing and
 * replacing through the list changes the map (keyed by the sticker's index).
 */
class StickerList extends AbstractList<BaseSticker> {
    private final Map<Integer, BaseSticker> stickerMap;
    private final int kind;

    StickerList(Map<Integer, BaseSticker> stickerMap, int kind) {
        this.stickerMap = stickerMap;
        this.kind = kind;
    }

    int getKind() {
        return kind;
    }

    private Integer keyAt(int position) {
        if (position < 0 || position >= stickerMap.size()) {
            throw new IndexOutOfBoundsException("index " + position + ", size " + stickerMap.size());
        }
        return new ArrayList<>(stickerMap.keySet()).get(position);
    }

    @Override
    public BaseSticker get(int position) {
        return stickerMap.get(keyAt(position));
    }

    @Override
    public int size() {
        return stickerMap.size();
    }

    @Override
    public boolean add(BaseSticker sticker) {
        stickerMap.put(sticker.getIndex(), sticker);
        return true;
    }

    @Override
    public BaseSticker set(int position, BaseSticker sticker) {
        return stickerMap.put(keyAt(position), sticker);
    }

    @Override
    public BaseSticker remove(int position) {
        return stickerMap.remove(keyAt(position));
    }
}
