package com.media.editor.pop;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.CourseLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of the edit pops: the container (set by the edit page) that LayoutPop adds its views to,
 * the record of the pops last closed together (so reopening the same kind of pop can keep its
 * state), and the slide/fade animations the pops play.
 */
public class PlayClickListener {
    private static final long ANIM_DURATION = 200L;
    private static PlayClickListener instance;

    private ViewGroup popContainer;
    private final List<BasePop> popRecords = new ArrayList<>();
    private boolean popsHidden = true;

    private PlayClickListener() {
    }

    public static synchronized PlayClickListener getInstance() {
        if (instance == null) {
            instance = new PlayClickListener();
        }
        return instance;
    }

    public void setPopContainer(ViewGroup container) {
        this.popContainer = container;
    }

    public ViewGroup getPopContainer() {
        return popContainer;
    }

    /**
     * Makes the container visible before a pop view is added to it.
     */
    public void prepareShow() {
        if (popContainer != null) {
            popContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setPopsHidden(boolean hidden) {
        CourseLogger.log("wjwLayout", "PlayClickListener-setPopsHidden->" + hidden);
        popsHidden = hidden;
    }

    public boolean isPopsHidden() {
        return popsHidden;
    }

    /**
     * Pops closed together by EditPopManager.dismissAllPops; the former top pop is kept as the
     * last record.
     */
    public void onPopsCleared(BasePop topPop) {
        if (topPop != null) {
            popRecords.add(topPop);
        }
        popsHidden = true;
    }

    public List<BasePop> getPopRecords() {
        return popRecords;
    }

    public BasePop getLastPopRecord() {
        if (popRecords.isEmpty()) {
            return null;
        }
        return popRecords.get(popRecords.size() - 1);
    }

    /**
     * A pop of the same kind as the last record is showing again: the record is used up.
     */
    public void restoreLastState() {
        if (!popRecords.isEmpty()) {
            popRecords.remove(popRecords.size() - 1);
        }
        popsHidden = false;
    }

    /**
     * A different pop is showing: older records no longer apply.
     */
    public void resetState() {
        popRecords.clear();
        popsHidden = false;
    }

    /**
     * Lays the container out again after its pops changed.
     */
    public void refreshState() {
        if (popContainer != null) {
            popContainer.requestLayout();
        }
    }

    /**
     * First pop of a stack: slides in from the right while fading in.
     */
    public static Animation getShowAnimation() {
        return slideAnimation(1.0F, 0.0F, 0.0F, 1.0F);
    }

    /**
     * The pop under a closed one comes back: fades in.
     */
    public static Animation getResumeAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * A pop that covers the one under it: slides in from the right.
     */
    public static Animation getCoverAnimation() {
        return slideAnimation(1.0F, 0.0F, 1.0F, 1.0F);
    }

    /**
     * A pop closing: slides out to the right while fading out.
     */
    public static Animation getHideAnimation() {
        return slideAnimation(0.0F, 1.0F, 1.0F, 0.0F);
    }

    private static Animation slideAnimation(float fromX, float toX, float fromAlpha, float toAlpha) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(ANIM_DURATION);
        set.setFillAfter(false);
        return set;
    }

    /**
     * Plays the animation on each item of the list, one after another (last first when reverse).
     */
    public static void playLayoutAnimation(RecyclerView recyclerView, Animation animation, boolean reverse) {
        if (recyclerView == null || animation == null) {
            return;
        }
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.1F);
        controller.setOrder(reverse ? LayoutAnimationController.ORDER_REVERSE : LayoutAnimationController.ORDER_NORMAL);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Like playLayoutAnimation; onStart runs when the items start to animate and then runs once
     * all of them have finished.
     */
    public static void playLayoutAnimationThen(RecyclerView recyclerView, Animation animation, boolean reverse,
                                               final Runnable then, final Runnable onStart) {
        if (recyclerView == null || animation == null) {
            if (onStart != null) {
                onStart.run();
            }
            if (then != null) {
                then.run();
            }
            return;
        }
        playLayoutAnimation(recyclerView, animation, reverse);
        recyclerView.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (onStart != null) {
                    onStart.run();
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (then != null) {
                    then.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
    }
}
