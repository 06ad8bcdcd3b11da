package com.media.editor.material.audio.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The scroller of the voice-over wave; the screen centre is the playhead. Dragging can be turned
 * off while a take is recorded or played, and scroll changes are reported.
 */
public class RecordHorizontalScrollView extends HorizontalScrollView {

    public interface OnDealScrollChanged {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private boolean scrollAble = true;
    private OnDealScrollChanged scrollChanged;

    public RecordHorizontalScrollView(Context context) {
        super(context);
    }

    public RecordHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }

    public boolean isScrollAble() {
        return scrollAble;
    }

    public void setOnDealScrollChanged(OnDealScrollChanged listener) {
        this.scrollChanged = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollAble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollAble && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChanged != null) {
            scrollChanged.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
