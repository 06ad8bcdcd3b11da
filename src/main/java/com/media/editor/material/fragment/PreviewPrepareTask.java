package com.media.editor.material.fragment;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.engine.QmeEngine;

/**
 * Engine thread part of opening the beauty / speed preview: waits until the queued engine edits
 * are done.
 */
class PreviewPrepareTask extends Callback2<Object> {
    final FragmentVideoBeautify fragment;

    PreviewPrepareTask(FragmentVideoBeautify fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Object result) {
        QmeEngine.flush();
    }
}
