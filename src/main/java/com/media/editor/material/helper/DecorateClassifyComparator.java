package com.media.editor.material.helper;

import com.media.editor.material.bean.DecorateClassifyBean;

import java.util.Comparator;

/**
 * Raw Comparator over DecorateClassifyBean. A cast fails for any other element type.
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

    // Parses both show indexes; every pair is reported as equal, so the order stays as it is.
    public int compareBeans(DecorateClassifyBean first, DecorateClassifyBean second) {
        try {
            Integer.valueOf(first.getShowindex()).intValue();
            Integer.valueOf(second.getShowindex()).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
