package com.media.editor.homepage.recommend;

import android.view.View;

/**
 * Author row: opens the comment detail panel, which shows the author and the work.
 */
class AuthorClickListener implements View.OnClickListener {
    final FloatControl host;

    AuthorClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.showInflexion(host.recommend, new android.os.Bundle());
    }
}
