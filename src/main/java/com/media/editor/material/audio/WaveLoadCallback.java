package com.media.editor.material.audio;

import com.qihoo.qmev3.deferred.Callback2;

import common.ThreadUtils2;

/**
 * The wave levels of the item arrived: they are kept in the volume panel (bytes and 0..255
 * samples) and the panel's pages are redrawn on the main thread.
 */
class WaveLoadCallback extends Callback2<Object> {
    final VolumeEditFragment fragment;

    WaveLoadCallback(VolumeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Object result) {
        if (!(result instanceof byte[]) || fragment.waveData == null) {
            return;
        }
        byte[] data = (byte[]) result;
        int n = Math.min(data.length, fragment.waveData.length);
        System.arraycopy(data, 0, fragment.waveData, 0, n);
        for (int i = 0; i < n && i < fragment.waveSamples.length; i++) {
            fragment.waveSamples[i] = data[i] & 0xff;
        }
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
