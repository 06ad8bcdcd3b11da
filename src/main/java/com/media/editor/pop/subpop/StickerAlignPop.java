/*
 * Presents left, centre and right alignment for stickers as a three-option checkable list, with
 * left checked from the start. A tap makes the tapped option the only checked one, republishes the
 * list to the adapter, and then branches on the option's alignment type.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;

import java.util.ArrayList;
import java.util.List;

public class StickerAlignPop extends LayoutPop {
    // 素材选项集合
    private List<OpraBean> options;

    public StickerAlignPop(Context context) {
        super(context);
        initOptions();
        adapter.setItems(options);
        // Uses the secondary back icon on this nested pop.
        backButton.setImageResource(R.drawable.back_second_selector);
    }

    /**
     * Only the first option is created selected, so left alignment stays checked until the user
     * taps another one.
     */
    private void initOptions() {
        options = new ArrayList<>();
        OpraBean bean = new OpraBean();
        bean.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        bean.setName("左对齐");
        bean.setIcon(R.drawable.sticker_align_left_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.STICKER_ALIGN_LEFT);
        bean.setSelected(true);
        options.add(bean);

        bean = new OpraBean();
        bean.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        bean.setName("居中");
        bean.setIcon(R.drawable.sticker_align_center_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.STICKER_ALIGN_CENTER);
        options.add(bean);

        bean = new OpraBean();
        bean.setOpraType(OpraBean.OPRA_TYPE.CHECK);
        bean.setName("右对齐");
        bean.setIcon(R.drawable.sticker_align_right_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.STICKER_ALIGN_RIGHT);
        options.add(bean);
    }

    /**
     * Checks exactly the option at the given index and unchecks all others. An index outside 0..2
     * leaves none checked. Republishing the list lets the adapter redraw the check state.
     */
    private void updateSelection(int selected) {
        for (int i = 0; i < options.size(); i++) {
            if (i == selected) {
                options.get(i).setSelected(true);
                continue;
            }

            options.get(i).setSelected(false);
        }
        adapter.setItems(options);
    }

    @Override
    protected void onItemSelected(int position) {
        // Selection is updated before the type branch, so the highlight refreshes even when the
        // already checked option is tapped again.
        updateSelection(position);
        if (OnEditPopListener.EDIT_TYPE.STICKER_ALIGN_LEFT == options.get(position).getType()) {

        } else if (OnEditPopListener.EDIT_TYPE.STICKER_ALIGN_CENTER == options.get(position).getType()) {

        } else if (OnEditPopListener.EDIT_TYPE.STICKER_ALIGN_RIGHT == options.get(position).getType()) {

        }
    }

    @Override
    public void onPopHidden() {

    }

    @Override
    public void onPopShown() {

    }

}
