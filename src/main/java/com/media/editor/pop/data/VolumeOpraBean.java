package com.media.editor.pop.data;

/**
 * Option item that shows a number (volume, fine-tuning value) instead of an icon.
 */
public class VolumeOpraBean extends OpraBean {

    private int volume;

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
