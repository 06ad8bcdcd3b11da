package com.media.editor.homepage.recommend;

import com.media.editor.MainActivity;
import android.view.View;

/**
 * Course "make the same video" button: opens the editor.
 */
class DoSameVideoClickListener implements View.OnClickListener {
    final FloatControl host;

    DoSameVideoClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.context instanceof MainActivity) {
            ((MainActivity) host.context).onCenterAddEdit();
        }
    }
}
