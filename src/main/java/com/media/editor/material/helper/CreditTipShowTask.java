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
        if (helper.visibilityCondition != null) {
            // With a condition, the tip is laid out but kept
            // invisible when the condition is not met.
            if (!helper.visibilityCondition.canShow()) {
                helper.container.setVisibility(View.INVISIBLE);
                helper.positionTip();
                helper.startArrowAnimation();
                helper.dismissed = true;
            } else {
                helper.container.setVisibility(View.VISIBLE);
                helper.positionTip();
                helper.startArrowAnimation();
                helper.dismissed = true;
            }
        } else {
            helper.container.setVisibility(View.VISIBLE);
            helper.positionTip();
            helper.startArrowAnimation();
            helper.dismissed = true;
        }
    }
}
