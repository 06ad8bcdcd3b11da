/*
 * Same behaviour as RetryClickListener: handleShare(true, false, null), then goBack, in that
 * order.
 */
package com.media.editor.publish;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    final ComposeFragment fragment;

    RetryClickListener2(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleShare(true, false, null);
        fragment.goBack();
    }
}
