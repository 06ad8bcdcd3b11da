package com.qihoo.livecloud.play.callback;

/**
 * A view a player renders into: it learns the player's handle and is told when the first frame
 * is there (startRender) and when the player leaves it (stopRender).
 */
public interface ILiveCloudDisplay {
    void setHandle(long handle);

    void startRender();

    void stopRender();
}
