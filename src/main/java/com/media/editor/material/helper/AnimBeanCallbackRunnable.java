package com.media.editor.material.helper;

import com.media.editor.material.bean.VideoAnimBean;

/**
 * Passes a loaded VideoAnimBean to resultListener, if one is set when it runs.
 */
class AnimBeanCallbackRunnable implements Runnable {

    final AnimHelper owner;
    final VideoAnimBean animBean;

    AnimBeanCallbackRunnable(AnimHelper owner, VideoAnimBean animBean) {
        this.owner = owner;
        this.animBean = animBean;
    }

    @Override
    public void run() {
        if (this.owner.resultListener != null) {
            this.owner.resultListener.onResult(AnimHelper.ResultListener.RE_RESULT.SUC, animBean);
        }

    }
}
