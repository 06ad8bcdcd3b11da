/*
 * Orders QhEffectFilter objects by ascending beginTime through the raw Comparator interface,
 * keeping a MediaData reference alongside.
 */
package com.media.editor.uiInterface;

import com.qihoo.vue.configs.QhEffectFilter;

import java.util.Comparator;

class FilterBeginTimeComparator implements Comparator {
    final MediaData data;
    FilterBeginTimeComparator(MediaData data) {
        this.data=data;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be QhEffectFilter instances, or the casts throw ClassCastException.
        return compareBeginTime((QhEffectFilter) o1, (QhEffectFilter) o2);
    }

    /**
     * Compares without subtracting; for example, 5 vs 9 gives -1, 9 vs 5 gives 1, and equal times
     * give 0.
     */
    public int compareBeginTime(QhEffectFilter f1, QhEffectFilter f2) {
        if (f1.beginTime  > f2.beginTime) {
            return 1;
        } else if (f1.beginTime  < f2.beginTime) {
            return -1;
        }
        return 0;
    }
}
