/*
 * Keeps a list of GPBroadCast receivers, and broad passes each message to all of them in the order
 * they were added.
 */
package com.solradex.framework.broadcast;

import com.solradex.framework.data.GPHandlerMessage;

import java.util.Vector;

public class GPBroadCastFrame {

    /**
     * Duplicates are allowed, so a receiver added twice gets each message twice, and
     * removeBroadCast drops only the first copy.
     */
    private Vector<GPBroadCast> broadCasters = new Vector<GPBroadCast>();

    public void addBroadCast(GPBroadCast broadCaster) {
        this.broadCasters.add(broadCaster);
    }

    public void removeBroadCast(GPBroadCast broadCaster) {
        broadCasters.remove(broadCaster);
    }

    public void removeAll() {
        broadCasters.clear();
    }

    public void broad(GPHandlerMessage data) {
        for (GPBroadCast broadcast : broadCasters) {
            broadcast.handleBroadCastData(data);
        }
    }
}
