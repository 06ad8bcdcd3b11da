/*
 * Touch listener that pauses the shared player when a move event arrives while it is playing. It
 * returns false, so the touched view still receives and handles the event itself.
 */
package com.media.editor.video.template.packaging;

import android.view.MotionEvent;
import android.view.View;

import com.media.editor.video.PlayerLayoutControler;

class Fragment_Packaging_Template$12 implements View.OnTouchListener {
    final Fragment_Packaging_Template this$0;

    Fragment_Packaging_Template$12(final Fragment_Packaging_Template this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // pause playback while the user drags (ACTION_MOVE)
        if (motionEvent.getAction() == 2 && PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().pause();
        }
        return false;
    }
}
