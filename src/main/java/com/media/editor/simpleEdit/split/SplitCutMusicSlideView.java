/*
 * Audio waveform strip for the split screen, built on CutMusicSlideView. It installs a
 * SplitAudioTrackView controller, reports the controller's total pixel width to a SplitFrameHost,
 * and treats the value given to setTimeSel as the length of any audio. The seek time is converted
 * to a pixel offset, and waveform bars from the controller's start offset through that offset are
 * drawn with a highlight paint, the rest with the base paint. No overlay is drawn.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.view.frameslide.CutMusicSlideView;
import com.media.editor.view.frameslide.FrameSlideResources;

public class SplitCutMusicSlideView extends
        CutMusicSlideView {
    /**
     * Host that receives the strip's pixel width whenever updateSlideFrames runs.
     */
    private SplitFrameHost slideFrame;
    private long timeSel = 0;
    private Paint mPaintSeleted = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Display density, used for stroke widths and the bar spacing in drawWave.
         */
        private float density2 = getResources().getDisplayMetrics().density;

    public SplitCutMusicSlideView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initController(context);
    }

    public SplitCutMusicSlideView(Context context) {
        super(context);
        initController(context);
    }

    public SplitCutMusicSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController(context);
    }

    @Override
    public void initController(Context context) {
        FrameSlideResources.loadResources(context);
        // The controller is created only once, so a repeated initController keeps the existing one
        // and its state; viewWidth is taken from it only while still 0.
        if (controller == null) {
            controller = new SplitAudioTrackView(context);
            controller.init();
        }
        if (viewWidth == 0) {
            viewWidth = controller.getViewWidth();
        }
        // Replaces the paint built by the field initializer with the highlight stroke.
        mPaintSeleted = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintSeleted.setColor(0xfffec90d);
        mPaintSeleted.setStyle(Paint.Style.STROKE);
        // Half the density gives a half-dp stroke, e.g. 1.5 px at density 3.
        mPaintSeleted.setStrokeWidth(this.density2 / 2);
    }

    @Override
    public void setSlideFrame(SplitFrameHost slideFrame) {
        this.slideFrame = slideFrame;
    }

    public void setTimeSel(long lsel) {
        timeSel = lsel;
    }

    /**
     * Clears the audio and the controller's stickers, recomputes the duration, pushes the new
     * width to the host and zeroes audioWidth before redrawing.
     */
    public void reset() {
        this.audioBean = null;
        controller.setStickers(null);
        controller.refreshDuration();
        this.updateSlideFrames();
        audioWidth = 0;
        invalidate();
    }


    @Override
    protected int getWaveHeight() {
        // 20 dp in pixels, e.g. 60 at density 3.
        return (int)(20 * density);
    }


    @Override
    public void updateSlideFrames() {
        // Without a host nothing is reported; the width is the controller's total pixels truncated
        // to an int.
        if (slideFrame != null) {
            slideFrame.setSlideWidth((int) controller.getTotalPixels());

        }
    }

    @Override
	protected long getAudioLength(final BaseAudioBean audio) {
		// Every audio bean reports the setTimeSel value as its length, which is 0 until it is set.
		return timeSel;
	}

    @Override
    protected int getBoundDiff() {
        // The frame count serves as the horizontal shift applied to waveform bars in drawWave.
        return controller.getFrameCount();
    }


    @Override
    public void setSeekPos(long curPointTime) {
        if (audioBean != null) {
            // Seek time on the audio's own timeline: cursor 5000, start 2000 and play offset 500
            // give 3500, which becomes the pixel marker. A negative result, before the audio
            // starts, leaves the marker where it was.
            long lSeekTime = curPointTime - audioBean.getStartTime() + audioBean.getPlayOffsetTime();
            if (lSeekTime >= 0) {
                seekOffset = (int) controller.toPixels(lSeekTime);
                invalidate();
            }
        }
    }

    public void syncSeekPos() {
        if (audioBean != null) {
            // Moves the marker back to the controller's start offset, shrinking the highlighted
            // range to that offset.
            seekOffset = controller.getStartOffset();
            invalidate();
        }
    }

    @Override
    protected void drawOverlay(int t, int b, int startItem, Canvas canvas) {

    }


    @Override
    protected void drawWave(final BaseAudioBean audio, Canvas canvas, int startItem, int oldX, int endItem) {
        // paint is the base class's shared paint, reconfigured here on every draw.
        Paint mPaintInner = paint;
        mPaintInner.setColor(0xFFFFFFFF);
        mPaintInner.setStyle(Paint.Style.STROKE);
        mPaintInner.setStrokeWidth(density2 / 2);

        if (waveLeft != null && waveLeft.length > 0) {
            // Bars step by 2 × density pixels over wave indices from oldX to endItem, both shifted
            // by the frame count and capped at the wave length; the compound addition truncates to
            // int, so at density 2.625 the step is 5.
            for (int i = oldX - getBoundDiff(); i < Math.min(waveLeft.length, endItem - getBoundDiff()); i += density2 * 2) {
                float left = getBoundDiff() + i;
                // Bars are centred vertically and reach waveLeft[i] above and below the middle,
                // with left equal to right so each is a vertical line; a zero sample still gets a
                // height of 1 so its bar stays visible.
                float top = (float) (getHeight() / 2 - (waveLeft[i] != 0 ? waveLeft[i] : 1));
                float right = i + getBoundDiff();
                float bottom = (float) (getHeight() / 2 + (waveLeft[i] != 0 ? waveLeft[i] : 1));
                // Indices from the controller's start offset through the seek offset use the
                // highlight paint.
                if (i >= controller.getStartOffset() && i <= seekOffset) {
                    mPaintInner = this.mPaintSeleted;
                } else {
                    mPaintInner = this.paint;
                }
                canvas.drawLine(left, top, right, bottom, mPaintInner);
            }
        }
    }
}
