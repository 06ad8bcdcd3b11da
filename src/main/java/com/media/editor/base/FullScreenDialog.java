/*
 * Dialog created by BaseDialogFragment.onCreateDialog that logs the result of each touch,
 * trackball and generic motion dispatch. Touches that the dialog's own views leave unhandled are
 * passed on to the owner's contentView when forwardTouches is set.
 */
package com.media.editor.base;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.media.editor.Course.CourseLogger;

class FullScreenDialog extends Dialog {

    final BaseDialogFragment owner;

    FullScreenDialog(BaseDialogFragment owner, Context context, int themeResId) {
        super(context, themeResId);
        this.owner = owner;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        CourseLogger.log("wjw02", "BaseDialogFragment-onTouchEvent-mark->" + ret);
        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        boolean ret = super.dispatchTouchEvent(ev);
        CourseLogger.log("wjw02", "BaseDialogFragment-dispatchTouchEvent-mark->" + ret);

        // Forwarding runs after normal dispatch, and the original result is still returned, so a
        // forwarded touch reports false to the caller.
        if (!ret && owner.forwardTouches && owner.contentView != null)
            owner.contentView.dispatchTouchEvent(ev);
        return ret;
    }

    @Override
    public boolean dispatchTrackballEvent(@NonNull MotionEvent ev) {
        boolean ret = super.dispatchTrackballEvent(ev);
        CourseLogger.log("wjw02", "BaseDialogFragment-dispatchTrackballEvent-mark->" + ret);
        return ret;
    }

    @Override
    public boolean dispatchGenericMotionEvent(@NonNull MotionEvent ev) {
        boolean ret = super.dispatchGenericMotionEvent(ev);
        CourseLogger.log("wjw02", "BaseDialogFragment-dispatchGenericMotionEvent-mark->" + ret);
        return ret;
    }
}
