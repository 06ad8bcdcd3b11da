package com.media.editor.material.helper;

import com.media.editor.material.bean.VideoAnimBean;

/**
 * Passes a loaded VideoAnimBean to listener3, if one is set when it runs.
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
        if (this.owner.listener3 != null) {
            this.owner.listener3.onResult(AnimHelper.ResultListener.RE_RESULT.SUC, animBean);
        }

    }
}
