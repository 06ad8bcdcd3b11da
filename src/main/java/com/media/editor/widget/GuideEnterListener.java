/*
 * Handles the guide screen's click: starts MainActivity, then finishes the guide activity so it
 * leaves the back stack.
 */
package com.media.editor.widget;

import android.content.Intent;
import android.view.View;

import com.media.editor.MainActivity;

class GuideEnterListener implements View.OnClickListener {
final AppGuideActivity activity;

    GuideEnterListener(AppGuideActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
