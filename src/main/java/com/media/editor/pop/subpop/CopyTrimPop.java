/*
 * Builds a fixed two-entry option list, one entry typed as a video copy and one as a video trim,
 * each with a hard-coded display name and its own selector drawable, and hands it to the inherited
 * adapter from the constructor; the shown, hidden and selection callbacks do nothing here.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Show the operation options of copy and trim
 *
 */
public class CopyTrimPop extends LayoutPop {

    /**
     * Filled once by buildItems and passed to the adapter, so the order of the add calls is the
     * display order.
     */
    private List<OpraBean> copyTrimItems;

    public CopyTrimPop(Context context) {
        super(context);
        // Must run before setItems, otherwise the adapter would be handed a null list.
        buildItems();
        adapter.setItems(copyTrimItems);
    }

    private void buildItems(){
        copyTrimItems = new ArrayList<>();
        OpraBean bean = new OpraBean();
        bean.setName("风格一");
        bean.setIcon(R.drawable.video_copy_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_COPY);
        copyTrimItems.add(bean);

        bean = new OpraBean();
        bean.setName("风格二");
        bean.setIcon(R.drawable.video_trim_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_TRIM);
        copyTrimItems.add(bean);
    }

    @Override
    public void onPopHidden() {

    }

    @Override
    public void onPopShown() {

    }

    @Override
    protected void onItemSelected(int position) {

    }
}
