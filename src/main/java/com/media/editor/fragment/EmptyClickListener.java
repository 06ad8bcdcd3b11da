/*
 * Click listener holding a SelectResFragment whose onClick ignores every click.
 */
package com.media.editor.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final SelectResFragment fragment;

    EmptyClickListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
