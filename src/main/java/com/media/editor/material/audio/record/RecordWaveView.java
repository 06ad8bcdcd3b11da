package com.media.editor.material.audio.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the levels of the voice-over (one bar per 40 ms, 0..1 of the height) over the recorded
 * width. Levels recorded in the current take are drawn red, earlier takes white.
 */
public class RecordWaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Float> levels = new ArrayList<>();
    private int contentWidth;
    private boolean recordMode;
    private int recordStartIndex;
    private boolean changed;
    private RecordFragment fragment;
    private RecordHorizontalScrollView scrollView;

    public RecordWaveView(Context context) {
        super(context);
    }

    public RecordWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(RecordFragment fragment, RecordHorizontalScrollView scrollView, boolean recordMode) {
        this.fragment = fragment;
        this.scrollView = scrollView;
        this.recordMode = recordMode;
    }

    public void setCurDbList(List<Float> dbList) {
        levels = dbList == null ? new ArrayList<Float>() : dbList;
        invalidate();
    }

    /** Levels added after this call belong to the new take. */
    public void prepareRecord() {
        recordStartIndex = levels.size();
    }

    public void setRecordMode(boolean recordMode) {
        this.recordMode = recordMode;
        invalidate();
    }

    /** true: takes were removed or restored, so the width follows the level list again. */
    public void markChanged(boolean changed) {
        this.changed = changed;
        if (changed) {
            recordStartIndex = levels.size();
        }
    }

    public void setContentWidth(int width) {
        if (width != contentWidth) {
            contentWidth = width;
            requestLayout();
        }
        invalidate();
    }

    /** The recorded width in px. */
    public int getSetWidth() {
        return contentWidth;
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(Math.max(1, contentWidth), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = RecordFragment.SPACE_TO_PX > 0 ? RecordFragment.SPACE_TO_PX : 2f;
        float barWidth = Math.max(1f, step * 0.6f);
        int height = getHeight();
        float centre = height / 2f;
        int count = levels.size();
        for (int i = 0; i < count; i++) {
            float x = i * step;
            if (x > contentWidth) {
                break;
            }
            Float level = levels.get(i);
            float h = Math.max(2f, (level == null ? 0f : level) * height * 0.9f);
            paint.setColor(recordMode && i >= recordStartIndex ? 0xFFFF4140 : 0xFFFFFFFF);
            canvas.drawRect(x, centre - h / 2, x + barWidth, centre + h / 2, paint);
        }
    }
}
