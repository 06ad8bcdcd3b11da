/*
 * Process-wide holder of the current SelectionLimiter, created by init and dropped by release.
 * Each query forwards to it and returns false, 0 or null while no limiter exists, so callers can
 * use it before init without failing.
 */
package com.media.editor.selectResoure.query;

import com.media.editor.scan.MediaBean;

import java.util.List;

public class SelectionManager {
   
    private volatile static SelectionManager instance;
    private SelectionLimiter limiter;
    
    private SelectionManager() {}

    public static SelectionManager getInstance() {
        if (instance == null) {
            synchronized (SelectionManager.class) {
                if (instance == null) {
                    instance = new SelectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any previous limiter, so earlier selections are discarded rather than carried over.
     */
    public void init(int selectMode, int maxCount) {
        limiter = new SelectionLimiter(selectMode, maxCount);
    }


    public void release() {
        if (limiter == null) return;
        limiter.release();
        limiter = null;
    }

    public boolean select(MediaBean bean,int kind) {
        if (limiter == null) return false;
        return limiter.select(bean,kind);
    }

    public boolean deselect(MediaBean bean,int kind) {
        if (limiter == null) return false;
        return limiter.deselect(bean,kind);
    }

    public boolean isSelected(MediaBean bean) {
        if (limiter == null) return false;
        return limiter.isSelected(bean);
    }

    public int getCount() {
        if (limiter == null) return 0;
        return limiter.getCount();
    }

    public List<MediaBean> getSelectedBeans() {
        if (limiter == null) return null;
        return limiter.getSelectedBeans();
    }

    public int getMode() {
        if (limiter == null) return 0;
        return limiter.getMode();
    }

    public int getMaxCount() {
        if (limiter == null) return 0;
        return limiter.getMaxCount();
    }
}
