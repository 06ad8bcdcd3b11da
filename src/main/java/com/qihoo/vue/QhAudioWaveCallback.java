/*
 * Abstract receiver for a clip's waveform bytes or for an error; it also carries an abandon flag
 * and a sign string that callers can set and read.
 */
package com.qihoo.vue;

import com.qihoo.vue.configs.QhClip;

/**
 * 音频波形回调
 */
public abstract class QhAudioWaveCallback {
    /**
     * Starts false, and only setAbandon changes it.
     */
    private boolean abandon = false;

    public void setAbandon(boolean b) {
        abandon = b;
    }

    public boolean getAbandon() {
        return abandon;
    }

    private String sign = "";

    public String getSign() {
        return sign;
    }

    public void setSign(String s) {
        sign = s;
    }

    /**
     * 完成
     *
     * @param wave_data
     * @param clip  对应的音频对象
     */
    public abstract void onWaveAvailable(byte[] wave_data, QhClip clip);

    /**
     * 获取失败
     *
     * @param e
     */
    public abstract void onError(QhException e);

}
