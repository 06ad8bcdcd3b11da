/*
 * Wraps a native transition handle supplied at construction and stores it unchanged.
 */
package com.qihoo.qme_glue;

public class Transition {

    private long mNativeTransition;

    public Transition(long nativeTransition) {
        mNativeTransition = nativeTransition;
    }

    public void updateTime(long msTime)
    {

    }
    public void changeType(int type)
    {

    }

}
