package com.media.editor.simpleEdit;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.engine.QmeEngine;

/**
 * Engine thread part of opening the preview: waits until the queued engine edits are done.
 */
class PreviewPrepareTask extends Callback2<Object> {
    final Fragment_SplitScreen screen;

    PreviewPrepareTask(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run(Object result) {
        QmeEngine.flush();
    }
}
