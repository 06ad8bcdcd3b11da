/*
 * Turns touch events on editor overlay items (subtitles, stickers and picture-in-picture clips)
 * into incremental move, scale, rotate and clip callbacks. onTouchEvent hands PIP_PIC and
 * PIP_VIDEO children to onTouchEvent_PIP; both paths keep the previous position, timestamp, angle
 * and finger spacing in shared fields, so each callback carries a change since the last event
 * rather than an absolute value. What a one-finger drag means is decided by controlView, which the
 * action-box button listeners or setControlView set and which up or cancel returns to NONE.
 * Baselines are zeroed whenever the pointer set changes, so the next event re-seeds them and
 * reports zero. The SubtitleView, SubtitleViewTouchFull and listener setters must be called before
 * events arrive, because the handlers read those references.
 */
package com.media.editor.video;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.logger.Logger2;

import java.util.HashMap;

public class GestureDetector {

    private final String TAG = "GestureDetector";
    private Vibrator vibrator;
    /**
     * Set as soon as an event has three or more pointers; while it is true, pointer and move
     * events return early with no callbacks, until the final up or a cancel clears it.
     */
    private boolean moreThan2Fingers = false;
    /**
     * Last reported position (the single finger, or the midpoint of two fingers) that move deltas
     * are measured from.
     */
    private float oldX = 0, oldY = 0;
    /**
     * Where the first finger went down; the one-finger scale helpers compare it with the object's
     * center to tell which side the drag started on.
     */
    private float downX = 0, downY = 0;
    /**
     * Angle in degrees of the previous event, from atan2; zero means no baseline, so the next
     * angle call only seeds it and returns 0.
     */
    private float oldTanDeg = 0;
    /**
     * Previous horizontal and vertical spans for the scale deltas; zero also means unset, and the
     * next call re-seeds and returns 0.
     */
    private float oldScaledX = 0, oldScaledY = 0;
    /**
     * Also reused as the finger-to-center distance in the rotate-and-scale paths; zero means unset
     * in every user.
     */
    private float old2FingersDistance = 0; // 2根手指之间的距离
    /**
     * Time of the previous event, so each callback can report the milliseconds elapsed since the
     * last one.
     */
    private long oldTimestamp = 0;
    /**
     * Grow or shrink flag passed to GestureListener.onScaled; the two-finger path sets it from the
     * distance change, the one-finger path starts it true and the helpers may clear it.
     */
    private boolean isScaleBig = true;
    /**
     * Normalised angle from the previous adsorbToDegree call, used to tell whether the item is
     * being turned up or down.
     */
    private float lastDegree;
    /**
     * Snap window in degrees for adsorbToDegree; an angle snaps only when it is strictly less than
     * this far from a right angle.
     */
    private final int ROTATE_ABSORB_MIN_DEGREE = 1;
    /**
     * Fed every event of the non-PIP path and read then cleared on ACTION_UP; the PIP path never
     * feeds it and reports zero velocity.
     */
    private VelocityTracker vt = VelocityTracker.obtain();//速度捕捉
    private SubtitleViewLineHelper subtitleViewLineHelper = new SubtitleViewLineHelper();
    /**
     * Multiply degrees by this (pi/180) to get radians.
     */
    public static final float DEGREE_TO_RADIAN = 0.017453292F;
    /**
     * Multiply the radian result of atan2 by this (180/pi) to get degrees in the range -180 to
     * 180.
     */
    private static final float RADIAN_TO_DEGREE = 57.29578F;
    private static final float MAX_DEGREES_IN_TWO_MOVE_EVENTS = 180.0F;
    private static final float REFERENCE_DEGREES = 180.0F;
    /**
     * Current drag mode; set by the action-box button listeners or setControlView, and put back to
     * NONE on up, cancel, delete or a PIP pointer-up during rotation.
     */
    ControlView controlView = ControlView.NONE;

    /**
     * When true, a PIP one-finger rotate also reports a scale from the change in the finger's
     * distance to the clip center.
     */
    public void set_rotate_scale_mark(boolean rotate_scale_mark) {
        this.rotate_scale_mark = rotate_scale_mark;
    }

    /**
     * setControlView clears this, so it has to be set after the mode is chosen to take effect.
     */
    private boolean rotate_scale_mark = false;
    /**
     * Full-screen touch view whose screen position is the origin for the PIP rotate and clip
     * coordinates; its location is read on every PIP rotate move and clip down.
     */
    private SubtitleView.SubtitleViewTouchFull mSubtitleViewTouchFull;
    SubtitleView mSubtitleView;
    SubtitleView.BaseChildView baseChildView;
    SubtitleView.ControlActionView controlActionView;
    GestureDetectorListener gestureDetectorListener;
    GestureListener gestureListener;
    private GestureListenerPIP gestureListenerPIP;
    /**
     * True once clip percentages have been captured for the current PIP pinch; cleared on down, on
     * a pointer-up with at most two pointers, and on up or cancel.
     */
    boolean onScaledStart = false;
    /**
     * -2 means no tracked pointer; a PIP move that sees -2 re-seeds oldX and oldY from the current
     * finger so the first delta is zero.
     */
    private int first_id = -2;
    /**
     * Pointer count of the PIP event being handled, stored so dealActionPointerDown and
     * dealActionPointerUp can log it.
     */
    private int allPointerCount = 0;
    private View pointView;
    /**
     * The PIP action box whose four margins form the clip rectangle; captured on PIP ACTION_DOWN
     * and needed by initClipData and every resize move.
     */
    private RelativeLayout actionBoxHere = null;
    /**
     * Reusable buffers for screen locations.
     */
    private int[] xy_center = new int[2];
    private int[] xy_baseChildView = new int[2];
    private int[] xy_subtitleView = new int[2];
    private int[] xy_subtitleViewTouchFull = new int[2];

    public void setSubtitleViewTouchFull(SubtitleView.SubtitleViewTouchFull subtitleViewTouchFull) {
        mSubtitleViewTouchFull = subtitleViewTouchFull;
    }

    /**
     * The 1x1 pointView is created only on the first call, with the context of the first
     * SubtitleView passed in.
     */
    public void setSubtitleView(SubtitleView subtitleView) {
        mSubtitleView = subtitleView;
        if (pointView == null) {
            pointView = new View(mSubtitleView.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
            pointView.setLayoutParams(params);
        }
    }

    /**
     * Screen centers of the dragged handle and the opposite handle, converted by initClipData into
     * the touch view's frame with y pointing up.
     */
    private int[] xy_clip_start = new int[2];
    private int[] xy_clip_end = new int[2];
    private float rightMargin_last;
    private float leftMargin_last;
    private float p_left_last;
    private float p_right_last;
    private float x_clip_differ_last;
    private float y_clip_differ_last;
    private double resize_differ_last;
    /**
     * Margin of the dragged edge at ACTION_DOWN; every resize move adds the full offset since the
     * down to this value instead of adding per-event steps, so rounding does not build up.
     */
    private int margin_last;
    private int topMargin_last;
    private int bottomMargin_last;
    private float targetCentreXToBigParent;
    private float targetCentreYToBigParent;

    /**
     * Asks the line helper for the item's geometry inside its parent and takes indices 4 and 5 as
     * the center; returns null when there is no child or the helper does not return exactly six
     * values, which makes getRotatedDegEvents report 0.
     */
    private int[] getViewCenterPos() {
        if (baseChildView == null) {
            return null;
        }
        int w = baseChildView.getWidth();
        int h = baseChildView.getHeight();
        float rotateDeg = baseChildView.getRotateDeg();
        float scaleFactor = baseChildView.getScaleFactor();
        float left = baseChildView.getTranslateX();
        float top = baseChildView.getTranslateY();
        // The parent is cast to FrameLayout, so the child must sit directly in one.
        int sw = ((FrameLayout) baseChildView.getParent()).getWidth();
        int sh = ((FrameLayout) baseChildView.getParent()).getHeight();
        int[] result = subtitleViewLineHelper.computeLinePointsWithSize(sw, sh, w, h, scaleFactor, rotateDeg, (int) left, (int) top);
        if (result != null && result.length == 6) {
            int[] pos = new int[2];
            pos[0] = result[4];
            pos[1] = result[5];
            return pos;
        }
        return null;
    }

    /**
     * Handle centers after initClipData's rotation into the item's own frame; the PIP resize moves
     * measure the finger against clip_start_trans_x and clip_start_trans_y.
     */
    double clip_start_trans_x;
    double clip_start_trans_y;
    double clip_end_trans_x;
    double clip_end_trans_y;

    private void resizeBaseChildView(MotionEvent event) {
        // Changes the child's layout size by how far the finger has moved along the dragged edge's
        // axis: height for BOTTOM_RESIZE, width for RIGHT_RESIZE; other modes do nothing.
        if (baseChildView == null) {
            return;
        }
        if (event == null) {
            return;
        }
        if (controlView == ControlView.BOTTOM_RESIZE) {
            Point[] points = getBaseChildViewResizePos();
            float ex = event.getX();
            float ey = event.getY();
            Point point = new Point((int) ex, (int) ey);
            // Points come back in the order top, left, bottom, right, so this axis runs from the
            // bottom-edge midpoint toward the top-edge midpoint.
            Point start = points[0];
            Point end = points[2];
            double length = calculateProjection(start, end, point);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
            Logger2.debug(TAG, " params.height: " + params.height);
            // A positive projection means the finger is above the bottom midpoint toward the top,
            // so the height shrinks by that many pixels; a finger below the bottom edge gives a
            // negative value and the height grows.
            params.height = (int) (params.height - length);
            baseChildView.setLayoutParams(params);
            double c_x = Math.sin(baseChildView.getRotateDeg()) * length;
            double c_y = length * Math.cos(baseChildView.getRotateDeg());
            if (gestureListener != null) {
                // Shifts the item by half of the length split by the sine and cosine of the
                // rotation, passed negated, through the normal move callback.
                gestureListener.onMoved((int) -(c_x / 2), (int) -(c_y / 2), 0);
            }
        } else if (controlView == ControlView.RIGHT_RESIZE) {
            float bx = baseChildView.getX();
            float by = baseChildView.getY();
            Point[] points = getBaseChildViewResizePos();
            float ex = event.getX();
            float ey = event.getY();
            Logger2.debug(TAG, "RIGHT_RESIZE  x: " + ex + " y: " + ey + "  bx: " + bx);
            Point point = new Point((int) ex, (int) ey);
            // Left midpoint to right midpoint: the projection is measured from the right edge
            // toward the left one, so dragging inward shrinks the width.
            Point start = points[1];
            Point end = points[3];
            double length = calculateProjection(start, end, point);
            Logger2.debug(TAG, "RIGHT_RESIZE  length: " + length);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) baseChildView.getLayoutParams();
            params.width = (int) (params.width - length);
            baseChildView.setLayoutParams(params);
            Logger2.debug(TAG, "RIGHT_RESIZE  leftMargin: " + params.leftMargin);
            double c_x = Math.sin(baseChildView.getRotateDeg()) * length;
            double c_y = length * Math.cos(baseChildView.getRotateDeg());
        }
    }

