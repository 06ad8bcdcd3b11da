package com.media.editor.material.helper;

import com.media.editor.material.bean.StickerBean;

import java.util.Comparator;

/**
 * Comparator for sticker beans by show index. Both arguments must be StickerBean, or the cast
 * throws.
 */
class StickerBeanComparator implements Comparator {
    final StickerHelper stickerHelper;

    StickerBeanComparator(StickerHelper stickerHelper) {
        this.stickerHelper = stickerHelper;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        StickerBean child1 = (StickerBean) lhs;
        StickerBean child2 = (StickerBean) rhs;
        return compareShowIndex(child1, child2);
    }

    /**
     * Parse failures are printed and swallowed. Stickers are ordered by ascending show index; a
     * pair whose index fails to parse compares equal.
     */
    public int compareShowIndex(StickerBean child1, StickerBean child2) {
        int shouIndex1 = 0;
        int showIndex2 = 0;

        try {
            shouIndex1 = Integer.valueOf(child1.getShowindex());
            showIndex2 = Integer.valueOf(child2.getShowindex());
        } catch (Exception e) {
            e.printStackTrace();
            shouIndex1 = 0;
        } finally {
            return shouIndex1 < showIndex2 ? -1 : (shouIndex1 == showIndex2 ? 0 : 1);
        }
    }
}
