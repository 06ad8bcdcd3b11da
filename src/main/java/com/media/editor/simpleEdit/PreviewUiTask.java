package com.media.editor.simpleEdit;

import com.qihoo.qmev3.deferred.Callback2;

/**
 * UI part of opening the preview, after PreviewPrepareTask: the engine mask comes down.
 */
class PreviewUiTask extends Callback2<Object> {
    final Fragment_SplitScreen screen;

    PreviewUiTask(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run(Object result) {
        screen.afterEngineEdit();
    }
}
