package com.dratalia.videoplayer.tracker;

import com.dratalia.videoplayer.videomanage.meta.EnumShareType;

/**
 * Share hooks of the player's host activity: a share target was picked, or the share action
 * finished with a result code.
 */
public interface TrackerCallback {

    void onShareType(EnumShareType type);

    void onShareClicked(int result);
}
