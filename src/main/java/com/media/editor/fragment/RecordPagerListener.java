package com.media.editor.fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.fragment.app.FragmentTransaction;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.widget.RecordViewPager;

/**
 * Drives the record screen's mode pager. A click starts recording through the morphing layout,
 * except on page 1 when the rotation is neither 0 nor 180. A page change reads the guide
 * preference. Without the guide, page 1 applies the subtitle and starts a timed load, and other
 * pages hide and stop the subtitle effect. With the guide, page 1 opens a guide dialog. A one-time
 * auto start and the morph cover are also handled.
 */
class RecordPagerListener implements RecordViewPager.PageClickListener {

    final RecordFragment2 fragment;

    RecordPagerListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // Example: rotation 90 on page 1 shows the landscape toast and does not record, while
        // rotation 90 on page 0 records.
        if (fragment.rotation != 0
                && fragment.rotation != 180
                && fragment.pager.getViewPager().getCurrentItem() == 1) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.landscape_not_support_subtitle_transfer));
        } else {
            // The morphing layout is shown and starts morphing before the pager hides and
            // onRecordClick runs.
            fragment.morphingLayout.setVisibility(View.VISIBLE);
            fragment.morphingLayout.morph();
            fragment.pager.setVisibility(View.INVISIBLE);
            fragment.onRecordClick();
        }
    }

    @Override
    public void onItemChanged(int position, int coverRes) {
        // The guide flag defaults to true when the preference has not been stored.
        fragment.showGuide =
                (Boolean) PreferenceUtil.get(fragment.getContext(), "KEY_RECORD_SHOW_GUIDE", true);
        // Any pending message 0 is cancelled on every page change, so a timer from the previous
        // page does not fire on the new one.
        fragment.checkHandler.removeMessages(0);
        if (!fragment.showGuide) {
            if (position == 1) {
                if (fragment.subtitleBean != null) {
                    fragment.subtitleSelected = true;
                    fragment.captureView.setSubtitle(fragment.subtitleBean);
                    fragment.subtitleHelper.updateSubtitle(fragment.context, fragment.subtitleBean);
                    fragment.subtitleView.setVisibility(View.INVISIBLE);
                }

                fragment.captureLoadingImg.setVisibility(View.VISIBLE);
                fragment.loadingAnimation.start();
                // Message 0 fires after 1560 ms, as in AiSubtitleDialogCallback.
                fragment.checkHandler.sendEmptyMessageDelayed(0, 1560L);
                if (fragment.getContext() != null && !MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(fragment.getContext(), "qhme_record_aisubtitle_show");
                }
                // The subtitle is applied after the loading setup and the statistics event.
                fragment.applySubtitle();
            } else {
                fragment.captureLoadingImg.setVisibility(View.INVISIBLE);
                // Alpha goes from 0 to 0, so the capture view stays transparent for the whole 500
                // ms instead of fading.
                fragment.fadeAnimation = new AlphaAnimation(0.0F, 0.0F);
                fragment.fadeAnimation.setDuration(500L);
                fragment.captureLoadingImg.setVisibility(View.INVISIBLE);
                fragment.subtitleView.setVisibility(View.INVISIBLE);
                fragment.loadingAnimation.stop();
                fragment.captureView.clearAnimation();
                fragment.captureView.startAnimation(fragment.fadeAnimation);
                fragment.captureView.setVisibility(View.INVISIBLE);
                fragment.stopSubtitleEffect();
            }
        }

        // The guide video layout is visible only on page 1, whatever the guide flag is.
        fragment.guideVideoLayout.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);

        // On the guide path, message 0 is removed again and the record UI and capture view are
        // hidden. Dialog completion goes to GuideDialogCallback.
        if (position == 1 && fragment.showGuide) {
            fragment.checkHandler.removeMessages(0);
            SubtitleGuideDialog df = new SubtitleGuideDialog().setCallback(new GuideDialogCallback(this));
            FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.dialog_fragment_out, R.anim.dialog_fragment_in);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            df.show(ft, "df");

            fragment.hideRecordUi(true);
            fragment.captureView.setVisibility(View.INVISIBLE);
        }

        // On a one-time auto start the pager jumps to page 1 and the flag is cleared, so later
        // changes skip this block. AutoStartTask runs 500 ms later, but only when a handler
        // exists.
        if (fragment.autoStart) {
            fragment.pager.getViewPager().setCurrentItem(1);
            fragment.autoStart = false;
            if (fragment.handler != null) {
                fragment.handler.postDelayed(new AutoStartTask(this), 500L);
            }
        }
        // The morph cover is updated on every page change, after all the other steps.
        fragment.morphingLayout.setCoverImg(coverRes);
    }
}
