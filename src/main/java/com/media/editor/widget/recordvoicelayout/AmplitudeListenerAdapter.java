/*
 * Forwards each amplitude to the surface view held by the owning VoiceListenerSetter, which
 * appends it and redraws the wave.
 */
package com.media.editor.widget.recordvoicelayout;

class AmplitudeListenerAdapter implements AmplitudeListener {
    final VoiceListenerSetter owner;

    AmplitudeListenerAdapter(VoiceListenerSetter voiceListenerSetter) {
        owner = voiceListenerSetter;
    }

    @Override
    public void onAmplitude(float amplitude) {
        owner.surfaceView.addAmplitude(amplitude);
    }
}
