/*
 * Runnable that passes the subtitle list to the renderer, whose setSubtitles creates the subtitle
 * pass on first use.
 */
package com.qihoo.recorder.business;

import java.util.List;

class SubtitleTask implements Runnable {
    final EffectChainView view;
    final List subtitles;

    SubtitleTask(EffectChainView view, List subtitles) {
        this.view = view;
        this.subtitles = subtitles;
    }

    @Override
    public void run() {
        view.renderer.setSubtitles(subtitles);
    }
}
