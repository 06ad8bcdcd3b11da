/*
 * Playback listener that mirrors the template player's progress into the seek bar, the
 * elapsed-time text and the play/pause Lottie icon. setCurrentProgress scales the time against the
 * captured duration and formats it for the text view. It also pauses the player once the
 * fragment's curTimestamp comes within 24 of the duration, a tighter window than the 120 the play
 * button uses to rewind. setImageResource maps only the pause and play drawables to
 * plController.initLottie. setAlpha and setEnabled do nothing.
 */
package com.media.editor.video.template.packaging;

import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.template.TemplatePlayControl;

class Fragment_Packaging_Template$11 implements TemplatePlayControl.ITemplatePlayControl {
    final Fragment_Packaging_Template this$0;
    final LottieAnimationView val$playImage;
    final long val$duration;
    final SeekBar val$mSeekBar;
    final TextView val$tvLeftTime;

    Fragment_Packaging_Template$11(final Fragment_Packaging_Template this$0, final LottieAnimationView val$playImage, final long val$duration, final SeekBar val$mSeekBar, final TextView val$tvLeftTime) {
        this.this$0 = this$0;
        this.val$playImage = val$playImage;
        this.val$duration = val$duration;
        this.val$mSeekBar = val$mSeekBar;
        this.val$tvLeftTime = val$tvLeftTime;
    }
    
    @Override
    public void setAlpha(final float n) {
    }
    
    @Override
    public void setCurrentProgress(long time) {
        // A zero duration would divide by zero, so the bar is pinned at 0 instead.
        if (this.val$duration == 0L) {
            this.val$mSeekBar.setProgress(0);
        }
        else {
            // Progress is time in thousandths of the duration, e.g. time 2500 of duration 10000
            // gives 250.
            this.val$mSeekBar.setProgress((int)(time * 1000.0f / this.val$duration));
        }
        this.val$tvLeftTime.setText(TimeFormatUtils.formatHmsMillis(time));
        // The time variable is reused for the gap between the fragment's curTimestamp and the
        // duration, so the pause test reads curTimestamp, not the incoming time.
        time = Math.abs(this.this$0.curTimestamp - this.val$duration);
        CourseLogger.log("xyz02", "Fragment_Packaging-dealTemplateData-differ->" + time + "-duration->" + this.val$duration);
        if (time <= 24L) {
            PlayerLayoutControler.getInstance().pause();
        }
    }
    
    @Override
    public void setEnabled(final boolean b) {
    }
    
    @Override
    public void setImageResource(final int n) {
        if (n == R.drawable.pause) {
            this.this$0.plController.initLottie(true, this.val$playImage);
        }
        else if (n == R.drawable.btn_play) {
            this.this$0.plController.initLottie(false, this.val$playImage);
        }
    }
}
