/*
 * Stores intensity keyframes as a time-sorted map and answers interpolation and neighbour queries
 * over it. Each lookup walks the keys in ascending order and stops at the first key past the
 * target time, which relies on the TreeMap ordering. Values between two keys are linearly
 * interpolated and rounded to two decimals. removeDisabledKeyFrames keeps only keys inside [0,
 * endTime - startTime], treating times as offsets from a clip start, and moveKeyFrames shifts
 * those offsets. getIntesityKeyFrames writes the keys as a semicolon-separated frame=value string.
 */
package com.qihoo.vue.configs;

import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class QhIntensityKeyFrame {

    /**
     * Keys are times and values are intensities; the ascending key order is what every scan below
     * depends on.
     */
    public TreeMap<Long, Double> mapKeyFrameDatas = new TreeMap<Long, Double>();

    public void deepCopy(QhIntensityKeyFrame intensityKeyFrameIn) {
        // Merges into this map without clearing it first, so keys absent from the source keep
        // their old values.
        Iterator<Map.Entry<Long, Double>> it_keyframe = intensityKeyFrameIn.mapKeyFrameDatas.entrySet().iterator();
        while (it_keyframe.hasNext()) {
            Map.Entry<Long, Double> entry = it_keyframe.next();
            long time;
            double data;

            time = entry.getKey();
            data = entry.getValue();
            this.mapKeyFrameDatas.put(time, data);
        }
    }

    public String getIntesityKeyFrames(long dbLutEndTime) {
        String stringStrenth = "";

        int i = 0;
        Iterator<Map.Entry<Long, Double>> it_keyframe = mapKeyFrameDatas.entrySet().iterator();
        while (it_keyframe.hasNext()) {
            Map.Entry<Long, Double> entry = it_keyframe.next();
            long time;
            double data;

            time = entry.getKey();
            data = entry.getValue();

            // The first value is also written at frame 0, so the sequence always starts at frame 0
            // even when the first key is later; keys a and b give "0=va;fa=va;fb=vb" plus an
            // optional end pair, and an empty map gives "".
            if (i == 0) {
                stringStrenth = "0=" + data + ";";
            }

            int frameIndex = ConvertDataUtils.convertFrameIndex(time);
            stringStrenth += frameIndex + "=" + data;

            if (i == mapKeyFrameDatas.size() - 1) {
                //最后一个关键帧的值延续到结束帧
                int frameEndIndex = ConvertDataUtils.convertFrameIndex(dbLutEndTime - 40);
                if (frameEndIndex > frameIndex) {
                    stringStrenth += ";" + frameEndIndex + "=" + data;
                }
            } else {
                stringStrenth += ";";
            }

            i++;
        }

        return stringStrenth;
    }

    public void removeDisabledKeyFrames(long startTime, long endTime) {
        Iterator<Map.Entry<Long, Double>> it = mapKeyFrameDatas.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Double> entry = it.next();
            long curKeyframe = entry.getKey();
            // Only offsets within [0, endTime - startTime] survive: with start 1000 and end 3000,
            // a key at 2500 is dropped and one at 2000 is kept.
            if (curKeyframe < 0 || curKeyframe > (endTime - startTime)) {
                it.remove();
            }
        }
    }

    public void moveKeyFrames(long moveSpan) {
        if (mapKeyFrameDatas.isEmpty()) {
            return;
        }

        // Iterates a copy because the live map is cleared and refilled; keys 100 and 500 moved by
        // 200 leave only 300, since -100 is dropped; a negative span shifts keys later and a zero
        // span changes nothing.
        TreeMap<Long, Double> tempMapData = (TreeMap<Long, Double>) mapKeyFrameDatas.clone();
        if (moveSpan != 0) {
            mapKeyFrameDatas.clear();
        }

        for (Map.Entry<Long, Double> entry : tempMapData.entrySet()) {
            long originalTime = entry.getKey().longValue();
            double data = entry.getValue().doubleValue();

            if (moveSpan != 0) {
                long moveTime = originalTime - moveSpan;
                if (moveTime >= 0) {
                    mapKeyFrameDatas.put(moveTime, data);
                }
            }
        }
    }

    public boolean hasKeyFrame() {
        return !mapKeyFrameDatas.isEmpty();
    }

    public void addKeyFrameData(long time, double data) {
        //如果关键帧已经存在，强制更新数据
        if (!mapKeyFrameDatas.containsKey(time)) {
            mapKeyFrameDatas.put(time, data);
        } else {
            //已经存在时间戳为time的关键帧
            mapKeyFrameDatas.put(time, data);
        }
    }

    public void deleteKeyFrameData(long time) {
        if (mapKeyFrameDatas.containsKey(time)) {
            mapKeyFrameDatas.remove(Long.valueOf(time));
        }
    }

    public void clear() {
        mapKeyFrameDatas.clear();
    }

    /**
     * Returns 0 outside the keyed span: before the first key, at or after the last key, or with
     * fewer than two keys; a time equal to a key that has a successor returns that key's value.
     */
    public double getBetweenKeyFrameDataByTime(long time) {
        long preKeyFrameTime = -1;//上一个关键帧的时间戳
        long nextKeyFrameTime = -1;//下一个关键帧的时间戳

        Iterator<Map.Entry<Long, Double>> it = mapKeyFrameDatas.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Double> entry = it.next();
            long curKeyframe = entry.getKey();
            double scale = entry.getValue();

            if (curKeyframe > time) {
                nextKeyFrameTime = curKeyframe;
                break;
            } else {
                preKeyFrameTime = curKeyframe;
            }
        }

        if (preKeyFrameTime < 0 || nextKeyFrameTime < 0) {
            //上一个关键帧和下一个关键帧都不存在，返回0；
            return 0;
        }

        return getBetweenKeyFrame(time, preKeyFrameTime, nextKeyFrameTime);
    }

    /**
     * Same search as above, but it clamps instead of returning 0: before the first key it gives
     * the first value, at or after the last key the last value, and an empty map gives -1.
     */
    public double getTempKeyFrameDataByTime(long time) {
        if (mapKeyFrameDatas.isEmpty()) {
            return -1;
        }

        long preKeyFrameTime = -1;//上一个关键帧的时间戳
        long nextKeyFrameTime = -1;//下一个关键帧的时间戳

        Iterator<Map.Entry<Long, Double>> it = mapKeyFrameDatas.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Double> entry = it.next();
            long curKeyframe = entry.getKey();
            double scale = entry.getValue();

            if (curKeyframe > time) {
                nextKeyFrameTime = curKeyframe;
                break;
            } else {
                preKeyFrameTime = curKeyframe;
            }
        }

        if (preKeyFrameTime >= 0 && nextKeyFrameTime >= 0) {
            return getBetweenKeyFrame(time, preKeyFrameTime, nextKeyFrameTime);
        } else {
            if (preKeyFrameTime == -1) {
                return mapKeyFrameDatas.firstEntry().getValue();
            } else if (nextKeyFrameTime == -1) {
                return mapKeyFrameDatas.lastEntry().getValue();
            } else {
                return 0;
            }
        }
    }

    private double getBetweenKeyFrame(long targetTime, long preFrameTime, long nextFrameTime) {
        if (preFrameTime < 0 || nextFrameTime < 0) {
            return 0;
        }

        double preFrameData = mapKeyFrameDatas.get(preFrameTime);
        double nextFrameData = mapKeyFrameDatas.get(nextFrameTime);
        // Linear interpolation: keys 0→0.2 and 1000→1.0 at time 250 give ratio 0.25 and result
        // 0.4.
        float fRatio = (float) (targetTime - preFrameTime) / (float) (nextFrameTime - preFrameTime);
        double targetFrameData = preFrameData + fRatio * (nextFrameData - preFrameData);

        //保留两位小数,四舍五入
        java.math.BigDecimal bd = new java.math.BigDecimal(targetFrameData);
        bd = bd.setScale(2, java.math.BigDecimal.ROUND_HALF_UP);//四舍五入
        return bd.doubleValue();
    }

    /**
     * Returns the latest key strictly before curPlayTime, or -1 if there is none; a key exactly at
     * curPlayTime is skipped.
     */
    public long getPreKeyFrameTime(long curPlayTime) {
        if (mapKeyFrameDatas.isEmpty()) {
            return -1;
        }

        long preKeyFrameTime = -1;//上一个关键帧的时间戳
        Iterator<Map.Entry<Long, Double>> it = mapKeyFrameDatas.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Double> entry = it.next();
            long curKeyframeTime = entry.getKey();
            double scale = entry.getValue();

            if (curKeyframeTime >= curPlayTime) {
                break;
            }
            preKeyFrameTime = curKeyframeTime;
        }

        return preKeyFrameTime;
    }

    /**
     * Returns the earliest key strictly after curPlayTime, or -1 if there is none.
     */
    public long getNextKeyFrameTime(long curPlayTime) {
        if (mapKeyFrameDatas.isEmpty()) {
            return -1;
        }

        long nextKeyFrameTime = -1;//下一个关键帧的时间戳

        Iterator<Map.Entry<Long, Double>> it = mapKeyFrameDatas.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Double> entry = it.next();
            long curKeyframe = entry.getKey();
            double scale = entry.getValue();

            if (curKeyframe > curPlayTime) {
                nextKeyFrameTime = curKeyframe;
                break;
            }
        }

        return nextKeyFrameTime;
    }
}
