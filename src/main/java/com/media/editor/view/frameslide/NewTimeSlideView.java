/*
 * Draws a time ruler with labels at major steps and small dots between them, positioned through
 * the FrameSlideManager passed to setDataController, which must be set before drawing.
 * onSlideScrollChanged stores the scroll offset and redraws. drawRuler walks tick positions across
 * the visible span plus an eighth of its width, and clips output at the end of the total duration
 * plus half a label width.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.media.editor.fragment.SlideController;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.view.SlideScrollListener;

public class NewTimeSlideView extends LinearLayout implements SlideScrollListener {

    protected float density;
    protected FrameSlideManager controller;
    protected Paint paint;
    protected int scrollX;

    public NewTimeSlideView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        density = getContext().getResources().getDisplayMetrics().density;
    }

    public NewTimeSlideView(Context context, AttributeSet set) {
        super(context, set);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        density = getContext().getResources().getDisplayMetrics().density;
    }

    public NewTimeSlideView(Context context, AttributeSet set, int i) {
        super(context, set, i);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        density = getContext().getResources().getDisplayMetrics().density;
    }

    public void attachFragment(SlideController fragment) {
    }

    public void setDataController(FrameSlideManager controller) {
        this.controller = controller;
    }

    public void setSimpleMode(boolean mode) {
        this.simpleMode = mode;
    }

    private long cachedTime = 0;
    private boolean simpleMode;

    protected Rect thumbRect = new Rect();
    private int cachedVisibleCount = 0;

    /**
     * Caches the controller's view width on first use. A result of 0 is asked for again next time,
     * but later width changes are not picked up once a value is cached.
     */
    protected int getVisibleCount() {
        if (cachedVisibleCount == 0) {
            cachedVisibleCount = controller.getViewWidth();
        }

        return cachedVisibleCount;
    }

    protected int getDrawStart() {
        return controller.getStartOffset();
    }

    @Override
    public void onSlideScrollChanged(int scrollOffset, int viewWidth, int lastScrollButtom) {
        scrollX = scrollOffset;

        invalidate();
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }

        paint.setColor(Color.rgb(26, 26, 26));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        drawRuler(canvas);
    }

    /**
     * i is an x position in pixels starting at the controller's start offset. Each outer pass
     * draws getStepCount ticks getStepTime pixels apart, a label at j == 0 and dots after it, and
     * then advances ms by one frame duration. For example, 5 steps of 20 px with a 1000 ms
     * duration put a label every 100 px and dots every 20 px.
     */
    public void drawRuler(Canvas canvas) {
        int height = getHeight();
        int drawStart = scrollX - getDrawStart();
        float timeStep = controller.timer.getFrameDuration();
        long maxDuration = controller.getTotalDuration();
        long visibleDuration = controller.getTotalPixels();
        Rect bounds = new Rect();

        canvas.save();
        paint.setTextSize(11 * density);
        paint.setColor(Color.rgb(100, 100, 100));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float diffY = metrics.bottom - metrics.top;

        //clip working area
        int xEnd = (int) controller.timeToDistance(maxDuration);
        xEnd += getDrawStart();
        paint.getTextBounds("00:00", 0, 5, bounds);
        // Adds half the width of "00:00" past the last time so a label centred on the final tick
        // is not cut off.
        int clip = xEnd + bounds.width() / 2;
        canvas.clipRect(0, 0, clip, height);

        long ms = 0;

        for (int i = getDrawStart(); i < (drawStart + getDrawStart() + getVisibleCount() + getVisibleCount() / 8); ) {
            for (int j = 0; j < controller.timer.getStepCount(); j++) {

                int x = i;
                // Ticks before the visible start or past the clip still advance i, so later ticks
                // keep their positions; the walk stops once i passes the start offset plus
                // visibleDuration (the controller's total pixels).
                if (x < drawStart) {
                    i += controller.timer.getStepTime();
                    if (i >= (getDrawStart() + visibleDuration)) break;
                    continue;
                }
                if (x >= clip) {
                    i += controller.timer.getStepTime();
                    if (i >= (getDrawStart() + visibleDuration)) break;
                    continue;
                }

                if (j == 0) {
                    // Frame durations under 1000 ms show frames at 25 per second, e.g. 400 ms
                    // gives "10f"; longer ones show formatted time.
                    final String text =
                            controller.timer.getFrameDuration() < 1000 ? ((25 * ms) / 1000 + "f") :
                                    TimeFormatUtils.formatDuration((int) ms)
                    ;

                    paint.getTextBounds(text, 0, text.length(), bounds);

                    // Centred horizontally on the tick and vertically in the view using the text's
                    // top bound.
                    canvas.drawText(text, i - bounds.width() / 2, getHeight() / 2 - bounds.height() / 2 - bounds.top, paint);
                } else {

                    // Minor ticks are 2 dp squares centred on x and the vertical middle.
                    thumbRect.top = (int) (getHeight() / 2 - density);
                    thumbRect.bottom = (int) (getHeight() / 2 + density);
                    thumbRect.left = (int) (i - density);
                    thumbRect.right = (int) (i + density);
                    FrameSlideResources.blackDot.setBounds(thumbRect);
                    FrameSlideResources.blackDot.draw(canvas);
                }

                i += controller.timer.getStepTime();
                if (i >= (getDrawStart() + visibleDuration)) break;
            }

            ms = (long) (ms + timeStep);

            // Stops once the labelled time passes the total duration, even if pixels remain.
            if (ms > maxDuration) break;
        }

        canvas.restore();
    }

    @Override
    public void onPointerDown(MotionEvent event) {

    }

    @Override
    public void onPointerMove(MotionEvent event) {

    }

    @Override
    public void onPointerUp(MotionEvent event) {

    }
}
