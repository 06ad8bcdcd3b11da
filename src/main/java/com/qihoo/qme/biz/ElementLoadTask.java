/*
 * Task scheduled by AudioWaveLoader.loadWaveform. When run, it ignores its input bytes and makes
 * the owner swap its loader to the stored element. The waveform then arrives through the owner's
 * WaveHandler.
 */
package com.qihoo.qme.biz;

import com.qihoo.qmeengine.core.element;
import com.qihoo.qmev3.deferred.Callback2;

class ElementLoadTask extends Callback2<byte[]> {

    final AudioWaveLoader owner;
    final element element;

    ElementLoadTask(AudioWaveLoader owner, element element) {
        this.owner = owner;
        this.element = element;
    }

    @Override
    public void run(byte[] bytes) {
        onResult(bytes);
    }

    public void onResult(byte[] bytes) {
        owner.swapElement(element);
    }
}
