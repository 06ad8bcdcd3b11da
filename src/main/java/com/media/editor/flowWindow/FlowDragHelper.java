package com.media.editor.flowWindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

/**
 * used for move windows
 */
public class FlowDragHelper {

    /**
     * Edge flag indicating that the left edge should be affected.
     */
    public static final int EDGE_LEFT = 1 << 0;
    /**
     * Edge flag indicating that the right edge should be affected.
     */
    public static final int EDGE_RIGHT = 1 << 1;
    /**
     * Edge flag indicating that the top edge should be affected.
     */
    public static final int EDGE_TOP = 1 << 2;
    /**
     * Edge flag indicating that the bottom edge should be affected.
     */
    public static final int EDGE_BOTTOM = 1 << 3;
    /**
     * Edge flag set indicating all edges should be affected.
     */
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_TOP | EDGE_RIGHT | EDGE_BOTTOM;

    /**
     * A view is only allowed to be moved horizontally.
     */
    public static final int DIRECTION_HORIZONTAL = 1 << 0;

    /**
     * A view is only allowed to be moved vertically.
     */
    public static final int DIRECTION_VERTICAL = 1 << 1;

    /**
     * A view can be moved in all directions
     */
    public static final int DIRECTION_ALL = DIRECTION_HORIZONTAL | DIRECTION_VERTICAL;

    /**
     * A view is not currently being dragged or animating as a result of a fling/snap.
     */
    public static final int STATE_IDLE = 0;

    /**
     * A view is currently being dragged. The position is currently changing as a result
     * of user input or simulated user input.
     */
    public static final int STATE_DRAGGING = 1;

    /**
     * A view is currently settling into place as a result of a fling or
     * predefined non-interactive motion.
     */
    public static final int STATE_SETTLING = 2;

    /**
     * A pointer is not down.
     */
    public static final int INVALID_POINTER = -1;
    /**
     * Base and cap for settle animation length in ms; computeScrollDuration never returns more
     * than the cap.
     */
    private static final int BASE_SETTLE_DURATION = 256; // ms
    private static final int MAX_SETTLE_DURATION = 600; // ms
    /**
     * Width of the edge-catching band in dp, turned into px in the constructor.
     */
    private static final int EDGE_SIZE_DP = 20;
    /**
     * Interpolator defining the animation curve for the scroller
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new QuinticEaseOutInterpolator();
    /**
     * The active pointer ID.
     */
    private int activePointerId = INVALID_POINTER;
    /**
     * Posted by continueSettling(true) to move to STATE_IDLE later; setState removes any pending
     * copy.
     */
    private final Runnable settleRunnable = new SettleRunnable(this);
    /**
     * The parent view that was passed to {@link #create(ViewGroup, DragCallback)}.
     */
    private View trackedView;
    /**
     * The Callback instance that was passed to {@link #create(ViewGroup, DragCallback)},
     * which provides necessary interfaces.
     */
    private DragCallback callback;
    /**
     * Current drag state.
     */
    private int state;
    /**
     * Which edges are tracked by user and will trigger {@link DragCallback#onEdgeTouched(int)}
     */
    private int trackedEdges;
    /**
     * The last pointer down {@link MotionEvent}'s x and y values.
     */
    private float initialX;
    private float initialY;
    /**
     * The last x and y values of the last pointer.
     */
    private float lastX;
    private float lastY;
    /**
     * Touch slop for the touch.
     */
    private int touchSlop;
    /**
     * Size of edge catching region in px.
     */
    private int edgeSize;
    /**
     * Max fling speed of the view.
     */
    private float maxVelocity;
    /**
     * min fling speed of the view.
     */
    private float minVelocity;
    /**
     * Edge flags for the last ACTION_DOWN point; resetTouchState clears them to 0.
     */
    private int edgesTouched;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * True only while DragCallback.onViewReleased runs; settleCapturedViewAt throws when it is
     * false.
     */
    private boolean isReleasing;
    private int dragFlags;
    private int dragOffsetX;
    private int dragOffsetY;

    /*
     * Factory method for FlowDragHelper
     *
     * @param forParent the view which is used to drag views
     * @param callback for parent view to provide drag scope
     */
    public static FlowDragHelper create(ViewGroup forParent, DragCallback callback) {
        // The parent's Context supplies the touch slop, fling limits and density.
        return new FlowDragHelper(forParent.getContext(), forParent, callback);
    }

    /*
     * Interface for {@link FlowDragHelper} 's cross module method call
     */
    public interface DragCallback {
        /**
         * called when the dragged view is released with the given fling velocity
         */
        void onViewReleased(float xVel, float yVel);

