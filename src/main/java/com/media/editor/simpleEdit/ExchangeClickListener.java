package com.media.editor.simpleEdit;

import android.view.View;
import com.media.editor.util.ToastUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.R;

/**
 * Exchange button under the selected slot: opens the exchange panel, where tapping another filled
 * slot swaps the two (Fragment_SplitScreen.tryExchange). Needs at least one other filled slot.
 */
class ExchangeClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ExchangeClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        int filled = 0;
        for (SplitSingleData data : screen.visibleItems) {
            if (data != null && data.media != null) {
                filled++;
            }
        }
        if (filled < 2) {
            ToastUtil.show(ResourceUtil.getString(R.string.simpleedit_exchange_need_two));
            return;
        }
        screen.showExchangeLayout();
    }
}
