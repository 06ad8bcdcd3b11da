/*
 * Describes one animation filter over a time range, with names, path, VIP flag and duration
 * limits, plus copying and field-by-field comparison.
 */
package com.qihoo.vue.configs;

import android.text.TextUtils;

public class QhVideoAnimFilter {

    public long beginTime = -1; /// 起始时间, -1表示修改前原始值
    public long endTime = -1; ///< 结束时间

    public boolean isVip;
    public String  filterName;
    public String  showName;
    public String  filterPath;

    public float minT = 0.1f;
    public float maxT = 60.0f;
    /**
     * Neither copied by the copy constructor nor checked by equals, so copies always start at 60.0
     * and a difference here goes unseen.
     */
    public float maxT1Speed = 60.0f;
    public QhVideoAnimFilter()
    {
    }

    public QhVideoAnimFilter(QhVideoAnimFilter vfA)
    {
        // A null source leaves every field at its default, the same as the no-argument
        // constructor.
        if (vfA == null)
            return;

        this.beginTime = vfA.beginTime;
        this.endTime = vfA.endTime;
        this.isVip = vfA.isVip;
        this.filterName = vfA.filterName;
        this.showName = vfA.showName;
        this.filterPath = vfA.filterPath;
        this.minT = vfA.minT;
        this.maxT = vfA.maxT;
    }

    public boolean equals(QhVideoAnimFilter videoAnimFilter)
    {
        if(videoAnimFilter == null){
            return false;
        }

        if(this.beginTime != videoAnimFilter.beginTime){
            return false;
        }

        if(this.endTime != videoAnimFilter.endTime){
            return false;
        }

        // TextUtils.equals treats two nulls as equal, so names left unset on both sides match.
        if(!TextUtils.equals(this.filterName, videoAnimFilter.filterName)) {
            return  false;
        }

        if(!TextUtils.equals(this.showName, videoAnimFilter.showName)) {
            return  false;
        }

        if(this.isVip != videoAnimFilter.isVip) {
            return  false;
        }

        if(!TextUtils.equals(this.filterPath, videoAnimFilter.filterPath)) {
            return  false;
        }

        // Floats are compared exactly, so 0.1f and a computed 0.1000001f count as different.
        if(this.minT != videoAnimFilter.minT){
            return false;
        }

        if(this.maxT != videoAnimFilter.maxT){
            return false;
        }

        return true;
    }
}
