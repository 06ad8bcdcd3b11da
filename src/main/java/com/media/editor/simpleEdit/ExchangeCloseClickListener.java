package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Close button of the exchange panel.
 */
class ExchangeCloseClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ExchangeCloseClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.hideExchangeLayout();
    }
}
