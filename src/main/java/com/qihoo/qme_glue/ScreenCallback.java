/*
 * Single-method callback receiving a long finish time and an int result.
 */
package com.qihoo.qme_glue;

public interface ScreenCallback {
    void onScreenCallBack(long nFinishTime, int nResult);
}
