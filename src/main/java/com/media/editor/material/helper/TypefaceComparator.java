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
     * Orders by show index, ascending; a pair whose show index cannot be parsed compares as 0.
     * Parse errors are swallowed.
     */
    public int compareShowIndex(TypefaceBean lhs, TypefaceBean rhs) {
        try {
            int s1 = Integer.valueOf(lhs.getShowindex()).intValue();
            int s2 = Integer.valueOf(rhs.getShowindex()).intValue();
            return Integer.compare(s1, s2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