    private double calculateProjection(Point start, Point end, Point point) {
        // Returns the signed scalar projection of (point - end) onto (start - end): positive
        // toward start. Example: start (0,0), end (0,100), point (5,90) gives molecule (5)(0) +
        // (-10)(-100) = 1000 and denominator 100, so 10. If start equals end the denominator is
        // zero and the result is NaN or an infinity.
        float x1 = start.x;
        float y1 = start.y;
        float x2 = end.x;
        float y2 = end.y;
        float x3 = point.x;
        float y3 = point.y;
        double projection = 0;
        double molecule = ((x3 - x2) * (double) (x1 - x2) + (y3 - y2) * (double) (y1 - y2));
        double denominator = Math.sqrt((double) (x1 - x2) * (x1 - x2) + (double) (y1 - y2) * (y1 - y2));
        projection = molecule / denominator;
        return projection;
    }

    private Point getAfterDegreePos(float x, float y, float degree, float centeX, float centeY) {
        // Rotates (x, y) about the given center with the standard rotation matrix; because screen
        // y points down, positive degrees turn clockwise on screen. Example: (10,0) about (0,0) by
        // 90 gives about (0,10). Results are truncated toward zero to int.
        double radian = degree * (Math.PI / 180);
        double cosThera = Math.cos(radian);
        double sinThera = Math.sin(radian);
        double xf = (x - centeX) * cosThera - (y - centeY) * sinThera + centeX;
        double yf = (x - centeX) * sinThera + (y - centeY) * cosThera + centeY;
        return new Point((int) xf, (int) yf);
    }

    private Point[] getBaseChildViewResizePos() {
        // Builds the midpoints of the inner image view's four edges in the child's parent
        // coordinates (child position plus image offset), then rotates each about the image center
        // by the child's rotation. Returns top, left, bottom, right in that order, which
        // resizeBaseChildView relies on.
        float ix = baseChildView.getIv().getX();
        float iy = baseChildView.getIv().getY();
        float rotate = baseChildView.getRotateDeg();
        float bx = baseChildView.getX();
        float by = baseChildView.getY();
        float iv_w = baseChildView.getIv().getWidth();
        float iv_h = baseChildView.getIv().getHeight();
        float cx_iv = bx + ix;
        float cy_iv = by + iy;
        float cx_iv_center = cx_iv + iv_w / 2;
        float cy_iv_center = cy_iv + iv_h / 2;

        Point top_i = getAfterDegreePos(cx_iv_center, cy_iv, rotate, cx_iv_center, cy_iv_center);
        Point left_i = getAfterDegreePos(cx_iv, cy_iv_center, rotate, cx_iv_center, cy_iv_center);
        Logger2.debug(TAG, " leftPoint.x: " + left_i.x + "  leftPoint.y: " + left_i.y);
        Point bottom_i = getAfterDegreePos(cx_iv_center, cy_iv + iv_h, rotate, cx_iv_center, cy_iv_center);
        Point right_i = getAfterDegreePos(cx_iv + iv_w, cy_iv_center, rotate, cx_iv_center, cy_iv_center);
        Logger2.debug(TAG, " rightPoint.x: " + right_i.x + "  rightPoint.y: " + right_i.y);
        return new Point[]{top_i, left_i, bottom_i, right_i};
    }

    /**
     * 旋转手势的角度
     */
    private float getRotatedDegEvents(MotionEvent event) {
        // The pivot is the item's center in parent coordinates; with no center the method reports
        // no rotation.
        int[] center = getViewCenterPos();
        if (center == null) {
            return 0;
        }
        float deltaX = 0, deltaY;
        // If reading pointer 0 fails, deltaY falls back to 0 while deltaX keeps its initial 0, so
        // atan2(0,0) gives angle 0.
        try {
            deltaX = event.getX(0) - center[0];
            deltaY = event.getY(0) - center[1];
        } catch (Exception e) {
            e.printStackTrace();
            deltaY = 0;
        }
        float tanDeg = (float) Math.atan2(deltaY, deltaX) * RADIAN_TO_DEGREE;
        // Crossing the ±180 seam would look like an almost full turn, so the frame is dropped: old
        // -179 and new 179 differ by 358, which is above 180 with new ≥ 0 and old ≤ 0, so 0 is
        // returned and only the baseline moves.
        if (oldTanDeg != 0) {
            if (tanDeg - oldTanDeg > 180 && tanDeg >= 0 && oldTanDeg <= 0) {
                oldTanDeg = tanDeg;
                return 0;
            }
            if (oldTanDeg - tanDeg > 180 && oldTanDeg >= 0 && tanDeg <= 0) {
                oldTanDeg = tanDeg;
                return 0;
            }
        } else {
            // A stored 0 counts as unset, so an exact angle of 0 also just re-seeds the baseline.
            oldTanDeg = tanDeg;
            return 0;
        }
        // Example: previous angle 30 and current 35 give a rotation of 5 degrees.
        float deltaDeg = (tanDeg - oldTanDeg);
        oldTanDeg = tanDeg;
        return deltaDeg;
    }

    /**
     * 2根手指旋转手势的角度
     */
    private float getRotatedDegBetween2Events(MotionEvent event) {
        // Uses the angle of the line from pointer 0 to pointer 1, so the event needs at least two
        // pointers. It shares oldTanDeg with the one-finger version, which is why callers zero it
        // whenever the pointer set changes.
        float deltaX = event.getX(1) - event.getX(0);
        float deltaY = event.getY(1) - event.getY(0);
        Logger2.debug(TAG, "  event.getX(0): " + event.getX(0) + "  event.getY(0): " + event.getY(0));
        Logger2.debug(TAG, "  event.getX(1): " + event.getX(1) + "  event.getY(1): " + event.getY(1));
        float tanDeg = (float) Math.atan2(deltaY, deltaX) * RADIAN_TO_DEGREE;
        // Same seam handling as the one-finger version: a jump of more than 180 across ±180 is
        // reported as 0.
        if (oldTanDeg != 0) {
            if (tanDeg - oldTanDeg > 180 && tanDeg >= 0 && oldTanDeg <= 0) {
                oldTanDeg = tanDeg;
                return 0;
            }
            if (oldTanDeg - tanDeg > 180 && oldTanDeg >= 0 && tanDeg <= 0) {
                oldTanDeg = tanDeg;
                return 0;
            }
        } else {
            oldTanDeg = tanDeg;
            return 0;
        }
        float deltaDeg = tanDeg - oldTanDeg;
        oldTanDeg = tanDeg;
        return deltaDeg;
    }

    /**
     * 计算由于2根手指缩放引起的X方向的变化
     */
    private float getDeltaScaledXBetween2Events(MotionEvent event) {
        // Horizontal span between the two fingers, ignoring which is left. Example: span 100 then
        // 120 reports +20; the first call after a reset returns 0.
        float curDeltaScaledX = Math.abs(event.getX(1) - event.getX(0));
        if (oldScaledX == 0) {
            oldScaledX = curDeltaScaledX;
            return 0;
        }
        float deltaScaledX = curDeltaScaledX - oldScaledX;
        oldScaledX = curDeltaScaledX;
        return deltaScaledX;
    }

