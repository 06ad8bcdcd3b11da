/*
 * Compares SubtitleBean show indexes numerically for sorting, so "9" comes before "10", where
 * string order would put it after.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.SubtitleBean;

import java.util.Comparator;

/**
 * Orders subtitles by their show indexes parsed as integers. Pairs whose indexes do not
 * parse compare equal.
 */
class SubtitleComparator implements Comparator<SubtitleBean> {
    final SubtitleHelper host;

    SubtitleComparator(SubtitleHelper host) {
        this.host = host;
    }

    public int compareShowIndex(SubtitleBean a, SubtitleBean b) {
        try {
            // Any failure, including a null bean or a null or non-numeric index, is caught and
            // gives 0; for exceptions the stack trace is printed first.
            try {
                int indexA = Integer.valueOf(a.getShowindex()).intValue();
                int indexB = Integer.valueOf(b.getShowindex()).intValue();
                return Integer.compare(indexA, indexB);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } catch (Throwable th) {
            return 0;
        }
    }

    @Override // java.util.Comparator
    public int compare(SubtitleBean first, SubtitleBean second) {
        return compareShowIndex(first, second);
    }
}
