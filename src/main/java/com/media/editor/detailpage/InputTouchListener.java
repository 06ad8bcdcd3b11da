/*
 * While the input is visible, a touch hides the keyboard and returns true so the touch is
 * consumed; otherwise it returns false and the touch passes on to the view.
 */
package com.media.editor.detailpage;

import android.view.MotionEvent;
import android.view.View;

import com.media.editor.Course.Tools;

class InputTouchListener implements View.OnTouchListener {
    final CommentListFragment fragment;

    InputTouchListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.isInputVisible) {
            Tools.hideKeyboard(fragment.editText);
            return true;
        }
        return false;
    }
}
