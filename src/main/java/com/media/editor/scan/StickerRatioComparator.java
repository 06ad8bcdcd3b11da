/*
 * Orders BaseSticker objects by per_w_h_show, largest first, for
 * MediaListHelper.sortStickersByRatio; a null on either side compares as equal.
 */
package com.media.editor.scan;

import com.media.editor.video.data.BaseSticker;

import java.util.Comparator;

final class StickerRatioComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareStickers((BaseSticker)o1, (BaseSticker)o2);
    }

    public int compareStickers(BaseSticker a, BaseSticker b) {
        if(a == null || b == null)return 0;
        try {
            // Example: 2.0 against 1.0 returns -1, so the 2.0 sticker sorts first; equal values
            // return 0.
            if(a.per_w_h_show > b.per_w_h_show){
                return -1;
            }else if(a.per_w_h_show < b.per_w_h_show){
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
