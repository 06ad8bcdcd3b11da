/*
 * Closes the player screen by calling finish on the activity when the header's left icon is
 * tapped.
 */
package com.media.editor.player;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    BackClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
