package com.media.editor.material;

import com.qihoo.qmev3.deferred.Callback2;

/**
 * The pitch panel's wave loader has stopped: the panel drops it, so a new one is made for the
 * next load.
 */
class WaveLoaderReleaseCallback extends Callback2<Void> {
    final InflexionContentLinear contentLinear;

    WaveLoaderReleaseCallback(InflexionContentLinear contentLinear) {
        this.contentLinear = contentLinear;
    }

    @Override
    public void run(Void result) {
        contentLinear.waveLoader = null;
    }
}
