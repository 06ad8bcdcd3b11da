package com.media.editor.homepage.recommend;

import com.media.editor.MainActivity;
import android.view.View;

/**
 * The "try" button below the title: opens the template list.
 */
class TryClickListener implements View.OnClickListener {
    final FloatControl host;

    TryClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.context instanceof MainActivity) {
            ((MainActivity) host.context).openTemplateList("recommend_try");
        }
    }
}
