package com.media.editor.xunfei.lrc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of text lines (the recognised subtitles) that the user drags; the line at the
 * centre is the current one, drawn highlighted. When a drag ends the view settles on the nearest
 * line and tells ScrollCurrentLineInf; DrawOverInf hears every finished draw.
 */
public class LrcView extends View {

    public interface DrawOverInf {
        void onDrawOver();
    }

    public interface ScrollCurrentLineInf {
        void onScrollCurrentLine(int centerLine);
    }

    private final List<LrcLine> lines = new ArrayList<>();
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineHeight;
    /** Scroll offset in pixels: line i sits at centre when offset == i * lineHeight. */
    private float offset;
    private float lastY;
    private ValueAnimator animator;
    private DrawOverInf drawOverInf;
    private ScrollCurrentLineInf scrollCurrentLineInf;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        normalPaint.setTextSize(textSize);
        normalPaint.setColor(Color.parseColor("#99FFFFFF"));
        normalPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(textSize);
        currentPaint.setColor(Color.parseColor("#FFFFD400"));
        currentPaint.setTextAlign(Paint.Align.CENTER);
        lineHeight = textSize * 2.4f;
    }

    public void setDrawOverInf(DrawOverInf inf) {
        this.drawOverInf = inf;
    }

    public void setScrollCurrentLineInf(ScrollCurrentLineInf inf) {
        this.scrollCurrentLineInf = inf;
    }

    public void reset() {
        if (animator != null) {
            animator.cancel();
        }
        lines.clear();
        offset = 0;
        invalidate();
    }

    public void setLrcLines(List<LrcLine> newLines) {
        lines.clear();
        if (newLines != null) {
            lines.addAll(newLines);
        }
        offset = clamp(offset);
        invalidate();
    }

    /** The line at the centre. */
    public int getCurrentLine() {
        if (lines.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(lines.size() - 1, Math.round(offset / lineHeight)));
    }

    /** Scrolls so that line index is at the centre, animated over durationMs (0 = at once). */
    public void scrollToLine(int index, long durationMs) {
        if (lines.isEmpty()) {
            return;
        }
        float target = clamp(index * lineHeight);
        if (animator != null) {
            animator.cancel();
        }
        if (durationMs <= 0) {
            offset = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float clamp(float value) {
        float max = Math.max(0, (lines.size() - 1) * lineHeight);
        return Math.max(0, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int current = getCurrentLine();
        for (int i = 0; i < lines.size(); i++) {
            float y = centerY + i * lineHeight - offset;
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            Paint p = i == current ? currentPaint : normalPaint;
            canvas.drawText(lines.get(i).getText(), x, y - (p.descent() + p.ascent()) / 2, p);
        }
        if (drawOverInf != null) {
            drawOverInf.onDrawOver();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = clamp(offset + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int line = getCurrentLine();
                scrollToLine(line, 150L);
                if (scrollCurrentLineInf != null && !lines.isEmpty()) {
                    scrollCurrentLineInf.onScrollCurrentLine(line);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
