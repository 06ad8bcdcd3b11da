/*
 * Draws a movable capture frame: a dashed rectangle with an icon centred on its top-left corner, a
 * one-time guide bubble above the icon, and two hint lines while no subtitle is set. On
 * touch-down, updateTouchState classifies the touch as handle, inside or outside. Dragging inside
 * moves the frame vertically within the view and reports its bottom edge. Releases report handle
 * taps, horizontal swipes or cancelled drags to the CaptureListener. Nothing in this class assigns
 * captureRect, so it must be set before the first draw or touch, and every draw step resets the
 * style, stroke and path effect it needs on the one shared Paint.
 */
package com.media.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.media.editor.R;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.record.RecordSubtitleView;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ResourceUtil;

public class RecordCaptureView extends View {
    SubtitleBean subtitle;
    /**
     * Holds directionLeft, directionRight, or 0 when the finger has not passed the slop; reset to
     * 0 on every release.
     */
    int swipeDirection;
    float density = getResources().getDisplayMetrics().density;
    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /**
     * One of stateInside, stateHandle or stateOutside, or 0 when no touch is active; set on down
     * and cleared on release.
     */
    int touchState;
    /**
     * During an inside drag these follow the latest event, so each move applies only its own
     * increment; during an outside gesture they stay at the down point.
     */
    float touchDownX;
    float touchDownY;
    float deltaY;
    int stateInside = 1;
    int stateHandle = 2;
    int stateOutside = 3;
    int directionLeft = 1;
    int directionRight = 2;
    /**
     * Read once at construction, defaulting to 152dp when nothing has been saved.
     */
    float savedPosition = (float) PreferenceUtil.get(getContext(), "KEY_RECORD_CAPTURE_POSITION",
            152f * density);

    /**
     * Fixed frame height in pixels; the drag clamps rebuild the rectangle from it.
     */
    public float captureHeight = 83f * density;

    Rect captureRect;
    CaptureListener listener;
    private float iconWidth;
    private Paint paint;
    private Bitmap captureIcon;
    NinePatch guideNinePatch;

