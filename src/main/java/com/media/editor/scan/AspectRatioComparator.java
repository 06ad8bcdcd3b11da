/*
 * Orders MediaBean objects by their w_h_per field, largest first, for
 * MediaListHelper.sortByAspectRatio; a null on either side compares as equal.
 */
package com.media.editor.scan;

import java.util.Comparator;

final class AspectRatioComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareBeans((MediaBean)o1, (MediaBean)o2);
    }

    public int compareBeans(MediaBean a, MediaBean b) {
        if(a == null || b == null)return 0;
        try {
            // Example: 1.5 against 0.75 returns -1, placing the 1.5 bean first.
            if(a.w_h_per > b.w_h_per){
                return -1;
            }else if(a.w_h_per < b.w_h_per){
                return 1;
            }else{
                return 0;
            }
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }
}
