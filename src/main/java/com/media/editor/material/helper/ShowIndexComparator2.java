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
     * The parsed indices are compared in ascending order, and the return in finally swallows parse
     * errors, so a pair that fails to parse returns 0.
     */
    public int compareShowIndex(DecorateClassifyBean bean, DecorateClassifyBean beanOther) {
        int result = 0;
        try {
            int index1 = Integer.valueOf(bean.getShowindex()).intValue();
            int index2 = Integer.valueOf(beanOther.getShowindex()).intValue();
            result = Integer.compare(index1, index2);
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            return result;
        }
    }

}
