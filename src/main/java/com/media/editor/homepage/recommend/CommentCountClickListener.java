package com.media.editor.homepage.recommend;

import android.view.View;

/**
 * Comment count: opens the comment detail panel.
 */
class CommentCountClickListener implements View.OnClickListener {
    final FloatControl host;

    CommentCountClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.showWithIds(new CommentParams(0L, 0L));
    }
}