    /**
     * 计算由于1根手指缩放引起的X方向的变化
     */
    private float getDeltaScaledXBetween1Events(MotionEvent event) {
        // Treats one finger as half of a pinch mirrored about the item's center: the span is twice
        // the finger's distance from the center. The center is the child's translation plus half
        // of mSubtitleView's size.
        if (baseChildView == null) {
            Logger2.error(TAG, "baseChildView == null");
            return 0;
        }
        float child_tx = baseChildView.getTranslateX();
        float child_ty = baseChildView.getTranslateY();
        int child_width = mSubtitleView.getWidth();
        int child_height = mSubtitleView.getHeight();
        float center_x = child_tx + child_width / 2;
        float center_y = child_ty + child_height / 2;
        // A finger that started left of the center and moves right, or started right and moves
        // left, is heading toward the center, so the scale is marked as shrinking; this only ever
        // clears the flag, and the caller sets it to true first.
        if (downX < center_x && oldX < event.getX(0)) {
            isScaleBig = false;
        } else if (downX > center_x && oldX > event.getX(0)) {
            isScaleBig = false;
        }
        Logger2.debug(TAG, "isScaleBig: " + isScaleBig + "  downX: " + downX + " centerX :" + center_x + "    oldX: " + oldX + " curX: " + event.getX(0));
        // Example: center x 200 and finger at 260 give a span of 120; moving the finger to 270
        // next time reports +20.
        float curDeltaScaledX = Math.abs(center_x - event.getX(0)) * 2;
        if (oldScaledX == 0) {
            oldScaledX = curDeltaScaledX;
            return 0;
        }
        float deltaScaledX = curDeltaScaledX - oldScaledX;
        oldScaledX = curDeltaScaledX;
        return deltaScaledX;
    }

    /**
     * 计算由于2根手指缩放引起的Y方向的变化
     */
    private float getDeltaScaledYBetween2Events(MotionEvent event) {
        // Vertical twin of the two-finger horizontal span: the change in |y1 - y0| since the
        // previous event, or 0 when re-seeding.
        float curDeltaScaledY = Math.abs(event.getY(1) - event.getY(0));
        if (oldScaledY == 0) {
            oldScaledY = curDeltaScaledY;
            return 0;
        }
        float deltaScaledY = curDeltaScaledY - oldScaledY;
        oldScaledY = curDeltaScaledY;
        return deltaScaledY;
    }

    /**
     * 计算由于1根手指缩放引起的Y方向的变化
     */
    private float getDeltaScaledYBetween1Events(MotionEvent event) {
        // Vertical twin of the one-finger horizontal span, using twice the finger's vertical
        // distance from the same center.
        if (baseChildView == null) {
            Logger2.error(TAG, "baseChildView == null");
            return 0;
        }
        float child_tx = baseChildView.getTranslateX();
        float child_ty = baseChildView.getTranslateY();
        int child_width = mSubtitleView.getWidth();
        int child_height = mSubtitleView.getHeight();
        float center_x = child_tx + child_width / 2;
        float center_y = child_ty + child_height / 2;
        float curDeltaScaledY = Math.abs(center_y - event.getY(0)) * 2;
        // Same rule as the horizontal helper: moving vertically toward the center clears
        // isScaleBig.
        if (downY < center_y && oldY < event.getY(0)) {
            isScaleBig = false;
        } else if (downY > center_y && oldY > event.getY(0)) {
            isScaleBig = false;
        }
        if (oldScaledY == 0) {
            oldScaledY = curDeltaScaledY;
            return 0;
        }
        float deltaScaledY = curDeltaScaledY - oldScaledY;
        oldScaledY = curDeltaScaledY;
        return deltaScaledY;
    }

    /**
     * 获取2根手指距离的变化
     */
    private float getScaledDistanceBetween2Events(MotionEvent event) {
        // Euclidean distance between the two fingers, returned as the change since the previous
        // event. Example: fingers (0,0) and (30,40) are 50 apart; at (0,0) and (60,80) they are
        // 100 apart, so +50.
        float deltaX = event.getX(1) - event.getX(0);
        float deltaY = event.getY(1) - event.getY(0);
        float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        if (old2FingersDistance == 0) {
            old2FingersDistance = distance;
            return 0;
        }
        float scaledDeg = distance - old2FingersDistance;
        old2FingersDistance = distance;
        return scaledDeg;
    }

    /**
     * Reference point for the PIP rotate-and-scale gesture; PIP down first stores the touch point
     * here, then getRotatedDegEventsPIP_scale overwrites it with the clip center.
     */
    float rotate_scale_down_x;
    float rotate_scale_down_y;

    private float getScaledDistanceByRotateEvents(MotionEvent event, float center_x_border, float center_y_border) {
        // Distance from pointer 0 to the given reference point, reported as the change since the
        // previous event; old2FingersDistance holds the previous value.
        float deltaX = event.getX(0) - center_x_border;
        float deltaY = event.getY(0) - center_y_border;
        float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        if (old2FingersDistance == 0) {
            old2FingersDistance = distance;
            return 0;
        }
        float scaledDeg = distance - old2FingersDistance;
        old2FingersDistance = distance;
        return scaledDeg;
    }

    /**
     * 获取1根手指距离的变化
     */
    private float getScaledDistanceBetween1Events(MotionEvent event) {
        // One-finger pinch distance: twice the vector from the finger to the center, so a finger
        // that moves from 50 to 60 pixels away from the center reports +20.
        if (baseChildView == null) {
            Logger2.error(TAG, "baseChildView == null");
            return 0;
        }
        float child_tx = baseChildView.getTranslateX();
        float child_ty = baseChildView.getTranslateY();
        int child_width = mSubtitleView.getWidth();
        int child_height = mSubtitleView.getHeight();
        float center_x = child_tx + child_width / 2;
        float center_y = child_ty + child_height / 2;
        float deltaX = (center_x - event.getX(0)) * 2;
        float deltaY = (center_y - event.getY(0)) * 2;
        float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        if (old2FingersDistance == 0) {
            old2FingersDistance = distance;
            return 0;
        }
        float scaledDeg = distance - old2FingersDistance;
        old2FingersDistance = distance;
        return scaledDeg;
    }

