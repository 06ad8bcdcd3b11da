/*
 * Orders DecorateClassifyBean items for AnimationStickerHelper.sortByShowIndex, using the numeric
 * value of each item's show index.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.DecorateClassifyBean;

import java.util.Comparator;

/**
 * Raw Comparator, so every element must be a DecorateClassifyBean or the cast in compare throws.
 */
class DecorateClassifyComparator implements Comparator {

    final AnimationStickerHelper owner;

    DecorateClassifyComparator(AnimationStickerHelper owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareBeans((DecorateClassifyBean) first, (DecorateClassifyBean) second);
    }

    // Orders by show index, ascending; a pair whose index fails to parse is reported as equal.
    public int compareBeans(DecorateClassifyBean first, DecorateClassifyBean second) {
        try {
            int index1 = Integer.valueOf(first.getShowindex()).intValue();
            int index2 = Integer.valueOf(second.getShowindex()).intValue();
            // With indexes 3 and 10 this returns a negative value, so 3 sorts first;
            // Integer.compare cannot overflow the way subtraction can.
            return Integer.compare(index1, index2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