    public RecordCaptureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        captureIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_view_subtitle_style);
        // Used as the icon's size in both directions: the icon position, the handle hit box and
        // the top clamp all use half of it.
        iconWidth = captureIcon.getWidth();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.camera_vtot_guide_sign);
        // The guide is only built when the decoded bitmap carries nine-patch data.
        if (bitmap != null && bitmap.getNinePatchChunk() != null) {
            guideNinePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        }
        // Registers a listener wrapping this view through a static setter on RecordSubtitleView.
        RecordSubtitleView.setNotifyCaptureHeightListener(new AnimEditorPanel(this));

    }

    public RecordCaptureView setSubtitle(SubtitleBean subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getViewTreeObserver().addOnGlobalLayoutListener(new CaptureLayoutListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDashedFrame(canvas);
        drawBorder(canvas);
        // The flag defaults to true and drawGuide clears it, so the guide shows on the first draw
        // only and is gone after the next redraw.
        if ((boolean) PreferenceUtil.get(getContext(), "KEY_RECORD_CAPTURE_GUIDE", true)) {
            drawGuide(canvas);
        }
        // Drawn after the border and guide so the icon sits on top of the frame's corner.
        drawCaptureIcon(canvas);
        if (subtitle == null) {
            drawHint(canvas);
        }
    }

    private void drawBorder(Canvas canvas) {
        if (listener != null) {
            // Reports on every draw; the highlight is true only while an inside drag is in
            // progress.
            listener.onHighlightChanged(touchState == stateInside);
        }
        paint.setStrokeWidth(2 * density);
        paint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps are 4dp each with a 2dp stroke; at density 3 that is a 6px stroke with
        // 12px dashes.
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        canvas.drawRect(captureRect, paint);
    }

    private void drawGuide(Canvas canvas) {
        paint.setPathEffect(null);
        Rect guideRect = new Rect();
        Rect bound = new Rect();
        String hint = ResourceUtil.getString(R.string.RecordCaptureView1);
        paint.setTextSize(14f * density);
        paint.setStrokeWidth(1 * density);
        paint.setStyle(Paint.Style.FILL);
        paint.getTextBounds(hint, 0, hint.length(), bound);
        // The bubble starts at the icon's left edge and is the text width plus 32dp wide, leaving
        // 16dp on each side. It is 49dp tall, with its bottom 6dp above the icon's top.
        guideRect.left = (int) (captureRect.left - iconWidth / 2);
        guideRect.right = (int) (guideRect.left + 32 * density + bound.width());
        guideRect.bottom = (int) (captureRect.top - iconWidth / 2 - 6 * density);
        guideRect.top = (int) (guideRect.bottom - 49 * density);
        guideNinePatch.draw(canvas,guideRect);
        canvas.drawText(hint, guideRect.left + 16 * density, guideRect.bottom - 27 * density - bound.height() / 2 -
                bound.top, paint);
        PreferenceUtil.put(getContext(), "KEY_RECORD_CAPTURE_GUIDE", false);
    }

    private void drawCaptureIcon(Canvas canvas) {
        if (captureRect == null) {
            return;
        }
        canvas.drawBitmap(captureIcon, captureRect.left - iconWidth / 2,
                captureRect.top - iconWidth / 2, paint);
    }

    private void drawHint(Canvas canvas) {
        paint.setPathEffect(null);
        paint.setTextSize(24f * density);
        paint.setStrokeWidth(1 * density);
        paint.setStyle(Paint.Style.FILL);

        //Hint
        String hint = ResourceUtil.getString(R.string.RecordCaptureView2);
        Rect bound = new Rect();
        paint.getTextBounds(hint, 0, hint.length(), bound);
        // Centred horizontally: a 300px frame and 120px text give x = left + 90. The baseline puts
        // the text's top 12dp below the frame's top.
        canvas.drawText(hint, captureRect.left + (captureRect.width() - bound.width()) / 2,
                captureRect.top + 12 * density - bound.top, paint);

        //Hint 2
        String hint2 = ResourceUtil.getString(R.string.RecordCaptureView3);
        bound = new Rect();
        paint.getTextBounds(hint2, 0, hint2.length(), bound);
        // Baseline chosen so the text's bottom (baseline + bound.top + height) lands 12dp above
        // the frame's bottom.
        canvas.drawText(hint2, captureRect.left + (captureRect.width() - bound.width()) / 2,
                captureRect.bottom - 12 * density - bound.height() - bound.top,
                paint);
    }

    private void drawDashedFrame(Canvas canvas) {
        // Outlines the whole view with a 1dp dashed frame only while an inside drag is active.
        if (touchState == stateInside) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
            paint.setStrokeWidth(1 * density);
            int width = getWidth();
            int height = getHeight();
            canvas.drawRect(new Rect(0, 0, width, height), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                updateTouchState(touchDownX, touchDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the previous move event, because touchDownY is reset after each
                // inside move.
                deltaY = event.getY() - touchDownY;
                if (touchState == stateInside) {

                    // Rect fields are ints, so the compound assignment drops the fractional part
                    // of deltaY.
                    captureRect.top += deltaY;
                    captureRect.bottom += deltaY;

                    // Keeps the icon fully visible at the top and the 2dp border inside the view
                    // at the bottom, restoring the height to captureHeight. Example: iconWidth 60
                    // at density 2 gives top 30 and bottom 30 + 166 = 196.
                    if (captureRect.top <= iconWidth / 2) {
                        captureRect.top = (int) (iconWidth / 2);
                        captureRect.bottom = (int) (captureRect.top + captureHeight);
                    } else if (captureRect.bottom >= getHeight() - 2 * density) {
                        captureRect.bottom = (int) (getHeight() - 2 * density);
                        captureRect.top = (int) (captureRect.bottom - captureHeight);
                    }

                    if (listener != null) {
                        listener.onPositionChanged(captureRect.bottom);
                    }
                    invalidate();
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                } else if (touchState == stateOutside) {
                    // Measured from the unchanged down point, so the direction reflects total
                    // horizontal travel; returning within the slop resets it to 0.
                    if (event.getX() - touchDownX > touchSlop) {
                        swipeDirection = directionRight;
                    } else if (touchDownX - event.getX() > touchSlop) {
                        swipeDirection = directionLeft;
                    } else {
                        swipeDirection = 0;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing an inside drag reports nothing; the reset below clears the highlight
                // and dashed frame on the next draw.
                if (touchState == stateHandle) {
                    if (listener != null) {
                        listener.onHandleTap();
                    }
                } else if (touchState == stateOutside) {
                    if (listener != null) {
                        if (swipeDirection == directionLeft) {
                            listener.onSwipe(false);
                        } else if (swipeDirection == directionRight) {
                            // A rightward swipe reports true, a leftward one false.
                            listener.onSwipe(true);
                        } else {
                            listener.onDragCancelled();
                        }
                    }
                }
                swipeDirection = 0;
                touchState = 0;
                invalidate();
            default:
                break;
        }
        // Consuming every event keeps this view receiving the rest of each gesture.
        return true;
    }

    private void updateTouchState(float touchDownX, float touchDownY) {
        // The handle box is an iconWidth square centred on the frame's top-left corner and is
        // tested first, so its overlap with the frame counts as the handle. Comparisons are
        // strict, so a point exactly on an edge falls through to the next case.
        if (touchDownX > captureRect.left - iconWidth / 2 && touchDownX < captureRect.left + iconWidth / 2
                && touchDownY > captureRect.top - iconWidth / 2 && touchDownY < captureRect.top + iconWidth / 2) {
            touchState = stateHandle;
        } else if (touchDownX > captureRect.left && touchDownX < captureRect.right
                && touchDownY > captureRect.top && touchDownY < captureRect.bottom) {
            touchState = stateInside;
        } else {
            touchState = stateOutside;
        }
    }

    public RecordCaptureView setCaptureListener(CaptureListener listener) {
        this.listener = listener;
        return this;
    }

    public interface CaptureListener {
        void onHandleTap();
        void onPositionChanged(int y);
        void onHighlightChanged(boolean highlight);
        void onDragCancelled();
        void onSwipe(boolean nextOrPrevious);
    }
}
