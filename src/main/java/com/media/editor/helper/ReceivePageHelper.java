package com.media.editor.helper;

/**
 * A request to open the received-videos page that arrived before the home page was ready; the home
 * page opens it and clears the flag.
 */
public class ReceivePageHelper {

    private static final ReceivePageHelper sInstance = new ReceivePageHelper();

    public volatile boolean pendingOpen;

    public static ReceivePageHelper getInstance() {
        return sInstance;
    }
}
