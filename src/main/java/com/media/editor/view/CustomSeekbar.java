/*
 * Draws a step slider: a track with one spot per label, a filled part up to the selected step,
 * each label's text under its spot, an extra caption under the marked and highlighted steps, and a
 * thumb bitmap on the selected step. setLabels supplies the steps, and onMeasure turns the width
 * between two fixed side paddings into a per-step width. onDraw and handleTouch both use that
 * width to map between steps and x positions. Dragging snaps currentIndex to the nearest step and
 * reports it to the listener from setPositionListener, while setProgress sets the state from code.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.R;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomSeekbar extends View {

    private final String tag = "CustomSeekbar";
    private int paddingLeft;
    private int paddingRight;
    private int labelTextSize;
    private float scale;
    private int viewWidth;
    private int viewHeight;
    private Paint thumbPaint;
    private Paint labelPaint;
    private Paint barPaint;
    /**
     * Index of the step the thumb sits on; steps before it are drawn filled.
     */
    private int currentIndex;
    /**
     * Percent of the way from currentIndex toward the next step, drawn as a partial fill; 0 or
     * less draws none, and -1 is the starting value.
     */
    private int progress;
    private int downX = 0;
    private int downY = 0;
    private int upX = 0;
    private int upY = 0;
    private int moveX = 0;
    private int moveY = 0;
    /**
     * Y of the track line; the constructor replaces this default with half the thumb size so the
     * thumb's top edge lands at y 0.
     */
    private int centerY = 38;
    private int thumbSize;
    /**
     * Pixel distance between neighbouring spots, set in onMeasure.
     */
    private int stepWidth = 0;
    /**
     * Distance from the track line down to the label baseline.
     */
    private int labelOffsetY = 60;
    private OnSeekChangeListener listener;
    /**
     * Caller-chosen value handed back unchanged as the first argument of onSeekChange, so one
     * listener can tell several bars apart.
     */
    private int listenerPosition;
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private Bitmap thumbBitmap;
    private Bitmap spotBitmap;
    private Bitmap spotEndBitmap;
    /**
     * Fill color of the selected part at index 0 and track color of the rest at index 1, in
     * Color.parseColor format.
     */
    private String[] colors = new String[]{"#fa323c", "#3f3f45"};
    private List<String> labels = new ArrayList<>();
    /**
     * Step whose label gets the recommend caption underneath.
     */
    private int mark_index = 0;
    /**
     * Step whose label gets the beta caption; -1 matches no step, and when it equals mark_index
     * the recommend caption is shown instead.
     */
    private int highlightIndex = -1;
    private String recommendText = ResourceUtil.getString(R.string.recommend1);
    private String betaText = "(Beta)";
    /**
     * True from ACTION_DOWN until the first ACTION_MOVE has been handled.
     */
    private boolean pressed = false;


    public CustomSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Delegates with no attributes, then starts on step 2 instead of 0.
     */
    public CustomSeekbar(Context context) {
        this(context, null, 0);
        currentIndex = 2;
        progress = -1;
    }


    public CustomSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentIndex = 0;
        progress = -1;
        // Fixed 900 by 900 offscreen bitmap that onDraw copies at the origin beneath the track.
        cacheBitmap = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas();
        cacheCanvas.setBitmap(cacheBitmap);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.videoedit_common_slider_control);
        spotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spot);
        spotEndBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spot);

        // The thumb is drawn as a 32sp square, and the track line sits at its vertical center.
        thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, getResources().getDisplayMetrics());
        centerY = thumbSize / 2;
        labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        // Added to centerY in onDraw, this puts the label baseline 2sp plus half a text size below
        // the thumb's bottom edge; at a scale of 3 that is 48 + 70 = 118px with a 96px thumb.
        labelOffsetY = centerY + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics()) + labelTextSize / 2;

        barPaint = new Paint(Paint.DITHER_FLAG);
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(3);

        labelPaint = new Paint(Paint.DITHER_FLAG);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(0x66ffffff);


        thumbPaint = new Paint(Paint.DITHER_FLAG);
        thumbPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = widthSize;

        scale = Math.max((float) (widthSize / 1080), (float) (heightSize / 1920));

        paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // Height is 70dp whatever the height spec asks for.
        viewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        setMeasuredDimension(viewWidth, viewHeight);
        // From here viewWidth is the track length between the two 20dp paddings, which handleTouch
        // also uses as the right end.
        viewWidth = viewWidth - (paddingLeft + paddingRight);
        // Needs at least two labels, since one label divides by zero. Example: 1080px wide at a
        // scale of 3 leaves 960px, and five labels give 240px steps.
        stepWidth = viewWidth / (labels.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int distanceY = centerY;

        super.onDraw(canvas);

        barPaint.setColor(Color.WHITE);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAlpha(0);
        // The paint's alpha is 0 here, so this rectangle leaves the canvas unchanged.
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), barPaint);

        canvas.drawBitmap(cacheBitmap, 0, 0, null);

        barPaint.setAlpha(255);
        barPaint.setColor(Color.parseColor(colors[1]));

        int show_width = DensityUtil.dip2px(getContext(), 2);
        barPaint.setStrokeWidth(show_width);

        // Whole track in the unselected color from the first spot to the last; filled segments are
        // drawn over it.
        canvas.drawLine(paddingLeft, distanceY, paddingLeft + stepWidth * (labels.size() - 1), distanceY, barPaint);
        int useWidth = 0;
        if (progress > 0) {
            // Partial fill length: with 240px steps, progress 50 gives 120px past the current
            // spot.
            useWidth = progress * stepWidth / 100;
        }
        for (int i = 0; i < labels.size(); i++) {

            // Each step before the thumb gets a filled segment to the next spot, inset by half a
            // spot width at each end, and the end-spot bitmap.
            if (i < currentIndex) {
                barPaint.setColor(Color.parseColor(colors[0]));
                int move = paddingLeft + stepWidth * i + spotEndBitmap.getWidth() / 2;
                canvas.drawLine(move, distanceY, move + stepWidth - spotEndBitmap.getWidth(), distanceY, barPaint);
                canvas.drawBitmap(spotEndBitmap, move - spotEndBitmap.getWidth(), distanceY - spotEndBitmap.getHeight() / 2, barPaint);
            } else {
                // The thumb's own step gets only the partial fill, which stops half a thumb width
                // short of useWidth; it and every later step get a plain spot.
                if (i == currentIndex && useWidth > 0) {
                    barPaint.setColor(Color.parseColor(colors[0]));
                    canvas.drawLine(paddingLeft + i * stepWidth + spotEndBitmap.getWidth() / 2, distanceY, paddingLeft + i * stepWidth + useWidth - thumbBitmap.getWidth() / 2, distanceY, barPaint);
                }
                barPaint.setAlpha(255);
                canvas.drawBitmap(spotBitmap, paddingLeft + i * stepWidth - spotEndBitmap.getWidth() / 2, distanceY - spotBitmap.getHeight() / 2, barPaint);
            }

            float textWidth = labelPaint.measureText(labels.get(i));

            // The first label starts at its spot, the last ends at its spot, and the rest are
            // centered, so the outer labels do not reach past the track ends.
            if (i == 0) {
                textWidth = 0;
            } else if (i == labels.size() - 1) {
            } else {
                textWidth = textWidth / 2;
            }
            canvas.drawText(labels.get(i),
                    paddingLeft + i * stepWidth - textWidth,
                    distanceY + labelOffsetY,
                    labelPaint
            );
            // Captions sit one and a half text sizes below the label line and are aligned the same
            // way as the labels.
            if (i == mark_index) {
                String text = recommendText;

                float indexTextWidth = labelPaint.measureText(text);

                if (i == 0) {
                    indexTextWidth = 0;
                } else if (i == labels.size() - 1) {
                } else {
                    indexTextWidth = indexTextWidth / 2;
                }
                canvas.drawText(text,
                        paddingLeft + i * stepWidth - indexTextWidth,
                        distanceY + labelOffsetY + labelTextSize + labelTextSize / 2,
                        labelPaint
                );
            } else if (i == highlightIndex) {
                String text = betaText;

                float indexTextWidth = labelPaint.measureText(text);

                if (i == 0) {
                    indexTextWidth = 0;
                } else if (i == labels.size() - 1) {
                } else {
                    indexTextWidth = indexTextWidth / 2;
                }
                canvas.drawText(text,
                        paddingLeft + i * stepWidth - indexTextWidth,
                        distanceY + labelOffsetY + labelTextSize + labelTextSize / 2,
                        labelPaint
                );
            }
        }

        // top1 is 0 because distanceY equals centerY; the thumb square is centered horizontally on
        // the current step's spot.
        int top1 = distanceY - centerY;

        int left1 = (paddingLeft + currentIndex * stepWidth - thumbSize / 2);

        Rect rect1 = new Rect(left1, top1, left1 + thumbSize, thumbSize + top1);
        canvas.drawBitmap(thumbBitmap, null, rect1, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Only ACTION_MOVE changes the step and notifies the listener, so a tap without movement
        // keeps the selection. Returning true keeps the rest of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.videoedit_common_slider_control);
                downX = (int) event.getX();
                downY = (int) event.getY();
                pressed = true;
                break;

            case MotionEvent.ACTION_UP:
                thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.videoedit_common_slider_control);
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.videoedit_common_slider_control);

                moveX = (int) event.getX();
                moveY = (int) event.getY();

                handleTouch(moveX, moveY, pressed);
                if (listener != null) {
                    listener.onSeekChange(listenerPosition, currentIndex, progress);
                }
                // Only the first move after a down passes true to handleTouch.
                pressed = false;
                break;
        }

        return true;
    }

    // Snaps the touch position to the nearest step.
    private void handleTouch(int x, int y, boolean isDown) {
        // x is made relative to the first spot; at or left of it picks step 0, and at or past the
        // track length picks the last step.
        int aX = x - paddingLeft;
        if (aX <= 0) {
            currentIndex = 0;
            progress = 0;

        } else if (aX >= viewWidth) {
            currentIndex = labels.size() - 1;
            progress = 0;

        } else {
            currentIndex = aX / stepWidth;
            // progress is the remainder as a percent of a step, rounded half up: with 240px steps,
            // aX 360 gives index 1 and 50, so the thumb moves to index 2. Every branch leaves
            // progress at 0, so the listener receives 0 after a drag.
            progress = aX % stepWidth * 100 / stepWidth;
            if (progress > 0 && progress < 50) {
                progress = 0;
            } else if (progress >= 50 && progress < 100) {
                currentIndex += 1;
                progress = 0;
            }
        }
        if (currentIndex < 0) {
            currentIndex = 0;
            progress = 0;
        }

        // Only redraws; onTouchEvent does the listener call.
        invalidate();
    }

    public void setPositionListener(int position, OnSeekChangeListener listener) {
        this.listenerPosition = position;
        this.listener = listener;
    }

    /**
     * Sets the state directly, with no snapping and no listener call; progress above 0 draws a
     * partial fill past currentIndex.
     */
    public void setProgress(int currentIndex, int progress) {
        this.currentIndex = currentIndex;
        this.progress = progress;
        invalidate();
    }

    /**
     * Keeps the given list; stepWidth follows it only at the next measure. index and
     * highlightIndex choose the captioned steps.
     */
    public void setLabels(List<String> list_Strings, int index, int highlightIndex) {
        labels = list_Strings;
        mark_index = index;
        this.highlightIndex = highlightIndex;
    }

}
