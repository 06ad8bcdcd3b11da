package com.media.editor.material.helper;

import android.view.View;

class CreditTipShowTask implements Runnable {

    final CreditTaskTipHelper helper;

    CreditTipShowTask(CreditTaskTipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // Guards against showing twice: a tip already shown or disabled is left alone.
        if (helper.dismissed || !helper.enabled) {
            return;
        }
        // With a condition that is not met, the tip is laid out but kept invisible.
        boolean visible = helper.visibilityCondition == null || helper.visibilityCondition.canShow();
        helper.container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        helper.positionTip();
        helper.startArrowAnimation();
        helper.dismissed = true;
    }
}
