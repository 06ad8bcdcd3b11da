/*
 * Slides tip views in and out by animating their top margin, and uses a LinearLayoutManager's
 * visible range to decide whether the tip at a list position should show. updateTip is the main
 * entry: it hides the previous tip, then shows the new one only if its position is on screen. The
 * Show and Hide listener classes apply each animation frame.
 */
package com.media.editor.material.helper;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.util.ScreenUtil;

/**
 * Animates a view's top margin (a list item's or a RelativeLayout child's) between 0 (hidden) and defaultMargin (shown). One
 * shared instance, so changing duration affects every caller.
 */
public class TopMarginAnimator {

    /**
     * Converted from 4 dp to pixels once, when the class loads, using the application context.
     */
    public static final int defaultMargin = ScreenUtil.dip2px(MediaApplication.getAppContext(), 4f);
    /**
     * Milliseconds; read when each animation starts, so a change affects only later animations.
     */
    public long duration = 250;


    private TopMarginAnimator(){

    }

    private static TopMarginAnimator instance;
    public static TopMarginAnimator getInstance() {
        if (instance == null) {
            synchronized (TopMarginAnimator.class) {
                if (instance == null) {
                    instance =new TopMarginAnimator();
                }
            }
        }
        return instance;
    }

    public void show(View view) {
        if (view == null) {
            return;
        }

        // Always starts from 0, even if the view is already fully shown, so a second show replays
        // the slide.
        ValueAnimator animator = ValueAnimator.ofInt(0, defaultMargin);
        animator.addUpdateListener(new ShowMarginUpdateListener(this,view));
        animator.addListener(new ShowAnimatorListener(this));
        animator.setDuration(duration);
        animator.start();
    }

    public void hide(View view) {
        if (view == null) {
            return;
        }
        //已经处于隐藏位置
        if(((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin == 0){
            // A view already at margin 0 is left as is, so hiding twice does not replay the
            // animation.
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(defaultMargin, 0);
        animator.addUpdateListener(new HideMarginUpdateListener(this,view));
        animator.addListener(new HideAnimatorListener(this));
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Returns -1 for a null manager, the same value findFirstVisibleItemPosition gives when
     * nothing is visible.
     */
    public int getFirstVisible(LinearLayoutManager manager){
        int firstVisibleItemPosition = -1;
        if (manager != null) {
            firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        }
        return firstVisibleItemPosition;
    }

    public int getLastVisible(LinearLayoutManager manager){
        int lastVisibleItemPosition = -1;
        if (manager != null) {
            lastVisibleItemPosition = manager.findLastVisibleItemPosition();
        }
        return lastVisibleItemPosition;
    }

    /**
     * 根据可见范围,动态更新提示
     *
     */
    public void updateTip(View lastTip, View nowTip, LinearLayoutManager manager, int anchorPosition) {
        // 先隐藏上一个 item 上的提示
        if (lastTip != null) {
            // The previous tip is hidden whether or not the new one is then shown.
            hide(lastTip);
        }

        int firstVisibleItemPosition = getFirstVisible(manager);
        int lastVisibleItemPosition = getLastVisible(manager);
        // The anchor must lie in the visible range: with items 3 to 8 on screen, an anchor of 10
        // shows nothing. A null manager gives -1 for both ends, so only an anchor of -1 passes.
        if (anchorPosition < firstVisibleItemPosition || anchorPosition > lastVisibleItemPosition) {
            return;
        }

        if (nowTip != null) {
            show(nowTip);
        }
    }

    /**
     * The manager must not be null, since it is used without a check.
     */
    public RecyclerView.ViewHolder findViewHolderAt(RecyclerView recyclerView,
                                                    LinearLayoutManager manager, int atPosition) {
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        // The child index is the adapter position minus the first visible one: with first 5 and
        // position 7 it is child 2. Positions before the first visible one return null, and ones
        // past the last child give a null child.
        int pos = atPosition - firstVisibleItemPosition;
        if (pos < 0) {
            return null;
        }

        View child = recyclerView.getChildAt(pos);
        if (child == null) {
            return null;
        }

        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
        if (viewHolder == null) {
            return null;
        }

        return viewHolder;
    }
}
