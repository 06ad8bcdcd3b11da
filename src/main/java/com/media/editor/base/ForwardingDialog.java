/*
 * Dialog for a BaseFragment that routes input by screen position. Touch, trackball and generic
 * motion events above half the screen height go to a view of the host and are reported as
 * unhandled. The rest go through normal dialog dispatch, and the result is logged. Touches go to
 * touchTarget and the other two kinds to motionTarget; if the matching target is null, every event
 * takes the normal path.
 */
package com.media.editor.base;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.media.editor.Course.CourseLogger;
import com.media.editor.util.ScreenUtil;

class ForwardingDialog extends Dialog {

    final BaseFragment host;

    ForwardingDialog(BaseFragment host, Context context, int themeResId) {
        super(context, themeResId);
        this.host = host;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        CourseLogger.log("wjw02", "BaseDialogFragment-onTouchEvent-mark->" + ret);
        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Events in the upper half of the screen go to the view behind the dialog.
        if (ev.getY() < ScreenUtil.getScreenHeight(getContext()) / 2
                && host.touchTarget != null) {
            host.touchTarget.dispatchTouchEvent(ev);
            // Returning false right after forwarding keeps the dialog's own views from seeing the
            // event, e.g. on a 2000-pixel-tall screen a touch at y=900 goes to touchTarget only,
            // while one at y=1200 is dispatched normally.
            return false;
        }

        boolean ret = super.dispatchTouchEvent(ev);
        CourseLogger.log("wjw02", "BaseDialogFragment-dispatchTouchEvent-mark->" + ret);
        return ret;
    }

    @Override
    public boolean dispatchTrackballEvent(@NonNull MotionEvent ev) {
        // Same half-screen split as touches, but the target is motionTarget.
        if (ev.getY() < ScreenUtil.getScreenHeight(getContext()) / 2
                && host.motionTarget != null) {
            host.motionTarget.dispatchTrackballEvent(ev);
            return false;
        }
        boolean ret = super.dispatchTrackballEvent(ev);
        CourseLogger.log("wjw02", "BaseDialogFragment-dispatchTrackballEvent-mark->" + ret);
        return ret;
    }

    @Override
    public boolean dispatchGenericMotionEvent(@NonNull MotionEvent ev) {
        if (ev.getY() < ScreenUtil.getScreenHeight(getContext()) / 2
                && host.motionTarget != null) {
            host.motionTarget.dispatchGenericMotionEvent(ev);
            return false;
        }
        boolean ret = super.dispatchGenericMotionEvent(ev);
        CourseLogger.log("wjw02", "BaseDialogFragment-dispatchGenericMotionEvent-mark->" + ret);
        return ret;
    }
}
