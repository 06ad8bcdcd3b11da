/*
 * Static helpers that start a Lottie view on a looping animation from the app assets, with its
 * images taken from the images/ asset folder. play, playAnimation, playLottieAnimation and
 * showAnimation all just call setupLottie.
 */
package com.media.editor.helper;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class AnimationHelper {
    public static void setupLottie(LottieAnimationView animView) {
        // A null view is ignored, so callers may pass a view that might be absent.
        if (animView == null) return;
        animView.setAnimation("v.json");
        animView.setImageAssetsFolder("images/");
        // 无限循环
        animView.setRepeatCount(-1);
        animView.setVisibility(View.VISIBLE);
        animView.playAnimation();
    }

    public static void play(LottieAnimationView animView) {
        setupLottie(animView);
    }

    public static void playAnimation(LottieAnimationView animView) {
        setupLottie(animView);
    }

    public static void playLottieAnimation(LottieAnimationView animView) {
        setupLottie(animView);
    }

    public static void showAnimation(LottieAnimationView animView) {
        setupLottie(animView);
    }
}
