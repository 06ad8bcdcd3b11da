/*
 * Switches the main edit screen to the course track using the shared recommendation list, then
 * dismisses the hint dialog. The hint button passes it to the editor's exit call.
 */
package com.media.editor.material.audio;

import com.media.editor.MainActivity;
import com.media.editor.mainedit.MainEditFragment;

class ApplyBackgroundRunnable implements Runnable {
    private final HintButtonClickListener parent;

    ApplyBackgroundRunnable(HintButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ((MainEditFragment) ((MainActivity) parent.context).getHomeFragment().getFragment()).openCourseTrack(BgColorFragment.recommendations, true);
        parent.dialog.dismiss();
    }
}
