/*
 * Performs the same reveal of an ImageTipHelper's tip as AnchorLayoutRunnable, but at most once.
 * It returns at once when the tip is already busy or not visible, and sets busy when done. One
 * step differs: for TXT_PIC_TXT content, layoutIcon is skipped even when an icon resource is set.
 */
package com.media.editor.helper;

import android.view.View;

class HideTipTask implements Runnable {
    final ImageTipHelper tipHelper;

    HideTipTask(ImageTipHelper helper) {
        tipHelper = helper;
    }

    @Override
    public void run() {
        // busy is set by either runnable, so whichever runs first does the reveal and this one
        // then returns.
        if (tipHelper.busy || !tipHelper.visible) return;
        tipHelper.tipLayout.setVisibility(View.VISIBLE);
        if (!tipHelper.centered) {
            if (tipHelper.iconRes > 0 && tipHelper.contentType != ImageTipHelper.ContentTypeEnum.TXT_PIC_TXT) {
                tipHelper.layoutIcon();
            }
            if (null != tipHelper.tipShape) {
                tipHelper.applyShapeBackground(tipHelper.tipTextView);
            }
            if (tipHelper.contentType != null &&
                    tipHelper.contentType == ImageTipHelper.ContentTypeEnum.TXT_PIC_TXT) {
                tipHelper.applyShapeBackground(tipHelper.picTxtLayout);
            }
            tipHelper.startPulse();
        } else {
            if (tipHelper.iconRes > 0) tipHelper.tipImage.setVisibility(View.VISIBLE);
            if (null != tipHelper.tipShape) tipHelper.tipTextView.setVisibility(View.VISIBLE);
            if (tipHelper.contentType != null &&
                    tipHelper.contentType == ImageTipHelper.ContentTypeEnum.TXT_PIC_TXT) {
                tipHelper.picTxtLayout.setVisibility(View.VISIBLE);
            }
            tipHelper.lottieView.setVisibility(View.VISIBLE);
            tipHelper.lottieView.playAnimation();
        }
        tipHelper.busy = true;
    }
}
