package com.media.editor.material.helper;

import com.media.editor.material.bean.SubtitleBean;

import java.util.Comparator;

/**
 * Only checks that both show indexes parse as integers and always returns 0, so every pair
 * compares equal. A stable sort therefore keeps the input order.
 */
class SubtitleComparator implements Comparator<SubtitleBean> {
    final SubtitleHelper host;

    SubtitleComparator(SubtitleHelper host) {
        this.host = host;
    }

    /**
     * Parse failures are caught and also give 0, so this never throws.
     */
    public int compareShowIndex(SubtitleBean a, SubtitleBean b) {
        try {
            try {
                Integer.valueOf(a.getShowindex()).intValue();
                Integer.valueOf(b.getShowindex()).intValue();
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } catch (Throwable th) {
            return 0;
        }
    }

    @Override // java.util.Comparator
    public int compare(SubtitleBean subtitleBean, SubtitleBean subtitleBean2) {
        return compareShowIndex(subtitleBean, subtitleBean2);
    }
}