        /**
         * called when the drag state change , such as {@link FlowDragHelper#STATE_IDLE},
         * {@link FlowDragHelper#STATE_SETTLING}, {@link FlowDragHelper#STATE_DRAGGING}
         */
        void onStateChanged(int state);

        /**
         * called when position change during drag is settling.
         */
        void onSettlePosition(int newX, int newY);

        /**
         * called when a tracked edge of the parent view is touched
         */
        void onEdgeTouched(int edgeFlags);

        /**
         * called when the drag position change
         */
        void onPositionChanged(int x, int y);

        /**
         * Get Drag range in X direction
         */
        int getDragRangeX();

        /**
         * Get Drag range in Y direction
         */
        int getDragRangeY();

        /**
         * Return the X position of the captured view
         */
        int getViewLeft();

        /**
         * Return the y position of the captured view
         */
        int getViewTop();
    }


    private FlowDragHelper(Context context, View forParent,
                           DragCallback callback) {
        trackedView = forParent;
        this.callback = callback;

        ViewConfiguration vc = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest px, e.g. 20dp at density 2.75 is 55 + 0.5 = 55.5, so 55 px.
        edgeSize = (int) (EDGE_SIZE_DP * density + 0.5f);

        touchSlop = vc.getScaledTouchSlop();
        maxVelocity = (float) vc.getScaledMaximumFlingVelocity();
        minVelocity = (float) vc.getScaledMinimumFlingVelocity();
        scroller = new OverScroller(context, SCROLL_INTERPOLATOR);

        //Default tracked edge is EDGE_LEFT to drag window
        trackedEdges = EDGE_LEFT;
    }

    public void setTrackedEdges(int trackedEdges) {
        this.trackedEdges = trackedEdges;
    }

    /**
     * @return The current drag state
     */
    public int getState() {
        return state;
    }

