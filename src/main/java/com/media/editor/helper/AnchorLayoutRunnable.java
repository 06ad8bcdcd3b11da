/*
 * Reveals an ImageTipHelper's tip once its anchor has been laid out, reaching the helper through
 * the LayoutChangeListener it is built with. It logs the anchor's size and edges. If the tip is
 * marked visible, it shows the tip layout and takes one of two paths: a positioned tip gets its
 * icon placed, shape backgrounds applied and a pulse started, while a centered tip only makes its
 * parts visible and plays its Lottie animation. Either way it then sets busy, which makes
 * HideTipTask skip its own reveal.
 */
package com.media.editor.helper;

import android.util.Log;
import android.view.View;

class AnchorLayoutRunnable implements Runnable {

    final LayoutChangeListener listener;

    AnchorLayoutRunnable(LayoutChangeListener layoutChangeListener) {
        listener = layoutChangeListener;
    }

    @Override
    public void run() {
        Log.d("mtest", "anchorView width: " + listener.tipHelper.targetView.getWidth() +
                " anchorView height: " + listener.tipHelper.targetView.getHeight());
        Log.d("mtest", "anchorView getLeft: " + listener.tipHelper.targetView.getLeft() +
                " anchorView getRight: " + listener.tipHelper.targetView.getRight()
                + " top: " + listener.tipHelper.targetView.getTop() + " bottom: "
                + listener.tipHelper.targetView.getBottom());
        // When visible is false nothing is shown, so a tip hidden before this runs stays hidden.
        if (listener.tipHelper.visible) {
            listener.tipHelper.tipLayout.setVisibility(View.VISIBLE);
            if (!listener.tipHelper.centered) {
                if (listener.tipHelper.iconRes > 0) {
                    listener.tipHelper.layoutIcon();
                }
                if (null != listener.tipHelper.tipShape) {
                    listener.tipHelper.applyShapeBackground(listener.tipHelper.tipTextView);
                }

                if (listener.tipHelper.contentType != null &&
                        listener.tipHelper.contentType == ImageTipHelper.ContentTypeEnum.TXT_PIC_TXT) {
                    listener.tipHelper.applyShapeBackground(listener.tipHelper.picTxtLayout);
                }
                listener.tipHelper.startPulse();
            } else {
                if (listener.tipHelper.iconRes > 0) listener.tipHelper.tipImage.setVisibility(View.VISIBLE);
                if (null != listener.tipHelper.tipShape) listener.tipHelper.tipTextView.setVisibility(View.VISIBLE);
                if (listener.tipHelper.contentType != null &&
                        listener.tipHelper.contentType == ImageTipHelper.ContentTypeEnum.TXT_PIC_TXT) {
                    listener.tipHelper.picTxtLayout.setVisibility(View.VISIBLE);
                }
                listener.tipHelper.lottieView.setVisibility(View.VISIBLE);
                listener.tipHelper.lottieView.playAnimation();
            }
            // Unlike HideTipTask, this does not check busy first, so running it again repeats the
            // reveal and calls startPulse again.
            listener.tipHelper.busy = true;
        }
    }

}
