/*
 * Draggable image handle for the left or right edge of a split selection on the timeline of a
 * SplitAxisFragment. Touch-down records the cursor time and positions. Each move shifts the handle
 * and its label by the finger's total travel, shows a red image while the split point is invalid,
 * and starts or stops auto-scrolling near the screen edges. Release or cancel animates the handle
 * back and turns the pixel offset plus the cursor time that passed into a time shift that resizes
 * the slide view's selection, refusing results under 1000. Optional runnables let the owner react
 * at touch-down, after each move and after an accepted drop.
 */
package com.media.editor.simpleEdit.split;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.frameslide.FrameTicker;

public class DragView extends
        AppCompatImageView {

    /**
     * Handle's x within its parent at touch-down; the move and edge calculations measure from it.
     */
    float downX = 0;
    /**
     * Touch x inside the view at touch-down.
     */
    float touchDownX;
    /**
     * Total horizontal finger travel since touch-down, in pixels; it is reset to 0 after each
     * drop.
     */
    float dragOffset = 0;
    long scrollXAtDown;
    TextView textView;
    /**
     * Selects the drawables and decides whether diffTime shortens or lengthens the selection.
     */
    boolean isLeft = true;
    /**
     * Selection duration last accepted by resetByDragDiffInside.
     */
    long selectedDuration = 0;
    boolean dragging = false;
    boolean autoScrolling;
    /**
     * Time shift of the last drop, made of the offset converted to time plus the cursor time that
     * passed during the drag; 0 after a rejected drop.
     */
    long diffTime = 0;
    SplitAxisFragment slide;
    /**
     * Cursor times at touch-down and at release; their difference is the cursor time that passed
     * while the finger was down.
     */
    long curPointTimeInit = 0;
    long curPointTimeEnd = 0;
    long curPointTimeDiff = 0;
    Runnable dragDownRunnable;
    Runnable dragDoneRunnable;
    Runnable movingRunnable;
    /**
     * Handle for the opposite edge; onDragDone animates it when autoScrollX is nonzero.
     */
    DragView pairView;
    TextView pairTextView;

    int screenWidth;

    int handleWidth;

    int edgeThreshold;

    public FrameTicker autoScroller;
    @SuppressLint("HandlerLeak")
    private Handler handler = new DragHandler(this);
    int scrollStepDp = 5;
    float autoScrollX = 0;

    /**
     * Pixel sizes for the edge test: a 30 dp handle width, a 33 dp zone at each screen edge, and
     * the screen width.
     */
    private void initDimensions() {
        handleWidth = DensityUtil.dp2px(getContext(), 30);
        edgeThreshold = DensityUtil.dp2px(getContext(), 33);
        screenWidth = ScreenUtil.getScreenWidth(getContext());
    }

    /**
     * Must be called before any touch event, because every touch path reads slide.
     */
    public void bindSlide(SplitAxisFragment slide,
                          boolean isLeft) {
        this.slide = slide;
        this.isLeft = isLeft;
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    public DragView(Context context) {
        super(context);
        initDimensions();
    }

    public void setTextView(TextView tv) {
        this.textView = tv;
    }

    public void setDragDownRunable(Runnable runable) {
        dragDownRunnable = runable;
    }

    public void setDragDoneRunable(Runnable runable) {
        dragDoneRunnable = runable;
    }

    public void setMoveingRunable(Runnable runable) {
        movingRunnable = runable;
    }

    public float getDiffTime() {
        return diffTime;
    }

    public long getSelDuration() {
        return selectedDuration;
    }

    /**
     * Only the left handle reports a start time, which is the current drag offset converted to
     * time; the right handle returns 0.
     */
    public long getStartTime() {
        long ret = 0;
        if (isLeft) {
            ret = slide.getSlideView().getDataController().positionToTime((int) dragOffset);

            CourseLogger.log("wjw02", "DragView-getStartTime-lTimeDiffPos->" + ret + "-mSlide.getSlideView().getDataController().getCursorTime()->" + slide.getSlideView().getDataController().getCursorTime() + "-lCurPointTimeInit1->" + curPointTimeInit);
        }
        return ret;
    }


    public void setPairViews(DragView another, TextView another1) {
        pairView = another;
        pairTextView = another1;

    }

    private boolean isSplitPointValid() {
        return slide.getSlideView().isSplitValid(isLeft, (int) dragOffset);
    }


    /**
     * Slides the view by -distance over 200 ms, so when distance equals dragOffset the handle
     * appears back at its touch-down spot; fillAfter holds the end frame. The label reuses the
     * same animation object, so both move together. An offset of 0 falls back to dragOffset, so a
     * caller cannot ask for a zero-distance return.
     */
    private void animateBack(float offset) {
        float distance = offset == 0 ? dragOffset : offset;

        final TranslateAnimation translateAnimation = new TranslateAnimation(
                0,
                -distance,
                0,
                0);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new AnimateBackListener(this, translateAnimation));
        startAnimation(translateAnimation);

        if (textView != null) {
            textView.startAnimation(translateAnimation);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                dragging = true;
                // Keeps the parent from taking over the gesture while the handle is moved.
                getParent().requestDisallowInterceptTouchEvent(true);
                // These touch-down values are the baselines for the move and release calculations.
                curPointTimeInit = slide.getSlideView().getDataController().getCursorTime();
                scrollXAtDown = slide.getScrollView().getScrollX();
                touchDownX = event.getX();
                downX = this.getX();
                if (dragDownRunnable != null) {
                    dragDownRunnable.run();
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    // getX() - downX is how far the view has already been translated, and
                    // event.getX() is relative to the moved view, so the sum is the finger's total
                    // travel. For example, after a 20 px translation, a finger 30 px from its
                    // start reads 10 px inside the view, giving 20 + 10 = 30.
                    float slideDiffX = this.getX() - this.downX;
                    float touchDiffX = event.getX() - touchDownX;
                    dragOffset = slideDiffX + touchDiffX;
                    this.setTranslationX(dragOffset);
                    if (textView != null) {
                        textView.setTranslationX(dragOffset);
                    }
                    onMoveDrag();
                }
            }
            break;
            // A cancel ends the drag like a release, so the time scrolled so far is applied too.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                dragging = false;
                this.stopAutoScroll();
                // The cursor time that passed during the drag is added to the pixel offset later,
                // in resetByDragDiffInside.
                curPointTimeEnd = slide.getSlideView().getDataController().getCursorTime();
                curPointTimeDiff = curPointTimeEnd - curPointTimeInit;
                // The return animation uses the raw dragOffset, captured before onDragDone may
                // replace it with an adjusted one.
                animateBack(0);
                onDragDone();
            }
            break;

        }

        // Every event is consumed, whatever its action.
        return true;
    }

    final boolean canAutoScroll() {
        return slide.getSlideView().canScroll(isLeft, (int) dragOffset);
    }

    /**
     * Accepts the drop if the split is valid at the current offset. Otherwise it accepts only when
     * the slide view offers a different, adjusted offset, which then replaces dragOffset; an
     * adjusted offset equal to the current one rejects the drop.
     */
    private boolean checkEnableFinal() {

        boolean ret = slide.getSlideView().isSplitValid(isLeft, (int) dragOffset);
        if (!ret) {
            //check minimal length

            float adjust = slide.getSlideView().getAdjustedOffset(isLeft, (int) dragOffset);
            if (adjust != dragOffset) {
                dragOffset = adjust;
                ret = true;
            }
        }
        return ret;
    }


    private void onMoveDrag() {
        boolean bLeftToRight = dragOffset > 0;
        final boolean split = this.isSplitPointValid();
        // Red drawables mark an invalid split point while the finger is down; onDragDone restores
        // the normal ones.
        if (!split) {
            if (isLeft) {
                this.setImageResource(R.drawable.home_function_split_overlay_left_red);
            } else {
                this.setImageResource(R.drawable.home_function_split_overlay_right_red);
            }
        } else {
            if (isLeft) {
                this.setImageResource(R.drawable.home_function_split_overlay_left);
            } else {
                this.setImageResource(R.drawable.home_function_split_overlay_right);
            }
        }

        Log.d("666", "nDiff=" + dragOffset);
        // canAutoScroll is asked only while no auto-scroll is marked as running.
        boolean bAutoScroll = !autoScrolling? canAutoScroll() : false;

        CourseLogger.log("wjw02", "DragView-onMoveDrag-oldXPos->" + downX + "-diffPos->" + dragOffset + "-mbAutoScroll->" + autoScrolling + "-bAutoScroll->" + bAutoScroll + "-mSlide.getSlideView().getDataController().computeScreenWidth()->" + slide.getSlideView().getDataController().computeScreenWidth());

        // Right-edge zone example: with screenWidth 1080, handleWidth 90 and edgeThreshold 99,
        // downX 800 plus an offset of 100 gives 990 > 981, so scrolling starts with false. The
        // left test mirrors this against edgeThreshold alone.
        if (dragOffset > 0 && downX + handleWidth + dragOffset > (screenWidth - edgeThreshold)) {
            CourseLogger.log("wjw02", "DragView-onMoveDrag-向后滚-");
            if (!autoScrolling && bAutoScroll) {
                startAutoScroll(false);
            }


        } else if (dragOffset < 0 && downX + handleWidth + dragOffset < (edgeThreshold)) {
            CourseLogger.log("wjw02", "DragView-onMoveDrag-向前滚-");
            if (!autoScrolling && bAutoScroll) {
                startAutoScroll(true);
            }
        } else {
            CourseLogger.log("wjw02", "DragView-onMoveDrag-Stop-");

            // Outside both zones any running auto-scroll stops; stopAutoScroll also copes with
            // having none.
            stopAutoScroll();
        }

        if (movingRunnable != null) {
            movingRunnable.run();
        }

    }

    private void onDragDone() {
        Log.d("maofei666", "left:" + dragOffset);
        if (isLeft) {
            this.setImageResource(R.drawable.home_function_split_overlay_left);
        } else {
            this.setImageResource(R.drawable.home_function_split_overlay_right);
        }
        // Acceptance uses the possibly adjusted offset; a rejected drop changes no duration and
        // skips dragDoneRunnable.
        final boolean bCheckEnable = checkEnableFinal();
        CourseLogger.log("wjw02", "Fragment_SplitFrame-test_b-checkEnableFinal_mark->" + bCheckEnable + "-lCurPointTimeInit1->" + curPointTimeInit + "-lCurPointTimeEnd1->" + curPointTimeEnd);

        if (bCheckEnable) {


            resetByDragDiffInside(slide.getSlideView(), curPointTimeInit, curPointTimeEnd);
            if (dragDoneRunnable != null) {
                dragDoneRunnable.run();
            }

        }

        CourseLogger.log("wjw02", "Fragment_SplitFrame-test_b-mAutoScrollX-a->" + autoScrollX);

        // The opposite handle is nudged by at most 10 dp. At density 3, an autoScrollX of -45
        // clamps to -30, and animateBack(30) slides the pair 30 px to the left.
        if (autoScrollX != 0) {
            if (autoScrollX < 0)
                autoScrollX = Math.max(-DensityUtil.dp2px(getContext(), 10), autoScrollX);
            else
                autoScrollX = Math.min(DensityUtil.dp2px(getContext(), 10), autoScrollX);
            pairView.animateBack(-autoScrollX);
            CourseLogger.log("wjw02", "Fragment_SplitFrame-test_b-mAutoScrollX->" + autoScrollX + "-diffPos->" + dragOffset);
        }
        // All per-drag values are cleared so the next touch starts from zero.
        curPointTimeDiff = 0;
        autoScrollX = 0;
        dragOffset = 0;
    }

    /**
     * Previews the right-handle duration for the current offset without changing the slide view.
     * For example, a selection of 3000 with a time shift of -2500 gives 500, so diffTime is
     * cleared and 1000 is returned. Without a slide or slide view, it returns
     * SplitFrameFragment.noDragTime.
     */
    public long getDragDiffInside_right() {

        if (slide != null && slide.getSlideView() != null) {
            SplitVideoSlideView slideView = slide.getSlideView();
            long lTimeDiffPos = slideView.getDataController().positionToTime((int) dragOffset) + curPointTimeDiff;
            long lSelFrameDuration = slideView.getSelDuration() + lTimeDiffPos;
            if (lSelFrameDuration < 1000) {

                diffTime = 0;
                return 1000;
            }
            return lSelFrameDuration;
        } else return SplitFrameFragment.noDragTime;
    }

    /**
     * Commits a drop to the slide view; a null slideView does nothing, and selectedDuration
     * changes only when the new duration is accepted.
     */
    public void resetByDragDiffInside(SplitVideoSlideView slideView, long lCurPointTimeInit, long lCurPointTimeEnd) {
        if (slideView != null) {
            final long lTimeDiffPos = slideView.getDataController().positionToTime((int) dragOffset);
            diffTime = lTimeDiffPos + curPointTimeDiff;

            Log.d("88", "lCurPointTimeInit " + lCurPointTimeInit);
            Log.d("88", "lCurPointTimeEnd " + lCurPointTimeEnd);
            Log.d("88", "lTimeDiffPos " + lTimeDiffPos);
            Log.d("88", "diffPos " + dragOffset);
            Log.d("88", "lCurPointTimeDiff " + curPointTimeDiff);
            Log.d("88", "lTimeDiff " + diffTime);


            // Example: selection 5000, offset time 1200 and cursor shift 300 give a diffTime of
            // 1500, so a left handle gets 3500 and a right handle 6500. Results under 1000 show
            // the one-second toast, clear diffTime and leave the slide view untouched.
            long lSelFrameDuration = isLeft ? slideView.getSelDuration() - diffTime : slideView.getSelDuration() + diffTime;

            CourseLogger.log("wjw02", "Fragment_SplitFrame-test_b-resetByDragDiffInside-selDuration-a->" + lSelFrameDuration + "-slideView.getSelDuration()->" + slideView.getSelDuration() + "-lTimeDiff->" + diffTime);
            if (lSelFrameDuration < 1000) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.clip_duration_canot_less_than_1_second));
                diffTime = 0;
                return;

            }
            slideView.setSelDuration(lSelFrameDuration);
            slideView.refresh();
            slideView.invalidate();
            CourseLogger.log("wjw02", "Fragment_SplitFrame-test_b-resetByDragDiffInside-lTimeDiff->" + diffTime);
            if (isLeft) {
                // Both updates are posted to the main looper with no delay, so they run after the
                // current event has been handled; the left handle seeks to the touch-down time
                // plus the shift.
                final long lSeekTime = lCurPointTimeInit + diffTime;
                new Handler(Looper.getMainLooper()).postDelayed(new StartPositionRunnable(this, lSeekTime, slideView), 0);

            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new SlideStartRunnable(this, slideView, lCurPointTimeInit), 0);
            }

            selectedDuration = lSelFrameDuration;
        }
    }


    /*inside dragging auto scroll*/
    public void startAutoScroll(boolean bToLeft) {

        // A ticker is created only when none exists, so repeated edge hits during one drag share a
        // single ticker; bToLeft is passed in through setPaused.
        if (this.autoScroller == null) {
            this.autoScroller = new FrameTicker(this.handler).setPaused(bToLeft);
            autoScroller.start();
        }
    }

    /**
     * Also drops the ticker reference, so the next startAutoScroll creates a fresh one.
     */
    final void stopAutoScroll() {
        if (this.autoScroller != null) {
            this.autoScroller.requestStop();
        }
        this.autoScrolling = false;
        this.autoScroller = null;
    }

    public static final int MSG_SCROLL_STEP = 1000;
    public static final int MSG_SCROLL_END = 1001;
}
