/*
 * On click, calls handleShare(true, false, null) on the fragment and only afterwards calls goBack.
 */
package com.media.editor.publish;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ComposeFragment fragment;

    RetryClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleShare(true, false, null);
        fragment.goBack();
    }
}
