package com.qihoo.recorder.business;

/**
 * Holds a path and a done flag that starts false.
 */
public class ClipOption {
    public String path;
    public boolean done = false;
}
