/*
 * Callback receiving an int message code and two int arguments.
 */
package com.qihoo.qme_glue;

public interface UpdateCallback {
    void onUpdateCallBack_Q(int msg, int arg1, int arg2);
}
