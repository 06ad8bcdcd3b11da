package com.media.editor.homepage.recommend;

import com.media.editor.MainActivity;
import android.view.View;

/**
 * Course "look at works" button: opens the template list for this course.
 */
class ShowProductClickListener implements View.OnClickListener {
    final FloatControl host;

    ShowProductClickListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.context instanceof MainActivity) {
            ((MainActivity) host.context).openTemplateList("course_product");
        }
    }
}
