/*
 * Moves, rotates and resizes an ImageView in response to touches on a separate touch view, and
 * reports a tap when a finger lifts without having moved. Every event goes first to a scale
 * detector, whose listener rewrites the target's layout size, and then to a switch that drives
 * translation and rotation. The gesture flags and reference points are fields shared across
 * events: ACTION_DOWN resets them and records the start point, MOVE events read and update them,
 * and UP or CANCEL clear them. A cover view is dimmed while a gesture runs and restored to full
 * alpha afterwards.
 */
package com.media.editor.video.template.photoview;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.video.MScaleGestureDetector;

public class SMRViewAttacher {

    private View touchView;
    ImageView targetView;
    private OnTapListener onTapListener;
    FrameLayout.LayoutParams params_targetView;
    /**
     * Alpha given to coverView while a gesture is in progress; UP and CANCEL put it back to 1.
     */
    float alpha_per=0.5f;
    View coverView;
    private int targetScaleStandard;//span normalizer for scaling

    /**
     * The target's layout params must be FrameLayout.LayoutParams or the cast throws. Registering
     * the touch listener last replaces any listener already set on touchView.
     */
    public SMRViewAttacher(ImageView targetView,View touchView, View coverView) {
        this.touchView = touchView;
        this.targetView = targetView;
        this.coverView = coverView;

        params_targetView = (FrameLayout.LayoutParams) targetView.getLayoutParams();
        startMoveDistance = ViewConfiguration.get(targetView.getContext()).getScaledTouchSlop();
        mScaleDetector = new MScaleGestureDetector(targetView.getContext(), new ScaleListener());

        touchView.setOnTouchListener(mOnTouchListener);
    }

    public void setOnTapListener(OnTapListener listener) {
        onTapListener = listener;
    }

     /**
      * True when move_point_last holds the summed coordinates of two pointers rather than a single
      * pointer position.
      */
     boolean MS_mark = false;
     PointF move_point_down = new PointF();//keep down point
     /**
      * Reference point for the next translation delta, updated after every applied or skipped move
      * step.
      */
     PointF move_point_last = new PointF();
     /**
      * Set once the gesture counts as a drag; UP then skips the tap callback.
      */
     boolean move_mark = false;
     /**
      * True once angle_start and angle_last hold a baseline for the current two-finger contact.
      */
     boolean rotate_mark = false;
     /**
      * Touch slop in pixels, compared against each axis separately.
      */
     int startMoveDistance;
    MScaleGestureDetector mScaleDetector;
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detector sees every event before the switch, so scaling runs whatever state
            // move_mark is in.
            mScaleDetector.onTouchEvent(event);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // Returning false on DOWN means the view receives no further events of this
                    // gesture, so an image without a drawable cannot be moved or tapped.
                    if (targetView.getDrawable()==null) {
                        return false;
                    }
                    CourseLogger.log("wjw02", "SMRViewAttacher-ACTION_DOWN-event.getPointerCount()->" + event.getPointerCount());
                    MS_mark = false;
                    rotate_mark = false;
                    move_mark = false;
                    scale_mark = false;
                    PointF pF_01 = new PointF();
                    pF_01.set(event.getX(), event.getY());
                    move_point_down.set(pF_01.x, pF_01.y);
                    move_point_last.set(pF_01.x, pF_01.y);

                    //fix size
                    params_targetView.width = targetView.getWidth();
                    // onScaleBegin scales from params_targetView.width and height, so the real
                    // pixel size is written here; a constant such as MATCH_PARENT (-1) would
                    // otherwise be scaled.
                    params_targetView.height = targetView.getHeight();

                    coverView.setAlpha(alpha_per);
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    //deal click callback before the marks are reset
                    deal_ACTION_UP(v, event);
                    MS_mark = false;
                    rotate_mark = false;
                    move_mark = false;
                    scale_mark = false;
                    coverView.setAlpha(1f);
                    CourseLogger.log("wjw02", "SMRViewAttacher-ACTION_UP-event.getPointerCount()->" + event.getPointerCount());
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    MS_mark = false;
                    rotate_mark = false;
                    move_mark = false;
                    scale_mark = false;
                    coverView.setAlpha(1f);
                    CourseLogger.log("wjw02", "SMRViewAttacher-ACTION_CANCEL-event.getPointerCount()->" + event.getPointerCount());
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    CourseLogger.log("wjw02", "SMRViewAttacher-ACTION_MOVE-event.getPointerCount()->" + event.getPointerCount());
                    // Once dragging, each move applies translation and then rotation; rotation
                    // acts only with two or more pointers.
                    if (move_mark) {
                        dealMove(v, event);
                        dealRotate(v, event);
                    } else {
                        // A second pointer starts a drag at once. move_point_last is left as it is
                        // because dealMove skips its first two-pointer step anyway.
                        if (event.getPointerCount() >= 2) {
                            move_mark = true;
                        } else {
                            // With slop 8, a move of 5 px in x and 9 px in y starts a drag through
                            // the y branch.
                            if (Math.abs(event.getX() - move_point_down.x) > startMoveDistance) {
                                move_mark = true;
                                coverView.setAlpha(alpha_per);
                                move_point_last.set(event.getX(), event.getY());
                            } else if (Math.abs(event.getY() - move_point_down.y) > startMoveDistance) {
                                move_mark = true;
                                coverView.setAlpha(alpha_per);
                                move_point_last.set(event.getX(), event.getY());
                            }

                        }
                    }

                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    CourseLogger.log("wjw02", "SMRViewAttacher-ACTION_POINTER_DOWN-event.getPointerCount()->" + event.getPointerCount());

                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    CourseLogger.log("wjw02", "SMRViewAttacher-ACTION_POINTER_UP-event.getPointerCount()->" + event.getPointerCount());

