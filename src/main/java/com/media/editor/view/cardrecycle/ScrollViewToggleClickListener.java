/*
 * Passes each tap to CardScrollView.onChildItemClick, with the tapped view and false as the second
 * argument.
 */
package com.media.editor.view.cardrecycle;

import android.view.View;

class ScrollViewToggleClickListener implements View.OnClickListener {
    final CardScrollView scrollView;
    ScrollViewToggleClickListener(CardScrollView scrollView){
        this.scrollView = scrollView;
    }
    @Override
    public void onClick(View v) {
        scrollView.onChildItemClick(v, false);
    }
}