    /**
     * Reset status of variable
     * And recycle VelocityTracker
     */
    public void cancel() {
        // Clears touch data and the velocity tracker but leaves state as it is; callers change
        // state themselves.
        activePointerId = INVALID_POINTER;
        resetTouchState();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * reset the state of touch
     */
    private void resetTouchState() {
        initialX = 0;
        initialY = 0;

        lastX = 0;
        lastY = 0;

        edgesTouched = 0;

        dragOffsetX = 0;
        dragOffsetY = 0;

        dragFlags = 0;
    }

    /**
     * Check which edges of parent view is touched
     */
    private int computeEdgeFlags(int x, int y) {

        int result = 0;
        // One point can set several flags, e.g. EDGE_LEFT | EDGE_TOP near a corner, and both left
        // and right if the view is narrower than two edge bands.
        if (x < trackedView.getLeft() + edgeSize) {
            result |= EDGE_LEFT;
        }
        if (y < trackedView.getTop() + edgeSize) {
            result |= EDGE_TOP;
        }
        if (x > trackedView.getRight() - edgeSize) {
            result |= EDGE_RIGHT;
        }
        if (y > trackedView.getBottom() - edgeSize) {
            result |= EDGE_BOTTOM;
        }

        return result;
    }

    public void setState(int state) {
        // Runs even when the state is unchanged, so any pending deferred switch to idle is
        // dropped.
        trackedView.removeCallbacks(settleRunnable);
        if (this.state != state) {
            this.state = state;
            // The callback hears only real transitions, never a repeat of the same state.
            callback.onStateChanged(state);
        }
    }


    /**
     * Touch begin decide whether to intercept the touch when {@link ViewGroup#onInterceptTouchEvent(MotionEvent)}}
     * Or we can safe when {@link #state} is {@link #STATE_DRAGGING}
     *
     * @param event the touch event
     * @return true when we should intercept the touch and pass it to {@link #processTouchEvent(MotionEvent)}}
     */
    public boolean shouldIntercept(MotionEvent event) {
        int actionMasked = event.getActionMasked();

        if (velocityTracker == null) {
            //init velocity tools
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        ResourceUtil.getString(R.string.unknow);


        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture starts from cleared touch data and edge flags.
                cancel();

                //init values
                activePointerId = event.getPointerId(0);
                final float x = event.getX();
                final float y = event.getY();

                edgesTouched = computeEdgeFlags((int) x, (int) y);

                initialX = x;
                lastX = x;
                initialY = y;
                lastY = y;

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (state == STATE_DRAGGING) {
                    // do nothing
                } else {
                    final float x = event.getX();
                    final float y = event.getY();
                    if (state != STATE_DRAGGING
                            && (Math.abs(x - initialX) > touchSlop
                            || Math.abs(y - initialY) > touchSlop)) {
                        // Interception starts only after moving past touch slop and only if the
                        // down point hit a tracked edge.
                        if ((edgesTouched & trackedEdges) != 0) {
                            setState(STATE_DRAGGING);
                            callback.onEdgeTouched(edgesTouched & trackedEdges);
                        }

                    }

                    lastX = x;
                    lastY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                cancel();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The fling must be read before cancel(), which recycles the velocity tracker.
                if (state == STATE_DRAGGING) {
                    dispatchFling();
                }
                cancel();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                cancel();
                break;
            }
        }

        // True tells the parent to take the rest of the gesture through processTouchEvent.
        return state == STATE_DRAGGING;
    }

    /**
     * Hand touch event from {@link View#onTouchEvent(MotionEvent)}}
     * When {@link #shouldIntercept(MotionEvent)} return true
     */
    public void processTouchEvent(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        if (velocityTracker == null) {
            //init velocity tools
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                cancel();
                //init values
                activePointerId = event.getPointerId(0);
                final float x = event.getX();
                final float y = event.getY();

                initialX = x;
                initialY = y;

                edgesTouched = computeEdgeFlags((int) x, (int) y);
                // Unlike shouldIntercept, a down on a tracked edge starts dragging at once, with
                // no slop check.
                if ((edgesTouched & trackedEdges) != 0) {
                    setState(STATE_DRAGGING);
                    callback.onEdgeTouched(edgesTouched & trackedEdges);
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = event.getX();
                final float y = event.getY();
                if (state == STATE_DRAGGING) {
                    // Passes absolute event coordinates, not deltas since the last move.
                    callback.onPositionChanged((int) x, (int) y);
                } else {
                    if ((Math.abs(x - initialX) > touchSlop
                            || Math.abs(y - initialY) > touchSlop)) {
                        if ((edgesTouched & trackedEdges) != 0) {
                            setState(STATE_DRAGGING);
                            callback.onEdgeTouched(edgesTouched & trackedEdges);
                            callback.onPositionChanged((int) x, (int) y);
                        }
                    }

                }

                lastX = event.getX();
                lastY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (state == STATE_DRAGGING) {
                    // The fling must be read before cancel(), which recycles the velocity tracker.
                    dispatchFling();
                }
                cancel();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (state == STATE_DRAGGING) {
                    // A cancelled drag is released with zero velocity, so no fling is reported.
                    notifyReleased(0, 0);
                }
                cancel();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (state == STATE_DRAGGING) {
                    dispatchFling();
                }

                cancel();

                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                cancel();
                break;
            }
        }
    }


    /**
     * dispatch a fling velocity to {@link DragCallback#onViewReleased(float, float)}
     */
    private void dispatchFling() {
        // 1000 gives px per second, limited to the system maximum fling speed.
        velocityTracker.computeCurrentVelocity(1000, maxVelocity);
        float xVel = clampVelocity(velocityTracker.getXVelocity(activePointerId),
                minVelocity, maxVelocity);
        float yVel = clampVelocity(velocityTracker.getYVelocity(activePointerId),
                minVelocity, maxVelocity);

        notifyReleased(xVel, yVel);
    }

    /**
     * Clamp the magnitude of value for {@link #dispatchFling()}.
     */
    private float clampVelocity(float velocity, float absMin, float absMax) {
        // Keeps the sign. With min 50 and max 8000: 30 gives 0, -9000 gives -8000, 200 stays 200.
        float speed = Math.abs(velocity);

        if (speed < absMin) {
            return 0;
        }

        if (speed > absMax) {
            return velocity > 0 ? absMax : -absMax;
        } else {
            return velocity;
        }
    }

    /**
     * Invoked when the held view is finally released
     *
     * Once {@link #isReleasing} is {@code true}, {@link #settleCapturedViewAt(int, int, int, int)}
     * in callback {@link DragCallback#onViewReleased(float, float)} is valid
     */
    private void notifyReleased(float xVel, float yVel) {
        // Opens the only window in which settleCapturedViewAt may be called.
        isReleasing = true;
        callback.onViewReleased(xVel, yVel);
        isReleasing = false;
        // If the callback started a settle, state is already STATE_SETTLING and stays so.
        if (state == STATE_DRAGGING) {
            setState(STATE_IDLE);
        }
    }

    /**
     * Must be called from inside onViewReleased. Uses the velocity last computed by the tracker
     * for the active pointer.
     */
    public boolean settleCapturedViewAt(int startLeft, int startTop, int finalLeft, int finalTop) {
        if (!isReleasing) {
            throw new IllegalStateException("Cannot settleCapturedViewAt outside of a call to "
                    + "Callback#onViewReleased");
        }

        return startSettle(startLeft, startTop, finalLeft, finalTop, (int)
                velocityTracker.getXVelocity(activePointerId),
                (int) velocityTracker.getYVelocity(activePointerId));
    }

    /**
     * Used to settle the parent view to screen edge
     * @param startLeft
     * @param startTop
     * @param finalLeft
     * @param finalTop
     * @param xVel
     * @param yVel
     * @return true when {@link #state} is {@link #STATE_SETTLING}
     */
    private boolean startSettle(int startLeft, int startTop, int finalLeft, int finalTop, int xVel, int yVel) {

        final int dx = finalLeft - startLeft;
        final int dy = finalTop - startTop;

        // No movement needed: stop any scroll and go idle at once.
        if (dx == 0 && dy == 0) {
            // Nothing to do. Send callbacks, be done.
            scroller.abortAnimation();
            setState(STATE_IDLE);
            return false;
        }

        final int duration = computeSettleDuration(dx, dy, xVel, yVel);
        scroller.startScroll(startLeft, startTop, dx, dy, duration);

        setState(STATE_SETTLING);
        return true;
    }

    /**
     * Compute the duration of translating animation to settle the edge of window
     * Same to viewDragHelper
     */
    private int computeSettleDuration(int dx, int dy, int xVel, int yVel) {
        // The dx == 0 && dy == 0 case returns earlier, so addedDistance is above 0 whenever a
        // weight falls back to distance.
        xVel = (int) clampVelocity(xVel,
                minVelocity, maxVelocity);
        yVel = (int) clampVelocity(yVel,
                minVelocity, maxVelocity);
        final int absDx = Math.abs(dx);
        final int absDy = Math.abs(dy);
        final int absXVel = Math.abs(xVel);
        final int absYVel = Math.abs(yVel);
        final int addedVel = absXVel + absYVel;
        final int addedDistance = absDx + absDy;

        // With no velocity each axis is weighted by its distance, e.g. dx 300, dy 100 gives
        // weights 0.75 and 0.25.
        final float xweight = xVel != 0 ? (float) absXVel / addedVel :
                (float) absDx / addedDistance;
        final float yweight = yVel != 0 ? (float) absYVel / addedVel :
                (float) absDy / addedDistance;

        int xduration = computeScrollDuration(dx, xVel, callback.getDragRangeX());

        int yduration = computeScrollDuration(dy, yVel, callback.getDragRangeY());

        return (int) (xduration * xweight + yduration * yweight);
    }

    /**
     * Same logic to ViewDragHelper
     */
    private int computeScrollDuration(int delta, int velocity, int motionRange) {
        if (delta == 0) {
            return 0;
        }

        final int width = trackedView.getWidth();
        final int halfWidth = width / 2;
        // Movements wider than the view count as one full width.
        final float distanceRatio = Math.min(1f, (float) Math.abs(delta) / width);
        final float distance = halfWidth + halfWidth
                * sineInterpolate(distanceRatio);

        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // E.g. width 1000, delta 1000: distance is about 500 + 500 * 0.233 = 617; at 2000 px/s
            // that is 4 * 308 = 1232 ms, cut to 600.
            duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        } else {
            // Without velocity, e.g. delta 200 over range 800 gives 1.25 * 256 = 320 ms.
            final float range = (float) Math.abs(delta) / motionRange;
            duration = (int) ((range + 1) * BASE_SETTLE_DURATION);
        }
        return Math.min(duration, MAX_SETTLE_DURATION);
    }

