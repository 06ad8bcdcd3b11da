/*
 * Shows a single highlighted keyframe entry in the picture-in-picture sub-menu and forwards its
 * tap and the pop's show and hide events to a PIP edit listener. Closing the pop is reported to
 * the base listener instead. The PIP callbacks do nothing until setStickerCharletEditPopListener
 * supplies a listener.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.EditorStats;
import com.media.editor.R;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 画中画二级菜单
 */
public class KeyframePop extends LayoutPop {
    // 素材选项集合
    private List<OpraBean> options;
    private PIPEditPop.OnPIPEditPopListener pipEditListener;

    public KeyframePop(Context context) {
        super(context);
        initItems();
        // Sizes the adapter so the one option fits across the screen.
        adapter.setFitToScreen(options.size(), true);
        adapter.setItems(options);
    }

    private void initItems() {
        options = new ArrayList<OpraBean>();
        OpraBean bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.keyframe));
        bean.setIcon(R.drawable.videoedit_function_keys);
        // The statistics event comes from entry 10 of EditorStats.pipBottomActions, read through
        // getStringOrEmpty.
        bean.setStatEvent(getStringOrEmpty(EditorStats.pipBottomActions,10));
        bean.setHighlight(true);
        options.add(bean);
    }

    @Override
    protected void onItemSelected(int position) {
        if (pipEditListener == null) return;
        // The match uses the option's displayed name against the same string resource used in
        // initItems, so both sides follow the current locale's text.
        String tag = options.get(position).getName();

        if (ResourceUtil.getString(R.string.keyframe).equals(tag)) {
            pipEditListener.onKeyFrame();
        }
    }

    @Override
    public void onPopHidden() {
        // Hiding the pop is reported through the listener's onCopy callback.
        if (pipEditListener == null) return;
        pipEditListener.onCopy();
    }

    @Override
    public void onPopShown() {
        if (pipEditListener == null) return;
        // Showing the pop is reported through the listener's onDelete callback.
        pipEditListener.onDelete();
    }

    @Override
    protected void onAfterClose() {
        // Base close handling runs first, then the base listener is told that this pop class was
        // dismissed.
        super.onAfterClose();
        if (listener != null) {
            listener.videoDismiss(KeyframePop.class);
        }
    }

    public void setStickerCharletEditPopListener(PIPEditPop.OnPIPEditPopListener pipEditListener) {
        this.pipEditListener = pipEditListener;
    }
}
