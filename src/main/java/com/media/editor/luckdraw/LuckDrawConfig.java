package com.media.editor.luckdraw;

/**
 * Whether the lucky draw runs; set by LuckDrawManager from the server, read by the export done
 * page (a share request is sent while it runs).
 */
public class LuckDrawConfig {
    public static volatile boolean enabled = false;
}
