package com.media.editor.helper;

import android.os.SystemClock;

/********************************************************
 * 防重复点击：距上一次被放行的点击不足间隔时返回 false。所有按钮共用一个时间点。
 * canClick/canProceed/isClickable 使用默认间隔，其余方法带自定义间隔（毫秒）。
 *******************************************************/
public class ClickThrottle {

    private static final long DEFAULT_INTERVAL = 500L;

    private static final ClickThrottle sInstance = new ClickThrottle();

    private long lastClickTime;

    public static ClickThrottle getInstance() {
        return sInstance;
    }

    /* 间隔已过则记下本次时间并放行 */
    public synchronized boolean isClickAllowed(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public boolean canClick() {
        return isClickAllowed(DEFAULT_INTERVAL);
    }

    public boolean canProceed() {
        return isClickAllowed(DEFAULT_INTERVAL);
    }

    public boolean isClickable() {
        return isClickAllowed(DEFAULT_INTERVAL);
    }

    public boolean isAllowed(long intervalMillis) {
        return isClickAllowed(intervalMillis);
    }

    public boolean tryClick(long intervalMillis) {
        return isClickAllowed(intervalMillis);
    }
}