    private float sineInterpolate(float input) {
        // For input 0..1 the sine argument stays within about ±0.236, so the result is about
        // ±0.233.
        return (float) Math.sin((input - 0.5f) * 0.47123894F);
    }

    /**
     * Should be called when the {@link View#computeScroll()}} is called.
     *
     * @return whether the specified view's edge positioning is being animated.
     */
    public boolean continueSettling(boolean deferred) {
        // Call from computeScroll each frame; it does nothing unless settling.
        if (state == STATE_SETTLING) {
            boolean keepGoing = scroller.computeScrollOffset();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            final int dx = x - callback.getViewLeft();
            final int dy = y - callback.getViewTop();

            if (dx != 0 || dy != 0) {
                callback.onSettlePosition(x, y);
            }

            // Ends the animation once the exact final position is reached, even if the scroller
            // has time left.
            if (keepGoing && x == scroller.getFinalX() && y == scroller.getFinalY()) {
                // Close enough. The interpolator/scroller might think we're still moving
                // but the user sure doesn't.
                scroller.abortAnimation();
                keepGoing = false;
            }

            if (!keepGoing) {
                // Deferred mode leaves the state change for a later message instead of changing it
                // inside the current pass.
                if (deferred) {
                    trackedView.post(settleRunnable);
                } else {
                    setState(STATE_IDLE);
                }
            }
        }

        return state == STATE_SETTLING;
    }
}
