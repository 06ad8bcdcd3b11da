/*
 * Builds the frame-adjust bar for a video clip (scale, rotate left, rotate right, horizontal flip
 * and vertical flip) and routes each tap to the matching listener method. The constructor logs a
 * statistics event outside overseas builds, fills the protected items list through initItems and
 * hands it to an EditBarPop adapter sized to fit. Subclasses reuse that list and initItems.
 * resetItems rebuilds the entries, and show logs another event each time the bar appears.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.pop.EditBarPop;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.OpraAdapter;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class FrameEditPop extends LayoutPop {
    public FrameEditPop(Context context) {
        super(context);
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_huamian_click");
        }
        // The list is created here because initItems only appends to it.
        items = new ArrayList<OpraBean>();
        initItems();
        adapter.setFitToScreen(items.size(), true);
        adapter.setItems(items);
    }

    protected List<OpraBean> items;

    @Override
    public OpraAdapter createAdapter() {
        return new EditBarPop(context);
    }

    /**
     * Adds the five entries in display order. Calling it twice without clearing the list gives ten
     * entries, which is why resetItems clears first.
     */
    protected void initItems() {
        OpraBean bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.scale));
        bean.setIcon(R.drawable.videoedit_function_main_adjust_scale);
        bean.setType(OnEditPopListener.EDIT_TYPE.HUAMIAN_SCALE);
        items.add(bean);

        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.turnleft_90));
        bean.setIcon(R.drawable.videoedit_function_main_adjust_rotate_left);
        bean.setType(OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_LEFT);
        items.add(bean);

        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.turnright_90));
        bean.setIcon(R.drawable.videoedit_function_main_adjust_rotate_right);
        bean.setType(OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_RINGHT);
        items.add(bean);

        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.toolbar_edit_top2));
        bean.setIcon(R.drawable.videoedit_function_main_adjust_flip_horizon);
        bean.setType(OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON);
        items.add(bean);

        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.toolbar_edit_top3));
        bean.setIcon(R.drawable.videoedit_function_main_adjust_flip_vertical);
        bean.setType(OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_VERTICAL);
        items.add(bean);
    }

    @Override
    protected void onItemSelected(int position) {
        if (listener == null) {
            return;
        }
        // Out-of-range positions and disabled entries are ignored.
        if (null != items && items.size() > position && position >= 0
                && items.get(position).isEnabled()) {
            if (OnEditPopListener.EDIT_TYPE.HUAMIAN_SCALE == items.get(position).getType()) {
                listener.videoScale();
            } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_LEFT == items.get(position).getType()) {
                listener.rotateLeft();
            } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_RINGHT == items.get(position).getType()) {
                listener.rotateRight();
            } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON == items.get(position).getType()) {
                listener.horizontallyMirror();
            } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_VERTICAL == items.get(position).getType()) {
                listener.verticallyMirror();
            }
        }
    }

    @Override
    public void onPopHidden() {
        // Does nothing without a listener or before items exists; otherwise it asks the listener
        // to copy the video.
        if (listener == null || items == null) {
            return;
        }
        listener.videoCopy();
    }

    @Override
    public void onPopShown() {
        // Same guards as onPopHidden; otherwise it asks the listener to delete the video.
        if (listener == null || items == null) {
            return;
        }
        listener.videoDelete();
    }

    public void resetItems() {
        // Skipped when no adapter exists. Otherwise the entries are rebuilt in the same list and
        // the adapter is told to redraw.
        if (adapter != null) {
            items.clear();
            initItems();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAfterClose() {
        super.onAfterClose();
        if (listener != null) {
            // Passes this class so the listener can tell which pop closed.
            listener.videoDismiss(FrameEditPop.class);
        }
    }

    @Override
    public void show() {
        super.show();
        if (!MediaApplication.isOverSea()) {
            // Logged on every show, separately from the constructor's event.
            StatisticsHelper.onEvent(context, "qhme_edit_huamian");
        }
    }
}
