/*
 * Clip group that keeps videos in an insertion-ordered map keyed by main video id; put, get,
 * remove and getDuration all work on that map, not on the inherited list.
 */
package com.qihoo.vue.configs;

import java.util.LinkedHashMap;
import java.util.Map;

public class QhClipMapGroup extends QhClipGroup{
    private Map<Integer,QhVideo> stickerQhVideoMap=new LinkedHashMap<>();//key：主视频id

    public Map<Integer, QhVideo> getStickerQhVideoMap() {
        return stickerQhVideoMap;
    }

    public void put(int mainVideoId, QhVideo qhVideo){
        // A second put with the same id replaces the earlier video.
        stickerQhVideoMap.put(mainVideoId,qhVideo);
    }

    @Override
    public void remove(int mainVideoId){
        stickerQhVideoMap.remove(mainVideoId);
    }

    @Override
    public QhVideo get(int mainVideoId){
        return stickerQhVideoMap.get(mainVideoId);
    }

    @Override
    public long getDuration() {
        long ret = 0;
        // Sums only the map's videos, in insertion order.
        for (Map.Entry<Integer,QhVideo> entry :stickerQhVideoMap.entrySet())
            ret += entry.getValue().getDuration();
        return ret;
    }
}
