package com.media.editor.material.helper;

import com.media.editor.material.bean.TypefaceBean;

import java.util.Comparator;

class TypefaceComparator implements Comparator<TypefaceBean> {
    final TypefaceHelper helper;

    TypefaceComparator(TypefaceHelper typefaceHelper) {
        helper = typefaceHelper;
    }

    @Override
    public int compare(TypefaceBean lhs, TypefaceBean rhs) {
        return compareShowIndex(lhs, rhs);
    }

    /**
     * The return in the finally block means every pair compares as 0, so sorting leaves the input
     * order unchanged. Parse errors are swallowed.
     */
    public int compareShowIndex(TypefaceBean lhs, TypefaceBean rhs) {
        try {
            int s1 = Integer.valueOf(lhs.getShowindex()).intValue();
            int s2 = Integer.valueOf(rhs.getShowindex()).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return 0;
        }
    }
}
