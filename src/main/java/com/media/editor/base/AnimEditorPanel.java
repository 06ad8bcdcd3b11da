package com.media.editor.base;

import android.app.Dialog;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

/**
 * Layout listener of the container that a BaseDialogFragment2 was attached to: keeps the top-docked
 * dialog window over the container, at the container's top and height.
 */
class AnimEditorPanel implements ViewTreeObserver.OnGlobalLayoutListener {

    final BaseDialogFragment2 fragment;

    AnimEditorPanel(BaseDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        Dialog dialog = fragment.getDialog();
        if (fragment.container == null || dialog == null || dialog.getWindow() == null) {
            return;
        }
        int[] location = new int[2];
        fragment.container.getLocationOnScreen(location);
        int height = fragment.container.getHeight();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int y = location[1] + fragment.offsetY;
        if (lp.y != y || (fragment.fullScreen && lp.height != height)) {
            lp.y = y;
            if (fragment.fullScreen) {
                lp.height = height;
            }
            window.setAttributes(lp);
        }
    }
}
