/*
 * Makes the unzip status view visible; MaterialBaseHelper.unzip posts it to the UI thread before
 * starting.
 */
package com.media.editor.material;

import android.view.View;
import android.widget.TextView;

class ShowViewRunnable implements Runnable {
    final MaterialBaseHelper owner;
    final TextView view;

    ShowViewRunnable(MaterialBaseHelper owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setVisibility(View.VISIBLE);
    }
}
