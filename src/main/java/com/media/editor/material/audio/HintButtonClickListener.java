/*
 * Hint dialog button handler that asks the editor fragment to exit and hands it
 * ApplyBackgroundRunnable, which reads this listener's context and dialog. Failures are printed
 * and swallowed.
 */
package com.media.editor.material.audio;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class HintButtonClickListener implements View.OnClickListener {
    final BgColorFragment host;
    final Context context;
    final Dialog dialog;

    HintButtonClickListener(BgColorFragment host, Context context, Dialog dialog) {
        this.host = host;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            host.host.exitWithRunnable(new ApplyBackgroundRunnable(this));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
