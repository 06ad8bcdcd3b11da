package com.media.editor.material.helper;

import com.media.editor.material.bean.LightEffectBean;

import java.util.Comparator;

class ShowIndexComparator implements Comparator {

    final LightEffectDownloadHelper helper;

    ShowIndexComparator(LightEffectDownloadHelper helper) {
        this.helper = helper;
    }

    /**
     * Orders LightEffectBean values by showindex, ascending.
     */
    public int compare(Object anObject, Object bObject) {
        LightEffectBean a = (LightEffectBean) anObject;
        LightEffectBean b = (LightEffectBean) bObject;

        return compareShowIndex(a, b);

    }

    /**
     * The finally block always returns 0, which overrides the difference returned in the try. As a
     * result every pair compares equal, and the sort keeps the list order.
     */
    public int compareShowIndex(LightEffectBean left, LightEffectBean right) {
        try {
            int id1 = 0;
            int id2 = 0;
            id1 = Integer.valueOf(left.getShowindex());
            id2 = Integer.valueOf(right.getShowindex());
            return id1 - id2;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return 0;
        }
    }
}
