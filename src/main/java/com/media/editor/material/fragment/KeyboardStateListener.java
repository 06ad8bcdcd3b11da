/*
 * Reacts to edit-bar tab choices in the subtitle editor. The keyboard tab shrinks the edit area
 * and can toggle the soft keyboard. Each style tab hides the keyboard, restores the full edit-area
 * height and shows its panel. Before each switch, the fragment's global layout listener is removed
 * so it does not act on the layout changes the switch causes; a posted task later adds it back and
 * sets currentPage. The font, shadow, outline, projection, art-style and bubble tabs hand off to
 * ShowPanelStep1 through ShowPanelStep6 respectively.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.util.KeyboardUtils;
import com.media.editor.view.EditBarView;

import common.ThreadUtils2;

/**
 * 键盘状态监听器
 */
class KeyboardStateListener implements EditBarView.Listener {
    final SubtitleViewEditFragment fragment;

    KeyboardStateListener(SubtitleViewEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardSelected(boolean refreshEffectEdit) {
        // When the keyboard is already showing, none of this runs and only currentPage is set.
        if (!fragment.isKeyboardShowing()) {
            fragment.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(fragment.layoutListener);
            fragment.bottomContainer.setVisibility(View.GONE);
            fragment.setEditAreaHeight(fragment.editAreaHeightAdjusted);

            if (refreshEffectEdit) {
                // The keyboard is toggled only when the caller passes refreshEffectEdit as true;
                // otherwise the area is resized without opening it.
                KeyboardUtils.toggleKeyboard();
            }

            fragment.hasCover = true;

            // The listener is re-added 200 ms later. Unlike the style tabs, currentPage is set
            // below right away instead of in the delayed task.
            ThreadUtils2.postDelayed(new ReattachLayoutListener(this), 200L);
        }

        fragment.currentPage = 0;
    }

    @Override
    public void onFontSelected() {
        fragment.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(fragment.layoutListener);
        fragment.hideSoftKeyboard();
        fragment.hasCover = false;

        // The font tab waits 50 ms and leaves the edit-area resize to ShowPanelStep1, whereas the
        // other style tabs resize here and post with no delay.
        ThreadUtils2.postDelayed(new ShowPanelStep1(this), 50L);
    }

    @Override
    public void onShadowSelected() {
        fragment.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(fragment.layoutListener);
        fragment.hideSoftKeyboard();
        fragment.hasCover = false;

        // The full editAreaHeight is restored before the panel appears, replacing the reduced
        // height used while the keyboard was open.
        fragment.setEditAreaHeight(fragment.editAreaHeight);

        ThreadUtils2.postDelayed(new ShowPanelStep2(this), 0L);
    }

    @Override
    public void onOutlineSelected() {
        fragment.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(fragment.layoutListener);
        fragment.hideSoftKeyboard();
        fragment.hasCover = false;

        fragment.setEditAreaHeight(fragment.editAreaHeight);

        ThreadUtils2.postDelayed(new ShowPanelStep3(this), 0L);
    }

    @Override
    public void onProjectionSelected() {
        fragment.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(fragment.layoutListener);
        fragment.hideSoftKeyboard();
        fragment.hasCover = false;

        fragment.setEditAreaHeight(fragment.editAreaHeight);

        ThreadUtils2.postDelayed(new ShowPanelStep4(this), 0L);
    }

    /**
     * Does nothing: the layout listener stays attached and currentPage is unchanged.
     */
    @Override
    public void onExtraSelected() {
        // Empty callback
    }

    @Override
    public void onArtStyleSelected() {
        fragment.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(fragment.layoutListener);
        fragment.hideSoftKeyboard();
        fragment.hasCover = false;

        fragment.setEditAreaHeight(fragment.editAreaHeight);

        ThreadUtils2.postDelayed(new ShowPanelStep5(this), 0L);
    }

    @Override
    public void onBubbleSelected() {
        fragment.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(fragment.layoutListener);
        fragment.hideSoftKeyboard();
        fragment.hasCover = false;

        fragment.setEditAreaHeight(fragment.editAreaHeight);

        ThreadUtils2.postDelayed(new ShowPanelStep6(this), 0L);
    }
}
