package com.media.editor.homepage.recommend;

import com.media.editor.MainActivity;
import android.view.View;

/**
 * Course "take part" button: opens the editor so the user can make their own entry.
 */
class DoVideoClickListener implements View.OnClickListener {
    final FloatControl host;

    DoVideoClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.context instanceof MainActivity) {
            ((MainActivity) host.context).onCenterAddEdit();
        }
    }
}
