/*
 * Describes a lut by its file path, a base strength dbLutIntensity and a 0–10 scale intensity, and
 * inherits a keyframe map from QhIntensityKeyFrame. The effective strength is the base scaled by
 * intensity/10 and rounded to two decimals, and getTmpLutIntensity applies the inverse to keyframe
 * values. isExist requires is_CurVideo and a real path.
 */
package com.qihoo.vue.configs;

import android.text.TextUtils;

public class QhLut extends QhIntensityKeyFrame {

    public boolean is_gray = false;
    public boolean is_CurVideo = false;
    public String sLutPath;
    //该值为原始值，不能进行修改（作为参考值）
    public double dbLutIntensity = 1;
    //该值表示当前强度，变化范围：0-10；0：表示空强度，10：表示原始强度
    public double intensity = 10;
    public boolean isVip = false;

    public QhLut() {
    }

    public QhLut(QhLut b) {
        deepCopy(b);
    }

    public void deepCopy(QhLut b) {
        this.is_gray = b.is_gray;
        this.is_CurVideo = b.is_CurVideo;
        this.sLutPath = b.sLutPath;
        this.dbLutIntensity = b.dbLutIntensity;
        this.intensity = b.intensity;
        this.isVip = b.isVip;

        // The base class merges keyframes into the existing map, so copying into a reused object
        // keeps its old keyframes unless it was cleared first.
        super.deepCopy(b);
    }

    //该函数表示当前lut的真实强度
    public double getLutIntensity(boolean isSaveSrc) {
        if (isSaveSrc) {
            return dbLutIntensity;
        }

        // A base of 1 at intensity 7 gives 0.7; with isSaveSrc the base is returned unscaled.
        double dbRealIntensity = dbLutIntensity * intensity / 10;
        //保留两位小数,四舍五入
        java.math.BigDecimal bd = new java.math.BigDecimal(dbRealIntensity);
        bd = bd.setScale(2, java.math.BigDecimal.ROUND_HALF_UP);//四舍五入
        return bd.doubleValue();
    }

    //该函数计算关键帧的真实强度值
    public double getTmpLutIntensity(double lutIntensity) {
        // Inverse of the scaling above: 0.4 at intensity 5 gives 0.8. Intensity 0 has no inverse,
        // so the base strength is returned.
        if (intensity == 0) {
            return dbLutIntensity;
        }
        double dbTmpIntensity = lutIntensity * 10 / intensity;
        //保留两位小数,四舍五入
        java.math.BigDecimal bd = new java.math.BigDecimal(dbTmpIntensity);
        bd = bd.setScale(2, java.math.BigDecimal.ROUND_HALF_UP);//四舍五入
        return bd.doubleValue();
    }

    //该函数设置lut原始强度
    public void setLutIntensity(double lutIntensity) {
        this.dbLutIntensity = lutIntensity;
    }

    /**
     * Named equal, so it does not override Object.equals; it compares the path (null matches
     * null), the flags and both strengths exactly, and ignores keyframes.
     */
    public boolean equal(Object obj) {
        if (this == obj) {
            return true;
        }

        boolean bResult = false;
        if (obj instanceof QhLut) {
            QhLut b = (QhLut) obj;
            do {
                if (!TextUtils.equals(this.sLutPath, b.sLutPath)) {
                    break;
                }

                if (this.is_gray != b.is_gray) {
                    break;
                }

                if (this.is_CurVideo != b.is_CurVideo) {
                    break;
                }

                if (this.intensity != b.intensity) {
                    break;
                }

                if (this.dbLutIntensity != b.dbLutIntensity) {
                    break;
                }

                if (this.isVip != b.isVip) {
                        break;
                }

                bResult = true;
            } while (false);
       }

        return bResult;
    }

    public boolean isExistGlobal() {
        // A null or empty path, or any path containing "none.lut", counts as no lut.
        return !(TextUtils.isEmpty(sLutPath) || sLutPath.contains("none.lut"));
    }

    public boolean isExist() {
        return is_CurVideo && isExistGlobal();
    }

    @Override
    public void clear() {
        is_gray = false;
        is_CurVideo = false;
        // Resets to an empty path rather than null; isExistGlobal treats both the same.
        sLutPath = "";
        dbLutIntensity = 1;
        intensity = 10;
        isVip = false;

        super.clear();
    }
}
