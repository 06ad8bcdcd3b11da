/*
 * Small floating thumbnail window, 60dp square, that the user can tap, drag around the screen, or
 * drop on a circular target centred on the bottom-right screen corner. init sizes the window and
 * inflates its view, then derives the clamping bounds and snap positions from the screen metrics;
 * onTouch depends on those values, so init must run before any touch. onTouch keeps the window
 * centred under the finger and reports drag start and end and target entry through
 * SuspendTouchListener. On release it either performs a click, resets FlowWindowManager when over
 * the target, or snaps the window to the nearer side with a 300 ms animation.
 */
package com.media.editor.flowWindow;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.media.editor.R;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ScreenUtil;

public class SuspendFlowWindow extends FloatWindowBase implements View.OnClickListener, View.OnTouchListener {

    /**
     * Optional listener; every call to it is guarded by a null check.
     */
    private SuspendTouchListener touchListener;

    public void setOnSuspendFlowTouchListener(SuspendTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    private int usableHeight;
    private int displayHeight;
    private int displayWidth;
    private int startX;
    private int startY;
    /**
     * Raw screen coordinates of the ACTION_DOWN event, used to measure how far the finger has
     * travelled against touchSlop.
     */
    private float rawDownX;
    private float rawDownY;
    /**
     * Becomes true once the window's top-left has moved more than touchSlop from where it was at
     * ACTION_DOWN. The listener gets onDragStateChanged(true) and later onDragStateChanged(false)
     * exactly once per such drag.
     */
    private boolean dragStarted;
    /**
     * Sticky for the gesture: once the finger passes the slop it stays true until the next
     * ACTION_DOWN. A finger that returns to its start point therefore still counts as a drag, not
     * a click.
     */
    private boolean movedBeyondSlop;
    /**
     * Last value reported through onOverTargetChanged, so the listener hears only about changes.
     */
    private boolean isOverTarget;
    private boolean isDragged;

    /**
     * Touch slop
     */
    private int touchSlop;

    /**
     * Limits for the window's centre, inset by half the window size so the whole window stays on
     * screen. For example, a 1080 px wide screen with a 180 px window gives minX = 90 and maxX =
     * 990.
     */
    private int minX;
    private int minY;
    private int maxX;
    private int maxY;
    private int halfWidth;
    private int halfHeight;
    /**
     * The finger position after clamping, used as the window's centre.
     */
    private int targetX;
    private int targetY;


    private int screenWidth;
    private int screenHeight;
    private int leftMargin;
    private int topMargin;
    /**
     * Right edge of the snap area. A window snapped to the right sits at rightEdgeX minus its
     * width.
     */
    private int rightEdgeX;
    private int bottomEdgeY;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Added to touchRadius, so the target circle grows by the window's longer side.
     */
    private int windowMaxSize;

    /**
     * Radius of the drop target around the bottom-right corner. Zero or less turns target
     * detection off.
     */
    private int touchRadius;

    public void setTouchRadius(int radius) {
        this.touchRadius = radius;
    }

    private int navBarHeight;


    /**
     * Status bar height
     */
    private int statusBarHeight;

    /**
     * The current snap animation, kept so that a new ACTION_DOWN can cancel it.
     */
    private ValueAnimator positionAnimator;


    public SuspendFlowWindow(Context context) {
        super(context);
    }

    @Override
    public void init() {
        //init
        int mSize = ScreenUtil.dpToPx(context, 60);
        // The window is sized first because halfWidth, halfHeight and windowMaxSize below read
        // getWidth and getHeight.
        setSize(mSize, mSize);
        int padding = ScreenUtil.dpToPx(context, 16);
        paddingLeft = padding;
        // Only horizontal padding is set. paddingTop and paddingBottom stay 0, so the initial Y is
        // 0 and bottomEdgeY equals the screen height.
        paddingRight = paddingLeft;
        //Create suspend view
        if (view == null) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.layout_float_window_suspend, null);
            attachView(view);
            refreshView();
        }
        //init listener and data
        ViewConfiguration viewConfiguration = ViewConfiguration.get(this.context);
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        // With top-start gravity, positions are offsets from the top-left; the window starts at
        // (16dp, paddingTop).
        this.setGravity(Gravity.TOP | Gravity.START, paddingLeft, paddingTop);

