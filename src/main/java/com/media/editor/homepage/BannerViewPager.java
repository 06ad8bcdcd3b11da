package com.media.editor.homepage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager of the creation page: turns to the next banner every few seconds (wrapping to the
 * first), pauses while touched, and reports a tap on a page.
 */
public class BannerViewPager extends ViewPager {
    private static final long AUTO_PLAY_INTERVAL = 4000L;

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector tapDetector;
    private OnPageClickListener pageClickListener;
    private boolean autoPlay;

    private final Runnable nextPageRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (!autoPlay || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            handler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (pageClickListener != null) {
                    pageClickListener.onPageClick(getCurrentItem());
                }
                return false;
            }
        });
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
    }

    public void startAutoPlay() {
        autoPlay = true;
        handler.removeCallbacks(nextPageRunnable);
        handler.postDelayed(nextPageRunnable, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(nextPageRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(nextPageRunnable);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && autoPlay) {
            handler.removeCallbacks(nextPageRunnable);
            handler.postDelayed(nextPageRunnable, AUTO_PLAY_INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPageRunnable);
        super.onDetachedFromWindow();
    }
}
