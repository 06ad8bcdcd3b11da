/*
 * Any click on the view it is attached to hides the split-screen fragment's exchange layout.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class SplitClickListener implements View.OnClickListener {
    final Fragment_SplitScreen fragment;

    SplitClickListener(Fragment_SplitScreen fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideExchangeLayout();
    }
}
