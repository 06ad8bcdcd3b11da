/*
 * Presents three rotate choices, a 90-degree turn, a horizontal mirror and a vertical mirror, as
 * entries of the inherited adapter, and swaps the inherited back button image before the list is
 * built. Display names come from string resources, and each entry carries the edit type that
 * selection compares against. Selection looks up the chosen entry by position and branches on its
 * type; the shown and hidden hooks are empty.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Show options of rotate:
 * X    90 degree rotate
 * X    Horizontal mirror
 * X    Vertical mirror
 *
 */
public class RotatePop extends LayoutPop {

    /**
     * Holds the three entries in display order, so a position reported by the adapter indexes
     * straight into this list.
     */
    private List<OpraBean> rotateItems;

    public RotatePop(Context context) {
        super(context);
        backButton.setImageResource(R.drawable.back_second_selector);

        buildItems();
        adapter.setItems(rotateItems);
    }

    /**
     * Each entry pairs a string resource, a selector drawable and an edit type; the type, not the
     * name or icon, is what onItemSelected checks.
     */
    private void buildItems(){
        rotateItems = new ArrayList<>();
        OpraBean bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.turn_90));
        bean.setIcon(R.drawable.video_rotate_90_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_ROTATE_90);
        rotateItems.add(bean);

        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.fragment_pic_edit4));
        bean.setIcon(R.drawable.video_rotate_hori_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_ROTATE_HORI);
        rotateItems.add(bean);

        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.fragment_pic_edit5));
        bean.setIcon(R.drawable.video_rotate_vert_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_ROTATE_VERT);
        rotateItems.add(bean);

    }

    @Override
    public void onPopHidden() {

    }

    @Override
    public void onPopShown() {

    }

    @Override
    protected void onItemSelected(int position) {
        // The position is not range-checked, so a value outside 0..2 makes get throw
        // IndexOutOfBoundsException; the type is compared with ==, which matches only the
        // identical constant.
        if (OnEditPopListener.EDIT_TYPE.VIDEO_ROTATE_90 == rotateItems.get(position).getType()) {
        } else if (OnEditPopListener.EDIT_TYPE.VIDEO_ROTATE_HORI == rotateItems.get(position).getType()) {

        } else if (OnEditPopListener.EDIT_TYPE.VIDEO_ROTATE_VERT == rotateItems.get(position).getType()) {
        }
    }

}
