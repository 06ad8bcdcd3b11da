package com.media.editor.homepage.recommend;

import com.media.editor.MainActivity;
import android.view.View;

/**
 * Make-same entry on a recommended video: opens the template list.
 */
class MakeSameClickListener implements View.OnClickListener {
    final FloatControl host;

    MakeSameClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.context instanceof MainActivity) {
            ((MainActivity) host.context).openTemplateList("recommend_make_same");
        }
    }
}
