/*
 * Detects whether the soft keyboard is open by watching the editor root's global layout and
 * comparing the visible window frame with the stored display height and usableHeight. The first
 * time the keyboard is seen, it measures the space, saves the keyboard height, sizes the edit area
 * and bottom panel, and sets layoutDone. After that, an opening keyboard switches the edit bar
 * back to tab 0. A closing keyboard brings up the font panel on tab 1 when hasCover is set, text
 * mode is off and page 1 is not already current. It shares hasCover, currentPage and layoutDone
 * with KeyboardStateListener, which removes and re-adds the fragment's layoutListener around its
 * panel switches.
 */
package com.media.editor.material.fragment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.media.editor.MediaApplication;
import com.media.editor.util.KeyboardUtils;
import com.media.editor.util.ScreenUtil;

import common.ThreadUtils2;

/**
 * 键盘布局监听器
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubtitleViewEditFragment fragment;

    KeyboardLayoutListener(SubtitleViewEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        Rect viewportRect = new Rect();
        fragment.rootLayout.getWindowVisibleDisplayFrame(viewportRect);

        int visibleHeight = viewportRect.bottom - viewportRect.top;
        // The gap is whatever the visible frame is missing from the display. For example, display
        // 2000, usable 100 and visible 1100 give 800, which means the keyboard is open; visible
        // 1850 gives 50, which means it is closed.
        int keyboardHeight = fragment.displayHeight - fragment.usableHeight - visibleHeight;

        // The 150 px threshold stops small gaps, such as system bars, from counting as a keyboard.
        if (keyboardHeight > 150) {
            // Keyboard is showing
            if (fragment.layoutDone) {
                // hasCover records that the keyboard is up; the closing branch checks it before
                // reopening the font panel.
                fragment.hasCover = true;

                if (fragment.editBarController != null && fragment.editBarController.getSelectedIndex() != 0) {
                    fragment.editBarController.selectTab(0);
                    fragment.bottomContainer.setVisibility(View.GONE);
                    fragment.setEditAreaHeight(fragment.editAreaHeightAdjusted);
                    fragment.hasCover = true;
                    fragment.currentPage = 0;
                }
            } else {
                if (fragment.getActivity() == null) {
                    return;
                }

                // ADJUST_PAN pans the window instead of resizing it, so the layout keeps its size
                // while the visible frame still shrinks by the keyboard height.
                fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                int editBarHeight = 0;
                if (fragment.editBarLayout.getVisibility() != View.GONE) {
                    editBarHeight = fragment.editBarLayout.getHeight();
                    // A visible edit bar that still measures 0 has not been laid out yet.
                    // Returning here waits for a later layout pass with a real height.
                    if (editBarHeight <= 0) {
                        return;
                    }
                }

                int availableHeight = viewportRect.bottom - viewportRect.top - editBarHeight;
                if (availableHeight > 0) {
                    if (fragment.layoutDone) {
                        if (fragment.editBarLayout.getVisibility() != View.GONE) {
                            fragment.editBarController.selectTab(0);
                            fragment.currentPage = 0;
                        }
                    } else {
                        // The edit area and bottom panel are not resized when the gap equals
                        // navBarHeight.
                        if (fragment.navBarHeight != keyboardHeight) {
                            // 调整编辑区域高度
                            fragment.editAreaHeightAdjusted = availableHeight;
                            // The edit area is the visible height minus the edit bar minus 44 dp.
                            // For example, a visible 1100 minus a 100 px bar is 1000; at 3 px per
                            // dp, subtracting 132 leaves 868.
                            fragment.editAreaHeightAdjusted -= ScreenUtil.dp2px(MediaApplication.getAppContext(), 44.0F);
                            fragment.setEditAreaHeight(fragment.editAreaHeightAdjusted);
                            fragment.setBottomHeight(keyboardHeight);
                        }

                        // The measured keyboard height is saved through KeyboardUtils, and the
                        // bottom container is shown.
                        KeyboardUtils.saveKeyboardHeight(MediaApplication.getAppContext(), keyboardHeight);
                        fragment.bottomContainer.setVisibility(View.VISIBLE);

                        if (!fragment.isTextMode && !fragment.layoutDone) {
                            // Outside text mode, the font panel is shown 300 ms after this first
                            // measurement, through ShowPanelAfterLayout.
                            ThreadUtils2.postDelayed(new ShowPanelAfterLayout(this), 300L);
                        }

                        // Setting layoutDone makes this first-time measuring block run only once;
                        // later keyboard openings take the branch above instead.
                        fragment.layoutDone = true;
                        fragment.editBarController.selectTab(0);
                    }
                }
            }
        } else {
            // Keyboard is hiding
            if (fragment.layoutDone) {
                // On closing, the font panel returns only if the keyboard had covered the editor,
                // text mode is off and page 1 is not already current. hasCover is then cleared
                // either way.
                if (fragment.currentPage != 1 && fragment.hasCover && !fragment.isTextMode) {
                    fragment.bottomContainer.setVisibility(View.VISIBLE);
                    fragment.setEditAreaHeight(fragment.editAreaHeight);
                    fragment.showFontTypefaceFragment();
                    fragment.editBarController.selectTab(1);
                    fragment.currentPage = 1;
                }
                fragment.hasCover = false;
            }
        }
    }
}
