/*
 * Network message that also supplies raw upload bytes and receives start, wait and progress
 * callbacks.
 */
package com.solradex.framework.data;

public interface GPNetworkUploadMessage extends GPNetworkMessage {

    public void onStart();

    public void onLoading(long count, long current);

    public void onWait();

    public byte[] getUploadBytes();

}
