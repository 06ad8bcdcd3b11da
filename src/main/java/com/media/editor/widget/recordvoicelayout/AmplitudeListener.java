/*
 * Callback that receives one float amplitude value per call.
 */
package com.media.editor.widget.recordvoicelayout;

public interface AmplitudeListener {
    void onAmplitude(float amplitudes);
}
