package com.media.editor.material.audio.slow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.video.PlayerLayoutControler;

/**
 * The scroller under an audio wave (volume, fade and speed panels); the screen centre is the
 * playhead. It follows playback (setPer) unless the user drags it. While a fade handle (spanner)
 * is dragged, the touches go to that handle's OnOutTouchListener instead, and near the screen
 * edges the listener is called again and again (auto-scroll) while the finger rests.
 */
public class WaveHorizontalScrollView extends HorizontalScrollView {

    private static final long AUTO_SCROLL_STEP_MS = 16;

    /** Drag handler of a fade handle; the fields keep the edge auto-scroll state. */
    public abstract static class OnOutTouchListener {
        protected boolean isOutRange = false;
        protected long outStartTime = 0;
        protected float startMoveX = 0;

        public abstract void onOutTouch(View v, float offset, MotionEvent event);
    }

    /** Told of every scroll, and whether the user's finger made it. */
    public interface WaveScrollListener {
        void onWaveScroll(int scrollX, boolean byUser);
    }

    public boolean userScrolling = false;
    public boolean isUserScroll = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View waveView;
    private LottieAnimationView playerImageView;
    private WaveScrollListener waveScrollListener;
    private OnOutTouchListener outTouchListener;
    private boolean comm = true;
    private boolean autoScrolling = false;
    private MotionEvent lastOutEvent;
    private float downX;

    private final Runnable autoScrollStep = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling || outTouchListener == null || lastOutEvent == null) {
                return;
            }
            outTouchListener.onOutTouch(WaveHorizontalScrollView.this, lastOutEvent.getX() - downX, lastOutEvent);
            handler.postDelayed(this, AUTO_SCROLL_STEP_MS);
        }
    };

    public WaveHorizontalScrollView(Context context) {
        super(context);
    }

    public WaveHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveView(View waveView) {
        this.waveView = waveView;
    }

    public void setPlayerImageView(LottieAnimationView playerImageView) {
        this.playerImageView = playerImageView;
    }

    public void setWaveScrollListener(WaveScrollListener listener) {
        this.waveScrollListener = listener;
    }

    /** Follows playback: scrolls to the pixel unless the user is dragging. */
    public void setPer(int px) {
        if (!userScrolling && !isUserScroll) {
            scrollTo(px, 0);
        }
    }

    /** true: normal scrolling; false: touches drive the fade handle's listener. */
    public void setComm(boolean comm) {
        this.comm = comm;
        if (comm) {
            stopAutoScroll();
        }
    }

    public void setOutOnTouchListener(OnOutTouchListener listener) {
        this.outTouchListener = listener;
    }

    /** Called when a fade handle is pressed: any running auto-scroll stops and playback pauses. */
    public void prepareSpannerDrag() {
        stopAutoScroll();
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
            if (playerImageView != null) {
                PlayerLayoutControler.getInstance().initLottie(false, playerImageView);
            }
        }
    }

    public void startAutoScroll() {
        if (autoScrolling) {
            return;
        }
        autoScrolling = true;
        handler.postDelayed(autoScrollStep, AUTO_SCROLL_STEP_MS);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(autoScrollStep);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!comm && outTouchListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            }
            if (lastOutEvent != null) {
                lastOutEvent.recycle();
            }
            lastOutEvent = MotionEvent.obtain(ev);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                stopAutoScroll();
            }
            outTouchListener.onOutTouch(this, ev.getX() - downX, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!comm) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                userScrolling = true;
                isUserScroll = true;
                PlayerLayoutControler.getInstance().clearSeekVector();
                if (playerImageView != null && PlayerLayoutControler.getInstance().isPlaying()) {
                    PlayerLayoutControler.getInstance().dealStartPause();
                    PlayerLayoutControler.getInstance().initLottie(false, playerImageView);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                userScrolling = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (waveView != null) {
            waveView.invalidate();
        }
        if (waveScrollListener != null) {
            waveScrollListener.onWaveScroll(l, userScrolling || isUserScroll);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
