/*
 * Holds a layer's adjustment settings in two maps keyed by QhLayerAdjust: a fixed value per
 * adjustment and an optional keyframe track per adjustment. initDefault seeds a zero for each real
 * adjustment. bCurLayerAdjust gates isExistLayerAdjust, while isExistLayerAdjustGlobal looks only
 * at the stored values. Moving and trimming are forwarded to each keyframe track, and copying
 * duplicates tracks through QhIntensityKeyFrame.deepCopy.
 */
package com.qihoo.vue.configs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QhLayerAdjustWrapper {
    //layeradjust(非关键帧)
    private HashMap<QhLayerAdjust, Double> mapLayerAdjust = new HashMap<QhLayerAdjust, Double>();

    //LayerAdjust(关键帧)
    private HashMap<QhLayerAdjust, QhIntensityKeyFrame> mapLayerAdjustForKeyFrames = new HashMap<QhLayerAdjust, QhIntensityKeyFrame>();
    /**
     * When false, isExistLayerAdjust reports nothing even if nonzero values are stored.
     */
    public boolean bCurLayerAdjust		= false;									//当前是否启用图层调节

    public HashMap<QhLayerAdjust, Double> getMapLayerAdjust() {
        return mapLayerAdjust;
    }

    public HashMap<QhLayerAdjust, QhIntensityKeyFrame> getMapLayerAdjustForKeyFrames() {
        return mapLayerAdjustForKeyFrames;
    }

    public void initDefault() {
        // Stops one short of values().length to leave out LAYER_ADJUST_MAX, the last constant, so
        // each real adjustment starts at 0.0.
        for (int i = 0; i < QhLayerAdjust.values().length-1; i++) {
            mapLayerAdjust.put(QhLayerAdjust.values()[i], 0.0);
        }
    }

    public void deepCopy(QhLayerAdjustWrapper layerAdjustWrapperIn, boolean bCopyKeyFrames) {
        this.bCurLayerAdjust		= layerAdjustWrapperIn.bCurLayerAdjust;
        // The clone gives this wrapper its own map, so later puts on either side do not affect the
        // other.
        this.mapLayerAdjust			= (HashMap<QhLayerAdjust, Double>)layerAdjustWrapperIn.getMapLayerAdjust().clone();

        if (bCopyKeyFrames){
            // Without bCopyKeyFrames, this wrapper keeps whatever keyframe tracks it already had.
            copyKeyFrames(layerAdjustWrapperIn);
        }
    }

    /**
     * Adds copies of the source tracks on top of the existing map, replacing tracks for the same
     * adjustment and skipping null ones; nothing is cleared first.
     */
    public void copyKeyFrames(QhLayerAdjustWrapper layerAdjustWrapperIn){
        Iterator<Map.Entry<QhLayerAdjust, QhIntensityKeyFrame>> it_keyframe = layerAdjustWrapperIn.getMapLayerAdjustForKeyFrames().entrySet().iterator();
        while (it_keyframe.hasNext()) {
            Map.Entry<QhLayerAdjust, QhIntensityKeyFrame> entry = it_keyframe.next();
            QhIntensityKeyFrame mapKeyFrameData = entry.getValue();
            if (mapKeyFrameData != null){
                QhIntensityKeyFrame mapKeyFrameDataNew = new QhIntensityKeyFrame();
                mapKeyFrameDataNew.deepCopy(mapKeyFrameData);

                this.mapLayerAdjustForKeyFrames.put(entry.getKey(), mapKeyFrameDataNew);
            }
        }
    }

    public void setLayerAdjust(HashMap<QhLayerAdjust, Double> mapLayerAdjust) {
        // Keeps the caller's map itself, so later changes made by the caller show up here; the
        // same holds for the keyframe setter below.
        this.mapLayerAdjust = mapLayerAdjust;
    }

    public void setLayerAdjustKeyFrames(HashMap<QhLayerAdjust, QhIntensityKeyFrame> mapLayerAdjustForKeyFrames) {
        this.mapLayerAdjustForKeyFrames = mapLayerAdjustForKeyFrames;
    }

    public boolean isExistLayerAdjust() {
        if (bCurLayerAdjust){
            Iterator<Map.Entry<QhLayerAdjust, Double>> it = mapLayerAdjust.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<QhLayerAdjust, Double> entry = it.next();
                Double strength = entry.getValue();
                // Unboxes only after the null check, and any nonzero value counts, negative ones
                // included.
                if (strength != null && strength != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isExistLayerAdjustGlobal() {
        Iterator<Map.Entry<QhLayerAdjust, Double>> it = mapLayerAdjust.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<QhLayerAdjust, Double> entry = it.next();
            Double strength = entry.getValue();
            if (strength != null && strength != 0) {
                return true;
            }
        }

        return false;
    }

    public void clear(){
        mapLayerAdjust.clear();
        mapLayerAdjustForKeyFrames.clear();
        bCurLayerAdjust = false;
    }

    public void clearKeyFrames(){
        mapLayerAdjustForKeyFrames.clear();
    }

    public void moveKeyFrames(long moveSpan) {
        if (mapLayerAdjustForKeyFrames.isEmpty()) {
            return;
        }

        if (moveSpan != 0) {
            Iterator<Map.Entry<QhLayerAdjust, QhIntensityKeyFrame>> it = mapLayerAdjustForKeyFrames.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<QhLayerAdjust, QhIntensityKeyFrame> entry = it.next();
                QhIntensityKeyFrame mapKeyFrameData = entry.getValue();
                // Each track shifts its keys earlier by moveSpan and drops any that become
                // negative.
                mapKeyFrameData.moveKeyFrames(moveSpan);
            }
        }
    }

    public void removeDisabledKeyFrames(long startTime, long endTime) {
        if (mapLayerAdjustForKeyFrames.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<QhLayerAdjust, QhIntensityKeyFrame>> it = mapLayerAdjustForKeyFrames.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<QhLayerAdjust, QhIntensityKeyFrame> entry = it.next();
            QhIntensityKeyFrame mapKeyFrameData = entry.getValue();
            mapKeyFrameData.removeDisabledKeyFrames(startTime, endTime);
        }
    }
}
