package com.media.editor.homepage.bean;

import java.io.Serializable;

/**
 * One entry of the kjj_ads switch list: the ad position key, its switch value and, for reward
 * ads, the frequency setting.
 */
public class AdSwitchBean implements Serializable {
    private String key;
    private int switchvalue;
    private String freq;

    /**
     * A switch value above 0 turns the ad position on.
     */
    public static boolean isShow(int switchvalue) {
        return switchvalue > 0;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getSwitchvalue() {
        return switchvalue;
    }

    public void setSwitchvalue(int switchvalue) {
        this.switchvalue = switchvalue;
    }

    public String getFreq() {
        return freq;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }
}
