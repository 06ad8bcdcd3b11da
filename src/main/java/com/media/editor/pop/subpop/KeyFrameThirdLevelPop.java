package com.media.editor.pop.subpop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.media.editor.R;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键帧三级菜单: previous keyframe, add or delete the keyframe at the playhead, next keyframe.
 * A tap locks the pop for a short time so a double tap does not add and delete at once.
 */
public class KeyFrameThirdLevelPop extends LayoutPop {

    public interface OnKeyFramePopListener {
        void onPrevious();

        void onNext();

        void onAddOrDeleteKeyFrame(boolean isAdd);

        void onKeyFramePopDismiss(Class cls);
    }

    private static final long LOCK_TIME = 500L;

    private final List<OpraBean> options = new ArrayList<>();
    private final OpraBean previousItem;
    private final OpraBean addItem;
    private final OpraBean nextItem;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnKeyFramePopListener keyFrameListener;
    private boolean addMode = true;
    private boolean showing;
    boolean locked;

    public KeyFrameThirdLevelPop(Context context) {
        super(context);
        previousItem = new OpraBean();
        previousItem.setName(ResourceUtil.getString(R.string.previous_keyframe));
        previousItem.setIcon(R.drawable.videoedit_function_keyframe_previous);
        addItem = new OpraBean();
        nextItem = new OpraBean();
        nextItem.setName(ResourceUtil.getString(R.string.next_keyframe));
        nextItem.setIcon(R.drawable.videoedit_function_keyframe_next);
        options.add(previousItem);
        options.add(addItem);
        options.add(nextItem);
        updateAddItem();
        adapter.setItems(options);
    }

    public void setOnKeyFramePopListener(OnKeyFramePopListener listener) {
        this.keyFrameListener = listener;
    }

    public void showPop() {
        show();
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * True: the middle button adds a keyframe; false: it deletes the one at the playhead.
     */
    public void setAddMode(boolean add) {
        addMode = add;
        updateAddItem();
        adapter.notifyDataSetChanged();
    }

    public void setPreKeyFrameEnabled(boolean enabled) {
        previousItem.setEnabled(enabled);
        adapter.notifyDataSetChanged();
    }

    public void setNextKeyFrameEnabled(boolean enabled) {
        nextItem.setEnabled(enabled);
        adapter.notifyDataSetChanged();
    }

    private void updateAddItem() {
        addItem.setName(ResourceUtil.getString(addMode ? R.string.add_frame : R.string.delete_frame));
        addItem.setIcon(addMode ? R.drawable.videoedit_function_keyframe_add : R.drawable.videoedit_function_keyframe_delete);
    }

    @Override
    protected void onItemSelected(int position) {
        if (keyFrameListener == null || locked) {
            return;
        }
        OpraBean bean = options.get(position);
        if (!bean.isEnabled()) {
            return;
        }
        locked = true;
        handler.postDelayed(new ClearFlagRunnable(this), LOCK_TIME);
        if (bean == previousItem) {
            keyFrameListener.onPrevious();
        } else if (bean == nextItem) {
            keyFrameListener.onNext();
        } else {
            keyFrameListener.onAddOrDeleteKeyFrame(addMode);
        }
    }

    @Override
    public void onPopHidden() {
    }

    @Override
    public void onPopShown() {
    }

    @Override
    protected void onAfterClose() {
        super.onAfterClose();
        showing = false;
        if (keyFrameListener != null) {
            keyFrameListener.onKeyFramePopDismiss(KeyFrameThirdLevelPop.class);
        }
    }
}
