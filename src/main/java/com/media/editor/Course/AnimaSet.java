package com.media.editor.Course;

import com.media.editor.view.SubtitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The entry or exit animation of a subtitle sticker: several SubtitleAnimations played together
 * over one duration (milliseconds).
 */
public class AnimaSet {

    private final List<SubtitleAnimation> animations = new ArrayList<>();
    private float duration;

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    public void add(SubtitleAnimation animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    public List<SubtitleAnimation> getAnimations() {
        return animations;
    }

    /** Re-reads every animation's range from the child's current state. */
    public void applyProperty(SubtitleView.BaseChildView childView) {
        for (SubtitleAnimation animation : animations) {
            animation.changeAnimaProperty(childView);
        }
    }

    /** Applies every animation at progress 0..1. */
    public void applyProgress(SubtitleView.BaseChildView childView, float progress) {
        float p = progress < 0f ? 0f : (progress > 1f ? 1f : progress);
        for (SubtitleAnimation animation : animations) {
            animation.applyAnimation(childView, p);
        }
    }
}
