/*
 * Describes one timed pixelation region: a pixel size, a rectangle in 0 to 1.0 coordinates and a
 * time span that the getters shift so the region starts at begindis.
 */
package com.qihoo.vue.configs;

public class QhPixelation {

    public QhPixelation(QhPixelation p) {
        this.id = p.id;
        this.beginTime = p.beginTime;
        this.begindis = p.begindis;
        this.endTime = p.endTime;
        this.pixel = p.pixel;

        this.left = p.left;
        this.right = p.right;
        this.top = p.top;
        this.bottom = p.bottom;
    }

    public QhPixelation() {
    }


    public String id = "";

    /**
     * 马赛克起始时间
     */
    public long beginTime = 0;

    /**
     * 入场动画时间、空阶段时间
     */
    public long begindis = 0;

    /**
     * 占位结束 时间点
     */
    public long endTime = 0;

    /**
     * 马赛克像素
     */
    public int pixel = 0;

    public long getBeginTime() {
        return begindis;
    }

    public long getEndTime() {
        // Shifts the end by the same offset as the start, so the span's length is kept: beginTime
        // 1000, begindis 200, endTime 3000 gives 3000 - 1000 + 200 = 2200.
        return endTime - beginTime + begindis;
    }

    /**
     * 矩形范围(left,top,right,bottom ), 0 - 1.0
     */
    public double left = 0;
    public double right = 0;
    public double top = 0;
    public double bottom = 0;
}
