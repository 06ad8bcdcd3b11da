/*
 * Orders light effects by their show index, read as an integer, in ascending order;
 * LightEffectDownloadHelper uses it to sort the effect list.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.LightEffectBean;

import java.util.Comparator;

class ShowIndexComparator implements Comparator {

    final LightEffectDownloadHelper helper;

    ShowIndexComparator(LightEffectDownloadHelper helper) {
        this.helper = helper;
    }

    public int compare(Object anObject, Object bObject) {
        LightEffectBean a = (LightEffectBean) anObject;
        LightEffectBean b = (LightEffectBean) bObject;

        return compareShowIndex(a, b);

    }

    /**
     * Returns the difference of the parsed show indexes; a pair whose index fails to parse
     * compares equal.
     */
    public int compareShowIndex(LightEffectBean left, LightEffectBean right) {
        try {
            int id1 = 0;
            int id2 = 0;
            id1 = Integer.valueOf(left.getShowindex());
            id2 = Integer.valueOf(right.getShowindex());
            // Numeric, not text, order: "2" against "10" gives 2 - 10 = -8, so 2 comes first,
            // whereas string comparison would put "10" first.
            return id1 - id2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
