/*
 * Groups stickers whose start times sit near a base time. It keeps an ordered list alongside maps
 * between stickers and their indices. addSticker fills the list and both maps, isStickerNear tests
 * a start time against the base and each member, and rotateFirstToEnd and moveToFront reorder the
 * list that getFirstSticker and getSecondSticker read.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;

import com.media.editor.video.data.StickerObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StickerTimeline {
    private long baseTime = 0;
    private ArrayList<StickerObject> stickers = new ArrayList<>();
    @SuppressLint("UseSparseArrays")
    Map<Integer, StickerObject> stickerByIndex = new HashMap<>();
    private Map<StickerObject, Integer> indexBySticker = new HashMap<>();

    StickerTimeline(long baseTime) {
        this.baseTime = baseTime;
    }

    int size() {
        return stickers.size();
    }

    /**
     * True when start is under 500 from baseTime or from any member's start; e.g. with baseTime
     * 1000, 1499 is near but 1500 is not unless a sticker starts close to it.
     */
    public boolean isStickerNear(long start) {
        if (Math.abs(start - baseTime) < 500) {
            return true;
        } else {
            for (int i = 0; i < stickers.size(); i++) {
                if (Math.abs(stickers.get(i).getStartTime() - start) < 500)
                    return true;
            }
        }
        return false;
    }

    /**
     * A sticker that is already present is ignored, so the list holds each sticker once.
     */
    public void addSticker(Integer index, StickerObject stickerObject) {
        if (indexBySticker.containsKey(stickerObject)) return;
        stickerByIndex.put(index, stickerObject);
        stickers.add(stickerObject);
        indexBySticker.put(stickerObject, index);
    }

    public void clear() {
        stickers.clear();
        stickerByIndex.clear();
        indexBySticker.clear();

    }

    // Moves the first sticker to the end and returns the index of the new first sticker.
    public Integer rotateFirstToEnd() {
        // The list must not be empty or get(0) throws; with one sticker it returns that sticker's
        // own index.
        ArrayList<StickerObject> list = stickers;
        list.add(list.size(),stickers.get(0));
        stickers.remove(0);
        return indexBySticker.get(stickers.get(0));
    }

    public StickerObject getSecondSticker() {
        if (stickers != null && stickers.size() > 1) {
            return stickers.get(1);
        } else {
            return null;
        }
    }

    public StickerObject getFirstSticker() {
        // Returns null only when there are no stickers.
        if (stickers != null && stickers.size() > 0) {
            return stickers.get(0);
        } else {
            return null;
        }
    }

    /**
     * Stickers that were never added are left out; otherwise the sticker moves to the head and the
     * given index is recorded for it.
     */
    public void moveToFront(Integer index, StickerObject stickerObject) {
        if (indexBySticker.containsKey(stickerObject)) {
            indexBySticker.remove(stickerObject);
            stickers.remove(stickerObject);
            stickers.add(0,stickerObject);
            indexBySticker.put(stickerObject, index);
        }
    }

    long getBaseTime() {
        return baseTime;
    }
}
