package com.media.editor.Course;

import android.animation.ValueAnimator;

import com.media.editor.view.SubtitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays subtitle entry/exit AnimaSets on the preview's child views and keeps track of the running
 * ones, so that a page change (prepare/reset/clear), a publish (stop) or a moved view
 * (refresh/update) can stop them or re-read their ranges.
 */
public class AnimaManager {

    private static final String TAG = "AnimaManager";

    private static final AnimaManager sInstance = new AnimaManager();

    private final List<Running> running = new ArrayList<>();

    private static class Running {
        final SubtitleView.BaseChildView child;
        final AnimaSet set;
        final ValueAnimator animator;

        Running(SubtitleView.BaseChildView child, AnimaSet set, ValueAnimator animator) {
            this.child = child;
            this.set = set;
            this.animator = animator;
        }
    }

    public static AnimaManager getInstance() {
        return sInstance;
    }

    /** Plays set on child once; a set already running on that child is stopped first. */
    public void play(final SubtitleView.BaseChildView child, final AnimaSet set) {
        if (child == null || set == null) {
            return;
        }
        cancel(child);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration((long) Math.max(0f, set.getDuration()));
        final Running item = new Running(child, set, animator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                set.applyProgress(child, (Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                synchronized (running) {
                    running.remove(item);
                }
            }
        });
        synchronized (running) {
            running.add(item);
        }
        animator.start();
    }

    private void cancel(SubtitleView.BaseChildView child) {
        List<Running> toCancel = new ArrayList<>();
        synchronized (running) {
            for (Running item : running) {
                if (item.child == child) {
                    toCancel.add(item);
                }
            }
            running.removeAll(toCancel);
        }
        for (Running item : toCancel) {
            item.animator.cancel();
        }
    }

    private void cancelAll() {
        List<Running> copy;
        synchronized (running) {
            copy = new ArrayList<>(running);
            running.clear();
        }
        for (Running item : copy) {
            item.animator.cancel();
        }
        CourseLogger.log(TAG, "cancelAll-count->" + copy.size());
    }

    /** The views moved: running animations re-read their ranges. */
    private void refreshAll() {
        List<Running> copy;
        synchronized (running) {
            copy = new ArrayList<>(running);
        }
        for (Running item : copy) {
            item.set.applyProperty(item.child);
        }
    }

    public static void refresh() {
        sInstance.refreshAll();
    }

    public static void update() {
        sInstance.refreshAll();
    }

    public static void prepare() {
        sInstance.cancelAll();
    }

    public static void clear() {
        sInstance.cancelAll();
    }

    public static void stop() {
        sInstance.cancelAll();
    }

    public static void reset() {
        sInstance.cancelAll();
    }
}