        screenWidth = ScreenUtil.getScreenWidth(this.context);
        screenHeight = ScreenUtil.getScreenHeight(this.context);

        displayWidth = screenWidth;
        displayHeight = screenHeight;

        navBarHeight = ScreenUtil.getNavigationBarHeight(this.context);
        usableHeight = displayHeight - navBarHeight;
        statusBarHeight = ScreenUtil.getStatusBarHeight(this.context);

        leftMargin = paddingLeft;
        topMargin = paddingTop;

        rightEdgeX = screenWidth - paddingRight;
        bottomEdgeY = screenHeight - paddingBottom;

        halfWidth = (int) ((float) this.getWidth() / 2.0F);
        halfHeight = (int) ((float) this.getHeight() / 2.0F);

        minX = halfWidth;
        maxX = screenWidth - minX;

        minY = halfHeight;
        maxY = screenHeight - minY;
        //The longer side length of SuspendView
        windowMaxSize = Math.max(getWidth(), getHeight());

        this.view.setOnClickListener(this);
        this.view.setOnTouchListener(this);
    }

    @Override
    public void refreshView() {
        if (view == null) {
            return;
        }
        NewCircleOrRectImageView imageView = view.findViewById(R.id.suspend_imageView);
        VideoListRecommend recommend = FlowWindowManager.getInstance().getRecommend();


        if (imageView == null) return;
        if (recommend == null) return;
        // Without a thumbnail URL the image view keeps whatever it showed before.
        if (TextUtils.isEmpty(recommend.showThumb)) return;//empty string

        ImageUtils.loadImage(context, recommend.showThumb, imageView);
    }

    /**
     * Snap to left edge or right edge
     *
     * @param x
     * @param y
     */
    public void snapToEdge(int x, int y) {
        // Compares the window's centre with the screen's middle. For example, with a 1080 px
        // screen, a 180 px window and 48 px padding, x = 400 gives a centre of 490, which is at
        // most 540, so end = 48. x = 500 gives a centre of 590, so end = 1080 − 48 − 180 = 852.
        int end;
        int middle = (int) ((float) this.screenWidth / 2.0F);
        int centerX = (int) ((float) x + (float) this.getWidth() / 2.0F);
        if (centerX <= middle) {
            end = this.leftMargin;
        } else {
            end = this.rightEdgeX - this.getWidth();
        }

        this.animateTo(x, end);
        // The target position is saved right away, before the animation has finished.
        FlowWindowManager.getInstance().saveLastPosition(end, y);
    }

    /**
     * Animates only X from start to end; Y stays where it is. Each call creates a new animator and
     * stores it in positionAnimator.
     */
    public void animateTo(int start, int end) {
        this.positionAnimator = ObjectAnimator.ofInt(start, end);
        this.positionAnimator.setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator());
        this.positionAnimator.addUpdateListener(new PositionAnimatorListener(this));
        this.positionAnimator.start();
    }


    public void cancelAnimation() {
        // Cancels only an animation that is still running. An idle animator reference is left
        // untouched.
        if (this.positionAnimator != null && this.positionAnimator.isRunning()) {
            this.positionAnimator.cancel();
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Always returns true, so the view consumes every event. A click is therefore raised by
        // hand with performClick on a release that did not move.
        int action = event.getActionMasked();
        // The relative screen
        float rawTouchX = event.getRawX();
        float rawTouchY = event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                this.rawDownX = rawTouchX;
                this.rawDownY = rawTouchY;
                //View's  position used for lift
                this.startX = getPositionX();
                this.startY = getPositionY();
                //default set false
                dragStarted = false;
                movedBeyondSlop = false;
                //Restore view if some animation is running
                this.cancelAnimation();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                this.targetX = (int) rawTouchX;
                // The target centre follows the raw finger position, with Y reduced by the status
                // bar height.
                this.targetY = (int) rawTouchY - statusBarHeight;

                // Clamping example: a finger at x = 20 with minX = 90 gives targetX = 90, which
                // places the window at left = 0.
                this.targetX = Math.max(this.targetX, this.minX);
                this.targetX = Math.min(this.targetX, this.maxX);
                this.targetY = Math.max(this.targetY, this.minY);
                this.targetY = Math.min(this.targetY, this.maxY);

                //Set position
                this.moveTo(this.targetX - this.halfWidth, this.targetY - this.halfHeight);

                // Once set, this is not re-evaluated for the rest of the gesture.
                if (!movedBeyondSlop) {
                    movedBeyondSlop = Math.abs(rawTouchX - rawDownX) > touchSlop
                            || Math.abs(rawTouchY - rawDownY) > touchSlop;
                }

                if (!dragStarted) {
                    // Compares the window's new top-left (target minus half size) with its
                    // position at touch-down.
                    dragStarted = Math.abs(targetX - halfWidth - startX) > touchSlop
                            || Math.abs(targetY - halfHeight - startY) > touchSlop;

                    // Fires only on the false-to-true transition, because dragStarted is not
                    // re-checked once it is true.
                    if (dragStarted && touchListener != null) {
                        touchListener.onDragStateChanged(true);
                    }
                }

                // Target hit-testing uses the raw, unclamped finger coordinates, not the window's
                // centre.
                boolean isInTrash = isInsideTarget((int) rawTouchX, (int) rawTouchY);

                if (isOverTarget != isInTrash) {
                    if (touchListener != null) {
                        touchListener.onOverTargetChanged(isInTrash);
                    }
                    isOverTarget = isInTrash;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Combines the sticky in-gesture flag with the final travel from the down point.
                isDragged = movedBeyondSlop
                        || Math.abs(rawTouchX - rawDownX) > touchSlop
                        || Math.abs(rawTouchY - rawDownY) > touchSlop;

                if (isDragged) {
                    if (isOverTarget) {
                        // A drop on the target resets the manager, then restores the window to the
                        // last position stored in preferences, with 0 when nothing is stored.
                        FlowWindowManager.getInstance().reset();
                        setPositionSilently(((Integer) PreferenceUtil.getPreference(context, FlowWindowManager.KEY_LAST_X, Integer.valueOf(0))).intValue(),
                                ((Integer) PreferenceUtil.getPreference(context, FlowWindowManager.KEY_LAST_Y, Integer.valueOf(0))).intValue());

                    } else {
                        // Any other drag ends with a horizontal snap to the nearer side.
                        snapToEdge(getPositionX(), getPositionY());
                    }
                } else {
                    // when touch view don't move perform click logic
                    view.performClick();
                }
                // Cleared without calling onOverTargetChanged, so the listener's last report can
                // still be true after a drop. The drag-end callback below marks the end instead.
                isOverTarget = false;
                // Sends the end callback only when a start was reported, then clears the flag.
                if (dragStarted && touchListener != null) {
                    touchListener.onDragStateChanged(false);
                    dragStarted = false;
                }
                break;
            }
            // ACTION_CANCEL and the pointer actions land here and change no state.
            default: {
                break;
            }
        }
        return true;
    }

    /**
     * Circle range
     *
     * @param finalX
     * @param finalY
     * @return
     */
    private boolean isInsideTarget(int finalX, int finalY) {
        // A radius of zero or less means no target.
        if (touchRadius <= 0) return false;

        // Measures the distance from the bottom-right corner. For example, on a 1080×1920 screen a
        // touch at (1000, 1800) is 144 px away, and with touchRadius = 100 and windowMaxSize = 180
        // it counts as inside because 144 ≤ 280.
        final int slopeX = Math.abs(displayWidth - finalX);
        final int slopeY = Math.abs(displayHeight - finalY);
        double distance = Math.pow(slopeX, 2) + Math.pow(slopeY, 2);
        // The distance is truncated to an int before the comparison.
        return (int) Math.sqrt(distance) <= touchRadius + windowMaxSize;
    }

    /**
     * Runs when a touch is released without dragging, through the performClick call in onTouch.
     */
    @Override
    public void onClick(View view) {
        // set click logic here
        FlowWindowManager.getInstance().notifyMainActivity();
    }

    /**
     * Callbacks for the drag lifecycle and for entering or leaving the drop target, both called
     * from onTouch.
     */
    public interface SuspendTouchListener {
        /**
         * Called when drag starts or ends
         *
         * @param starDrag
         */
        void onDragStateChanged(boolean starDrag);

        /**
         * Called on intersect trash
         *
         * @param overTarget {@code true} when over the target, otherwise {@code false}.
         */
        void onOverTargetChanged(boolean overTarget);
    }
}
