/*
 * Holds one named set of effect settings owned by a clip; TimelineItem keeps these in order and
 * merges their Properties into property reads and writes.
 */
package com.qihoo.qme.clip;

import java.util.Properties;

public class EffectEntry {
    private Properties properties = new Properties();
    private String name;
    private Clip2 owner;

    protected EffectEntry(String key, Clip2 clip) {
        name = key;
        owner = clip;
    }

    public String getName() {
        return name;
    }

    public Clip2 getOwner() {
        return owner;
    }

    public Properties getProperties() {
        return properties;
    }
}
