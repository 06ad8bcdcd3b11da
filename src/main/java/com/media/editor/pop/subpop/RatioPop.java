/*
 * Shows a fixed bar of three identical entries and ignores taps.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.data.OpraBean;

import java.util.ArrayList;
import java.util.List;

public class RatioPop extends LayoutPop {

    private List<OpraBean> items = new ArrayList<>();

    public RatioPop(Context context) {
        super(context);
        OpraBean bean = new OpraBean();
        bean.setName("比例");
        bean.setIcon(R.drawable.btn_move_left_selector);
        // The same bean object fills all three rows, so a change to one row's data shows in every
        // row.
        items.add(bean);
        items.add(bean);
        items.add(bean);
        adapter.setItems(items);
    }

    @Override
    public void onPopShown() {

    }

    @Override
    public void onPopHidden() {

    }

    @Override
    protected void onItemSelected(int pos) {

    }
}