                    break;
                }
            }


            // Consuming every event keeps the MOVE and UP events coming to this listener after
            // DOWN.
            return true;
        }
    };

    /**
     * Converts the lift point to screen coordinates by adding touchView's screen offset, then
     * tests it against coverView's screen rectangle with strict bounds. Example: touchView at
     * (0,100) and lift at (50,20) give (50,120); a cover at (10,110) sized 100x50 spans 10..110 by
     * 110..160, so it is a hit.
     */
    final void deal_ACTION_UP(View v, MotionEvent event) {

        if (move_mark) {
            return;
        }

        float x_origin = event.getX();
        float y_origin = event.getY();
        CourseLogger.log("wjw02", "SMRViewAttacher-deal_ACTION_UP-1-x->" + x_origin + "-y->" + y_origin);
        int[] position_v = new int[2];
        touchView.getLocationOnScreen(position_v);
        float x_final = x_origin + position_v[0];
        float y_final = y_origin + position_v[1];
        CourseLogger.log("wjw02", "SMRViewAttacher-deal_ACTION_UP-2-x->" + x_final + "-y->" + y_final);

        int[] position = new int[2];
        coverView.getLocationOnScreen(position);
        int targetView_x = position[0];
        int targetView_y = position[1];
        int targetView_right = targetView_x + coverView.getWidth();
        int targetView_bottom = targetView_y + coverView.getHeight();

        CourseLogger.log("wjw02", "SMRViewAttacher-deal_ACTION_UP-targetView_x->" + targetView_x + "-targetView_y->" + targetView_y + "-targetView_right->" + targetView_right + "-targetView_bottom->" + targetView_bottom);
        if (x_final > targetView_x && x_final < targetView_right && y_final > targetView_y && y_final < targetView_bottom) {
            if (null != onTapListener) {
                onTapListener.onTap(touchView, x_final, y_final);
            }
        }
    }

    /**
     * The two-pointer reference is the sum of the first two pointers' coordinates, and the
     * one-pointer reference is the primary pointer. MS_mark records which kind move_point_last
     * holds. The first event after a switch between kinds only re-bases, so the view does not jump
     * by the gap between the two kinds of point.
     */
    final void dealMove(View v, MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            PointF ppp = new PointF();
            ppp.set(event.getX(0) + event.getX(1), event.getY(0) + event.getY(1));
            if (MS_mark) {
                dealMoveDo(ppp);
            }
            MS_mark = true;
            move_point_last.set(ppp.x, ppp.y);
        } else {
            PointF ppp = new PointF();
            ppp.set(event.getX(), event.getY());
            if (!MS_mark) {
                dealMoveDo(ppp);
            }
            MS_mark = false;
            move_point_last.set(ppp.x, ppp.y);
        }
    }

    private void dealMove__pp(View v, MotionEvent event) {
        if (event.getPointerCount() < 2) {
            PointF ppp = new PointF();
            ppp.set(event.getX(), event.getY());
            if (!MS_mark) {
                dealMoveDo(ppp);
            }
            MS_mark = false;
            move_point_last.set(ppp.x, ppp.y);
        }
    }

    /**
     * Adds the pointer delta to the current translation. Example: last (100,200), now (130,190),
     * translation (5,5) gives (35,-5).
     */
    private void dealMoveDo(PointF pointF) {
        float x_range = pointF.x - move_point_last.x;
        float y_range = pointF.y - move_point_last.y;
        x_range = targetView.getTranslationX() + x_range;
        y_range = targetView.getTranslationY() + y_range;
        CourseLogger.log("wjw02", "SMRViewAttacher-dealMoveDo-TranslationX->" + x_range);
        CourseLogger.log("wjw02", "SMRViewAttacher-dealMoveDo-TranslationY->" + y_range);
        CourseLogger.log("wjw02", "SMRViewAttacher-dealMoveDo-leftMargin->" + params_targetView.leftMargin);
        CourseLogger.log("wjw02", "SMRViewAttacher-dealMoveDo-topMargin->" + params_targetView.topMargin);
        CourseLogger.log("wjw02", "SMRViewAttacher-dealMoveDo-targetView.getX()->" + targetView.getX());
        CourseLogger.log("wjw02", "SMRViewAttacher-dealMoveDo-targetView.getY()->" + targetView.getY());
        targetView.setTranslationX(x_range);
        targetView.setTranslationY(y_range);

    }

    /**
     * New rotation equals the rotation at baseline plus the change in finger angle. Example:
     * baseline angle 30°, view at 10°, fingers now at 75°, giving 55°. Dropping below two pointers
     * clears the baseline, so the next two-finger contact takes a new one.
     */
    final void dealRotate(View v, MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            PointF p0 = new PointF();
            p0.set(event.getX(0), event.getY(0));
            PointF p1 = new PointF();
            p1.set(event.getX(1), event.getY(1));
            float ttt = getAngle(p0, p1);
            if (rotate_mark) {
                float xxx = ttt - angle_start;
                float aaa = angle_last + xxx;
                targetView.setRotation(aaa);
            } else {
                angle_start = ttt;
                angle_last = targetView.getRotation();
            }
            rotate_mark = true;
        } else {
            rotate_mark = false;
        }
    }

    /**
     * Equal to 180/π, turning the radians from atan2 into the degrees setRotation expects.
     */
    private final static float RADIAN_TO_DEGREE = 57.29578F;

    /**
     * 获取旋转角度
     */
    private float getAngle(PointF from, PointF to) {
        float theDelta_X = to.x - from.x;
        float theDelta_Y = to.y - from.y;
        return (float) Math.atan2(theDelta_Y, theDelta_X) * RADIAN_TO_DEGREE;
    }

    /**
     * Finger angle in degrees, from -180 to 180, when the rotation baseline was taken.
     */
    private float angle_start;
    private float angle_last;//rotation when the rotate gesture started

    private void dealScale(View v, MotionEvent event) {
        if (event.getPointerCount() >= 2) {

            scale_mark = true;

        } else {
            scale_mark = false;

        }
    }

    /**
     * Raised in onScaleBegin and cleared by onScaleEnd and by DOWN, UP and CANCEL.
     */
    boolean scale_mark = false;

    /**
     * onScaleBegin snapshots the start span, the normalizer and the start size. Each onScale then
     * recomputes the size from that snapshot rather than from the previous step, so rounding does
     * not build up over the pinch.
     */
    private class ScaleListener implements MScaleGestureDetector.OnScaleGestureListener {

        private float lastSpan;
        private float width_last;
        private float height_last;

        @Override
        public boolean onScaleBegin(MScaleGestureDetector detector) {
            CourseLogger.log("wjw02", "SMRViewAttacher-onScaleBegin-01->");
            scale_mark = true;
            lastSpan = detector.getCurrentSpan();
            // Width plus height of the touch view; a larger view needs a wider spread of the
            // fingers for the same size change.
            targetScaleStandard = touchView.getWidth() + touchView.getHeight();
            width_last = params_targetView.width;
            height_last = params_targetView.height;

            return true;
        }

        @Override
        public boolean onScale(MScaleGestureDetector detector) {
            CourseLogger.log("wjw02", "SMRViewAttacher-onScale-01->");
            dealScale(detector.getCurrentSpan());
            return true;
        }

        @Override
        public void onScaleEnd(MScaleGestureDetector detector) {
            CourseLogger.log("wjw02", "SMRViewAttacher-onScaleEnd-01->");
            scale_mark = false;
        }

        private float lastMediaData_scale_w;

        private void dealScale(float f) {
            // Linear factor from the span grown since the pinch began, applied to the size
            // captured at begin. Example: span 300 to 500 on a 1000+1000 view gives
            // 200/2000*1.63+1 = 1.163. A large inward pinch can make it zero or negative, so the
            // size is kept at 1 px at least.
            float per = (f - lastSpan) / targetScaleStandard * 1.63f + 1.00f;
            float x_range =  targetView.getTranslationX();
            float y_range =  targetView.getTranslationY();
            CourseLogger.log("wjw02", "SMRViewAttacher-dealScale-TranslationX->" + x_range);
            CourseLogger.log("wjw02", "SMRViewAttacher-dealScale-TranslationY->" + y_range);
            params_targetView.width = Math.max(1, (int) (width_last * per));
            params_targetView.height = Math.max(1, (int) (height_last * per));
            // Margins are zeroed so the position comes only from translation, which moves and
            // rotation also change.
            params_targetView.setMargins(0, 0, 0, 0);

            // Skipping the request when one is already pending avoids repeating it on every scale
            // event between frames.
            if (!targetView.isLayoutRequested()) {
                targetView.requestLayout();
            }

            CourseLogger.log("wjw02", "SMRViewAttacher-dealScale-per->" + per + "-width->" + params_targetView.width + "-height->" + params_targetView.height);
        }

    }



    /**
     * Receives touchView and the tap point in screen coordinates, called only when the lift falls
     * inside coverView.
     */
    public interface OnTapListener {

        void onTap(View view, float x, float y);
    }

}
