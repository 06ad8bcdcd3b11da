package com.media.editor.material.helper;

import com.media.editor.material.bean.DecorateClassifyBean;

import java.util.Comparator;

/**
 * A raw-type comparator that casts its arguments to DecorateClassifyBean; any other element type
 * throws ClassCastException.
 */
class ShowIndexComparator2 implements Comparator {
    private final PipMaterialDownloadHelper owner;

    ShowIndexComparator2(PipMaterialDownloadHelper owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        DecorateClassifyBean p1 = (DecorateClassifyBean) o1;
        DecorateClassifyBean p2 = (DecorateClassifyBean) o2;
        return compareShowIndex(p1, p2);
    }

    /**
     * The indices are parsed but never compared, and the return in finally swallows parse errors,
     * so every pair returns 0 and the sort keeps the current order.
     */
    public int compareShowIndex(DecorateClassifyBean bean, DecorateClassifyBean beanOther) {
        int result = 0;
        try {
            int index1 = Integer.valueOf(bean.getShowindex()).intValue();
            int index2 = Integer.valueOf(beanOther.getShowindex()).intValue();
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            return result;
        }
    }

}
