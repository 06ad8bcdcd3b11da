/*
 * Orders StickerAnimationClassifyBean objects by their show index text parsed as an integer, which
 * is how the animated sticker classifies are sorted. The raw Comparator takes Object arguments and
 * casts them, so any other element type throws ClassCastException.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.StickerAnimationClassifyBean;

import java.util.Comparator;

class StickerAnimationClassifyComparator implements Comparator {
    final StickerHelper stickerHelper;

    StickerAnimationClassifyComparator(StickerHelper stickerHelper) {
        this.stickerHelper = stickerHelper;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        StickerAnimationClassifyBean child1 = (StickerAnimationClassifyBean) lhs;
        StickerAnimationClassifyBean child2 = (StickerAnimationClassifyBean) rhs;

        return compareShowIndex(child1, child2);

    }

    /**
     * Exceptions are swallowed, and a pair whose index fails to parse compares equal; beans are
     * ordered by ascending show index.
     */
    public int compareShowIndex(StickerAnimationClassifyBean child1, StickerAnimationClassifyBean child2) {
        int shouIndex1 = 0;
        int showIndex2 = 0;

        try {
            // For example, indexes "2" and "10" parse to 2 and 10 and compare as -1, where a text
            // comparison would put "10" first.
            shouIndex1 = Integer.valueOf(child1.getShowindex());
            showIndex2 = Integer.valueOf(child2.getShowindex());
        } catch (Exception e) {
            e.printStackTrace();
            shouIndex1 = 0;
        } finally {
            return Integer.compare(shouIndex1, showIndex2);
        }
    }
}
