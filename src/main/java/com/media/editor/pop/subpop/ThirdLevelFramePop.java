/*
 * Third-level variant of the frame-adjust bar: after FrameEditPop builds its entries, it builds a
 * fresh list, re-sizes and re-sets the adapter, swaps the back-button image and marks its level as
 * sanji.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.data.OpraBean;

import java.util.ArrayList;

public class ThirdLevelFramePop extends FrameEditPop {

    public ThirdLevelFramePop(Context context) {
        super(context);
        items = new ArrayList<OpraBean>();
        initItems();
        adapter.setFitToScreen(items.size(), true);
        adapter.setItems(items);
        backButton.setImageResource(R.drawable.back_second_new_selector);
        levelType = BasePop.LevelType.sanji;

    }

    @Override
    public void show() {
        super.show();

    }

}
