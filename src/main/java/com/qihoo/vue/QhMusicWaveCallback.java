package com.qihoo.vue;

/**
 * 音频波形回调
 */
public interface QhMusicWaveCallback {
    /**
     * 完成
     *
     * @param wave_data
     * @param path  对应的音频文件地址
     */
    public abstract void onWaveAvailable(byte[] wave_data, String path);

    /**
     * 获取失败
     *
     * @param e
     */
    public abstract void onError(QhException e);

}
