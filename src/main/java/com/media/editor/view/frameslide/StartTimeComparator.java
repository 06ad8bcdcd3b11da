package com.media.editor.view.frameslide;

import com.media.editor.video.data.StickerObject;

import java.util.Comparator;

/**
 * Orders stickers by ascending start time.
 */
class StartTimeComparator implements Comparator {
    final NewMusicBgSlideView view;

    StartTimeComparator(NewMusicBgSlideView view) {
        this.view = view;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareStartTime((StickerObject) object1, (StickerObject) object2);
    }

    public int compareStartTime(StickerObject stickerObject, StickerObject stickerObject2) {
        // The start times are compared as longs, so any gap between them keeps the right sign.
        return Long.compare(stickerObject.getStartTime(), stickerObject2.getStartTime());
    }
}
