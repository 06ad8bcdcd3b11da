package com.qihoo.recorder.business;

/**
 * Holds a path and a done flag that starts false; enabled: the picture is drawn over the preview.
 */
public class ClipOption {
    public String path;
    public boolean done = false;
    public boolean enabled;
}
