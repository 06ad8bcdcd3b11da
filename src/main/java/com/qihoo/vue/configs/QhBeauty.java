/*
 * Smoothing and softening amounts plus an exist flag; deepCopy overwrites all three from another
 * instance.
 */
package com.qihoo.vue.configs;

public class QhBeauty {
    public double smooth = 0;
    public double soft = 0;
    public boolean exist = false;

    public void deepCopy(QhBeauty mQhBeauty){
        this.smooth = mQhBeauty.smooth;
        this.soft = mQhBeauty.soft;
        this.exist = mQhBeauty.exist;
    }
}
