/*
 * Forwards each tap to CardScrollView.selectGroupView, passing the tapped view and false as the
 * second argument.
 */
package com.media.editor.view.cardrecycle;

import android.view.View;

class ScrollViewClickListener implements View.OnClickListener {

    final CardScrollView scrollView;

    ScrollViewClickListener(CardScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        // 点击类型组头部

        scrollView.selectGroupView(v, false);
    }
}
