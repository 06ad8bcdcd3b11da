package com.media.editor.view.badlogic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The app's own copy of the pull-to-refresh container (kept beside SwipeRefreshView): one content
 * view, a header above it (HeaderCreator: BezierRadarHeader) and a footer below it (FooterCreator:
 * BallPulseFooter). The offset ("spinner") moves with the finger or with the animators in this
 * package; releasing past the header / footer height starts a refresh / load more, which ends with
 * finishRefresh / finishLoadMore (FinishRefreshRunnable / FinishLoadRunnable).
 */
public class SSmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Moves the content when the footer finishes, so the newly loaded rows scroll into view. */
    interface ReboundFactory {
        ValueAnimator.AnimatorUpdateListener createRebound(View target, int footerHeight, int delay,
                                                           int duration);
    }

    ValueAnimator animator;
    int currentOffset;
    int animDuration = 300;
    int headerHeight;
    int footerHeight;
    int centerX;
    RefreshState state = RefreshState.None;
    RefreshHeader refreshHeader;
    RefreshFooter footer;
    View reboundTarget;
    ReboundFactory reboundFactory = new ReboundFactory() {
        @Override
        public ValueAnimator.AnimatorUpdateListener createRebound(final View target,
                                                                  int footerHeight, int delay,
                                                                  int duration) {
            return new ValueAnimator.AnimatorUpdateListener() {
                int last = -footerHeight;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    // the footer closes by (value - last) px: scroll the list up by as much
                    target.scrollBy(0, value - last);
                    last = value;
                }
            };
        }
    };
    OnMultiPurposeListener multiListener;
    final ValueAnimator.AnimatorUpdateListener offsetUpdateListener = new OffsetUpdateListener(this);
    final ResetStateListener resetStateListener = new ResetStateListener(this);

    private OnRefreshListener refreshListener = new RefreshListener(this);
    private OnLoadMoreListener loadMoreListener = new LoadListener(this);
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (100 * density);
        footerHeight = (int) (60 * density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (reboundTarget == null) {
                reboundTarget = child;
            }
        }
        if (refreshHeader == null) {
            refreshHeader = new HeaderCreator().createRefreshHeader(getContext(), this);
            addView(refreshHeader.getView());
        }
        if (footer == null) {
            footer = new FooterCreator().createRefreshFooter(getContext(), this);
            addView(footer.getView());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (reboundTarget != null) {
            reboundTarget.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (refreshHeader != null) {
            refreshHeader.getView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }
        if (footer != null) {
            footer.getView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (reboundTarget != null) {
            reboundTarget.layout(0, currentOffset, width, currentOffset + height);
        }
        if (refreshHeader != null) {
            refreshHeader.getView().layout(0, currentOffset - headerHeight, width, currentOffset);
        }
        if (footer != null) {
            footer.getView().layout(0, height + currentOffset, width,
                    height + currentOffset + footerHeight);
        }
    }

    void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
    }

    /**
     * Sets the offset of the content. From a finger (animating false) the state follows the pull;
     * from an animator the state is left to the animator's listeners.
     */
    void moveSpinner(int offset, boolean animating) {
        if (currentOffset == offset) {
            return;
        }
        currentOffset = offset;
        requestLayout();
        if (!animating && state != RefreshState.Refreshing && state != RefreshState.Loading) {
            if (offset > 0) {
                setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh
                        : RefreshState.PullDownToRefresh);
            } else if (offset < 0) {
                setState(-offset >= footerHeight ? RefreshState.ReleaseToLoad
                        : RefreshState.PullUpToLoad);
            }
        }
    }

    /** Animates the offset to end after delay ms; null when it is already there. */
    ValueAnimator animateSpinner(int end, int delay) {
        if (currentOffset == end) {
            return null;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(currentOffset, end);
        animator.setDuration(animDuration);
        animator.setStartDelay(delay);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(offsetUpdateListener);
        animator.addListener(resetStateListener);
        animator.start();
        return animator;
    }

    /** Springs out to peak and, through BounceBackListener, back to 0. */
    void animateSpinnerBounce(int peak) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(currentOffset, peak);
        animator.setDuration(animDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(offsetUpdateListener);
        animator.addListener(new BounceBackListener(this));
        animator.start();
    }

    /** Back to offset 0 and state None. */
    void resetView() {
        if (currentOffset == 0) {
            setState(RefreshState.None);
        } else {
            animateSpinner(0, 0);
        }
    }

    /** An automatic refresh has started to open the header. */
    void startRefreshing() {
        setState(RefreshState.PullDownToRefresh);
    }

    /** The header is open: the refresh is released. */
    void refreshStart() {
        setState(RefreshState.ReleaseToRefresh);
    }

    /** An automatic load more has started to open the footer. */
    void startLoading() {
        setState(RefreshState.PullUpToLoad);
    }

    /** The footer is open: the load more is released. */
    void loadStart() {
        setState(RefreshState.ReleaseToLoad);
    }

    /** Ends a pull or an automatic open: refresh / load when released, else back to 0. */
    void finishAnimation() {
        if (state == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            animateSpinner(headerHeight, 0);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (state == RefreshState.ReleaseToLoad) {
            setState(RefreshState.Loading);
            animateSpinner(-footerHeight, 0);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        } else {
            resetView();
        }
    }

    /* ---------------- touch ---------------- */

    private boolean busy() {
        return state == RefreshState.Refreshing || state == RefreshState.Loading
                || animator != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (reboundTarget == null || busy()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !reboundTarget.canScrollVertically(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && enableLoadMore
                        && !reboundTarget.canScrollVertically(1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int pulled = (int) ((ev.getY() - downY) / 2);
                if (pulled < 0 && noMoreData) {
                    // nothing more to load: the footer follows the finger but never loads
                    currentOffset = Math.max(pulled, -footerHeight);
                    requestLayout();
                } else {
                    moveSpinner(pulled > 0 ? Math.min(pulled, headerHeight * 2)
                            : Math.max(pulled, -footerHeight * 2), false);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (noMoreData && currentOffset < 0) {
                    animateSpinnerBounce(currentOffset / 2);
                } else {
                    finishAnimation();
                }
                return true;
            default:
                return true;
        }
    }

    /* ---------------- RefreshLayout ---------------- */

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayMillis) {
        postDelayed(new FinishRefreshRunnable(this, true), Math.max(0, delayMillis));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayMillis) {
        postDelayed(new FinishLoadRunnable(this, true), Math.max(0, delayMillis));
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0, 1f);
    }

    /** Opens the header to headerHeight * fraction after delay ms and then refreshes. */
    public boolean autoRefresh(int delay, float fraction) {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        postDelayed(new RefreshOffsetRunnable(this, fraction), Math.max(0, delay));
        return true;
    }

    /** Opens the footer to footerHeight * fraction after delay ms and then loads more. */
    public boolean autoLoadMore(int delay, float fraction) {
        if (!enableLoadMore || noMoreData || state != RefreshState.None) {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        postDelayed(new LoadOffsetRunnable(this, fraction), Math.max(0, delay));
        return true;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
