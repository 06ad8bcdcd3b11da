/*
 * Shows a square overlay pinned to the bottom-end corner that serves as the drop target for the
 * suspended flow window. As that window's touch listener, it animates the corner layout in when a
 * drag starts and out when it ends. While the drag hovers over the target, it swaps to the large
 * icon and extends the semicircle. init runs from the FloatWindowBase constructor. The three view
 * fields have no initializers, so the values init sets there are not overwritten when this
 * constructor continues.
 */
package com.media.editor.flowWindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.media.editor.R;
import com.media.editor.util.ScreenUtil;

public class CornerFloatWindow extends FloatWindowBase implements SuspendFlowWindow.SuspendTouchListener {
    private CornerAnimRelativeLayout cornerLayout;
    private FlowSemicircleView semicircle;
    private ImageView cornerIcon;

    public CornerFloatWindow(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // 144 dp sets both edges of the window. getDefaultSize must return the same value, because
        // FlowWindowManager passes that value to the suspended window as its touch radius.
        int size = ScreenUtil.dpToPx(context, 144.0F);
        setSize(size, size);
        // view is null on the first call, and this guard keeps a repeated init from inflating and
        // attaching a second layout.
        if (view == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_float_window_corner, null);
            attachView(view);
            // This reads the field that attachView just set. The local variable named view shadows
            // that field inside this block.
            cornerLayout = (CornerAnimRelativeLayout) this.view;
            semicircle = (FlowSemicircleView) cornerLayout.findViewById(R.id.semicircleView);
            cornerIcon = (ImageView) cornerLayout.findViewById(R.id.iv_corner);
        }
        // END|BOTTOM gravity with zero offsets places the window flush in the corner, and any x or
        // y offset would count inward from that corner.
        setGravity(Gravity.END | Gravity.BOTTOM, 0, 0);
    }

    public int getDefaultSize(){
        return ScreenUtil.dpToPx(context, 144.0F);
    }

    @Override
    public void onDragStateChanged(boolean dragging) {
        if (dragging) {
            cornerLayout.showWithAnim();
        } else {
            cornerLayout.hideWithAnim();
        }
    }

    @Override
    public void onOverTargetChanged(boolean hovering) {
        if (hovering) {
            cornerIcon.setImageResource(R.drawable.home_course_ball_suspension_cancel_large);
            semicircle.setExtend(true);
        } else {
            cornerIcon.setImageResource(R.drawable.home_course_ball_suspension_cancel);
            semicircle.setExtend(false);
        }
    }
}
