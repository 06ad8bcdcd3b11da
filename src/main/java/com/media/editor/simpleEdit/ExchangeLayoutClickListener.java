package com.media.editor.simpleEdit;

import android.view.View;

/**
 * A tap on the dimmed area around the exchange panel leaves exchange mode.
 */
class ExchangeLayoutClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ExchangeLayoutClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.hideExchangeLayout();
    }
}
