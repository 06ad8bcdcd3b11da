/*
 * Forwards a click on the error view to the layout's net-state click listener, fetched at click
 * time.
 */
package com.media.editor.detailpage;

import android.view.View;

class ErrorRetryListener implements View.OnClickListener {

    final CommentPageStateLayout layout;

    ErrorRetryListener(CommentPageStateLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.getNetStateClickListener().onErrorNetStateClick();
    }

}
