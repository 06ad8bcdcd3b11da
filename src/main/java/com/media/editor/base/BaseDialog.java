package com.media.editor.base;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

/**
 * The window of a BaseDialogFragment2. A touch that no view takes (outside the content) closes
 * the dialog when the fragment is cancelable and hides on touch.
 */
class BaseDialog extends Dialog {

    final BaseDialogFragment2 fragment;

    BaseDialog(BaseDialogFragment2 fragment, Context context, int themeResId) {
        super(context, themeResId);
        this.fragment = fragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.hideOnTouch && fragment.cancelable) {
            fragment.dismissAllowingStateLoss();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