    /**
     * 设置手势触发事件的接口
     */
    public void setGestureDetectorListener(GestureDetectorListener gestureDetectorListener) {
        // Only the delete button reports through this listener.
        this.gestureDetectorListener = gestureDetectorListener;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setGestureListenerPIP(GestureListenerPIP gestureListenerPIP) {
        this.gestureListenerPIP = gestureListenerPIP;
    }

    public boolean onTouchEvent(MotionEvent event, SubtitleView.BaseChildView baseChildView, SubtitleView.ControlActionView controlActionView) {
        // Picture-in-picture children are handed off before anything else, so they never reach the
        // velocity tracker or gestureListener.
        if (baseChildView.getType() == MaterialTypeEnum.PIP_PIC || baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {
            return onTouchEvent_PIP(event, baseChildView);
        }
        if (gestureListener != null) {
            gestureListener.setRawXY(event.getRawX(), event.getRawY());
        }
        this.controlActionView = controlActionView;
        // The action-box listeners are bound only when the child instance changes, so a new child
        // must arrive before its buttons respond.
        if (this.baseChildView != baseChildView) {
            this.baseChildView = baseChildView;
            setActionDownContronView();
        }
        // Three or more fingers cancel the gesture at once; the flag then blocks pointer and move
        // handling until the final up.
        if (event.getPointerCount() > 2) {
            moreThan2Fingers = true;
            if (gestureListener != null) {
                gestureListener.onCancel();
            }
        }
        // Every event is fed to the velocity tracker, including those the cases below ignore.
        vt.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:  //第一个手指按下
                // Only the rotate handle resets the angle baseline at down; in every other mode up
                // and cancel have already zeroed it.
                if (controlView == ControlView.ROTATE) {
                    oldTanDeg = 0;
                }
                oldX = event.getX(0);
                oldY = event.getY(0);
                // The down time is the base for the first move's time delta.
                oldTimestamp = event.getDownTime();
                downX = event.getX(0);
                downY = event.getY(0);
                if (gestureListener != null) {
                    gestureListener.onDown(oldX, oldY, oldTimestamp);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:  //第二个手指按下
                if (moreThan2Fingers) {
                    return true;
                }
                // A second finger resets every baseline so the first two-finger move seeds them
                // and reports 0 instead of mixing in one-finger values; oldX and oldY become the
                // midpoint, as the two-finger move expects.
                oldTanDeg = 0;
                oldScaledX = 0;
                oldScaledY = 0;
                old2FingersDistance = 0;
                oldX = (event.getX(0) + event.getX(1)) / 2;
                oldY = (event.getY(0) + event.getY(1)) / 2;
                oldTimestamp = event.getEventTime();
                break;
            case MotionEvent.ACTION_POINTER_UP:  //两个手指中的一个松开
                if (moreThan2Fingers) {
                    return true;
                }
                // Continue from the finger that stays down so the next move does not jump: if
                // pointer 0 lifted, pointer 1 remains. With at most two pointers here the action
                // index is 0 or 1.
                if (event.getActionIndex() == 0) {
                    oldX = event.getX(1);
                    oldY = event.getY(1);
                } else if (event.getActionIndex() == 1) {
                    oldX = event.getX(0);
                    oldY = event.getY(0);
                }
                oldTanDeg = 0;
                oldScaledX = 0;
                oldScaledY = 0;
                old2FingersDistance = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (moreThan2Fingers) {
                    return true;
                }
                // Elapsed time since the previous event, passed with every callback of this move.
                long curTimestamp = event.getEventTime();
                long deltaTimestamp = curTimestamp - oldTimestamp;
                oldTimestamp = curTimestamp;
                // With the rotate handle held by one finger, the item rotates and scales around
                // its center at the same time.
                if (controlView == ControlView.ROTATE && event.getPointerCount() == 1) {
                    //单指时不需要任何判断是否在可控范围内，单指都是旋转
                    float degEvents = getRotatedDegEvents(event);
                    float rotateDeg = baseChildView.getRotateDeg();
                    // At an exact multiple of 90 degrees, changes of at most 1 degree are ignored
                    // so the item holds a right angle. Example: at 90, a 0.8 step is skipped and a
                    // 1.5 step is reported.
                    if (rotateDeg % 90 == 0 && Math.abs(degEvents) <= 1) {
                        //旋转直角状态时忽略较小的角度变化
                    } else {
                        gestureListener.onRotated(degEvents, deltaTimestamp);
                    }
                    // Start as growing; the one-finger helpers below can only clear it.
                    isScaleBig = true;
                    // Each helper updates its own baseline, so all three must run on every move to
                    // stay in step.
                    float deltaScaledXBetween1Events = getDeltaScaledXBetween1Events(event);
                    float deltaScaledYBetween1Events = getDeltaScaledYBetween1Events(event);
                    float scaledDistanceBetween1Events = getScaledDistanceBetween1Events(event);
                    if (gestureListener != null) {
                        gestureListener.onScaled(isScaleBig, deltaScaledXBetween1Events, deltaScaledYBetween1Events, scaledDistanceBetween1Events, deltaTimestamp);
                        Logger2.debug(TAG, "onScaled  isScaleBig: " + isScaleBig);
                    }
                    oldX = event.getX(0);
                    oldY = event.getY(0);
                    break;
                } else if (event.getPointerCount() == 2) {
                    float curX;  //transX = curX-oldX
                    float curY;
                    float rotateDegBetween2Events = getRotatedDegBetween2Events(event);
                    float deltaScaledXBetween2Events = getDeltaScaledXBetween2Events(event);
                    float deltaScaledYBetween2Events = getDeltaScaledYBetween2Events(event);
                    float scaledDistanceBetween2Events = getScaledDistanceBetween2Events(event);
                    // A distance that holds or grows counts as growing; any decrease counts as
                    // shrinking.
                    if (scaledDistanceBetween2Events >= 0) {
                        isScaleBig = true;
                    } else {
                        isScaleBig = false;
                    }
                    if (gestureListener != null) {
                        gestureListener.onScaled(isScaleBig, deltaScaledXBetween2Events, deltaScaledYBetween2Events, scaledDistanceBetween2Events, deltaTimestamp);
                        float rotateDeg = baseChildView.getRotateDeg();
                        // The same right-angle hold as the one-finger rotate.
                        if (rotateDeg % 90 == 0 && Math.abs(rotateDegBetween2Events) <= 1) {
                            //旋转直角状态时忽略较小的角度变化
                        } else {
                            gestureListener.onRotated(rotateDegBetween2Events, deltaTimestamp);
                        }
                    }
                    // Two fingers also pan: the item follows the motion of their midpoint.
                    curX = (event.getX(0) + event.getX(1)) / 2;
                    curY = (event.getY(0) + event.getY(1)) / 2;
                    float deltaX = curX - oldX;
                    float deltaY = curY - oldY;
                    oldX = curX;
                    oldY = curY;
                    if (gestureListener != null) {
                        gestureListener.onMoved(deltaX, deltaY, deltaTimestamp);
                    }
                    break;
                } else {
                    float curX;  //transX = curX-oldX
                    float curY;
                    // Any other case is a plain drag: the item moves by the finger's change since
                    // the previous event.
                    curX = event.getX(0);
                    curY = event.getY(0);
                    float deltaX = curX - oldX;
                    float deltaY = curY - oldY;
                    oldX = curX;
                    oldY = curY;
                    if (gestureListener != null) {
                        gestureListener.onMoved(deltaX, deltaY, deltaTimestamp);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A gesture that had three or more fingers ends without onUp; the flag is cleared
                // here.
                if (moreThan2Fingers) {
                    moreThan2Fingers = false;
                    return true;
                }
                controlView = ControlView.NONE;
                // resetClipShapeStyle reads the child's action box, so baseChildView must be set
                // by now.
                resetClipShapeStyle(false);
                // Units of 1000 give velocities in pixels per second.
                vt.computeCurrentVelocity(1000);
                float vtYV = vt.getYVelocity();
                float vtXV = vt.getXVelocity();
                // Clearing the tracker keeps this gesture's motion out of the next one's velocity.
                vt.clear();
                if (gestureListener != null) {
                    gestureListener.onUp(oldX, oldY, oldTimestamp, vtXV, vtYV);
                }
                // All baselines go back to unset so the next gesture starts fresh.
                oldTanDeg = 0;
                oldScaledX = 0;
                oldScaledY = 0;
                old2FingersDistance = 0;
                break;

            // Cancel also clears moreThan2Fingers and the old references, like ACTION_UP.
            case MotionEvent.ACTION_CANCEL:
                // Cancel reports onCancel instead of onUp and passes no velocity.
                moreThan2Fingers = false;
                if (gestureListener != null) {
                    gestureListener.onCancel();
                }
                controlView = ControlView.NONE;
                oldTanDeg = 0;
                oldScaledX = 0;
                oldScaledY = 0;
                old2FingersDistance = 0;
                break;
        }
        return true;
    }

    private void resetClipShapeStyle(boolean inAnim) {
        // Looks up the four resize handle views in the child's action box; when the box is null it
        // logs and returns.
        View rlActionBox = baseChildView.getRlActionBox();
        if (rlActionBox == null) {
            Logger2.log(" baseChildView.getRlActionBox return null", null);
            return;
        }
        ImageView ivLeftResize = (ImageView) rlActionBox.findViewById(R.id.ivLeftResize);
        ImageView ivTopResize = (ImageView) rlActionBox.findViewById(R.id.ivTopResize);
        ImageView ivRightResize = (ImageView) rlActionBox.findViewById(R.id.ivRightResize);
        ImageView ivBottomResize = (ImageView) rlActionBox.findViewById(R.id.ivBottomResize);
    }


    public void setControlView(ControlView enm) {
        // Choosing a mode always clears rotate_scale_mark.
        controlView = enm;
        rotate_scale_mark = false;
    }

    public ControlView getControlView() {
        return controlView;
    }

    /**
     * 为操作框中的按钮设置监听
     */
    private void setActionDownContronView() {
        // Binds click and touch listeners to the action-box buttons of the current child; each of
        // these ids must exist in the box's layout, because the lookups are used without a null
        // check.
        if (baseChildView == null) {
            return;
        }
        if (controlActionView == null) {
            return;
        }
        View rlActionBox = controlActionView.getRlActionBox();
        if (rlActionBox == null) {
            Logger2.log(" baseChildView.getRlActionBox return null", null);
            return;
        }
        ImageView actionRotate = (ImageView) rlActionBox.findViewById(R.id.ivRotate);
        ImageView actionXReveral = (ImageView) rlActionBox.findViewById(R.id.ivHorizontalReveral);
        ImageView actionYReveral = (ImageView) rlActionBox.findViewById(R.id.ivVerticalReveral);
        ImageView actionDelete = (ImageView) rlActionBox.findViewById(R.id.ivDelete);
        ImageView actionRightResize = (ImageView) rlActionBox.findViewById(R.id.ivRightResize);
        ImageView actionBottomResize = (ImageView) rlActionBox.findViewById(R.id.ivBottomResize);
        ImageView actionEdit = (ImageView) rlActionBox.findViewById(R.id.ivEdit);
        actionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit marks the mode and lets the listener open the editor.
                controlView = ControlView.EDIT;
                if (gestureListener != null) {
                    gestureListener.onEdit();
                }
            }
        });

        // Rotation uses a touch listener, not a click, so ROTATE is set on each touch the button
        // receives; returning false leaves the event unconsumed by the button.
        actionRotate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controlView = ControlView.ROTATE;
                Logger2.debug(TAG, "旋转");
                if (baseChildView == null) {
                    return false;
                }
                // When isOverSea() is false, a rotate statistics event is sent, labelled by
                // material type; other material types send nothing.
                if (!MediaApplication.isOverSea()) {
                    if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE || baseChildView.getType() == MaterialTypeEnum.WORDART) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("label", "subtitle");
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_common_rotate", params);
                    } else if (baseChildView.getType() == MaterialTypeEnum.STICKER) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("label", "sticker");
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_common_rotate", params);
                    }
                }
                return false;
            }
        });

        actionXReveral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Horizontal mirror sets its mode and asks the listener to flip the item.
                controlView = ControlView.HORIZONTAL_REVERAL;
                Logger2.debug(TAG, ResourceUtil.getString(R.string.toolbar_edit_top2));
                if (gestureListener != null) {
                    gestureListener.onXMirror();
                }
            }
        });

        actionYReveral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vertical mirror sets its mode and asks the listener to flip the item.
                controlView = ControlView.VERTICAL_REVERAL;
                Logger2.debug(TAG, ResourceUtil.getString(R.string.toolbar_edit_top3));
                if (gestureListener != null) {
                    gestureListener.onYMirror();
                }
            }
        });
        actionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlView = ControlView.DELETE;
                Logger2.debug(TAG, ResourceUtil.getString(R.string.delete));
                // The child is re-read from mSubtitleView instead of using the cached one, and
                // that result replaces baseChildView.
                baseChildView = mSubtitleView.getCurImageView();
                if (baseChildView == null) {
                    return;
                }
                // The delete is broadcast on the event bus with the sticker id and type, and then
                // also reported to gestureDetectorListener.
                EventbusEvents.DeleteEvent deleteEvent = new EventbusEvents.DeleteEvent();
                deleteEvent.id = baseChildView.getStickerID();
                deleteEvent.controlView = ControlView.DELETE;
                deleteEvent.materialType = baseChildView.getType();
                EventBusHelper.post(deleteEvent);
                BaseSticker baseSticker = baseChildView.getBaseSticker();
                // The action box is hidden unless the sticker is an XunfeiSubtitleSticker; a null
                // sticker also hides it.
                if (baseSticker == null || !(baseSticker instanceof XunfeiSubtitleSticker)) {
                    controlActionView.setVisibility(View.GONE);
                }
                if (gestureDetectorListener != null) {
                    gestureDetectorListener.onDelete(baseChildView.getStickerID(), ControlView.DELETE, baseChildView.getType());
                }
                // After a delete no mode stays active.
                controlView = ControlView.NONE;
            }
        });
        Logger2.debug(TAG, " getActionDownContronView: " + controlView);
    }

    public void adsorbToDegree(SubtitleView.BaseChildView baseChildView1) {
        // Snaps the item to a right angle when it is turned toward one and ends up within
        // ROTATE_ABSORB_MIN_DEGREE of it. Example: lastDegree 88 and now 89.5 is an increase and
        // 90 - 89.5 = 0.5 < 1, so it is set to 90 and the listener is told; going from 90.5 to
        // 89.5 is turning away from 90 and does not snap.
        if (baseChildView1 == null) {
            return;
        }
        float degMaxAbsorb = ROTATE_ABSORB_MIN_DEGREE;
        float rotateDeg = baseChildView1.getRotateDeg();
        // Java's % keeps the sign, so -30 % 360 is -30; adding 360 gives 330, and the angle ends
        // up in 0 up to but not including 360.
        float curDegree = rotateDeg % 360;
        if (curDegree < 0) {
            curDegree += 360;
        }
        Logger2.debug(TAG, " adsorbToDegree  curDegree: " + curDegree);
        // Increasing angle: check the right angle just ahead; with a 1-degree window at most one
        // of these tests can match.
        if (lastDegree < curDegree) {
            if (curDegree < 90) {
                if (90 - curDegree < degMaxAbsorb) {
                    baseChildView1.setRotation(90);
                    vibrate();
                    rotateCallback();
                }
            }
            if (curDegree < 180) {
                if (180 - curDegree < degMaxAbsorb) {
                    baseChildView1.setRotation(180);
                    vibrate();
                    rotateCallback();
                }
            }
            if (curDegree < 270) {
                if (270 - curDegree < degMaxAbsorb) {
                    baseChildView1.setRotation(270);
                    vibrate();
                    rotateCallback();
                }
            }
            // Just under 360 snaps to 0 instead of 360.
            if (curDegree < 360) {
                if (360 - curDegree < degMaxAbsorb) {
                    baseChildView1.setRotation(0);
                    vibrate();
                    rotateCallback();
                }
            }
        }
        // Decreasing angle: check the right angle just below, down to 0.
        if (lastDegree > curDegree) {
            if (curDegree > 270) {
                if (curDegree - 270 < degMaxAbsorb) {
                    baseChildView1.setRotation(270);
                    vibrate();
                    rotateCallback();
                }
            }
            if (curDegree > 180) {
                if (curDegree - 180 < degMaxAbsorb) {
                    baseChildView1.setRotation(180);
                    vibrate();
                    rotateCallback();
                }
            }
            if (curDegree > 90) {
                if (curDegree - 90 < degMaxAbsorb) {
                    baseChildView1.setRotation(90);
                    vibrate();
                    rotateCallback();
                }
            }
            if (curDegree > 0) {
                if (curDegree - 0 < degMaxAbsorb) {
                    baseChildView1.setRotation(0);
                    vibrate();
                    rotateCallback();
                }
            }
        }
        // Saved so the next call can tell the turning direction.
        lastDegree = curDegree;
    }

    private void rotateCallback() {
        // Tells the listener that the angle was snapped.
        if (gestureListener != null) {
            gestureListener.onAbsorbRotated();
        }
    }

    private void vibrate() {
    }

    private void initClipData(View tapView, View centerView, MotionEvent event) {
        // Puts the dragged handle, the opposite handle and the finger into the item's own frame:
        // touch-view coordinates, y flipped to point up, rotated back by the item's rotation, so a
        // drag can be measured along the box's axes at any angle. It also records the
        // handle-minus-finger offset and the top margin; callers then overwrite margin_last with
        // the margin of their own edge.
        if (tapView == null || centerView == null) {
            return;
        }
        tapView.getLocationOnScreen(xy_clip_start);
        // getLocationOnScreen gives the top-left corner, so half the size is added to reach the
        // center.
        xy_clip_start[0] += (tapView.getWidth() / 2);
        xy_clip_start[1] += (tapView.getHeight() / 2);

        centerView.getLocationOnScreen(xy_clip_end);
        xy_clip_end[0] += (centerView.getWidth() / 2);
        xy_clip_end[1] += (centerView.getHeight() / 2);

        CourseLogger.log("wjw02", "GestureDetector-initClipData-1-xy_clip_start[0]->" + xy_clip_start[0] + "-xy_clip_start[1]->" + xy_clip_start[1]);
        CourseLogger.log("wjw02", "GestureDetector-initClipData-1-xy_clip_end[0]->" + xy_clip_end[0] + "-xy_clip_end[1]->" + xy_clip_end[1]);

        //将clip坐标转换到与mSubtitleViewTouchFull坐标系一致
        mSubtitleViewTouchFull.getLocationOnScreen(xy_subtitleViewTouchFull);
        xy_clip_start[0] = xy_clip_start[0] - xy_subtitleViewTouchFull[0];
        xy_clip_start[1] = xy_clip_start[1] - xy_subtitleViewTouchFull[1];
        xy_clip_end[0] = xy_clip_end[0] - xy_subtitleViewTouchFull[0];
        xy_clip_end[1] = xy_clip_end[1] - xy_subtitleViewTouchFull[1];

        CourseLogger.log("wjw02", "GestureDetector-initClipData-2-xy_clip_start[0]->" + xy_clip_start[0] + "-xy_clip_start[1]->" + xy_clip_start[1]);
        CourseLogger.log("wjw02", "GestureDetector-initClipData-2-xy_clip_end[0]->" + xy_clip_end[0] + "-xy_clip_end[1]->" + xy_clip_end[1]);

        // Flipping y gives a y-up frame, which the rotation formulas below assume.
        xy_clip_start[1] = -xy_clip_start[1];
        xy_clip_end[1] = -xy_clip_end[1];
        float event_x = event.getX();
        float event_y = -event.getY();
        // The negated rotation undoes the item's own turn.
        float angle = -baseChildView.getRotateDeg();
        double angle_radian = angle * Math.PI / 180;
        CourseLogger.log("wjw02", "GestureDetector-initClipData-angle->" + angle + "-angle_radian->" + angle_radian);
        CourseLogger.log("wjw02", "GestureDetector-initClipData-Math.cos(angle)->" + Math.cos(angle_radian) + "-Math.sin(angle)->" + Math.sin(angle_radian));
        // Rotation by the angle: x' = x cos a + y sin a, y' = y cos a - x sin a; at a rotation of
        // 0 the points are unchanged.
        clip_start_trans_x = (xy_clip_start[0] * Math.cos(angle_radian) + xy_clip_start[1] * Math.sin(angle_radian));
        clip_start_trans_y = (xy_clip_start[1] * Math.cos(angle_radian) - xy_clip_start[0] * Math.sin(angle_radian));

        clip_end_trans_x = (xy_clip_end[0] * Math.cos(angle_radian) + xy_clip_end[1] * Math.sin(angle_radian));
        clip_end_trans_y = (xy_clip_end[1] * Math.cos(angle_radian) - xy_clip_end[0] * Math.sin(angle_radian));

        double trans_x = (event_x * Math.cos(angle_radian) + event_y * Math.sin(angle_radian));
        double trans_y = (event_y * Math.cos(angle_radian) - event_x * Math.sin(angle_radian));
        // Offset from the finger to the handle center; clipTransMoveXY adds it to every later raw
        // finger position before rotating, so the measured point follows the handle, not the
        // finger.
        x_clip_differ_last = (float) (clip_start_trans_x - trans_x);
        y_clip_differ_last = (float) (clip_start_trans_y - trans_y);
        // actionBoxHere must already be set; PIP ACTION_DOWN assigns it before calling here.
        RelativeLayout.LayoutParams actionBoxParams = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
        margin_last = actionBoxParams.topMargin;
        CourseLogger.log("wjw02", "GestureDetector-initClipData-xy_clip_start[0]->" + xy_clip_start[0] + "-xy_clip_start[1]->" + xy_clip_start[1]);
        CourseLogger.log("wjw02", "GestureDetector-initClipData-xy_clip_end[0]->" + xy_clip_end[0] + "-xy_clip_end[1]->" + xy_clip_end[1]);
    }

    public double[] clipTransMoveXY(MotionEvent event) {
        // Returns the finger, shifted by the down-time offset, as [x, y] in the rotated y-up
        // frame. At rotation 0 this is the handle center plus the finger's travel since the down,
        // so a move back to the down point returns exactly clip_start_trans_x and
        // clip_start_trans_y.
        float event_x = event.getX();
        float event_y = -event.getY();
        event_x += x_clip_differ_last;
        event_y += y_clip_differ_last;
        double angle = -baseChildView.getRotateDeg();
        double angle_radian = angle * Math.PI / 180;
        double clip_move_trans_x = (event_x * Math.cos(angle_radian) + event_y * Math.sin(angle_radian));
        double clip_move_trans_y = (event_y * Math.cos(angle_radian) - event_x * Math.sin(angle_radian));
        double[] trans_xy = new double[2];
        trans_xy[0] = clip_move_trans_x;
        trans_xy[1] = clip_move_trans_y;
        CourseLogger.log("wjw02", "GestureDetector-clipTransMoveXY-clip_move_trans_x->" + clip_move_trans_x + "-clip_move_trans_y->" + clip_move_trans_y);
        return trans_xy;
    }

    /**
     * Upper bound for the dragged edge's margin: the child's size minus controlSize minus the
     * opposite margin, so the box keeps at least controlSize. Example: height 500, controlSize 60
     * and topMargin 100 let bottomMargin go up to 340.
     */
    int maxMargin;
    private View ivLeftResize;
    private View ivTopResize;
    private View ivRightResize;
    private View ivBottomResize;

    public boolean onTouchEvent_PIP(MotionEvent event, SubtitleView.BaseChildView baseChildView) {
        // A separate state machine for picture-in-picture clips that reports through
        // gestureListenerPIP; it returns false for a force-hidden or invisible child so the touch
        // is not taken, and reports zero velocity on up.
        CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-start-event.getAction())->" + event.getAction() + "-----------------------------------");
        if (this.baseChildView != baseChildView) {
            this.baseChildView = baseChildView;
        }
        if (gestureListenerPIP != null) {
            gestureListenerPIP.setRawXY(event.getRawX(), event.getRawY());
        }
        allPointerCount = event.getPointerCount();
        // As on the main path, three or more pointers cancel and block the gesture until up or
        // cancel.
        if (allPointerCount > 2) {
            moreThan2Fingers = true;
            if (gestureListenerPIP != null) {
                gestureListenerPIP.onCancel();
            }
        }
        final int action = event.getAction();
        // The pointer index is packed into the action bits; for ACTION_DOWN and ACTION_MOVE it is
        // 0.
        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-oldX->" + oldX + "-oldY->" + oldY + "-allPointerCount->" + allPointerCount);
        // This check comes after setRawXY and the three-finger cancel, so those still run for a
        // hidden child.
        if (null != baseChildView && (baseChildView.getForceHideState() || baseChildView.getVisibility() != View.VISIBLE)) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onScaledStart = false;
                // The four edge handles are looked up again on each down so the resize modes
                // always use the current child's handles.
                ivLeftResize = baseChildView.findViewById(R.id.PIPCenterLeft);
                ivTopResize = baseChildView.findViewById(R.id.PIPCenterTop);
                ivRightResize = baseChildView.findViewById(R.id.PIPCenterRight);
                ivBottomResize = baseChildView.findViewById(R.id.PIPCenterBottom);
                // A down that already reports several pointers is treated like a second finger:
                // only the scale baselines are reset.
                if (allPointerCount > 1) {
                    dealActionPointerDown(event);
                    break;
                }
                CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-ACTION_DOWN-allPointerCount->" + allPointerCount);
                actionBoxHere = this.baseChildView.getRlActionBox();
                first_id = pointerIndex;
                // Before a rotation the pivot is moved to the action box's center, stored as
                // fractions of the child's size on the sticker; the translation is then shifted by
                // how far the hit rectangle moved, so the view does not jump. Example: hit left
                // 100 before and 90 after gives l_diff 10, added to the translation.
                if (controlView == ControlView.ROTATE) {
                    oldTanDeg = 0;
                    View rlActionBox = this.baseChildView.getRlActionBox();
                    float center_temp_x = rlActionBox.getPivotX() + rlActionBox.getX();
                    float center_temp_y = rlActionBox.getPivotY() + rlActionBox.getY();
                    float pivot_per_x = (center_temp_x / this.baseChildView.getWidth());
                    float pivot_per_y = (center_temp_y / this.baseChildView.getHeight());
                    this.baseChildView.getBaseSticker().pivotPerX = pivot_per_x;
                    this.baseChildView.getBaseSticker().pivotPerY = pivot_per_y;
                    float ts_pivot_x = this.baseChildView.getWidth() * pivot_per_x;
                    float ts_pivot_y = this.baseChildView.getHeight() * pivot_per_y;
                    Rect rect_before = new Rect();
                    this.baseChildView.getHitRect(rect_before);
                    this.baseChildView.setPivotX(ts_pivot_x);
                    this.baseChildView.setPivotY(ts_pivot_y);
                    Rect rect_now = new Rect();
                    this.baseChildView.getHitRect(rect_now);
                    int l_diff = rect_before.left - rect_now.left;
                    int t_diff = rect_before.top - rect_now.top;
                    this.baseChildView.setTranslateX(this.baseChildView.getTranslateX() + l_diff);
                    this.baseChildView.setTranslateY(this.baseChildView.getTranslateY() + t_diff);
                    this.baseChildView.setTranslationX(this.baseChildView.getTranslateX());
                    this.baseChildView.setTranslationY(this.baseChildView.getTranslateY());
                    // With rotate-and-scale on, the clip margins are stored as fractions of the
                    // image size and the center's screen location is saved; example: topMargin 50
                    // on a 500-high image gives 0.1. getRotatedDegEventsPIP_scale then seeds the
                    // distance baseline.
                    if (rotate_scale_mark) {
                        rotate_scale_down_x = event.getX();
                        rotate_scale_down_y = event.getY();

                        float iv_width_f = this.baseChildView.getIv().getWidth();
                        float iv_height_f = this.baseChildView.getIv().getHeight();
                        RelativeLayout.LayoutParams actionBoxParams = (RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();

                        this.baseChildView.clipTopPercent = (actionBoxParams.topMargin / iv_height_f);
                        this.baseChildView.clipBottomPercent = (actionBoxParams.bottomMargin / iv_height_f);
                        this.baseChildView.clipLeftPercent = (actionBoxParams.leftMargin / iv_width_f);
                        this.baseChildView.clipRightPercent = (actionBoxParams.rightMargin / iv_width_f);
                        this.baseChildView.getPIPCenterShowView().getLocationOnScreen(this.baseChildView.pipCenterLocation);
                        getRotatedDegEventsPIP_scale(event);
                    }
                } else if (controlView == ControlView.BOTTOM_RESIZE) {
                    // Each resize mode records its dragged handle against the opposite one, the
                    // starting margin of its own edge and the largest margin that edge may reach.
                    initClipData(ivBottomResize, ivTopResize, event);
                    RelativeLayout.LayoutParams actionBoxParams = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                    margin_last = actionBoxParams.bottomMargin;
                    maxMargin = baseChildView.getHeight() - mSubtitleView.controlSize - actionBoxParams.topMargin;
                    CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-BOTTOM_RESIZE-resize_differ_last->" + resize_differ_last);
                } else if (controlView == ControlView.RIGHT_RESIZE) {
                    initClipData(ivRightResize, ivLeftResize, event);
                    RelativeLayout.LayoutParams actionBoxParams = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                    margin_last = actionBoxParams.rightMargin;
                    maxMargin = baseChildView.getWidth() - mSubtitleView.controlSize - actionBoxParams.leftMargin;
                } else if (controlView == ControlView.LEFT_RESIZE) {
                    initClipData(ivLeftResize, ivRightResize, event);
                    RelativeLayout.LayoutParams actionBoxParams = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                    margin_last = actionBoxParams.leftMargin;
                    maxMargin = baseChildView.getWidth() - mSubtitleView.controlSize - actionBoxParams.rightMargin;
                } else if (controlView == ControlView.TOP_RESIZE) {
                    initClipData(ivTopResize, ivBottomResize, event);
                    RelativeLayout.LayoutParams actionBoxParams = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                    margin_last = actionBoxParams.topMargin;
                    maxMargin = baseChildView.getHeight() - mSubtitleView.controlSize - actionBoxParams.bottomMargin;
                }
                // Every down, whatever the mode, seeds the move position and time from the first
                // finger.
                oldX = event.getX(0);
                oldY = event.getY(0);
                oldTimestamp = event.getDownTime();
                if (gestureListenerPIP != null) {
                    gestureListenerPIP.onDown(oldX, oldY, oldTimestamp);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-ACTION_POINTER_DOWN->" + allPointerCount);
                if (moreThan2Fingers) {
                    return true;
                }
                dealActionPointerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-ACTION_POINTER_UP-allPointerCount->" + allPointerCount);
                // The pinch ends once no more than two pointers were down before this lift, so the
                // next pinch captures clip percentages again.
                if (allPointerCount <= 2) {
                    onScaledStart = false;
                }
                if (moreThan2Fingers) {
                    return true;
                }
                // Clears the tracked pointer and, outside rotation and bottom or right resize,
                // re-seeds the baselines from the two fingers.
                dealActionPointerUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-ACTION_MOVE->");
                if (moreThan2Fingers) {
                    return true;
                }
                long curTimestamp = event.getEventTime();
                long deltaTimestamp = curTimestamp - oldTimestamp;
                oldTimestamp = curTimestamp;
                // Rotation ignores extra fingers: with more than one pointer the move is consumed
                // with no callback.
                if (controlView == ControlView.ROTATE) {
                    if (allPointerCount > 1) {
                        return true;
                    }
                    //单指时不需要任何判断是否在可控范围内，单指都是旋转
                    CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-ROTATE->");
                    float degEvents = getRotatedDegEventsPIP(event);
                    // Rotate-and-scale reports a uniform scale (x and y factors fixed at 1) from
                    // the finger's change in distance to the center saved at down, then the
                    // rotation.
                    if (rotate_scale_mark) {
                        if (gestureListenerPIP != null) {
                            float scale_x = 1;
                            float scale_y = 1;
                            float scaledDistanceByRotateEvents = getScaledDistanceByRotateEvents(event, rotate_scale_down_x, rotate_scale_down_y);
                            gestureListenerPIP.onScaled(scale_x, scale_y, scaledDistanceByRotateEvents, deltaTimestamp);
                            gestureListenerPIP.onRotated(degEvents, deltaTimestamp, true);
                        }
                    } else {
                        gestureListenerPIP.onRotated(degEvents, deltaTimestamp, true);
                    }
                    return true;
                } else if (controlView == ControlView.BOTTOM_RESIZE && allPointerCount == 1) {
                    CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-BOTTOM_RESIZE-2->");
                    RelativeLayout.LayoutParams actionBoxParams;
                    double delta = 0;
                    CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-BOTTOM_RESIZE-event.getX()->" + event.getX() + "-event.getY()->" + event.getY());
                    // The finger in the rotated frame is compared with the handle's position at
                    // down.
                    double[] event_trans_xy = clipTransMoveXY(event);
                    delta = (clip_start_trans_y - event_trans_xy[1]);
                    // Bottom and left negate the difference: moving the finger down by 20 gives a
                    // y 20 lower in the y-up frame, so the bottom margin shrinks by 20.
                    delta = -delta;
                    actionBoxParams = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                    // Starting margin plus total travel, clamped to 0 to maxMargin; the upper
                    // clamp comes first, so a negative maxMargin ends as 0.
                    actionBoxParams.bottomMargin = (int) (margin_last + delta);
                    if (actionBoxParams.bottomMargin > maxMargin) {
                        actionBoxParams.bottomMargin = maxMargin;
                    }
                    if (actionBoxParams.bottomMargin < 0) {
                        actionBoxParams.bottomMargin = 0;
                    }
                    actionBoxHere.setLayoutParams(actionBoxParams);
                    // All four current margins are reported, not just the edge that changed.
                    gestureListenerPIP.onClip(actionBoxParams.leftMargin, actionBoxParams.topMargin, actionBoxParams.rightMargin, actionBoxParams.bottomMargin);
                    baseChildView.dealBottomClipPointState(actionBoxParams);
                    return true;
                } else if (controlView == ControlView.TOP_RESIZE && allPointerCount == 1) {
                    CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-TOP_RESIZE-->");
                    RelativeLayout.LayoutParams actionBoxParams;
                    double delta = 0;
                    CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-TOP_RESIZE-event.getX()->" + event.getX() + "-event.getY()->" + event.getY());
                    double[] event_trans_xy = clipTransMoveXY(event);
                    // Example at rotation 0: handle y -200 in the y-up frame, and a move 20 pixels
                    // down gives -220, so delta is -200 - (-220) = 20 and the top margin grows by
                    // 20.
                    delta = (clip_start_trans_y - event_trans_xy[1]);
                    actionBoxParams = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                    actionBoxParams.topMargin = (int) (margin_last + delta);
                    if (actionBoxParams.topMargin > maxMargin) {
                        actionBoxParams.topMargin = maxMargin;
                    }
                    if (actionBoxParams.topMargin < 0) {
                        actionBoxParams.topMargin = 0;
                    }
                    actionBoxHere.setLayoutParams(actionBoxParams);
                    gestureListenerPIP.onClip(actionBoxParams.leftMargin, actionBoxParams.topMargin, actionBoxParams.rightMargin, actionBoxParams.bottomMargin);
                    baseChildView.dealTopClipPointState(actionBoxParams);
                    return true;
                } else if (controlView == ControlView.RIGHT_RESIZE && allPointerCount == 1) {
                    CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-RIGHT_RESIZE->");
                    RelativeLayout.LayoutParams actionBoxParams;
                    double delta = 0;
                    double[] event_trans_xy = clipTransMoveXY(event);
                    // Moving the finger left by 20 lowers the rotated x by 20, giving delta 20, so
                    // the right margin grows by 20.
                    delta = (clip_start_trans_x - event_trans_xy[0]);
                    actionBoxParams = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                    actionBoxParams.rightMargin = (int) (margin_last + delta);
                    if (actionBoxParams.rightMargin > maxMargin) {
                        actionBoxParams.rightMargin = maxMargin;
                    }
                    if (actionBoxParams.rightMargin < 0) {
                        actionBoxParams.rightMargin = 0;
                    }
                    actionBoxHere.setLayoutParams(actionBoxParams);
                    gestureListenerPIP.onClip(actionBoxParams.leftMargin, actionBoxParams.topMargin, actionBoxParams.rightMargin, actionBoxParams.bottomMargin);
                    baseChildView.dealRightClipPointState(actionBoxParams);
                    return true;
                } else if (controlView == ControlView.LEFT_RESIZE && allPointerCount == 1) {
                    RelativeLayout.LayoutParams actionBoxParams;
                    double delta = 0;
                    double[] event_trans_xy = clipTransMoveXY(event);
                    delta = (clip_start_trans_x - event_trans_xy[0]);
                    // Negated so that dragging the left handle to the right increases the left
                    // margin.
                    delta = -delta;
                    actionBoxParams = (RelativeLayout.LayoutParams) actionBoxHere.getLayoutParams();
                    actionBoxParams.leftMargin = (int) (margin_last + delta);
                    if (actionBoxParams.leftMargin > maxMargin) {
                        actionBoxParams.leftMargin = maxMargin;
                    }
                    if (actionBoxParams.leftMargin < 0) {
                        actionBoxParams.leftMargin = 0;
                    }
                    actionBoxHere.setLayoutParams(actionBoxParams);
                    gestureListenerPIP.onClip(actionBoxParams.leftMargin, actionBoxParams.topMargin, actionBoxParams.rightMargin, actionBoxParams.bottomMargin);
                    baseChildView.dealLeftClipPointState(actionBoxParams);
                    return true;
                } else if (allPointerCount == 2) {
                    CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-放大缩小->");
                    float curX;
                    float curY;
                    // The first move of a pinch stores the clip margins as fractions of the image
                    // size and the center's screen location, once per pinch.
                    if (!onScaledStart) {
                        onScaledStart = true;
                        float iv_width_f = baseChildView.getIv().getWidth();
                        float iv_height_f = baseChildView.getIv().getHeight();
                        RelativeLayout.LayoutParams actionBoxParams = (RelativeLayout.LayoutParams) baseChildView.getRlActionBox().getLayoutParams();

                        baseChildView.clipTopPercent = (actionBoxParams.topMargin / iv_height_f);
                        baseChildView.clipBottomPercent = (actionBoxParams.bottomMargin / iv_height_f);
                        baseChildView.clipLeftPercent = (actionBoxParams.leftMargin / iv_width_f);
                        baseChildView.clipRightPercent = (actionBoxParams.rightMargin / iv_width_f);
                        baseChildView.getPIPCenterShowView().getLocationOnScreen(baseChildView.pipCenterLocation);
                    }
                    // These share baselines with the main path; dealActionPointerDown zeroes them
                    // when the second finger lands.
                    float deltaScaledXBetween2Events = getDeltaScaledXBetween2Events(event);
                    float deltaScaledYBetween2Events = getDeltaScaledYBetween2Events(event);
                    float scaledDistanceBetween2Events = getScaledDistanceBetween2Events(event);
                    if (gestureListenerPIP != null) {
                        gestureListenerPIP.onScaled(deltaScaledXBetween2Events, deltaScaledYBetween2Events, scaledDistanceBetween2Events, deltaTimestamp);
                    }

                    curX = event.getX(0);
                    curX = event.getX(1);
                    curY = event.getY(0);
                    curY = event.getY(1);

                    return true;
                } else {
                    CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-移动-oldX->" + oldX + "-oldY->" + oldY);
                    // After a pointer lift first_id is -2, so this move re-seeds from the
                    // remaining finger and reports a zero delta instead of a jump.
                    if (first_id == -2) {
                        first_id = pointerIndex;
                        oldX = event.getX(0);
                        oldY = event.getY(0);
                        CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-移动-改-oldX->" + oldX + "-oldY->" + oldY);
                    }
                    float curX;  //transX = curX-oldX
                    float curY;
                    curX = event.getX(0);
                    curY = event.getY(0);
                    float deltaX = curX - oldX;
                    float deltaY = curY - oldY;
                    oldX = curX;
                    oldY = curY;
                    if (gestureListenerPIP != null) {
                        gestureListenerPIP.onMoved(deltaX, deltaY, deltaTimestamp);
                    }
                    return true;
                }
            case MotionEvent.ACTION_UP:
            // Up and cancel are handled alike here and pass zero velocity, since the PIP path does
            // not use the velocity tracker.
            case MotionEvent.ACTION_CANCEL:
                CourseLogger.log("wjw04", "GestureDetector-onTouchEvent_PIP-ACTION_UP-allPointerCount->" + allPointerCount);
                onScaledStart = false;
                if (moreThan2Fingers) {
                    moreThan2Fingers = false;
                    return true;
                }
                controlView = ControlView.NONE;
                if (gestureListenerPIP != null) {
                    gestureListenerPIP.onUp(oldX, oldY, oldTimestamp, 0, 0);
                }
                break;
        }
        return true;
    }

    private void dealActionPointerDown(MotionEvent event) {
        // Resets only the scale baselines; the angle baseline and oldX and oldY keep their values.
        CourseLogger.log("wjw04", "GestureDetector-dealActionPointerDown-allPointerCount->" + allPointerCount);
        oldScaledX = 0;
        oldScaledY = 0;
        old2FingersDistance = 0;
    }

    private float getRotatedDegEventsPIP(MotionEvent event) {
        // The pivot is the top-left corner of the PIP center view, moved into the touch view's
        // frame so it matches the event coordinates.
        int[] xy_center = new int[2];
        int[] xy_mSubtitleViewTouchFull = new int[2];
        baseChildView.getPIPCenterShowView().getLocationOnScreen(xy_center);
        mSubtitleViewTouchFull.getLocationOnScreen(xy_mSubtitleViewTouchFull);

        CourseLogger.log("wjw02", "GestureDetector-getRotatedDegEventsPIP-xy_center[0]->" + xy_center[0] + "-xy_center[1]->" + xy_center[1]);
        CourseLogger.log("wjw02", "GestureDetector-getRotatedDegEventsPIP-xy_mSubtitleViewTouchFull[0]->" + xy_mSubtitleViewTouchFull[0] + "-xy_mSubtitleViewTouchFull[1]->" + xy_mSubtitleViewTouchFull[1]);

        //将中心坐标转换到与mSubtitleViewTouchFull坐标系一致
        xy_center[0] = xy_center[0] - xy_mSubtitleViewTouchFull[0];
        xy_center[1] = xy_center[1] - xy_mSubtitleViewTouchFull[1];

        CourseLogger.log("wjw02", "GestureDetector-getRotatedDegEventsPIP-2-xy_center[0]->" + xy_center[0] + "-xy_center[1]->" + xy_center[1]);

        float deltaX, deltaY;
        deltaX = event.getX(0) - xy_center[0];
        deltaY = event.getY(0) - xy_center[1];

        CourseLogger.log("wjw02", "GestureDetector-getRotatedDegEventsPIP-2-event.getX(0)->" + event.getX(0) + "-event.getY(0)->" + event.getY(0));
        CourseLogger.log("wjw02", "GestureDetector-getRotatedDegEventsPIP-spanX->" + deltaX + "-spanY->" + deltaY);

        float tanDeg = (float) Math.atan2(deltaY, deltaX) * RADIAN_TO_DEGREE;
        // Same seam rule as the other angle helpers. Example: 170 then -175 gives old - new = 345
        // > 180 with old ≥ 0 and new ≤ 0, so 0 is returned.
        if (oldTanDeg != 0) {
            if (tanDeg - oldTanDeg > 180 && tanDeg >= 0 && oldTanDeg <= 0) {
                oldTanDeg = tanDeg;
                return 0;
            }
            if (oldTanDeg - tanDeg > 180 && oldTanDeg >= 0 && tanDeg <= 0) {
                oldTanDeg = tanDeg;
                return 0;
            }
        } else {
            oldTanDeg = tanDeg;
            return 0;
        }
        // Example: 40 then 43 reports a rotation of 3 degrees.
        float deltaDeg = (tanDeg - oldTanDeg);
        oldTanDeg = tanDeg;
        return deltaDeg;
    }

    private double getRotatedDegEventsPIP_scale(MotionEvent event) {
        // Returns a distance, not an angle: it sets the rotate-and-scale reference point to the
        // center's top-left in touch-view coordinates and seeds old2FingersDistance with the
        // finger's distance from it, so the first rotate move reports scale relative to the down.
        int[] xy_center = new int[2];
        int[] xy_mSubtitleViewTouchFull = new int[2];
        baseChildView.getPIPCenterShowView().getLocationOnScreen(xy_center);
        mSubtitleViewTouchFull.getLocationOnScreen(xy_mSubtitleViewTouchFull);

        CourseLogger.log("wjw02", "GestureDetector-getRotatedDegEventsPIP-xy_center[0]->" + xy_center[0] + "-xy_center[1]->" + xy_center[1]);
        CourseLogger.log("wjw02", "GestureDetector-getRotatedDegEventsPIP-xy_mSubtitleViewTouchFull[0]->" + xy_mSubtitleViewTouchFull[0] + "-xy_mSubtitleViewTouchFull[1]->" + xy_mSubtitleViewTouchFull[1]);

        //将中心坐标转换到与mSubtitleViewTouchFull坐标系一致
        xy_center[0] = xy_center[0] - xy_mSubtitleViewTouchFull[0];
        xy_center[1] = xy_center[1] - xy_mSubtitleViewTouchFull[1];
        rotate_scale_down_x = xy_center[0];
        rotate_scale_down_y = xy_center[1];

        CourseLogger.log("wjw02", "GestureDetector-getRotatedDegEventsPIP-2-xy_center[0]->" + xy_center[0] + "-xy_center[1]->" + xy_center[1]);

        float deltaX, deltaY;
        deltaX = event.getX(0) - xy_center[0];
        deltaY = event.getY(0) - xy_center[1];

        CourseLogger.log("wjw02", "GestureDetector-getRotatedDegEventsPIP-2-event.getX(0)->" + event.getX(0) + "-event.getY(0)->" + event.getY(0));
        CourseLogger.log("wjw02", "GestureDetector-getRotatedDegEventsPIP-spanX->" + deltaX + "-spanY->" + deltaY);
        // Seeding here rather than zeroing means the first move already reports a real change.
        old2FingersDistance = (float) Math.sqrt((deltaX * deltaX + deltaY * deltaY));
        return old2FingersDistance;
    }

    private void dealActionPointerUp(MotionEvent event) {
        // Lifting a finger clears first_id so the next one-finger move re-seeds; rotation falls
        // back to NONE, and modes other than bottom and right resize re-seed their baselines from
        // the first two pointers, which the pointer-up event still contains.
        CourseLogger.log("wjw04", "GestureDetector-dealActionPointerDown-dealActionPointerUp->" + allPointerCount);
        first_id = -2;
        if (controlView == ControlView.ROTATE) {
            controlView = ControlView.NONE;
        } else if (controlView != ControlView.BOTTOM_RESIZE && controlView != ControlView.RIGHT_RESIZE) {
            oldScaledX = 0;
            oldScaledY = 0;
            old2FingersDistance = 0;
            oldX = (event.getX(0) + event.getX(1)) / 2;
            oldY = (event.getY(0) + event.getY(1)) / 2;
            oldTimestamp = event.getEventTime();
        }
    }

    /**
     * Callbacks of the picture-in-picture path; as with the main listener, deltas are in pixels
     * relative to the previous event and time deltas are in milliseconds.
     */
    public interface GestureListenerPIP {
        void onDown(float x, float y, long oldTimestamp);

        void onDown(SubtitleView.BaseChildView bcv, float x, float y, long oldTimestamp);

        void onMoved(float dX, float dY, long deltaTimestamp);

        void onScaled(float deltaScaledX, float deltaScaledY, float AllDeltaScaled, long deltaTimestamp);

        /**
         * The PIP path always passes true for inApp.
         */
        void onRotated(float deltaDeg, long deltaTimestamp, boolean inApp);

        /**
         * Receives the action box's left, top, right and bottom margins in pixels after each
         * clamped resize move.
         */
        void onClip(float left, float top, float right, float bottom);

        void onUp(float oldX, float oldY, long oldTimestamp, float xVelocity, float yVelocity);

        void onCancel();

        void setRawXY(float rawX, float rawY);

        void dealClipData(boolean is, float leftMargin, float topMargin, float rightMargin, float bottomMargin);
    }

    /**
     * Callbacks of the subtitle and sticker path; move, scale and rotate values are changes since
     * the previous event, and the up velocities are in pixels per second.
     */
    public interface GestureListener {
        void onDown(float x, float y, long oldTimestamp);

        void onMoved(float dX, float dY, long deltaTimestamp);

        /**
         * AllDeltaScaled is the change in finger distance; for one finger it is the doubled
         * distance to the center.
         */
        void onScaled(boolean isScaleBig, float deltaScaledX, float deltaScaledY, float AllDeltaScaled, long deltaTimestamp);

        void onRotated(float deltaDeg, long deltaTimestamp);

        void onClip(float left, float top, float right, float bottom);

        void onUp(float oldX, float oldY, long oldTimestamp, float xVelocity, float yVelocity);

        void onCancel();

        void onAbsorbRotated();//吸附角度

        void onXMirror();//水平翻转

        void onYMirror();//垂直翻转

        void setRawXY(float rawX, float rawY);//设置屏幕坐标

        void onEdit();//编辑
    }

    /**
     * 手势触发事件的接口
     */
    public interface GestureDetectorListener {
        /**
         * Reported after the DeleteEvent has been posted, with the deleted child's id and type.
         */
        void onDelete(int stickerId, ControlView controlView, MaterialTypeEnum typeEnum);
    }


    /**
     * Drag modes; NONE means a one-finger drag moves the item and two fingers pinch, rotate and
     * pan.
     */
    public enum ControlView {
        HORIZONTAL_REVERAL, // 水平翻转
        VERTICAL_REVERAL,  // 垂直翻转
        DELETE,  // 删除
        ROTATE,  // 旋转
        /**
         * The resize modes move one edge of the clip box; the main path also uses BOTTOM_RESIZE
         * and RIGHT_RESIZE in resizeBaseChildView.
         */
        BOTTOM_RESIZE,
        RIGHT_RESIZE,
        LEFT_RESIZE,
        TOP_RESIZE,
        EDIT, // 编辑
        NONE;
    }
}
