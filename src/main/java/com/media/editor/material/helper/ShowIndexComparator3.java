/*
 * Orders DecorateClassifyBean objects for sortByShowIndex by their showindex parsed as integers,
 * smallest first. If either value fails to parse, the pair compares as equal.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.DecorateClassifyBean;

import java.util.Comparator;

class ShowIndexComparator3 implements Comparator {
    final PIPMaterialOfficalListHelper owner;

    ShowIndexComparator3(PIPMaterialOfficalListHelper owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareShowIndex((DecorateClassifyBean) o1, (DecorateClassifyBean) o2);
    }

    public int compareShowIndex(DecorateClassifyBean aDecorateClassifyBean, DecorateClassifyBean bDecorateClassifyBean) {
        try {
            // Subtracts the two values, so 3 against 10 gives -7 and 3 sorts first.
            return Integer.valueOf(aDecorateClassifyBean.getShowindex()).intValue() - Integer.valueOf(bDecorateClassifyBean.getShowindex()).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
